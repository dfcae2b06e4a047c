/*
 * Shows a fixed row of five icons, each bound to one of two images depending on whether its
 * position falls within count. Layout and image ids are raw resource numbers.
 */
package com.evvofen.driver.moduleMine.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class StartAdapter(private val context: Context, private var count: Int) :
    RecyclerView.Adapter<StartHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StartHolder {
        val view = LayoutInflater.from(context).inflate(2131493108, parent, false)
        return StartHolder(view)
    }

    override fun getItemCount(): Int {
        // The size is fixed and does not depend on count; count only decides which image each item
        // gets.
        return 5
    }

    override fun onBindViewHolder(holder: StartHolder, position: Int) {
        // The first `count` stars get the highlighted image
        if (position + 1 <= count) {
            // With count 3, positions 0 to 2 pass (1, 2, 3 ≤ 3) and positions 3 and 4 do not.
            // Count 0 or less matches no item, and 5 or more matches every item.
            holder.startIcon.setImageResource(2131624087)
        } else {
            holder.startIcon.setImageResource(2131624086)
        }
    }

}
