/*
 * Adapter that shows car records as swipeable rows, binding plate number, vehicle type, approved
 * load and in-transit status from each CarInfoRecords entry. Taps on the row body and on the
 * delete button are forwarded, with the bound position and the tapped view, to a single listener
 * registered through setOnKtItemClickListener. That listener must be set before any such tap,
 * since it is dereferenced with !!. The pin button reorders the backing list itself and redraws
 * every row.
 */
package com.evvofen.driver.moudleWorkbench.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evvofen.commonlibrary.ext.OnClick
import com.evvofen.driver.R
import com.evvofen.driver.moudleWorkbench.SwipeMenuLayout
import com.evvofen.driver.moudleWorkbench.model.CarInfoRecords

/**
 * mList is the caller's own list object and the pin action mutates it in place, so the caller sees
 * the new order.
 */
class CarManagerAdapter(private val mList: MutableList<CarInfoRecords>) : RecyclerView.Adapter<CarManagerAdapter.MyCarViewHolder>() {
    private var itemClickListener: IKotlinItemClickListener? = null

    interface IKotlinItemClickListener {
        fun onItemClickListener(position: Int, view: View)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyCarViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_car_rec_view, null)
        return MyCarViewHolder(view)
    }

    override fun onBindViewHolder(holder: MyCarViewHolder, position: Int) {
        holder.car_number.text = mList[position].licensePlateNo //车牌号
        holder.tv_car_type.text = mList[position].vehicleTypeName //车辆类型
        holder.tv_car_load.text = "${mList[position].approvedLoadWeight}吨" //核载
        // A count of 3 shows the in-transit text with 3 orders; zero or a negative count shows the
        // not-in-transit text.
        if (mList[position].numberOfCargo > 0) {
            holder.tv_car_status.text = "在途${mList[position].numberOfCargo}单"
        } else {
            holder.tv_car_status.text = "未在途"
        }
        holder.contentView.OnClick { itemClickListener!!.onItemClickListener(position, holder.contentView) }
        holder.view_del.OnClick { itemClickListener!!.onItemClickListener(position, holder.view_del) }
        // Moves the record to the front: with [A, B, C] and a tap on C at position 2, removeAt
        // gives [A, B] and add at index 0 gives [C, A, B]. notifyDataSetChanged then rebinds every
        // row, so the positions captured in the click handlers are refreshed.
        holder.tv_top.OnClick {
            val pos = position
            val data = mList[pos]
            mList.removeAt(pos)
            mList.add(0, data)
            notifyDataSetChanged()
        } //置顶
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    fun setOnKtItemClickListener(itemClickListener: IKotlinItemClickListener) {
        this.itemClickListener = itemClickListener
    }

    /**
     * Looks up the row's views once, when the holder is created, so binding only sets text and
     * listeners.
     */
    inner class MyCarViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var car_number = itemView.findViewById(R.id.car_item_tv_title) as TextView //车牌号
        var tv_car_type = itemView.findViewById(R.id.tv_car_type) as TextView //车辆类型
        var tv_car_load = itemView.findViewById(R.id.tv_car_load) as TextView //核载
        var tv_direction = itemView.findViewById(R.id.tv_transportation_direction) as TextView //运输方向
        var tv_car_status = itemView.findViewById(R.id.tv_car_status) as TextView //在途状态
        var tv_top = itemView.findViewById(R.id.item_tv_top) as TextView //置顶
        var contentView = itemView.findViewById(R.id.car_item_content) as View
        var view_del = itemView.findViewById(R.id.car_item_tv_del) as TextView //删除
        var view_edit = itemView.findViewById(R.id.item_tv_edit) as TextView//编辑
        var swipeMenuLayout = itemView.findViewById(R.id.item_layout_swip) as SwipeMenuLayout


    }
}
