/*
 * Handles the result of the location SDK setup for the loading step. On success it logs the
 * activity's waybill as JSON. It then starts location reporting with the model's driver name and
 * plate number, plus one shipping note that the activity builds from the model. On failure it logs
 * the code and info.
 */
package com.evvofen.driver.moduleOrder

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.evvofen.driver.moudleWorkbench.model.WaybillDetailModel
import com.evvofen.driver.utils.LocationOpenApiUtil
import com.evvofen.driver.utils.locationOpenApiStart
import com.hdgq.locationlib.entity.ShippingNoteInfo

internal class LoadLocationCallback(
    private val activity: UploadTicketsActivity,
    private val model: WaybillDetailModel?
) : LocationOpenApiUtil.SdkCallback {
    public override fun onCommonSuccess(infos: List<ShippingNoteInfo>) {
        LogUtils.e(
            "部平台  Auth",
            "初始化Success   装货" + GsonUtils.toJson(activity.waybillDetail)
        )
        LogUtils.e("部平台  Auth", "初始化Success   装货")
        // model!! throws if the callback was built with a null model, so the success path needs a
        // non-null one.
        locationOpenApiStart(
            activity,
            model!!.carrierDriverName, model.fixedLicensePlateNumber,
            arrayOf(activity.buildShippingNote(model))
        )
    }

    public override fun onCommonFailure(code: String, info: String) {
        LogUtils.e("部平台 Failure 装货", code + "------" + info)
    }

    public override fun onSendFailure(code: String, info: String, infos: List<ShippingNoteInfo>) {
    }
}
