/*
 * Shows a fixed list of MyOfferItemModel offers as my_offer_item rows in a RecyclerView. Each
 * MyCarViewHolder looks up its ten TextViews once when it is created, and onBindViewHolder then
 * fills them from the record at that position. Routes are shown as province and city joined by a
 * space, prices get a 元 suffix, and the sold status is turned into a label by getStatusName. The
 * list is set in the constructor and never changed here, so getItemCount stays the same size.
 */
package com.evvofen.driver.moduleGoods.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.evvofen.driver.R
import com.evvofen.driver.moduleGoods.model.MyOfferItemModel
import com.evvofen.driver.utils.safePrice
import com.evvofen.driver.utils.safeWeight

class MyOfferAdapter(private val mList: List<MyOfferItemModel>) : RecyclerView.Adapter<MyOfferAdapter.MyCarViewHolder>() {

    private var itemClickListener: IKotlinItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyCarViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.my_offer_item, null)
        return MyCarViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: MyCarViewHolder, position: Int) {
        // Each row sets ten fields from mList[position], using safePrice and safeWeight for the
        // numbers and the raw createdTime string for the time.
        holder.statusName.setText(getStatusName(mList[position].soldStatus))
        holder.frompcity.setText(mList[position].fromProvinceName + " " + mList[position].fromCityName)
        holder.from_detail.setText(mList[position].fromDetailAddress)
        holder.topcity.setText(mList[position].toProvinceName + " " + mList[position].toCityName)
        holder.to_detail.setText(mList[position].toDetailAddress)
        holder.goodsInfoTv.setText(mList[position].goodsName + " " + safeWeight(mList[position].weight))
        holder.offerType.setText(mList[position].priceTypeName)
        holder.offerPrice.setText(safePrice(mList[position].carrierQuotePrice) + "元")
        holder.offerTotal.setText(safePrice(mList[position].totalFees) + "元")
        holder.offerTime.setText(mList[position].createdTime)
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    fun setOnKtItemClickListener(itemClickListener: IKotlinItemClickListener) {
        this.itemClickListener = itemClickListener
    }

    /**
     * Only "SOLD" maps to 已成交. "NOT_SOLD" and any other value, such as an unknown code, fall back
     * to 未成交.
     */
    fun getStatusName(name: String): String {
        var statusName = ""
        if (name == "NOT_SOLD") {
            statusName = "未成交"
        } else if (name == "SOLD") {
            statusName = "已成交"
        } else {
            statusName = "未成交"
        }
        return statusName
    }

    inner class MyCarViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        lateinit var frompcity: TextView
        lateinit var from_detail: TextView
        lateinit var topcity: TextView
        lateinit var to_detail: TextView
        lateinit var goodsInfoTv: TextView
        lateinit var offerType: TextView
        lateinit var offerPrice: TextView
        lateinit var offerTotal: TextView
        lateinit var offerTime: TextView
        lateinit var statusName: TextView

        /**
         * The ids are resolved once per holder, so recycled rows skip findViewById on every bind;
         * each id must exist in my_offer_item or the lookup fails here.
         */
        init {
            frompcity = itemView.findViewById(R.id.frompcity)
            from_detail = itemView.findViewById(R.id.from_detail)
            topcity = itemView.findViewById(R.id.topcity)
            to_detail = itemView.findViewById(R.id.to_detail)
            goodsInfoTv = itemView.findViewById(R.id.offer_goods_info_item)
            offerType= itemView.findViewById(R.id.offer_type_item)
            offerPrice= itemView.findViewById(R.id.offer_price_item)
            offerTotal = itemView.findViewById(R.id.offer_total_item)
            offerTime = itemView.findViewById(R.id.offer_time_item)
            statusName = itemView.findViewById(R.id.offer_status)
        }
    }

    interface IKotlinItemClickListener {
        fun onItemClickListener(position: Int, view: View)
    }
}
