/*
 * Binds each wallet wastage entry to a list row through BaseQuickAdapter, which calls convert once
 * for every item it shows. The reason and type name go straight into text views. The amount gets
 * the 元 suffix and a colour chosen by its sign.
 */
package com.evvofen.driver.moudleWorkbench.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.evvofen.driver.R
import com.evvofen.driver.moudleWorkbench.model.WalletLookWastageDialogListBean

import java.math.BigDecimal

class WalletLookWastageDialogListAdapter(
    layoutResId: Int,
    data: MutableList<WalletLookWastageDialogListBean>,
    context: Context
) : BaseQuickAdapter<WalletLookWastageDialogListBean, BaseViewHolder>(layoutResId, data) {
    @SuppressLint("ResourceType")
    override fun convert(helper: BaseViewHolder, item: WalletLookWastageDialogListBean) {
        helper.setText(
            R.id.tv_item_walletLookSubsidy_reason,
            item.reason
        )
        helper.setText(
            R.id.tv_item_walletLookSubsidy_type_name,
            item.typeName
        )
        // The < operator calls BigDecimal.compareTo, which ignores scale, so 0.00 counts as zero
        // and goes to the else branch. A negative value such as -3.50 prints its own minus sign as
        // "-3.50元".
        if (item.amount < BigDecimal.ZERO) {
            helper.setText(
                R.id.tv_item_walletLookSubsidy_amount,
                item.amount.toString() + "元"
            )
            // Both branches set the colour because a recycled row would otherwise keep the colour
            // of its previous item.
            helper.getView<TextView>(R.id.tv_item_walletLookSubsidy_amount)
                .setTextColor(ContextCompat.getColor(context, R.color.colorOrder))
        } else {
            // Zero and positive amounts get an explicit plus, so 12.5 shows as "+12.5元".
            helper.setText(
                R.id.tv_item_walletLookSubsidy_amount,
                "+" + item.amount + "元"
            )
            helper.getView<TextView>(R.id.tv_item_walletLookSubsidy_amount)
                .setTextColor(ContextCompat.getColor(context, R.color.colorWardAdd))
        }
    }
}
