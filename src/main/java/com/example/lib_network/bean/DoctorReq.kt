package com.example.lib_network.bean

/**
 * A consult order of consult/order/selectListByAccIds. No field of it is read yet.
 */
class DoctorReq
