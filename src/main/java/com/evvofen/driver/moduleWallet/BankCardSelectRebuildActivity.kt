/*
 * Lists the user's bank cards from the server and hands the tapped one back to the screen that
 * opened this one. initView builds the adapter over bankCardList, attaches it to the RecyclerView,
 * then starts the card query. The query's callback appends its results to that same list and
 * refreshes the adapter. The click handler reads the list by position, packs the card into a
 * BankModel under "SELECT_BANK", sets RESULT_OK and finishes.
 */
package com.evvofen.driver.moduleWallet

import android.app.Activity
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.evvofen.commonlibrary.base.BaseActivity
import com.evvofen.driver.KhaosBaseActivity
import com.evvofen.driver.R
import com.evvofen.driver.moduleMine.model.MineBankCardSelectBean
import com.evvofen.driver.moduleWallet.adapters.BankListAdapter
import com.evvofen.driver.moduleWallet.models.BankModel

import listener.OnItemClickListener

import router.ExtrasKeys

import callback.ApiCallback

import api.ApiService

/**
 * @description ：选择银行卡
 */
class BankCardSelectRebuildActivity : KhaosBaseActivity() {
    private lateinit var bankAdapter: BankListAdapter
    private lateinit var bankListView: RecyclerView
    private lateinit var hintText: TextView

    override fun getLayoutId(): Int {
        return R.layout.activity_bank_card_select_rebuild
    }

    override fun getData() {
        intent.getBundleExtra(ExtrasKeys.bundleKey())
    }

    override fun initInceptLayout(): View? {
        return View.inflate(
            this,
            com.evvofen.commonlibrary.R.layout.layout_title,
            null,
        )
    }

    override fun initTitle() {
        header.setBackgroundColor(resources.getColor(com.evvofen.commonlibrary.R.color.transparent))
        rightImg.visibility = View.GONE
        rightTxt.visibility = View.GONE
        txtTitle.text = "选择银行卡"
    }

    override fun initData() {
    }

    /**
     * Starts empty and is filled only by the query callback in initView. The adapter and the click
     * handler both index into it.
     */
    private val bankCardList: MutableList<MineBankCardSelectBean> = ArrayList()

    override fun initView() {
        bankAdapter = BankListAdapter(
            this,
            this.bankCardList,
            object : OnItemClickListener {
                // position indexes bankCardList directly, so it has to follow the adapter's item
                // order. Tapping the second row, for example, returns the nickname and
                // unionPayCode of bankCardList[1].
                override fun onItemClick(position: Int) {
                    val bankModel = BankModel()
                    bankModel.itemName = bankCardList[position].nickname
                    bankModel.itemCode = bankCardList[position].unionPayCode
                    // The result goes out on the intent that launched this activity, so any extras
                    // the caller sent come back along with SELECT_BANK.
                    intent.putExtra("SELECT_BANK", bankModel)
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }
            },
        )

        bankListView = findViewById(R.id.rvBankList)
        hintText = findViewById(R.id.tvStr)
        bankListView.layoutManager = LinearLayoutManager(this)
        bankListView.adapter = bankAdapter
        ApiService.queryBankCardList(
            this,
            object : ApiCallback<List<MineBankCardSelectBean>>() {
                // The getter always returns this activity, and assignments to the property are
                // ignored.
                override var baseActivity: BaseActivity?
                    get() = this@BankCardSelectRebuildActivity
                    set(value) {}

                // A null response adds nothing, but notifyDataSetChanged still runs, so the list
                // is simply shown empty. Each non-null response is appended, not swapped in.
                override fun onResultData(data: List<MineBankCardSelectBean>?) {
                    if (data != null) {
                        this@BankCardSelectRebuildActivity.bankCardList.addAll(data)
                    }
                    bankAdapter.notifyDataSetChanged()
                }
            },
        )
    }

    /**
     * The status bar is transparent whatever statusBarColor is passed in.
     */
    override fun setStatusBar(statusBarVisibility: Int, statusBarColor: Int) {
        statusBar.visibility = statusBarVisibility
        statusBar.setBackgroundColor(resources.getColor(com.evvofen.commonlibrary.R.color.transparent))
    }
}
