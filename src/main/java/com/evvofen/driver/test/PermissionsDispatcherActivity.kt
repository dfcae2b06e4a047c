/*
 * Demonstrates a runtime permission flow around an image picker. Tapping tvCamera goes through
 * PermissionsDispatcherHelper, which receives the grant results from onRequestPermissionsResult
 * and leads to pickImages. pickImages opens a Matisse picker that returns under request code 23,
 * and onActivityResult then toasts how many images were chosen. A result with request code 20
 * restarts the permission-checked picker call.
 */
package com.evvofen.driver.test

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.evvofen.commonlibrary.base.BaseActivity
import com.evvofen.driver.R
import com.evvofen.driver.utils.MyGlideEngine
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.internal.entity.CaptureStrategy
import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.RuntimePermissions

//权限申请模版页
@RuntimePermissions
class PermissionsDispatcherActivity : BaseActivity(), View.OnClickListener {
    lateinit var tvCamera: TextView
    lateinit var tvState: TextView

    override fun getLayoutId(): Int {
        return R.layout.activity_permissions_dispatcher
    }

    override fun initTitle() {
        txtTitle.text = "权限申请模版页"
    }

    override fun initView() {
        tvCamera = findViewById(R.id.tvCamera)
        tvCamera.setOnClickListener {
            // Goes through the helper instead of calling pickImages directly, so the camera and
            // storage permissions named on pickImages are checked first.
            PermissionsDispatcherHelper.pickImagesWithPermissionCheck(this)
        }

        tvState = findViewById(R.id.tvState)
        tvState.setOnClickListener {
        }

    }

    override fun initData() {

    }

    override fun getData() {

    }

    override fun onClick(v: View?) {

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result under code 20 re-runs the check and the picker, whatever the result code.
        if (requestCode == 20) {
            PermissionsDispatcherHelper.pickImagesWithPermissionCheck(this)
        }
        // Code 23 matches forResult in pickImages, and only an OK result is read, so a cancelled
        // picker shows no toast.
        if (resultCode == Activity.RESULT_OK && requestCode == 23) {
            ToastUtils.showShort("onActivityResult弹框--已经选择了图片张数：${Matisse.obtainResult(data).size}")

        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Hands the grant results to the helper, which decides whether pickImages runs.
        PermissionsDispatcherHelper.onRequestPermissionsResult(this, requestCode, grantResults)
    }

    //同一权限申请批量写
    @NeedsPermission(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    fun pickImages() {
        // Limits the choice to a single JPEG or PNG. Camera captures are saved through the given
        // file provider authority, and the selection comes back to onActivityResult under code 23.
        Matisse
            .from(this)
            .choose(MimeType.of(MimeType.JPEG, MimeType.PNG))//采用枚举设置图片类型
            .countable(true)//开启相册界面左上角弹出大图(有预览)
            .maxSelectable(1)//最大上传数目
            .thumbnailScale(0.85f)//缩略图中防止梯子效应，值越大效果越好
            .theme(com.evvofen.commonlibrary.R.style.Matisse_Zhihu)//主题样式
            .imageEngine(MyGlideEngine())//修改为自己的Glide图片加载引擎
            .originalEnable(false)//关闭质量模式选择框弹出逻辑
            .captureStrategy(CaptureStrategy(true, "com.evvofen.driver.fileprovider"))//设置文件提供者(兼容Android7.0以上)
            .forResult(23)//实际结果返回码值
    }
}
