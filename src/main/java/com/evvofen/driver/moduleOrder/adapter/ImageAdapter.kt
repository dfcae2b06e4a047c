/*
 * Shows a list of image paths in a RecyclerView, one row per path. Each row is inflated into a
 * SelectImageHolder, and on bind the path at that position is handed to load together with the
 * context and the holder's primaryImage.
 */
package com.evvofen.driver.moduleOrder.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.evvofen.commonlibrary.imageloader.load

class ImageAdapter(context: Context, imageList: MutableList<String>) : RecyclerView.Adapter<SelectImageHolder>() {
    private var mContext = context
    private val listPath = imageList

    override fun onBindViewHolder(holder: SelectImageHolder, position: Int) {
        load(mContext, listPath[position], holder.primaryImage)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SelectImageHolder {
        val view = LayoutInflater.from(mContext).inflate(2131493125, parent, false)
        return SelectImageHolder(view)
    }

    override fun getItemCount(): Int {
        return listPath.size
    }
}
