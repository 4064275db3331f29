/*
 * Holds two non-null strings; unlike the Serializable beans here, this class is not Serializable.
 */
package com.example.lib_network.bean

data class SignatureBean(
    var signature: String,
    var userId: String,
)
