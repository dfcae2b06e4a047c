/*
 * Renders each order record as a list row with goods, price, order number, vehicle, weight,
 * length, pricing unit, time and cities. The status label and the action button are each styled by
 * shared helpers from the same order status string. Clicks on the button go to one listener stored
 * in the adapter, set through setOnConfirmListener. The listener is read when the click happens,
 * so it may be set after rows are bound. If it is never set, clicks do nothing.
 */
package com.evvofen.driver.moduleOrder.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.evvofen.commonlibrary.ext.OnClick
import com.evvofen.driver.R
import com.evvofen.driver.moduleOrder.model.OrderRecordModel
import com.evvofen.driver.utils.formatHH
import com.evvofen.driver.utils.getDateToString
import com.evvofen.driver.utils.orderbuttonStatus
import com.evvofen.driver.utils.orderStatus

/**
 * @description 订单列表
 */
class OrderListAdapter(layResId: Int, datas: MutableList<OrderRecordModel>,context: Context)
    : BaseQuickAdapter<OrderRecordModel, BaseViewHolder>(layResId, datas) {

    /**
     * Shared by every row and null until setOnConfirmListener is called.
     */
    var listener: OnBtnConfirmListener? = null
    /**
     * 设置确认按钮监听
     */
    fun setOnConfirmListener(listener: OnBtnConfirmListener) {
        this.listener = listener
    }
    var mContext = context
    override fun convert(holder: BaseViewHolder, item: OrderRecordModel) {
        holder.setText(R.id.tv_cargoName, item.goodsName)
        holder.setText(R.id.tv_price, ""+item.transportPrice)
        // The goods status text is hidden on every bind, whatever the record holds.
        holder.setVisible(R.id.tv_goods_status, false)
        val confirmButton = holder.getView<Button>(R.id.btn_status)
        // The waybill label comes from string resources through the context passed to the
        // constructor.
        holder.setText(R.id.tv_number_desc, mContext.getString(R.string.desc_waybill_num))
        //货运状态
        val tvStatus = holder.getView<TextView>(R.id.tv_status)
        orderStatus(tvStatus,item.orderStatus)
        //订单编号
        holder.setText(R.id.tv_number, item.orderNo)
        //车辆信息
        holder.setText(R.id.tv_cartype, item.carModelName)
        val carTypeName = item.carModelName
        // An empty or null model name hides the vehicle label. Both branches set visibility so a
        // reused holder cannot keep a hidden or shown state from another record.
        if (TextUtils.isEmpty(carTypeName)) {
            holder.setVisible(R.id.tv_cartype, false)
        } else {
            holder.setVisible(R.id.tv_cartype, true)
        }
        // The weight and its unit name are joined with no space, so weight 5 and unit 吨 display as
        // 5吨.
        holder.setText(R.id.tv_carweight, "${item.weight}" + item.weightUnitName)
        holder.setText(R.id.tv_carlength, (item.carLengthUnitName))
        if (TextUtils.isEmpty(item.carLengthUnitName)) {
            holder.setVisible(R.id.tv_carlength, false)
        } else {
            holder.setVisible(R.id.tv_carlength, true)
        }
        holder.setText(R.id.tv_unit, item.transportPriceModelName)
        val tvTime = holder.getView<TextView>(R.id.tv_time)
        // An end time of 0 means no end. For example, a nonzero end gives the start from
        // getDateToString, then "-", then the end from formatHH, then 用车. With 0 only the start
        // and 用车 are shown.
        if (item.drivingEndTime!=0L){
            tvTime.text = getDateToString(item.drivingStartTime)+"-"+ formatHH(item.drivingEndTime)+"用车"
        }else{
            tvTime.text = getDateToString(item.drivingStartTime)+"用车"

        }

        val tvDeliveryCity = holder.getView<TextView>(R.id.deliveryCity)
        // Caps each city view at ten ems wide so long names cannot push the row layout apart.
        tvDeliveryCity.maxEms = 10
        holder.setText(R.id.deliveryCity, item.loadingCity)
        val tvDestinationCity = holder.getView<TextView>(R.id.destinationCity)
        tvDestinationCity.maxEms = 10
        holder.setText(R.id.destinationCity, item.unloadingCity)

        // The lambda keeps this bind's item, but reads holder.position only when the click
        // happens.
        confirmButton.OnClick { listener?.onBtnConfirmClick(it, item.orderNo,item.orderId,item.orderStatus,holder.position) }
        orderbuttonStatus(confirmButton,item.orderStatus)
    }

    /**
     * Hands over the order's number, id, status and row position along with the clicked view, so
     * the handler needs no lookup back into the list.
     */
    interface OnBtnConfirmListener {
        /**
         * @param view 被点击的确认按钮
         */
        fun onBtnConfirmClick(view: View?, orderNo: String?,orderId: Long,orderStatus: String?,position: Int)
    }
}
