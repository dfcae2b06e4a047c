/*
 * Binds one waybill per list row. convert writes the price, a status label worked out from
 * orderStatus and the fee flags, the order number, load weight, vehicle length and model, and the
 * loading and unloading places. It also fills a bottom strip with the plate, model, approved load
 * and driver name. The action button is hidden at the start of every bind and shown again, as
 * 立即支付, only for rows that still owe fees. Taps on that button and on the driver contact area go
 * to the listener set with setOnConfirmListener, each through a different overload of
 * OnBtnConfirmListener.
 */
package com.evvofen.driver.moudleWorkbench.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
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

/**
 * 运单记录----运单item数据绑定
 */
class CarrierWaybillListAdapter(layoutResId: Int,data: MutableList<WaybillItemModel>,context: Context) : BaseQuickAdapter<WaybillItemModel, BaseViewHolder>(layoutResId,data) {
    var listener: OnBtnConfirmListener? = null
    var mContext: Context
    init {
        mContext = context
    }

    fun setOnConfirmListener(listener: OnBtnConfirmListener) {
        this.listener = listener
    }

    /**
     * Implementers must provide all three overloads. convert calls the one taking the whole item
     * for the action button and the one taking a mobile number for the contact area.
     */
    interface OnBtnConfirmListener {
        /**
         * 根据列表行的item编号来执行点击操作
         */
        fun onBtnConfirmClick(view: View?, data: WaybillItemModel, position: Int)
        fun onBtnConfirmClick(view: View?, mobile: String?)
        fun onBtnConfirmClick(view: View?, orderNo: String?, statusCode: String?, position: Int)
    }

    override fun convert(holder: BaseViewHolder, item: WaybillItemModel) {
        holder.setText(R.id.tv_cargoName,item.goodsName)
        // A price that formats to "0.00" shows a dash, and the unit at 159 is blanked in the same
        // case so no 元 follows it.
        if(safePrice(item.totalFees) == "0.00"){
            holder.setText(R.id.tv_price, "—" )
        }else{
            holder.setText(R.id.tv_price, safePrice(item.totalFees) )
        }
        holder.setText(R.id.tv_unit,if(safePrice(item.totalFees) == "0.00")"" else "元")
        holder.setTextColor(R.id.tv_unit, mContext.resources.getColor(R.color.red))
        holder.setTextColor(R.id.tv_price, mContext.resources.getColor(R.color.red))
        
        holder.setVisible(R.id.tv_goods_status, false)
        val btnConfirm = holder.getView<Button>(R.id.btn_status)
        // Hidden first so that a recycled row which showed the pay button for an earlier item does
        // not keep it; only the unpaid branches below show it again.
        btnConfirm.visibility = View.GONE
        holder.setText(R.id.tv_number_desc, mContext.getString(R.string.desc_waybill_num))
        val status = holder.getView<TextView>(R.id.tv_status)
        when(item.orderStatus){
            "UNLOADED" -> {
                status.text =  "已完成"
            }
            "PENDING_SHIPPING" -> {
                // 待装货 变  待支付
                if((item.needInformationFees==1 ||item.needDeposit == 1 ) && item.extFeesPaymentStatusCode=="NOT_PAID" && item.collectFeesWhenTakeOrder==0){
                    status.text =  "待支付"
                    btnConfirm.visibility = View.VISIBLE
                    btnConfirm.setBackgroundResource(R.drawable.common_button_bg)
                    btnConfirm.text = "立即支付"
                }else{
                    status.text =  "待装运"
                }
            }
            "IN_TRANSIT" -> {
                status.text =  "运输中"
            }
            "DELIVERED" -> {
                status.text =  "运输中"
            }
            "PENDING_ORDER" -> {
                if((item.needInformationFees==1 ||item.needDeposit == 1 ) && item.extFeesPaymentStatusCode=="NOT_PAID" && item.collectFeesWhenTakeOrder==0){
                    status.text =  "待支付"
                    btnConfirm.visibility = View.VISIBLE
                    btnConfirm.setBackgroundResource(R.drawable.common_button_bg)
                    btnConfirm.text = "立即支付"
                }else{
                    status.text =  "待装运"
                }
            }
            "NOT_PRESENT" -> {
                // 待派车 变 待支付
                if((item.needInformationFees==1 ||item.needDeposit == 1 ) && item.extFeesPaymentStatusCode=="NOT_PAID" && item.collectFeesWhenTakeOrder==0){
                    status.text =  "待支付"
                    btnConfirm.visibility = View.VISIBLE
                    btnConfirm.setBackgroundResource(R.drawable.common_button_bg)
                    btnConfirm.text = "立即支付"
                }else{
                    status.text =  "待装运"
                }
            }
            else -> {
                status.text =  item.orderStatusName
            }
        }
        holder.setText(R.id.tv_number, item.orderNo)
        // Hidden here, but shown again at 224 when carModelName is non-empty, so that later check
        // decides the final state.
        holder.setVisible(R.id.tv_cartype,false)
        holder.setText(R.id.tv_carweight,item.currentLoadWeight.toInt().toString()+'吨')
        holder.setText(R.id.tv_carlength, safeLenght(item.vehicleLength))
        // The vehicle length is removed from the layout when its whole-number value is zero or
        // less.
        if(item.vehicleLength.toInt()>0){
            holder.setGone(R.id.tv_carlength,false)
        }else{
            holder.setGone(R.id.tv_carlength,true)
        }
        holder.setText(R.id.tv_cartype, item.carModelName)
        if(TextUtils.isEmpty(item.carModelName)){
            holder.setVisible(R.id.tv_cartype,false)
        }else{
            holder.setVisible(R.id.tv_cartype,true)
        }
        holder.setGone(R.id.rl_time,true)
        val loadingTV = holder.getView<TextView>(R.id.deliveryCity)
        loadingTV.setMaxEms(10)
        // When the province and city hold the same name, the city is followed by loadingCountry so
        // the name is not repeated. Otherwise the province comes first, then the city, each passed
        // through safeStr.
        if(item.loadingProvince==item.loadingCity){
            holder.setText(R.id.deliveryCity, safeStr(item.loadingCity)+safeStr(item.loadingCountry))
        }else{
            holder.setText(R.id.deliveryCity, safeStr(item.loadingProvince) + safeStr(item.loadingCity))
        }

        val unloadingTV = holder.getView<TextView>(R.id.destinationCity)
        unloadingTV.setMaxEms(10)
        if(item.unloadingProvince==item.unloadingCity){
            holder.setText(R.id.destinationCity, safeStr(item.unloadingCity)+safeStr(item.unloadingCountry))
        }else{
            holder.setText(R.id.destinationCity, safeStr(item.unloadingProvince)+safeStr(item.unloadingCity))
        }
        // 车辆+司机+联系方式
        val waybillBottomLL = holder.getView<LinearLayout>(R.id.waybill_item_bottom_layout)
        val contactLL = holder.getView<LinearLayout>(R.id.waybill_item_contact_driver)
        waybillBottomLL.visibility = View.VISIBLE
        val carInfoTV = holder.getView<TextView>(R.id.waybill_item_carinfo)
        // Builds text such as plate | model | weight, adding the model only when it is non-empty
        // and the weight only when approvedLoadWeight is above zero.
        var carInfo = item.fixedLicensePlateNumber
        if(!TextUtils.isEmpty(safeStr(item.carModelName))){
            carInfo += " | " + safeStr(item.carModelName)
        }
        if(item.approvedLoadWeight.toInt()>0){
            carInfo += " | " + safeWeight(item.approvedLoadWeight)
        }
        carInfoTV.text = carInfo
        val driverNameTV = holder.getView<TextView>(R.id.waybill_item_drivername)
        driverNameTV.text =item.driverName
        // The contact area passes only driverMobile to the listener.
        contactLL.OnClick {
            listener?.onBtnConfirmClick(it,item?.driverMobile)
        }

        // holder.position is read when the button is tapped, and the whole item is passed along
        // with it.
        btnConfirm.OnClick {
            listener?.onBtnConfirmClick(it,item,holder.position)
        }
    }


    /**
     * For WAIT_ACCPET and WAIT_IMPLEMENT this sets the background and label but leaves visibility
     * alone, so a button hidden earlier stays hidden. Every other status, including unlisted ones,
     * hides the button. Unlike the order adapter's version, the status is not trimmed first.
     */
    fun carrierOrderConfirmView(btn:Button,status:String) {
        when (status) {
            "WAIT_ACCPET" -> {
                // 待接单
                btn.setBackgroundResource(R.drawable.common_button_bg)
                btn.text = "接单"
            }

            "WAIT_IMPLEMENT" -> {
                // 待派车
                btn.setBackgroundResource(R.drawable.common_button_paiche_bg)
                btn.text = "派车"
            }

            "FINISHED" -> {
                btn.visibility = View.GONE
            }
            "CANCELED" -> {
                btn.visibility = View.GONE
            }
            "INIMPLEMENT" -> {
                btn.visibility = View.GONE
            }
            "MANUAL_FINISHED" -> {
                btn.visibility = View.GONE
            }
            else -> {
                btn.visibility = View.GONE
            }
        }
    }
}
