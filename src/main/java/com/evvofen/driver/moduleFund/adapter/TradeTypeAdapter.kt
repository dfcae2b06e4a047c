/*
 * Fills each trade-type row by writing the item's name into its name TextView; no other field of
 * TradeModel is shown.
 */
package com.evvofen.driver.moduleFund.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.evvofen.driver.R
import com.evvofen.driver.moduleMine.model.TradeModel

class TradeTypeAdapter(layoutResId:Int, data: MutableList<TradeModel>):BaseQuickAdapter<TradeModel, BaseViewHolder>(layoutResId, data){
    override fun convert(holder: BaseViewHolder, item: TradeModel) {
        val nameTv = holder.getView<TextView>(R.id.name)
        nameTv.text = item.name
    }
}
