/*
 * Binds waybill items into list rows using a BaseQuickAdapter layout. Each row shows the order
 * number, a price, a status text, an action button, vehicle details and the loading and unloading
 * cities. The status text and the button both come from orderStatus, combined with the fee flags
 * for pending orders. A button tap is forwarded to an optional listener with the item, its status
 * and the row's current position.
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
import com.evvofen.driver.moudleWorkbench.model.WaybillItemModel
import com.evvofen.driver.utils.safeLenght
import com.evvofen.driver.utils.safePrice
import com.evvofen.driver.utils.safeStr
import com.evvofen.driver.utils.safeWeight

class DriverCarrierWaybillListAdapter(layoutResId: Int, data: MutableList<WaybillItemModel>, context:Context):BaseQuickAdapter<WaybillItemModel, BaseViewHolder>(layoutResId, data) {

    /**
     * The context is used only to resolve strings and colours while binding.
     */
    var mContext: Context = context

    override fun convert(holder: BaseViewHolder, item: WaybillItemModel) {
        holder.setText(R.id.tv_number_desc, mContext.getString(R.string.desc_waybill_num))
        holder.setText(R.id.tv_number, item.orderNo)
        holder.setText(R.id.tv_cargoName, item.goodsName)
        // TYPE_TAG_CH orders show freightAmount and all other orders show totalFees. If the
        // formatted amount equals "0.00", a dash is shown instead, so a formatted freightAmount of
        // "0.00" displays "—".
        if (item.orderTypeTag=="TYPE_TAG_CH"){
            if (!safePrice(item.freightAmount).equals("0.00")){
                holder.setText(R.id.tv_price, safePrice(item.freightAmount))
            }else{
                holder.setText(R.id.tv_price, "—")
            }
        }else{
            if (!safePrice(item.totalFees).equals("0.00")){
                holder.setText(R.id.tv_price, safePrice(item.totalFees))
            }else{
                holder.setText(R.id.tv_price, "—")
            }
        }
          //运单金额
        holder.setTextColor(R.id.tv_price, mContext.resources.getColor(R.color.red))
        holder.setText(R.id.tv_unit, "元")
        holder.setTextColor(R.id.tv_unit, mContext.resources.getColor(R.color.red))
        // The goods-status view is hidden on every row.
        holder.setVisible(R.id.tv_goods_status, false)

        val btn_confirm = holder.getView<Button>(R.id.btn_status)
        // The button is configured from the status first, and the status text below follows the
        // same state checks.
        carrierOrderConfirmView(btn_confirm, item)
        val tvStatus = holder.getView<TextView>(R.id.tv_status)
        // DELIVERED and IN_TRANSIT both show the same in-transit text. Statuses not listed fall
        // back to the server-supplied orderStatusName.
        when (item.orderStatus) {
            "DELIVERED"->{
                tvStatus.text = "运输中"
            }
            "IN_TRANSIT" ->{
                tvStatus.text = "运输中"
            }
            "UNLOADED" ->{
                tvStatus.text = "已完成"
            }
            "NOT_PRESENT","PENDING_SHIPPING","PENDING_ORDER"->{
                // "待支付" appears only when a fee is required, the fee status code is exactly
                // NOT_PAID and fees are collected at order-taking. For example, needDeposit=1 and
                // NOT_PAID with collectFeesWhenTakeOrder=0 gives "待装运". carrierOrderConfirmView
                // uses the same condition for NOT_PRESENT.
                if (item.needInformationFees==1||item.needDeposit==1){
                    //需缴费且下单时收取、尚未支付
                    if (item.extFeesPaymentStatusCode != null && item.extFeesPaymentStatusCode.equals("NOT_PAID")
                            && item.collectFeesWhenTakeOrder == 1){
                        tvStatus.text = "待支付"
                    }else{
                        tvStatus.text = "待装运"
                    }
                }else{
                    tvStatus.text = "待装运"
                }
            }
            else ->{
                tvStatus.text = item.orderStatusName
            }
        }
        //车辆信息
        holder.setText(R.id.tv_carweight,  ""+safeWeight(item.weight))
        holder.setText(R.id.tv_carlength, safeLenght(item.vehicleLength))
        // Visibility depends on whether the string form of vehicleLength is empty.
        if (TextUtils.isEmpty(item.vehicleLength.toString())) {
            holder.setVisible(R.id.tv_carlength, false)
        } else {
            holder.setVisible(R.id.tv_carlength, true)
        }
        holder.setText(R.id.tv_cartype, item.carModelName)
        // The model-name view is hidden when the name is empty or safeStr turns it into the
        // literal text "null".
        if (!TextUtils.isEmpty(item.carModelName) && (  !safeStr(item.carModelName).equals("null"))) {
            holder.setVisible(R.id.tv_cartype, true)
        }else{
            holder.setVisible(R.id.tv_cartype, false)
        }

        holder.setGone(R.id.re_time_child, true)
         //装货城市
        holder.getView<TextView>(R.id.deliveryCity).maxEms = 10
        // When the province and city values are equal, the row shows city plus county so the name
        // is not repeated. For example, province "X", city "X" and county "Y" give "XY".
        if (item.loadingProvince==item.loadingCity){
            holder.setText(R.id.deliveryCity, safeStr( item.loadingCity) + safeStr( item.loadingCountry))
        }else{
            holder.setText(R.id.deliveryCity, safeStr( item.loadingProvince) + safeStr( item.loadingCity))
        }
        //卸货城市
        val tvDestination = holder.getView<TextView>(R.id.destinationCity)
        // The destination name is capped at 10 ems, the same as the loading city.
        tvDestination.maxEms = 10
        // The unloading city follows the same province-equals-city rule as the loading city.
        if (item.unloadingProvince==item.unloadingCity){
            holder.setText(R.id.destinationCity, safeStr( item.unloadingCity) + safeStr( item.unloadingCountry))
        }else{
            holder.setText(R.id.destinationCity, safeStr( item.unloadingProvince) + safeStr( item.unloadingCity))
        }
        btn_confirm.OnClick {
            // The position is read from the holder at tap time, not captured at bind. If no
            // listener is set, the tap does nothing.
            listener?.onBtnConfirmClick(it, item,item.orderStatus,holder.position)
        }

    }

    var listener: OnBtnConfirmListener? = null
    fun setOnConfirmListener(listener: OnBtnConfirmListener) {
        this.listener = listener
    }

    /**
     * Only the first overload is invoked by this adapter.
     */
    interface OnBtnConfirmListener {
        fun onBtnConfirmClick(view: View?, data: WaybillItemModel, statusCode: String, position: Int)
        fun onBtnConfirmClick(view: View?, mobile: String)
    }

    //承运方订单按钮
    fun carrierOrderConfirmView(btn: Button, data: WaybillItemModel) {
        // Visibility is reset first because a recycled button may still be GONE from a previous
        // row.
        btn.visibility = View.VISIBLE
        when (data.orderStatus) {
            "PENDING_SHIPPING" -> {
                btn.setBackgroundResource(R.drawable.common_button_bg)
                btn.text ="提货装运"

            }
            "PENDING_ORDER"->{
                // PENDING_ORDER sets only the label and keeps whatever background the button
                // already has.
                btn.text = "接单"
            }
            "NOT_PRESENT"->{
                // A NOT_PRESENT order shows "立即支付" only under the unpaid, collect-at-order-taking
                // fee condition. Otherwise it shows the check-in label.
                if (data.needInformationFees==1||data.needDeposit==1){
                    //需缴费且下单时收取、尚未支付
                    if (data.extFeesPaymentStatusCode != null && data.extFeesPaymentStatusCode.equals("NOT_PAID")
                            && data.collectFeesWhenTakeOrder == 1){
                        btn.setBackgroundResource(R.drawable.common_button_bg)
                        btn.text = "立即支付"
                    }else{
                        btn.setBackgroundResource(R.drawable.common_button_bg)
                        btn.text = "到场签到"
                    }

                }else{
                    btn.setBackgroundResource(R.drawable.common_button_bg)
                    btn.text = "到场签到"
                }
            }
            "LOAD_SHIPPED" -> {
                btn.setBackgroundResource(R.drawable.common_button_bg)
                btn.text = "提货装运"

            }
            "IN_TRANSIT" -> {
                btn.setBackgroundResource(R.drawable.common_button_bg)
                btn.text =  "确认送达"
            }
            "DELIVERED" -> {
                btn.setBackgroundResource(R.drawable.common_button_bg)
                btn.text  ="卸货完成"
                // Delivered TYPE_TAG_CH orders hide the button even though its label was just set.
                if (data.orderTypeTag.equals("TYPE_TAG_CH")){
                    btn.visibility = View.GONE
                }

            }
            else -> {
                // Any status not matched above hides the button.
                btn.visibility = View.GONE
            }
        }
    }
}
