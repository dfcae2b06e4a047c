/*
 * Drives a QR-code screen for taking orders by scan, built on CaptureActivity. initView binds the
 * views, starts the grid animation and either explains and requests the camera and storage
 * permissions or schedules scanning. Each grant path, whether from the request result, the
 * settings page or an existing grant, ends in scheduleStartScan, which posts startScan one second
 * later on mainHandler. A scan is parsed as JSON into ScanResultBean and sent to the order-details
 * API. The reply either opens the detail screen and finishes, or shows a message dialog that can
 * lead to the auth page. onDestroy cancels any posted runnables.
 */
package com.evvofen.driver.scan

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.animation.Animation
import android.view.animation.DecelerateInterpolator
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.StringUtils
import com.evvofen.commonlibrary.base.BaseActivity
import com.evvofen.driver.R
import com.evvofen.driver.moduleMine.model.DriverInfoModel
import com.evvofen.driver.scan.model.ScanOrderDetailsBean
import com.evvofen.driver.scan.model.ScanOrderDetailsRequest
import com.evvofen.driver.scan.model.ScanResultBean
import com.evvofen.driver.widget.ActionSheetDialog
import com.evvofen.driver.widget.MessageDialog
import com.evvofen.driver.widget.zxing.ui.CaptureActivity
import com.evvofen.driver.widget.zxing.view.ViewfinderView

import router.ExtrasKeys
import router.Navigator

import callback.ApiCallback

import api.ApiService

import session.UserSession

import camera.CameraController

import statusbar.StatusBarHelper

class ScanActivity : CaptureActivity() {


    /**
     * Torch state as shown on the button: 0 means off, 1 means on; any other value makes a flash
     * click do nothing.
     */
    private var flashState = 0

    private lateinit var backIv: ImageView

    private lateinit var albumTv: TextView

    private lateinit var gridIv: ImageView

    private lateinit var btFlash: ImageView

    private lateinit var tvOpen: TextView

    private lateinit var tvAfreshPermission: TextView

    private lateinit var viewfinderView: ViewfinderView

    /**
     * Built lazily, so it captures lastMessage as it is at first access, not at each show. Both
     * callbacks dismiss it, and the first also opens the auth flow with FINISH_ACTIVITY set to
     * this activity's simple class name.
     */
    private val noticeDialog: ActionSheetDialog by lazy {
        ActionSheetDialog(
            this, lastMessage, null, {
                noticeDialog.dismiss()
                val bundle = Bundle()
                bundle.putString(ExtrasKeys.FINISH_ACTIVITY, javaClass.simpleName)
                Navigator.launch_auth(this@ScanActivity, bundle)
            }, {
                noticeDialog.dismiss()
            }, getString(R.string.commson_str_go_auth),
            getString(R.string.debug_list_exit)
        )
    }

    /**
     * Message from the latest scan-details reply that carried one; tipDialog and noticeDialog show
     * it.
     */
    private var lastMessage: String = ""

    // One handler for posting and removing, so onDestroy can cancel what was posted.
    private val mainHandler = Handler(Looper.getMainLooper())

    // 声明一个MessageDialog变量
    var tipDialog: MessageDialog? = null

    /**
     * 页面创建回调。
     */
    override fun initView() {
        setStatusBar(View.GONE)
        header.setVisibility(View.GONE);

        var color = Color.BLACK
        StatusBarHelper.setColor(this@ScanActivity, color, 0F, false);


        findViewById<LinearLayout>(R.id.ll_back).setOnClickListener {
            //返回
            finish()
        }
        val tv_title = findViewById<TextView>(R.id.tv_title)
        tv_title.setText("扫码接单")

        btFlash = findViewById(R.id.imageOpen)
        tvOpen = findViewById(R.id.tvOpen)
        btFlash.setOnClickListener {
            // Without every permission the flash click only starts a permission request and leaves
            // the camera alone.
            if (!hasAllPermissions(*PERMISSIONS)) {
                checkAndRequestPermissions()
                return@setOnClickListener
            }

            // Each click flips the state, the icon and the label together, so they stay in step,
            // e.g. 0 → openFlash, state 1, "关闭手电筒".
            if (flashState == 0) {
                CameraController.getInstance().openFlash()
                flashState = 1
                btFlash.setImageResource(R.drawable.scan_flash1)
                tvOpen.setText("关闭手电筒")
            } else if (flashState == 1) {
                CameraController.getInstance().closeFlash()
                flashState = 0
                btFlash.setImageResource(R.drawable.scan_flash2)
                tvOpen.setText("打开手电筒")
            }

        }

        findViewById<ImageView>(R.id.ib_photo).setOnClickListener {
            if (!hasAllPermissions(*PERMISSIONS)) {
                checkAndRequestPermissions()
                return@setOnClickListener
            }
            openAlbum()
        }

        backIv = findViewById(R.id.back_Iv)
        albumTv = findViewById(R.id.album_tv)
        gridIv = findViewById(R.id.grid_iv)
        backIv.setOnClickListener {
            //返回
            finish()
        }
        albumTv.setOnClickListener {
            openAlbum()
        }

        // These two must be bound before setPermissionHint runs below, because it touches both
        // lateinit fields and would throw if they were unset.
        tvAfreshPermission = findViewById(R.id.tvAfreshPermission)
        viewfinderView = findViewById(R.id.viewfinderView)

        tvAfreshPermission.setOnClickListener {
            checkAndRequestPermissions()
        }

        setPermissionHint(false)
        startGridAnimation()
        // Runs last so that the rationale dialog, or a scheduled scan, starts with every view
        // already wired.
        showPermissionRationale()
    }

    /**
     * 检查是否已获得全部所需权限。
     */
    private fun hasAllPermissions(vararg permissions: String): Boolean {
        // Stops at the first permission that is not granted; an empty argument list yields true.
        for (permission in permissions) {
            if (ContextCompat.checkSelfPermission(
                    this,
                    permission
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                return false
            }
        }
        return true
    }

    private fun checkAndRequestPermissions() {
        // Resets the label to scanning text and hides the retry button before asking again.
        setPermissionHint(false)
        if (!hasAllPermissions(*PERMISSIONS)) {
            // Request code 1 is the only code handlePermissionResult inspects.
            ActivityCompat.requestPermissions(this, PERMISSIONS, 1)
        } else {
            scheduleStartScan()
        }
    }

    // 申请权限之前先说明权限用途
    private fun showPermissionRationale() {
        // The dialog cannot be cancelled, so the user must pick: "去允许" requests the permissions,
        // and "暂不" shows the permission hint with its retry button.
        if (!hasAllPermissions(*PERMISSIONS)) {
            AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("示例货运请求访问您的相机和相册，以便扫描二维码接单。请在接下来的权限请求中选择‘允许’。")
                .setCancelable(false)
                .setPositiveButton("去允许") { dialog, which ->
                    checkAndRequestPermissions()
                }
                .setNegativeButton("暂不") { dialog, which ->
                    setPermissionHint(true)
                }.show()
        } else {
            scheduleStartScan()
        }
    }

    private fun openAuthDetail() {
        // Goes straight to the Flutter auth-detail page when driver info is cached; otherwise it
        // first fetches it for the current user's code.
        if (UserSession.getDriverInfo() != null) {
            val bundle = Bundle()
            bundle.putString("toFlutter", "toAuthDetailPage")
            Navigator.launchFlutter(this, bundle)
        } else {
            ApiService.getDriverInfo(UserSession.getUserInfo()?.userCode, true, this,
                object : ApiCallback<DriverInfoModel>() {
                    // The getter always returns this activity, and assignments are ignored.
                    override var baseActivity: BaseActivity?
                        get() = this@ScanActivity
                        set(value) {}

                    override fun onResultData(driverInfo: DriverInfoModel?) {
                        // Stores the fetched result first, then re-reads the session, so a null
                        // reply stops with a toast instead of navigating.
                        UserSession.setDriverInfo(driverInfo)
                        if (UserSession.getDriverInfo() == null) {
                            ToastUtils.showShort("未获取到司机信息，请稍后再试")
                            return
                        }
                        val bundle = Bundle()
                        bundle.putString("toFlutter", "toAuthDetailPage")
                        Navigator.launchFlutter(this@ScanActivity, bundle)
                    }
                })
        }
    }

    private fun startGridAnimation() {
        // Only Y moves: from one parent height above to the rest position, over 2000 ms,
        // restarting each cycle with a decelerating slide.
        gridIv.animation = TranslateAnimation(
            Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f,
            Animation.RELATIVE_TO_PARENT, -1f, Animation.RELATIVE_TO_PARENT, 0f
        ).apply {
            duration = 2000
            repeatCount = Animation.INFINITE
            repeatMode = Animation.RESTART
            interpolator = DecelerateInterpolator()
        }
    }

    /**
     * Maps a permission result to a code: -2 if some denied permission no longer shows a
     * rationale, -1 if some were denied but can still be asked, 0 otherwise, including other
     * request codes and an empty result array.
     */
    private fun handlePermissionResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray,
        activity: Activity
    ): Int {
        if (requestCode == 1) {
            var hasPermissionDismiss = false
            // permissions[i] and grantResults[i] refer to the same permission. For example,
            // [GRANTED, DENIED] where the denied entry still shows a rationale gives -1.
            for (i in grantResults.indices) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    hasPermissionDismiss = true
                    //判断是否勾选禁止后不再询问
                    val showRequestPermission = ActivityCompat.shouldShowRequestPermissionRationale(
                        activity,
                        permissions[i]
                    )
                    if (!showRequestPermission) {
                        // Returns at the first such denial without checking the rest.
                        return -2
                    }
                }
            }

            return if (hasPermissionDismiss) {
                -1
            } else {
                0
            }
        }
        return 0
    }

    /**
     * requestCode 请求码，即调用 `requestPermission(String[],int)` 时传递的参数
     * permissions 申请的权限组
     * grantResults 请求权限结果响应数组，对应申请的权限组,如果对应位置值等于 `PackageManager.PERMISSION_GRANTED` 证明已经授权
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // -2 sends the user to this app's system settings page with code 16061, -1 asks again
        // directly, and 0 schedules scanning.
        when (handlePermissionResult(requestCode, permissions, grantResults, this)) {
            -2 -> AlertDialog.Builder(this)
                .setTitle("权限申请")
                .setMessage("请到应用设置页面-权限中开启相机/照片权限，保证app的正常使用")
                .setCancelable(false)
                .setPositiveButton("去设置") { dialog, which ->
                    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    intent.data = Uri.fromParts(
                        "package",
                        packageName, null
                    )
                    // 16061 is matched in onActivityResult, which re-checks the grants itself.
                    startActivityForResult(intent, 16061)
                }
                .setNegativeButton(
                    "取消"
                ) { dialog, which -> ToastUtils.showShort("权限申请失败！") }.show()
            -1 -> {
                AlertDialog
                    .Builder(this)
                    .setTitle("权限申请")
                    .setMessage("请授予应用相应的权限，否则app可能无法正常工作")
                    .setCancelable(false)
                    .setPositiveButton("确定") { dialog, which ->
                        ActivityCompat.requestPermissions(
                            this, PERMISSIONS, 1
                        )
                    }
                    .setNegativeButton("取消", PermissionFailedListener()).show()
            }
            0 -> scheduleStartScan()
        }
    }

    /**
     * Negative-button handler for the -1 dialog; it only shows a failure toast.
     */
    internal class PermissionFailedListener : DialogInterface.OnClickListener {
        override fun onClick(dialogInterface: DialogInterface?, i: Int) {
            ToastUtils.showShort("权限申请失败！")
        }
    }


    /**
     * Restart posted by onScanResult; kept so onDestroy can remove it.
     */
    private var timeoutRunnable: Runnable? = null

    /**
     * Latest delayed start posted by scheduleStartScan; kept so onDestroy can remove it.
     */
    private var delayedStartRunnable: Runnable? = null

    private fun scheduleStartScan() {
        delayedStartRunnable = Runnable { startScan() }
        //      延迟一秒，启动扫码。
        // Scanning starts 1000 ms later on the main looper.
        mainHandler.postDelayed(delayedStartRunnable!!, 1000.toLong())
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 16061) {
            // The settings screen's result code says nothing about grants, so the permissions are
            // checked again here.
            if (hasAllPermissions(*PERMISSIONS)) {
                scheduleStartScan()
            } else {
                ToastUtils.showShort("权限开启失败！")
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes pending starts so startScan is not run after the activity is destroyed.
        timeoutRunnable?.also { mainHandler.removeCallbacks(it) }
        delayedStartRunnable?.also { mainHandler.removeCallbacks(it) }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_scan
    }

    /**
     * true shows the permission explanation and the retry button; false restores the aiming hint
     * and hides the button.
     */
    fun setPermissionHint(isVisibility: Boolean) {
        if (isVisibility) {
            viewfinderView.setLabelText("为了您能正常使用扫码接单功能，需要获取以下权限：")
            tvAfreshPermission.visibility = View.VISIBLE
        } else {
            viewfinderView.setLabelText("将取景框对准二维码，即可自动扫描")
            tvAfreshPermission.visibility = View.GONE
        }
    }

    /**
     * Handle scan result
     *
     * @param result
     */
    override fun onScanResult(result: String) {

        // The restart is posted before parsing, so scanning resumes after 3000 ms whether the
        // result parses, fails or is still waiting on the network.
        timeoutRunnable = Runnable {
            startScan()
        }

        // 延迟三秒，启动扫码。
        mainHandler.postDelayed(timeoutRunnable!!, 3000.toLong())

        // An empty result only gets the restart; nothing is parsed or toasted.
        if (!StringUtils.isEmpty(result)) {
            try {
                //解析二维码信息
                val resultBean = GsonUtils.getGson().fromJson(result, ScanResultBean::class.java)
                resultBean?.also {
                    // All three fields must be non-empty. groupCode is not sent in the request,
                    // but the whole bean is passed on to the detail screen.
                    if (StringUtils.isEmpty(it.code) || StringUtils.isEmpty(it.companyCode) || StringUtils.isEmpty(it.groupCode)) {
                        ToastUtils.showShort("解析失败")
                    } else {
                        requestOrderDetails(it)
                    }

                }
            } catch (e: Exception) {
                // Any parse failure, such as non-JSON QR text, ends here with a toast.
                e.printStackTrace()
                ToastUtils.showShort("无法识别二维码，请确保二维码完整性")
            }
        }
    }

    private fun requestOrderDetails(b: ScanResultBean) {

        // Only code and companyCode go into the request.
        val scanOrderDetailsRequest = ScanOrderDetailsRequest(
            b.code,
            b.companyCode
        )
        ApiService.getScanOrderDetails(scanOrderDetailsRequest,
            this@ScanActivity,
            object : ApiCallback<ScanOrderDetailsBean>() {
                override var baseActivity: BaseActivity?
                    get() = this@ScanActivity
                    set(value) {}

                // A plain result opens the detail screen with the reply and the scanned bean, then
                // closes this screen.
                override fun onResultData(orderDetail: ScanOrderDetailsBean?) {
                    //进入详情
                    Navigator.launchScanOrderDetail(this@ScanActivity, orderDetail, b)
                    finish()
                }

                override fun onResultDataWithMessageInScan(
                    orderDetail: ScanOrderDetailsBean?,
                    msg: String?
                ) {
                    super.onResultDataWithMessageInScan(orderDetail, msg)
                    // Saved before the dialog check so the latest text is kept even when no new
                    // dialog appears.
                    lastMessage = msg!!
                    // Because scanning restarts every three seconds, repeat replies would stack
                    // dialogs; while one is showing, the new reply adds none.
                    if (tipDialog?.isShowing == true) return
                    // Create a new instance of MessageDialog
                    tipDialog = MessageDialog(this@ScanActivity, "提示", lastMessage,
                        "暂不,谢谢", "去认证", { },
                        {
                            // The second callback leads to the auth-detail page; the first does
                            // nothing beyond what MessageDialog itself does.
                            openAuthDetail()
                        })

                    // 如果对话框存在且当前没有显示，则显示对话框
                    if (tipDialog != null && !tipDialog!!.isShowing) {
                        tipDialog?.show()
                    }
                }

                // Only delegates to the base handler; nothing is added here.
                override fun onError(e: Throwable) {
                    super.onError(e)
                }
            });
    }

    companion object {
        /**
         * Requested together under request code 1, and checked before the flash and photo actions.
         */
        private val PERMISSIONS =
            arrayOf(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA
            )
    }
}
