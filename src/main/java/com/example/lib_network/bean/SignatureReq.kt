/*
 * Carries the same two non-null string fields as SignatureBean, but as a separate type.
 */
package com.example.lib_network.bean

data class SignatureReq(
    var signature: String,
    var userId: String,
)
