/*
 * Shows the local bank list in a RecyclerView and lets the user pick one bank, which is sent back
 * to the caller as the "SELECT_BANK" extra with RESULT_OK. filterList is the one list the adapter
 * holds. The search watcher refills it in place from bankList and then calls notifyDataSetChanged,
 * so the adapter and the click handler always read the same, currently filtered rows.
 */
package com.evvofen.driver.moduleFund

import android.app.Activity
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.LogUtils
import com.evvofen.driver.KhaosBaseActivity
import com.evvofen.driver.R
import com.evvofen.driver.moduleFund.adapter.BankCardSelectAdapter
import com.evvofen.driver.moduleFund.localdata.bankList
import com.evvofen.driver.moduleFund.model.SelectBankLocalModel
import com.evvofen.driver.utils.PinYinUtil
import com.evvofen.driver.widget.WrapContentLinearLayoutManager

class BankCardSelectActivity : KhaosBaseActivity(){
    lateinit var search: EditText
    lateinit var rv: RecyclerView
    var adapter: BankCardSelectAdapter? = null
    /**
     * The adapter keeps a reference to this exact instance, so the list is cleared and refilled
     * and never replaced.
     */
    val filterList: MutableList<SelectBankLocalModel> = arrayListOf()
    override fun initTitle() {
        left.visibility = View.VISIBLE
        txtTitle.text = resources.getString(R.string.title_bind_card)
        rightTxt.visibility = View.GONE
        rightImg.visibility = View.GONE
    }

    override fun getLayoutId(): Int = R.layout.activity_bankcardselect

    override fun initView() {
        search = findViewById(R.id.et_search)
        rv = findViewById(R.id.rv)
        //创建布局管理
        val layoutManager = WrapContentLinearLayoutManager(this)
        rv.layoutManager = layoutManager
        //设置分割线
        rv.addItemDecoration(DividerItemDecoration(this, LinearLayoutManager.VERTICAL))

        // Starts with every bank, so the full list shows before any search text is typed.
        filterList.clear()
        filterList.addAll(bankList)
        //设置Adapter
        adapter = BankCardSelectAdapter(R.layout.item_bankcard_search, filterList, this)
        rv.adapter = adapter

        adapter?.setOnItemClickListener { adapter, view, position ->
            if (filterList.size > position) {
                // The chosen model is put on the activity's own launch intent, and that intent is
                // then returned as the result.
                intent.putExtra("SELECT_BANK",filterList[position])
                setResult(Activity.RESULT_OK, intent)
                finish()

            }

        }

        /**
         * 搜索监听
         */
        val watcher = object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // 改变之后的数据

                if (!TextUtils.isEmpty(s.toString())) {
                    // A bank is kept if the raw input is a substring of its name or of either
                    // PinYinUtil conversion of that name. The match uses plain contains, so it is
                    // case-sensitive.
                    val list = bankList.filter {
                        val inputStr = s.toString()
                        val cardPinYin = PinYinUtil.chineseToPinYin(it.cardName!!)
                        val cardFirstLetters = PinYinUtil.getPinyinFirstLetter(it.cardName!!)
                        it.cardName!!.contains(inputStr) || cardPinYin.contains(inputStr) || cardFirstLetters.contains(inputStr)
                    }

                    LogUtils.e(TAG, list)
                    filterList.clear()

                    filterList.addAll(list)
                    adapter?.notifyDataSetChanged()
                } else {
                    // Empty input brings back the full list instead of showing no rows.
                    filterList.clear()
                    filterList.addAll(bankList)
                    adapter?.notifyDataSetChanged()
                }
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
                // 改变之前
            }

            override fun onTextChanged(
                s: CharSequence?,
                startBefore: Int,
                before: Int,
                count: Int
            ) {
                // 正在改变
            }

        }
        search.addTextChangedListener(watcher)
    }

    override fun initData() {

    }

    override fun getData() {

    }
}
