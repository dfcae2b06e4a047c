/*
 * Binds each string to one grid cell. The placeholder value shows the upload background and the
 * add panel. Any other value is loaded as an image source into the rounded image view.
 */
package com.evvofen.driver.moduleOrder.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.evvofen.commonlibrary.imageloader.load
import com.blankj.utilcode.util.LogUtils
import com.evvofen.driver.R
import com.kproduce.roundcorners.RoundImageView

/**
 * @description 图片上传下载
 */
class GridImageAdapter(resource: Int, data: MutableList<String>, context: Context) : BaseQuickAdapter<String, BaseViewHolder>(resource, data) {

    override fun convert(holder: BaseViewHolder, item: String) {
        val img  = holder.getView<RoundImageView>(R.id.img)
        val gridRl  = holder.getView<RelativeLayout>(R.id.grid_rl)
        val addLl  = holder.getView<LinearLayout>(R.id.add_ll)
        LogUtils.e("GridImageAdapter", "item:"+item)
        // "IMG_TAG" marks the placeholder cell for adding a new image
        if (TextUtils.equals(item, "IMG_TAG")) {
            gridRl.setBackgroundResource(R.drawable.upload_photo_bg)
            addLl.visibility = View.VISIBLE
            img.visibility = View.GONE
        } else {
            load(context, item, img)
            // Background 0 clears the upload background a recycled holder may still carry from a
            // placeholder. Both branches set the background and both visibilities, so reused
            // holders never keep the other cell type's look.
            gridRl.setBackgroundResource(0)
            addLl.visibility = View.GONE
            img.visibility = View.VISIBLE
        }
    }

    fun setOutTime() {

    }
}
