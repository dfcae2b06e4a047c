/*
 * Renders IotResource entries as tappable tiles, each showing its drawable and name, and sends a
 * tap to a fixed screen chosen by the tile's position rather than by the item's data. The click
 * handler is attached once per holder in onCreateViewHolder, so binding only updates the icon and
 * the caption.
 */
package com.evvofen.driver.moudleWorkbench.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.evvofen.driver.R
import com.evvofen.driver.routers.routers

class WorkHomeAdapter(
    val context: Context,
    var data: List<IotResource>
) : RecyclerView.Adapter<WorkHomeAdapter.VH>() {

    inner class VH(v: View) : RecyclerView.ViewHolder(v) {
        val tv_item_lv: TextView = v.findViewById(R.id.text_content) as TextView
        val iv_item_lv: ImageView = v.findViewById(R.id.work_type_icon) as ImageView
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val v = LayoutInflater.from(context).inflate(R.layout.work_grid_view_item, parent, false)
        val vh = VH(v)
        // Reads adapterPosition at click time so that a recycled holder navigates for the row it
        // currently shows; positions above 3, or NO_POSITION (-1), match no branch and do nothing.
        vh.itemView.setOnClickListener {
            // Each grid position opens its own management screen
            when (vh.adapterPosition) {
                0 -> routers.toOrderManagerActivity(context, null, false)
                1 -> routers.toWaybillrManagerActivity(context, null)
                2 -> routers.toDriverManagerActivity(context, null, 123, false)
                3 -> routers.toCarManagerActivity(context, 1230, false)
            }
        }
        return vh
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        val fruit = data[position]
        holder.iv_item_lv.setImageResource(fruit.ImgId)
        holder.tv_item_lv.text = fruit.name
    }
}
