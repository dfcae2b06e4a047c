package api

import callback.ApiCallback
import com.evvofen.commonlibrary.ext.execute
import com.evvofen.driver.biz.api
import com.evvofen.driver.login.model.ChangeUserTypeModel
import com.evvofen.driver.login.model.GetLoginUserInfo
import com.evvofen.driver.login.model.SendVerificationCodeModel
import com.evvofen.driver.login.model.SendVerificationCodeModelRebuild
import com.evvofen.driver.login.model.SendVerificationCodeUpdateLoginPwdModel
import com.evvofen.driver.login.model.UpdateLoginPasswordRequest
import com.evvofen.driver.moduleMine.model.AddReceiverRequest
import com.evvofen.driver.moduleMine.model.DriverInfoModel
import com.evvofen.driver.moduleMine.model.GetFreighterResponse
import com.evvofen.driver.moduleMine.model.JTBSdkLogModel
import com.evvofen.driver.moduleMine.model.MineBankCardSelectBean
import com.evvofen.driver.moduleMine.model.MyEvaluateRequestModel
import com.evvofen.driver.moduleMine.model.MyEvaluateResponseModel
import com.evvofen.driver.moduleMine.model.ReceiverListResponse
import com.evvofen.driver.moduleMine.model.ReplaceDriverResponse
import com.evvofen.driver.moduleMine.model.SignFlowUrlModel
import com.evvofen.driver.moduleOrder.model.CalculateTrajectoryRequest
import com.evvofen.driver.moduleOrder.model.ConfirmRequestModel
import com.evvofen.driver.moduleOrder.model.ContractModel
import com.evvofen.driver.moduleOrder.model.FileModel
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
import com.evvofen.driver.moudleWorkbench.model.ArrivalModel
import com.evvofen.driver.moudleWorkbench.model.AttachmentModel
import com.evvofen.driver.moudleWorkbench.model.ShipmentModel
import com.evvofen.driver.moudleWorkbench.model.ShipmentModelNewOrderRebuild
import com.evvofen.driver.moudleWorkbench.model.UnloadModel
import com.evvofen.driver.moudleWorkbench.model.UnloadModelNewOrderRebuild
import com.evvofen.driver.moudleWorkbench.model.WaybillDetailModel
import com.evvofen.driver.scan.model.ScanOrderDetailsBean
import com.evvofen.driver.scan.model.ScanOrderDetailsRequest
import com.evvofen.driver.scan.model.ScanOrderReceivingRequest
import com.evvofen.driver.scan.model.ScanOrderReceivingSuccessBean
import com.trello.rxlifecycle2.LifecycleProvider
import okhttp3.MultipartBody

/**
 * The rebuilt screens' server calls. Each goes through biz's Retrofit Api the way Biz does
 * (execute(api.x(...), callback, provider)); the callback may be typed X or X? by its screen.
 */
object ApiService {
    val instance: ApiService get() = this

    // 登录与用户
    fun getLoginUserInfo(provider: LifecycleProvider<*>, callback: ApiCallback<in GetLoginUserInfo>) =
        execute(api.getLoginUserInfo(), callback, provider)

    fun postChangeUserType(model: ChangeUserTypeModel, provider: LifecycleProvider<*>, callback: ApiCallback<in String>) =
        execute(api.changeUserType(model), callback, provider)

    fun updateLoginPassword(request: UpdateLoginPasswordRequest, provider: LifecycleProvider<*>, callback: ApiCallback<in String>) =
        execute(api.updateLoginPassword(request), callback, provider)

    fun sendUpdateLoginPwdVerificationCode(
        mobile: String,
        provider: LifecycleProvider<*>,
        callback: ApiCallback<in SendVerificationCodeUpdateLoginPwdModel>
    ) = execute(api.sendUpdateLoginPwdCode(mobile), callback, provider)

    fun sendVerificationCode(mobile: String, provider: LifecycleProvider<*>, callback: ApiCallback<in SendVerificationCodeModel>) =
        execute(api.sendVerificationCode(mobile), callback, provider)

    fun sendConfirmCode(mobile: String, provider: LifecycleProvider<*>, callback: ApiCallback<in SendVerificationCodeModel>) =
        sendVerificationCode(mobile, provider, callback)

    fun getDriverInfo(userCode: String?, includeCar: Boolean, provider: LifecycleProvider<*>, callback: ApiCallback<in DriverInfoModel>) =
        execute(api.driverInfo(userCode, includeCar), callback, provider)

    fun queryDriverInfo(userCode: String?, includeCar: Boolean, provider: LifecycleProvider<*>, callback: ApiCallback<in DriverInfoModel>) =
        getDriverInfo(userCode, includeCar, provider, callback)

    fun uploadFile(file: MultipartBody.Part?, provider: LifecycleProvider<*>, callback: ApiCallback<in FileModel>) =
        execute(api.upload(file), callback, provider)

    // 资金账户
    fun getAllInfo(provider: LifecycleProvider<*>, callback: ApiCallback<in AllInfoModel>) =
        execute(api.queryAllInfo(), callback, provider)

    fun queryAllInfo(provider: LifecycleProvider<*>, callback: ApiCallback<in AllInfoModel>) = getAllInfo(provider, callback)

    fun queryAccountInfo(provider: LifecycleProvider<*>, callback: ApiCallback<in AllInfoModel>) = getAllInfo(provider, callback)

    fun createCapitalAccount(request: CreateCapitalAccountRequest, provider: LifecycleProvider<*>, callback: ApiCallback<in Any>) =
        execute(api.createCapitalAccount(request), callback, provider)

    fun updateCapitalAccount(request: UpdateCapitalAccountRequest, provider: LifecycleProvider<*>, callback: ApiCallback<in String>) =
        execute(api.updateCapitalAccount(request), callback, provider)

    fun getAccountBankList(
        userCode: String,
        provider: LifecycleProvider<*>,
        callback: ApiCallback<in MutableList<AccountBankListResponse>>
    ) = execute(api.getAccountBankList(userCode), callback, provider)

    fun queryAccountBankList(
        userCode: String,
        provider: LifecycleProvider<*>,
        callback: ApiCallback<in MutableList<AccountBankListResponse>>
    ) = getAccountBankList(userCode, provider, callback)

    fun queryBankCardList(provider: LifecycleProvider<*>, callback: ApiCallback<in MutableList<MineBankCardSelectBean>>) =
        execute(api.queryBankCardList(), callback, provider)

    fun queryAccountBalance(
        userCode: String,
        provider: LifecycleProvider<*>,
        callback: ApiCallback<in QueryAccountBalanceResponseRebuild>
    ) = execute(api.queryAccountBalanceRebuild(userCode), callback, provider)

    fun checkAuth(accCode: String, provider: LifecycleProvider<*>, callback: ApiCallback<in Boolean>) =
        execute(api.checkAuth(accCode), callback, provider)

    fun queryAccountFlow(request: QueryAccountFlowRequest, provider: LifecycleProvider<*>, callback: ApiCallback<in QueryAccountFlowResponse>) =
        execute(api.queryAccountFlow(request), callback, provider)

    fun fetchTransactionDetail(
        request: TransactionListRequestBean,
        tradeType: String,
        provider: LifecycleProvider<*>,
        callback: ApiCallback<in TransactionListDetailBeans>
    ) = execute(api.queryTransactionDetail(request, tradeType), callback, provider)

    /** Bound to the callback's screen, which is the only host this call is given. */
    fun fetchTabList(callback: ApiCallback<in MutableList<TransactionTabListBean>>) {
        callback.baseActivity?.let { execute(api.queryTransactionTabList(), callback, it) }
    }

    fun cashWithdrawal(request: CashWithdrawalRequest, provider: LifecycleProvider<*>, callback: ApiCallback<in String>) =
        execute(api.cashWithdrawal(request), callback, provider)

    @JvmName("sendAccountVerificationCode")
    fun sendVerificationCode(type: String, provider: LifecycleProvider<*>, callback: ApiCallback<in SendVerificationCodeModelRebuild>) =
        execute(api.sendAccountVerificationCode(type), callback, provider)

    fun queryPasswordRequired(accCode: String, provider: LifecycleProvider<*>, callback: ApiCallback<in Boolean>) =
        execute(api.queryPasswordRequired(accCode), callback, provider)

    fun modifyPasswordRebuild(request: ModifyPasswordRebuildRequest, provider: LifecycleProvider<*>, callback: ApiCallback<in String>) =
        execute(api.modifyPasswordRebuild(request), callback, provider)

    fun setAccountPassword(request: SetAccountPwdRebuildRequest, provider: LifecycleProvider<*>, callback: ApiCallback<in String>) =
        execute(api.setAccountPassword(request), callback, provider)

    // 运费代收人与替换司机
    fun getReplaceDriverList(
        userCode: String,
        provider: LifecycleProvider<*>,
        callback: ApiCallback<in MutableList<ReplaceDriverResponse>>
    ) = execute(api.queryReplaceDriverList(userCode), callback, provider)

    fun fetchReplaceDrivers(
        userCode: String,
        provider: LifecycleProvider<*>,
        callback: ApiCallback<in MutableList<ReplaceDriverResponse>>
    ) = getReplaceDriverList(userCode, provider, callback)

    fun getReceiverList(mobile: String, provider: LifecycleProvider<*>, callback: ApiCallback<in MutableList<ReceiverListResponse>>) =
        execute(api.queryReceiverList(mobile), callback, provider)

    fun addReceiver(request: AddReceiverRequest, provider: LifecycleProvider<*>, callback: ApiCallback<in String>) =
        execute(api.addFreightReceiver(request), callback, provider)

    fun addFreightReceiver(request: AddReceiverRequest, provider: LifecycleProvider<*>, callback: ApiCallback<in String>) =
        addReceiver(request, provider, callback)

    fun deleteFreightReceiver(id: String, provider: LifecycleProvider<*>, callback: ApiCallback<in String>) =
        execute(api.deleteFreightReceiver(id), callback, provider)

    fun getFreighter(type: String, code: String, provider: LifecycleProvider<*>, callback: ApiCallback<in GetFreighterResponse>) =
        execute(api.getFreighter(type, code), callback, provider)

    /** Accepts being the freight receiver. */
    fun getStatus(id: Int, provider: LifecycleProvider<*>, callback: ApiCallback<in String>) =
        execute(api.agreeReplace(id), callback, provider)

    fun refuseReplace(id: Int, provider: LifecycleProvider<*>, callback: ApiCallback<in String>) =
        execute(api.refuseReplace(id), callback, provider)

    fun getContractUrl(contractNo: String, provider: LifecycleProvider<*>, callback: ApiCallback<in String>) =
        execute(api.getContractUrl(contractNo), callback, provider)

    fun getMyEvaluateList(
        request: MyEvaluateRequestModel,
        provider: LifecycleProvider<*>,
        callback: ApiCallback<in MutableList<MyEvaluateResponseModel>>
    ) = execute(api.queryMyEvaluate(request), callback, provider)

    // 运单
    fun getWaybillDetail(provider: LifecycleProvider<*>, id: String, callback: ApiCallback<in WaybillDetailModel>) =
        execute(api.getTransportOrderDetail(id.toInt()), callback, provider)

    fun loadContractList(transportOrderNo: String, provider: LifecycleProvider<*>, callback: ApiCallback<in MutableList<ContractModel>>) =
        execute(api.queryTransportOrderContracts(transportOrderNo), callback, provider)

    fun getSignFlowUrl(
        provider: LifecycleProvider<*>,
        flowId: String,
        mobile: String,
        clientType: String,
        callback: ApiCallback<in SignFlowUrlModel>
    ) = execute(api.getSignFlowUrl(flowId, mobile, clientType), callback, provider)

    /** Confirms taking the order (确认接单). */
    fun postArrival(provider: LifecycleProvider<*>, arrivalModel: ArrivalModel, callback: ApiCallback<in String>) =
        execute(api.acceptWaybill(arrivalModel), callback, provider)

    fun submitShipment(provider: LifecycleProvider<*>, model: ShipmentModelNewOrderRebuild, callback: ApiCallback<in String>) =
        execute(
            api.pickUpAndShipment(ShipmentModel(id = model.id, operateTime = model.operateTime, latitude = model.latitude, longitude = model.longitude)),
            callback, provider
        )

    fun submitUnload(provider: LifecycleProvider<*>, model: UnloadModelNewOrderRebuild, callback: ApiCallback<in String>) =
        execute(
            api.finishUnloading(UnloadModel(id = model.id, operateTime = model.operateTime, latitude = model.latitude, longitude = model.longitude)),
            callback, provider
        )

    fun submitAttachment(provider: LifecycleProvider<*>, attachmentModel: AttachmentModel, callback: ApiCallback<in String>) =
        execute(api.createTransportOrderAttachment(attachmentModel), callback, provider)

    fun submitJtbSdkLog(model: JTBSdkLogModel, provider: LifecycleProvider<*>, callback: ApiCallback<in String>) =
        execute(api.createSdkLog(model), callback, provider)

    fun calculateTrajectory(request: CalculateTrajectoryRequest, provider: LifecycleProvider<*>, callback: ApiCallback<in Boolean>) =
        execute(api.calculateTrajectory(request), callback, provider)

    fun getConfirmationCollection(
        provider: LifecycleProvider<*>,
        orderId: String,
        callback: ApiCallback<in OrderConfirmationCollectionModel>
    ) = execute(api.getConfirmationCollection(orderId), callback, provider)

    fun confirmCollection(request: ConfirmRequestModel, provider: LifecycleProvider<*>, callback: ApiCallback<in SendVerificationCodeModel>) =
        execute(api.confirmCollection(request), callback, provider)

    // 扫码接单
    fun getScanOrderDetails(request: ScanOrderDetailsRequest, provider: LifecycleProvider<*>, callback: ApiCallback<in ScanOrderDetailsBean>) =
        execute(api.getScanOrderDetails(request), callback, provider)

    fun receiveOrder(
        request: ScanOrderReceivingRequest,
        provider: LifecycleProvider<*>,
        callback: ApiCallback<in ScanOrderReceivingSuccessBean>
    ) = execute(api.receiveScanOrder(request), callback, provider)
}
