/*
 * Holds the views of one replacement-driver row, looked up once by id from the inflated item view
 * so the adapter can set name and phone, status text and status icon.
 */
package com.evvofen.driver.moduleMine.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evvofen.driver.R

class ReplaceDriverHolder(view: View) : RecyclerView.ViewHolder(view) {

    private val rootView: View = view
    val parentLayout: View = view.findViewById(R.id.llParent)

    val nameAndPhone: TextView = view.findViewById(R.id.tvNameAndPhone)

    val status: TextView = view.findViewById(R.id.tvStatus)

    val statusIcon: ImageView = view.findViewById(R.id.ivStatus)
}
