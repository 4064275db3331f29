/*
 * Holds one doctor's record, covering identity, hospital and department, price, inquiry state and
 * display text, with no behaviour of its own; Serializable works because every property is a
 * String, Int, Float or Boolean.
 */
package com.example.lanct_unicom_health.bean

import java.io.Serializable

/**
 * Every property is a non-null var that takes part in the generated equals and hashCode, so
 * changing select on an instance kept in a hashed set or map changes its hash.
 */
data class DoctorList(
    var doctorid:String,
    var areaId:Int,
    var inquiry:Int,
    var secondaryDeptId:Int,
    var gender:Int,
    var inquiryStatus:Int,
    var time:Int,
    var inquiryPrice:Float,
    var firstDeptId:Int,
    var hospitalId:Int,
    var doctorName:String,
    var name:String,
    var headImg:String,
    var orderNo:String,
    var cityName:String,
    var secondaryDeptName:String,
    var doctorAccId:String,
    var firstDeptName:String,
    var pyName:String,
    var doctorId:String,
    var patientAccId:String,
    var introduce:String,
    var officer:String,
    var select:Boolean,
    var areaName:String,
    var checkoutUrl:String,
    var departmentId:Int,
    var isexpert:Int,
    var isExpert:Int,
    var departmentName:String,
    var hospitalName:String,
    var iconUrl:String,
    var price:Float,
    var specialty:String


):Serializable
