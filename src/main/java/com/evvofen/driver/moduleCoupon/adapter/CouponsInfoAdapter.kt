/*
 * Binds coupon records into rows whose look depends on status and time left. A coupon that is
 * unused is expired, expiring within three days, or still valid. Used coupons and any other status
 * get grey styles. Time checks use the record's own current time. Every branch resets all the
 * styled views, so recycled rows don't keep old styling.
 */
package com.evvofen.driver.moduleCoupon.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.evvofen.commonlibrary.utils.DateUtils
import com.evvofen.driver.R
import com.evvofen.driver.moduleCoupon.model.UserEquityInfoRecord

/**
 * The layout is passed in by the caller. It must contain tv_title, tv_time, tv_coupon_type,
 * iv_status and rl_coupon, or getView fails.
 */
class CouponsInfoAdapter(layoutResId: Int, data: MutableList<UserEquityInfoRecord>) :
    BaseQuickAdapter<UserEquityInfoRecord, BaseViewHolder>(layoutResId, data) {

    override fun convert(holder: BaseViewHolder, item: UserEquityInfoRecord) {

        val title = holder.getView<TextView>(R.id.tv_title)
        title.text = item.equityDetName

        // The timestamps go to DateUtils as decimal strings.
        val start = DateUtils.getStringByTimestampYYMMDD(item.expirationStartTime.toString())
        val end = DateUtils.getStringByTimestampYYMMDD(item.expirationEndTime.toString())
        val time = holder.getView<TextView>(R.id.tv_time)
        time.text = "${start}至$end"

        val couponType = holder.getView<TextView>(R.id.tv_coupon_type)

        couponType.text = item.equityTypeName
        val status = item.equityStatus

        val state = holder.getView<ImageView>(R.id.iv_status)
        val rl = holder.getView<RelativeLayout>(R.id.rl_coupon)

        // A null or unmatched status skips both checks and reaches the last branch.
        if (TextUtils.equals("EQUITY_TO_BE_USED", status)) {//未使用
            // Strictly earlier end time means expired, so an end time equal to the current time is
            // still treated as valid.
            if (item.expirationEndTime < item.currentTime)  {//已过期
                state.visibility = View.VISIBLE
                state.setImageResource(R.mipmap.coupon_loss)
                rl.setBackgroundResource(R.mipmap.coupon_grey)
                couponType.setBackgroundResource(R.drawable.coupon_text_grey_bg)
                couponType.setTextColor(context.resources.getColor(R.color.color_FF999999))
                title.setTextColor(context.resources.getColor(R.color.color_FF999999))
                time.setTextColor(context.resources.getColor(R.color.color_FF999999))
                time.visibility = View.VISIBLE
            } else if (item.expirationEndTime - item.currentTime  <= 3 * 24 * 60 * 60 * 1000L ) {//即将过期
                state.visibility = View.GONE
                rl.setBackgroundResource(R.mipmap.coupon_expire)
                couponType.setBackgroundResource(R.drawable.coupon_text_bg)
                couponType.setTextColor(context.resources.getColor(R.color.color_FFFF1517))
                title.setTextColor(context.resources.getColor(R.color.color_FFF2323B))
                time.setTextColor(context.resources.getColor(R.color.color_FFF2323B))
                time.visibility = View.VISIBLE
            } else {
                //未过期
                state.visibility = View.GONE
                // The valid style differs from the expiring style only in its background image.
                rl.setBackgroundResource(R.mipmap.coupon)
                couponType.setBackgroundResource(R.drawable.coupon_text_bg)
                couponType.setTextColor(context.resources.getColor(R.color.color_FFFF1517))
                title.setTextColor(context.resources.getColor(R.color.color_FFF2323B))
                time.setTextColor(context.resources.getColor(R.color.color_FFF2323B))
                time.visibility = View.VISIBLE
            }
        } else if (TextUtils.equals("EQUITY_USED", status)) {//已使用
            state.visibility = View.VISIBLE
            state.setImageResource(R.mipmap.coupon_used)
            rl.setBackgroundResource(R.mipmap.coupon_grey)
            couponType.setBackgroundResource(R.drawable.coupon_text_grey_bg)
            couponType.setTextColor(context.resources.getColor(R.color.color_FF999999))
            title.setTextColor(context.resources.getColor(R.color.color_FF999999))
            time.setTextColor(context.resources.getColor(R.color.color_FF999999))
            time.visibility = View.GONE
        } else {
            // Other statuses are grey but, unlike used coupons, show no stamp and keep the dates
            // visible.
            state.visibility = View.GONE
            rl.setBackgroundResource(R.mipmap.coupon_grey)
            couponType.setBackgroundResource(R.drawable.coupon_text_grey_bg)
            couponType.setTextColor(context.resources.getColor(R.color.color_FF999999))
            title.setTextColor(context.resources.getColor(R.color.color_FF999999))
            time.setTextColor(context.resources.getColor(R.color.color_FF999999))
            time.visibility = View.VISIBLE
        }

    }
}
