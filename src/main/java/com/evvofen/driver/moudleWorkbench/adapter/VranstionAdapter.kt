/*
 * Lists DriverEstimatedArrivalVO entries in a RecyclerView, one row per entry, with the arrival
 * type name as the title and the estimated arrival window as the content line. The list is taken
 * once in the constructor and kept behind a private read-only reference with no setter.
 */
package com.evvofen.driver.moudleWorkbench.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.evvofen.driver.R
import com.evvofen.driver.moudleWorkbench.model.DriverEstimatedArrivalVO

class VranstionAdapter(mList: List<DriverEstimatedArrivalVO>) :
    RecyclerView.Adapter<VranstionAdapter.MyCarViewHolder>() {
    private val mList = mList

    private var itemClickListener: IKotlinItemClickListener? = null

    //设置Item的个数
    override fun getItemCount(): Int {
        return mList.size
    }

    //填充onCreateViewHolder方法返回的holder中的控件
    override fun onBindViewHolder(holder: MyCarViewHolder, position: Int) {
        holder.titleTv.setText(mList.get(position).estimatedArrivalTypeName)
        // Joins date, a space, start time, an em dash and end time; for fields A, B and C the text
        // is "A B—C".
        holder.contectTv.setText(mList.get(position).estimatedArrivalDate + " " + mList.get(position).estimatedArrivalTimeStart + "—" + mList.get(position).estimatedArrivalTimeEnd)

    }

    //创建View，被LayoutManager所用
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyCarViewHolder {
        val itemView =
            LayoutInflater.from(parent.context).inflate(R.layout.item_transaction_rec_view, null)
        return MyCarViewHolder(itemView)
    }


    fun setOnKtItemClickListener(itemClickListener: IKotlinItemClickListener) {
        this.itemClickListener = itemClickListener
    }

    /**
     * Holds the title and content TextViews, looked up once per inflated row.
     */
    inner class MyCarViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        var titleTv: TextView = v.findViewById(R.id.tran_title_tv) as TextView
        var contectTv: TextView = v.findViewById(R.id.tran_content_tv) as TextView
    }

    /**
     * Callback contract for row clicks, receiving the adapter position and the clicked view.
     */
    interface IKotlinItemClickListener {
        fun onItemClickListener(position: Int, view: View)
    }
}
