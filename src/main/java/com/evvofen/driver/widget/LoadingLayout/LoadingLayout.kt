/*
 * Switches a FrameLayout between its content child and state views that are built lazily.
 * showEmpty and showError build their view on the first call and cache it, and show adds that view
 * once and hides every other child. The text, image, empty-layout and listener setters clear the
 * cached view, so the next show rebuilds it. The content child is captured in onFinishInflate, so
 * showContent depends on that having run.
 */
package com.evvofen.driver.widget.LoadingLayout

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

/**
 * Wraps a list (its first child from the layout, the content) and swaps it for an empty or an error
 * view. The error view calls the retry listener when tapped. setEmpty(layout) replaces the
 * built-in empty view (image + emptyText) with a layout; the empty-inflate listener gets it once
 * it is inflated.
 */
class LoadingLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    var emptyText: String = "暂无数据"
        set(value) {
            field = value
            // Clearing the field is enough. The old view stays attached until show adds the
            // rebuilt one and removes it by its tag.
            emptyView = null
        }
    var errorText: String = "加载失败，点击重试"
        set(value) {
            field = value
            errorView = null
        }
    var emptyImage: Int = 0
        set(value) {
            field = value
            emptyView = null
        }
    var errorImage: Int = 0
        set(value) {
            field = value
            errorView = null
        }

    private var contentView: View? = null
    private var emptyView: View? = null
    private var errorView: View? = null
    private var emptyLayoutId = 0
    private var retryListener: OnClickListener? = null
    private var emptyInflateListener: OnInflateListener? = null

    fun interface OnInflateListener {
        fun onInflate(inflated: View)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Only the first child counts as content. Any later children are hidden like state views
        // whenever show runs.
        if (childCount > 0) contentView = getChildAt(0)
    }

    fun setRetryListener(listener: OnClickListener?) {
        retryListener = listener
    }

    fun setEmpty(layoutId: Int) {
        emptyLayoutId = layoutId
        emptyView = null
    }

    fun setOnEmptyInflateListener(listener: OnInflateListener?) {
        emptyInflateListener = listener
        emptyView = null
    }

    fun showContent() {
        show(contentView)
    }

    fun showEmpty() {
        if (emptyView == null) {
            // A custom layout takes priority over emptyImage and emptyText. The listener runs only
            // when the view is built, not on every showEmpty.
            emptyView = if (emptyLayoutId != 0) {
                LayoutInflater.from(context).inflate(emptyLayoutId, this, false)
                    .also { emptyInflateListener?.onInflate(it) }
            } else {
                stateView(emptyImage, emptyText)
            }
        }
        show(emptyView)
    }

    fun showError() {
        if (errorView == null) {
            errorView = stateView(errorImage, errorText).apply {
                // The lambda reads retryListener at click time, so a listener set after the error
                // view is built still fires.
                setOnClickListener { v -> retryListener?.onClick(v) }
            }
        }
        show(errorView)
    }

    /** Shows [target] (adding it on first use) and hides every other child. */
    private fun show(target: View?) {
        // A null parent marks a view not yet added, which after a setter is a freshly rebuilt one.
        if (target != null && target.parent == null) {
            // A rebuilt state view replaces the old one of the same kind.
            for (i in childCount - 1 downTo 0) {
                val child = getChildAt(i)
                // Removing from the end keeps the lower indexes valid during the loop. The content
                // child is skipped even if it carries the tag.
                if (child != contentView && child.tag == STATE_VIEW) removeViewAt(i)
            }
            target.tag = STATE_VIEW
            addView(target, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        }
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            // With a null target, for example when there is no content child, every child is
            // hidden.
            child.visibility = if (child == target) View.VISIBLE else View.GONE
        }
    }

    private fun stateView(imageRes: Int, text: String): View {
        val density = resources.displayMetrics.density
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            if (imageRes != 0) {
                // The image is 120dp square, e.g. 360 px at density 3.
                addView(ImageView(context).apply { setImageResource(imageRes) },
                    LinearLayout.LayoutParams((120 * density).toInt(), (120 * density).toInt()))
            }
            addView(TextView(context).apply {
                this.text = text
                textSize = 14f
                setTextColor(Color.parseColor("#999999"))
                setPadding(0, (12 * density).toInt(), 0, 0)
            })
        }
    }

    private companion object {
        const val STATE_VIEW = "LoadingLayout.state"
    }
}
