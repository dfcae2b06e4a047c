/*
 * Holds the root view and bank-name TextView of one bank list row, found once by id so every bind
 * reuses them.
 */
package com.evvofen.driver.moduleWallet.adapters

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evvofen.driver.R

class BankListHolder(rootView: View) : RecyclerView.ViewHolder(rootView) {
    val rootView: View
    val nameText: TextView

    init {
        this.rootView = rootView
        nameText = rootView.findViewById(R.id.tvBankName)
    }
}
