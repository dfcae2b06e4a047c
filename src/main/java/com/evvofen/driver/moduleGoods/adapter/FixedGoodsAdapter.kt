/*
 * Binds each InquiryGoodsRecord to a BaseQuickAdapter row, showing the goods name, a status label,
 * the weight, the car type and the route. The quote button appears only for records still open to
 * quotes. A click on it is passed to the registered OnBtnConfirmListener with the record id and
 * the row position. The tag constructor argument is kept in a field, but convert does not read it.
 */
package com.evvofen.driver.moduleGoods.adapter

import android.text.TextUtils
import android.view.View
import android.widget.Button
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.evvofen.commonlibrary.ext.OnClick
import com.evvofen.driver.R
import com.evvofen.driver.moduleGoods.model.InquiryGoodsRecord
import com.evvofen.driver.utils.safeStr
import com.evvofen.driver.utils.safeWeight

class FixedGoodsAdapter(layoutResId: Int, data: MutableList<InquiryGoodsRecord>,tag: Int) :
        BaseQuickAdapter<InquiryGoodsRecord, BaseViewHolder>(layoutResId, data) {
    var tag = tag
    override fun convert(holder: BaseViewHolder, item: InquiryGoodsRecord) {
        holder.setText(R.id.fixed_tv_cargoName,safeStr(item.goodsName))
        // When the name is "已报价", sourceStatus sets the label: UNSOLD gives "已取消", SOLD gives
        // "已成交", and anything else, null included, gives "待确认".
        if (item.sourceStatusName.equals("已报价")) {
            if (item.sourceStatus.equals("UNSOLD")) {
                holder.setText(R.id.fixed_tv_goods_status, "已取消")
            } else if (item.sourceStatus.equals("SOLD")) {
                holder.setText(R.id.fixed_tv_goods_status, "已成交")
            } else {
                holder.setText(R.id.fixed_tv_goods_status, "待确认")
            }
        }else{
            holder.setText(R.id.fixed_tv_goods_status, safeStr(item.sourceStatusName))
        }
        holder.setText(R.id.fixed_tv_carweight,safeWeight(item.weight))
       // The price block is hidden on every row.
       holder.setVisible(R.id.fixed_rl_price,false)

        holder.setText(R.id.fixed_tv_cartype, item.expectCarTypeName)
        // Both branches set visibility because recycled holders keep their state from the previous
        // row.
        if (TextUtils.isEmpty(item.expectCarTypeName)){
            holder.setVisible(R.id.fixed_tv_cartype, false)
        }else{
            holder.setVisible(R.id.fixed_tv_cartype, true)
        }
        holder.setText(R.id.fixed_deliveryCity, item.fromProvinceName + " " + item.fromCityName)
        holder.setText(R.id.fixed_destinationCity, item.toProvinceName + " " + item.toCityName)
        val btnConfirm = holder.getView<Button>(R.id.fixed_btn_status)
        // The button is reset to GONE on every bind, so a recycled row never keeps a button shown
        // for an earlier record.
        btnConfirm.visibility = View.GONE
        if (item.sourceStatus == "TO_QUOTE" || item.sourceStatusName == "报价中") {
            btnConfirm.text = "我要报价"
            btnConfirm.visibility = View.VISIBLE
        }

        // The listener is also read at click time, so a listener set after binding still receives
        // the clicks.
        btnConfirm.OnClick {
            // isAssign is always false here. adapterPosition is read at click time.
            listener?.onBtnConfirmClick(it, item.id.toString(), holder.adapterPosition, false)
        }
 }

    /**
     * When no listener is set, button clicks are ignored.
     */
    var listener: OnBtnConfirmListener? = null

    interface OnBtnConfirmListener {
        fun onBtnConfirmClick(view: View, goodsId: String, position: Int, isAssign: Boolean)
    }

    fun setOnConfirmListener(listener: OnBtnConfirmListener) {
        this.listener = listener
    }
}
