/*
 * Lists the signed-in user's frequent routes in a refreshable list. Every load goes through
 * doQueryAddress, which replaces the contents of the routes list the adapter shares and then shows
 * the empty, content or error state. Pull-to-refresh, the error view's retry, an OK result from
 * the add/edit screen and a successful delete all call it. Rows are never edited locally, so they
 * change only with a server answer.
 */
package com.evvofen.driver.moduleMine

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.evvofen.commonlibrary.base.BaseActivity
import com.evvofen.commonlibrary.eventbus.EventMessage
import com.evvofen.commonlibrary.eventbus.bus
import com.evvofen.commonlibrary.ext.OnClick
import com.evvofen.driver.KhaosBaseActivity
import com.evvofen.driver.KhaosResponseSubscriber
import com.evvofen.driver.R
import com.evvofen.driver.biz.Biz
import com.evvofen.driver.cache.userInfo
import com.evvofen.driver.moduleMine.adapter.CommonRouteAdapter
import com.evvofen.driver.moduleMine.model.RouteModel
import com.evvofen.driver.routers.RouterConstant
import com.evvofen.driver.routers.routers
import com.evvofen.driver.widget.CommonDialog
import com.evvofen.driver.widget.LoadingLayout.LoadingLayout
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * 常跑路线: the user's frequent routes (Biz.queryAddress). "添加" and a row's "编辑" open RouteAddActivity,
 * whose RESULT_OK reloads the list; "删除" asks, then calls Biz.deleteAddress. Tapping a row hands the route
 * to GoodsFragment (bus, from "CommonRouteActivity") as its loading/unloading filter and opens the goods tab.
 */
class CommonRouteActivity : KhaosBaseActivity() {
    lateinit var smartRl: SmartRefreshLayout
    lateinit var loadingLayout: LoadingLayout
    lateinit var recyclerView: RecyclerView
    private val routes: MutableList<RouteModel> = arrayListOf()
    /**
     * The adapter holds this same list instance, so clearing and refilling routes and then
     * notifying updates the rows, and a click position indexes routes directly.
     */
    private val routeAdapter = CommonRouteAdapter(routes)

    override fun getLayoutId(): Int = R.layout.activity_common_route

    override fun initTitle() {
        left.visibility = View.VISIBLE
        leftImg.setImageResource(R.mipmap.icon_back_grey)
        txtTitle.text = getString(R.string.desc_common_route)
        txtTitle.setTextColor(resources.getColor(R.color.FF333333))
        rightImg.visibility = View.GONE
        rightTxt.visibility = View.VISIBLE
        rightTxt.text = getString(R.string.desc_add_route)
        rightTxt.setTextColor(resources.getColor(R.color.FF333333))
        rightTxt.OnClick {
            routers.toRouteAddActivity(this, null, RouterConstant.REQUEST_CODE_ADD_ROUTE)
        }
        header.setBackgroundColor(resources.getColor(R.color.white))
    }

    override fun setStatusBar(visiable: Int, color: Int) {
        // The base status bar is hidden whatever arguments are passed.
        statusBar.visibility = View.GONE
        setStatusBarLightMode(this, -0x1)
    }

    override fun initView() {
        smartRl = findViewById(R.id.route_smartRl)
        loadingLayout = findViewById(R.id.route_loading_layout)
        recyclerView = findViewById(R.id.route_recycle_view)
        smartRl.setRefreshHeader(ClassicsHeader(this))
        // Refresh only: one queryAddress call returns the whole list.
        smartRl.setEnableLoadMore(false)
        smartRl.setOnRefreshListener { doQueryAddress() }
        loadingLayout.setRetryListener {
            // The error view is cleared before the new query; the answer then picks empty, content
            // or error again.
            loadingLayout.showContent()
            doQueryAddress()
        }
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = routeAdapter
        routeAdapter.setOnItemClickListener { _, _, position ->
            bus.post(EventMessage(javaClass.simpleName, "GoodsFragment", routes[position]))
            routers.toGoodsFragment(this)
            finish()
        }
        // Only these two views report child clicks, so the else branch below handles just
        // route_delete.
        routeAdapter.addChildClickViewIds(R.id.route_edit, R.id.route_delete)
        routeAdapter.setOnItemChildClickListener { _, view, position ->
            val route = routes[position]
            if (view.id == R.id.route_edit) {
                val bundle = Bundle()
                bundle.putSerializable(RouterConstant.ROUTE, route)
                // ROUTE_EDIT marks an edit of the given route; the add button passes no bundle at
                // all.
                bundle.putBoolean(RouterConstant.ROUTE_EDIT, true)
                routers.toRouteAddActivity(this, bundle, RouterConstant.REQUEST_CODE_ADD_ROUTE)
            } else {
                // lateinit lets the dialog's own button listeners refer to it before it is
                // assigned.
                lateinit var dialog: CommonDialog
                dialog = CommonDialog(this, "确定删除这条路线吗？", null, View.OnClickListener {
                    dialog.dismiss()
                    // route was taken at tap time, so its id is deleted even if the list reloads
                    // while the dialog is open.
                    doDeleteAddress(route.id)
                }, View.OnClickListener { dialog.dismiss() }, "删除", "取消")
                dialog.show()
            }
        }
    }

    override fun initData() {
        doQueryAddress()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled add or edit leaves the list as it is.
        if (requestCode == RouterConstant.REQUEST_CODE_ADD_ROUTE && resultCode == Activity.RESULT_OK) {
            doQueryAddress()
        }
    }

    fun doQueryAddress() {
        Biz.queryAddress(userInfo?.userCode, this, object : KhaosResponseSubscriber<List<RouteModel>>() {
            override fun onResultData(t: List<RouteModel>?) {
                // The refresh spinner is stopped on both the result path and the error path.
                smartRl.finishRefresh()
                routes.clear()
                // A null result leaves routes empty, which shows the empty view.
                t?.let { routes.addAll(it) }
                routeAdapter.notifyDataSetChanged()
                if (routes.isEmpty()) loadingLayout.showEmpty() else loadingLayout.showContent()
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                smartRl.finishRefresh()
                // The old rows stay in routes but are covered by the error view and its retry.
                loadingLayout.showError()
            }

            override var baseActivity: BaseActivity?
                get() = this@CommonRouteActivity
                set(value) {}
        })
    }

    fun doDeleteAddress(id: Int) {
        Biz.deleteAddress(id, this, object : KhaosResponseSubscriber<String>() {
            override fun onResultData(t: String?) {
                ToastUtils.showShort("删除成功！")
                // After a delete the list is reloaded from the server rather than trimmed locally.
                doQueryAddress()
            }

            override var baseActivity: BaseActivity?
                get() = this@CommonRouteActivity
                set(value) {}
        })
    }
}
