/*
 * Fills each route row with its loading and unloading place, each made by joining province, city
 * and county without separators. A null part adds nothing, so province P, city null and county K
 * show as "PK".
 */
package com.evvofen.driver.moduleMine.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.evvofen.driver.R
import com.evvofen.driver.moduleMine.model.RouteModel

/**
 * Rows of CommonRouteActivity: loading and unloading place (province, city, county) of one route.
 */
class CommonRouteAdapter(data: MutableList<RouteModel>) :
    BaseQuickAdapter<RouteModel, BaseViewHolder>(R.layout.item_common_route, data) {

    override fun convert(holder: BaseViewHolder, item: RouteModel) {
        holder.setText(R.id.route_loading, "${item.loadingProvince.orEmpty()}${item.loadingCity.orEmpty()}${item.loadingCountry.orEmpty()}")
        holder.setText(R.id.route_unloading, "${item.unloadingProvince.orEmpty()}${item.unloadingCity.orEmpty()}${item.unloadingCountry.orEmpty()}")
    }
}
