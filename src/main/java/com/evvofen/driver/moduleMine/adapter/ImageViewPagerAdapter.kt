/*
 * Shows a list of image sources, one zoomable PhotoView per item with a page counter. Tapping an
 * image closes the screen, so the context passed in must be an ImageActivity.
 */
package com.evvofen.driver.moduleMine.adapter

import android.content.Context
import com.bm.library.PhotoView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.evvofen.commonlibrary.ext.OnClick
import com.evvofen.commonlibrary.imageloader.load
import com.evvofen.driver.R
import com.evvofen.driver.moduleMine.ImageActivity

class ImageViewPagerAdapter(layoutResId: Int, data: MutableList<String>, context: Context) :
    BaseQuickAdapter<String, BaseViewHolder>(layoutResId, data) {
    var mContext: Context? = context
    override fun convert(helper: BaseViewHolder, item: String) {
        // The counter is one-based: for example, position 0 in a list of 5 shows "1/5".
        helper.setText(
            R.id.page,
            (helper.position + 1).toString() + "/" + data.size
        )
        val photoView = helper.getView<PhotoView>(R.id.pv)
        photoView.enable()

        // The cast throws ClassCastException if mContext is not an ImageActivity.
        photoView.OnClick {
            (mContext as ImageActivity).finish()
        }
        load(mContext!!, item, photoView)

    }

}
