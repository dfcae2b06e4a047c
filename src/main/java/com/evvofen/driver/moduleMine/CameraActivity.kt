/*
 * The camera is opened in onResume and released in onPause, while the SurfaceView's callbacks
 * report when a display exists. startPreview needs both, so it is called from both places, and
 * whichever comes second attaches the surface. photoFile is the shared state between these
 * methods: once set, resuming does not restart the preview, and the retake action clears it. The
 * shutter disables itself, saves the JPEG bytes on a background thread, and then switches the
 * layout back on the main thread.
 */
package com.evvofen.driver.moduleMine

import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.hardware.Camera
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.evvofen.commonlibrary.ext.OnClick
import com.evvofen.driver.KhaosBaseActivity
import com.evvofen.driver.R
import com.evvofen.driver.routers.RouterConstant
import java.io.File

/**
 * 拍照页: the camera screen that routers.toCameraActivity opens (bundle BUNDLE_CAMERA with CAMERA_REQUEST).
 * It previews the back camera, takes one picture into a JPEG file of the app, shows it, and on "使用照片"
 * returns RESULT_OK with the file's Uri under CAMERA_URI in the bundle BUNDLE_CAMERA_URI (and the request
 * code under CAMERA_REQUEST). Cancel returns RESULT_CANCELED.
 */
class CameraActivity : KhaosBaseActivity() {
    private lateinit var preview: SurfaceView
    private lateinit var photoView: ImageView
    private lateinit var takeView: ImageView
    private lateinit var takeLayout: LinearLayout
    private lateinit var confirmLayout: LinearLayout
    private var camera: Camera? = null
    private var surfaceReady = false
    private var cameraRequest = 0
    var photoFile: File? = null

    override fun getLayoutId(): Int = R.layout.activity_camera

    override fun getData() {
        // Defaults to 0 when the bundle or key is missing. The value is sent back unchanged with
        // the result so the caller can tell which request it answers.
        cameraRequest = intent?.getBundleExtra(RouterConstant.BUNDLE_CAMERA)?.getInt(RouterConstant.CAMERA_REQUEST) ?: 0
    }

    override fun initTitle() {
        header.visibility = View.GONE
    }

    override fun setStatusBar(visiable: Int, color: Int) {
        statusBar.visibility = View.GONE
    }

    override fun initView() {
        preview = findViewById(R.id.camera_preview)
        photoView = findViewById(R.id.camera_photo)
        takeView = findViewById(R.id.camera_take)
        takeLayout = findViewById(R.id.camera_take_layout)
        confirmLayout = findViewById(R.id.camera_confirm_layout)
        preview.holder.addCallback(object : SurfaceHolder.Callback {
            override fun surfaceCreated(holder: SurfaceHolder) {
                surfaceReady = true
                startPreview()
            }

            override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
            }

            override fun surfaceDestroyed(holder: SurfaceHolder) {
                // Only stops the preview. The camera itself is released in onPause.
                surfaceReady = false
                camera?.stopPreview()
            }
        })
        findViewById<View>(R.id.camera_cancel).OnClick {
            setResult(Activity.RESULT_CANCELED)
            finish()
        }
        takeView.OnClick { takePicture() }
        findViewById<View>(R.id.camera_retake).OnClick {
            // Discards the saved file, switches back to the shutter row (state 0) and restarts the
            // live preview.
            photoFile?.delete()
            photoFile = null
            CameraActivityRunnable(takeLayout, this, 0, photoView, takeView, confirmLayout).run()
            startPreview()
        }
        findViewById<View>(R.id.camera_use).OnClick {
            // Does nothing until a picture has been saved.
            val file = photoFile ?: return@OnClick
            val bundle = Bundle()
            bundle.putParcelable(RouterConstant.CAMERA_URI, Uri.fromFile(file))
            bundle.putInt(RouterConstant.CAMERA_REQUEST, cameraRequest)
            setResult(Activity.RESULT_OK, Intent().putExtra(RouterConstant.BUNDLE_CAMERA_URI, bundle))
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
        // onPause always sets camera to null, so every resume opens the camera again.
        if (camera == null) {
            camera = try {
                // Camera.open throws a RuntimeException when the camera is busy or unavailable,
                // and returns null when there is no back-facing camera. Both cases end at the
                // toast below.
                Camera.open()
            } catch (e: RuntimeException) {
                LogUtils.e(TAG, e)
                null
            }
            if (camera == null) {
                ToastUtils.showShort("无法打开相机")
                return
            }
            try {
                // The preview is turned 90° for portrait, and setRotation asks for the saved JPEG
                // to be rotated to match. The parameters must be written back for the change to
                // apply.
                camera?.setDisplayOrientation(90)
                camera?.parameters = camera?.parameters?.apply { setRotation(90) }
            } catch (e: RuntimeException) {
                LogUtils.e(TAG, e)
            }
        }
        // While a taken photo is on screen the preview stays stopped.
        if (photoFile == null) startPreview()
    }

    override fun onPause() {
        super.onPause()
        // Releasing here frees the camera for other apps. Resetting it to null makes onResume open
        // it again.
        camera?.stopPreview()
        camera?.release()
        camera = null
    }

    private fun startPreview() {
        val c = camera ?: return
        try {
            // If the surface is not ready yet, the preview starts without a display, and
            // surfaceCreated later calls this again to attach the holder.
            if (surfaceReady) c.setPreviewDisplay(preview.holder)
            c.startPreview()
        } catch (e: Exception) {
            LogUtils.e(TAG, e)
        }
    }

    /** The picture is written off the main thread; the result is shown through CameraActivityRunnable. */
    private fun takePicture() {
        val c = camera
        if (c == null) {
            ToastUtils.showShort("无法打开相机")
            return
        }
        // Prevents a second shot while one is still being saved. It is enabled again only when the
        // screen returns to the taking state.
        takeView.isEnabled = false
        c.takePicture(null, null, Camera.PictureCallback { data, _ ->
            Thread {
                // Falls back to internal storage when getExternalFilesDir returns null, which
                // happens when external storage is unavailable.
                val dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: filesDir
                val file = File(dir, "IMG_${System.currentTimeMillis()}.jpg")
                val saved = try {
                    // Null or empty data counts as a failed capture.
                    if (data == null || data.isEmpty()) false else {
                        dir.mkdirs()
                        file.writeBytes(data)
                        true
                    }
                } catch (e: Exception) {
                    LogUtils.e(TAG, e)
                    false
                }
                // Set on the background thread before the layout switch is posted.
                if (saved) photoFile = file
                runOnUiThread(CameraActivityRunnable(takeLayout, this, if (saved) 1 else 0, photoView, takeView, confirmLayout))
                // Taking a picture stops the preview, so a failed capture has to restart it.
                if (!saved) runOnUiThread {
                    ToastUtils.showShort("拍照失败，请重试")
                    startPreview()
                }
            }.start()
        })
    }

    companion object {
        /**
         * Switches the screen between taking (state 0: shutter row, no photo) and confirming (state 1: the
         * saved photo shown with the retake/use row).
         */
        @JvmStatic
        fun `_lambda$lqppiBjzM0FMqcC2L1jXoYD0Gzg`(takeLayout: LinearLayout, activity: CameraActivity, state: Int,
                                                  photoView: ImageView, takeView: ImageView, confirmLayout: LinearLayout) {
            val file = activity.photoFile
            // State 1 without a saved file falls back to the taking layout.
            val taken = state == 1 && file != null
            takeLayout.visibility = if (taken) View.GONE else View.VISIBLE
            confirmLayout.visibility = if (taken) View.VISIBLE else View.GONE
            photoView.visibility = if (taken) View.VISIBLE else View.GONE
            takeView.isEnabled = !taken
            if (taken) {
                // Decodes twice: first only the bounds, then a scaled copy. For example, a
                // 4160-pixel-wide photo gives 4160/1080 = 3, which the decoder rounds down to a
                // power of two, 2. Widths under 2160, or a failed bounds read (outWidth -1), give
                // 1, which means full size.
                val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
                BitmapFactory.decodeFile(file!!.path, options)
                options.inSampleSize = maxOf(1, options.outWidth / 1080)
                options.inJustDecodeBounds = false
                photoView.setImageBitmap(BitmapFactory.decodeFile(file.path, options))
            } else {
                // Drops the previous photo's bitmap from the view.
                photoView.setImageDrawable(null)
            }
        }
    }
}
