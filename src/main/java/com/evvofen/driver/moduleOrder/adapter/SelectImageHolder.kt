/*
 * Looks up the left and right image views of a row; only primaryImage can be reached from outside
 * the holder.
 */
package com.evvofen.driver.moduleOrder.adapter

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.evvofen.driver.R

class SelectImageHolder(view: View) : RecyclerView.ViewHolder(view){
    val primaryImage: ImageView = view.findViewById(R.id.ivLeft)
    private val secondaryImage: ImageView = view.findViewById(R.id.ivRight)
}
