/*
 * Binds a list of selectable banks: each row shows the bank's name in tv_name and its drawable in
 * im_logo, both taken directly from a SelectBankLocalModel.
 */
package com.evvofen.driver.moduleFund.adapter

import android.content.Context

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.evvofen.driver.R
import com.evvofen.driver.moduleFund.model.SelectBankLocalModel

class BankCardSelectAdapter(layoutResId:Int, data: MutableList<SelectBankLocalModel>, context: Context) :
    BaseQuickAdapter<SelectBankLocalModel, BaseViewHolder>(layoutResId, data) {

    /**
     * The lazy initializer returns the constructor's context on first access.
     */
    val mContext: Context by lazy { context }

    override fun convert(holder: BaseViewHolder, item: SelectBankLocalModel) {
        holder.setText(R.id.tv_name,item.cardName)
        holder.setImageResource(R.id.im_logo,item.cardlogo)
    }
}
