/*
 * Handles the location SDK setup result for the unloading step. On success it stops location
 * reporting for the shipping note that the activity builds from the model, passing the driver name
 * and plate number. On failure it logs only a fixed message, without the code or info.
 */
package com.evvofen.driver.moduleOrder

import com.blankj.utilcode.util.LogUtils
import com.evvofen.driver.moudleWorkbench.model.WaybillDetailModel
import com.evvofen.driver.utils.LocationOpenApiUtil
import com.evvofen.driver.utils.locationOpenApiStop
import com.hdgq.locationlib.entity.ShippingNoteInfo

internal class UnloadLocationCallback(
    private val activity: UploadTicketsActivity,
    private val model: WaybillDetailModel?
) : LocationOpenApiUtil.SdkCallback {
    public override fun onCommonSuccess(infos: List<ShippingNoteInfo>) {
        LogUtils.e("部平台  Auth", "初始化Success   卸货")
        // model!! throws if the callback was built with a null model.
        locationOpenApiStop(
            activity,
            model!!.carrierDriverName, model.fixedLicensePlateNumber,
            arrayOf(activity.buildShippingNote(
                model
            ))
        )
    }

    public override fun onCommonFailure(code: String, info: String) {
        LogUtils.e("部平台  Auth", "初始化Failure   卸货")
    }

    public override fun onSendFailure(code: String, info: String, infos: List<ShippingNoteInfo>) {
    }
}
