package com.example.lib_network.bean

/**
 * Body of the my-doctors request.
 */
data class DocItemResp2(var userId: Int, var familyUserId: Int)
