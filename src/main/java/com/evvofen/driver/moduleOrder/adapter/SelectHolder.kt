/*
 * Finds the same two ids as HeaderHolder once at construction, but is a separate holder type for
 * another kind of row.
 */
package com.evvofen.driver.moduleOrder.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.evvofen.driver.R

class SelectHolder(view: View) : RecyclerView.ViewHolder(view) {
    private val rootView: View = view
    private var contractText: TextView = view.findViewById(R.id.tvContract)
    private var statusIcon: ImageView = view.findViewById(R.id.ivStatus)

    /**
     * Returns the view found at construction, so each bind reuses it without searching the view
     * tree again.
     */
    fun getStatusIcon(): ImageView {
        return statusIcon
    }

    fun getContractText(): TextView {
        return contractText
    }

}
