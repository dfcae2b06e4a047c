package com.evvofen.driver.widget.actionsheet

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.ViewGroup
import android.view.Window
import android.widget.LinearLayout
import android.widget.TextView
import com.evvofen.driver.R

/**
 * Bottom sheet of choices from an ActionSheetConfig: the optional title layout or title, one row per
 * actionSheetStrings entry (coloured by colors, sized by actionSheetTextSize when given) and a cancel
 * row. Tapping row n reports whichButton n (1-based); cancel, back or a tap outside calls onCancel.
 */
class ActionSheet {

    interface OnActionSheetItemSelected {
        fun onActionSheetItemSelected(activity: Activity?, whichButton: Int)
    }

    fun show(
        activity: Activity,
        config: ActionSheetConfig,
        listener: OnActionSheetItemSelected,
        onCancel: () -> Unit
    ): Dialog {
        val density = activity.resources.displayMetrics.density
        val rowHeight = (50 * density).toInt()
        val dialog = Dialog(activity, R.style.commonDialog)
        val sheet = LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.parseColor("#F5F5F5"))
        }
        config.titleLayout?.let {
            (it.parent as? ViewGroup)?.removeView(it)
            sheet.addView(it)
        }
        if (!config.title.isNullOrEmpty()) {
            sheet.addView(row(activity, config.title, Color.parseColor("#999999"), 13f), LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight))
        }
        config.actionSheetStrings?.forEachIndexed { index, text ->
            val color = config.colors?.getOrNull(index) ?: Color.parseColor("#333333")
            val size = config.actionSheetTextSize?.getOrNull(index) ?: 16f
            val item = row(activity, text, color, size)
            item.setOnClickListener {
                dialog.dismiss()
                listener.onActionSheetItemSelected(activity, index + 1)
            }
            sheet.addView(item, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight).apply { topMargin = 1 })
        }
        val cancel = row(activity, "取消", Color.parseColor("#333333"), 16f)
        cancel.setOnClickListener { dialog.cancel() }
        sheet.addView(cancel, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight).apply { topMargin = (8 * density).toInt() })

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(sheet)
        dialog.setOnCancelListener { onCancel() }
        dialog.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setGravity(Gravity.BOTTOM)
            setWindowAnimations(R.style.AnimBottom)
        }
        dialog.show()
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return dialog
    }

    private fun row(activity: Activity, text: String?, color: Int, size: Float): TextView =
        TextView(activity).apply {
            this.text = text
            gravity = Gravity.CENTER
            textSize = size
            setTextColor(color)
            setBackgroundColor(Color.WHITE)
        }
}
