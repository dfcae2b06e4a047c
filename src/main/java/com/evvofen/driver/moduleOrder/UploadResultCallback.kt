package com.evvofen.driver.moduleOrder

import android.app.Dialog
import android.view.View
import com.evvofen.commonlibrary.base.BaseActivity
import com.blankj.utilcode.util.ToastUtils
import com.evvofen.driver.moudleWorkbench.model.ShipmentModelNewOrderRebuild
import com.evvofen.driver.moudleWorkbench.model.UnloadModelNewOrderRebuild
import com.luck.picture.lib.entity.LocalMedia
import callback.ApiCallback
import session.UserSession

/**
 * Routes a successful ticket upload to its next step by uploadType (1 to 5). Any other value only
 * dismisses the loading dialog.
 */
internal class UploadResultCallback(
    private val uploadType: Int,
    private val activity: UploadTicketsActivity,
    private val ticketId: Int
) : ApiCallback<String>() {
    public override fun onResultData(data: String?) {
        if (uploadType == 1) {
            // With unload photos present, they are uploaded before anything is submitted. With
            // none, the shipment is submitted straight away.
            if (activity.unloadPhotos!!.isNotEmpty()) {
                val images: MutableList<String> = ArrayList()
                for (photo in activity.unloadPhotos!!) {
                    val s: String = photo.path
                    images.add(s)
                }
                // images[0] cannot fail here because the list was checked non-empty. Upload starts
                // at index 0 with type 1 and the waybill id.
                activity.uploadTicketImages(images[0], images, 0, 1, activity.waybillDetail!!.id)
            } else {
                val model = ShipmentModelNewOrderRebuild()
                model.id = ticketId
                model.operateTime = activity.currentTime
                model.latitude = UserSession.latitude()
                model.longitude = UserSession.longitude()
                activity.submitShipment(model)
            }
        }
        if (uploadType == 2) {
            // Uses the same unloadPhotos list as type 1, but the follow-up is type 2 and the
            // fallback is an unload submit.
            if (activity.unloadPhotos!!.isNotEmpty()) {
                val images: MutableList<String> = ArrayList()
                for (photo in activity.unloadPhotos!!) {
                    val s: String = photo.path
                    images.add(s)
                }
                activity.uploadTicketImages(images[0], images, 0, 2, activity.waybillDetail!!.id)
            } else {
                val model = UnloadModelNewOrderRebuild()
                model.id = ticketId
                model.operateTime = activity.currentTime
                model.latitude = UserSession.latitude()
                model.longitude = UserSession.longitude()
                activity.submitUnloadStatic(model)
            }
        }
        if (uploadType == 3) {
            // Type 3 never uploads photos and always submits the shipment.
            val model = ShipmentModelNewOrderRebuild()
            model.id = ticketId
            model.operateTime = activity.currentTime
            model.latitude = UserSession.latitude()
            model.longitude = UserSession.longitude()
            activity.submitShipment(model)
        }
        if (uploadType == 4) {
            // Type 4 reads backPhotos, not unloadPhotos, and the receipt upload is keyed by
            // ticketId with type 5.
            if (activity.backPhotos!!.isEmpty()) {
                val model = UnloadModelNewOrderRebuild()
                model.id = ticketId
                model.operateTime = activity.currentTime
                model.latitude = UserSession.latitude()
                model.longitude = UserSession.longitude()
                activity.submitUnloadStatic(model)
            } else {
                val images: MutableList<String> = ArrayList()
                for (photo in activity.backPhotos!!) {
                    val s: String = photo.path
                    images.add(s)
                }
                activity.uploadReceiptImages(images[0], images, 0, 5, ticketId)
            }
        }
        if (uploadType == 5) {
            val model = UnloadModelNewOrderRebuild()
            model.id = ticketId
            model.operateTime = activity.currentTime
            model.latitude = UserSession.latitude()
            model.longitude = UserSession.longitude()
            activity.submitUnloadStatic(model)
        }
        // Runs after every branch, including unknown types, so the dialog is always closed on
        // success.
        if (activity.getLoadingDialog() != null) {
            activity.getLoadingDialog()!!.dismiss()
        }
    }

    public override fun onError(throwable: Throwable) {
        super.onError(throwable)
        if (activity.getLoadingDialog() != null) {
            activity.getLoadingDialog()!!.dismiss()
        }
        ToastUtils.showShort("上传失败")
        // After a failure the confirm button is made visible again so the user can retry.
        activity.tvConfirmUnload.visibility = View.VISIBLE
    }

    public override var baseActivity: BaseActivity?
     get() = activity
     set(value) {}
}
