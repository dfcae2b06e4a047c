/*
 * Shows the user's prize-win records for the current activity in a list, with a total amount and
 * one action button whose label also serves as its state. initView binds the views and wires up
 * the button, the retry action and the adapter. initData calls doGetUserWinPrizeRecode, whose
 * subscriber refills the shared list and switches the loading layout, the total and the button
 * label between content, empty and error states. A message from MyWalletActivity triggers a
 * reload.
 */
package com.evvofen.driver.moduleActivity

import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evvofen.commonlibrary.base.BaseActivity
import com.evvofen.commonlibrary.ext.OnClick
import com.blankj.utilcode.util.ToastUtils
import com.evvofen.driver.KhaosBaseActivity
import com.evvofen.driver.KhaosResponseSubscriber
import com.evvofen.driver.R
import com.evvofen.driver.biz.Biz
import com.evvofen.driver.cache.activityInfoResponse
import com.evvofen.driver.moduleActivity.adapter.AwardListAdapter
import com.evvofen.driver.moduleActivity.model.DeWinPrizeRecordVo
import com.evvofen.driver.moduleActivity.model.UserWinPrizeRecordResponse
import com.evvofen.driver.webview.toWithdraw
import com.evvofen.driver.widget.LoadingLayout.LoadingLayout
import com.evvofen.driver.widget.WrapContentLinearLayoutManager
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class AwardRecordListActivity : KhaosBaseActivity() {
    lateinit var smartRl: SmartRefreshLayout
    lateinit var rv: RecyclerView
    lateinit var loading: LoadingLayout
    /**
     * This is the same list instance handed to AwardListAdapter in initView. Each load refills it
     * in place, so it must not be reassigned.
     */
    var list: MutableList<DeWinPrizeRecordVo> = ArrayList()
    var adapter: AwardListAdapter? = null
    lateinit var btn: Button
    lateinit var title: TextView
    lateinit var totalValue: TextView
    override fun getLayoutId(): Int = R.layout.activity_awardrecord

    override fun initView() {
        smartRl = findViewById(R.id.smartRl)
        rv = findViewById(R.id.rv)
        smartRl.setRefreshHeader(ClassicsHeader(this))
        smartRl.setRefreshFooter(ClassicsFooter(this))
        loading = findViewById(R.id.loading_layout)
        btn = findViewById(R.id.btn_confirm)
        // The handler branches on the button's current text, which onResultData and onError set.
        // With the redeem label, it blocks a zero total by comparing the displayed text exactly
        // with "¥0.00" and otherwise opens the withdraw flow. With the draw label, it only closes
        // this screen. Any other text does nothing.
        btn.OnClick {
            (it as Button).also {
                if (TextUtils.equals(it.text, "立即兑换")) {
                    if (TextUtils.equals(totalValue.text, "¥0.00")) {
                        ToastUtils.showLong("奖金兑换需大于0元")
                    } else {
                        toWithdraw(this, null, javaClass.simpleName)
                    }
                } else if (TextUtils.equals(it.text, "立即抽奖")) {
                    finish()
                }
            }

        }
        title = findViewById(R.id.total_title)
        totalValue = findViewById(R.id.total_value)
        // Pull-to-refresh and load-more are both off, so the header and footer set above never
        // fire; reloads come only from the retry listener and onReceive.
        smartRl.setEnableRefresh(false)
        smartRl.setEnableLoadMore(false)
        // Retry on the error view repeats the same request.
        loading.setRetryListener {
            doGetUserWinPrizeRecode()
        }
        rv.layoutManager = WrapContentLinearLayoutManager(this).apply { this.orientation = RecyclerView.VERTICAL }
        adapter = AwardListAdapter(R.layout.activiy_item, list)
        rv.adapter = adapter
    }

    override fun getData() {
    }

    override fun setStatusBar(setStatusBarFontDark: Int, statusBarColor: Int) {
        statusBar.visibility = View.GONE
        statusBar.setBackgroundColor(this.resources.getColor(R.color.white))
        setStatusBarLightMode(this, -1)
    }

    override fun initTitle() {
        header.setBackgroundColor(this.resources.getColor(R.color.white))
        left.visibility = View.VISIBLE
        leftImg.setImageResource(R.mipmap.icon_back_grey)
        txtTitle.text = getString(R.string.title_award_reocrd)
        txtTitle.setTextColor(this.resources.getColor(R.color.FF333333))
        rightTxt.visibility = View.GONE
        rightImg.visibility = View.GONE
    }

    override fun initData() {
        doGetUserWinPrizeRecode()
    }

    /**
     * This touches the lateinit views, so it must run only after initView has assigned them. The
     * request is keyed by the cached activity id, which may be null.
     */
    fun doGetUserWinPrizeRecode() {
        val sub = object : KhaosResponseSubscriber<UserWinPrizeRecordResponse>() {
            // The getter always returns this activity, and the setter ignores any value.
            override var baseActivity: BaseActivity?
                get() = this@AwardRecordListActivity
                set(value) {}

            override fun onResultData(t: UserWinPrizeRecordResponse?) {
                // The empty view is shown first, so a null response stays on it; the button label
                // and total then keep whatever the previous load set.
                loading.showEmpty()
                t?.let {
                    list.clear()
                    list.addAll(it.deWinPrizeRecordVos)
                    // For example, two records with sumAmount 12.5 show the list, a total of ¥12.5
                    // and the redeem label. Zero records hide the total and show the draw label.
                    if (list.size > 0) {
                        loading.showContent()
                        adapter?.notifyDataSetChanged()
                        btn.text = "立即兑换"
                        title.visibility = View.VISIBLE
                        totalValue.visibility = View.VISIBLE
                        totalValue.text = "¥${it.sumAmount}"
                    } else {
                        loading.showEmpty()
                        title.visibility = View.GONE
                        totalValue.visibility = View.GONE
                        btn.text = "立即抽奖"
                    }
                }
            }

            // The error path mirrors the empty case but shows the error view, whose retry calls
            // this method again.
            override fun onError(e: Throwable) {
                super.onError(e)
                loading.showError()
                title.visibility = View.GONE
                totalValue.visibility = View.GONE
                btn.text = "立即抽奖"
            }
        }
        Biz.getUserWinPrizeRecode(activityInfoResponse?.id, this, sub)
    }

    /**
     * When a message arrives from MyWalletActivity, the list and total are fetched fresh.
     */
    override fun <T> onReceive(from: String, t: T) {
        super.onReceive(from, t)
        if (from == "MyWalletActivity") {
            doGetUserWinPrizeRecode()
        }
    }

}
