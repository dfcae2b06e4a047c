package com.evvofen.driver.utils

import android.graphics.Bitmap
import android.graphics.Color

/**
 * getBigColor: the colour that covers most of a picture (a bank logo), leaving out transparent,
 * white and near-white pixels; grey when nothing else is left.
 */
object ColorUtil {
    fun getBigColor(bitmap: Bitmap): Int {
        val counts = HashMap<Int, Int>()
        val step = maxOf(1, maxOf(bitmap.width, bitmap.height) / 100)
        for (x in 0 until bitmap.width step step) {
            for (y in 0 until bitmap.height step step) {
                val pixel = bitmap.getPixel(x, y)
                if (Color.alpha(pixel) < 128) continue
                if (Color.red(pixel) > 230 && Color.green(pixel) > 230 && Color.blue(pixel) > 230) continue
                // Nearby shades count as one colour.
                val key = Color.rgb(Color.red(pixel) and 0xF0, Color.green(pixel) and 0xF0, Color.blue(pixel) and 0xF0)
                counts[key] = (counts[key] ?: 0) + 1
            }
        }
        return counts.maxByOrNull { it.value }?.key ?: Color.GRAY
    }
}
