/*
 * Declares the app's HTTP endpoints as one Retrofit service interface that covers login and
 * registration, orders and goods, capital accounts and payments, equity and stored-value cards,
 * carrier waybills, OCR scans, contracts and freight receivers. A caller builds a request model or
 * passes plain values, invokes a method, and gets back an Observable that emits the server's
 * BaseResponse envelope around the typed payload. Many methods also send a url_name header whose
 * default comes from a Config constant, so callers can leave it out. Retrofit builds the request
 * only from the annotations here, so a method's path, verb and parameter annotations must match
 * the server exactly.
 */
package com.evvofen.driver.biz

import com.evvofen.commonlibrary.http.BaseResponse
import com.evvofen.driver.Config
import com.evvofen.driver.login.model.GetLoginUserInfo
import com.evvofen.driver.login.model.LoginInfoModel
import com.evvofen.driver.login.model.LoginParamModel
import com.evvofen.driver.login.model.RegisterParamModel
import com.evvofen.driver.login.model.ResetPasswordRequest
import com.evvofen.driver.login.model.SendVerificationCodeModel
import com.evvofen.driver.login.model.ServerVersionModel
import com.evvofen.driver.login.model.UserOwnerInfo
import com.evvofen.driver.moduleActivity.model.ActivityInfoResponse
import com.evvofen.driver.moduleActivity.model.PrizeCashRequest
import com.evvofen.driver.moduleActivity.model.UserWinPrizeRecordResponse
import com.evvofen.driver.moduleCoupon.model.BalancePaymendV2Response
import com.evvofen.driver.moduleCoupon.model.CardRequest
import com.evvofen.driver.moduleCoupon.model.CardResponseModel
import com.evvofen.driver.moduleCoupon.model.CheckedUserCardResponse
import com.evvofen.driver.moduleCoupon.model.EquityPaymentCompleteRequest
import com.evvofen.driver.moduleCoupon.model.PurchaseCardRequest
import com.evvofen.driver.moduleCoupon.model.PurchaseCardResponse
import com.evvofen.driver.moduleCoupon.model.UserEquityCardResponse
import com.evvofen.driver.moduleCoupon.model.UserEquityInfoRequest
import com.evvofen.driver.moduleCoupon.model.UserEquityInfoResponse
import com.evvofen.driver.moduleFund.model.BalancePaymentRequest
import com.evvofen.driver.moduleFund.model.BandWithdrawalRequest
import com.evvofen.driver.moduleFund.model.BindBankCardRequest
import com.evvofen.driver.moduleFund.model.CardBalancePaymendRequest
import com.evvofen.driver.moduleFund.model.CardPayRechargeToAccountRequest
import com.evvofen.driver.moduleFund.model.ForgetAccountPwdRequest
import com.evvofen.driver.moduleFund.model.ModifyAccountPwdRequest
import com.evvofen.driver.moduleFund.model.OpenAccountRequest
import com.evvofen.driver.moduleFund.model.OpenAccountResponse
import com.evvofen.driver.moduleFund.model.PaymentCompleteRequest
import com.evvofen.driver.moduleFund.model.QueryAccountBalanceRequest
import com.evvofen.driver.moduleFund.model.QueryAccountBalanceResponse
import com.evvofen.driver.moduleFund.model.QueryCapitalAccountResponse
import com.evvofen.driver.moduleFund.model.QueryPaymentAmountRequest
import com.evvofen.driver.moduleFund.model.QueryPaymentAmountResponse
import com.evvofen.driver.moduleFund.model.QueryTransactionFlowRequest
import com.evvofen.driver.moduleFund.model.QueryTransactionFlowResponse
import com.evvofen.driver.moduleFund.model.RechargeToAccountRequest
import com.evvofen.driver.moduleFund.model.RechargeToAccountResponse
import com.evvofen.driver.moduleFund.model.SendBandCardCodeRespnse
import com.evvofen.driver.moduleFund.model.SetAccountPwdRequest
import com.evvofen.driver.moduleFund.model.UnBindBankCardRequest
import com.evvofen.driver.moduleGoods.model.CarrierBalancePayModel
import com.evvofen.driver.moduleGoods.model.CarrierPayInfoFeeModel
import com.evvofen.driver.moduleGoods.model.CarrierWxPayModel
import com.evvofen.driver.moduleGoods.model.CollectMobCodeRequest
import com.evvofen.driver.moduleGoods.model.ConfirmApplyRequest
import com.evvofen.driver.moduleGoods.model.ContractCallBackRequest
import com.evvofen.driver.moduleGoods.model.CreateContractModel
import com.evvofen.driver.moduleGoods.model.CreateContractRequest
import com.evvofen.driver.moduleGoods.model.CreateQuoteParms
import com.evvofen.driver.moduleGoods.model.CreateSubscriptionRequest
import com.evvofen.driver.moduleGoods.model.CreateSubscriptionResponse
import com.evvofen.driver.moduleGoods.model.GoodsListModel
import com.evvofen.driver.moduleGoods.model.GoodsListParamModel
import com.evvofen.driver.moduleGoods.model.GoodsPaymentModel
import com.evvofen.driver.moduleGoods.model.GoodsPushRequest
import com.evvofen.driver.moduleGoods.model.GoodsPushResponse
import com.evvofen.driver.moduleGoods.model.GoodsRecordModel
import com.evvofen.driver.moduleGoods.model.InquiryGoodsDetailModel
import com.evvofen.driver.moduleGoods.model.InquiryGoodsListModel
import com.evvofen.driver.moduleGoods.model.InquiryGoodsParms
import com.evvofen.driver.moduleGoods.model.InsertUserLocationRequest
import com.evvofen.driver.moduleGoods.model.MyOfferItemModel
import com.evvofen.driver.moduleGoods.model.PayCompleteModel
import com.evvofen.driver.moduleGoods.model.PayInfoModel
import com.evvofen.driver.moduleGoods.model.PayInfoRequest
import com.evvofen.driver.moduleGoods.model.QuerySubscriptionRequest
import com.evvofen.driver.moduleGoods.model.RecordParamModel
import com.evvofen.driver.moduleGoods.model.RecordsListModel
import com.evvofen.driver.moduleMine.model.BackCardModel
import com.evvofen.driver.moduleMine.model.BackCardRes
import com.evvofen.driver.moduleMine.model.CarCaptainModel
import com.evvofen.driver.moduleMine.model.CarrierUserInfoModel
import com.evvofen.driver.moduleMine.model.CheckIdentityCardRequest
import com.evvofen.driver.moduleMine.model.ContractListModel
import com.evvofen.driver.moduleMine.model.ContractListParms
import com.evvofen.driver.moduleMine.model.DriverContractListParms
import com.evvofen.driver.moduleMine.model.DriverInfoModel
import com.evvofen.driver.moduleMine.model.DriverInfoParamModel
import com.evvofen.driver.moduleMine.model.IDCordOcrModel
import com.evvofen.driver.moduleMine.model.JTBSdkLogModel
import com.evvofen.driver.moduleMine.model.LincenseOcrRequest
import com.evvofen.driver.moduleMine.model.LincenseOcrResponse
import com.evvofen.driver.moduleMine.model.MsgArriveTimeModle
import com.evvofen.driver.moduleMine.model.PushConfigModel
import com.evvofen.driver.moduleMine.model.QueryStationInfo
import com.evvofen.driver.moduleMine.model.RouteModel
import com.evvofen.driver.moduleMine.model.SignFlowUrlModel
import com.evvofen.driver.moduleMine.model.VehicleCheckRequest
import com.evvofen.driver.moduleMine.model.VehicleOcrRequest
import com.evvofen.driver.moduleMine.model.VehicleOcrResponse
import com.evvofen.driver.moduleMine.model.VerifyWithDriverLicenseRequest
import com.evvofen.driver.moduleMine.model.WaybillTrackMsgModel
import com.evvofen.driver.moduleOrder.model.FileModel
import com.evvofen.driver.moduleOrder.model.JsonBean
import com.evvofen.driver.moduleOrder.model.OrderEventLogModel
import com.evvofen.driver.moduleOrder.model.OrderEventParamModel
import com.evvofen.driver.moduleOrder.model.OrderListModel
import com.evvofen.driver.moduleOrder.model.OrderListParamModel
import com.evvofen.driver.moduleOrder.model.OrderRecordModel
import com.evvofen.driver.moduleOrder.model.ReportOrderEventParamModel
import com.evvofen.driver.moduleOrder.model.WaybillPayModel
import com.evvofen.driver.moudleWorkbench.model.ArrivalModel
import com.evvofen.driver.moudleWorkbench.model.AttachmentModel
import com.evvofen.driver.moudleWorkbench.model.CancelTransportOrderModel
import com.evvofen.driver.moudleWorkbench.model.CarInfoRecords
import com.evvofen.driver.moudleWorkbench.model.CarListReqModel
import com.evvofen.driver.moudleWorkbench.model.CarListRespModel
import com.evvofen.driver.moudleWorkbench.model.CarrierOrderDetailModel
import com.evvofen.driver.moudleWorkbench.model.CarrierOrderListModel
import com.evvofen.driver.moudleWorkbench.model.CarrierOrderListModelReq
import com.evvofen.driver.moudleWorkbench.model.DriverDetailInfoModel
import com.evvofen.driver.moudleWorkbench.model.DriverInofListModel
import com.evvofen.driver.moudleWorkbench.model.DriverReqModel
import com.evvofen.driver.moudleWorkbench.model.DriverResModel
import com.evvofen.driver.moudleWorkbench.model.QueryDriverModel
import com.evvofen.driver.moudleWorkbench.model.QueryVehicleModel
import com.evvofen.driver.moudleWorkbench.model.ShipmentModel
import com.evvofen.driver.moudleWorkbench.model.TransportOrderListReqModel
import com.evvofen.driver.moudleWorkbench.model.UnloadModel
import com.evvofen.driver.moudleWorkbench.model.UpdateOrderModel
import com.evvofen.driver.moudleWorkbench.model.WaybillDetailModel
import com.evvofen.driver.moudleWorkbench.model.WaybillListResModel
import com.evvofen.driver.moudleWorkbench.model.WaybillSendCarModel

import io.reactivex.Observable

import okhttp3.MultipartBody

import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query
import com.evvofen.driver.login.model.ChangeUserTypeModel
import com.evvofen.driver.login.model.SendVerificationCodeModelRebuild
import com.evvofen.driver.login.model.SendVerificationCodeUpdateLoginPwdModel
import com.evvofen.driver.login.model.UpdateLoginPasswordRequest
import com.evvofen.driver.moduleMine.model.AddReceiverRequest
import com.evvofen.driver.moduleMine.model.GetFreighterResponse
import com.evvofen.driver.moduleMine.model.MineBankCardSelectBean
import com.evvofen.driver.moduleMine.model.MyEvaluateRequestModel
import com.evvofen.driver.moduleMine.model.MyEvaluateResponseModel
import com.evvofen.driver.moduleMine.model.ReceiverListResponse
import com.evvofen.driver.moduleMine.model.ReplaceDriverResponse
import com.evvofen.driver.moduleOrder.model.CalculateTrajectoryRequest
import com.evvofen.driver.moduleOrder.model.ConfirmRequestModel
import com.evvofen.driver.moduleOrder.model.ContractModel
import com.evvofen.driver.moduleOrder.model.OrderConfirmationCollectionModel
import com.evvofen.driver.moduleWallet.models.AccountBankListResponse
import com.evvofen.driver.moduleWallet.models.AllInfoModel
import com.evvofen.driver.moduleWallet.models.CashWithdrawalRequest
import com.evvofen.driver.moduleWallet.models.CreateCapitalAccountRequest
import com.evvofen.driver.moduleWallet.models.ModifyPasswordRebuildRequest
import com.evvofen.driver.moduleWallet.models.QueryAccountBalanceResponseRebuild
import com.evvofen.driver.moduleWallet.models.QueryAccountFlowRequest
import com.evvofen.driver.moduleWallet.models.QueryAccountFlowResponse
import com.evvofen.driver.moduleWallet.models.SetAccountPwdRebuildRequest
import com.evvofen.driver.moduleWallet.models.TransactionListDetailBeans
import com.evvofen.driver.moduleWallet.models.TransactionListRequestBean
import com.evvofen.driver.moduleWallet.models.TransactionTabListBean
import com.evvofen.driver.moduleWallet.models.UpdateCapitalAccountRequest
import com.evvofen.driver.scan.model.ScanOrderDetailsBean
import com.evvofen.driver.scan.model.ScanOrderDetailsRequest
import com.evvofen.driver.scan.model.ScanOrderReceivingRequest
import com.evvofen.driver.scan.model.ScanOrderReceivingSuccessBean

interface Api {
    /**
     * 文件上传接口
     * @param file 上传的文件
     */
    @Multipart
    @POST("oss/upload")
    fun upload(
            @Part file: MultipartBody.Part?
    ): Observable<BaseResponse<FileModel>>

    //会员验证码
    @GET("api/sms/v1/sendVerificationCode")
    fun sendVerificationCode(@Query("mobile") mobile: String): Observable<BaseResponse<SendVerificationCodeModel>>

    //重置登录密码（仅承运人）
    @POST("api/lucky/app/login/v1/setPassword")
    fun resetPassword(@Body reserPasswordRequest: ResetPasswordRequest,
                      @Header("url_name") url_name: String = Config.BASE_URL_CARRIER_): Observable<BaseResponse<String>>

    //会员注册
    @POST("api/user/v1/register")
    fun register(@Body registerParamModel: RegisterParamModel): Observable<BaseResponse<String>>

    //查询手机号是否已注册
    @GET("api/user/v1/isRegister")
    fun isRegister(@Query("mobile") mobile: String): Observable<BaseResponse<String>>

    //会员验证码登录
    @GET("api/user/v1/sendLoginCode")
    fun sendLoginCode(@Query("mobile") mobile: String): Observable<BaseResponse<SendVerificationCodeModel>>

    //承运人获取登录验证码
    @GET("api/lucky/app/login/v1/sendLoginCode")
    fun sendLoginMsg(@Query("mobile") mobile: String,
                     @Header("url_name") url_name: String = Config.BASE_URL_CARRIER_): Observable<BaseResponse<SendVerificationCodeModel>>

    //承运人验证码登录
    @POST("api/lucky/app/login/v1/smsLogin")
    fun smsLogin(@Body registerParamModel: RegisterParamModel,
                 @Header("url_name") url_name: String = Config.BASE_URL_CARRIER_): Observable<BaseResponse<LoginInfoModel>>

    //承运人登出
    @POST("api/lucky/app/login/v1/logout")
    fun logout(@Header("url_name") url_name: String = Config.BASE_URL_CARRIER_): Observable<BaseResponse<String>>

    //会员登录
    @POST("api/user/v1/login")
    fun login(@Body loginParamModel: LoginParamModel): Observable<BaseResponse<LoginInfoModel>>

    //承运人密码登录
    @POST("api/lucky/app/login/v1/login")
    fun loginnew(@Body loginParamModel: LoginParamModel,
                 @Header("url_name") url_name: String = Config.BASE_URL_CARRIER_): Observable<BaseResponse<LoginInfoModel>>

    //查询版本信息
    @GET("api/version/v1/findNewest")
    fun findNewest(): Observable<BaseResponse<ServerVersionModel>>

    //检测代码更新
    @GET("api/version/v1/findHotUpgrade")
    fun findHotUpgrade(): Observable<BaseResponse<ServerVersionModel>>

    //查询当前用户信息
    @GET("api/user/v1/getLoginUserInfo")
    fun getLoginUserInfo(): Observable<BaseResponse<GetLoginUserInfo>>

    //注册用户来源参数
    @POST("api/sta/v1/insertKhUserLoginSta")
    fun insertKhUserLoginSta(@Body userOwnerInfo: UserOwnerInfo): Observable<BaseResponse<String>>

    //地址接口
    @GET("api/address/v1/getAndroidAddress")
    fun getAndroidAddress(): Observable<BaseResponse<ArrayList<JsonBean>>>

    //查询订单
    @POST("api/driver/v1/order/query")
    fun queryOrders(@Body orderListParamModel: OrderListParamModel): Observable<BaseResponse<OrderListModel>>

    //查询订单详情
    @FormUrlEncoded
    @POST("api/driver/v1/order/detail")
    fun orderDetail(@Field("orderNo") orderNo: String?): Observable<BaseResponse<OrderRecordModel>>

    //查询订单事件日志列表
    @POST("api/driver/v1/order/queryOrderEventLog")
    fun queryOrderEventLog(@Body orderEventParamModel: OrderEventParamModel): Observable<BaseResponse<List<OrderEventLogModel>>>

    //上报订单事件
    @POST("api/driver/v1/order/reportOderEvent")
    fun reportOrderEvent(@Body reportOrderEventParamModel: ReportOrderEventParamModel): Observable<BaseResponse<String>>

    //查询司机详情
    @FormUrlEncoded
    @POST("api/driver/v1/driverInfo")
    fun driverInfo(@Field("userCode") driverId: String?, @Field("includeCar") includeCar: Boolean): Observable<BaseResponse<DriverInfoModel>>

    //查询司机详情
    @FormUrlEncoded
    @POST("api/driver/v4/driverInfo")
    fun driverInfoV3(@Field("userCode") driverId: String?, @Field("includeCar") includeCar: Boolean): Observable<BaseResponse<DriverInfoModel>>

    //更新司机信息
    @POST("api/driver/v1/updateDriverInfo")
    fun updateDriverInfo(@Body driverInfo: DriverInfoParamModel?): Observable<BaseResponse<DriverInfoModel>>

    //更新司机信息
    @POST("api/driver/v4/updateDriverInfo")
    fun updateDriverInfoV3(@Body driverInfo: DriverInfoParamModel?): Observable<BaseResponse<DriverInfoModel>>

    //查询货源
    @POST("api/driver/v1/goods/searchGoods")
    fun searchGoods(@Body goodsListParam: GoodsListParamModel): Observable<BaseResponse<GoodsListModel>>

    //查询货源
    @POST("api/driver/v3/goods/searchGoods")
    fun searchGoodsV3(@Body goodsListParam: GoodsListParamModel): Observable<BaseResponse<GoodsListModel>>

    //货源推送
    @POST("api/goods/v1/goodsPush")
    fun goodsPush(@Body goodsPushRequest: GoodsPushRequest): Observable<BaseResponse<GoodsPushResponse>>

    //货源详情
    @FormUrlEncoded
    @POST("api/driver/v1/goods/detail")
    fun goodsDetail(@Field("goodsId") id: String?): Observable<BaseResponse<GoodsRecordModel>>

    //抢单
    @FormUrlEncoded
    @POST("api/driver/v1/application/grabbingOrder")
    fun grabbingOrder(@Field("goodsId") goodsId: String): Observable<BaseResponse<String>>

    //报名
    @FormUrlEncoded
    @POST("api/driver/v1/application/apply")
    fun apply(@Field("goodsId") goodsId: String): Observable<BaseResponse<String>>

    //列表查询
    @POST("api/driver/v1/application/query")
    fun recordsQuery(@Body recordParamModel: RecordParamModel): Observable<BaseResponse<RecordsListModel>>

    //确认报名/抢单
    @POST("api/driver/v1/application/confirmApply")
    fun confirmApply(@Body confirmApplyRequest: ConfirmApplyRequest): Observable<BaseResponse<GoodsPaymentModel>>

    //报名支付完成
    @FormUrlEncoded
    @POST("api/driver/v1/application/paymentComplete")
    fun paymentComplete(
            @Field("orderNo") orderNo: String,
            @Field("cardId") cardId: Long
    ): Observable<BaseResponse<String>>

    //获取支付信息
    @POST("api/driver/v1/application/getPayInfo")
    fun getPayInfo(@Body payInfoRequest: PayInfoRequest): Observable<BaseResponse<PayInfoModel>>

    //设置推送配置
    @GET("api/driver/v1/application/setPushConfig")
    fun setPushConfig(@Query("enabled") enabled: Int): Observable<BaseResponse<PushConfigModel>>

    //获取推送配置
    @GET("api/driver/v1/application/getPushConfig")
    fun getPushConfig(): Observable<BaseResponse<Int>>

    //上报用户位置
    @POST("api/driver/v1/location/insertUserLocation")
    fun insertUserLocation(@Body insertUserLocationRequest: InsertUserLocationRequest): Observable<BaseResponse<String>>

    //安卓实名认证
    @POST("api/driver/v1/approveSelf")
    fun approveSelf(): Observable<BaseResponse<String>>

    //开户
    @POST("api/account/v1/openAccount")
    fun openAccount(@Body openAccountRequest: OpenAccountRequest): Observable<BaseResponse<OpenAccountResponse>>

    //查询账户余额信息
    @POST("api/account/v1/queryAccountBalance")
    fun queryAccountBalance(@Body queryAccountBalanceRequest: QueryAccountBalanceRequest): Observable<BaseResponse<QueryAccountBalanceResponse>>

    //查询资金账户信息
    @POST("api/account/v1/queryCapitalAccount")
    fun queryCapitalAccount(@Body queryAccountBalanceRequest: QueryAccountBalanceRequest): Observable<BaseResponse<QueryCapitalAccountResponse>>

    //账户入金(微信公众号充值)
    @POST("api/account/v1/rechargeToAccount")
    fun rechargeToAccount(@Body rechargeToAccountRequest: RechargeToAccountRequest): Observable<BaseResponse<RechargeToAccountResponse>>

    //设置支付密码
    @POST("api/account/v1/setAccountPwd")
    fun setAccountPwd(@Body setAccountPwdRequest: SetAccountPwdRequest): Observable<BaseResponse<String>>

    //查询账户交易流水
    @POST("api/account/v1/queryTransactionFlow")
    fun queryTransactionFlow(@Body queryTransactionFlowRequest: QueryTransactionFlowRequest): Observable<BaseResponse<QueryTransactionFlowResponse>>

    //查询冻结账户交易流水
    @POST("api/account/v1/queryFrozenFlow")
    fun queryFrozenFlow(@Body queryTransactionFlowRequest: QueryTransactionFlowRequest): Observable<BaseResponse<QueryTransactionFlowResponse>>

    //绑定银行卡
    @POST("api/account/v1/bindBankCard")
    fun bindBankCard(@Body bankCardRequest: BindBankCardRequest): Observable<BaseResponse<String>>

    //解绑银行卡
    @POST("api/account/v1/unBindBankCard")
    fun unBindBankCard(@Body unBindBankCardRequest: UnBindBankCardRequest): Observable<BaseResponse<String>>

    //余额提现
    @POST("api/account/v1/bandWithdrawal")
    fun bandWithdrawal(@Body bandWithdrawalRequest: BandWithdrawalRequest): Observable<BaseResponse<String>>

    //余额支付
    @POST("api/account/v1/balancePaymend")
    fun balancePaymend(@Body balancePaymentRequest: BalancePaymentRequest): Observable<BaseResponse<String>>

    //余额支付
    @POST("api/account/v2/balancePaymend")
    fun balancePaymendV2(@Body balancePaymentRequest: BalancePaymentRequest): Observable<BaseResponse<BalancePaymendV2Response>>

    //余额支付
    @POST("api/account/v3/balancePaymend")
    fun balancePaymendV3(@Body balancePaymentRequest: BalancePaymentRequest): Observable<BaseResponse<BalancePaymendV2Response>>

    //余额支付完成
    @POST("api/account/v1/paymentComplete")
    fun paymentComplete(@Body paymentCompleteRequest: PaymentCompleteRequest): Observable<BaseResponse<String>>

    //校验有钱账户实名认证与身份证认证信息
    @POST("api/account/v1/checkIdentityCard")
    fun checkIdentityCard(@Body checkIdentityCardRequest: CheckIdentityCardRequest): Observable<BaseResponse<String>>

    //信鸽码储存入库
    @POST("api/mob/v1/collectMobCode")
    fun collectMobCode(@Body mobCode: CollectMobCodeRequest): Observable<BaseResponse<String>>

    //查询可支付的储值卡金额
    @POST("api/account/v1/queryPaymentAmount")
    fun queryPaymentAmount(@Body queryPaymentAmountRequest: QueryPaymentAmountRequest): Observable<BaseResponse<QueryPaymentAmountResponse>>

    //查询可支付的储值卡金额
    @POST("api/account/v3/queryPaymentAmount")
    fun queryPaymentAmountV3(@Body queryPaymentAmountRequest: QueryPaymentAmountRequest): Observable<BaseResponse<QueryPaymentAmountResponse>>

    //修改账户密码
    @POST("api/account/v1/modifyAccountPwd")
    fun modifyAccountPwd(@Body modifyAccountPwdRequest: ModifyAccountPwdRequest): Observable<BaseResponse<String>>

    //检测账户是否设置密码
    @GET("api/goods/v1/checkIsSetPayPwd")
    fun checkIsSetPayPwd(@Query("accountNo") accountNo: String): Observable<BaseResponse<Boolean>>

    //忘记密码
    @POST("api/account/v1/forgetAccountPwd")
    fun forgetAccountPwd(@Body forgetAccountPwdRequest: ForgetAccountPwdRequest): Observable<BaseResponse<String>>

    //发送绑卡验证码
    @GET("api/goods/v1/sendBandCardCode")
    fun sendBandCardCode(@Query("mobile") mobile: String): Observable<BaseResponse<SendBandCardCodeRespnse>>

    //创建我的报价
    @POST("api/quotes/v1/createQuote")
    fun createQuote(@Body createQuoteParms: CreateQuoteParms): Observable<BaseResponse<String>>

    //查询我的报价
    @GET("api/quotes/v1/queryQuotes")
    fun queryQuotes(@Query("userCode") userCode: String): Observable<BaseResponse<List<MyOfferItemModel>>>

    //判断用户是否设置密码
    @GET("api/user/v1/checkUserHasPassword")
    fun checkUserHasPassword(@Query("userCode") userCode: String?): Observable<BaseResponse<Boolean>>

    //创建订阅
    @POST("api/dypls/v1/createSubscription")
    fun createSubscription(@Body createSubscriptionRequest: CreateSubscriptionRequest): Observable<BaseResponse<CreateSubscriptionResponse>>

    //查询
    @POST("api/dypls/v1/querySubscription")
    fun querySubscription(@Body querySubscriptionRequest: QuerySubscriptionRequest): Observable<BaseResponse<CreateSubscriptionResponse>>

    //判断货源是否可抢
    @GET("api/user/v1/logout")
    fun checkGoodStatus(@Query("id") id: Long): Observable<BaseResponse<GoodsListModel>>

    //注销用户
    @GET("api/user/v1/logOffUser")
    fun logOffUser(@Query("userCode") userCode: String?): Observable<BaseResponse<String>>

    //查询可用权益卡列表
    @POST("api/user/equity/v1/queryUserEquityCard")
    fun queryUserEquityCard(
            @Body userEquityInfoRequest: UserEquityInfoRequest,
            @Header("url_name") url_name: String = Config.BASE_URL_COUPON
    ): Observable<BaseResponse<UserEquityCardResponse>>

    //权益卡摇号
    @POST("api/activity/v1/prizeCash")
    fun prizeCash(
            @Body prizeCashRequest: PrizeCashRequest,
            @Header("url_name") url_name: String = Config.BASE_URL_COUPON
    ): Observable<BaseResponse<String>>

    //权益卡选择支付,更新权益订单状态
    @POST("api/user/equity/v1/paymentComplete")
    fun equityPaymentComplete(
            @Body equityPaymentCompleteRequest: EquityPaymentCompleteRequest,
            @Header("url_name") url_name: String = Config.BASE_URL_COUPON
    ): Observable<BaseResponse<String>>

    //权益卡余额支付
    @POST("api/user/equity/v1/balancePaymend")
    fun balancePaymend(
            @Body cardBalancePaymendRequest: CardBalancePaymendRequest,
            @Header("url_name") url_name: String = Config.BASE_URL_COUPON
    ): Observable<BaseResponse<String>>

    //购买权益卡
    @POST("api/user/equity/v1/purchaseCard")
    fun purchaseCard(
            @Body purchaseCardRequest: PurchaseCardRequest,
            @Header("url_name") url_name: String = Config.BASE_URL_COUPON
    ): Observable<BaseResponse<PurchaseCardResponse>>

    //查询待支付的权益订单详情
    @POST("api/user/equity/v1/queryUserEquityInfo")
    fun queryUserEquityInfo(
            @Body userEquityInfoRequest: UserEquityInfoRequest,
            @Header("url_name") url_name: String = Config.BASE_URL_COUPON
    ): Observable<BaseResponse<UserEquityInfoResponse>>

    //查询储值卡
    @POST("api/equity/v1/queryCardList")
    fun queryCardList(
            @Body cardRequest: CardRequest,
            @Header("url_name") url_name: String = Config.BASE_URL_COUPON
    ): Observable<BaseResponse<CardResponseModel>>

    //权益卡待支付单
    @POST("api/user/equity/v1/checkedUserCard")
    fun checkedUserCard(
            @Header("url_name") url_name: String = Config.BASE_URL_COUPON
    ): Observable<BaseResponse<CheckedUserCardResponse>>

    //查询是否能参与摇号
    @GET("api/activity/v1/getUserWinPrizeRecode")
    fun getUserWinPrizeRecode(
            @Query("activityId") activityId: Long?,
            @Header("url_name") url_name: String = Config.BASE_URL_COUPON
    ): Observable<BaseResponse<UserWinPrizeRecordResponse>>

    //获取活动信息
    @GET("api/activity/v1/getActivityInfo")
    fun getActivityInfo(
            @Header("url_name") url_name: String = Config.BASE_URL_COUPON
    ): Observable<BaseResponse<ActivityInfoResponse>>

    // =================================承运人业务接口=============================
    //查询车队信息
    @GET("api/fleet/v1/queryFleetInfoByMobile")
    fun getCarCaptainInfo(
            @Query("vehicleMobile") mobile: String,
            @Header("url_name") url_name: String = Config.BASE_URL_CARRIER_
    ): Observable<BaseResponse<CarCaptainModel>>

    //查询车辆
    @POST("api/vehicle/v1/queryVehicle")
    fun queryVehicle(
            @Body queryVehicleModel: QueryVehicleModel,
            @Header("url_name") url_name: String = Config.BASE_URL_CARRIER_
    ): Observable<BaseResponse<List<CarInfoRecords>>>

    //查询车辆列表
    @POST("api/vehicle/v1/queryVehicleListByPage")
    fun getCarList(
            @Body carListReqModel: CarListReqModel,
            @Header("url_name") url_name: String = Config.BASE_URL_CARRIER_
    ): Observable<BaseResponse<CarListRespModel>>

    //查询运输订单列表
    @POST("api/driver/v3/queryDriverOrder")
    fun queryTransportOrderList(
            @Body waybillReqParams: TransportOrderListReqModel
    ): Observable<BaseResponse<WaybillListResModel>>

    //获取运输订单详情
    @GET("api/transport/order/v1/getTransportOrderDetail")
    fun getTransportOrderDetail(
            @Query("id") id: Int,
            @Header("url_name") url_name: String = Config.BASE_URL_CARRIER_
    ): Observable<BaseResponse<WaybillDetailModel>>

    //取消运输单
    @POST("api/transport/order/v1/cancelTransportOrder")
    fun cancelTransportOrder(
            @Body cancelInfo: CancelTransportOrderModel,
            @Header("url_name") url_name: String = Config.BASE_URL_CARRIER_
    ): Observable<BaseResponse<String>>

    //确认接单
    @POST("api/transport/order/v1/acceptOrder")
    fun acceptWaybill(
            @Body arrivalModel: ArrivalModel,
            @Header("url_name") url_name: String = Config.BASE_URL_CARRIER_
    ): Observable<BaseResponse<String>>

    //到达并签到
    @POST("api/transport/order/v1/arrivalAndSignIn")
    fun arrivalAndSignIn(
            @Body arrivalModel: ArrivalModel,
            @Header("url_name") url_name: String = Config.BASE_URL_CARRIER_
    ): Observable<BaseResponse<String>>

    //司机预计到达时间
    @POST("api/driver/v3/driverEstimatedArrival")
    fun driverEstimatedArrival(
            @Body arriveModle: MsgArriveTimeModle,
            @Header("url_name") url_name: String = Config.BASE_URL_CARRIER_
    ): Observable<BaseResponse<String>>

    //完成卸货
    @POST("api/transport/order/v1/finishUnloading")
    fun finishUnloading(
            @Body unloadModel: UnloadModel,
            @Header("url_name") url_name: String = Config.BASE_URL_CARRIER_
    ): Observable<BaseResponse<String>>

    //确认送达
    @POST("api/transport/order/v1/confirmDelivery")
    fun confirmDelivery(
            @Body arrivalModel: ArrivalModel,
            @Header("url_name") url_name: String = Config.BASE_URL_CARRIER_
    ): Observable<BaseResponse<String>>

    //提货并发运
    @POST("api/transport/order/v1/pickUpAndShipment")
    fun pickUpAndShipment(
            @Body shipmentModel: ShipmentModel,
            @Header("url_name") url_name: String = Config.BASE_URL_CARRIER_
    ): Observable<BaseResponse<String>>

    //新增车辆信息
    @POST("api/vehicle/v1/createVehicle")
    fun addNewCarInfo(
            @Body carInfoRecords: CarInfoRecords,
            @Header("url_name") url_name: String = Config.BASE_URL_CARRIER_
    ): Observable<BaseResponse<String>>

    //更新车辆信息
    @POST("api/vehicle/v1/updateVehicle")
    fun updateVehicle(
            @Body carInfoRecords: CarInfoRecords,
            @Header("url_name") url_name: String = Config.BASE_URL_CARRIER_
    ): Observable<BaseResponse<String>>

    //删除车辆
    @GET("api/lucky/app/vehicle/v1/cancelBindVehicel")
    fun deleteVehicle(
            @Query("id") id: Int,
            @Header("url_name") url_name: String = Config.BASE_URL_CARRIER_
    ): Observable<BaseResponse<String>>

    //获取司机信息
    @GET("api/driver/v1/getDriverInfoById")
    fun getDriverInfoById(
            @Query("id") id: Int,
            @Header("url_name") url_name: String = Config.BASE_URL_CARRIER_
    ): Observable<BaseResponse<DriverDetailInfoModel>>

    //查询司机列表
    @POST("api/driver/v1/queryDriverAppList")
    fun getDriverList(
            @Body driverReqModel: DriverReqModel,
            @Header("url_name") url_name: String = Config.BASE_URL_CARRIER_
    ): Observable<BaseResponse<DriverResModel>>

    //新增司机信息
    @POST("api/lucky/app/driver/v1/insertDriverInfo")
    fun addNewDriverInfo(
            @Body driverDetailInfoModel: DriverDetailInfoModel,
            @Header("url_name") url_name: String = Config.BASE_URL_CARRIER_
    ): Observable<BaseResponse<String>>

    //更改司机信息
    @POST("api/lucky/app/driver/v1/updateDriverInfo")
    fun carrierUpdateDriverInfo(
            @Body driverDetailInfoModel: DriverDetailInfoModel,
            @Header("url_name") url_name: String = Config.BASE_URL_CARRIER_
    ): Observable<BaseResponse<String>>

    /**
     * Fetches a page of the carrier's logistics orders by posting the request model as the body,
     * with url_name defaulting to the carrier base constant. The result arrives as
     * CarrierOrderListModel inside BaseResponse. The detail call below takes the group and order
     * number, so callers that open an order from this list have to supply both values.
     */
    @POST("api/lucky/app/logisticsOrder/v1/query")
    fun getCarrierOrderList(
            @Body carrierOrderListModelReq: CarrierOrderListModelReq,
            @Header("url_name") url_name: String = Config.BASE_URL_CARRIER_
    ): Observable<BaseResponse<CarrierOrderListModel>>

    @GET("api/lucky/app/logisticsOrder/v1/detailByNo/{group}/{no}")
    fun getCarrierOrderDetail(
            @Path("group") group: String,
            @Path("no") no: String,
            @Header("url_name") url_name: String = Config.BASE_URL_CARRIER_
    ): Observable<BaseResponse<CarrierOrderDetailModel>>

    //司机获取场站信息
    @GET("api/lucky/station/v1/queryStationInfoByMobile")
    fun getQueryStationInfo(
            @Query("vehicleMobile") mobile: String,
            @Header("url_name") url_name: String = Config.BASE_URL_CARRIER_
    ): Observable<BaseResponse<QueryStationInfo>>

    //司机获取承运商信息
    @GET("api/carrier/v1/queryCarrierInfoByMobile")
    fun getCarrierInfo(
            @Query("vehicleMobile") mobile: String,
            @Header("url_name") url_name: String = Config.BASE_URL_CARRIER_
    ): Observable<BaseResponse<CarrierUserInfoModel>>

    /**
     * sdk数据上传接口
     * @param sdkLogModel sdk日志请求
     */
    @POST("api/driver/v4/createSdkLog")
    fun createSdkLog(
            @Body sdkLogModel: JTBSdkLogModel
    ): Observable<BaseResponse<String>>

    //车辆信息扫描
    @POST("api/mercury/v1/vehicleOcr")
    fun vehicleOcr(
            @Body vehicleOcrRequest: VehicleOcrRequest,
            @Header("url_name") url_name: String = Config.BASE_URL_OCR
    ): Observable<BaseResponse<VehicleOcrResponse>>

    //执驾证信息扫描
    @POST("api/mercury/v1/licenseOcr")
    fun licenseOcr(
            @Body lincenseOcrRequest: LincenseOcrRequest,
            @Header("url_name") url_name: String = Config.BASE_URL_OCR
    ): Observable<BaseResponse<LincenseOcrResponse>>

    //身份证信息扫描
    @POST("api/mercury/v1/idCardOcr")
    fun idCardOcr(
            @Body vehicleOcrRequest: VehicleOcrRequest,
            @Header("url_name") url_name: String = Config.BASE_URL_OCR
    ): Observable<BaseResponse<IDCordOcrModel>>

    //银行卡信息扫描
    @POST("api/mercury/v1/bankCardOcr")
    fun bankCardOcr(
            @Body vehicleOcrRequest: BackCardRes,
            @Header("url_name") url_name: String = Config.BASE_URL_OCR
    ): Observable<BaseResponse<BackCardModel>>

    //添加常用地址
    @POST("api/frequently/v1/insertAddress")
    fun insertAddress(
            @Body routeModel: RouteModel
    ): Observable<BaseResponse<String>>

    //删除常用地址
    @GET("api/frequently/v1/deleteAddress")
    fun deleteAddress(
            @Query("id") id: Int
    ): Observable<BaseResponse<String>>

    //更新常用地址
    @POST("api/frequently/v1/updateAddress")
    fun updateAddress(
            @Body routeModel: RouteModel
    ): Observable<BaseResponse<String>>

    //查找常用地址
    @GET("api/frequently/v1/queryAddress")
    fun queryAddress(
            @Query("userCode") userCode: String?
    ): Observable<BaseResponse<List<RouteModel>>>

    //获取省市区地址列表
    @GET("api/address/v2/getAndroidAddress")
    fun getAndroidAddressV2(): Observable<BaseResponse<ArrayList<JsonBean>>>

    //更新订单状态
    @POST("api/lucky/app/logisticsOrder/v1/updateStatus")
    fun carrierUpdateOrderStatus(
            @Body updateOrderModel: UpdateOrderModel,
            @Header("url_name") url_name: String = Config.BASE_URL_CARRIER_
    ): Observable<BaseResponse<String>>

    //承运人接单操作
    @POST("api/logistics/order/v1/accept")
    fun carrieracceptOrderStatus(
            @Body updateOrderModel: UpdateOrderModel,
            @Header("url_name") url_name: String = Config.BASE_URL_CARRIER_
    ): Observable<BaseResponse<String>>

    //创建运输单附件
    @POST("api/transport/order/v1/createTransportOrderAttachment")
    fun createTransportOrderAttachment(
            @Body attachmentModel: AttachmentModel,
            @Header("url_name") url_name: String = Config.BASE_URL_CARRIER_
    ): Observable<BaseResponse<String>>

    //创建电子合同
    @POST("api/contract/driver/v1/createContract")
    fun createContract(
            @Body createContractRequest: CreateContractRequest
    ): Observable<BaseResponse<CreateContractModel>>

    //电子合同回调
    @POST("api/contract/driver/v1/contractCallBack")
    fun contractCallBack(
            @Body contractCallBackRequest: ContractCallBackRequest
    ): Observable<BaseResponse<String>>

    //获取电子签约链接
    @GET("api/contract/v1/getSignFlowUrl/{flowId}/{mobile}/{clientType}")
    fun getSignFlowUrl(
            @Path("flowId") flowId: String,
            @Path("mobile") mobile: String,
            @Path("clientType") clientType: String,
            @Header("url_name") url_name: String = Config.BASE_URL_CARRIER_
    ): Observable<BaseResponse<SignFlowUrlModel>>

    //查询合同列表
    @POST("api/contract/v1/queryContractPageByCarrierCode")
    fun getContractList(
            @Body contractListParms: ContractListParms,
            @Header("url_name") url_name: String = Config.BASE_URL_CARRIER_
    ): Observable<BaseResponse<ContractListModel>>

    //查询司机合同列表
    @POST("api/driver/v3/queryDriverContract")
    fun queryDriverContract(
            @Body driverInfo: DriverContractListParms
    ): Observable<BaseResponse<ContractListModel>>

    //获取车辆详情
    @GET("api/vehicle/v1/getVehicleDetail")
    fun getCarDetail(
            @Query("id") id: Int,
            @Header("url_name") url_name: String = Config.BASE_URL_CARRIER_
    ): Observable<BaseResponse<CarInfoRecords>>

    //承运商查询司机是否存在
    @POST("api/driver/v1/queryDriver")
    fun queryDriver(
            @Body queryDriverModel: QueryDriverModel,
            @Header("url_name") url_name: String = Config.BASE_URL_CARRIER_
    ): Observable<BaseResponse<List<DriverInofListModel>>>

    //司机解绑车辆
    @GET("api/driver/v1/cancelBindDriver")
    fun cancelBindDrive(
            @Query("id") id: Int,
            @Header("url_name") url_name: String = Config.BASE_URL_CARRIER_
    ): Observable<BaseResponse<String>>

    //车辆身份校验
    @POST("api/driver/v1/verify/vehicleCheck")
    fun vehicleCheck(
            @Body vehicleCheckRequest: VehicleCheckRequest
    ): Observable<BaseResponse<String>>

    //驾驶证校验
    @POST("api/driver/v1/verify/verifyWithDriverLicense")
    fun verifyWithDriverLicense(
            @Body verifyWithDriverLicenseRequest: VerifyWithDriverLicenseRequest
    ): Observable<BaseResponse<String>>

    //查询运输单支付信息
    @GET("api/carrier/account/v1/getTransportOrderPayById")
    fun getTransportOrderPayById(@Query("id") id: Int): Observable<BaseResponse<WaybillPayModel>>

    //到发地服务费支付接口
    @POST("api/carrier/account/v1/carrierBalancePay")
    fun carrierBalancePay(@Body carrierPayInfoFeeModel: CarrierBalancePayModel): Observable<BaseResponse<String>>

    //支付完成通知
    @POST("api/carrier/account/v1/carrierPayComplete")
    fun carrierPayComplete(@Body carrierPayInfoFeeModel: PayCompleteModel): Observable<BaseResponse<String>>

    //后端请求微信支付接口获取到的平台单号
    @POST("api/carrier/account/v1/carrierRechargeToAccount")
    fun carrierRechargeToAccount(@Body carrierPayInfoFeeModel: CarrierPayInfoFeeModel): Observable<BaseResponse<CarrierWxPayModel>>

    //查询运营环节
    @GET("api/driver/v3/getDriverOrderNotice")
    fun getDriverOrderNotice(
            @Query("driverUserCode") driverUserCode: String,
            @Header("url_name") url_name: String = Config.BASE_URL_CARRIER_
    ): Observable<BaseResponse<List<WaybillTrackMsgModel>>>

    //查询货源列表
    @POST("api/goods/enquiry/v1//queryGoodsListByPageApp")
    fun queryGoodsListByPage(@Body inquiryGoodsParms: InquiryGoodsParms): Observable<BaseResponse<InquiryGoodsListModel>>

    //查询货源详情
    @GET("api/goods/enquiry/v1/getGoodsDetailApp")
    fun getGoodsDetail(@Query("id") driverUserCode: Int): Observable<BaseResponse<InquiryGoodsDetailModel>>

    //指派司机出车
    @POST("api/lucky/app/transport/v1/createTransportOrder")
    fun orderSendCar(
            @Body updateOrderModel: WaybillSendCarModel,
            @Header("url_name") url_name: String = Config.BASE_URL_CARRIER_
    ): Observable<BaseResponse<String>>

    //承运人注销账户
    @FormUrlEncoded
    @POST("api/lucky/app/v1/applyLogoff")
    fun applyLogout(
            @Field("driverCode") driverCode: String,
            @Header("url_name") url_name: String = Config.BASE_URL_CARRIER_
    ): Observable<BaseResponse<String>>

    //装货扫码签到时间（到发地）
    @FormUrlEncoded
    @POST("api/driver/v3/order/loadingSignIn")
    fun loadingSignTimeV3(@Field("orderNo") orderNo: String?): Observable<BaseResponse<String>>

    //装货扫码签到时间（到发地）
    @FormUrlEncoded
    @POST("api/driver/v1/order/loadingSignIn")
    fun loadingSignTime(@Field("orderNo") orderNo: String?): Observable<BaseResponse<String>>

    //卸货扫码确认时间(到发地)
    @FormUrlEncoded
    @POST("api/driver/v3/order/unloadingSignIn")
    fun unloadingSignInV3(@Field("orderNo") orderNo: String?): Observable<BaseResponse<String>>

    //卸货扫码确认时间(到发地)
    @FormUrlEncoded
    @POST("api/driver/v1/order/unloadingSignIn")
    fun unloadingSignIn(@Field("orderNo") orderNo: String?): Observable<BaseResponse<String>>

    //更新状态（到发地）
    @FormUrlEncoded
    @POST("api/driver/v1/order/changeStatus")
    fun changeStatus(
            @Field("orderNo") orderNo: String?,
            @Field("orderStatus") orderStatus: String
    ): Observable<BaseResponse<String>>

    //上传驾驶证或行驶证凭证(到发地)
    @FormUrlEncoded
    @POST("api/driver/v1/order/cancelPhoto")
    fun cancelPhoto(
            @Field("photo") photo: String
    ): Observable<BaseResponse<String>>

    //用户储值卡充值
    @POST("api/account/v1/cardPayRechargeToAccount")
    fun cardPayRechargeToAccount(@Body cardPayRechargeToAccountRequest: CardPayRechargeToAccountRequest): Observable<BaseResponse<String>>

    // The other version's endpoints (api.ApiService), where none of the above fits.

    //账户信息(资金账户)
    @GET("api/account/v2/queryAllInfo")
    fun queryAllInfo(): Observable<BaseResponse<AllInfoModel>>

    //开通资金账户
    @POST("api/account/v2/createCapitalAccount")
    fun createCapitalAccount(@Body createRequest: CreateCapitalAccountRequest): Observable<BaseResponse<Any>>

    //修改资金账户(绑定银行卡)
    @POST("api/account/v2/updateCapitalAccount")
    fun updateCapitalAccount(@Body updateRequest: UpdateCapitalAccountRequest): Observable<BaseResponse<String>>

    //资金账户绑定的银行卡
    @GET("api/account/v2/getAccountBankList")
    fun getAccountBankList(@Query("userCode") userCode: String): Observable<BaseResponse<MutableList<AccountBankListResponse>>>

    //可选银行列表
    @GET("api/account/v2/queryBankCardList")
    fun queryBankCardList(): Observable<BaseResponse<MutableList<MineBankCardSelectBean>>>

    //账户余额
    @GET("api/account/v2/queryAccountBalance")
    fun queryAccountBalanceRebuild(@Query("userCode") userCode: String): Observable<BaseResponse<QueryAccountBalanceResponseRebuild>>

    //账户是否已认证
    @GET("api/account/v2/checkAuth")
    fun checkAuth(@Query("accCode") accCode: String): Observable<BaseResponse<Boolean>>

    //资金流水
    @POST("api/account/v2/queryAccountFlow")
    fun queryAccountFlow(@Body queryRequest: QueryAccountFlowRequest): Observable<BaseResponse<QueryAccountFlowResponse>>

    //交易明细
    @POST("api/account/v2/queryTransactionDetail")
    fun queryTransactionDetail(
            @Body request: TransactionListRequestBean,
            @Query("tradeType") tradeType: String
    ): Observable<BaseResponse<TransactionListDetailBeans>>

    //交易明细分类
    @GET("api/account/v2/queryTransactionTabList")
    fun queryTransactionTabList(): Observable<BaseResponse<MutableList<TransactionTabListBean>>>

    //提现
    @POST("api/account/v2/cashWithdrawal")
    fun cashWithdrawal(@Body cashWithdrawalRequest: CashWithdrawalRequest): Observable<BaseResponse<String>>

    //资金账户验证码
    @GET("api/account/v2/sendVerificationCode")
    fun sendAccountVerificationCode(@Query("type") type: String): Observable<BaseResponse<SendVerificationCodeModelRebuild>>

    //修改交易密码是否需要原密码
    @GET("api/account/v2/queryPasswordRequired")
    fun queryPasswordRequired(@Query("accCode") accCode: String): Observable<BaseResponse<Boolean>>

    //修改交易密码
    @POST("api/account/v2/modifyPassword")
    fun modifyPasswordRebuild(@Body request: ModifyPasswordRebuildRequest): Observable<BaseResponse<String>>

    //设置交易密码
    @POST("api/account/v2/setAccountPassword")
    fun setAccountPassword(@Body request: SetAccountPwdRebuildRequest): Observable<BaseResponse<String>>

    //运费代收人(替换司机)列表
    @GET("api/driver/v1/freightReceiver/queryReplaceDriverList")
    fun queryReplaceDriverList(@Query("userCode") userCode: String): Observable<BaseResponse<MutableList<ReplaceDriverResponse>>>

    //按手机号查询可选代收人
    @GET("api/driver/v1/freightReceiver/queryReceiverList")
    fun queryReceiverList(@Query("mobile") mobile: String): Observable<BaseResponse<MutableList<ReceiverListResponse>>>

    //添加运费代收人
    @POST("api/driver/v1/freightReceiver/add")
    fun addFreightReceiver(@Body addReceiverRequest: AddReceiverRequest): Observable<BaseResponse<String>>

    //删除运费代收人
    @GET("api/driver/v1/freightReceiver/delete")
    fun deleteFreightReceiver(@Query("id") id: String): Observable<BaseResponse<String>>

    //代收人车辆信息
    @GET("api/driver/v1/freightReceiver/getFreighter")
    fun getFreighter(@Query("type") type: String, @Query("code") code: String): Observable<BaseResponse<GetFreighterResponse>>

    //同意代收(更新状态)
    @GET("api/driver/v1/freightReceiver/agree")
    fun agreeReplace(@Query("id") id: Int): Observable<BaseResponse<String>>

    //拒绝代收
    @GET("api/driver/v1/freightReceiver/refuse")
    fun refuseReplace(@Query("id") id: Int): Observable<BaseResponse<String>>

    //代收协议签署链接
    @GET("api/contract/v1/getContractUrl")
    fun getContractUrl(
            @Query("contractNo") contractNo: String,
            @Header("url_name") url_name: String = Config.BASE_URL_CARRIER_
    ): Observable<BaseResponse<String>>

    //运输单需签署的协议
    @GET("api/contract/v1/queryContractListByTransportOrderNo")
    fun queryTransportOrderContracts(
            @Query("transportOrderNo") transportOrderNo: String,
            @Header("url_name") url_name: String = Config.BASE_URL_CARRIER_
    ): Observable<BaseResponse<MutableList<ContractModel>>>

    //我的评价
    @POST("api/driver/v1/evaluate/query")
    fun queryMyEvaluate(@Body requestModel: MyEvaluateRequestModel): Observable<BaseResponse<MutableList<MyEvaluateResponseModel>>>

    //运费收款确认详情
    @GET("api/transport/order/v1/getConfirmationCollection")
    fun getConfirmationCollection(
            @Query("orderId") orderId: String,
            @Header("url_name") url_name: String = Config.BASE_URL_CARRIER_
    ): Observable<BaseResponse<OrderConfirmationCollectionModel>>

    //运费收款确认
    @POST("api/transport/order/v1/confirmCollection")
    fun confirmCollection(
            @Body confirmRequestModel: ConfirmRequestModel,
            @Header("url_name") url_name: String = Config.BASE_URL_CARRIER_
    ): Observable<BaseResponse<SendVerificationCodeModel>>

    //轨迹校验
    @POST("api/transport/order/v1/calculateTrajectory")
    fun calculateTrajectory(
            @Body calculateTrajectoryRequest: CalculateTrajectoryRequest,
            @Header("url_name") url_name: String = Config.BASE_URL_CARRIER_
    ): Observable<BaseResponse<Boolean>>

    //扫码的订单详情
    @POST("api/transport/order/v1/scan/detail")
    fun getScanOrderDetails(
            @Body scanOrderDetailsRequest: ScanOrderDetailsRequest,
            @Header("url_name") url_name: String = Config.BASE_URL_CARRIER_
    ): Observable<BaseResponse<ScanOrderDetailsBean>>

    //扫码接单
    @POST("api/transport/order/v1/scan/receive")
    fun receiveScanOrder(
            @Body scanOrderReceivingRequest: ScanOrderReceivingRequest,
            @Header("url_name") url_name: String = Config.BASE_URL_CARRIER_
    ): Observable<BaseResponse<ScanOrderReceivingSuccessBean>>

    //切换用户类型
    @POST("api/user/v1/changeUserType")
    fun changeUserType(@Body changeUserTypeModel: ChangeUserTypeModel): Observable<BaseResponse<String>>

    //修改登录密码
    @POST("api/lucky/app/login/v1/updatePassword")
    fun updateLoginPassword(
            @Body request: UpdateLoginPasswordRequest,
            @Header("url_name") url_name: String = Config.BASE_URL_CARRIER_
    ): Observable<BaseResponse<String>>

    //修改登录密码验证码
    @GET("api/lucky/app/login/v1/sendUpdatePasswordCode")
    fun sendUpdateLoginPwdCode(
            @Query("mobile") mobile: String,
            @Header("url_name") url_name: String = Config.BASE_URL_CARRIER_
    ): Observable<BaseResponse<SendVerificationCodeUpdateLoginPwdModel>>
}
