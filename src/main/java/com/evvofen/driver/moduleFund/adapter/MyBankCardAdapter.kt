/*
 * Renders a user's bank cards as CardView rows with the bank name, a masked card number and a
 * bind-status line. Each row's logo and background colour come from the shared bankList: the first
 * name in the list found inside the card's bank name picks the logo, and a colour taken from that
 * logo's bitmap tints the card. Views are recycled, so each bind first clears the logo and
 * restores the default card colour before any tinting.
 */
package com.evvofen.driver.moduleFund.adapter

import android.content.Context
import android.content.res.ColorStateList
import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.graphics.drawable.toBitmap

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.evvofen.driver.Constanst.BIND_CARD_STATUS
import com.evvofen.driver.R
import com.evvofen.driver.moduleFund.localdata.bankList
import com.evvofen.driver.moduleFund.model.BankCardResultVO
import com.evvofen.driver.utils.ColorUtil
import com.evvofen.driver.utils.SubStringUtil

class MyBankCardAdapter(layoutResId:Int,data: MutableList<BankCardResultVO>, context: Context):
    BaseQuickAdapter<BankCardResultVO, BaseViewHolder>(layoutResId, data) {

    /**
     * Holds the card background from the first bind, before any tint is applied. Later binds reset
     * to it so a recycled view does not keep the previous item's colour.
     */
    private var defaultCardColor: ColorStateList? = null

    override fun convert(holder: BaseViewHolder, item: BankCardResultVO) {
        holder.setText(R.id.tv_card_name, item.bankName)
        holder.setText(R.id.tv_card_num, "**** **** **** ${SubStringUtil.right(item.bankCardNo, 4)}")
        val img = holder.getView<ImageView>(R.id.iv_card_logo)
        img.setImageDrawable(null)
        val card = holder.itemView as CardView
        if (defaultCardColor == null) defaultCardColor = card.cardBackgroundColor
        else card.setCardBackgroundColor(defaultCardColor)
        // The name match uses contains, so a full name such as "中国农业银行" matches the entry "农业银行".
        // The loop breaks on the first match, so when two entries fit, the earlier one in bankList
        // wins.
        for (bank in bankList) {
            if (bank.cardName != null) {
                //对于不标准的银行名称，需要包含判断
                if (item.bankName.contains(bank.cardName!!)) {
                    img.setImageResource(bank.cardlogo)
                    // Reads back the drawable just set, so the colour comes from the logo actually
                    // shown.
                    val drawable1 = img.drawable
                    val bitmap = drawable1.toBitmap()
                    val bigColor = ColorUtil.getBigColor(bitmap)
                    val itemView:CardView = holder.itemView as CardView
                    itemView.setCardBackgroundColor(bigColor)
                }
            }
        }
        val status = holder.getView<TextView>(R.id.tv_card_status)
        // Only CARD_NORMAL gets the fixed text; any other status is looked up in BIND_CARD_STATUS,
        // and a status missing there yields null text.
        if(TextUtils.equals(item.bindStatus, "CARD_NORMAL")) {
            status.text = "可支付，可提现"
        }else{
            status.text = BIND_CARD_STATUS[item.bindStatus]
        }


    }
}
