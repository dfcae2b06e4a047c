/*
 * Shows a pushed cargo offer from a socket response as a dialog that closes itself after a
 * countdown. onCreate fills the route, time, cargo, price, vehicle and optional freight-allowance
 * rows from the model. It then posts a one-second Runnable on the handler that decrements i until
 * it reaches zero. Confirm and the goods panel pass the clicked view to the caller's callbacks,
 * and dismiss clears any pending handler work so the countdown stops.
 */
package com.evvofen.driver.widget

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import com.evvofen.commonlibrary.ext.OnClick
import com.evvofen.driver.R
import com.evvofen.driver.moduleGoods.model.SocketResponseModel
import com.evvofen.driver.utils.formatHH
import com.evvofen.driver.utils.getDateToString
import com.evvofen.driver.utils.SimpleDateUtil

/**
 * 货源推送
 */
class GoodsPushDialog(context: Context,val socket: SocketResponseModel?, val success:(View) -> Unit,val content:(View)->Unit) : Dialog(
    context,R.style.commonDialog_transparent) {
    private var handler:Handler ?=null
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the dialog, so the
     * countdown runnable runs on that thread.
     */
    init {
        handler= Handler()
    }
    /**
     * Seconds left before auto-dismiss; only the countdown runnable decrements it, so from 5 it
     * reaches 0 after five one-second ticks.
     */
    public  var i=5
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_goods_push)
        val btnCancel:Button=findViewById(R.id.btn_cancel)
        val btnConfirm:Button=findViewById(R.id.btn_confirm)
        btnCancel.OnClick {
            dismiss()
        }
        // Confirm only forwards the view to success and leaves the dialog open; closing it is left
        // to the caller or to the countdown.
        btnConfirm.OnClick {
            success(it)
        }
        var deliveryCity:TextView
        var destinationCity:TextView
        // With a null model only the two buttons are wired: no fields are filled and no countdown
        // starts, so the dialog stays open until dismissed.
        if (socket!=null){

            deliveryCity =findViewById(R.id.deliveryCity)
            destinationCity =findViewById(R.id.destinationCity)
            deliveryCity.setText(socket.placeReceipt)
            destinationCity.setText(socket.pointOrigin)
            val tvTime: TextView = findViewById(R.id.tv_time_content)
            val tvCargo: TextView = findViewById(R.id.tv_cargo_content)
            val tvAmount: TextView = findViewById(R.id.tv_amount_content)
            val tvCartype: TextView = findViewById(R.id.tv_cartype_content)
            val tvDistance: TextView = findViewById(R.id.tv_distance_content)
            val llGoodsConent: LinearLayout = findViewById(R.id.ll_goodscontent)
            var startTime=SimpleDateUtil.parseMill2(socket.drivingStartTimeText)
            var endTime=SimpleDateUtil.parseMill2(socket.drivingEndTimeText)
            // An end time that parses to 0 selects the start-only text; otherwise formatHH appends
            // the end as start-end.
            if (endTime==0L){
                tvTime.setText("${getDateToString(startTime)}用车")
            }else{
                tvTime.setText("${getDateToString(startTime)}-${formatHH(endTime)}用车")
            }
            tvCargo.setText("${socket.goodName} ${socket.weight}")
            tvAmount.setText(socket.transportPrice)
            tvCartype.setText("${socket.carLengthText} ${socket.carModelText}")
            var freightLl:LinearLayout=findViewById(R.id.ll_freight_amount)
            var freightContent:TextView=findViewById(R.id.tv_freight_amount_content)

            // TextUtils.isEmpty treats null as empty, so the freight allowance row is hidden for
            // both null and empty amounts.
            if (TextUtils.isEmpty(socket.freightAllowanceAmount)){
                freightLl.visibility=View.GONE
            }else{
                freightLl.visibility=View.VISIBLE
                freightContent.setText(socket.freightAllowanceAmount)
            }

             val tvSeconds: TextView = findViewById(R.id.tv_seconds)
            tvSeconds.setText("$i")
            // The runnable reposts itself every second while i stays above 0; with i=5 the label
            // reads 5,4,3,2,1,0 and the dialog closes on the fifth tick, about five seconds after
            // onCreate.
            handler?.postDelayed(object  :Runnable{
                override fun run() {
                    --i
                    tvSeconds.setText("$i")
                    if (i<=0){
                        if (isShowing){
                            dismiss()
                        }
                    }else{
                        handler?.postDelayed(this,1000)
                    }

                }

            },1000)
            llGoodsConent.OnClick {
                content(it)
            }
        }

    }

    override fun dismiss() {
        // Removing every callback on this handler stops the self-reposting countdown, so it can no
        // longer update the label or call dismiss after the dialog has closed.
        handler?.removeCallbacksAndMessages(null)
        super.dismiss()
    }
}
