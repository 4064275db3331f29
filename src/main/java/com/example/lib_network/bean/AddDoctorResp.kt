package com.example.lib_network.bean

/**
 * Body of myDoctor/bind. No field of it is read yet.
 */
class AddDoctorResp
