/*
 * Keeps the single icon view of one item so the adapter can swap its image.
 */
package com.evvofen.driver.moduleMine.adapter

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.evvofen.driver.R

class StartHolder(view: View):RecyclerView.ViewHolder(view) {

    private val rootView: View = view
    val startIcon: ImageView = view.findViewById(R.id.ivStart)
}
