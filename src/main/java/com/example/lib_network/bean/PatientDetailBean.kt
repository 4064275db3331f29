package com.example.lib_network.bean

/**
 * A signed patient's details. No field of it is read yet.
 */
class PatientDetailBean
