/*
 * Holds the views of one order card: route, cargo and vehicle details, price, a breakdown of
 * fuel-card, advance, balance and return payments, four action buttons, a tag and a close icon.
 * Each view is found by id once, while the holder is built, so an adapter's bind step only sets
 * values on the stored references. The payment rows are looked up by raw numeric ids instead of
 * R.id names, so those numbers must match ids in the inflated layout. Of the payment row layouts,
 * only the advance one is private; its amount and status texts are public.
 */
package com.evvofen.driver.moduleOrder.adapter

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evvofen.driver.R

/**
 * Every id must exist in the view passed in and have the declared type. A missing id makes
 * findViewById return null and the non-null property throws. A wrong type, such as a non-Button
 * under btnAccept, throws a ClassCastException.
 */
class OrderHolder(view: View) : RecyclerView.ViewHolder(view) {
    /**
     * Kept only so the property initialisers below can search it; it is the same view that
     * RecyclerView stores as itemView.
     */
    private val rootView: View = view
    //货单号
    val goodsNumText: TextView = rootView.findViewById(R.id.tvGoodsNum)
    val statusText: TextView = rootView.findViewById(R.id.tvStatus)
    //出发地
    val startText: TextView = rootView.findViewById(R.id.tvStart)
    // 运输距离
    val lengthText: TextView = rootView.findViewById(R.id.tvLength)
    //目的地
    val targetLocationText: TextView = rootView.findViewById(R.id.tvTargetLocation)
    //货物名称
    val cargoNameText: TextView = rootView.findViewById(R.id.tv_cargoName)
    // 车重
    val carWeightText: TextView = rootView.findViewById(R.id.tv_carweight)
    // 车长
    val carLengthText: TextView = rootView.findViewById(R.id.tv_carlength)
    // 车型
    val carTypeText: TextView = rootView.findViewById(R.id.tv_cartype)
    val timeText: TextView = rootView.findViewById(R.id.tvTime)
    // 货主
    val bossText: TextView = rootView.findViewById(R.id.tvBoss)
    // 货价
    val priceText: TextView = rootView.findViewById(R.id.tvPrice)
    // 货价布局
    val priceLayout: LinearLayout = rootView.findViewById(R.id.llPrice)
    // 加油卡
    val fuelCardLayout: LinearLayout = rootView.findViewById(2131297183)
    // 总运费
    val fuelCardTotalFreightText: TextView = rootView.findViewById(2131297886)
    // 预付
    private val advancePaymentLayout: LinearLayout = rootView.findViewById(2131297184)
    // 预付金额
    val advancePaymentTotalText: TextView = rootView.findViewById(2131297880)
    // 预付状态
    val advancePaymentStatusText: TextView = rootView.findViewById(2131297881)
    // 尾款布局
    val balancePaymentLayout: LinearLayout = rootView.findViewById(2131297185)
    // 尾款金额
    val balancePaymentTotalText: TextView = rootView.findViewById(2131297882)
    // 尾款状态
    val balancePaymentStatusText: TextView = rootView.findViewById(2131297883)
    // 回款布局
    val balanceReturnLayout: LinearLayout = rootView.findViewById(2131297186)
    // 回款金额
    val balanceReturnTotalText: TextView = rootView.findViewById(2131297884)
    // 回款状态
    val balanceReturnStatusText: TextView = rootView.findViewById(2131297885)

    // 接单
    val acceptButton: Button = rootView.findViewById(R.id.btnAccept)
    // 确认提货
    val confirmCollectionButton: Button = rootView.findViewById(R.id.btnConfirmationCollection)
    // 拒绝报价
    val refusePriceButton: Button = rootView.findViewById(R.id.btnRefusePrice)
    // 确认报价
    val confirmPriceButton: Button = rootView.findViewById(R.id.btnConfirmPrice)
    // 卡片
    val itemCard: View = rootView.findViewById(R.id.cvItem)
    // 标签
    val tagText: TextView = rootView.findViewById(R.id.tvTag)
    // 货价后缀
    val priceFixText: TextView = rootView.findViewById(R.id.tvPriceFix)
    // 底部运费布局
    val bottomCostLayout: View = rootView.findViewById(R.id.clBottomCost)
    // 关闭
    val closeImage: ImageView = rootView.findViewById(R.id.imageClose)
}
