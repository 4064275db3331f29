/*
 * Carries a chosen doctor with area, hospital and department names and ids.
 */
package com.example.lib_network.bean

/**
 * doctorid is a String, while the other ids are Int.
 */
data class AppointmentExpertEvent(
    var doctor_photo :String,
    var area :String,
    var areaid :Int,
    var hospital :String,
    var hospitalId :Int,
    var doctor :String,
    var doctorid:String,
    var department :String,
    var departmentid :Int
)
