/*
 * Holds order, doctor, hospital and family fields as nullable, mutable properties; several come in
 * two spellings, such as orderno and orderNo, and nothing links each pair, so each is set on its
 * own.
 */
package com.example.lib_network.bean

import java.io.Serializable

/**
 * Serializable lets an instance be written out whole, so every property type must be serializable
 * too; Int and String are.
 */
data class ImOrderIdInfo2(
    var inquirystatus: Int?,
    var inquiryStatus: Int?,
    var doctorname: String?,
    var idCard: String?,
    var doctorName: String?,
    var doctorid: String?,
    var doctorId: String?,
    var orderno: String?,
    var orderNo: String?,
    var drugstoreId: String?,
    var hospitalId: Int?,
    var second: String?,
    var doctorsvatar: String?,
    var doctorAvatar: String?,
    var familyPhone: String?,
    var businessOrderId: String?,
    //家人关系0肯自己，1配偶，2子，3孙子/孙女，4父母，5其他
    var familyRelations: Int?,
    //子女信息关联家人id
    var familyUserId: Int?,//长者Id
    //子女：user_id是长者的id传0
    var scene: Int?
) : Serializable
