/*
 * Shows a paged, searchable list of drivers and lets the user open a driver for editing, return
 * one as a picked result, or delete one after confirming. Every reload from page 1 clears the
 * shared `data` list, resets `page` and calls getDataList. getDataList asks Biz for 10 records
 * matching the mobile or name typed in the search box and appends them to `data`, which the
 * adapter renders. A page-1 load bumps listGen, and responses from any earlier load are then
 * ignored. Pull-to-refresh, the search button, the keyboard search action and onStart each start
 * such a reload, while load-more steps `page` until a short page sets `last`.
 */
package com.evvofen.driver.moudleWorkbench

import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evvofen.commonlibrary.base.BaseActivity
import com.evvofen.commonlibrary.ext.OnClick
import com.blankj.utilcode.util.ToastUtils
import com.evvofen.driver.KhaosBaseActivity
import com.evvofen.driver.KhaosResponseSubscriber
import com.evvofen.driver.R
import com.evvofen.driver.biz.Biz
import com.evvofen.driver.moudleWorkbench.adapter.DirverManagerAdapter
import com.evvofen.driver.moudleWorkbench.model.DriverInofListModel
import com.evvofen.driver.moudleWorkbench.model.DriverReqModel
import com.evvofen.driver.moudleWorkbench.model.DriverResModel
import com.evvofen.driver.moudleWorkbench.model.QueryDriverModel
import com.evvofen.driver.routers.routers
import com.evvofen.driver.widget.CommonDialog
import com.evvofen.driver.widget.LoadingLayout.LoadingLayout
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import java.io.Serializable

class DriverManagerActivity : KhaosBaseActivity() {

    lateinit var clearImage: ImageView
    lateinit var etSearchtext: EditText
    lateinit var smartRl: SmartRefreshLayout
    lateinit var loadingLayout: LoadingLayout
    lateinit var btn_search: Button
    private var work_gridView: RecyclerView? = null
    private lateinit var dirverManagerAdapter: DirverManagerAdapter
    /**
     * Backing list handed to DirverManagerAdapter at construction; every change to it is followed
     * by a notify call so the rows match.
     */
    private  val data= mutableListOf<DriverInofListModel>()
    /**
     * 1-based page number sent in DriverReqModel; load-more raises it and getDataList's onError
     * lowers it again when that page fails.
     */
    var page = 1
    /**
     * Becomes true once a response brings null or fewer than 10 records, after which load-more
     * stops requesting.
     */
    var last=false
    /**
     * 列表加载批次，每次从第1页重新加载时递增
     */
    private var listGen = 0
    /**
     * 删除司机确认dialog
     */
    var deleteSureDialog: CommonDialog? = null
    /**
     * 要删除司机的id
     */
    var deleteId=-1

    /**
     * 要删除司机的在recycleView中的位置
     */
    var deleteIdposition=-1
    /**
     * 司机姓名
     */
    var driverNmae :String= ""
    /**
     * 手机号
     */
    var driverMobile :String= ""
    override fun initView() {
        clearImage=findViewById<ImageView>(R.id.clear_search_text)
        etSearchtext = findViewById<EditText>(R.id.et_searchtext)
        etSearchtext.hint = "手机号码/姓名"
        smartRl = findViewById<SmartRefreshLayout>(R.id.driver_manager_smartRl)

        smartRl.setRefreshHeader(ClassicsHeader(this))
        smartRl.setRefreshFooter(ClassicsFooter(this))
        loadingLayout = findViewById<LoadingLayout>(R.id.driver_manager_loading_layout)
        btn_search = findViewById<Button>(R.id.btn_search)

        /**
         * 清除搜索内容
         */
        clearImage.OnClick {
            etSearchtext.setText("")
        }
        /**
         * 刷新数据
         */
        smartRl.setOnRefreshListener {
            refresh()
            // The header closes as soon as the request is sent; rows arrive later through
            // getDataList's callback.
            it.finishRefresh()
        }
        /**
         * 加载分页数据
         */
        smartRl.setOnLoadMoreListener {
            if (!last){
                // Advanced before the request, so a failure is rolled back in onError and the next
                // load-more asks for the same page again.
                page++
                getDataList()
                it.finishLoadMore()
            }else{
                it.finishLoadMoreWithNoMoreData()
            }
        }
        /**
         * 重试获取数据
         */
        loadingLayout.setRetryListener{
            loadingLayout.showContent()
            // autoRefresh fires the refresh listener above, which reloads from page 1.
            smartRl.autoRefresh()
        }

        /**
         * 点击搜索获取数据
         */
        btn_search.OnClick {
            // Clearing and resetting to page 1 makes this a fresh load, so getDataList bumps
            // listGen and an older in-flight response is dropped.
            data.clear()
            page=1
            getDataList()
        }
        etSearchtext.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                // 11位按手机号搜索，否则按姓名搜索
                if (etSearchtext.text.length==11){
                    driverNmae=""
                    driverMobile=s.toString()
                }else{
                    driverMobile=""
                    driverNmae=s.toString()
                }
                // INVISIBLE rather than GONE keeps the icon's space, so the layout does not shift
                // while typing.
                clearImage.visibility = if (s.isNotEmpty()) View.VISIBLE else View.INVISIBLE
            }

        })
        etSearchtext.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    data.clear()
                    page=1
                    getDataList()
                }
                // Returning false leaves the action unconsumed, so the editor's default handling
                // still runs after the search starts.
                return false
            }

        })

        /**
         *
         * 初始化recyclerView
         */
        var recyclerView = findViewById<RecyclerView>(R.id.rec_view)
        recyclerView.layoutManager = LinearLayoutManager(this);
        dirverManagerAdapter= DirverManagerAdapter(data)
        dirverManagerAdapter.setOnKtItemClickListener(object : DirverManagerAdapter.IKotlinItemClickListener{
            override fun onItemClickListener(position: Int, view: View, driverId: Int) {
                when (view.id) {
                    R.id.item_content -> {
                        // Opened with isChoose true, the screen works as a picker: the tapped
                        // record goes back in the intent with result code 1234 and the activity
                        // closes.
                        if (intent.getBooleanExtra("isChoose",false)){
                            intent.putExtra("driverInfo",data[position] as Serializable)
                            setResult(1234,intent)
                            finish()
                        }else{
                            //edit
                            routers.toAddOrEditDriverActivity(this@DriverManagerActivity,null,false,driverId)
                        }

                    }
                    R.id.item_tv_del_driver ->{
                        // Kept in fields because the dialog's confirm lambda, built once below,
                        // reads them only when tapped, so it deletes whichever row was chosen
                        // last.
                        deleteId =data[position].id
                        deleteIdposition=position
                        deleteSureDialog?.show()
                    }
                }
            }


        })

        recyclerView.adapter = dirverManagerAdapter

        // Both buttons dismiss the dialog; only the confirm button starts the delete request.
        deleteSureDialog= CommonDialog(this,"是否确认删除该司机?删除后将不可恢复！",null, {
            cancelBindDrive(deleteId,deleteIdposition)
            deleteSureDialog?.dismiss() },{ deleteSureDialog?.dismiss() },null,null)

    }

    override fun onStart() {
        super.onStart()
        // onStart also runs when returning from the add or edit screen, so the list is rebuilt
        // from page 1 each time the activity becomes visible.
        data.clear()
        page=1
        getDataList()
    }

    override fun getData() {


    }


    override fun getLayoutId(): Int {
        return R.layout.activity_driver_manager
    }

    override fun initTitle() {
        header.setBackgroundColor(resources.getColor(R.color.white))
        left.visibility = View.VISIBLE
        leftImg.setImageResource(R.mipmap.icon_back_grey)
        txtTitle.text = getString(R.string.driver_list)
        txtTitle.setTextColor(resources.getColor(R.color.FF333333))
        rightTxt.visibility = View.GONE
        rightImg.setImageResource(R.mipmap.add_driver_icon)
        rightImg.visibility = View.VISIBLE
        rightImg.setPadding(10,10,10,10)
        rightImg.OnClick{
            routers.toAddOrEditDriverActivity(this,null,true,-1)
        }
    }

    override fun initData() {


    }

    /**
     * 获取数据
     */
    fun getDataList(){
        // Page size 10 is fixed here and is also the threshold used for `last` below.
        val driverModel=DriverReqModel(page, driverMobile, driverNmae, 10)
        if (page==1){
            listGen++
            smartRl.setNoMoreData(false)
            // Callers clear `data` before a page-1 load, so this notify empties the visible list
            // at once, and setNoMoreData(false) re-enables load-more.
            dirverManagerAdapter.notifyDataSetChanged()
        }
        // Captures this request's generation so both callbacks can tell whether a newer load has
        // started since.
        val gen=listGen
        Biz.getDriverList(this,driverModel,object :KhaosResponseSubscriber<DriverResModel>(){
            override fun onResultData(t: DriverResModel?) {
                // Example: a search issues generation 3, then a refresh issues 4; when the
                // generation 3 response arrives it returns here, so rows from two loads never mix.
                if (gen!=listGen){
                    return
                }
                loadingLayout.showContent()
                val list=t?.records
                // A full page of exactly 10 keeps last false, so a total of 20 drivers needs one
                // more, empty, page 3 request before load-more stops.
                last= list==null || list.size<10
                if (list==null|| list.size==0){
                    // The empty view shows only when nothing is loaded at all; an empty later page
                    // keeps the rows already on screen.
                    if (data.size==0){
                        loadingLayout.showEmpty()
                    }
                    return
                }
                data.addAll(list)

                dirverManagerAdapter.notifyDataSetChanged()

            }

            override fun onError(e: Throwable) {
                super.onError(e)
                // Only a failure from the current load rolls the page back, and never below 1, so
                // a stale error cannot shift a newer load's paging.
                if (gen==listGen && page>1){
                    page--
                }
            }

            override var baseActivity: BaseActivity?
                get() = this@DriverManagerActivity
                set(value) {}
        })
    }

    /**
     * 精确搜索
     */
    fun queryVehicle(searchText:String){
         val queryDriverModel=QueryDriverModel()
        // Same 11-character rule as the search box: the text goes into QueryDriverModel as mobile,
        // otherwise as name.
        if (searchText.length==11){
            queryDriverModel.mobile=searchText
        }else{
            queryDriverModel.name=searchText
        }

        Biz.queryDriver(this,queryDriverModel,object :KhaosResponseSubscriber<List<DriverInofListModel>>(){
            override fun onResultData(t: List<DriverInofListModel>?) {
                loadingLayout.showContent()
                // An empty result returns early and keeps the current rows; a non-empty one
                // replaces the whole list instead of appending.
                if (t!= null && t.size==0){
                    return
                }
                data.clear()
                data.addAll(t!!)
                dirverManagerAdapter.notifyDataSetChanged()

            }

            override fun onError(e: Throwable) {
                super.onError(e)
            }

            override var baseActivity: BaseActivity?
                get() = this@DriverManagerActivity
                set(value) {}
        })

    }

    /**
     * 删除司机
     */
     fun cancelBindDrive(id :Int,position:Int){
       Biz.cancelBindDrive(this,id,object :KhaosResponseSubscriber<String>(){
           override fun onResultData(t: String?) {
               // Removes the row with the deleted driver's id, and only after the
               // server reports success.
               data.removeAll { it.id == id }
               // Matching by id rather than by the position argument finds the row even if the
               // list changed while the dialog was open.
               dirverManagerAdapter.notifyDataSetChanged()
               ToastUtils.showShort("删除成功")

           }

           override fun onError(e: Throwable) {
               super.onError(e)
               ToastUtils.showShort("删除失败")
           }

           override var baseActivity: BaseActivity?
               get() = this@DriverManagerActivity
               set(value) {}
       })
    }

    override fun setStatusBar(visiable:Int,color:Int){
        // The visiable and color arguments are not read: the bar is always hidden and painted
        // white here.
        statusBar.visibility=View.GONE
        statusBar.setBackgroundColor(resources.getColor(R.color.white))
        setStatusBarLightMode(this, -1)
    }

    /**
     * Same reset as search and onStart: clear, go back to page 1, then load, which also
     * invalidates older responses.
     */
    fun refresh(){
        data.clear()
        page=1
        getDataList()
    }
}
