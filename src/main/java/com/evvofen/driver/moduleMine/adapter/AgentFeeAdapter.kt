/*
 * Lists receivers of a driver change, one row each, showing name and mobile plus a status label,
 * colour and icon. receiverSignStatus 2 takes precedence and always shows the agreed state.
 * Otherwise receiverOperation picks refused (-1), agreed (1) or pending (0). A tap on a row
 * reports its position to the supplied OnItemClickListener.
 */
package com.evvofen.driver.moduleMine.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.evvofen.driver.R
import com.evvofen.driver.moduleMine.model.ReplaceDriverResponse
import listener.OnItemClickListener

class AgentFeeAdapter(
    private var context: Context,
    private var dataList: List<ReplaceDriverResponse>,
    private var itemClick: OnItemClickListener
) : RecyclerView.Adapter<AgentFeeHolder>(){
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AgentFeeHolder {
        val item: View = LayoutInflater.from(context).inflate(R.layout.item_replace_driver, parent, false)
        return AgentFeeHolder(item)
    }

    override fun onBindViewHolder(holder: AgentFeeHolder, position: Int) {
        val curItem = dataList[position]
        // Joins name and mobile with tab, bar, tab, e.g. name "A" and mobile "1" give "A\t|\t1".
        holder.nameAndPhone.text = curItem.freightReceiverName+"\t|\t"+curItem.freightReceiverMobile
        holder.itemLayout.setOnClickListener {
            // The position is captured at bind time, and the caller indexes its own list with it.
            itemClick.onItemClick(position)
        }
        // Checked before receiverOperation, so a sign status of 2 shows as agreed whatever the
        // operation value is.
        if (curItem.receiverSignStatus == 2) {
            holder.statusText.setText("代收人已同意");
            holder.statusText.setTextColor(context.getResources().getColor(R.color.main_green));
            holder.statusIcon.setImageResource(R.mipmap.green_right);
        } else {
            // There is no else branch, so any other operation value leaves the text, colour and
            // icon that the recycled holder last showed.
            when (curItem.receiverOperation) {
                // 变更司机清单 收款人操作 0-未选择, -1-拒绝, 1-同意
                -1 -> {
                    holder.statusText.setText("代收人已拒绝");
                    holder.statusText.setTextColor(context.getResources().getColor(R.color.main_red));
                    holder.statusIcon.setImageResource(R.mipmap.red_error);
                    // Only this branch sets the icon visibility explicitly; the other branches
                    // just change its image.
                    holder.statusIcon.setVisibility(View.VISIBLE);
                }
                1 -> {
                    holder.statusText.setText("代收人已同意");
                    holder.statusText.setTextColor(context.getResources().getColor(R.color.main_green));
                    holder.statusIcon.setImageResource(R.mipmap.green_right);
                }
                0 -> {
                    holder.statusText.setText("代收人确认中");
                    holder.statusText.setTextColor(context.getResources().getColor(R.color.text_georgia));
                    holder.statusIcon.setImageResource(R.mipmap.three_point);
                }
            }
        }
    }


    override fun getItemCount(): Int {
        return dataList.size
    }
}
