/*
 * Keeps the views of the goods_item_rebuild row so bindNewItem can fill them on every bind without
 * looking them up again. Each view is looked up once, when the holder is built.
 */
package com.evvofen.driver.moduleGoods.adapter

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evvofen.driver.R

class RebuildHolderNew(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val bossName: TextView = itemView.findViewById<TextView>(R.id.tvBoss)
    val goodsCode = itemView.findViewById<TextView>(R.id.tvGoodsCode)
    val publishDate = itemView.findViewById<TextView>(R.id.tvPublishDate)
    val startView = itemView.findViewById<TextView>(R.id.tvStart)
    val lengthView = itemView.findViewById<TextView>(R.id.tvLength)
    val targetLocationView = itemView.findViewById<TextView>(R.id.tvTargetLocation)
    /**
     * LinearLayout that addTagViews appends the tag views to.
     */
    val tagContainer = itemView.findViewById<LinearLayout>(R.id.llTags)
    val priceView = itemView.findViewById<TextView>(R.id.tvPrice)
    val phoneToOwnerView = itemView.findViewById<TextView>(R.id.tvPhoneToOwner)
}
