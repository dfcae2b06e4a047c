/*
 * Keeps the root view and tab-name TextView of one top tab, found once by id when the holder is
 * created.
 */
package com.evvofen.driver.moduleWallet.adapters

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evvofen.driver.R

class TransactionListDetailTopTabHolder(rootView: View) : RecyclerView.ViewHolder(rootView) {
    private val rootView: View
    val tabNameText: TextView

    init {
        this.rootView = rootView
        tabNameText = rootView.findViewById(R.id.tvTransactionDetailListTopTab)
    }
}
