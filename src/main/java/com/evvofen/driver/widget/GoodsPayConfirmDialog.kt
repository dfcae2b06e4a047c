/*
 * Asks the user to confirm paying for an order, filling in the distance, usage time and vehicle
 * labels from an optional record. Cancel dismisses the dialog. Confirm only calls success with the
 * clicked view and leaves dismissal to the caller. When the record is null, the labels keep
 * whatever the layout defines.
 */
package com.evvofen.driver.widget

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.evvofen.commonlibrary.ext.OnClick
import com.evvofen.driver.R
import com.evvofen.driver.moduleGoods.model.GoodsRecordModel
import com.evvofen.driver.utils.formatHH
import com.evvofen.driver.utils.getDateToString

/**
 * 订单支付确认弹框
 */
class GoodsPayConfirmDialog(context: Context, val model: GoodsRecordModel?, val success: (v: View) -> Unit) : Dialog(context, R.style.commonDialog_transparent) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.dialog_goods_pay_confirm)

        val btnCancel = findViewById<Button>(R.id.btn_cancel)
        val btnConfirm = findViewById<Button>(R.id.btn_confirm)

        btnCancel.OnClick { dismiss() }
        btnConfirm.OnClick { success(it) }
        model?.let {
            val tvTime = findViewById<TextView>(R.id.tv_time_content)
            val tvCartype = findViewById<TextView>(R.id.tv_cartype_content)
            val tvDistance = findViewById<TextView>(R.id.tv_distance_content)

            // A null distance is shown as a slash inside the same template.
            val distance = model.currentDistance ?: "/"
            tvDistance.text = "约${distance}公里"

            val drivingStartTime = model.drivingStartTime
            val drivingEndTime = model.drivingEndTime

            // An end time of 0 is treated as absent, so only the start is shown; otherwise the end
            // part is formatted with formatHH.
            if (drivingEndTime != 0L) {
                //有结束时间时显示起止时间
                tvTime.text = "${getDateToString(drivingStartTime)}-${formatHH(drivingEndTime)}用车"
            } else {
                //没有结束时间时只显示开始时间
                tvTime.text = "${getDateToString(drivingStartTime)}用车"
            }

            tvCartype.text = "${model.carLengthUnitName} ${model.carModelName}"

        }

    }
}
