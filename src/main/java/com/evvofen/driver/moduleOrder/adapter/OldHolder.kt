/*
 * Caches the views of one order row, finding each by id once when the holder is built, so a bind
 * step only sets values on stored references. A missing id makes its non-null property throw
 * during construction.
 */
package com.evvofen.driver.moduleOrder.adapter

import android.view.View
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evvofen.commonlibrary.R
import com.evvofen.driver.R as AppR

class OldHolder(view: View) : RecyclerView.ViewHolder(view) {
    private val rootView = view

    val numberDescText: TextView = rootView.findViewById(AppR.id.tv_number_desc)
    /**
     * This id comes from the common library's R class, unlike the app R ids around it.
     */
    val numberText: TextView = rootView.findViewById(R.id.tv_number)

    val cargoNameText: TextView = rootView.findViewById(AppR.id.tv_cargoName)
    val priceText: TextView = rootView.findViewById(AppR.id.tv_price)
    val unitText: TextView = rootView.findViewById(AppR.id.tv_unit)
    /**
     * Typed as Button, so the view under this id must be a Button or a subclass, or construction
     * throws a ClassCastException.
     */
    val statusButton: Button = rootView.findViewById(AppR.id.btn_status)

    // 货物运输状态
    val goodsStatusText: TextView = rootView.findViewById(AppR.id.tv_goods_status)
    val statusText: TextView = rootView.findViewById(AppR.id.tv_status)

    val carWeightText: TextView = rootView.findViewById(AppR.id.tv_carweight)
    val carLengthText: TextView = rootView.findViewById(AppR.id.tv_carlength)
    // 停留时长布局
    val timeChildLayout: RelativeLayout = rootView.findViewById(AppR.id.re_time_child)
    val carTypeText: TextView = rootView.findViewById(AppR.id.tv_cartype)
    // 出发地区
    val deliveryCityText: TextView = rootView.findViewById(AppR.id.deliveryCity)
    //目的地区
    val destinationCityText: TextView = rootView.findViewById(AppR.id.destinationCity)

    val itemLayout: View = rootView.findViewById(AppR.id.llItem)
}
