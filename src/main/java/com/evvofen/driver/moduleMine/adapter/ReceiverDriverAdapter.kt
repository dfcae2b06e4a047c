/*
 * Shows candidate drivers in a single-choice list, each row with name, mobile and a check image.
 * selectedPosition holds the one chosen index, or -1 when nothing has been tapped yet. Callers
 * read it through getSelectedPosition to find the chosen entry in their own data list.
 */
package com.evvofen.driver.moduleMine.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.evvofen.driver.R
import com.evvofen.driver.moduleMine.model.ReceiverListResponse

class ReceiverDriverAdapter(
    private val context: Context,
    private val data: List<ReceiverListResponse>
): RecyclerView.Adapter<ReceiverDriverHolder>(){
    private var selectedPosition: Int = -1 // 初始化为-1，表示没有选中的项

    fun getSelectedPosition(): Int {
        // Returns -1 until a row is tapped; otherwise it returns an index into data.
        return selectedPosition
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ReceiverDriverHolder {
        val inflate = LayoutInflater.from(context).inflate(R.layout.item_driver, parent, false)
        return ReceiverDriverHolder(inflate)
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onBindViewHolder(
        holder: ReceiverDriverHolder,
        @SuppressLint("RecyclerView") position: Int
    ) {
        val driver = data[position]
        holder.nameAndPhone.text = driver.name+"\t\t|\t\t"+driver.mobile
        holder.cardView.setOnClickListener {
            // Uses the position captured at bind time, then redraws every row so the previously
            // checked row is cleared and only this one shows as selected.
            selectedPosition = position // 设置当前项为选中项
            notifyDataSetChanged()
        }
        // Every bind sets one of the two images, so a recycled holder never keeps a stale check
        // state.
        if(selectedPosition==position){
            holder.checkBox.setBackgroundResource(R.mipmap.check_selected)
        }else {
            holder.checkBox.setBackgroundResource(R.mipmap.check_unselected)
        }

    }

    override fun getItemCount(): Int {
        // Both branches give data.size, so an empty list yields 0 rows.
        return if (data.isEmpty()) {
            0
        } else {
            data.size
        }
    }
}
