package com.example.lib_network.bean

/**
 * A city picked on a picker screen. No field of it is read yet.
 */
class LocationCity
