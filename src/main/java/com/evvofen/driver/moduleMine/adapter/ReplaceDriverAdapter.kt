/*
 * Lists drivers in item_replace_driver rows, showing driver name and mobile with a receiver status
 * text and icon, without changing colours. receiverSignStatus 2 shows agreed regardless of
 * receiverOperation. Otherwise -1 shows refused, 1 shows agreed, and every other value, including
 * 0, shows pending. A tap reports the row position to the supplied OnItemClickListener.
 */
package com.evvofen.driver.moduleMine.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.evvofen.driver.R
import com.evvofen.driver.moduleMine.model.ReplaceDriverResponse
import listener.OnItemClickListener

class ReplaceDriverAdapter(
    private val context: Context,
    private val data: List<ReplaceDriverResponse>,
    private val onItemClick: OnItemClickListener
): RecyclerView.Adapter<ReplaceDriverHolder>(){
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ReplaceDriverHolder {
        val inflate = LayoutInflater.from(context).inflate(R.layout.item_replace_driver, parent, false)
        return ReplaceDriverHolder(inflate)
    }

    override fun onBindViewHolder(holder: ReplaceDriverHolder, position: Int) {
        val curItem = data[position]
        // Joins driver name and mobile with tab, bar, tab between them.
        holder.nameAndPhone.text = curItem.driverName + "\t|\t" + curItem.driverMobile
        holder.parentLayout.setOnClickListener {
            // The position is fixed at bind time, so the caller looks up its own list with it.
            onItemClick.onItemClick(position)
        }
        // Takes precedence over receiverOperation, so a signed receiver always shows as agreed.
        if (curItem.receiverSignStatus == 2) {
            holder.status.setText("代收人已同意");
            holder.statusIcon.setImageResource(R.mipmap.green_right);
        } else {
            // The else branch covers 0 and any unexpected value, so every row sets both text and
            // icon and a recycled holder keeps nothing stale.
            when (curItem.receiverOperation) {
                // 变更司机清单 收款人操作 0-未选择, -1-拒绝, 1-同意
                -1 -> {
                    holder.status.setText("代收人已拒绝");
                    holder.statusIcon.setImageResource(R.mipmap.red_error);
                }
                1 -> {
                    holder.status.setText("代收人已同意");
                    holder.statusIcon.setImageResource(R.mipmap.green_right);
                }
                else -> {
                    holder.status.setText("确认中");
                    holder.statusIcon.setImageResource(R.mipmap.three_point);
                }
            }
        }
    }

    override fun getItemCount(): Int {
        // Both branches return data.size, so an empty list gives 0 rows.
        return if (data.isEmpty()) {
            0
        } else {
            data.size
        }
    }
}
