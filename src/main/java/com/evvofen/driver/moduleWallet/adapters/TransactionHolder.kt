/*
 * Caches the six TextViews of one transaction row, found by id once when the holder is created, so
 * TransactionAdapter can set them on each bind without searching the view tree again. The layout
 * that adapter inflates must contain all six ids.
 */
package com.evvofen.driver.moduleWallet.adapters

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evvofen.driver.R

class TransactionHolder(rootView: View) : RecyclerView.ViewHolder(rootView) {
    val fundStatusText: TextView
    val dateText: TextView
    val fundNumText: TextView
    val lastText: TextView
    val flowNumText: TextView
    val typeStrText: TextView

    init {
        fundStatusText = rootView.findViewById(R.id.tvFundStatus)
        fundNumText = rootView.findViewById(R.id.tvFundNum)
        dateText = rootView.findViewById(R.id.tvDate)
        lastText = rootView.findViewById(R.id.tvLast)
        flowNumText = rootView.findViewById(R.id.tvFlowNum)
        typeStrText = rootView.findViewById(R.id.tvTypeStr)
    }
}
