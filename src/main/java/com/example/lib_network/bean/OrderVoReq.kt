package com.example.lib_network.bean

/**
 * Body of consult/patient/thirdOrder. No field of it is read yet.
 */
class OrderVoReq
