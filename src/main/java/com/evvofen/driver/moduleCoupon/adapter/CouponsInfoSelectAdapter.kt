/*
 * Binds selectable coupon rows and reports checkbox changes to a single listener. Each bind
 * restores the check state from the item, then wires the checkbox and row clicks to call the
 * listener. Each call passes the new state, the adapter's data and the bound position.
 */
package com.evvofen.driver.moduleCoupon.adapter

import android.view.View
import android.widget.CheckBox
import android.widget.RelativeLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.evvofen.commonlibrary.utils.DateUtils
import com.evvofen.driver.R
import com.evvofen.driver.moduleCoupon.model.UserEquityInfoRecord

class CouponsInfoSelectAdapter(layoutResId: Int, data: MutableList<UserEquityInfoRecord>) :
    BaseQuickAdapter<UserEquityInfoRecord, BaseViewHolder>(layoutResId, data) {

    /**
     * Set in init to the same list object passed to the constructor; it is not a copy.
     */
    var list: List<UserEquityInfoRecord> = mutableListOf()
    var listener: OnCbClickListener? = null
    var preItem: UserEquityInfoRecord? = null

    init {
        list = data
    }


    override fun convert(holder: BaseViewHolder, item: UserEquityInfoRecord) {
        holder.setText(R.id.tv_title, item.equityDetName)

        val start = DateUtils.getStringByTimestampYYMMDD(item.expirationStartTime.toString())
        val end = DateUtils.getStringByTimestampYYMMDD(item.expirationEndTime.toString())
        holder.setText(R.id.tv_time, "${start}至$end")

        holder.setText(R.id.tv_coupon_type, item.equityTypeName)

        val cb = holder.getView<CheckBox>(R.id.cb)
        val rl = holder.getView<RelativeLayout>(R.id.coupon_item)

        // The position is captured at bind time, and both click handlers report it.
        val itemPosition = holder.adapterPosition

        // The checked state is only read from isSelected here. Neither click handler writes it
        // back, so the listener must update the item to keep the state across rebinding.
        cb.isChecked = item.isSelected //数据恢复到选中状态
        cb.setOnClickListener(View.OnClickListener {
            listener?.OnClick(cb.isChecked, data, itemPosition)
        })

        rl.setOnClickListener(View.OnClickListener {
            // A row tap flips the box first, so the listener receives the new state.
            cb.isChecked = !cb.isChecked
            listener?.OnClick(cb.isChecked, data, itemPosition)
        })

        // There is no expired case here. A negative remainder is also within the three-day window,
        // so expired items get the expiring background as well.
        if (item.expirationEndTime - item.currentTime  <= 3 * 24 * 60 * 60 * 1000L ) {//即将过期
            rl.setBackgroundResource(R.mipmap.coupon_expire)
        } else {
            rl.setBackgroundResource(R.mipmap.coupon)
        }


    }

    fun setCbClickListener(listener: OnCbClickListener) {
        this@CouponsInfoSelectAdapter.listener = listener
    }

    interface OnCbClickListener {
        /**
         * The listener gets the new checked state, the whole data list and the row position.
         */
        fun OnClick(isCkecked: Boolean, data: List<UserEquityInfoRecord>, position: Int)
    }
}
