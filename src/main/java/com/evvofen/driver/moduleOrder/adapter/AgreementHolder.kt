/*
 * Finds the four views of one agreement row once, when the holder is created, so AgreementAdapter
 * can set their text, colour, visibility and tap handling on each bind.
 */
package com.evvofen.driver.moduleOrder.adapter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evvofen.commonlibrary.R
import com.evvofen.driver.R as AppR

class AgreementHolder(view: View) : RecyclerView.ViewHolder(view) {
    private val mView = view
    val confirmText: TextView = mView.findViewById(AppR.id.tvConfirm)
    val statusText: TextView = mView.findViewById(AppR.id.tvStatus)
    val titleText: TextView = mView.findViewById(R.id.tvTitle)
    val parentLayout: View = mView.findViewById(AppR.id.clParent)
}
