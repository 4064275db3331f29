package com.example.lib_network.bean

import java.io.Serializable

//申请订单模型
data class ApplyOrderBean(
    var doctor_photo: String,//医生头像
    var apply_user_id: String,//申请人id
    var department_id: String,//科室id
    var department_name: String,//科室名称
    var disease_desc: String,//病症
    var doctor_id: String,//医生id
    var doctor_name: String,//医生姓名
    var hospital_id: String,//医院id
    var hospital_name: String,//医院名称
    var patient_age: String,   //年龄
    var patient_card_no: String,//就诊人身份证号
    var patient_name: String,//就诊人姓名
    var patient_phone: String,//就诊人手机号
    var patient_sex: String,//性别
    var signature: String,//签名
    var visit_time: String,//就诊时间段
    var file_list: List<ApplyOrderPic>,
    var area: String, //区域名称
    var areaId: String, //区域id
    var service_content: String, //服务内容
    var family_id: String,  //家庭成员id
    var relation: String, //家庭成员与登录人的关系
) : Serializable
