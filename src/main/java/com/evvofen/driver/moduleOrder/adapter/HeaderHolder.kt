/*
 * Finds the contract text and status icon in one row's view once, when the holder is built, and
 * returns them through getters so the row can be filled in.
 */
package com.evvofen.driver.moduleOrder.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.evvofen.driver.R

class HeaderHolder(view: View) : RecyclerView.ViewHolder(view) {
    private val rootView: View = view
    /**
     * Both ids must exist in the inflated layout, or building the holder fails.
     */
    private var contractText: TextView = view.findViewById(R.id.tvContract)
    private var statusIcon: ImageView = view.findViewById(R.id.ivStatus)

    fun getStatusIcon(): ImageView {
        return statusIcon
    }

    fun getContractText(): TextView {
        return contractText
    }
}
