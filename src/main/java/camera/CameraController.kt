package camera

import android.view.View
import android.view.ViewGroup
import com.blankj.utilcode.util.ActivityUtils
import com.journeyapps.barcodescanner.CameraPreview

/**
 * The torch of the scanner on screen: the camera preview (zxing-android-embedded) found in the
 * top activity's views.
 */
class CameraController private constructor() {

    fun openFlash() = setTorch(true)

    fun closeFlash() = setTorch(false)

    private fun setTorch(on: Boolean) {
        ActivityUtils.getTopActivity()?.window?.decorView?.let { findPreview(it)?.setTorch(on) }
    }

    private fun findPreview(view: View): CameraPreview? {
        if (view is CameraPreview) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) findPreview(view.getChildAt(i))?.let { return it }
        return null
    }

    companion object {
        private val instance = CameraController()

        @JvmStatic
        fun getInstance() = instance
    }
}
