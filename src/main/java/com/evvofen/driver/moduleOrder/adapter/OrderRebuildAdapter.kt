/*
 * Binds a list of WaybillItemModel waybills into a RecyclerView and picks one of two row layouts
 * for each item from its business type code. getItemViewType returns a layout resource id,
 * onCreateViewHolder inflates that same id into an OldHolder or an OrderHolder, and
 * onBindViewHolder fills whichever holder it receives. Both row kinds share updateStatusText, and
 * the OldHolder row also uses updateActionButton to pick its button label from the order status.
 * Every click goes to the optional OrderRebuildListener with the item, its bind-time position or a
 * string built from it, so the adapter itself takes no action. typeList is shared by all rows and
 * decides the accept button on OrderHolder rows.
 */
package com.evvofen.driver.moduleOrder.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.StringUtils
import com.evvofen.commonlibrary.ext.OnClick
import com.evvofen.driver.R
import com.evvofen.driver.moudleWorkbench.model.WaybillItemModel
import com.evvofen.driver.utils.safeLenght
import com.evvofen.driver.utils.safePrice
import com.evvofen.driver.utils.safeStr
import com.evvofen.driver.utils.safeWeight
import session.UserSession

/**
 * typeList holds status names for the whole list, not for one item, and only OrderHolder rows read
 * it, to label and show the accept button. orderList is read by index and never changed here.
 * listener may be null, in which case every click handler does nothing.
 */
class OrderRebuildAdapter(
    private val context: Context,
    private val typeList: List<String>,
    private val orderList: List<WaybillItemModel>,
    val listener: OrderRebuildListener?
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int {
        // Returns the list size, so an empty list gives 0, the same value orderList.size would
        // give.
        if (orderList.isNotEmpty()) {
            return orderList.size
        }
        return 0
    }

    // Tax business types use the rebuilt order layout, everything else the old item layout
    override fun getItemViewType(position: Int): Int {
        val model = orderList[position]
        // The returned value is also the layout resource that onCreateViewHolder inflates, so the
        // view type ids and layout ids must stay identical in both methods.
        return if (!(model.businessTypeCode == "anhui_tax_9" || model.businessTypeCode == "gzlh_tax" || model.businessTypeCode == "tjdj_tax")) {
            2131493066
        } else {
            2131493111
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val model = orderList[position]
        // The holder's class, not the position, decides which branch runs. This relies on
        // onCreateViewHolder pairing each layout id with its holder class.
        if (holder is OldHolder) {
            holder.numberDescText.text = context.getString(R.string.transate_no)
            holder.numberText.text = model.orderNo
            holder.cargoNameText.text = model.goodsName
            // TYPE_TAG_CH orders show freightAmount and other orders show totalFees. A safePrice
            // result of exactly "0.00" is shown as a dash. The unit 元 goes in the separate
            // unitText, so priceText holds only the number here.
            if (model.orderTypeTag == "TYPE_TAG_CH") {
                if (safePrice(model.freightAmount) != "0.00") {
                    holder.priceText.text = safePrice(model.freightAmount)
                } else {
                    holder.priceText.text = "—"
                }
            } else {
                if (safePrice(model.totalFees) != "0.00") {
                    holder.priceText.text = safePrice(model.totalFees)
                } else {
                    holder.priceText.text = "—"
                }
            }
            holder.priceText.setTextColor(context.resources.getColor(R.color.colorMainBlue))
            holder.unitText.text = "元"
            holder.unitText.setTextColor(context.resources.getColor(R.color.colorMainBlue))
            // INVISIBLE keeps the view's space in the row, whereas the OrderHolder branch uses
            // GONE to collapse empty fields.
            holder.goodsStatusText.visibility = View.INVISIBLE
            updateActionButton(holder.statusButton, model)
            updateStatusText(model, holder.statusText)
            if (TextUtils.isEmpty(model.currentLoadWeight.toString())) {
                holder.carWeightText.visibility = View.INVISIBLE
            } else {
                holder.carWeightText.visibility = View.VISIBLE
            }
            holder.carWeightText.text = safeWeight(model.currentLoadWeight)
            holder.carLengthText.text = safeLenght(model.vehicleLength)
            if (TextUtils.isEmpty(model.vehicleLength.toString())) {
                holder.carLengthText.visibility = View.INVISIBLE
            } else {
                holder.carLengthText.visibility = View.VISIBLE
            }
            holder.carTypeText.text = model.carModelName
            // carTypeText is hidden both for an empty name and for a name whose safeStr form is
            // the literal text "null".
            if (!(TextUtils.isEmpty(model.carModelName) || safeStr(model.carModelName) == "null")) {
                holder.carTypeText.visibility = View.VISIBLE
            } else {
                holder.carTypeText.visibility = View.INVISIBLE
            }
            holder.timeChildLayout.visibility = View.GONE
            holder.deliveryCityText.maxEms = 10
            // When province and city are equal, for example both "A", showing both would repeat
            // the name, so the city is joined with loadingCountry instead. Otherwise the text is
            // province followed by city. A maxEms of 10 caps the width of the result.
            if (model.loadingProvince == model.loadingCity) {
                holder.deliveryCityText.text =
                    safeStr(model.loadingCity) + safeStr(model.loadingCountry)
            } else {
                holder.deliveryCityText.text =
                    safeStr(model.loadingProvince) + safeStr(model.loadingCity)
            }
            holder.destinationCityText.maxEms = 10
            if (model.unloadingProvince == model.unloadingCity) {
                holder.destinationCityText.text =
                    safeStr(model.unloadingCity) + safeStr(model.unloadingCountry)
            } else {
                holder.destinationCityText.text =
                    safeStr(model.unloadingProvince) + safeStr(model.unloadingCity)
            }
            // Click lambdas capture model and the position at bind time. orderStatus goes through
            // a string template, so a null status arrives as "null".
            holder.statusButton.OnClick {
                listener?.onActionClick(it, model, "${model.orderStatus}", position)
            }
            holder.itemLayout.OnClick {
                listener?.onDetailClick(position)
            }
        } else if (holder is OrderHolder) {
            holder.goodsNumText.text = model.orderNo
            updateStatusText(model, holder.statusText)
            holder.startText.maxEms = 10
            if (model.loadingProvince == model.loadingCity) {
                holder.startText.text =
                    safeStr(model.loadingCity) + safeStr(model.loadingCountry)
            } else {
                holder.startText.text =
                    safeStr(model.loadingProvince) + safeStr(model.loadingCity)
            }
            // The distance is cut at the first dot, not rounded: "123.7" becomes "123km" and "80"
            // becomes "80km".
            if (model.transportDistance.contains(".")) {
                holder.lengthText.text = model.transportDistance.split(".")[0] + "km"
            } else {
                holder.lengthText.text = model.transportDistance + "km"
            }
            holder.targetLocationText.maxEms = 10
            if (model.unloadingProvince == model.unloadingCity) {
                holder.targetLocationText.text =
                    safeStr(model.unloadingCity) + safeStr(model.unloadingCountry)
            } else {
                holder.targetLocationText.text =
                    safeStr(model.unloadingProvince) + safeStr(model.unloadingCity)
            }
            holder.cargoNameText.text = model.goodsName
            if (TextUtils.isEmpty(model.currentLoadWeight.toString())) {
                holder.carWeightText.visibility = View.GONE
            } else {
                holder.carWeightText.visibility = View.VISIBLE
                holder.carWeightText.text = safeWeight(model.currentLoadWeight)
            }
            holder.carLengthText.text = safeLenght(model.vehicleLength)
            if (TextUtils.isEmpty(model.vehicleLength.toString())) {
                holder.carLengthText.visibility = View.GONE
            } else {
                holder.carLengthText.visibility = View.VISIBLE
            }
            holder.carTypeText.text = model.carModelName
            if (!(TextUtils.isEmpty(model.carModelName) || safeStr(model.carModelName) == "null")) {
                holder.carTypeText.visibility = View.VISIBLE
            } else {
                holder.carTypeText.visibility = View.GONE
            }
            // timeText joins the start time with a tab and 用车. bossText puts 企业货主 and a
            // tab-separated bar before the consigner name.
            holder.timeText.text = model.localDrivingStartTime + "\t用车"
            holder.bossText.text = "企业货主\t|\t" + model.consignerName + "\t"

            // Tapping the consigner row passes driverMobile to onCallDriver.
            holder.bossText.OnClick {
                listener?.onCallDriver(model.driverMobile)
            }

            // Prices are chosen in this order: the three tax business codes use freightPrice,
            // TYPE_TAG_CH uses freightAmount, and everything else uses totalFees. This is the same
            // tax test getItemViewType uses. Here the unit 元 is appended to the price, and a
            // "0.00" result again shows as a dash.
            if (model.businessTypeCode == "anhui_tax_9" || model.businessTypeCode == "gzlh_tax" || model.businessTypeCode == "tjdj_tax") {
                holder.priceText.text =
                    if (safePrice(model.freightPrice) == "0.00") "—" else "${safePrice(model.freightPrice)}元"
            } else {
                if (model.orderTypeTag == "TYPE_TAG_CH") {
                    holder.priceText.text =
                        if (safePrice(model.freightAmount) == "0.00") "—" else "${safePrice(model.freightAmount)}元"
                } else {
                    holder.priceText.text =
                        if (safePrice(model.totalFees) == "0.00") "—" else "${safePrice(model.totalFees)}元"
                }
            }
            // A pre-payment amount above zero replaces the single price with the fuel card
            // breakdown: total freight, advance payment, balance and receipt payment. Otherwise
            // the else branch brings back priceLayout and hides fuelCardLayout. That reset matters
            // because RecyclerView reuses holders across orders.
            if (!StringUtils.isEmpty(model.prePayFees) && model.prePayFees?.toDouble()!! > 0) {
                holder.priceLayout.visibility = View.GONE
                holder.fuelCardLayout.visibility = View.VISIBLE
                // Total freight takes its price from the same source as priceText above, but adds
                // a ¥ prefix.
                if (model.businessTypeCode == "anhui_tax_9" || model.businessTypeCode == "gzlh_tax" || model.businessTypeCode == "tjdj_tax") {
                    holder.fuelCardTotalFreightText.text =
                        if (safePrice(model.freightPrice) == "0.00") "—" else "¥ ${safePrice(model.freightPrice)}元"
                } else {
                    if (model.orderTypeTag == "TYPE_TAG_CH") {
                        holder.fuelCardTotalFreightText.text =
                            if (safePrice(model.freightAmount) == "0.00") "—" else "¥ ${safePrice(model.freightAmount)}元"
                    } else {
                        holder.fuelCardTotalFreightText.text =
                            if (safePrice(model.totalFees) == "0.00") "—" else "¥ ${safePrice(model.totalFees)}元"
                    }
                }
                // The advance line has the form "¥ <price>元". prePayTypeName is appended directly
                // when it is non-empty and left off otherwise.
                holder.advancePaymentTotalText.text =
                    "¥ ${safePrice(model.prePayFees?.toDouble())}元${if (!StringUtils.isEmpty(model.prePayTypeName)) model.prePayTypeName else ""}"
                // Every payment status badge follows one rule. An empty code hides the badge.
                // PAY_SUCCESS shows 已支付 in green with the success background. Any other code shows
                // 未支付 in red with the fail background.
                if (!StringUtils.isEmpty(model.prePayStatusCode)) {
                    holder.advancePaymentStatusText.visibility = View.VISIBLE
                    if (model.prePayStatusCode == "PAY_SUCCESS") {
                        holder.advancePaymentStatusText.text = "已支付"
                        holder.advancePaymentStatusText.setTextColor(
                            context.resources.getColor(R.color.colorMainGreen)
                        )
                        holder.advancePaymentStatusText.background =
                            ContextCompat.getDrawable(context, R.drawable.payment_success)
                    } else {
                        holder.advancePaymentStatusText.text = "未支付"
                        holder.advancePaymentStatusText.setTextColor(
                            context.resources.getColor(R.color.colorMainRed)
                        )
                        holder.advancePaymentStatusText.background =
                            ContextCompat.getDrawable(context, R.drawable.payment_fail)
                    }
                } else {
                    holder.advancePaymentStatusText.visibility = View.GONE
                }
                // The balance row appears whenever retainFees is non-empty, even when it is zero.
                // The receipt row below also needs a value above zero. Clearing the text on the
                // hide path keeps a reused holder from carrying another order's amount.
                if (!StringUtils.isEmpty(model.retainFees)) {
                    holder.balancePaymentLayout.visibility = View.VISIBLE
                    holder.balancePaymentTotalText.text =
                        "¥ ${safePrice(model.retainFees?.toDouble())}元现金"
                    if (!StringUtils.isEmpty(model.payStatusCode)) {
                        holder.balancePaymentStatusText.visibility = View.VISIBLE
                        if (model.payStatusCode == "PAY_SUCCESS") {
                            holder.balancePaymentStatusText.text = "已支付"
                            holder.balancePaymentStatusText.setTextColor(
                                context.resources.getColor(R.color.colorMainGreen)
                            )
                            holder.balancePaymentStatusText.background =
                                ContextCompat.getDrawable(context, R.drawable.payment_success)
                        } else {
                            holder.balancePaymentStatusText.text = "未支付"
                            holder.balancePaymentStatusText.setTextColor(
                                context.resources.getColor(R.color.colorMainRed)
                            )
                            holder.balancePaymentStatusText.background =
                                ContextCompat.getDrawable(context, R.drawable.payment_fail)
                        }
                    } else {
                        holder.balancePaymentStatusText.visibility = View.GONE
                    }
                } else {
                    holder.balancePaymentLayout.visibility = View.GONE
                    holder.balancePaymentTotalText.text = ""
                }
                // The receipt row shows only for a positive receiptPayFees, labelled as cash, with
                // its own receiptPayStatusCode badge under the same rule as above.
                if (!StringUtils.isEmpty(model.receiptPayFees) && model.receiptPayFees?.toDouble()!! > 0) {
                    holder.balanceReturnLayout.visibility = View.VISIBLE
                    holder.balanceReturnTotalText.text =
                        "¥ ${safePrice(model.receiptPayFees?.toDouble())}元现金"
                    if (!StringUtils.isEmpty(model.receiptPayStatusCode)) {
                        holder.balanceReturnStatusText.visibility = View.VISIBLE
                        if (model.receiptPayStatusCode == "PAY_SUCCESS") {
                            holder.balanceReturnStatusText.text = "已支付"
                            holder.balanceReturnStatusText.setTextColor(
                                context.resources.getColor(R.color.colorMainGreen)
                            )
                            holder.balanceReturnStatusText.background =
                                ContextCompat.getDrawable(context, R.drawable.payment_success)
                        } else {
                            holder.balanceReturnStatusText.text = "未支付"
                            holder.balanceReturnStatusText.setTextColor(
                                context.resources.getColor(R.color.colorMainRed)
                            )
                            holder.balanceReturnStatusText.background =
                                ContextCompat.getDrawable(context, R.drawable.payment_fail)
                        }
                    } else {
                        holder.balanceReturnStatusText.visibility = View.GONE
                    }
                } else {
                    holder.balanceReturnLayout.visibility = View.GONE
                    holder.balanceReturnTotalText.text = ""
                }
            } else {
                holder.priceLayout.visibility = View.VISIBLE
                holder.fuelCardLayout.visibility = View.GONE
            }

            // orderCode is built from the position, so position 3 sends "accept_3".
            holder.acceptButton.OnClick {
                listener?.onAcceptClick(it, "accept_$position")
            }

            // The labels are tried in this order and the first matching status wins. With typeList
            // ["PENDING_SHIPPING", "COMPLETED"] the label becomes 装货, yet the visibility check
            // below hides the button because COMPLETED is present.
            if (typeList.contains("PENDING_ORDER") || typeList.contains("NOT_PRESENT")) {
                holder.acceptButton.text = "签到"
            } else if (typeList.contains("PENDING_SHIPPING")) {
                holder.acceptButton.text = "装货"
            } else if (typeList.contains("IN_TRANSIT") || typeList.contains("DELIVERED")) {
                holder.acceptButton.text = "卸货"
            } else if (typeList.contains("UNLOADED") || typeList.contains("COMPLETED")
                || typeList.contains("CANCELLED") || typeList.contains("RECEIVED_SIGN")
            ) {
                holder.acceptButton.text = ""
            }

            holder.acceptButton.visibility = when {
                typeList.contains("UNLOADED") || typeList.contains("COMPLETED")
                        || typeList.contains("CANCELLED") || typeList.contains("RECEIVED_SIGN") -> View.GONE
                else -> View.VISIBLE
            }

            holder.itemCard.OnClick {
                listener?.onDetailClick(position)
            }

            // The tag shows only when the order names a settlement receiver and that code differs
            // from the driverCode in UserSession. When there is no driver info, the comparison is
            // against null, so any non-empty receiver code shows the tag.
            holder.tagText.visibility = if (!TextUtils.isEmpty(model.settlementAccountReceiverCode)
                && model.settlementAccountReceiverCode != UserSession.getDriverInfo()?.driverCode
            ) {
                View.VISIBLE
            } else {
                View.GONE
            }

            // The confirm collection button depends only on confirmedStatus, whatever the
            // orderStatus is.
            holder.confirmCollectionButton.visibility =
                if (model.confirmedStatus == "WAIT_CONFIRMED") {
                    View.VISIBLE
                } else {
                    View.GONE
                }

            holder.confirmCollectionButton.OnClick {
                listener?.onChangeClick(it, model)
            }

            // A settleChangeStatus of 1 shows the bottom cost bar with the new transport price.
            // For example, newTransportPrice 350 gives "￥350元", and a missing change history gives
            // "￥0.0元".
            if (model.settleChangeStatus == 1) {
                (StringBuilder("￥").append(
                    model.settleChangeHistory?.newTransportPrice ?: "0.0"
                ).append("元")).also { holder.priceFixText.text = it }
                holder.bottomCostLayout.visibility = View.VISIBLE
            } else {
                holder.bottomCostLayout.visibility = View.GONE
            }

            // onFeeClick receives "0" from the confirm button and "1" from the refuse button, both
            // with the same bind-time position.
            holder.confirmPriceButton.OnClick {
                listener?.onFeeClick("0", position)
            }

            holder.refusePriceButton.OnClick {
                listener?.onFeeClick("1", position)
            }

            // Tapping closeImage reports onTrackClick with the row position.
            holder.closeImage.OnClick {
                listener?.onTrackClick(position)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // viewType is the layout id from getItemViewType. Each layout is inflated with
        // attachToRoot false, because RecyclerView attaches the row itself. Any other value falls
        // back to the OrderHolder layout, so every view type gets a holder.
        when (viewType) {
            2131493066 -> {
                val oldView = LayoutInflater.from(context).inflate(
                    2131493066,
                    parent,
                    false
                )
                return OldHolder(oldView)
            }
            2131493111 -> {
                val oldView = LayoutInflater.from(context).inflate(
                    2131493111,
                    parent,
                    false
                )
                return OrderHolder(oldView)
            }
            else -> {
                val oldView = LayoutInflater.from(context).inflate(
                    2131493111,
                    parent,
                    false
                )
                return OrderHolder(oldView)
            }
        }
    }

    /**
     * Sets the label and background of the OldHolder status button from orderStatus. Visibility is
     * set to VISIBLE first because a reused button may have been hidden for an earlier order.
     * Statuses not listed hide the button.
     */
    private fun updateActionButton(btn: Button, data: WaybillItemModel) {
        btn.visibility = View.VISIBLE
        when (data.orderStatus) {
            "PENDING_ORDER" -> {
                btn.text = "接单"
            }
            "PENDING_SHIPPING" -> {
                btn.setBackgroundResource(2131230933)
                btn.text = "提货装运"
            }
            "NOT_PRESENT" -> {
                // For NOT_PRESENT, payment is requested (立即支付) only when all of these hold: online
                // receiving, an information fee or deposit is needed, it is unpaid, and it is
                // collected when the order is taken. Every other case shows the check-in label.
                if (safeStr(data.receivingMethodCode) == "ONLINE_RECEIVING") {
                    if ((data.needInformationFees == 1 || data.needDeposit == 1) && data.extFeesPaymentStatusCode == "NOT_PAID" && data.collectFeesWhenTakeOrder == 1) {
                        btn.setBackgroundResource(2131230933)
                        btn.text = "立即支付"
                    } else {
                        btn.setBackgroundResource(2131230933)
                        btn.text = "到场签到"
                    }
                } else {
                    btn.setBackgroundResource(2131230933)
                    btn.text = "到场签到"
                }
            }
            "LOAD_SHIPPED" -> {
                btn.setBackgroundResource(2131230933)
                btn.text = "提货装运"
            }
            "IN_TRANSIT" -> {
                btn.setBackgroundResource(2131230933)
                btn.text = "确认送达"
            }
            "DELIVERED" -> {
                btn.setBackgroundResource(2131230933)
                btn.text = "卸货完成"
                // For DELIVERED orders tagged TYPE_TAG_CH, the button is hidden after its label is
                // set.
                if (data.orderTypeTag == "TYPE_TAG_CH") {
                    btn.visibility = View.GONE
                }
            }
            else -> {
                btn.visibility = View.GONE
            }
        }
        // This runs after the when, so a WAIT_CONFIRMED order always ends with a visible 确认收款
        // button. It overrides any label or hiding above, for example a DELIVERED TYPE_TAG_CH
        // order.
        if (data.confirmedStatus == "WAIT_CONFIRMED") {
            btn.visibility = View.VISIBLE
            btn.setBackgroundResource(2131230933)
            btn.text = "确认收款"
        }
    }

    /**
     * Maps orderStatus to the status label that both row types share. The three pre-transit
     * statuses show 待支付 under the same unpaid-fee test as the NOT_PRESENT button, and 待装运
     * otherwise. IN_TRANSIT and DELIVERED both read 运输中 and UNLOADED reads 已完成. Any other status
     * falls back to the model's orderStatusName.
     */
    private fun updateStatusText(item: WaybillItemModel, statusView: TextView) {
        when (item.orderStatus) {
            "PENDING_ORDER", "PENDING_SHIPPING", "NOT_PRESENT" -> {
                // A null extFeesPaymentStatusCode makes the whole test false, so such orders show
                // 待装运.
                statusView.text = if ((safeStr(item.receivingMethodCode) == "ONLINE_RECEIVING") && (item.needInformationFees == 1 || item.needDeposit == 1) &&
                    item.extFeesPaymentStatusCode != null && item.extFeesPaymentStatusCode.equals(
                        "NOT_PAID"
                    ) && item.collectFeesWhenTakeOrder == 1
                ) {
                    "待支付"
                } else {
                    "待装运"
                }
            }
            "IN_TRANSIT" -> {
                statusView.text = "运输中"
            }
            "DELIVERED" -> {
                statusView.text = "运输中"
            }
            "UNLOADED" -> {
                statusView.text = "已完成"
            }
            else -> {
                statusView.text = item.orderStatusName
            }
        }
    }

    /**
     * These are the callbacks the adapter raises from row clicks. The adapter only passes values
     * through. onAcceptClick's orderCode is the "accept_<position>" string, and onFeeClick's
     * isAccept is "0" or "1".
     */
    interface OrderRebuildListener {
        fun onDetailClick(position: Int)
        fun onCallDriver(mobile: String)
        fun onTrackClick(position: Int)
        fun onActionClick(view: View, item: WaybillItemModel, orderStatus: String, position: Int)
        fun onAcceptClick(view: View, orderCode: String)
        fun onFeeClick(isAccept: String, position: Int)
        fun onChangeClick(view: View, item: WaybillItemModel)
    }
}
