package com.example.lib_network.bean

/**
 * Reply of consult/patient/thirdOrder. No field of it is read yet.
 */
class OrderIdInfo
