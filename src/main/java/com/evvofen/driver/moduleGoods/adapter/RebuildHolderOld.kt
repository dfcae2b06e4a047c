/*
 * Keeps the views of the goods_item row, looked up once in the constructor, for bindOldItem to
 * fill on each bind. Each lookup is assigned to a declared widget type, so a view of another class
 * under that id would throw ClassCastException when the holder is created.
 */
package com.evvofen.driver.moduleGoods.adapter

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evvofen.driver.R

class RebuildHolderOld(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val cargoName: TextView = itemView.findViewById<TextView>(R.id.tv_cargoName)
    val goodsStatus: TextView = itemView.findViewById<TextView>(R.id.tv_goods_status)
    val carWeight: TextView = itemView.findViewById<TextView>(R.id.tv_carweight)
    val hotIcon: ImageView = itemView.findViewById<ImageView>(R.id.iv_hot)
    /**
     * Shows the "+N元" allowance text, or is hidden when the amount is null or zero.
     */
    val freightAllowance: TextView = itemView.findViewById<TextView>(R.id.lt_freightallowance)
    val carLength: TextView = itemView.findViewById<TextView>(R.id.tv_carlength)
    val carType: TextView = itemView.findViewById<TextView>(R.id.tv_cartype)
    val price: TextView = itemView.findViewById<TextView>(R.id.tv_price)
    val unit: TextView = itemView.findViewById<TextView>(R.id.tv_unit)
    val time: TextView = itemView.findViewById<TextView>(R.id.tv_time)
    val loadingCity: TextView = itemView.findViewById<TextView>(R.id.deliveryCity)
    val unloadingCity: TextView = itemView.findViewById<TextView>(R.id.destinationCity)
    /**
     * For drivers this button is set up by goodsConfirmViewV2; for everyone else it is hidden, and
     * its click goes to actionListener.
     */
    val statusButton: Button = itemView.findViewById<Button>(R.id.btn_status)
    /**
     * Shown only when applyNumber is non-null and nonzero, with contractedText holding the count
     * message.
     */
    val contractedLayout: RelativeLayout = itemView.findViewById<RelativeLayout>(R.id.rl_iv_already_contracted)
    val contractedText: TextView = itemView.findViewById<TextView>(R.id.tv_already_contracted)
}
