package com.example.lib_network.bean

/**
 * Body of consult/order/selectListByAccIds. No field of it is read yet.
 */
class DoctorResp
