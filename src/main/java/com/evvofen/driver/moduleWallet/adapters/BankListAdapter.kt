/*
 * Shows a list of bank entries in a RecyclerView, one row per MineBankCardSelectBean, each row
 * displaying that entry's nickname. BankListHolder caches each row's views. A tap on a row reports
 * the row's index to the OnItemClickListener passed in, so the caller must map that index back
 * into the same list it gave the adapter.
 */
package com.evvofen.driver.moduleWallet.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.evvofen.driver.R
import com.evvofen.driver.moduleMine.model.MineBankCardSelectBean
import listener.OnItemClickListener

class BankListAdapter(
    private val context: Context,
    private val bankList: List<MineBankCardSelectBean>,
    onItemClick: OnItemClickListener
) : RecyclerView.Adapter<BankListHolder>() {
    private val itemClickListener: OnItemClickListener
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BankListHolder {
        val itemView: View =
            LayoutInflater.from(context).inflate(R.layout.item_bank_list, parent, false)
        return BankListHolder(itemView)
    }

    override fun onBindViewHolder(holder: BankListHolder, position: Int) {
        val bankNickName: String? = bankList[position].nickname
        holder.nameText.setText(bankNickName)
        // A new listener is set on every bind and replaces the one left by the row's previous
        // item, so a recycled row reports the index it is now bound to.
        holder.rootView.setOnClickListener(View.OnClickListener { v ->
            itemClickListener.onItemClick(position)
        })
    }

    override fun getItemCount(): Int {
        return bankList.size
    }

    override fun getItemId(position: Int): Long {
        return super.getItemId(position)
    }

    init {
        itemClickListener = onItemClick
    }
}
