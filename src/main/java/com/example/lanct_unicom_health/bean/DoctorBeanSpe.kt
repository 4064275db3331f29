package com.example.lanct_unicom_health.bean

/**
 * One page of doctors found by a doctor search.
 */
data class DoctorBeanSpe(val list: List<DoctorList>?, val total: Int?, val totalPage: Int)
