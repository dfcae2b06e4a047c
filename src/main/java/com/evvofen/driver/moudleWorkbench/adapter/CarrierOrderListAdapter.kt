/*
 * Binds one carrier order per list row for BaseQuickAdapter. convert fills in the cargo name,
 * price, status text, order number, weight, vehicle requirement and route from the given
 * CarrierOrderModel, then sets up the row's action button. carrierOrderConfirmView decides how
 * that button looks and whether it shows, based on the status code and remaining weight. A click
 * on the button goes to the listener registered through setOnConfirmListener. The listener is read
 * only when the click happens, so it can be set before or after rows are bound; if none is set,
 * clicks do nothing.
 */
package com.evvofen.driver.moudleWorkbench.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.evvofen.commonlibrary.ext.OnClick
import com.evvofen.driver.R
import com.evvofen.driver.moudleWorkbench.model.CarrierOrderModel
import com.evvofen.driver.utils.carrierOrderStatus
import com.evvofen.driver.utils.safePrice

/**
 * 运单记录----订单item数据绑定
 */
class CarrierOrderListAdapter(layoutResId: Int,data: MutableList<CarrierOrderModel>,context: Context) : BaseQuickAdapter<CarrierOrderModel, BaseViewHolder>(layoutResId,data) {
    var mContext: Context
    var listener: OnBtnConfirmListener? = null

    init {
        mContext = context
    }
    override fun convert(holder: BaseViewHolder, item: CarrierOrderModel) {
        holder.setText(R.id.tv_cargoName,item.orderGoods?.goodsName)
        // A total that safePrice formats as "0.00" is shown as a dash instead of a zero price.
        holder.setText(R.id.tv_price, if (safePrice(item.orderCost?.totalAmount) == "0.00") "—" else safePrice(item.orderCost?.totalAmount))
        holder.setVisible(R.id.tv_goods_status, false)
        val btnConfirm = holder.getView<Button>(R.id.btn_status)
        // statusCode, orderGoods and weightRemained are force-unwrapped here and again at 37, so
        // binding a row throws if any of them is null.
        carrierOrderConfirmView(btnConfirm,item.statusCode!!,item.orderGoods!!.weightRemained!!)

        holder.setText(R.id.tv_number_desc, mContext.getString(R.string.desc_order_num))
        val status = holder.getView<TextView>(R.id.tv_status)

        carrierOrderStatus(status,item.statusCode!!)
        holder.setText(R.id.tv_number, item.no)
        holder.setVisible(R.id.tv_cartype,false)

        // The weight text is the total weight, then 吨, then the remainder in brackets; a weight of
        // 30 with 10 remaining gives 30吨(余10吨).
        var weightRemainedtx = ""
        if(!TextUtils.isEmpty(item.orderGoods?.weightRemained.toString())){
            weightRemainedtx = "(余" + item.orderGoods?.weightRemained + "吨)"
        }
        if(!TextUtils.isEmpty(item.orderGoods?.weight.toString())){
            weightRemainedtx  = item.orderGoods?.weight.toString()+'吨'+weightRemainedtx
        }
        holder.setText(R.id.tv_carweight,weightRemainedtx)
        holder.setText(R.id.tv_carlength,item.vehicleDemand)
        // Visibility is set in both branches because rows are reused, and an earlier item may have
        // hidden or shown this view.
        if(TextUtils.isEmpty(item.vehicleDemand)){
            holder.setVisible(R.id.tv_carlength,false)
        }else{
            holder.setVisible(R.id.tv_carlength,true)
        }

        holder.setText(R.id.tv_unit,"元")
        holder.setGone(R.id.rl_time,true)
        val loadingTV = holder.getView<TextView>(R.id.deliveryCity)
        loadingTV.setMaxEms(10)
        holder.setText(R.id.deliveryCity, item.orderRoute?.orignProvince.orEmpty() + " " + item.orderRoute?.orignCity.orEmpty())

        val unloadingTV = holder.getView<TextView>(R.id.destinationCity)
        unloadingTV.setMaxEms(10)
        holder.setText(R.id.destinationCity, item.orderRoute?.destinationProvince.orEmpty() + " " + item.orderRoute?.destinationCity.orEmpty())

        // holder.position is read at click time, so the position passed is the row's place when
        // tapped, not when it was bound.
        btnConfirm.OnClick {
            listener?.onBtnConfirmClick(it,item.no, item.statusCode,holder.position)
        }
    }
    fun setOnConfirmListener(listener: OnBtnConfirmListener) {
        this.listener = listener
    }

    interface OnBtnConfirmListener {
        fun onBtnConfirmClick(view: View?, orderNo: String?, statusCode:String?, position: Int)
    }

    /**
     * Chooses the button from the trimmed status. WAIT_ACCPET shows 接单, WAIT_IMPLEMENT shows 派车,
     * IN_IMPLEMENT shows 派车 only while weightRemained is above zero, and any other status hides
     * it. Each shown case sets VISIBLE explicitly so that a recycled, previously hidden button
     * appears again.
     */
    fun carrierOrderConfirmView(btn:Button,status:String,weightRemained:Int) {
        when (status.trim()) {
            "WAIT_ACCPET" -> {
                // 待接单
                btn.setBackgroundResource(R.drawable.common_button_bg)
                btn.visibility = View.VISIBLE
                btn.text = "接单"
            }

            "WAIT_IMPLEMENT" -> {
                // 待派车
                btn.setBackgroundResource(R.drawable.common_button_paiche_bg)
                btn.visibility = View.VISIBLE
                btn.text = "派车"
            }
            "IN_IMPLEMENT" -> {
                if(weightRemained>0){
                    btn.setBackgroundResource(R.drawable.common_button_paiche_bg)
                    btn.visibility = View.VISIBLE
                    btn.text = "派车"
                }else{
                    btn.visibility = View.GONE
                }
            }

            else -> {
                btn.visibility = View.GONE
            }
        }
    }

}
