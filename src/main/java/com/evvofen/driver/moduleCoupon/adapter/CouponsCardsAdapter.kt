/*
 * Binds equity-card records into identical card rows, styling each row by its status and expiry.
 * Text fields are filled first, then one of four styles is chosen: unused and unexpired, unused
 * but expired, used, or any other status. Expiry compares the record's end time with the record's
 * own current time, not the device clock. Each style branch sets the badge, background and colours
 * again, so a recycled row never keeps the previous item's look.
 */
package com.evvofen.driver.moduleCoupon.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.evvofen.commonlibrary.utils.DateUtils
import com.evvofen.driver.R
import com.evvofen.driver.moduleCoupon.model.UserEquityCardRecord

/**
 * Multi-item adapter: TYPE_0 (distribution cards) and TYPE_1 (every other card code) both inflate
 * cards_item and are bound alike.
 */
class CouponsCardsAdapter(data: MutableList<UserEquityCardRecord>) :
    BaseMultiItemQuickAdapter<UserEquityCardRecord, BaseViewHolder>(data) {

    /**
     * View-type key for the first layout. It must equal the itemType that records report, because
     * BaseMultiItemQuickAdapter picks the layout from each item's itemType.
     */
    var TYPE_0 = 0
        private set
    val TYPE_1 = 1

    init {
        // Both view types map to the same layout, so the view IDs looked up in convert exist for
        // either type.
        addItemType(TYPE_0, R.layout.cards_item)
        addItemType(TYPE_1, R.layout.cards_item)
    }

    /**
     * TYPE_0 and TYPE_1 rows are bound the same way.
     */
    override fun convert(holder: BaseViewHolder, item: UserEquityCardRecord) {
        // Any row whose view type is neither key matches no branch and is left unbound.
        when (holder.itemViewType) {
            TYPE_0, TYPE_1 -> {
                val cardType = holder.getView<TextView>(R.id.tv_card_type)
                cardType.text = item.equityTypeName
                val title = holder.getView<TextView>(R.id.tv_title)
                title.text = item.equityName

                // The timestamp is turned into its decimal string, because that is the form
                // DateUtils takes here.
                val start = DateUtils.getStringByTimestampYYMMDD("" + item.expirationStartTime)
                val end = DateUtils.getStringByTimestampYYMMDD("" + item.expirationEndTime)
                val time = holder.getView<TextView>(R.id.tv_time)
                // The start and end dates are joined with 至, as in "start至end".
                time.text = "${start}至$end"

                val state = holder.getView<ImageView>(R.id.iv_status)
                val status = item.equityStatus

                val rl = holder.getView<RelativeLayout>(R.id.rl_card)

                // A null or unknown status fails both string checks and falls to the last branch.
                if (TextUtils.equals("EQUITY_TO_BE_USED", status)) {//未使用

                    // Expired only when the end time is strictly before the current time. For
                    // example, end 1000 and current 1000 counts as still valid.
                    if (item.expirationEndTime < item.currentTime) {//已过期
                        state.visibility = View.VISIBLE
                        state.setImageResource(R.mipmap.coupon_loss)
                        rl.setBackgroundResource(R.mipmap.coupon_grey)
                        cardType.setBackgroundResource(R.drawable.coupon_text_grey_bg)
                        cardType.setTextColor(context.resources.getColor(R.color.color_FF999999))
                        title.setTextColor(context.resources.getColor(R.color.color_FF999999))
                        time.setTextColor(context.resources.getColor(R.color.color_FF999999))
                        time.visibility = View.VISIBLE

                    } else {//未过期
                        // The badge is hidden, since a valid card shows no status stamp.
                        state.visibility = View.GONE
                        rl.setBackgroundResource(R.mipmap.cards)
                        cardType.setBackgroundResource(R.drawable.cards_text_bg)
                        cardType.setTextColor(context.resources.getColor(R.color.color_FF754E19))
                        title.setTextColor(context.resources.getColor(R.color.color_FFCF9A51))
                        time.setTextColor(context.resources.getColor(R.color.color_FFCF9A51))
                        time.visibility = View.VISIBLE

                    }
                } else if (TextUtils.equals("EQUITY_USED", status)) {//已使用
                    // A used card hides its validity dates and shows the used stamp on a grey
                    // card.
                    state.visibility = View.VISIBLE
                    state.setImageResource(R.mipmap.coupon_used)
                    rl.setBackgroundResource(R.mipmap.coupon_grey)
                    cardType.setBackgroundResource(R.drawable.coupon_text_grey_bg)
                    cardType.setTextColor(context.resources.getColor(R.color.color_FF999999))
                    title.setTextColor(context.resources.getColor(R.color.color_FF999999))
                    time.setTextColor(context.resources.getColor(R.color.color_FF999999))
                    time.visibility = View.GONE
                } else {
                    // An unknown status is styled exactly like a used card.
                    state.visibility = View.VISIBLE
                    state.setImageResource(R.mipmap.coupon_used)
                    rl.setBackgroundResource(R.mipmap.coupon_grey)
                    cardType.setBackgroundResource(R.drawable.coupon_text_grey_bg)
                    cardType.setTextColor(context.resources.getColor(R.color.color_FF999999))
                    title.setTextColor(context.resources.getColor(R.color.color_FF999999))
                    time.setTextColor(context.resources.getColor(R.color.color_FF999999))
                    time.visibility = View.GONE

                }
            }
        }
    }
}
