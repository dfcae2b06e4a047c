/*
 * Binds wallet Record entries to transaction rows held by TransactionHolder, showing direction,
 * amount, trade time, remaining balance and serial number. Each bind works out the direction from
 * flowProperty and uses the same colour for both the amount and the type label.
 */
package com.evvofen.driver.moduleWallet.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.evvofen.driver.R
import com.evvofen.driver.moduleWallet.models.Record
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date

class TransactionAdapter(
    private val context: Context,
    private val transactionList: List<Record>
) : RecyclerView.Adapter<TransactionHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TransactionHolder {
        val itemView: View = LayoutInflater.from(context)
            .inflate(R.layout.item_transaction, parent, false)
        return TransactionHolder(itemView)
    }

    override fun onBindViewHolder(holder: TransactionHolder, position: Int) {
        // Defaults to 收入 with the red colour. Only a flowProperty of exactly EXPEND switches to 支出
        // and green, so null or any other value is shown as income.
        var fundStatus = "收入"
        val record: Record = transactionList[position]
        var color: Int =
            context.getResources().getColor(R.color.theme_red_light)
        val flowProperty: String? = record.flowProperty
        if (flowProperty != null && flowProperty == "EXPEND") {
            fundStatus = "支出"
            color = context.resources.getColor(R.color.theme_green_light)
        }
        val format: DateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm")
        holder.fundStatusText.text = fundStatus
        holder.fundNumText.text = record.tradeMoney.toString()
        val tradeTime: String? = record.tradeTime
        // tradeTime is read as epoch milliseconds held in a string and formatted as yyyy-MM-dd
        // HH:mm in the device's default time zone. Null or empty shows 未获取到时间 instead, and both
        // paths set the text, so a recycled row is always overwritten.
        if (tradeTime != null && tradeTime.length > 0) {
            val date: Date = Date(tradeTime.toLong())
            val dateStr: String = format.format(date)
            holder.dateText.text = dateStr
        } else {
            holder.dateText.text = "未获取到时间"
        }
        holder.lastText.text = record.usableMoney.toString()
        holder.flowNumText.text = "流水号：" + record.orderNo
        holder.typeStrText.text = fundStatus
        holder.typeStrText.setTextColor(color)
        holder.fundNumText.setTextColor(color)
    }

    override fun getItemCount(): Int {
        return transactionList.size
    }
}
