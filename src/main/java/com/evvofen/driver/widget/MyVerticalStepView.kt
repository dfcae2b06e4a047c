package com.evvofen.driver.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.evvofen.driver.moudleWorkbench.model.LuckyTransportLog

/**
 * Vertical timeline of a waybill's stages. Stage i is paired with transport log i: a stage with a
 * log is reached (blue dot, the log's time and place under the name), the rest are grey; the
 * dots are joined by a line.
 */
class MyVerticalStepView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    init {
        orientation = VERTICAL
    }

    fun setmDatas(steps: MutableList<StepModel>, logs: MutableList<LuckyTransportLog>) {
        removeAllViews()
        val density = resources.displayMetrics.density
        val dp = { v: Int -> (v * density).toInt() }
        steps.forEachIndexed { index, step ->
            val log = logs.getOrNull(index)
            val color = Color.parseColor(if (log != null) "#1E6FFF" else "#CCCCCC")

            val rail = LinearLayout(context).apply {
                orientation = VERTICAL
                gravity = Gravity.CENTER_HORIZONTAL
                addView(View(context).apply {
                    background = GradientDrawable().apply {
                        shape = GradientDrawable.OVAL
                        setColor(color)
                    }
                }, LayoutParams(dp(10), dp(10)).apply { topMargin = dp(4) })
                if (index < steps.size - 1) {
                    addView(View(context).apply { setBackgroundColor(Color.parseColor("#E5E5E5")) },
                        LayoutParams(dp(1), 0, 1f))
                }
            }
            val texts = LinearLayout(context).apply {
                orientation = VERTICAL
                setPadding(dp(12), 0, 0, dp(16))
                addView(TextView(context).apply {
                    text = step.name
                    textSize = 14f
                    setTextColor(if (log != null) Color.parseColor("#333333") else Color.parseColor("#999999"))
                })
                if (log != null) {
                    addView(TextView(context).apply {
                        text = listOf(log.operateTime.ifEmpty { log.createdTime }, log.locationDetail)
                            .filter { it.isNotEmpty() }.joinToString("  ")
                        textSize = 12f
                        setTextColor(Color.parseColor("#999999"))
                    })
                }
            }
            addView(LinearLayout(context).apply {
                orientation = HORIZONTAL
                addView(rail, LayoutParams(dp(16), LayoutParams.MATCH_PARENT))
                addView(texts, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
            }, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        }
    }
}
