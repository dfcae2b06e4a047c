/*
 * Binds each GoodsRecordModel in the list to one goods card: name, weight, car length and type,
 * price, time window, cities, an urgent badge, a driver allowance, and a count of drivers already
 * in contact. The constructor's tag chooses which status helper fills the status label. The
 * confirm button is shown only for driver accounts. Its clicks go to the OnBtnConfirmListener
 * together with the goods id, the row's current position and an assign flag worked out during
 * binding.
 */
package com.evvofen.driver.moduleGoods.adapter

import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.evvofen.commonlibrary.ext.OnClick
import com.evvofen.driver.R
import com.evvofen.driver.cache.userInfo
import com.evvofen.driver.moduleGoods.model.GoodsRecordModel
import com.evvofen.driver.utils.BigDecimalUtil
import com.evvofen.driver.utils.findGoodsStatusView
import com.evvofen.driver.utils.formatHH
import com.evvofen.driver.utils.getDateToString
import com.evvofen.driver.utils.goodsConfirmViewV2
import com.evvofen.driver.utils.goodsStatusView
import com.evvofen.driver.utils.safePrice

import java.math.BigDecimal

class GoodsListAdapter(layoutResId: Int, data: MutableList<GoodsRecordModel>, var tag: Int) :
    BaseQuickAdapter<GoodsRecordModel, BaseViewHolder>(layoutResId, data) {

    var listener: OnBtnConfirmListener? = null

    override fun convert(holder: BaseViewHolder, item: GoodsRecordModel) {
        holder.setText(R.id.tv_cargoName, item.name)

        val view = holder.getView<TextView>(R.id.tv_goods_status)
        // Tag 1 formats the label from status alone, and tag 2 also passes applicationStatus; any
        // other tag leaves the label as it was.
        when (tag) {
            1 -> goodsStatusView(view, item.status)
            2 -> findGoodsStatusView(view, item.applicationStatus, item.status)
        }

        // Computed per item and captured by the click lambda below, so each row reports its own
        // value. It is true only when applicationStatus is null and status is PUBLISHING or
        // ASSIGNING.
        var isAssign = false
        if ((TextUtils.equals(item.status, "PUBLISHING") || TextUtils.equals(item.status, "ASSIGNING")) && item.applicationStatus == null) {
            isAssign = true
        }

        holder.setText(R.id.tv_carweight, "${item.weight}${item.weightUnitName}")

        val ivHot = holder.getView<ImageView>(R.id.iv_hot)
        if (item.isUrgent == 1) {
            ivHot.visibility = View.VISIBLE
        } else {
            ivHot.visibility = View.GONE
        }
        //司机补贴
        val tv = holder.getView<TextView>(R.id.lt_freightallowance)
        // compareTo ignores scale, so 0 and 0.00 both count as zero and hide the allowance, where
        // BigDecimal.equals would tell them apart.
        if (item.freightAllowanceAmount != null && item.freightAllowanceAmount!!.compareTo(
                BigDecimal.ZERO
            ) != 0
        ) {
            tv.visibility = View.VISIBLE
            var freightAllowanceAmountStr = BigDecimalUtil.round2(item.freightAllowanceAmount.toString())
            // Drops a zero fraction, so if round2 gives "50.00" the label reads "+50元", while
            // "12.50" stays "+12.50元".
            if (freightAllowanceAmountStr.endsWith(".00")) {
                freightAllowanceAmountStr =
                    freightAllowanceAmountStr.replace(".00", "")
            }
            tv.text = "+$freightAllowanceAmountStr" + "元"
        } else {
            tv.visibility = View.GONE
        }

        holder.setText(R.id.tv_carlength, item.carLengthUnitName)
        if (TextUtils.isEmpty(item.carLengthUnitName)) {
            holder.setVisible(R.id.tv_carlength, false)
        } else {
            holder.setVisible(R.id.tv_carlength, true)
        }

        val carModelName = item.carModelName
        holder.setText(R.id.tv_cartype, carModelName)
        if (TextUtils.isEmpty(carModelName)) {
            holder.setVisible(R.id.tv_cartype, false)
        } else {
            holder.setVisible(R.id.tv_cartype, true)
        }

        holder.setText(R.id.tv_price, safePrice(item.transportPrice))
        holder.setText(R.id.tv_unit, item.transportPriceModelName)

        val timeText = holder.getView<TextView>(R.id.tv_time)
        // An end time of 0 means there is no end, so only the start date is shown; otherwise the
        // label is start, a dash, then the end's hour.
        if (item.drivingEndTime != 0L) {
            timeText.text =
                getDateToString(item.drivingStartTime) + "-" + formatHH(item.drivingEndTime) + "用车"
        } else {
            timeText.text = getDateToString(item.drivingStartTime) + "用车"
        }

        holder.setText(R.id.deliveryCity, item.loadingCity)
        holder.setText(R.id.destinationCity, item.unloadingCity)

        val btnConfirm = holder.getView<Button>(R.id.btn_status)
        // If userInfo is null the comparison is false, so the button is hidden just as it is for
        // any non-driver type.
        if (userInfo?.userType == "DRIVER") {
            goodsConfirmViewV2(btnConfirm, item.applicationStatus, item.status)
        } else {
            btnConfirm.visibility = View.GONE
        }

        //已有x位司机在沟通
        val contractedRl = holder.getView<RelativeLayout>(R.id.rl_iv_already_contracted)
        val contractedTv = holder.getView<TextView>(R.id.tv_already_contracted)
        // The banner needs a non-null, nonzero applyNumber; for example, 3 gives "已有3位司机正在沟通...".
        if (null != item.applyNumber) {
            if (item.applyNumber != 0) {
                contractedRl.visibility = View.VISIBLE
                contractedTv.text = "已有${item.applyNumber}位司机正在沟通..."
            } else {
                contractedRl.visibility = View.GONE
            }
        } else {
            contractedRl.visibility = View.GONE
        }

        btnConfirm.OnClick {
            // adapterPosition is read when the click happens, not at bind time, so it follows
            // later inserts and removals. It can be RecyclerView.NO_POSITION (-1) for a row that
            // is being removed.
            listener?.onBtnConfirmClick(it, item.id, holder.adapterPosition, isAssign)
        }
    }

    fun setOnConfirmListener(listener: OnBtnConfirmListener) {
        this.listener = listener
    }

    interface OnBtnConfirmListener {
        /**
         * 按钮点击监听器
         *
         * @param view      按钮View
         * @param goodsId   货源Id
         * @param position  位置
         * @param isAssign  是否指派?
         */
        fun onBtnConfirmClick(view: View, goodsId: String, position: Int, isAssign: Boolean)
    }

}
