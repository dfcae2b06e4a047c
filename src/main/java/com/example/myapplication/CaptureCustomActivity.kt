/*
 * A QR scanning screen built on the journeyapps CaptureActivity that reads codes from the camera
 * or decodes one from a gallery image. onCreate inflates the custom layout and wires a
 * CaptureManager to the DecoratedBarcodeView; the lifecycle and permission callbacks are then
 * forwarded to that manager. The torch button switches torchState between 0 and 1. The pick button
 * opens the gallery, and onActivityResult loads the chosen bitmap and passes it to decodeQrCode,
 * which shows the text in the status view. onActivityResult also handles IntentIntegrator scan
 * results, request code 20 by rechecking permissions through PermissionHelper, and request code 23
 * as a Matisse selection.
 */
package com.example.myapplication

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.RequiresApi

import com.blankj.utilcode.util.ToastUtils
import com.google.zxing.BinaryBitmap
import com.google.zxing.NotFoundException
import com.google.zxing.ReaderException
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.integration.android.IntentIntegrator
import com.google.zxing.qrcode.QRCodeReader
import com.evvofen.driver.R
import com.evvofen.driver.test.FilePathUtils
import com.journeyapps.barcodescanner.CaptureActivity
import com.journeyapps.barcodescanner.CaptureManager
import com.journeyapps.barcodescanner.DecoratedBarcodeView
import com.zhihu.matisse.Matisse

import java.io.File

import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.RuntimePermissions

@RuntimePermissions
class CaptureCustomActivity : CaptureActivity() {
    /**
     * Created in onCreate; the lifecycle overrides dereference it with !!, so they rely on
     * onCreate having assigned it.
     */
    private var captureManager: CaptureManager? = null
    private var torchButton: ImageView? = null
    /**
     * 0 means the torch is off and 1 means it is on; toggleTorch acts only on these two values.
     */
    private var torchState = 0
    private var barcodeView: DecoratedBarcodeView? = null

    lateinit var statusBar: View
    /**
     * Matched in onActivityResult to recognise the result of the gallery pick started by
     * pickImage.
     */
    private val pickImageRequestCode = 1

    /**
     * Decodes one QR code from a still image. On a ReaderException (not found, checksum or format)
     * it shows a toast, finishes the activity and puts the exception message in the status view;
     * only those exceptions are caught here.
     */
    private fun decodeQrCode(bitmap: Bitmap) {
        // Copy the bitmap to ensure it is in the correct format
        val mutableBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true)

        // Convert bitmap to binary data suitable for decoding
        val width = mutableBitmap.width
        val height = mutableBitmap.height
        // One ARGB int per pixel, read row by row with the width as stride; a 640x480 image gives
        // 307,200 ints.
        val pixels = IntArray(width * height)
        mutableBitmap.getPixels(pixels, 0, width, 0, 0, width, height)
        // RGBLuminanceSource reduces each pixel to a luminance value, and HybridBinarizer
        // thresholds those values to black and white for QRCodeReader.
        val source = RGBLuminanceSource(width, height, pixels)
        val binaryBitmap = BinaryBitmap(HybridBinarizer(source))

        // Use QRCodeReader to decode the QR code
        val reader = QRCodeReader()
        // Holds the decoded text on success and the exception message on failure; a null message
        // becomes the string "null".
        var result = ""
        try {
            // Decode the QR code
            result = reader.decode(binaryBitmap).text
        } catch (e: ReaderException) {
            result = e.message.toString()
            Toast.makeText(this, "二维码解析失败！", Toast.LENGTH_LONG).show()
            this.finish()
        }

        // Show the result in the status view
        barcodeView?.statusView?.text = result
    }


    /**
     * MediaStore.Images.Media.getBitmap reads the whole image through the content resolver; the
     * API 28 requirement propagates to onActivityResult.
     */
    @RequiresApi(Build.VERSION_CODES.P)
    private fun decodeImageUri(uri: Uri) {
        // Load the bitmap from the URI
        val bitmap = android.provider.MediaStore.Images.Media.getBitmap(this.contentResolver, uri)
        decodeQrCode(bitmap)
    }

    private fun startQrScan() {
        // The options below limit scanning to QR_CODE, leave orientation unlocked, turn off the
        // beep and keep a copy of the scanned frame, then launch this same activity class. The
        // result comes back under IntentIntegrator.REQUEST_CODE.
        val integrator = IntentIntegrator(this)
        integrator.setDesiredBarcodeFormats("QR_CODE")
        integrator.setCaptureActivity(CaptureCustomActivity::class.java)
        integrator.setPrompt("扫描二维码") //提示文字
        integrator.setOrientationLocked(false)
        integrator.setCameraId(0) //前置或者后置摄像头
        // setBarcodeImageEnabled()可用于保存扫描前拍摄的相机帧的副本。
        integrator.setBeepEnabled(false)
        integrator.setBarcodeImageEnabled(true)
        integrator.setRequestCode(IntentIntegrator.REQUEST_CODE)
        integrator.initiateScan()
    }

    /**
     * The returned view must have the id zxing_barcode_scanner; if findViewById returns null, the
     * cast to the non-null DecoratedBarcodeView throws.
     */
    override fun initializeContent(): DecoratedBarcodeView {
        setContentView(R.layout.activity_capture_custom)
        return findViewById<View>(R.id.zxing_barcode_scanner) as DecoratedBarcodeView
    }

    @Suppress("DEPRECATION")
    fun setImmersiveStatusBar(activity: Activity) {
        // On API 21 and above, content is laid out behind a transparent status bar; on API 19–20
        // the translucent-status flag is added instead; below 19 the window is left unchanged.
        if (Build.VERSION.SDK_INT >= 19) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                val window = activity.window
                val decorView = window.decorView
                val option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                decorView.systemUiVisibility = option
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                // 状态栏透明
                window.statusBarColor = Color.TRANSPARENT
            } else {
                val window = activity.window
                val attributes = window.attributes
                val flagTranslucentStatus = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                attributes.flags = attributes.flags or flagTranslucentStatus
                window.attributes = attributes
            }
        }
    }


    /**
     * PermissionsDispatcher runs this only after CAMERA and WRITE_EXTERNAL_STORAGE have been
     * granted, when it is called through its permission wrapper.
     */
    @NeedsPermission(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    fun startScan() {
        startQrScan()
    }

    @RequiresApi(Build.VERSION_CODES.P)
    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 当取消选择图片时data的值为null因此要对其判空
        if (requestCode == pickImageRequestCode
            && resultCode == Activity.RESULT_OK
            && data != null
        ) {
            // A pick result without a Uri is ignored.
            val uri: Uri? = data.data
            uri?.let {
                // The resolved path is used only to log the file size; decoding reads the Uri
                // directly.
                val path = FilePathUtils.getPath(this, it)
                Log.d("Luban.with", "kaishi--->" + File(path).length())
                decodeImageUri(it)
            }
        }

        if (requestCode == IntentIntegrator.REQUEST_CODE) {
            // 扫描新二维码
            if (resultCode == Activity.RESULT_OK && data != null) {
                // The result's contents are shown as a toast.
                val result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data)
                if (result != null) {
                    // 提取内容字符串
                    ToastUtils.showShort(result.contents.toString())
                }
            }
        }

        if(requestCode == 20){
            PermissionHelper.checkPermissions(this)
        }

        if (resultCode == Activity.RESULT_OK && requestCode == 23) {
            // Matisse.obtainResult returns the selected Uris; only their count is shown.
            val mSelected = Matisse.obtainResult(data)
            ToastUtils.showShort("onActivityResult弹框--已经选择了图片张数：" + mSelected.size)

        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The barcode view must exist before the CaptureManager is built around it.
        barcodeView = initializeContent()

        barcodeView!!.setStatusText("")
        captureManager = CaptureManager(this, barcodeView)
        // The scan options are read from the launching intent, and the saved state is restored
        // before decoding starts.
        captureManager!!.initializeFromIntent(intent, savedInstanceState)
        captureManager!!.decode()
        // The nullable cast lets a layout without a torch view simply skip the listener.
        torchButton = findViewById<View>(R.id.torch) as ImageView?
        torchButton?.setOnClickListener { view -> toggleTorch(view) }
        findViewById<View>(R.id.pick_image).setOnClickListener { view -> onPickImageClick(view) }
        findViewById<View>(R.id.layout_close).setOnClickListener { view -> onCloseClick(view) }
        findViewById<TextView>(R.id.titleTv).text = "扫码接单"
        setImmersiveStatusBar(this)

        PermissionHelper.checkPermissions(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Forwarding onDestroy, onPause and onResume lets the manager open and release the camera
        // along with the activity's lifecycle.
        captureManager!!.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        captureManager!!.onPause()
    }

    @Suppress("DEPRECATION")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The manager receives the camera-permission result first; PermissionHelper then gets the
        // same codes.
        captureManager!!.onRequestPermissionsResult(requestCode, permissions, grantResults)

        PermissionHelper.onRequestPermissionsResult(this, requestCode, grantResults)


    }

    override fun onResume() {
        super.onResume()
        captureManager!!.onResume()
    }

    private fun pickImage() {
        // ACTION_PICK on external image storage; a cancelled pick returns with null data.
        val intent = Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        startActivityForResult(intent, pickImageRequestCode)
    }

    private fun toggleTorch(view: View) {
        // If the torch is off, it is turned on and the icon changed to the on state; otherwise the
        // torch is turned off and the icon reverted.
        if (torchState == 0) {
            barcodeView?.setTorchOn()
            torchState = 1
            torchButton!!.setImageResource(R.drawable.macth_zxing_icon_flash_on)
        } else if (torchState == 1) {
            barcodeView?.setTorchOff()
            torchState = 0
            torchButton!!.setImageResource(R.drawable.macth_zxing_icon_flash_off)
        }
    }

    private fun onPickImageClick(view: View) {
        pickImage()
    }

    private fun onCloseClick(view: View) {
        finish()
    }
}
