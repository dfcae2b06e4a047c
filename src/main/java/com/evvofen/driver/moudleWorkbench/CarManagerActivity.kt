/*
 * Shows a paged, searchable list of the driver's vehicles and lets the user open, add, delete or,
 * in choose mode, return one to the caller. Every reload follows the same path: reset page to 1,
 * clear data, notify the adapter, then call getDataList, which appends the server's records.
 * Pull-to-refresh, the search button, the keyboard search key, onStart and a successful delete all
 * start this reset. Load-more only raises page and appends. The shared state that controls paging
 * is the data list, page, last and licensePlateNo.
 */
package com.evvofen.driver.moudleWorkbench

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evvofen.commonlibrary.base.BaseActivity
import com.evvofen.commonlibrary.ext.OnClick
import com.blankj.utilcode.util.ToastUtils
import com.evvofen.driver.KhaosBaseActivity
import com.evvofen.driver.KhaosResponseSubscriber
import com.evvofen.driver.R
import com.evvofen.driver.biz.Biz
import com.evvofen.driver.cache.userInfo
import com.evvofen.driver.login.model.UserInfoModel
import com.evvofen.driver.moudleWorkbench.adapter.CarManagerAdapter
import com.evvofen.driver.moudleWorkbench.model.CarInfoRecords
import com.evvofen.driver.moudleWorkbench.model.CarListReqModel
import com.evvofen.driver.moudleWorkbench.model.CarListRespModel
import com.evvofen.driver.moudleWorkbench.model.QueryVehicleModel
import com.evvofen.driver.routers.routers
import com.evvofen.driver.widget.CommonDialog
import com.evvofen.driver.widget.LoadingLayout.LoadingLayout
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * desc ：车辆管理界面
 */

class CarManagerActivity : KhaosBaseActivity() {

    /**
     * Records shown so far across all loaded pages. It is handed to the adapter, and the adapter
     * is told about each change through notifyDataSetChanged.
     */
    var data :MutableList<CarInfoRecords> = arrayListOf()
    lateinit var smartRl :SmartRefreshLayout
    lateinit var loadingLayout :LoadingLayout
    private lateinit var carManagerAdapter :CarManagerAdapter
    lateinit var etSearchtext :EditText
    lateinit var btn_search :Button
    lateinit var clearImage :ImageView
    var deleteSureDialog :CommonDialog?=null
    /**
     * Next page to request, 1-based. Each request asks for 10 records.
     */
    var page = 1
    /**
     * Set once a page comes back empty. While it is true, load-more stops asking the server.
     */
    var last = false
    /**
     * Id of the vehicle waiting for delete confirmation. It is set on the delete tap before the
     * dialog shows, and stays -1 until then.
     */
    var deleteId = -1
    private var work_gridView : RecyclerView? = null
    /**
     * Plate filter sent with every list request. The text watcher keeps it equal to the search box
     * contents.
     */
    var licensePlateNo :String =""

    override fun getLayoutId(): Int {
        return R.layout.activity_car_manager
    }

    /**
     * Reloads from page 1 each time the screen becomes visible, such as on return from the
     * add/edit screen. This relies on initView having already assigned carManagerAdapter.
     */
    override fun onStart() {
        super.onStart()
        refresh()
    }


    override fun initView() {
        smartRl = findViewById(R.id.carmanager_smartRl)
        smartRl.setRefreshHeader(ClassicsHeader(this))
        smartRl.setRefreshFooter(ClassicsFooter(this))
        loadingLayout = findViewById(R.id.carmanager_loading_layout)
        btn_search = findViewById(R.id.btn_search)
        btn_search.OnClick {
            page = 1
            data.clear()
            carManagerAdapter.notifyDataSetChanged()
            getDataList()
        }

        smartRl.setOnRefreshListener { refreshLayout ->
            refresh()
            // The refresh is marked finished right away, not when the request returns.
            refreshLayout.finishRefresh()
        }
        smartRl.setOnLoadMoreListener { refreshLayout ->
            if (!last) {
                page++
                getDataList()
                refreshLayout.finishLoadMore()
            } else {
                refreshLayout.finishLoadMoreWithNoMoreData()
            }
        }
        // autoRefresh triggers the refresh listener above, so a retry reloads from page 1.
        loadingLayout.setRetryListener {
            loadingLayout.showContent()
            smartRl.autoRefresh()
        }
        etSearchtext = findViewById(R.id.et_searchtext)
        clearImage = findViewById(R.id.clear_search_text)
//       设置输入框里面内容发生改变的监听
        etSearchtext.addTextChangedListener(object :TextWatcher{
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable) {
                // Only stores the filter. Typing or clearing the box does not reload the list
                // until a search is started.
                licensePlateNo = s.toString()
                clearImage.visibility = if (s.isNotEmpty()) View.VISIBLE else View.INVISIBLE
            }
        })
        etSearchtext.setOnEditorActionListener{v, actionId, event ->
            if(actionId== EditorInfo.IME_ACTION_SEARCH){//点击搜索按键后的操作
                page = 1
                data.clear()
                carManagerAdapter.notifyDataSetChanged()
                getDataList()
            }
            // Returning false leaves the editor action unconsumed.
            false
        }


        // Setting empty text runs afterTextChanged, which resets licensePlateNo to empty and hides
        // this icon.
        clearImage.OnClick {  etSearchtext.setText("") }

        val recyclerView = findViewById<View>(R.id.carmanager_recycle_view) as RecyclerView
        recyclerView.layoutManager = LinearLayoutManager(this)

        carManagerAdapter = CarManagerAdapter(data)
        carManagerAdapter.setOnKtItemClickListener(object :CarManagerAdapter.IKotlinItemClickListener{
            override fun onItemClickListener(position: Int, view: View) {
                when(view.id){
                    R.id.car_item_tv_del->{
                        // Only the id is stored here. The delete itself happens in the dialog's
                        // confirm handler.
                        deleteId = data[position].id
                        deleteSureDialog?.show()
                    }
                    R.id.car_item_content->{
                        // In choose mode, the tapped record is put on this activity's own intent
                        // and sent back as the result. Otherwise the tap opens the edit screen for
                        // that id.
                        if (intent.getBooleanExtra("isChoose",false)){
                            intent.putExtra("carInfo",data[position])
                            setResult(12340,intent)
                            finish()
                        }else{
                            routers.toAddOrEditCarActivity(this@CarManagerActivity,data[position].id, null,false)
                        }
                    }
                }
            }
        })

        recyclerView.adapter  = carManagerAdapter

        // The confirm listener deletes whatever deleteId holds at that moment. Both buttons
        // dismiss the dialog.
        deleteSureDialog = CommonDialog(this,"是否确认删除该车辆?删除后将不可恢复！", null,  View.OnClickListener {
            deleteVehicle(deleteId)
            deleteSureDialog?.dismiss()
        }, View.OnClickListener {
            deleteSureDialog?.dismiss()
        }, null, null)

    }

    override fun getData() {

    }

    override fun initTitle() {
        header.setBackgroundColor(resources.getColor(R.color.white))
        left.visibility = View.VISIBLE
        leftImg.setImageResource(R.mipmap.icon_back_grey)
        txtTitle.text = getString(R.string.car_list)
        txtTitle.setTextColor(resources.getColor(R.color.FF333333))
        rightTxt.visibility = View.GONE
        rightImg.setImageResource(R.mipmap.add_car_icon)
        rightImg.visibility = View.VISIBLE
        rightImg.setPadding(10,10,10,10)
        rightImg.OnClick {
            // Opens the same add/edit screen as an item tap, but with id -100 and true as the last
            // argument instead of a real id and false.
            routers.toAddOrEditCarActivity(this,-100, null, true)
        }
    }

    override fun initData() {
    }


    /**
     * Both parameters are ignored. The status bar view is always hidden.
     */
    override fun setStatusBar(visiable: Int, color: Int) {
        statusBar.visibility = View.GONE
        statusBar.setBackgroundColor(resources.getColor(R.color.white))
        setStatusBarLightMode(this, -0x1)
    }


    /**
     * 展示车辆列表
     */

    fun getDataList() {
        val userInfo: UserInfoModel? = userInfo
        // Builds the request from the current page, a page size of 10, the plate filter and the
        // user's group code as a string.
        val bean = CarListReqModel(page,10,licensePlateNo,"${userInfo?.currentGroupCode}")
        Biz.getCarList(this, bean, object : KhaosResponseSubscriber<CarListRespModel>() {
            override var baseActivity: BaseActivity?
                get() = this@CarManagerActivity
                set(value) {}

            override fun onResultData(t: CarListRespModel?) {
                loadingLayout.showContent()
                val pageBean: List<CarInfoRecords>? = t?.records
                // An empty or missing page marks the end. For example, if page 3 returns 0 records
                // while 20 are shown, last becomes true and the 20 stay. If page 1 returns 0, the
                // empty view is shown.
                if (pageBean == null || pageBean.size == 0) {
                    last = true
                    if (data.size != 0) {
                        // pageBean is empty here, so this adds nothing. Only the notify has an
                        // effect.
                        data.addAll(pageBean.orEmpty())
                        carManagerAdapter.notifyDataSetChanged()
                    }else loadingLayout.showEmpty()
                } else {
                    last = false
                    // Clears a no-more-data footer left by an earlier empty page.
                    smartRl.setNoMoreData(false)
                    data.addAll(pageBean)
                    carManagerAdapter.notifyDataSetChanged()
                }
            }

            override fun onError(e: Throwable) {
                super.onError(e)
            }
        })
    }

    /**
     * 查询车辆信息
     */
    fun queryVehicle(carNumber :String){
        val queryVehicle = QueryVehicleModel(carNumber)
        Biz.queryVehicle(this,queryVehicle,object :KhaosResponseSubscriber<List<CarInfoRecords>>(){
            override var baseActivity: BaseActivity?
                get() = this@CarManagerActivity
                set(value) {}

            override fun onResultData(t: List<CarInfoRecords>?) {
                loadingLayout.showContent()
//                若数据为空则不清楚之前的数据
                if (t.isNullOrEmpty()) return
                data.clear()
                // This replaces the whole list rather than appending a page.
                data.addAll(t!!)
                carManagerAdapter.notifyDataSetChanged()
            }

            override fun onError(e: Throwable) {
                super.onError(e)
            }
        })

    }

    /**
     * 删除车辆信息
     */
    fun deleteVehicle(carNumber :Int){
        Biz.deleteVehicle(this,carNumber,object :KhaosResponseSubscriber<String>(){
            override var baseActivity: BaseActivity?
                get() = this@CarManagerActivity
                set(value) {}

            override fun onResultData(t: String?) {
                ToastUtils.showShort("删除成功")
                // After a successful delete, the list is reloaded from page 1. last keeps its
                // value until that first page returns.
                data.clear()
                carManagerAdapter.notifyDataSetChanged()
                page = 1
                getDataList()
            }

            override fun onError(e: Throwable) {
                super.onError(e)
            }
        })
    }

    /**
     * Clears the rows and notifies the adapter before the request, so the list is empty until the
     * first page arrives.
     */
    fun refresh(){
        data.clear()
        carManagerAdapter.notifyDataSetChanged()
        page = 1
        getDataList()
    }
}
