/*
 * Shows a horizontally swiped gallery of image URLs taken from the launching intent's bundle, with
 * a "current/total" counter in the title bar. getData fills urlArray, position and outTime;
 * initView builds the ViewPager2 on that same list and jumps to position, so it expects those
 * values to be set first. initTitle either hides the delete icon when outTime is true or wires it
 * to doCancelPhoto for the page on screen. A successful cancel removes that URL from urlArray,
 * refreshes the pager and the counter, and closes the screen once no URL is left.
 */
package com.evvofen.driver.moduleMine

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.evvofen.commonlibrary.base.BaseActivity
import com.blankj.utilcode.util.LogUtils
import com.evvofen.driver.KhaosBaseActivity
import com.evvofen.driver.KhaosResponseSubscriber
import com.evvofen.driver.R
import com.evvofen.driver.biz.Biz
import com.evvofen.driver.moduleMine.adapter.ImageViewPagerAdapter
import com.evvofen.driver.routers.RouterConstant

class ImageActivity : KhaosBaseActivity() {
    /**
     * Kept as a field so doCancelPhoto can notify it of removed and shifted items.
     */
    var adapter: ImageViewPagerAdapter? = null
    /**
     * When true, initTitle hides the delete icon, so no cancel request can be made from this
     * screen.
     */
    var outTime = false
    /**
     * Index of the page on screen; read from the bundle, updated on every page selection, and used
     * by the delete click to pick the URL.
     */
    var position = 0
    var urlArray: MutableList<String> = mutableListOf()
    lateinit var vp2: ViewPager2
    lateinit var page: TextView

    override fun initView() {
        vp2 = findViewById(R.id.vp2)
        page = findViewById(R.id.page)
        vp2.orientation = ViewPager2.ORIENTATION_HORIZONTAL
        adapter = ImageViewPagerAdapter(R.layout.image_photo_view, urlArray, this)
        vp2!!.adapter = adapter
        vp2.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Writes the activity field rather than the callback parameter, so the delete
                // button acts on the visible page; selecting the third of five images sets
                // position to 2 and the title to 3/5.
                this@ImageActivity.position = position
                txtTitle.setText((position + 1).toString() + "/" + urlArray.size)
            }
        })
        LogUtils.e(TAG, "position:$position")
        // Passing false jumps straight to the page with no scroll animation.
        vp2.setCurrentItem(position, false)
    }

    override fun getData() {
        val bundle: Bundle? = intent?.getBundleExtra(RouterConstant.BUNDLE_IMAGE)
        bundle?.run {
            // getInt gives 0 when the key is missing, so the gallery then opens on the first
            // image.
            position = getInt(RouterConstant.IMAGE_POSITION)
            LogUtils.e(TAG, "postion:$position")
            outTime = getBoolean(RouterConstant.OUTTIME)
            // A missing array adds nothing to urlArray.
            getStringArray(RouterConstant.IMAGE_URL)?.let {
                urlArray.addAll(it.toMutableList())
            }
            LogUtils.e(TAG, urlArray)
        }

    }

    override fun getLayoutId(): Int {
        return R.layout.layout_image
    }

    override fun initTitle() {
        header.setBackgroundColor(resources.getColor(R.color.white))
        left.visibility = View.VISIBLE
        leftImg.setImageResource(R.mipmap.icon_back_grey)
        txtTitle.setText((position + 1).toString() + "/" + urlArray.size)
        txtTitle.setTextColor(resources.getColor(R.color.FF333333))

        if (outTime) {
            rightImg.visibility = View.GONE
        } else {
            rightImg.visibility = View.VISIBLE
            rightImg.setImageResource(R.mipmap.icon_img_delete)
            rightImg.setOnClickListener {
                LogUtils.e(TAG, "position:$position")
                // Guards against an index past the end, such as position 3 when only 3 URLs
                // remain.
                if (urlArray.size > position) {
                    val photo = urlArray[position]
                    doCancelPhoto(photo)
                }
            }
        }
        rightTxt.visibility = View.GONE
    }

    override fun setStatusBar(visiable: Int, color: Int) {
        statusBar.visibility = View.GONE
        statusBar.setBackgroundColor(resources.getColor(R.color.white))
        setStatusBarLightMode(this, -1)
    }

    override fun initData() {}
    override fun initActivityAnim() {
        overridePendingTransition(R.anim.zoomin, R.anim.zoomout)
    }

    override fun finish() {
        // RESULT_OK is set on every close, whether or not a photo was removed.
        setResult(Activity.RESULT_OK)
        super.finish()
        // Called after super.finish so the zoom animation replaces the default exit transition.
        overridePendingTransition(R.anim.zoomin, R.anim.zoomout)
    }

    fun doCancelPhoto(photo: String) {
        val activity = this
        Biz.cancelPhoto(photo, activity, object : KhaosResponseSubscriber<String>() {
            // The getter always returns this activity and the setter ignores any assignment.
            override var baseActivity: BaseActivity?
                get() = activity
                set(value) {}

            override fun onResultData(t: String?) {
                // Drops the first URL equal to photo, at the index where it was found.
                val removed = urlArray.indexOf(photo)
                if (removed >= 0) {
                    urlArray.removeAt(removed)
                    adapter?.notifyItemRemoved(removed)
                    // Items after the removed one shift down by one index and must be rebound;
                    // with 4 URLs and index 1 removed, 3 remain and the range starts at 1 with
                    // count 2.
                    adapter?.notifyItemRangeChanged(removed, urlArray.size - removed)
                }
                txtTitle.setText((position + 1).toString() + "/" + urlArray!!.size)
                // Closing here also goes through finish, so the caller still receives RESULT_OK.
                if (urlArray!!.size == 0)
                    finish()
            }
        })
    }
}
