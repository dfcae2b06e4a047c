/*
 * Shows the coupon records in a dialog and lets the user mark at most one of them. All selection
 * state lives in each record's isSelected flag. The constructor's list is kept by reference and
 * shared with the adapter, so checkbox clicks change the caller's records directly. Confirm hands
 * the first selected record to the listener. A nonzero cardId scrolls the list to the matching
 * record once layout has run.
 */
package com.evvofen.driver.widget

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evvofen.commonlibrary.ext.OnClick
import com.blankj.utilcode.util.LogUtils
import com.evvofen.driver.R
import com.evvofen.driver.moduleCoupon.adapter.CouponsInfoSelectAdapter
import com.evvofen.driver.moduleCoupon.model.UserEquityInfoRecord
import com.evvofen.driver.widget.LoadingLayout.LoadingLayout
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * 优惠券选择 状态全靠数据控制
 */
class CouponSelectedDialog(context: Context, data: MutableList<UserEquityInfoRecord>, var cardId: Long, var listener: (v: View, card: UserEquityInfoRecord?) -> Unit) : Dialog(context, R.style.commonDialog_transparent) {

    var page = 1
    var last = false
    lateinit var nums: TextView
    lateinit var smartRl: SmartRefreshLayout
    lateinit var loading: LoadingLayout
    lateinit var rv: RecyclerView
    lateinit var btnConfirm: Button
    lateinit var couInfoAdapter: CouponsInfoSelectAdapter
    var list: MutableList<UserEquityInfoRecord> = ArrayList()

    init {
        list = data
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_coupons)

        nums = findViewById(R.id.tv_nums)
        smartRl = findViewById(R.id.smartRl)
        loading = findViewById(R.id.loading_layout)
        rv = findViewById(R.id.rv)

        btnConfirm = findViewById(R.id.btn_confirm)
        // Confirm does not dismiss the dialog; the listener gets the clicked view and the current
        // selection, which is null when nothing is checked.
        btnConfirm.OnClick {
            listener(it, getUserEquityInfoRecord())
        }



        //禁用SmartRefreshLayout的上下拉
        smartRl.setEnableRefresh(false)
        smartRl.setEnableLoadMore(false)
        //设置点击外部dialog不消失
        setCancelable(false)

        nums.text = "可使用的优惠券（共${list.size} 张）"

        val linearLayoutManager = WrapContentLinearLayoutManager(context)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL

        rv.layoutManager = linearLayoutManager
        couInfoAdapter = CouponsInfoSelectAdapter(R.layout.coupon_item_select, list)
        rv.adapter = couInfoAdapter
        couInfoAdapter.listener = object : CouponsInfoSelectAdapter.OnCbClickListener {
            override fun OnClick(isCkecked: Boolean, data: List<UserEquityInfoRecord>, position: Int) {
                // Guards against a position outside the callback's list; such clicks change
                // nothing and trigger no redraw.
                if (data.size > position) {
                    val item = data[position]
                    if (!isCkecked) {
                        item.isSelected = false
                        refreshList(position = position, isSelected = false, data = data)
                    } else {
                        item.isSelected = true
                        refreshList(position = position, isSelected = true, data = data)
                    }
                    LogUtils.e("CouponSelectedDialog", data)
                    // Posting defers the full redraw to a later pass of the view's message queue
                    // instead of running it inside the click callback.
                    rv.post {
                        couInfoAdapter.notifyDataSetChanged()
                    }
                }
            }


        }

        LogUtils.e("CouponSelectedDialog", "cardId:$cardId")
        // A cardId of 0 means no preselected coupon: the first row's view is only looked up and
        // logged, with no scrolling.
        if (cardId == 0L) {
            rv.post {
                val view = linearLayoutManager.findViewByPosition(0)?.findViewById<RelativeLayout>(R.id.coupon_item)
                LogUtils.e("CouponSelectedDialog", view)
            }
        } else {
            rv.post {
                val itemPostion = getItemPostion(cardId)
                LogUtils.e("CouponSelectedDialog", "itemPostion:$itemPostion")
                rv.smoothScrollToPosition(itemPostion)
            }
        }
    }

    /**
     * 查询出cardId 位置
     */
    fun getItemPostion(cardId: Long): Int {
        // Linear scan by id; an id not in the list, or an empty list, yields 0, so the view
        // scrolls to the top.
        list.forEachIndexed { index, item ->
            if (cardId == item.id) {
                return index
            }
        }
        return 0
    }

    /**
     * Enforces single selection: with three records and position 1, a true isSelected gives false,
     * true, false, while false clears all three.
     */
    fun refreshList(position: Int, isSelected: Boolean, data: List<UserEquityInfoRecord>) {
        //除position外全部置为false
        data.forEachIndexed { index, item ->
            if (index == position) {
                item.isSelected = isSelected
            } else {
                item.isSelected = false
            }
        }
    }

    /**
     * Stops at the first record whose isSelected is set; an empty list or one with no selection
     * gives null.
     */
    fun getUserEquityInfoRecord(): UserEquityInfoRecord? {
        var selectItem: UserEquityInfoRecord? = null
        list.forEach {
            if (it.isSelected) {
                selectItem = it
                return selectItem
            }
        }
        return selectItem
    }

}
