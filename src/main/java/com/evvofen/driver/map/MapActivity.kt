/*
 * Opens a map centred on the coordinates passed in the BUNDLE_MAP bundle, animating there at zoom
 * 16.
 */
package com.evvofen.driver.map

import com.baidu.mapapi.map.MapStatus
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.map.MapView
import com.baidu.mapapi.model.LatLng
import com.evvofen.driver.KhaosBaseActivity
import com.evvofen.driver.R
import com.evvofen.driver.routers.RouterConstant

/**
 * The in-app map ("自带地图"): centres the map on the "lat"/"lng" of the BUNDLE_MAP bundle.
 */
class MapActivity : KhaosBaseActivity() {
    override fun getLayoutId(): Int = R.layout.activity_map

    override fun initTitle() {
        txtTitle.text = "地图"
    }

    override fun initView() {
        val bundle = intent.getBundleExtra(RouterConstant.BUNDLE_MAP)
        // A missing bundle or key gives 0.0, so the map then centres on latitude 0, longitude 0.
        val target = LatLng(bundle?.getDouble("lat") ?: 0.0, bundle?.getDouble("lng") ?: 0.0)
        findViewById<MapView>(R.id.map_view).map
            .animateMapStatus(MapStatusUpdateFactory.newMapStatus(MapStatus.Builder().target(target).zoom(16f).build()))
    }
}
