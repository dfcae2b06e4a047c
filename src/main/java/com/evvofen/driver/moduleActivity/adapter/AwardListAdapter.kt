/*
 * Binds each prize-win record to one list row. The prize type picks the title, the icon and
 * whether a customer-service note shows. The prize state picks the status badge and the card
 * background. BaseQuickAdapter calls convert for each row it binds and reuses row views, so each
 * branch sets the views it touches explicitly.
 */
package com.evvofen.driver.moduleActivity.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.evvofen.driver.R
import com.evvofen.driver.moduleActivity.model.DeWinPrizeRecordVo

class AwardListAdapter(layoutResId: Int, data: MutableList<DeWinPrizeRecordVo>) :
    BaseQuickAdapter<DeWinPrizeRecordVo, BaseViewHolder>(layoutResId, data) {

    override fun convert(holder: BaseViewHolder, item: DeWinPrizeRecordVo) {
        val rlCard = holder.getView<RelativeLayout>(R.id.rl_card)
        holder.setText(R.id.tv_time, item.winPrizeDateStr)
        val ivStatus = holder.getView<ImageView>(R.id.iv_status)
        val iv = holder.getView<ImageView>(R.id.iv)
        val vipDesc = holder.getView<TextView>(R.id.vip_desc)
        //奖品类型（0：红包，1：会员卡，2：免费券）
        if (item.prizeType == 0) {
            // For a red packet, the title is the BigDecimal text plus the yuan suffix (5.00 gives
            // "5.00元"), and the note is hidden.
            holder.setText(R.id.tv_title, item.prizeAmount.toString() + "元")
            iv.setImageResource(R.mipmap.icon_activity)
            vipDesc.visibility = View.GONE
        } else if (item.prizeType == 1) {
            holder.setText(R.id.tv_title, "顺达会员卡")
            iv.setImageResource(R.mipmap.award_vip_card)
            vipDesc.visibility = View.VISIBLE
            vipDesc.setText("（会员卡兑换需联系客服）")
        } else if (item.prizeType == 2) {
            holder.setText(R.id.tv_title, "顺达免费券")
            iv.setImageResource(R.mipmap.award_vip_free)
            vipDesc.visibility = View.VISIBLE
            vipDesc.setText("（免费券兑换需联系客服）")
        }
        // Only the two known states change the row: UN_WITHDRAWAL hides the badge on the normal
        // background, and WITHDRAWAL shows it on the grey one. Any other state leaves both views
        // as they were.
        if (TextUtils.equals(item.prizeState, "UN_WITHDRAWAL")) {
            ivStatus.visibility = View.GONE
            rlCard.setBackgroundResource(R.drawable.common_item_bg)
        } else {
            if (TextUtils.equals(item.prizeState, "WITHDRAWAL")) {
                ivStatus.visibility = View.VISIBLE
                rlCard.setBackgroundResource(R.drawable.common_item_bg_grey)
            }
        }
    }
}
