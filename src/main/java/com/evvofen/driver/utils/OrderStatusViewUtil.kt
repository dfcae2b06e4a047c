package com.evvofen.driver.utils

import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.Utils
import com.evvofen.driver.Constanst.ORDER_STATUS
import com.evvofen.driver.R

/**
 * A waybill's status label (ORDER_STATUS): orange while it is to ship or on the way, green once
 * delivered, signed or closed, grey when cancelled or unknown.
 */
fun orderStatus(textView: TextView, status: String?) {
    val color = when (status) {
        "LOAD_SHIPPED", "IN_TRANSIT" -> R.color.status_publish
        "DELIVERED", "SIGNED", "CLOSED", "MANUAL_COMPLETION" -> R.color.status_complete
        else -> R.color.status_cancel
    }
    textView.setTextColor(Utils.getApp().resources.getColor(color))
    textView.text = ORDER_STATUS[status] ?: ""
}

/**
 * The list row's action for a waybill: load and ship while it is to ship, confirm arrival while on
 * the way; no button otherwise.
 */
fun orderbuttonStatus(btn: Button, status: String?) {
    when (status) {
        "LOAD_SHIPPED" -> {
            btn.visibility = View.VISIBLE
            btn.text = "装货发车"
        }
        "IN_TRANSIT" -> {
            btn.visibility = View.VISIBLE
            btn.text = "到达卸货"
        }
        else -> btn.visibility = View.GONE
    }
}

/**
 * The detail page's bottom bar: the confirm button as in orderbuttonStatus and the contact button
 * while the waybill is live (to ship, on the way, delivered); the bar is hidden otherwise.
 */
fun orderDetailStatus(btnConfirm: Button, btnCancel: Button, bottom: LinearLayout, status: String?) {
    when (status) {
        "LOAD_SHIPPED", "IN_TRANSIT" -> {
            bottom.visibility = View.VISIBLE
            btnCancel.visibility = View.VISIBLE
            btnConfirm.isEnabled = true
            btnConfirm.setBackgroundResource(R.drawable.common_button_bg)
            orderbuttonStatus(btnConfirm, status)
        }
        "DELIVERED" -> {
            bottom.visibility = View.VISIBLE
            btnCancel.visibility = View.VISIBLE
            btnConfirm.visibility = View.GONE
        }
        else -> bottom.visibility = View.GONE
    }
}

/**
 * A carrier order's status label: to accept, to carry out, in progress, finished, cancelled.
 */
fun carrierOrderStatus(textView: TextView, status: String?) {
    val (text, color) = when (status) {
        "WAIT_ACCPET" -> "待接单" to R.color.status_publish
        "WAIT_IMPLEMENT" -> "待实施" to R.color.status_publish
        "IN_IMPLEMENT", "INIMPLEMENT" -> "实施中" to R.color.status_publish
        "FINISHED" -> "已完成" to R.color.status_complete
        "MANUAL_FINISHED" -> "手动完结" to R.color.status_complete
        "CANCELED" -> "已取消" to R.color.status_cancel
        else -> "" to R.color.status_cancel
    }
    textView.setTextColor(Utils.getApp().resources.getColor(color))
    textView.text = text
}
