/*
 * Binds a mixed list of wallet transaction rows in which each item's itemType picks either a date
 * header (1) or a transaction entry (2). Headers show a period label with income and expense
 * totals, and pass a tap on to an optional HeaderSelectTimeListener. Entries show a description
 * built from the trade type, a serial number, the trade time, a waybill link, a label style chosen
 * by dataType and a signed, coloured amount.
 */
package com.evvofen.driver.moduleWallet.adapters

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.StringUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.evvofen.commonlibrary.R as CommonR
import com.evvofen.commonlibrary.ext.OnClick
import com.evvofen.driver.R
import com.evvofen.driver.moduleWallet.models.TransactionListDetailListShowBeans
import router.Navigator
import session.UserSession

class StockAdapterKt(data: MutableList<TransactionListDetailListShowBeans>) :
    BaseMultiItemQuickAdapter<TransactionListDetailListShowBeans, BaseViewHolder>(data) {
    /**
     * Null until setOnHeaderSelectTimeListener is called; header taps read it at tap time, so a
     * listener set after the rows are bound still receives them.
     */
    private var headerSelectTimeListener: HeaderSelectTimeListener? = null

    /**
     * Each item's itemType must be 1 or 2 to get one of the layouts registered below, and convert
     * branches on the same two values.
     */
    init {
        //绑定表头，两个参数：第一个是触发该布局的字段，第二个是item布局文件
        addItemType(1, R.layout.item_wallet_transaction_detail_header)
        //绑定内容列表item
        addItemType(2, R.layout.item_wallet_transaction_detail_list)
    }

    @SuppressLint("SetTextI18n")
    override fun convert(holder: BaseViewHolder, item: TransactionListDetailListShowBeans) {

        //header
        if (holder.itemViewType == 1) {
            holder.setText(
                R.id.item_wallet_transaction_detail_header_item_time,
                item.labelDateStr
            )
            // The totals are raw strings with a ¥ prefix added, so income "120.00" becomes
            // ¥120.00, and no number formatting is applied here.
            holder.setText(
                R.id.item_wallet_transaction_detail_header_item_zhi,
                "¥" + item.income
            )
            holder.setText(
                R.id.item_wallet_transaction_detail_header_item_shou,
                "¥" + item.expend
            )
            // INVISIBLE rather than GONE keeps the space, so the header height stays the same
            // whether or not the totals block shows. It is hidden only when both income and expend
            // are empty.
            if (StringUtils.isEmpty(item.income) && StringUtils.isEmpty(item.expend)) {
                holder.getView<LinearLayout>(R.id.item_wallet_transaction_detail_header_item_right)
                    .visibility = View.INVISIBLE
            } else {
                holder.getView<LinearLayout>(R.id.item_wallet_transaction_detail_header_item_right)
                    .visibility = View.VISIBLE
            }
            // The whole header root is the tap target, and it hands the header's labelDateStr
            // string to the listener as it is.
            holder.getView<LinearLayout>(R.id.item_wallet_transaction_detail_header_item_root)
                .setOnClickListener { view: View? ->
                    if (null != headerSelectTimeListener) {
                        if (null != headerSelectTimeListener) {
                            headerSelectTimeListener!!.onTimeSelected(item.labelDateStr)
                        }
                    }
                }
            //List
        } else if (holder.itemViewType == 2) {
            val stockNoText = holder.getView<TextView>(R.id.item_stock_orderNo)
            val sbBaseInfo = StringBuffer()
            // The description depends on tradeTypeName. For 付费 or 账户转账 it is 运费-来自 or 运费-至, chosen
            // by flowProperty INCOME or EXPEND, followed by the payee name, so EXPEND with payee
            // "A" gives "运费-至A". For 充值 it is 充值, and for 出金 it is describe. Any other type leaves
            // it empty.
            if (item.tradeTypeName == "付费" || item.tradeTypeName == "账户转账") {
                if (item.flowProperty == "INCOME") {
                    sbBaseInfo.append("运费-来自")
                } else if (item.flowProperty == "EXPEND") {
                    sbBaseInfo.append("运费-至")
                }
                // The payee name is appended only when it is not empty.
                if (!StringUtils.isEmpty(item.payeesAccName)) {
                    sbBaseInfo.append(item.payeesAccName)
                }
            } else if (item.tradeTypeName == "充值") {
                sbBaseInfo.append("充值")
            } else if (item.tradeTypeName == "出金") {
                if (!StringUtils.isEmpty(item.describe)) {
                    sbBaseInfo.append(item.describe)
                }
            }
            stockNoText.text = sbBaseInfo.toString()
            val stockMoneyText = holder.getView<TextView>(R.id.item_stock_money)
            val stockFLowNoText =
                holder.getView<TextView>(R.id.item_stock_detail_flow_no)
            stockFLowNoText.text = "流水号：" + item.orderNo
            val stockTradeTimeText =
                holder.getView<TextView>(R.id.item_stock_detail_trade_time)
            stockTradeTimeText.text = item.tradeTimeStr
            val stockTransportOrderNoText =
                holder.getView<TextView>(R.id.item_stock_transport_orderNo)
            // OnClick comes from the common library. At tap time the handler navigates only when
            // transportOrderId is non-empty and converts it with toLong, so it must be a decimal
            // number string. The last argument is true only when the current user's userType is
            // DRIVER, and false when there is no user info.
            stockTransportOrderNoText.OnClick {
                if (!item.transportOrderId.isNullOrEmpty()) {
                    Navigator.toTransportOrderDetail(
                        context,
                        item.transportOrderId.toLong(),
                        UserSession.getUserInfo()?.userType == "DRIVER"
                    )
                }
            }
            val stockRemarkImg = holder.getView<ImageView>(R.id.item_stock_detail_remark)
            val llContainer = holder.getView<LinearLayout>(R.id.ll_container)
            val tvTag = holder.getView<TextView>(R.id.tv_tag)
            val tvTransfer = holder.getView<TextView>(R.id.tv_transfer)
            // Visibility and text follow transportOrderNo. The label and remark icon are shown or
            // hidden together, and the text is cleared when the number is empty.
            if (!StringUtils.isEmpty(item.transportOrderNo)) {
                stockTransportOrderNoText.visibility = View.VISIBLE
                stockRemarkImg.visibility = View.VISIBLE
                stockTransportOrderNoText.text = "运单: " + item.transportOrderNo
            } else {
                stockTransportOrderNoText.visibility = View.GONE
                stockRemarkImg.visibility = View.GONE
                stockTransportOrderNoText.text = ""
            }
            // dataType 3 shows the transfer text on a green background without the tag; 1 shows
            // the tag on a blue background; any other value shows the tag on plain white.
            if (item.dataType == 3) {
                tvTransfer.visibility = View.VISIBLE
                llContainer.background = ContextCompat.getDrawable(context, R.drawable.bg_green_label)
                tvTag.visibility = View.GONE
            } else if (item.dataType == 1) {
                tvTransfer.visibility = View.GONE
                llContainer.background =
                    ContextCompat.getDrawable(context, R.drawable.bg_blue_label)
                tvTag.visibility = View.VISIBLE
            } else {
                tvTransfer.visibility = View.GONE
                llContainer.setBackgroundColor(
                    ContextCompat.getColor(
                        context,
                        CommonR.color.white
                    )
                )
                tvTag.visibility = View.VISIBLE
            }
            // Only 收入 counts as incoming: tradeMoney "50" then shows as "+50" in green. Any other
            // value, including none, shows "-50" in red.
            if (item.flowPropertyName.equals("收入")) {
                stockMoneyText.text = "+" + item.tradeMoney
                stockMoneyText.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.theme_green_light
                    )
                )
            } else {
                stockMoneyText.text = "-" + item.tradeMoney
                stockMoneyText.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.theme_red_light
                    )
                )
            }
        }
    }

    /**
     * Replaces any previous listener, since only one is kept.
     */
    fun setOnHeaderSelectTimeListener(onHeaderSelectTimeListener: HeaderSelectTimeListener) {
        headerSelectTimeListener = onHeaderSelectTimeListener
    }

    /**
     * Receives the header's labelDateStr when a header row is tapped.
     */
    interface HeaderSelectTimeListener {
        fun onTimeSelected(time: String)
    }
}
