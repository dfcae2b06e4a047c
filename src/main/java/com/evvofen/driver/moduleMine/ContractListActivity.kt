/*
 * Shows a paged, pull-to-refresh list of contracts and opens an e-sign H5 page for the contract
 * whose confirm button is tapped. refresh() clears the shared data list, bumps loadGen, resets
 * page, then picks a loader by userInfo.userType. Drivers get getNewContractList, which fetches up
 * to 200 contracts by driver code and then chains into getDriverContractList; other users get
 * getContractList with a carrier or fleet code. Each loader captures loadGen when it sends its
 * request and drops any reply whose generation no longer matches, so a late reply cannot append
 * into a list that was cleared. Load-more advances page and calls the per-type loader, and last
 * stops paging once a page comes back with fewer than 20 records.
 */
package com.evvofen.driver.moduleMine

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.esign.esignsdk.EsignSdk
import com.evvofen.commonlibrary.base.BaseActivity
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.evvofen.driver.KhaosBaseActivity
import com.evvofen.driver.KhaosResponseSubscriber
import com.evvofen.driver.R
import com.evvofen.driver.biz.Biz
import com.evvofen.driver.cache.carCaptainModel
import com.evvofen.driver.cache.carrierInfoModel
import com.evvofen.driver.cache.driverInfoModel
import com.evvofen.driver.cache.userInfo
import com.evvofen.driver.moduleMine.adapter.ContractListAdapter
import com.evvofen.driver.moduleMine.model.ContractDetaliModel
import com.evvofen.driver.moduleMine.model.ContractListModel
import com.evvofen.driver.moduleMine.model.ContractListParms
import com.evvofen.driver.moduleMine.model.DriverContractListParms
import com.evvofen.driver.moduleMine.model.SignFlowUrlModel
import com.evvofen.driver.utils.safeStr
import com.evvofen.driver.widget.LoadingLayout.LoadingLayout
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class ContractListActivity : KhaosBaseActivity() {
    lateinit var smartRl: SmartRefreshLayout
    lateinit var loadingLayout: LoadingLayout
    lateinit var recyclerView: RecyclerView
    private lateinit var contractListAdapter: ContractListAdapter
    // getter renamed on the JVM so it does not clash with the overridden getData()
    @get:JvmName("getData_2")
    var data: MutableList<ContractDetaliModel> = arrayListOf()
    /**
     * One-based page number sent as currPage; refresh resets it to 1, and load-more increments it
     * before requesting.
     */
    var page = 1
    /**
     * True after a page returns fewer than 20 records; load-more then ends with no more data
     * instead of sending a request.
     */
    var last = false
    /**
     * Generation counter bumped by each refresh. For example, a request sent under 3 whose reply
     * arrives after a refresh moved it to 4 returns without touching the list.
     */
    private var loadGen = 0


    override fun initView() {
        smartRl = findViewById(R.id.contract_smartRl)
        loadingLayout = findViewById(R.id.contract_loading_layout)
        recyclerView = findViewById(R.id.contract_recycle_view)

        smartRl.setRefreshHeader(ClassicsHeader(this))
        smartRl.setRefreshFooter(ClassicsFooter(this))

        recyclerView.layoutManager =LinearLayoutManager(this)
        // The adapter is given this same list instance, so rows appear through addAll plus
        // notifyDataSetChanged; assigning a new list to data would leave the adapter showing the
        // old one.
        contractListAdapter = ContractListAdapter(data)
        contractListAdapter.setOnKtItemClickListener(object :ContractListAdapter.IKotlinItemClickListener{
            override fun onItemClickListener(info: ContractDetaliModel, view: View) {
                when(view.id){
                   R.id.contract_confirm -> getSignFlowUrl(info.flowId,info.carrierMobile,"H5")
                }
            }

        })
        recyclerView.adapter = contractListAdapter
        smartRl.setOnRefreshListener {
            refresh()
            // finishRefresh runs right after the request is sent, so the header closes before any
            // data arrives.
            it.finishRefresh()
        }
        smartRl.setOnLoadMoreListener {
            if (last) {
                it.finishLoadMoreWithNoMoreData()
            } else {
                // The page number is advanced first so the loader reads the next page.
                page++
                if (userInfo?.userType == "DRIVER"){
                    getDriverContractList()
                }else{
                    getContractList()
                }
                it.finishLoadMore()
            }
        }
        // autoRefresh fires the refresh listener above, which reloads from page 1.
        loadingLayout.setRetryListener {
            loadingLayout.showContent()
            smartRl.autoRefresh()
        }
    }

    override fun getData() {

    }

    override fun onStart() {
        super.onStart()
       // Reloads from page 1 every time the activity becomes visible, including on return from the
       // H5 signing activity.
       refresh()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_contract_list
    }


    override fun initTitle() {
        left.visibility = View.VISIBLE
        txtTitle.text = getString(R.string.desc_contract_agreement)
        txtTitle.setTextColor(resources.getColor(R.color.FF333333))
        leftImg.setImageResource(R.mipmap.icon_back_grey)
        rightTxt.visibility = View.GONE
        rightImg.visibility = View.GONE
        header.setBackgroundColor(resources.getColor(R.color.white))
    }

    /**
     * Both parameters are ignored; the status bar view is hidden and light mode is set.
     */
    override fun setStatusBar(visiable: Int, color: Int) {
        statusBar.visibility = View.GONE
        statusBar.setBackgroundColor(resources.getColor(R.color.white))
        setStatusBarLightMode(this, -0x1)
    }


    override fun initData() {

    }

    //查询合同列表
    fun getContractList() {
        var s = ""
        val queryParms = ContractListParms()
        // Carriers query by carrierCode; any other user type queries by fleetCode through safeStr.
        s = if (userInfo?.userType == "CARRIER") {
            // toString on a null receiver yields the text "null", so a missing carrier model sends
            // that string.
            carrierInfoModel?.carrierCode.toString()
        } else {
            safeStr(carCaptainModel?.fleetCode)
        }
        queryParms.carrierCode = s
        queryParms.currPage = page
        val gen = loadGen
        Biz.getContractList(queryParms, this, object : KhaosResponseSubscriber<ContractListModel>() {
            override fun onResultData(t: ContractListModel?) {
                if (gen != loadGen) return
                loadingLayout.showContent()
                var data = t?.records;
                // The empty view shows only when nothing has accumulated; an empty page 3 after 40
                // rows keeps the list visible.
                if (data == null || data.size == 0) {
                    if (this@ContractListActivity.data.size == 0) loadingLayout.showEmpty()
                } else {
                    this@ContractListActivity.data.addAll(data)
                    contractListAdapter.notifyDataSetChanged()
                    last = false
                    // A page shorter than 20 records is treated as the last page.
                    if (data.size < 20) {
                        last = true;
                    }
                }
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                // Any error on this list closes the activity.
                finish()
            }

            // Points the subscriber at this activity; assignments are ignored.
            override var baseActivity: BaseActivity?
                get() = this@ContractListActivity
                set(value) {}
        })
    }

    //查询司机合同列表
    fun getDriverContractList() {
        val queryParms = DriverContractListParms()
        queryParms.currPage = page
        queryParms.userCode = userInfo?.userCode.toString()
        LogUtils.e("###"+queryParms)
        val gen = loadGen
        Biz.queryDriverContract(queryParms, this, object : KhaosResponseSubscriber<ContractListModel>() {
            override fun onResultData(t: ContractListModel?) {
                if (gen != loadGen) return
                loadingLayout.showContent()
                var data = t?.records
                // Notifying even when nothing was added also renders rows that getNewContractList
                // appended without notifying.
                if ((data == null || data.size == 0) && this@ContractListActivity.data.size == 0) {
                    loadingLayout.showEmpty()
                }
                if (data != null && data.size != 0) {
                    this@ContractListActivity.data.addAll(data)
                }
                contractListAdapter.notifyDataSetChanged()
                last = false
                // A null record list leaves last false, so load-more will still request another
                // page.
                if (data != null && data.size < 20) {
                    last = true;
                }
            }

            override fun onError(e: Throwable) {
                super.onError(e)
               // The error view's retry listener triggers autoRefresh.
               loadingLayout.showError()
            }

            override var baseActivity: BaseActivity?
                get() = this@ContractListActivity
                set(value) {}
        })
    }

    fun getSignFlowUrl(flowId:String,mobile:String,clientType:String){
        Biz.getSignFlowUrl(this, flowId, mobile, clientType, object : KhaosResponseSubscriber<SignFlowUrlModel>(){
            override fun onResultData(t: SignFlowUrlModel?) {
                // The url from the response is handed to the e-sign SDK to open its H5 signing
                // page.
                EsignSdk.getInstance().startH5Activity(this@ContractListActivity,t?.url)
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                // Failure only shows a short toast; the list is left unchanged.
                ToastUtils.showShort("获取合同签约地址失败")
            }

            override var baseActivity: BaseActivity?
                get() = this@ContractListActivity
                set(value) {}
        })
    }

    //先按司机编码查询合同列表，再查询司机合同列表
    fun getNewContractList() {
        val queryParms = ContractListParms()
        // The driver code goes in carrierCode with limit 200 and page 1, so these contracts come
        // in one request and are not paged.
        queryParms.carrierCode = driverInfoModel?.driverCode.toString()
        queryParms.limit = 200
        queryParms.currPage = 1
        val gen = loadGen
        Biz.getContractList(queryParms, this, object : KhaosResponseSubscriber<ContractListModel>() {
            override fun onResultData(t: ContractListModel?) {
                if (gen != loadGen) return
                loadingLayout.showContent()
                val data = t?.records
                // Records are added without notifying the adapter; the chained driver-list call
                // does that.
                if (data?.size != 0 && data != null) {
                    this@ContractListActivity.data.addAll(data)
                }
                // The chained call captures loadGen again at this point, keeping the same
                // generation.
                getDriverContractList()
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                // After the stale check, the driver contract list still loads even though this
                // first query failed.
                if (gen != loadGen) return
                getDriverContractList()
            }

            override var baseActivity: BaseActivity?
                get() = this@ContractListActivity
                set(value) {}
        })
    }

    fun refresh(){
        // Clearing and bumping the generation before any request means replies from earlier loads
        // are discarded.
        data.clear()
        loadGen++
        page = 1
        if (userInfo?.userType == "DRIVER") {
            // A driver's list is the driver-code contracts followed by page 1 of the driver
            // contract query.
            getNewContractList()
        }else{
            getContractList()
        }
    }
}
