/*
 * Declares the HTTP endpoints the app calls as a Retrofit interface. Each method returns an RxJava
 * 1 Observable that sends its request when subscribed. Most methods take the target through @Url,
 * so the caller supplies the path or full URL together with any query string. The rest carry a
 * fixed relative path resolved against the Retrofit base URL, with @Path filling segments such as
 * the mobile number, doctor accid or order number. Payloads are either typed beans serialized by
 * the configured converter or prebuilt RequestBody and multipart objects sent unchanged. Every
 * response except location's is parsed into an HttpResult wrapper.
 */
package com.example.lib_network.base;

import com.example.lanct_unicom_health.bean.CommonCityData;
import com.example.lanct_unicom_health.bean.DepartData;
import com.example.lanct_unicom_health.bean.DoctorBeanSpe;
import com.example.lanct_unicom_health.bean.HosptionData;
import com.example.lanct_unicom_health.bean.RequestHospitalData;
import com.example.lib_network.bean.AddDoctorResp;
import com.example.lib_network.bean.AddDoctorResp2;
import com.example.lib_network.bean.ApplicationFormBean;
import com.example.lib_network.bean.ApplyOrderResult;
import com.example.lib_network.bean.AppointmentDetailBean;
import com.example.lib_network.bean.AppointmentEntryBean;
import com.example.lib_network.bean.ArticleData;
import com.example.lib_network.bean.CityBean;
import com.example.lib_network.bean.CreateVipSeq;
import com.example.lib_network.bean.DetailOrderBean;
import com.example.lib_network.bean.DocBean;
import com.example.lib_network.bean.DocBean2;
import com.example.lib_network.bean.DocItemResp;
import com.example.lib_network.bean.DocItemResp2;
import com.example.lib_network.bean.DoctorBeanReq;
import com.example.lib_network.bean.DoctorReq;
import com.example.lib_network.bean.DoctorResp;
import com.example.lib_network.bean.DrugBean;
import com.example.lib_network.bean.DrugMarketBean;
import com.example.lib_network.bean.DrugYuGouBean;
import com.example.lib_network.bean.EvaluationBean;
import com.example.lib_network.bean.ExitReq;
import com.example.lib_network.bean.FaceIdResp;
import com.example.lib_network.bean.FamilyBean;
import com.example.lib_network.bean.FamilyDoctorBean;
import com.example.lib_network.bean.FamilyTaskBean;
import com.example.lib_network.bean.FollowUpBean;
import com.example.lib_network.bean.HomeDataBean;
import com.example.lib_network.bean.HospitalItemBean;
import com.example.lib_network.bean.HttpResult;
import com.example.lib_network.bean.IDCardData;
import com.example.lib_network.bean.IdBean;
import com.example.lib_network.bean.ImOrderIdInfo;
import com.example.lib_network.bean.ImOrderIdInfo2;
import com.example.lib_network.bean.KeyBean;
import com.example.lib_network.bean.LastOrderBean;
import com.example.lib_network.bean.LeftBean;
import com.example.lib_network.bean.ListConfigBean;
import com.example.lib_network.bean.LoginReq;
import com.example.lib_network.bean.MeInfoResp;
import com.example.lib_network.bean.MedicineBean;
import com.example.lib_network.bean.MiniBean;
import com.example.lib_network.bean.NotificaitonBean;
import com.example.lib_network.bean.OrderBean;
import com.example.lib_network.bean.OrderDocId;
import com.example.lib_network.bean.OrderDocId2;
import com.example.lib_network.bean.OrderDocIdStatus;
import com.example.lib_network.bean.OrderDrugBean;
import com.example.lib_network.bean.OrderIdInfo;
import com.example.lib_network.bean.OrderIdInfo2;
import com.example.lib_network.bean.OrderVoReq;
import com.example.lib_network.bean.OrderVoReq2;
import com.example.lib_network.bean.PatientDetailBean;
import com.example.lib_network.bean.PatientIcon;
import com.example.lib_network.bean.PayDataCreate;
import com.example.lib_network.bean.PayDataResp;
import com.example.lib_network.bean.PerformanceBean;
import com.example.lib_network.bean.RightBean;
import com.example.lib_network.bean.ScanBean;
import com.example.lib_network.bean.SearchDrugBean;
import com.example.lib_network.bean.SignDetailBean;
import com.example.lib_network.bean.SignatureBean;
import com.example.lib_network.bean.SystemMsgAcBean;
import com.example.lib_network.bean.SystemReq;
import com.example.lib_network.bean.UpdataBaseInfo;
import com.example.lib_network.bean.UpdataBean;
import com.example.lib_network.bean.UploadFileBean;
import com.example.lib_network.bean.VipInfoBean;
import com.example.lib_network.bean.WenZhenSeq;

import java.util.HashMap;
import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

import rx.Observable;

public interface DataService {

    //generateAndUpdateQrcode
    @POST
    Observable<HttpResult<String>> getLinkUrl(@Url() String url, @Body IdBean body);

    //generateAndUpdateMiniAppQrcode
    @POST
    Observable<HttpResult<String>> getMiniLinkUrl(@Url() String url, @Body MiniBean body);



    /**
     * Sends a caller-built RequestBody to the given URL, so the caller chooses the content type
     * and encoding, and the converter is not applied to the request. The reply is still parsed
     * into HttpResult<DrugYuGouBean>, the same result type as addOnlineMedicine,
     * deleteOnlineMedicine and getPatientStoreMedicineInfo, so a change to that bean affects all
     * four.
     */
    @POST
    Observable<HttpResult<DrugYuGouBean>> createOnlineOrder(@Url() String url, @Body RequestBody body);

    /**
     * A GET that carries only the URL, so whatever identifies the patient must already be encoded
     * in the string passed in. Its payload is typed Object, so success can be judged only from the
     * HttpResult wrapper.
     */
    @GET
    Observable<HttpResult<Object>> updatePatientInfo(@Url() String url);

    //外联大屏 PC扫码页面渲染
    @POST
    Observable<HttpResult<Object>> authorizeViewHealth(@Url() String url, @Body RequestBody body);

    /**
     * Unlike the RequestBody endpoints, the KeyBean argument goes through the configured
     * converter, so that bean's fields decide what is sent. The reply is parsed as a single
     * HospitalItemBean.
     */
    @POST
    Observable<HttpResult<HospitalItemBean>> hospitalConfig(@Url() String url, @Body KeyBean body);

    @GET
    Observable<HttpResult<List<LeftBean>>> getStoreMedicineClassifyList(@Url() String url);

    /**
     * Same URL-only GET pattern as the classify list. Here the reply is one MedicineBean rather
     * than a list, so the caller encodes the identity of the medicine in the URL.
     */
    @GET
    Observable<HttpResult<MedicineBean>> getStoreMedicineDetail(@Url() String url);

    //患者扫码处方小程序码生成（含药品logo）
    @GET
    Observable<HttpResult<ScanBean>> drugstorePrescribingQrcode(@Url() String url);

    //获取公告信息
    @GET
    Observable<HttpResult<NotificaitonBean>> last(@Url() String url);

    //标记已读 可批量传入多条消息id
    @GET
    Observable<HttpResult<NotificaitonBean>> readNotice(@Url() String url);


    //服药提醒 创建修改
    @POST
    Observable<HttpResult<DrugYuGouBean>> addOnlineMedicine(@Url() String url, @Body RequestBody body);

    //服药提醒 删除 数据库一条数据
    @POST
    Observable<HttpResult<DrugYuGouBean>> deleteOnlineMedicine(@Url() String url, @Body RequestBody body);

    //查询单个提醒药品信息（包含未开始提醒和历史提醒）
    @GET
    Observable<HttpResult<DrugYuGouBean>> getPatientStoreMedicineInfo(@Url() String url);

    //获取全部用药提醒
    @GET
    Observable<HttpResult<List<DrugBean>>> getPatientStoreMedicineList(@Url() String url);

    //药品扫描识别
    @GET
    Observable<HttpResult<List<DrugBean>>> medicineScan(@Url() String url);

    //多选添加药品列表
    @POST
    Observable<HttpResult<List<DrugBean>>> batchAddMedicine(@Url() String url, @Body RequestBody body);

    //获取上次下单信息
    @GET
    Observable<HttpResult<LastOrderBean>> getPatientDoctorLastOrder(@Url() String url);

    //服药提醒 创建修改
    @POST
    Observable<HttpResult<List<DrugBean>>> addMedicine(@Url() String url, @Body RequestBody body);

    //服药提醒 删除 数据库一条数据
    @POST
    Observable<HttpResult<List<DrugBean>>> deleteMedicine(@Url() String url, @Body RequestBody body);

    //全部添加药品列表
    @POST
    Observable<HttpResult<List<DrugBean>>> addMedicineList(@Url() String url, @Body RequestBody body);

    //查询签字
    @GET
    Observable<HttpResult<SignatureBean>> querySignature(@Url() String url);

    //保存签字
    @POST
    Observable<HttpResult<Object>> saveSignature(@Url() String url, @Body RequestBody body);

    //创建 bubble订单（bubble页面下单）
    @POST
    Observable<HttpResult<Object>> createOrder(@Url() String url, @Body RequestBody body);

    //患者确定问诊信息(去完善)
    @POST
    Observable<HttpResult<Object>> orderConsultedPatient(@Url() String url, @Body RequestBody body);

    //评价列表
    @GET
    Observable<HttpResult<EvaluationBean>> getFollowEvaluation(@Url() String url);

    //评价提交
    @POST
    Observable<HttpResult<Object>> addFollowEvaluation(@Url() String url, @Body RequestBody body);

    //随访列表
    @GET
    Observable<HttpResult<List<FollowUpBean>>> getFollowUp(@Url() String url);

    //查询授权人（随访是否授权）
    @GET
    Observable<HttpResult<String>> getIsFollow(@Url() String url);

    //随访任务列表
    @POST
    Observable<HttpResult<FamilyTaskBean>> patientFollowList(@Url() String url, @Body RequestBody body);

    /********这里是医院********/


    //解除患者绑定
    @POST
    Observable<HttpResult<Object>> createPatientUnbind(@Url() String url, @Body RequestBody body);


    //云药房入口地址
    @GET
    Observable<HttpResult<List<ListConfigBean>>> areaList(@Url() String url);

    //患者云药房订单
    @GET
    Observable<HttpResult<OrderDrugBean>> getByOrderId(@Url() String url);

    /********下面是药市********/

    //绑定医生
    @POST
    Observable<HttpResult<Object>> getSelectListByAccids2(@Url() String url, @Body AddDoctorResp2 body);

    //药市列表
    @POST
    Observable<HttpResult<DrugMarketBean>> getDrugMarketList(@Url() String url, @Body RequestBody body);

    //药市定位，返回体不含 HttpResult 包装
    @GET
    Observable<DrugMarketLocationBean> location(@Url() String url);

    /**
     * Posts a prebuilt RequestBody and parses the reply as a list of PerformanceBean inside
     * HttpResult. The shape of the body is entirely up to the caller because no converter touches
     * it.
     */
    @POST
    Observable<HttpResult<List<PerformanceBean>>> getPerformance(@Url() String url, @Body RequestBody body);

    /**
     * The DoctorBeanReq is serialized by the converter, but the reply type DoctorBeanSpe comes
     * from the lanct_unicom_health bean package rather than lib_network's. Changes to that class
     * therefore change how this response is parsed.
     */
    @POST
    Observable<HttpResult<DoctorBeanSpe>> searchVipDoctor(@Url() String url, @Body DoctorBeanReq body);

    /********下面是e保障********/
    //获取到vip信息
    @GET
    Observable<HttpResult<VipInfoBean>> getUserVipInfo(@Url() String url);

    //创建订单
    @POST
    Observable<HttpResult<CreateVipSeq>> createVipOrder(@Url() String url, @Body RequestBody createAdvanceOrderVo);

    //创建订单
    @POST
    Observable<HttpResult<CreateVipSeq>> createPayOrder(@Url() String url, @Body RequestBody body);
    /********下面是新人宝********/

    //奖励
    @POST
    Observable<HttpResult<Object>> drawVipUserAward(@Url() String url, @Body RequestBody body);



    //查询已签约患者列表
    @POST
    Observable<HttpResult<FamilyDoctorBean>> getSignData(@Url() String url, @Body RequestBody body);



    //查询团队成员
    @POST
    Observable<HttpResult<FamilyDoctorBean>> getTeamMember(@Url() String url, @Body RequestBody body);

    //查询已签约患者列表详情
    @POST
    Observable<HttpResult<List<PatientDetailBean>>> getDoctorDetail(@Url() String url, @Body RequestBody body);


    //查询签约详情
    @POST
    Observable<HttpResult<SignDetailBean>> getSignDetail(@Url() String url, @Body RequestBody body);


    //提交申请单
    @POST
    Observable<HttpResult<ApplyOrderResult>> addApplyOrder(@Url() String url, @Body RequestBody body);

    //申请单列表
    @POST
    Observable<HttpResult<ApplicationFormBean>> getApplyOrderList(@Url() String url, @Body RequestBody body);
    //取消申请单
    @POST
    Observable<HttpResult<Object>> cancelApplyOrder(@Url() String url, @Body RequestBody body);
    //预约入口页信息
    @GET
    Observable<HttpResult<AppointmentEntryBean>> getOperaPageInfo(@Url() String url);
    //详情
    @GET
    Observable<HttpResult<AppointmentDetailBean>> getApplyOrderInfo(@Url() String url);
    /**
     * Parses its reply as ScanBean, the same type drugstorePrescribingQrcode uses, so both
     * endpoints depend on one bean's fields.
     */
    @GET
    Observable<HttpResult<ScanBean>> getNovelDoctor(@Url() String url);

    /**
     * A URL-only GET whose reply is a single SearchDrugBean. Any search or paging parameters must
     * be encoded in the URL by the caller.
     */
    @GET
    Observable<HttpResult<SearchDrugBean>> queryStoreMedicineList(@Url() String url);
    /**
     * Posts a caller-built RequestBody and parses the reply as RightBean, the only use of that
     * type here. Compare getStoreMedicineClassifyList, whose list elements are LeftBean.
     */
    @POST
    Observable<HttpResult<RightBean>> selectStoreMedicineList(@Url() String url,@Body RequestBody body);

    /***********************医药看页面入口****************************/
    //医院列表
    @POST
    Observable<HttpResult<List<HosptionData>>> getNewHospital(@Url() String url,@Body RequestHospitalData requestHospitalData);
    //医院科室数据
    @GET()
    Observable<HttpResult<List<DepartData>>> getHospitalDepartment(@Url() String url, @QueryMap HashMap<String, Object> options);


    /*****************************************免密********************************************/
    //患者下单
    @POST("order/create")
    Observable<HttpResult<PayDataResp>> addOrder(@Body PayDataCreate consultOrderVo);
    //诊后下单
    @POST("consult/drug/detail")
    Observable<HttpResult<ImOrderIdInfo>> getPreOrderId(@Body OrderDocId consultOrderVo);

    /*****************************************药市2下单********************************************/
    //诊前下单
    @POST("consult/patient/thirdOrder")
    Observable<HttpResult<OrderIdInfo>> getOrderReq(@Body OrderVoReq orderVoReq);


    //创建订单
    @POST
    Observable<HttpResult<PayDataResp>> getOrderId2(@Url() String url,@Body OrderDocId2 orderDocId);
    //订单是否结束
    @POST
    Observable<HttpResult<ImOrderIdInfo2>> getOrderInfo2(@Url() String url,@Body OrderDocIdStatus orderDocId);

    //药市条转降级接口
    @POST
    Observable<HttpResult<OrderIdInfo2>> getOrderReq2(@Url() String url,@Body OrderVoReq2 orderVoReq2);


    //医生列表
    @POST
    Observable<HttpResult<List<DocBean2>>> getDocList(@Url() String url, @Body() DocItemResp2 body);

    //地区数据
    @GET()
    Observable<HttpResult<List<CommonCityData>>> getAreaData(@Url() String url);

    //添加
    @POST
    Observable<HttpResult<Object>> getPatientIcon(@Url() String url, @Body PatientIcon patientIcon);

    //新版本UI首页

    @GET("app/homePage")
    Observable<HttpResult<HomeDataBean>> getHomeData();
    // 获取用户信息
    @GET("app/minePage")
    Observable<HttpResult<MeInfoResp>> getInfo();
    // 获取家庭成员
    @GET("family")
    Observable<HttpResult<FamilyBean>> getFamily();
    /**
     *获取文章接口
     */
    @POST("article")
    Observable<HttpResult<java.util.ArrayList<ArticleData>>> getArticle();
    //获取最新版本
    @POST("app/latestVersion")
    Observable<HttpResult<UpdataBean>> latestVersion();
    //获取验证码
    @GET("login/sms/otp/register/{mobile}")
    Observable<HttpResult<Object>> getSmsCode(@Path("mobile") String mobile);
    //登陆接口
    @POST("login/otpLogin")
    Observable<HttpResult<FaceIdResp>> getLogin(@Body LoginReq model);
    //退出登入
    @POST("login/logout")
    Observable<HttpResult<Object>> logout();
    //传入用户手机号，查出所有的就诊人列表，提供手机号一键登录功能
    @POST("login/getPatientMobile")
    Observable<HttpResult<String>> getPhone(@Body ExitReq model);
    //查询同步就诊人信息状态
    //按手机号查询所绑定到的所有医院.hospitalNameList 标识已绑定过的医院
    @POST
    Observable<HttpResult<Object>> syncUserInfo(@Url() String url, @Body RequestBody body);

    //图文接诊
    @POST
    Observable<HttpResult<WenZhenSeq>> quickCreate(@Url() String url, @Body RequestBody body);

    /************************************************************
     * 新增模块--语音问诊
     *************************************************************/
    //第三方问诊单--身份证OCR识别
    @POST("login/getOcrUserInfo")
    Observable<HttpResult<IDCardData>>  getOcrUserInfo(@Body MultipartBody body);
    //获取城市列表
    @GET("appArea/list")
    Observable<HttpResult<List<CityBean>>> getCityList();

    //查找历史咨询医生
    @POST("consult/listMyDoctor")
    Observable<HttpResult<List<DocBean>>> getDocInfo(@Body() DocItemResp body);

    //结束会话
    @GET
    Observable<HttpResult<Object>> getClosedOrder2(@Url() String url);

    //批量建立诊单有效的患者医生绑定关系
    @POST("myDoctor/bind")
    Observable<HttpResult<Object>> getSelectListByAccids(@Body AddDoctorResp body);
    //批量获取诊单信息
    @POST("consult/order/selectListByAccIds")
    Observable<HttpResult<List<DoctorReq>>> getSelectListByAccids(@Body DoctorResp body);
    //系统消息列表
    @POST("consult/sysMsgThirdList")
    Observable<HttpResult<List<SystemMsgAcBean>>> getSystemMsgList(@Body SystemReq body);
    //患者通过医生的accid查询医患聊天状态
    @GET("consult/order/ssdOrderStatus/{doctorAccid}")
    Observable<HttpResult<ImOrderIdInfo>> getOrderInfo(@Path("doctorAccid") String doctorAccid);
    //或者结束会话
    @GET("consult/order/orderCloseOrder/{orderNo}")
    Observable<HttpResult<Object>> getClosedOrder(@Path("orderNo") String orderNo);
    //创建诊后订单
    @POST("consult/order/create")
    Observable<HttpResult<PayDataResp>> getOrderId(@Body OrderDocId consultOrderVo);
    //订单列表
    @POST
    Observable<HttpResult<OrderBean>> selectOrderList4User(@Url() String url, @Body RequestBody body);
    //订单详情
    @GET
    Observable<HttpResult<DetailOrderBean>> getOrderDetail(@Url() String url);
    //获取验证码
    @GET
    Observable<HttpResult<String>> getValidateCode(@Url() String url);
    //人脸识别登录
    @POST("login/faceLogin")
    Observable<HttpResult<FaceIdResp>> getValidate(@Body MultipartBody body);
    //上传单个头像
    @Multipart
    @POST("user/avatar")
    Observable<HttpResult<String>> getHeaderMsg(@Part MultipartBody.Part file);
    //上传文件
    @Multipart
    @POST()
    Observable<HttpResult<UploadFileBean>> uploadFile(@Url() String url, @Part MultipartBody.Part file);
    //上传图片
    @Multipart
    @POST("upload")
    Observable<HttpResult<String>> uploadPicture(@Part MultipartBody.Part file);
    //更新基本信息
    @POST("user/updateBaseInfo")
    Observable<HttpResult<UpdataBaseInfo>> upDateBaseInfo(@Body UpdataBaseInfo model);
    //验证token是否过期，返回true过期，返回false未过期
    @POST("login/isLogin")
    Observable<HttpResult<Object>> upDateToken();
}
