/*
 * Shows a row of tabs for the transaction detail list, one per TransactionTabListBean, each
 * showing the bean's name with its isSelected flag copied onto the TextView's selected state. A
 * tap reports the tab's index to the OnItemClickListener. The adapter never changes isSelected
 * itself, so a change of selection shows only after the beans are updated and the adapter is
 * notified.
 */
package com.evvofen.driver.moduleWallet.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.evvofen.driver.R
import com.evvofen.driver.moduleWallet.models.TransactionTabListBean
import listener.OnItemClickListener

class
TransactionListDetailTopTabAdapter(
    private val context: Context,
    data: List<TransactionTabListBean>,
    onItemClick: OnItemClickListener
) :
    RecyclerView.Adapter<TransactionListDetailTopTabHolder>() {

    private val tabs: List<TransactionTabListBean>
    private val itemClickListener: OnItemClickListener
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): TransactionListDetailTopTabHolder {
        val itemView: View =
            LayoutInflater.from(context).inflate(
                R.layout.item_transaction_detail_list_top_tab,
                parent,
                false
            )
        return TransactionListDetailTopTabHolder(itemView)
    }

    override fun onBindViewHolder(holder: TransactionListDetailTopTabHolder, position: Int) {
        val bean: TransactionTabListBean = tabs[position]
        holder.tabNameText.text = bean.name
        // Set on every bind, so a recycled view does not keep the previous tab's selected state.
        holder.tabNameText.isSelected = bean.isSelected
        holder.tabNameText.setOnClickListener(View.OnClickListener { v: View? ->
            itemClickListener.onItemClick(position)
        })
        if (holder.adapterPosition % 2 == 0) {
        } else {
        }
    }

    override fun getItemCount(): Int {
        return tabs.size
    }

    init {
        tabs = data
        itemClickListener = onItemClick
    }
}
