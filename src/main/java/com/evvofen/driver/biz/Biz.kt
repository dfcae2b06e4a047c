/*
 * Turns each server request into a one-line method: it builds the call through api and passes it
 * to the common library's execute along with the caller's subscriber and lifecycle provider. Biz
 * has no fields, so it keeps no data between calls. The only pieces its methods share are api and
 * execute, and it enforces no call order. Every method returns Unit, and the typed payload reaches
 * the caller only through the KhaosResponseSubscriber whose type argument names it. That payload
 * can be a plain String, a model or a list. Parameter order differs from method to method, but
 * execute is always called with the call first, then the subscriber, then the provider.
 */
package com.evvofen.driver.biz

import com.evvofen.commonlibrary.ext.execute
import com.evvofen.driver.KhaosResponseSubscriber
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
import com.trello.rxlifecycle2.LifecycleProvider

import okhttp3.MultipartBody

/**
 * As a Kotlin object it has exactly one instance, reached as Biz.method(...). With no fields,
 * there is nothing to initialise before the first call and nothing to reset between screens.
 */
object Biz {


    /**
     * Sends the caller's RegisterParamModel unchanged and reports only a String. smsLogin takes
     * the same model type but answers with a LoginInfoModel instead.
     */
    fun register(
        registerParamModel: RegisterParamModel,
        provider: LifecycleProvider<*>,
        subscriber: KhaosResponseSubscriber<String>
    ) {
        // execute receives subscriber before provider, the reverse of this method's parameter
        // list. Keep that order when adding methods, since every method here passes them that way.
        execute(api.register(registerParamModel), subscriber, provider)
    }

    /**
     * Calls api.sendVerificationCode for the given mobile. sendLoginCode and sendLoginMsg have the
     * same String-in, SendVerificationCodeModel-out shape, so mixing up the three still compiles;
     * only the endpoint tells them apart.
     */
    fun sendVerificationCodeModel(
        mobile: String,
        provider: LifecycleProvider<*>,
        subscriber: KhaosResponseSubscriber<SendVerificationCodeModel>
    ) {
        execute(api.sendVerificationCode(mobile), subscriber, provider)
    }

    fun sendLoginCode(
        mobile: String,
        provider: LifecycleProvider<*>,
        subscriber: KhaosResponseSubscriber<SendVerificationCodeModel>
    ) {
        execute(api.sendLoginCode(mobile), subscriber, provider)
    }

    /**
     * Goes through api.loginnew, not a method called login. It delivers the same LoginInfoModel
     * type as smsLogin, so one subscriber type can handle both sign-in routes.
     */
    fun login(
        loginParamModel: LoginParamModel,
        provider: LifecycleProvider<*>,
        subscriber: KhaosResponseSubscriber<LoginInfoModel>
    ) {
        execute(api.loginnew(loginParamModel), subscriber, provider)
    }

    /**
     * Takes no request data at all. Which account the call applies to is decided by what api
     * sends, not by any argument here.
     */
    fun logout(
        provider: LifecycleProvider<*>,
        subscriber: KhaosResponseSubscriber<String>
    ) {
        execute(api.logout(), subscriber, provider)
    }

    /**
     * searchGoods and searchGoodsV3 have the same parameters and the same GoodsListModel result
     * and differ only in the api endpoint. Switching a caller from one to the other therefore
     * needs no other change.
     */
    fun searchGoods(
        goodsListParam: GoodsListParamModel,
        provider: LifecycleProvider<*>,
        subscriber: KhaosResponseSubscriber<GoodsListModel>
    ) {
        execute(api.searchGoods(goodsListParam), subscriber, provider)
    }

    fun searchGoodsV3(
        goodsListParam: GoodsListParamModel,
        provider: LifecycleProvider<*>,
        subscriber: KhaosResponseSubscriber<GoodsListModel>
    ) {
        execute(api.searchGoodsV3(goodsListParam), subscriber, provider)
    }

    /**
     * Looks up one goods entry by a Long id but delivers a GoodsListModel, the same type the two
     * search methods return.
     */
    fun checkGoodStatus(
        id: Long,
        provider: LifecycleProvider<*>,
        subscriber: KhaosResponseSubscriber<GoodsListModel>
    ) {
        execute(api.checkGoodStatus(id), subscriber, provider)
    }

    /**
     * Forwards to api.goodsDetail. The id is a nullable String and is not checked here, so a null
     * reaches api unchanged. Contrast getGoodsDetail further down, which takes a non-null Int.
     */
    fun goodDetails(
        id: String?,
        provider: LifecycleProvider<*>,
        subscriber: KhaosResponseSubscriber<GoodsRecordModel>
    ) {
        execute(api.goodsDetail(id), subscriber, provider)
    }

    fun queryOrders(
        orderListParamModel: OrderListParamModel,
        provider: LifecycleProvider<*>,
        subscriber: KhaosResponseSubscriber<OrderListModel>
    ) {
        execute(api.queryOrders(orderListParamModel), subscriber, provider)
    }

    /**
     * goodsId is a String here and in grabbingOrder, while checkGoodStatus takes a Long. A caller
     * holding the numeric form must convert it before calling.
     */
    fun apply(
        goodsId: String,
        provider: LifecycleProvider<*>,
        subscriber: KhaosResponseSubscriber<String>
    ) {
        execute(api.apply(goodsId), subscriber, provider)
    }

    fun recordsQuery(
        recordParamModel: RecordParamModel,
        provider: LifecycleProvider<*>,
        subscriber: KhaosResponseSubscriber<RecordsListModel>
    ) {
        execute(api.recordsQuery(recordParamModel), subscriber, provider)
    }

    /**
     * orderNo and orderStatus are both strings and go to api.changeStatus in that order. Swapping
     * them would still compile, so the order must be kept by hand. orderNo may be null and is
     * passed on unchecked.
     */
    fun changeStatus(
        orderNo: String?,
        orderStatus: String,
        provider: LifecycleProvider<*>,
        subscriber: KhaosResponseSubscriber<String>
    ) {
        execute(api.changeStatus(orderNo, orderStatus), subscriber, provider)
    }

    /**
     * Forwards to api.orderDetail. The nullable orderNo is not checked, and the detail arrives as
     * an OrderRecordModel.
     */
    fun orderDeatil(
        orderNo: String?,
        provider: LifecycleProvider<*>,
        subscriber: KhaosResponseSubscriber<OrderRecordModel>
    ) {
        execute(api.orderDetail(orderNo), subscriber, provider)
    }

    /**
     * Writes one event built by the caller. The matching read, queryOrderEventLog, delivers the
     * stored events as a List of OrderEventLogModel.
     */
    fun reportOrderEvent(
        reportOrderEventParamModel: ReportOrderEventParamModel,
        provider: LifecycleProvider<*>,
        subscriber: KhaosResponseSubscriber<String>
    ) {
        execute(
            api.reportOrderEvent(reportOrderEventParamModel),
            subscriber,
            provider
        )
    }

    /**
     * The caller builds the multipart part, and it may be null. It goes to api.upload without a
     * check, and the reply is typed as FileModel.
     */
    fun upload(
        file: MultipartBody.Part?,
        provider: LifecycleProvider<*>,
        subscriber: KhaosResponseSubscriber<FileModel>
    ) {
        execute(api.upload(file), subscriber, provider)
    }

    /**
     * userCode may be null and is forwarded unchecked. includeCar is passed through exactly as
     * given, and no default is applied here.
     */
    fun driverInfo(
        userCode: String?,
        includeCar: Boolean,
        provider: LifecycleProvider<*>,
        subscriber: KhaosResponseSubscriber<DriverInfoModel>
    ) {
        execute(api.driverInfo(userCode, includeCar), subscriber, provider)
    }

    /**
     * Same parameters and DriverInfoModel result as driverInfo; only the endpoint differs. A
     * caller can move between the two without touching its subscriber.
     */
    fun driverInfoV3(
        userCode: String?,
        includeCar: Boolean,
        provider: LifecycleProvider<*>,
        subscriber: KhaosResponseSubscriber<DriverInfoModel>
    ) {
        execute(api.driverInfoV3(userCode, includeCar), subscriber, provider)
    }

    /**
     * Takes a nullable model and forwards it unchecked. The reply is typed as DriverInfoModel, the
     * same type driverInfo delivers, rather than a bare String acknowledgement.
     */
    fun updateDriverInfo(
        driverInfo: DriverInfoParamModel?,
        provider: LifecycleProvider<*>,
        subscriber: KhaosResponseSubscriber<DriverInfoModel>
    ) {
        execute(api.updateDriverInfo(driverInfo), subscriber, provider)
    }

    /**
     * Mirror of updateDriverInfo with an identical signature, routed to the V3 endpoint instead.
     */
    fun updateDriverInfoV3(
        driverInfo: DriverInfoParamModel?,
        provider: LifecycleProvider<*>,
        subscriber: KhaosResponseSubscriber<DriverInfoModel>
    ) {
        execute(api.updateDriverInfoV3(driverInfo), subscriber, provider)
    }

    /**
     * The only order-event read here. It delivers a List, so the subscriber must cope with an
     * empty list as well as with events.
     */
    fun queryOrderEventLog(
        orderEventParamModel: OrderEventParamModel,
        provider: LifecycleProvider<*>,
        subscriber: KhaosResponseSubscriber<List<OrderEventLogModel>>
    ) {
        execute(api.queryOrderEventLog(orderEventParamModel), subscriber, provider)
    }

    /**
     * Sends no data beyond the plumbing. The result is a String acknowledgement.
     */
    fun approveSelf(
        provider: LifecycleProvider<*>,
        subscriber: KhaosResponseSubscriber<String>
    ) {
        execute(api.approveSelf(), subscriber, provider)
    }

    fun loadingSignTime(
        orderNo: String?,
        provider: LifecycleProvider<*>,
        subscriber: KhaosResponseSubscriber<String>
    ) {
        execute(api.loadingSignTime(orderNo), subscriber, provider)
    }

    /**
     * Identical in shape to loadingSignTime: a nullable order number in, a String out, no check on
     * null. Only the api endpoint differs.
     */
    fun loadingSignTimeV3(
        orderNo: String?,
        provider: LifecycleProvider<*>,
        subscriber: KhaosResponseSubscriber<String>
    ) {
        execute(api.loadingSignTimeV3(orderNo), subscriber, provider)
    }

    fun unloadingSignIn(
        orderNo: String?,
        provider: LifecycleProvider<*>,
        subscriber: KhaosResponseSubscriber<String>
    ) {
        execute(api.unloadingSignIn(orderNo), subscriber, provider)
    }

    /**
     * The V3 counterpart of unloadingSignIn, with the same nullable orderNo and String result.
     */
    fun unloadingSignInV3(
        orderNo: String?,
        provider: LifecycleProvider<*>,
        subscriber: KhaosResponseSubscriber<String>
    ) {
        execute(api.unloadingSignInV3(orderNo), subscriber, provider)
    }

    /**
     * findNewest and findHotUpgrade both take no arguments and both deliver ServerVersionModel, so
     * one subscriber type can handle either version check.
     */
    fun findNewest(
        provider: LifecycleProvider<*>,
        subscriber: KhaosResponseSubscriber<ServerVersionModel>
    ) {
        execute(api.findNewest(), subscriber, provider)
    }

    fun findHotUpgrade(
        provider: LifecycleProvider<*>,
        subscriber: KhaosResponseSubscriber<ServerVersionModel>
    ) {
        execute(api.findHotUpgrade(), subscriber, provider)
    }

    /**
     * Answers with a String rather than a Boolean, unlike checkUserHasPassword and
     * checkIsSetPayPwd. The caller has to read the text itself to get a yes or no.
     */
    fun isRegister(
        mobile: String,
        provider: LifecycleProvider<*>,
        subscriber: KhaosResponseSubscriber<String>
    ) {
        execute(api.isRegister(mobile), subscriber, provider)
    }

    /**
     * Reuses RegisterParamModel as its request but delivers LoginInfoModel, the same result type
     * as login, not the String that register returns.
     */
    fun smsLogin(
        registerParamModel: RegisterParamModel,
        provider: LifecycleProvider<*>,
        subscriber: KhaosResponseSubscriber<LoginInfoModel>
    ) {
        execute(api.smsLogin(registerParamModel), subscriber, provider)
    }

    /**
     * insertAddress and updateAddress both send a whole RouteModel. deleteAddress needs only an
     * Int id, and queryAddress returns the list for a nullable userCode.
     */
    fun insertAddress(
        routeModel: RouteModel,
        provider: LifecycleProvider<*>,
        subscriber: KhaosResponseSubscriber<String>
    ) {
        execute(api.insertAddress(routeModel), subscriber, provider)
    }

    fun queryAddress(
        userCode: String?,
        provider: LifecycleProvider<*>,
        subscriber: KhaosResponseSubscriber<List<RouteModel>>
    ) {
        execute(api.queryAddress(userCode), subscriber, provider)
    }

    fun updateAddress(
        routeModel: RouteModel,
        provider: LifecycleProvider<*>,
        subscriber: KhaosResponseSubscriber<String>
    ) {
        execute(api.updateAddress(routeModel), subscriber, provider)
    }

    fun deleteAddress(
        id: Int,
        provider: LifecycleProvider<*>,
        subscriber: KhaosResponseSubscriber<String>
    ) {
        execute(api.deleteAddress(id), subscriber, provider)
    }

    /**
     * photo is sent as a plain String. This method does not check its form.
     */
    fun cancelPhoto(
        photo: String,
        provider: LifecycleProvider<*>,
        subscriber: KhaosResponseSubscriber<String>
    ) {
        execute(api.cancelPhoto(photo), subscriber, provider)
    }

    fun grabbingOrder(
        goodsId: String,
        provider: LifecycleProvider<*>,
        subscriber: KhaosResponseSubscriber<String>
    ) {
        execute(api.grabbingOrder(goodsId), subscriber, provider)
    }

    /**
     * The reply is a GoodsPaymentModel rather than an acknowledgement, so the caller gets payment
     * data back from this request.
     */
    fun confirmApply(
        comFirmApplyRequest: ConfirmApplyRequest,
        provider: LifecycleProvider<*>,
        subscriber: KhaosResponseSubscriber<GoodsPaymentModel>
    ) {
        execute(api.confirmApply(comFirmApplyRequest), subscriber, provider)
    }

    /**
     * First of two paymentComplete overloads: it takes an order number and a Long card id. The
     * other takes a PaymentCompleteRequest. Kotlin picks the overload by argument types, so the
     * call site decides which endpoint variant runs.
     */
    fun paymentComplete(
        orderNo: String,
        cardId: Long,
        provider: LifecycleProvider<*>,
        subscriber: KhaosResponseSubscriber<String>
    ) {
        execute(api.paymentComplete(orderNo, cardId), subscriber, provider)
    }

    /**
     * Sends the caller's PayInfoRequest and delivers a PayInfoModel. Nothing is added to or taken
     * from the request here.
     */
    fun getPayInfo(
        payInfoRequest: PayInfoRequest,
        provider: LifecycleProvider<*>,
        subscriber: KhaosResponseSubscriber<PayInfoModel>
    ) {
        execute(api.getPayInfo(payInfoRequest), subscriber, provider)
    }

    fun queryCardList(
        cardRequest: CardRequest,
        provider: LifecycleProvider<*>,
        subscriber: KhaosResponseSubscriber<CardResponseModel>
    ) {
        execute(api.queryCardList(cardRequest), subscriber, provider)
    }

    /**
     * Delivers a PurchaseCardResponse. equityPaymentComplete below takes its own
     * EquityPaymentCompleteRequest, and nothing here links the two calls.
     */
    fun purchaseCard(
        purchaseCardRequest: PurchaseCardRequest,
        provider: LifecycleProvider<*>,
        subscriber: KhaosResponseSubscriber<PurchaseCardResponse>
    ) {
        execute(api.purchaseCard(purchaseCardRequest), subscriber, provider)
    }

    fun equityPaymentComplete(
        equityPaymentCompleteRequest: EquityPaymentCompleteRequest,
        provider: LifecycleProvider<*>,
        subscriber: KhaosResponseSubscriber<String>
    ) {
        execute(
            api.equityPaymentComplete(equityPaymentCompleteRequest),
            subscriber,
            provider
        )
    }

    /**
     * queryUserEquityInfo and queryUserEquityCard take the same UserEquityInfoRequest and differ
     * in endpoint and result type. One request object can be built once and used for both.
     */
    fun queryUserEquityInfo(
        userEquityInfoRequest: UserEquityInfoRequest,
        provider: LifecycleProvider<*>,
        subscriber: KhaosResponseSubscriber<UserEquityInfoResponse>
    ) {
        execute(
            api.queryUserEquityInfo(userEquityInfoRequest),
            subscriber,
            provider
        )
    }

    fun queryUserEquityCard(
        userEquityInfoRequest: UserEquityInfoRequest,
        provider: LifecycleProvider<*>,
        subscriber: KhaosResponseSubscriber<UserEquityCardResponse>
    ) {
        execute(
            api.queryUserEquityCard(userEquityInfoRequest),
            subscriber,
            provider
        )
    }

    /**
     * The result is typed as ArrayList, not List, so the subscriber gets a mutable list.
     * getAndroidAddressV2 has the same shape and differs only in endpoint.
     */
    fun getAndroidAddress(
        provider: LifecycleProvider<*>,
        subscriber: KhaosResponseSubscriber<ArrayList<JsonBean>>
    ) {
        execute(api.getAndroidAddress(), subscriber, provider)
    }

    fun getAndroidAddressV2(
        provider: LifecycleProvider<*>,
        subscriber: KhaosResponseSubscriber<ArrayList<JsonBean>>
    ) {
        execute(api.getAndroidAddressV2(), subscriber, provider)
    }

    /**
     * Takes no arguments and delivers a CheckedUserCardResponse chosen by the server.
     */
    fun checkedUserCard(
        provider: LifecycleProvider<*>,
        subscriber: KhaosResponseSubscriber<CheckedUserCardResponse>
    ) {
        execute(api.checkedUserCard(), subscriber, provider)
    }

    /**
     * Sends a UserOwnerInfo and expects only a String back.
     */
    fun insertKhUserLoginSta(
        userOwnerInfo: UserOwnerInfo,
        provider: LifecycleProvider<*>,
        subscriber: KhaosResponseSubscriber<String>
    ) {
        execute(api.insertKhUserLoginSta(userOwnerInfo), subscriber, provider)
    }

    /**
     * No arguments are sent, so which user is described depends entirely on what api attaches to
     * the request.
     */
    fun getLoginUserInfo(
        provider: LifecycleProvider<*>,
        subscriber: KhaosResponseSubscriber<GetLoginUserInfo>
    ) {
        execute(api.getLoginUserInfo(), subscriber, provider)
    }

    fun resetPassword(
        resetPasswordRequest: ResetPasswordRequest,
        provider: LifecycleProvider<*>,
        subscriber: KhaosResponseSubscriber<String>
    ) {
        execute(api.resetPassword(resetPasswordRequest), subscriber, provider)
    }

    //检测是否设置了密码
    fun checkUserHasPassword(
        userCode: String?,
        provider: LifecycleProvider<*>,
        subscriber: KhaosResponseSubscriber<Boolean>
    ) {
        // Delivers a Boolean. userCode may be null and is forwarded without a check.
        execute(api.checkUserHasPassword(userCode), subscriber, provider)
    }

    //注销用户
    fun logOffUser(
        userCode: String?,
        provider: LifecycleProvider<*>,
        subscriber: KhaosResponseSubscriber<String>
    ) {
        // Takes a nullable userCode with provider second. applyLogout further down takes a
        // non-null userCode with provider first, so the two are not interchangeable at call sites.
        execute(api.logOffUser(userCode), subscriber, provider)
    }

    //开通账户
    fun openAccount(
        openAccountRequest: OpenAccountRequest,
        provider: LifecycleProvider<*>,
        subscriber: KhaosResponseSubscriber<OpenAccountResponse>
    ) {
        // Delivers an OpenAccountResponse. The request model is passed through as built by the
        // caller.
        execute(api.openAccount(openAccountRequest), subscriber, provider)
    }

    //查询账户余额
    fun queryAccountBalance(
        queryAccountBalanceRequest: QueryAccountBalanceRequest,
        provider: LifecycleProvider<*>,
        subscriber: KhaosResponseSubscriber<QueryAccountBalanceResponse>
    ) {
        // Uses the same QueryAccountBalanceRequest as queryCapitalAccount, but delivers a
        // QueryAccountBalanceResponse instead of a QueryCapitalAccountResponse.
        execute(api.queryAccountBalance(queryAccountBalanceRequest), subscriber, provider)
    }

    //绑定银行卡
    fun bindBankCard(
        bindBankCardRequest: BindBankCardRequest,
        provider: LifecycleProvider<*>,
        subscriber: KhaosResponseSubscriber<String>
    ) {
        // Reports only a String. The reverse operation is unBindBankCard, which takes its own
        // UnBindBankCardRequest.
        execute(api.bindBankCard(bindBankCardRequest), subscriber, provider)
    }

    //查询资金账户
    fun queryCapitalAccount(
        queryAccountBalanceRequest: QueryAccountBalanceRequest,
        provider: LifecycleProvider<*>,
        subscriber: KhaosResponseSubscriber<QueryCapitalAccountResponse>
    ) {
        // Shares its request type with queryAccountBalance. Only the endpoint and the result model
        // differ.
        execute(api.queryCapitalAccount(queryAccountBalanceRequest), subscriber, provider)
    }

    //余额支付
    fun balancePaymendV2(
        balancePaymentRequest: BalancePaymentRequest,
        provider: LifecycleProvider<*>,
        subscriber: KhaosResponseSubscriber<BalancePaymendV2Response>
    ) {
        // balancePaymendV2 and balancePaymendV3 take the same BalancePaymentRequest and deliver
        // the same BalancePaymendV2Response. balancePaymend, without a suffix, takes a
        // CardBalancePaymendRequest and answers with a String.
        execute(api.balancePaymendV2(balancePaymentRequest), subscriber, provider)
    }

    fun balancePaymendV3(
        balancePaymentRequest: BalancePaymentRequest,
        provider: LifecycleProvider<*>,
        subscriber: KhaosResponseSubscriber<BalancePaymendV2Response>
    ) {
        // Same request and the same BalancePaymendV2Response result type as the V2 call; only the
        // api endpoint differs.
        execute(api.balancePaymendV3(balancePaymentRequest), subscriber, provider)
    }

    //充值到账户
    fun rechargeToAccount(
        rechargeToAccountRequest: RechargeToAccountRequest,
        provider: LifecycleProvider<*>,
        subscriber: KhaosResponseSubscriber<RechargeToAccountResponse>
    ) {
        // Delivers a RechargeToAccountResponse. cardPayRechargeToAccount below answers only with a
        // String.
        execute(api.rechargeToAccount(rechargeToAccountRequest), subscriber, provider)
    }

    //银行卡支付充值到账户
    fun cardPayRechargeToAccount(
        cardPayRechargeToAccountRequest: CardPayRechargeToAccountRequest,
        provider: LifecycleProvider<*>,
        subscriber: KhaosResponseSubscriber<String>
    ) {
        execute(
            api.cardPayRechargeToAccount(cardPayRechargeToAccountRequest),
            subscriber,
            provider
        )
    }

    //设置密码
    fun setAccountPwd(
        setAccountPwdRequest: SetAccountPwdRequest,
        provider: LifecycleProvider<*>,
        subscriber: KhaosResponseSubscriber<String>
    ) {
        // Paired with checkIsSetPayPwd, modifyAccountPwd and forgetAccountPwd. Each of these sends
        // its own request type and none reads state left by another.
        execute(api.setAccountPwd(setAccountPwdRequest), subscriber, provider)
    }

    //检查是否已设置支付密码
    fun checkIsSetPayPwd(
        accountNo: String,
        provider: LifecycleProvider<*>,
        subscriber: KhaosResponseSubscriber<Boolean>
    ) {
        // Keyed by accountNo, not userCode, and delivers a Boolean. The account number must
        // already be known before calling.
        execute(api.checkIsSetPayPwd(accountNo), subscriber, provider)
    }

    fun paymentComplete(
        paymentCompleteRequest: PaymentCompleteRequest,
        provider: LifecycleProvider<*>,
        subscriber: KhaosResponseSubscriber<String>
    ) {
        // Second paymentComplete overload, taking a PaymentCompleteRequest. It is chosen whenever
        // the call site passes a request object instead of the order number and card id.
        execute(api.paymentComplete(paymentCompleteRequest), subscriber, provider)
    }

    fun queryPaymentAmount(
        queryPaymentAmountRequest: QueryPaymentAmountRequest,
        provider: LifecycleProvider<*>,
        subscriber: KhaosResponseSubscriber<QueryPaymentAmountResponse>
    ) {
        execute(api.queryPaymentAmount(queryPaymentAmountRequest), subscriber, provider)
    }

    fun queryPaymentAmountV3(
        queryPaymentAmountRequest: QueryPaymentAmountRequest,
        provider: LifecycleProvider<*>,
        subscriber: KhaosResponseSubscriber<QueryPaymentAmountResponse>
    ) {
        // Same request and result types as queryPaymentAmount; only the endpoint differs.
        execute(api.queryPaymentAmountV3(queryPaymentAmountRequest), subscriber, provider)
    }

    //电子合同
    fun createContract(
        createContractRequest: CreateContractRequest,
        provider: LifecycleProvider<*>,
        subscriber: KhaosResponseSubscriber<CreateContractModel>
    ) {
        // Delivers a CreateContractModel. contractCallBack further down sends a separate
        // ContractCallBackRequest and expects a String.
        execute(api.createContract(createContractRequest), subscriber, provider)
    }

    //余额支付
    fun balancePaymend(
        cardBalancePaymendRequest: CardBalancePaymendRequest,
        provider: LifecycleProvider<*>,
        subscriber: KhaosResponseSubscriber<String>
    ) {
        // Despite sharing its purpose comment with balancePaymendV2, this takes a
        // CardBalancePaymendRequest and delivers only a String.
        execute(api.balancePaymend(cardBalancePaymendRequest), subscriber, provider)
    }

    //修改密码
    fun modifyAccountPwd(
        modifyAccountPwdRequest: ModifyAccountPwdRequest,
        provider: LifecycleProvider<*>,
        subscriber: KhaosResponseSubscriber<String>
    ) {
        execute(api.modifyAccountPwd(modifyAccountPwdRequest), subscriber, provider)
    }

    //查询交易
    fun queryTransactionFlow(
        queryTransactionFlowRequest: QueryTransactionFlowRequest,
        provider: LifecycleProvider<*>,
        subscriber: KhaosResponseSubscriber<QueryTransactionFlowResponse>
    ) {
        // queryTransactionFlow and queryFrozenFlow share both their request and their response
        // types. The endpoint alone decides which records come back.
        execute(api.queryTransactionFlow(queryTransactionFlowRequest), subscriber, provider)
    }

    /**
     * Sends the caller's BandWithdrawalRequest and expects a String acknowledgement.
     */
    fun bandWithdrawal(
        bandWithdrawalRequest: BandWithdrawalRequest,
        provider: LifecycleProvider<*>,
        subscriber: KhaosResponseSubscriber<String>
    ) {
        execute(api.bandWithdrawal(bandWithdrawalRequest), subscriber, provider)
    }

    fun queryFrozenFlow(
        queryTransactionFlowRequest: QueryTransactionFlowRequest,
        provider: LifecycleProvider<*>,
        subscriber: KhaosResponseSubscriber<QueryTransactionFlowResponse>
    ) {
        execute(api.queryFrozenFlow(queryTransactionFlowRequest), subscriber, provider)
    }

    //忘记密码
    fun forgetAccountPwd(
        forgetAccountPwdRequest: ForgetAccountPwdRequest,
        provider: LifecycleProvider<*>,
        subscriber: KhaosResponseSubscriber<String>
    ) {
        execute(api.forgetAccountPwd(forgetAccountPwdRequest), subscriber, provider)
    }

    fun sendBandCardCode(
        mobile: String,
        provider: LifecycleProvider<*>,
        subscriber: KhaosResponseSubscriber<SendBandCardCodeRespnse>
    ) {
        // Takes a mobile like the login code senders but delivers its own SendBandCardCodeRespnse
        // type, not SendVerificationCodeModel.
        execute(api.sendBandCardCode(mobile), subscriber, provider)
    }

    fun collectMobCode(
        mobCode: CollectMobCodeRequest,
        provider: LifecycleProvider<*>,
        subscriber: KhaosResponseSubscriber<String>
    ) {
        // The parameter is named mobCode but is a CollectMobCodeRequest object, not a String, and
        // it is forwarded whole.
        execute(api.collectMobCode(mobCode), subscriber, provider)
    }

    // 获取有奖活动信息
    fun getActivityInfo(
        provider: LifecycleProvider<*>,
        subscriber: KhaosResponseSubscriber<ActivityInfoResponse>
    ) {
        execute(api.getActivityInfo(), subscriber, provider)
    }

    // 获取用户领奖记录
    fun getUserWinPrizeRecode(
        activityId: Long?,
        provider: LifecycleProvider<*>,
        subscriber: KhaosResponseSubscriber<UserWinPrizeRecordResponse>
    ) {
        // activityId is a nullable Long and is passed on unchecked. The id typically comes from
        // getActivityInfo's result, though nothing here enforces that.
        execute(api.getUserWinPrizeRecode(activityId), subscriber, provider)
    }


    fun prizeCash(
        prizeCashRequest: PrizeCashRequest,
        provider: LifecycleProvider<*>,
        subscriber: KhaosResponseSubscriber<String>
    ) {
        // Sends a PrizeCashRequest and gets back a String.
        execute(api.prizeCash(prizeCashRequest), subscriber, provider)
    }

    // 获取推送消息
    fun goodsPush(
        goodsPushRequest: GoodsPushRequest,
        provider: LifecycleProvider<*>,
        subscriber: KhaosResponseSubscriber<GoodsPushResponse>
    ) {
        // Delivers a GoodsPushResponse built from the caller's GoodsPushRequest.
        execute(api.goodsPush(goodsPushRequest), subscriber, provider)
    }

    //申请注销
    fun applyLogout(
        provider: LifecycleProvider<*>,
        userCode: String,
        subscriber: KhaosResponseSubscriber<String>
    ) {
        // provider sits between the other arguments here: provider, userCode, subscriber. Named
        // arguments avoid mixing it up with logOffUser.
        execute(api.applyLogout(userCode), subscriber, provider)
    }

    // 车主解绑银行卡
    fun unBindBankCard(
        unBindBankCardRequest: UnBindBankCardRequest,
        provider: LifecycleProvider<*>,
        subscriber: KhaosResponseSubscriber<String>
    ) {
        execute(api.unBindBankCard(unBindBankCardRequest), subscriber, provider)
    }

    // 车主代扣申请
    fun createSubscription(
        createSubscriptionRequest: CreateSubscriptionRequest,
        provider: LifecycleProvider<*>,
        subscriber: KhaosResponseSubscriber<CreateSubscriptionResponse>
    ) {
        // createSubscription and querySubscription both deliver a CreateSubscriptionResponse, so
        // one subscriber type handles both the request and its later status check.
        execute(api.createSubscription(createSubscriptionRequest), subscriber, provider)
    }

    // 车主代扣查询
    fun querySubscription(
        querySubscriptionRequest: QuerySubscriptionRequest,
        provider: LifecycleProvider<*>,
        subscriber: KhaosResponseSubscriber<CreateSubscriptionResponse>
    ) {
        execute(api.querySubscription(querySubscriptionRequest), subscriber, provider)
    }

    fun insertUserLocation(
        insertUserLocationRequest: InsertUserLocationRequest,
        provider: LifecycleProvider<*>,
        subscriber: KhaosResponseSubscriber<String>
    ) {
        // A report-only call whose result is a String.
        execute(api.insertUserLocation(insertUserLocationRequest), subscriber, provider)
    }

    fun checkIdentityCard(
        checkIdentityCardRequest: CheckIdentityCardRequest,
        provider: LifecycleProvider<*>,
        subscriber: KhaosResponseSubscriber<String>
    ) {
        // checkIdentityCard, verifyWithDriverLicense and vehicleCheck each send their own request
        // model and all answer with a String.
        execute(api.checkIdentityCard(checkIdentityCardRequest), subscriber, provider)
    }

    fun contractCallBack(
        contractCallBackRequest: ContractCallBackRequest,
        provider: LifecycleProvider<*>,
        subscriber: KhaosResponseSubscriber<String>
    ) {
        execute(api.contractCallBack(contractCallBackRequest), subscriber, provider)
    }

    fun verifyWithDriverLicense(
        verifyWithDriverLicenseRequest: VerifyWithDriverLicenseRequest,
        provider: LifecycleProvider<*>,
        subscriber: KhaosResponseSubscriber<String>
    ) {
        execute(
            api.verifyWithDriverLicense(verifyWithDriverLicenseRequest),
            subscriber,
            provider
        )
    }

    fun vehicleCheck(
        vehicleCheckRequest: VehicleCheckRequest,
        provider: LifecycleProvider<*>,
        subscriber: KhaosResponseSubscriber<String>
    ) {
        execute(api.vehicleCheck(vehicleCheckRequest), subscriber, provider)
    }

    fun licenseOcr(
        lincenseOcrRequest: LincenseOcrRequest,
        provider: LifecycleProvider<*>,
        subscriber: KhaosResponseSubscriber<LincenseOcrResponse>
    ) {
        // licenseOcr, vehicleOcr, idCardOcr and bankCardOcr each deliver a different result model,
        // so the subscriber type must match the exact method chosen.
        execute(api.licenseOcr(lincenseOcrRequest), subscriber, provider)
    }

    fun vehicleOcr(
        vehicleOcrRequest: VehicleOcrRequest,
        provider: LifecycleProvider<*>,
        subscriber: KhaosResponseSubscriber<VehicleOcrResponse>
    ) {
        execute(api.vehicleOcr(vehicleOcrRequest), subscriber, provider)
    }

    fun idCardOcr(
        vehicleOcrRequest: VehicleOcrRequest,
        provider: LifecycleProvider<*>,
        subscriber: KhaosResponseSubscriber<IDCordOcrModel>
    ) {
        // Takes the same VehicleOcrRequest type as vehicleOcr but delivers an IDCordOcrModel. The
        // request type alone does not tell which recognition runs.
        execute(api.idCardOcr(vehicleOcrRequest), subscriber, provider)
    }

    fun bankCardOcr(
        vehicleOcrRequest: BackCardRes,
        provider: LifecycleProvider<*>,
        subscriber: KhaosResponseSubscriber<BackCardModel>
    ) {
        // The parameter is named vehicleOcrRequest, but its type is BackCardRes and the result is
        // a BackCardModel.
        execute(api.bankCardOcr(vehicleOcrRequest), subscriber, provider)
    }

    /**
     * 用户信息配置-开关推送
     */
    fun setPushConfig(
        enabled: Int,
        provider: LifecycleProvider<*>,
        subscriber: KhaosResponseSubscriber<PushConfigModel>
    ) {
        // enabled is an Int, not a Boolean, and the reply is a PushConfigModel. getPushConfig, by
        // contrast, delivers a bare Int.
        execute(api.setPushConfig(enabled), subscriber, provider)
    }

    /**
     * 用户信息配置-获取推送配置
     */
    fun getPushConfig(provider: LifecycleProvider<*>, subscriber: KhaosResponseSubscriber<Int>) {
        // Takes no user argument, so the setting read is chosen by what api sends, not by anything
        // passed here. The result arrives as an Int.
        execute(api.getPushConfig(), subscriber, provider)
    }

    /**
     * 车队-获取司机列表
     */
    fun getDriverList(
        provider: LifecycleProvider<*>,
        driverListParamModel: DriverReqModel,
        subscriber: KhaosResponseSubscriber<DriverResModel>
    ) {
        // From here on, the fleet calls take provider first.
        execute(api.getDriverList(driverListParamModel), subscriber, provider)
    }

    /**
     * 车队-新增司机
     */
    fun addNewDriverInfo(
        provider: LifecycleProvider<*>,
        driverDetailInfoModel: DriverDetailInfoModel,
        subscriber: KhaosResponseSubscriber<String>
    ) {
        // addNewDriverInfo and carrierUpdateDriverInfo send the same DriverDetailInfoModel.
        // getDriverInfoById delivers that type, so a fetched record can be edited and sent back.
        execute(api.addNewDriverInfo(driverDetailInfoModel), subscriber, provider)
    }

    /**
     * 车队-修改司机信息
     */
    fun carrierUpdateDriverInfo(
        provider: LifecycleProvider<*>,
        driverDetailInfoModel: DriverDetailInfoModel,
        subscriber: KhaosResponseSubscriber<String>
    ) {
        execute(api.carrierUpdateDriverInfo(driverDetailInfoModel), subscriber, provider)
    }

    /**
     * 车队-车主信息
     */
    fun getDriverInfoById(
        provider: LifecycleProvider<*>,
        id: Int,
        subscriber: KhaosResponseSubscriber<DriverDetailInfoModel>
    ) {
        // Looks up by Int id. The result type matches what addNewDriverInfo and
        // carrierUpdateDriverInfo accept.
        execute(api.getDriverInfoById(id), subscriber, provider)
    }

    /**
     * 车队-解绑司机
     */
    fun cancelBindDrive(
        provider: LifecycleProvider<*>,
        id: Int,
        subscriber: KhaosResponseSubscriber<String>
    ) {
        // Needs only the Int id and answers with a String.
        execute(api.cancelBindDrive(id), subscriber, provider)
    }


    /**
     * 车队-查询可绑定的司机信息
     */
    fun queryDriver(
        provider: LifecycleProvider<*>,
        driverParamModel: QueryDriverModel,
        subscriber: KhaosResponseSubscriber<List<DriverInofListModel>>
    ) {
        // Delivers a List, which may be empty.
        execute(api.queryDriver(driverParamModel), subscriber, provider)
    }

    /**
     * 车队-获取车辆列表
     */
    fun getCarList(
        provider: LifecycleProvider<*>,
        carListReqModel: CarListReqModel,
        subscriber: KhaosResponseSubscriber<CarListRespModel>
    ) {
        // Delivers a CarListRespModel page wrapper. The single-car calls below work on
        // CarInfoRecords directly.
        execute(api.getCarList(carListReqModel), subscriber, provider)
    }

    /**
     * 车队-获取车辆信息
     */
    fun getCarDetail(
        provider: LifecycleProvider<*>,
        id: Int,
        subscriber: KhaosResponseSubscriber<CarInfoRecords>
    ) {
        execute(api.getCarDetail(id), subscriber, provider)
    }

    /**
     * 车队-新增车辆信息
     */
    fun addNewCarInfo(
        provider: LifecycleProvider<*>,
        carInfoRecords: CarInfoRecords,
        subscriber: KhaosResponseSubscriber<String>
    ) {
        // addNewCarInfo and updateVehicle send the same CarInfoRecords type that getCarDetail
        // returns.
        execute(api.addNewCarInfo(carInfoRecords), subscriber, provider)
    }

    /**
     * 车队-修改车辆信息
     */
    fun updateVehicle(
        provider: LifecycleProvider<*>,
        carInfoRecords: CarInfoRecords,
        subscriber: KhaosResponseSubscriber<String>
    ) {
        execute(api.updateVehicle(carInfoRecords), subscriber, provider)
    }

    /**
     * 车队-删除车辆信息
     */
    fun deleteVehicle(
        provider: LifecycleProvider<*>,
        carId: Int,
        subscriber: KhaosResponseSubscriber<String>
    ) {
        // Deletes by Int carId, unlike the add and update calls, which send the whole record.
        execute(api.deleteVehicle(carId), subscriber, provider)
    }

    /**
     * 车队-查询所有车队中的绑定车辆
     */
    fun queryVehicle(
        provider: LifecycleProvider<*>,
        queryVehicleModel: QueryVehicleModel,
        subscriber: KhaosResponseSubscriber<List<CarInfoRecords>>
    ) {
        // Delivers a plain List of CarInfoRecords, the same element type getCarDetail returns.
        execute(api.queryVehicle(queryVehicleModel), subscriber, provider)
    }

    /**
     * 车队-查询运单
     */
    fun getCarrierOrderList(
        provider: LifecycleProvider<*>,
        carrierOrderListModelReq: CarrierOrderListModelReq,
        subscriber: KhaosResponseSubscriber<CarrierOrderListModel>
    ) {
        execute(api.getCarrierOrderList(carrierOrderListModelReq), subscriber, provider)
    }

    /**
     * 车队-查询车队运单详情
     */
    fun getCarrierOrderDetail(
        groupCode: String,
        orderNo: String,
        provider: LifecycleProvider<*>,
        subscriber: KhaosResponseSubscriber<CarrierOrderDetailModel>
    ) {
        // groupCode and orderNo are both non-null strings and are passed in that order, with
        // provider third. Swapping the two strings would still compile.
        execute(api.getCarrierOrderDetail(groupCode, orderNo), subscriber, provider)
    }

    /**
     * 车队-车队修改改订单状态
     */
    fun carrierUpdateOrderStatus(
        provider: LifecycleProvider<*>,
        updateOrderModel: UpdateOrderModel,
        subscriber: KhaosResponseSubscriber<String>
    ) {
        // carrierUpdateOrderStatus and carrieracceptOrderStatus take the same UpdateOrderModel, so
        // the chosen method, not the payload type, picks the endpoint.
        execute(api.carrierUpdateOrderStatus(updateOrderModel), subscriber, provider)
    }

    /**
     * 车队-车队确认运单
     */
    fun carrieracceptOrderStatus(
        provider: LifecycleProvider<*>,
        updateOrderModel: UpdateOrderModel,
        subscriber: KhaosResponseSubscriber<String>
    ) {

        execute(api.carrieracceptOrderStatus(updateOrderModel), subscriber, provider)
    }

    // 车队-车队分配司机
    fun orderSendCar(
        provider: LifecycleProvider<*>,
        updateOrderModel: WaybillSendCarModel,
        subscriber: KhaosResponseSubscriber<String>
    ) {

        // The parameter is named updateOrderModel but has type WaybillSendCarModel, not
        // UpdateOrderModel.
        execute(api.orderSendCar(updateOrderModel), subscriber, provider)
    }

    /**
     * 工作台-查询可查询的运输订单列表
     */
    fun queryTransportOrderList(
        provider: LifecycleProvider<*>,
        waybillReqParams: TransportOrderListReqModel,
        subscriber: KhaosResponseSubscriber<WaybillListResModel>
    ) {
        execute(api.queryTransportOrderList(waybillReqParams), subscriber, provider)
    }

    /**
     * 工作台-查询运输订单详情
     */
    fun getTransportOrderDetail(
        provider: LifecycleProvider<*>,
        id: Int,
        subscriber: KhaosResponseSubscriber<WaybillDetailModel>
    ) {
        // Looks up by Int id and delivers a WaybillDetailModel.
        execute(api.getTransportOrderDetail(id), subscriber, provider)
    }

    /**
     * 工作台-取消运单
     */
    fun cancelTransportOrder(
        provider: LifecycleProvider<*>,
        cancelInfo: CancelTransportOrderModel,
        subscriber: KhaosResponseSubscriber<String>
    ) {
        // Sends a CancelTransportOrderModel and gets a String back.
        execute(api.cancelTransportOrder(cancelInfo), subscriber, provider)
    }

    /**
     *  工作台-接受/拒绝运单
     */
    fun acceptWaybill(
        provider: LifecycleProvider<*>,
        arrivalModel: ArrivalModel,
        subscriber: KhaosResponseSubscriber<String>
    ) {
        // acceptWaybill, arrivalAndSignIn and confirmDelivery all send an ArrivalModel. Only the
        // method chosen tells the server which step is meant.
        execute(api.acceptWaybill(arrivalModel), subscriber, provider)
    }

    //工作台-到达提货点/到达卸货点
    fun arrivalAndSignIn(
        provider: LifecycleProvider<*>,
        arrivalModel: ArrivalModel,
        subscriber: KhaosResponseSubscriber<String>
    ) {
        execute(api.arrivalAndSignIn(arrivalModel), subscriber, provider)
    }

    //工作台-完成提货
    fun pickUpAndShipment(
        provider: LifecycleProvider<*>,
        shipmentModel: ShipmentModel,
        subscriber: KhaosResponseSubscriber<String>
    ) {
        // Uses its own ShipmentModel, unlike the ArrivalModel steps around it.
        execute(api.pickUpAndShipment(shipmentModel), subscriber, provider)
    }

    //工作台-完成交付
    fun confirmDelivery(
        provider: LifecycleProvider<*>,
        arrivalModel: ArrivalModel,
        subscriber: KhaosResponseSubscriber<String>
    ) {
        execute(api.confirmDelivery(arrivalModel), subscriber, provider)

    }

    //工作台-完成卸货
    fun finishUnloading(
        provider: LifecycleProvider<*>,
        unloadModel: UnloadModel,
        subscriber: KhaosResponseSubscriber<String>
    ) {
        // Sends an UnloadModel and expects only a String.
        execute(api.finishUnloading(unloadModel), subscriber, provider)
    }

    //工作台-上传交付文件
    fun createTransportOrderAttachment(
        provider: LifecycleProvider<*>,
        attachmentModel: AttachmentModel,
        subscriber: KhaosResponseSubscriber<String>
    ) {
        // Sends the attachment description as an AttachmentModel. Any file upload itself goes
        // through upload, which takes a multipart part.
        execute(api.createTransportOrderAttachment(attachmentModel), subscriber, provider)
    }

    //工作台-查询承运人信息
    fun getCarrierInfo(
        provider: LifecycleProvider<*>,
        mobile: String,
        subscriber: KhaosResponseSubscriber<CarrierUserInfoModel>
    ) {
        // getCarrierInfo, getCarCaptainInfo and getQueryStationInfo are all keyed by a mobile
        // String, with provider first. Each delivers its own model type.
        execute(api.getCarrierInfo(mobile), subscriber, provider)
    }

    fun getCarCaptainInfo(
        provider: LifecycleProvider<*>,
        mobile: String,
        subscriber: KhaosResponseSubscriber<CarCaptainModel>
    ) {
        execute(api.getCarCaptainInfo(mobile), subscriber, provider)
    }

    fun getQueryStationInfo(
        provider: LifecycleProvider<*>,
        mobile: String,
        subscriber: KhaosResponseSubscriber<QueryStationInfo>
    ) {
        execute(api.getQueryStationInfo(mobile), subscriber, provider)
    }

    /**
     * 发送登录短信
     */
    fun sendLoginMsg(
        mobile: String,
        provider: LifecycleProvider<*>,
        subscriber: KhaosResponseSubscriber<SendVerificationCodeModel>
    ) {
        // Same shape as sendLoginCode and sendVerificationCodeModel, delivering
        // SendVerificationCodeModel, but routed to api.sendLoginMsg.
        execute(api.sendLoginMsg(mobile), subscriber, provider)
    }

    /**
     * 车主-获取合同列表
     */
    fun getContractList(
        contractListParms: ContractListParms,
        provider: LifecycleProvider<*>,
        subscriber: KhaosResponseSubscriber<ContractListModel>
    ) {
        // getContractList and queryDriverContract both deliver a ContractListModel but take
        // different parameter types, ContractListParms and DriverContractListParms.
        execute(api.getContractList(contractListParms), subscriber, provider)
    }

    /**
     * 车主-获取合同签约地址
     */
    fun getSignFlowUrl(
        provider: LifecycleProvider<*>,
        flowId: String,
        mobile: String,
        clientType: String,
        subscriber: KhaosResponseSubscriber<SignFlowUrlModel>
    ) {
        // flowId, mobile and clientType are all Strings and go to api.getSignFlowUrl in that
        // order. The compiler will not catch a swap.
        execute(api.getSignFlowUrl(flowId, mobile, clientType), subscriber, provider)
    }


    /**
     * 司机-获取合同列表
     */
    fun queryDriverContract(
        contractListParms: DriverContractListParms,
        provider: LifecycleProvider<*>,
        subscriber: KhaosResponseSubscriber<ContractListModel>
    ) {
        execute(api.queryDriverContract(contractListParms), subscriber, provider)
    }

    /**
     * 车主-获取运单通知
     */
    fun getDriverOrderNotice(
        driverUserCode: String,
        provider: LifecycleProvider<*>,
        subscriber: KhaosResponseSubscriber<List<WaybillTrackMsgModel>>
    ) {
        // Delivers a List of WaybillTrackMsgModel for the given driverUserCode, which is non-null
        // here.
        execute(api.getDriverOrderNotice(driverUserCode), subscriber, provider)
    }

    fun driverEstimatedArrival(
        arrivalModel: MsgArriveTimeModle,
        provider: LifecycleProvider<*>,
        subscriber: KhaosResponseSubscriber<String>
    ) {
        // The MsgArriveTimeModle is sent whole and the reply is a String.
        execute(api.driverEstimatedArrival(arrivalModel), subscriber, provider)
    }

    fun queryGoodsListByPage(
        inquiryGoodsParms: InquiryGoodsParms,
        provider: LifecycleProvider<*>,
        subscriber: KhaosResponseSubscriber<InquiryGoodsListModel>
    ) {
        // Delivers an InquiryGoodsListModel. getGoodsDetail below then takes an Int id, unlike
        // goodDetails, which takes a nullable String.
        execute(api.queryGoodsListByPage(inquiryGoodsParms), subscriber, provider)
    }

    fun getGoodsDetail(
        id: Int,
        provider: LifecycleProvider<*>,
        subscriber: KhaosResponseSubscriber<InquiryGoodsDetailModel>
    ) {
        execute(api.getGoodsDetail(id), subscriber, provider)
    }

    fun createQuote(
        createQuoteParms: CreateQuoteParms,
        provider: LifecycleProvider<*>,
        subscriber: KhaosResponseSubscriber<String>
    ) {
        // createQuote sends a CreateQuoteParms and answers with a String. queryQuotes reads the
        // quotes back as a List of MyOfferItemModel for a userCode.
        execute(api.createQuote(createQuoteParms), subscriber, provider)
    }

    fun queryQuotes(
        userCode: String,
        provider: LifecycleProvider<*>,
        subscriber: KhaosResponseSubscriber<List<MyOfferItemModel>>
    ) {
        execute(api.queryQuotes(userCode), subscriber, provider)
    }

    /**
     * 工作台-查询支付信息
     */
    fun getTransportOrderPayById(
        id: Int,
        provider: LifecycleProvider<*>,
        subscriber: KhaosResponseSubscriber<WaybillPayModel>
    ) {
        // Looks up by Int id and delivers a WaybillPayModel.
        execute(api.getTransportOrderPayById(id), subscriber, provider)
    }

    /**
     * 工作台-运费支付
     */
    fun carrierRechargeToAccount(
        carrierPayInfoFeeModel: CarrierPayInfoFeeModel,
        provider: LifecycleProvider<*>,
        subscriber: KhaosResponseSubscriber<CarrierWxPayModel>
    ) {
        // Delivers a CarrierWxPayModel. carrierPayComplete sends a separate PayCompleteModel, and
        // no link between the two is made here.
        execute(api.carrierRechargeToAccount(carrierPayInfoFeeModel), subscriber, provider)
    }

    /**
     * 工作台-余额支付
     */
    fun carrierBalancePay(
        carrierPayInfoFeeModel: CarrierBalancePayModel,
        provider: LifecycleProvider<*>,
        subscriber: KhaosResponseSubscriber<String>
    ) {
        // Takes a CarrierBalancePayModel even though the parameter is named
        // carrierPayInfoFeeModel, and answers with a String.
        execute(api.carrierBalancePay(carrierPayInfoFeeModel), subscriber, provider)
    }

    /**
     * 工作台-微信支付完成
     */
    fun carrierPayComplete(
        carrierPayInfoFeeModel: PayCompleteModel,
        provider: LifecycleProvider<*>,
        subscriber: KhaosResponseSubscriber<String>
    ) {
        // The parameter is named carrierPayInfoFeeModel but its type is PayCompleteModel.
        execute(api.carrierPayComplete(carrierPayInfoFeeModel), subscriber, provider)
    }

    /**
     * 上传sdk日志
     */
    fun createSdkLog(
        sdkLogModel: JTBSdkLogModel,
        provider: LifecycleProvider<*>,
        subscriber: KhaosResponseSubscriber<String>
    ) {
        // Sends one JTBSdkLogModel per call and expects a String. No batching or retry happens
        // here.
        execute(api.createSdkLog(sdkLogModel), subscriber, provider)
    }

}
