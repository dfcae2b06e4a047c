/*
 * Shows a list of ContractModel entries in a RecyclerView, one row per element of the list passed
 * in. onCreateViewHolder inflates the row layout, given by a raw resource id, into an
 * AgreementHolder. onBindViewHolder then picks the status label's colour and background from the
 * contract status, sets the status name and title, and passes row taps to the OnItemClickListener
 * with the row position.
 */
package com.evvofen.driver.moduleOrder.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.evvofen.driver.moduleOrder.model.ContractModel
import listener.OnItemClickListener

class AgreementAdapter(context: Context, data: List<ContractModel>,
                       private var onItemClick: OnItemClickListener) : RecyclerView.Adapter<AgreementHolder>() {
    private val dataList = data
    private val mContext = context

    override fun onBindViewHolder(holder: AgreementHolder, position: Int) {
        val contractModel = dataList[position]
        // Only the exact string "signed" hides the confirm text; any other status shows it and
        // uses the other colour and background.
        if (contractModel.contractStatus == "signed") {
            holder.confirmText.visibility = View.GONE
            holder.statusText.setTextColor(mContext.resources.getColor(2131099729))
            holder.statusText.setBackgroundResource(2131231192)
        } else {
            holder.statusText.setBackgroundResource(2131231195)
            holder.statusText.setTextColor(mContext.resources.getColor(2131099768))
            holder.confirmText.visibility = View.VISIBLE
        }
        holder.statusText.text = contractModel.contractStatusName
        holder.titleText.text = contractModel.title;

        holder.parentLayout.setOnClickListener {
            onItemClick.onItemClick(position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AgreementHolder {
        val view = LayoutInflater.from(mContext).inflate(2131493095, parent, false)
        return AgreementHolder(view)
    }

    override fun getItemCount(): Int {
        return dataList.size
    }
}
