/*
 * Binds ImageRModel items to RecyclerView rows, loading each imgUrl into the row icon and showing
 * its name as the caption. Row taps go to a listener registered through setOnKtItemClickListener,
 * which must be set before any tap because the click handler dereferences it with !!.
 */
package com.evvofen.driver.moudleWorkbench.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.evvofen.commonlibrary.imageloader.load
import com.evvofen.driver.R

class ImageTxAdapter constructor(val context: Context, data: List<ImageRModel>) :
    RecyclerView.Adapter<ImageTxAdapter.VH>() {

    /**
     * The listener type is the one nested in CarManagerAdapter; it stays null until
     * setOnKtItemClickListener runs.
     */
    private var itemClickListener: CarManagerAdapter.IKotlinItemClickListener? = null
    /**
     * Reassigning this list does not notify the adapter, so callers must trigger a refresh
     * themselves.
     */
    var data: List<ImageRModel> = data

    inner class VH(v: View) : RecyclerView.ViewHolder(v) {
        val tv_item_lv: TextView
        val iv_item_lv: ImageView
        val contentView: LinearLayout

        init {
            tv_item_lv = v.findViewById(R.id.item_text_content) as TextView
            iv_item_lv = v.findViewById(R.id.item_work_type_icon) as ImageView
            contentView = v.findViewById(R.id.waybill_detail_img_item) as LinearLayout
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val view = LayoutInflater.from(context).inflate(R.layout.waybill_grid_img_item, parent, false)
        return VH(view)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        val fruit = data[position]
        load(context, fruit.imgUrl, holder.iv_item_lv)
        holder.tv_item_lv.text = fruit.name
        // The lambda reports the position captured at bind time, together with the whole row
        // layout as the clicked view.
        holder.contentView.setOnClickListener {
            itemClickListener!!.onItemClickListener(
                position,
                holder.contentView
            )
        }
    }

    fun setOnKtItemClickListener(itemClickListener: CarManagerAdapter.IKotlinItemClickListener) {
        this.itemClickListener = itemClickListener
    }
}
