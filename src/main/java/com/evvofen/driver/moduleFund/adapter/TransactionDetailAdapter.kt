package com.evvofen.driver.moduleFund.adapter

import android.text.TextUtils

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.evvofen.driver.R
import com.evvofen.driver.moduleFund.model.QueryTransactionFlowResponseRecord
import com.evvofen.driver.utils.BigDecimalUtil
import com.evvofen.driver.utils.formatMillYYYYMMDDHHMM

class TransactionDetailAdapter(layoutResId:Int, data: MutableList<QueryTransactionFlowResponseRecord>): BaseQuickAdapter<QueryTransactionFlowResponseRecord, BaseViewHolder>(layoutResId,data) {
    override fun convert(holder: BaseViewHolder, item: QueryTransactionFlowResponseRecord) {
        holder.setText(R.id.trade_type, item.description)
        holder.setText(R.id.order_status, item.orderStatus)
        // createTime is formatted by formatMillYYYYMMDDHHMM, so it is treated as epoch
        // milliseconds.
        val createTime = formatMillYYYYMMDDHHMM(item.createTime)
        val tradeMoney = item.tradeMoney
        // An expense (the "支出" flow, or pay type EXPEND as the server sends it) gets a leading
        // minus. Every other flow shows the rounded amount with no sign.
        val tradeMoneyStr = if (TextUtils.equals("支出",item.tradeFlow) || TextUtils.equals("EXPEND",item.payType)) {
            "-${BigDecimalUtil.round2(tradeMoney.toString())}"
        }else{
            BigDecimalUtil.round2(tradeMoney.toString())
        }
        holder.setText(R.id.trade_value, tradeMoneyStr)

        holder.setText(R.id.trade_time, createTime)
    }
}
