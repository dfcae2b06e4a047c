/*
 * Shows a contract confirmation dialog whose texts depend on the runtime type of an untyped model.
 * The confirm and cancel buttons only pass the click to the caller's success and cancel callbacks,
 * neither of which is followed by a dismiss here.
 */
package com.evvofen.driver.widget

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import com.evvofen.commonlibrary.ext.OnClick
import com.evvofen.driver.R
import com.evvofen.driver.moduleGoods.model.GoodsRecordModel
import com.evvofen.driver.moduleGoods.model.SocketResponseModel

/**
 * T has no bound, so a null model or one of any other type leaves the layout's default texts
 * unchanged.
 */
class ContractConfirmDialog<T>(context: Context, val model: T?, val success: (View) -> Unit, val cancel: (View) -> Unit) : Dialog(context, R.style.commonDialog_transparent) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_goods_contract_confirm)

        val cancelBtn = findViewById<Button>(R.id.btn_cancel)
        val confirmBtn = findViewById<Button>(R.id.btn_confirm)

        cancelBtn.OnClick {
            cancel(it)
        }
        confirmBtn.OnClick {
            success(it)
        }
        val fromTv = findViewById<TextView>(R.id.deliveryCity)
        val toTv = findViewById<TextView>(R.id.destinationCity)
        val descTv = findViewById<TextView>(R.id.ll_goodscontent)
        val titleLayout = findViewById<LinearLayout>(R.id.from_to_city)
        model?.let {
            if (it is GoodsRecordModel) {
                // Province and city are joined with no separator, so "A" and "B" show as "AB".
                fromTv.text = "${it.loadingProvince}${it.loadingCity}"
                toTv.text = "${it.unloadingProvince}${it.unloadingCity}"
            } else if (it is SocketResponseModel) {
                // For a contract-signing message the route row is hidden and a fixed
                // unsigned-contract notice replaces it.
                if (it.action == "MSG_CONTRACT_SIGN") {
                    titleLayout.visibility = View.GONE
                    descTv.text = "您有未签约的合同"
                } else {
                    // placeReceipt is shown in the deliveryCity view and pointOrigin in the
                    // destinationCity view.
                    fromTv.text = it.placeReceipt
                    toTv.text = it.pointOrigin
                }
            }
        }
    }
}
