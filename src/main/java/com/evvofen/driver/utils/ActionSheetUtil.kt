/*
 * Shows bottom action sheets for picking photos, choosing a navigation app, calling a number and
 * confirming logout, then sends each choice to the matching launcher. Each sheet's handler treats
 * whichButton as 1-based, so 1 is the first entry of actionSheetStrings and other values fall
 * through. Photo and phone actions first go through BaseActivity.requestPermission, which runs the
 * success lambda or shows permissionFailure's settings dialog. takeCamera writes its camera output
 * target into the top-level imageUri before starting the camera.
 */
package com.evvofen.driver.utils

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.ContentValues
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils
import android.view.View

import androidx.core.content.FileProvider

import com.evvofen.commonlibrary.base.BaseActivity
import com.blankj.utilcode.util.IntentUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.evvofen.driver.R
import com.evvofen.driver.routers.RouterConstant
import com.evvofen.driver.routers.routers
import com.evvofen.driver.widget.actionsheet.ActionSheet
import com.evvofen.driver.widget.actionsheet.ActionSheet.OnActionSheetItemSelected
import com.evvofen.driver.widget.actionsheet.ActionSheetConfig
import com.huantansheng.easyphotos.EasyPhotos
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.engine.impl.GlideEngine

import java.io.File

/**
 * Holds the output Uri last chosen by takeCamera, and each call overwrites it. Nothing in this
 * file ever resets it to null.
 */
var imageUri: Uri? = null

/**
 * 底部多选对话框style
 */
fun alertPhoto(
    activity: Activity,
    maxCount: Int = 4,
    cameraRequestCode: Int = 101,
    albumRequestCode: Int = 102,
    tag: Int = 0
) {
    val actionSheet = ActionSheet()
    val actionSheetConfig = ActionSheetConfig()
    // Only tag 1 adds the custom title view. Any other value keeps the sheet's default header.
    if (tag == 1) {
        actionSheetConfig.titleLayout = View.inflate(activity, R.layout.actionsheet_title_layout, null)
    }
    // Gives one colour per entry in actionSheetStrings, so the two arrays must stay the same
    // length.
    actionSheetConfig.colors =
        intArrayOf(
            activity.resources.getColor(R.color.FF333333),
            activity.resources.getColor(R.color.FF333333)
        )
    actionSheetConfig.actionsheetStyle = 1
    actionSheetConfig.actionSheetStrings = arrayOf("拍照", "从手机相册选择")
    // The trailing block is the cancel callback and does nothing here. The !! below throws if the
    // sheet passes a null activity.
    actionSheet.show(activity, actionSheetConfig, object : OnActionSheetItemSelected {
        override fun onActionSheetItemSelected(activity: Activity?, whichButton: Int) {
            when (whichButton) {
                // The literal 101 and 102 passed here pick the permission set in
                // requestCameraPermission. They are separate from cameraRequestCode and
                // albumRequestCode, which only reach takePhoto and selectPhoto.
                1 -> requestCameraPermission(activity!!, { takePhoto(activity, maxCount, cameraRequestCode) }, 101)
                2 -> requestCameraPermission(
                    activity!!,
                    { selectPhoto(activity, maxCount, albumRequestCode) },
                    102
                )
                else -> {
                }
            }
        }
    }) {
    }
}

/**
 * 底部多选对话框style
 */
fun alertPhotoV2(
    activity: Activity,
    maxCount: Int = 4,
    cameraRequestCode: Int = 101,
    albumRequestCode: Int = 102,
    tag: Int = 0
) {
    // Same sheet as alertPhoto, except that the camera entry opens the in-app camera screen
    // instead of EasyPhotos. That path does not use maxCount.
    val actionSheet = ActionSheet()
    val actionSheetConfig = ActionSheetConfig()
    if (tag == 1) {
        actionSheetConfig.titleLayout = View.inflate(activity, R.layout.actionsheet_title_layout, null)
    }
    actionSheetConfig.colors =
        intArrayOf(
            activity.resources.getColor(R.color.FF333333),
            activity.resources.getColor(R.color.FF333333)
        )
    actionSheetConfig.actionsheetStyle = 1
    actionSheetConfig.actionSheetStrings = arrayOf("拍照", "从手机相册选择")
    actionSheet.show(activity, actionSheetConfig, object : OnActionSheetItemSelected {
        override fun onActionSheetItemSelected(activity: Activity?, whichButton: Int) {
            when (whichButton) {
                // cameraRequestCode goes both into the bundle under RouterConstant.CAMERA_REQUEST
                // and in as the request code. The opened screen and the caller's result handler
                // can therefore both see it.
                1 -> requestCameraPermission(
                    activity!!,
                    {
                        val bundle = Bundle()
                        bundle.putInt(RouterConstant.CAMERA_REQUEST, cameraRequestCode)
                        routers.toCameraActivity(activity, bundle, cameraRequestCode)
                    },
                    101
                )
                2 -> requestCameraPermission(
                    activity!!,
                    { selectPhoto(activity, maxCount, albumRequestCode) },
                    102
                )
            }
        }
    }) {
    }
}

/**
 * Three entries map to 1 Baidu, 2 Amap and 3 the in-app map.
 */
fun alertMap(activity: Activity, lat: Double, lng: Double, name: String) {
    val actionSheet = ActionSheet()
    val actionSheetConfig = ActionSheetConfig()
    actionSheetConfig.actionsheetStyle = 1
    actionSheetConfig.actionSheetStrings = arrayOf("百度地图", "高德地图", "自带地图")
    actionSheetConfig.colors =
        intArrayOf(
            activity.resources.getColor(R.color.FF333333),
            activity.resources.getColor(R.color.FF333333),
            activity.resources.getColor(R.color.FF333333)
        )
    actionSheet.show(activity, actionSheetConfig, object : OnActionSheetItemSelected {
        override fun onActionSheetItemSelected(activity: Activity?, whichButton: Int) {
            LogUtils.e("alert", "whichButton:$whichButton")
            when (whichButton) {
                1 -> {
                    toBaiduMap(activity, lat, lng, name)
                }
                2 -> {
                    toAmap(activity, lat, lng, name)
                }
                3 -> {
                    val bundle = Bundle()
                    bundle.putDouble("lat", lat)
                    bundle.putDouble("lng", lng)
                    // The cast throws unless the sheet's activity is a BaseActivity. Only the
                    // coordinates reach the in-app map; name is not passed on.
                    routers.toMyMap(activity as BaseActivity, bundle)
                }
                else -> {
                }
            }
        }
    }) {
        LogUtils.e("alert", "onCancel")
    }
}

/**
 * 跳转到高德地图
 *
 * @param context
 * @param latitude      纬度
 * @param longitude     经度
 */
fun toAmap(context: Activity?, latitude: Double, longitude: Double, name: String) {
    // Launches only if the Amap package is installed, and shows a toast otherwise.
    val installApp = InstallUtils.isInstallApp(context, "com.autonavi.minimap")
    LogUtils.e("installApp:$installApp")
    if (installApp) {
        val intent = Intent(Intent.ACTION_VIEW, Uri
            .parse(
                "amapuri://route/plan/?" + "dlat=" + latitude + "&dlon=" + longitude
                        + "&dname=" + Uri.encode(name) + "&dev=0&t=0"
            ))
        // A null context silently skips the launch.
        context?.startActivity(intent)
    } else {
        ToastUtils.showLong("未发现高德地图，请安装高德地图!")
    }
}

/**
 * 跳转到百度地图
 *
 * @param context
 * @param latitude      纬度
 * @param longitude     经度
 */
fun toBaiduMap(context: Activity?, latitude: Double, longitude: Double, name: String) {
    val installApp = InstallUtils.isInstallApp(context, "com.baidu.BaiduMap")
    LogUtils.e("installApp:$installApp")
    if (installApp) {
        val intent = Intent(Intent.ACTION_VIEW, Uri
            .parse(
                "baidumap://map/direction?destination=latlng:" + latitude + "," + longitude +
                        "|name:" + Uri.encode(name) +        // 名称
                        "&mode=driving"
            ))
        context?.startActivity(intent)
    } else {
        ToastUtils.showLong("未发现百度地图，请安装百度地图!")
    }
}

/**
 * Shows a single entry that dials phone. A non-zero code only changes the label to the
 * cancellation wording, and the number dialled stays the same.
 */
fun alertPhone(activity: BaseActivity, phone: String, code: Int = 0) {
    val actionSheet = ActionSheet()
    val actionSheetConfig = ActionSheetConfig()
    actionSheetConfig.actionsheetStyle = 1
    actionSheetConfig.actionSheetStrings = arrayOf("拨打电话 $phone")
    if (code != 0) {
        actionSheetConfig.actionSheetStrings = arrayOf("取消 请拨打电话 $phone")
    }
    actionSheet.show(activity, actionSheetConfig, object : OnActionSheetItemSelected {
        override fun onActionSheetItemSelected(activity: Activity?, whichButton: Int) {
            // The cast throws if the activity is not a BaseActivity. The dial intent starts only
            // after CALL_PHONE is granted.
            val baseActivity = activity as BaseActivity
            when (whichButton) {
                1 -> {
                    baseActivity.requestPermission(arrayOf(Manifest.permission.CALL_PHONE), {
                        val callIntent = IntentUtils.getCallIntent(phone)
                        baseActivity.startActivity(callIntent)
                    }, { permissionFailure(baseActivity) })
                }
            }
        }
    }) {
    }
}

fun requestCameraPermission(activity: Activity, doSuccess: (Activity) -> Unit, tag: Int) {
    val baseActivity = activity as BaseActivity
    // Tag 102 asks only for the two storage permissions. Every other tag, for example 101, also
    // asks for CAMERA, three permissions in all.
    val permissions = if (tag == 102) {
        arrayOf(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
        )
    } else {
        arrayOf(
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
        )
    }
    // doSuccess receives the original activity. A denial shows permissionFailure's dialog instead.
    baseActivity.requestPermission(permissions, { doSuccess(activity) }, { permissionFailure(baseActivity) })
}

fun openAlbum(activity: Activity) {
    // Opens the system content picker for any image type. The request code is fixed at 102,
    // matching the default albumRequestCode.
    val photoPickerIntent = Intent(Intent.ACTION_GET_CONTENT)
    photoPickerIntent.type = "image/*"
    activity.startActivityForResult(photoPickerIntent, 102)
}

fun selectPhoto(activity: Activity, maxCount: Int, requestCode: Int) {
    // Matisse shows every media type it supports, not only images, and numbers each pick. It caps
    // the selection at maxCount, sizes grid cells from dp_120 and returns the results under
    // requestCode.
    Matisse.from(activity)
        .choose(MimeType.ofAll())
        .countable(true)
        .maxSelectable(maxCount)
        .gridExpectedSize(activity.resources.getDimensionPixelSize(R.dimen.dp_120))
        .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
        .thumbnailScale(0.85f)
        .imageEngine(GlideEngine())
        .showPreview(true)
        .forResult(requestCode)

}

/**
 * 检查目录是否存在，不存在则创建
 */
private fun checkDirPath(dirPath: String): String {
    // An empty path returns "" without touching the filesystem.
    if (TextUtils.isEmpty(dirPath)) {
        return ""
    }
    val imageDir = File(dirPath)
    if (!imageDir.exists()) {
        // The mkdirs result is not checked, and the input path is returned as given.
        imageDir.mkdirs()
    }
    return dirPath
}

private fun takePhoto(activity: Activity, maxCount: Int, requestCode: Int) {
    // maxCount of zero or less opens nothing. Beyond that gate, maxCount does not limit the
    // capture.
    if (maxCount > 0) {
        EasyPhotos.createCamera(activity, true)
            .setFileProviderAuthority("com.evvofen.driver.fileprovider")
            .start(requestCode)
    }
}

private fun takeCamera(activity: Activity, requestCode: Int) {
    val intentCamera = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
    // On Android 10+ without legacy storage, the photo target is a new MediaStore row from
    // createImageUri. Earlier versions write a file in the app's external Pictures directory.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !Environment.isExternalStorageLegacy()) {
        imageUri = createImageUri(activity)
        intentCamera.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

    } else {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            imageUri = FileProvider.getUriForFile(
                activity,
                "com.evvofen.driver",
                File(
                    activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                    System.currentTimeMillis().toString() + ".jpg"
                )
            )
            // Grants the camera app read access to the content Uri.
            intentCamera.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        } else {
            imageUri = Uri.fromFile(
                File(
                    activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                    System.currentTimeMillis().toString() + ".jpg"
                )
            )
        }
    }
    LogUtils.e("ActionSheet", "imageUri:$imageUri")
    // If createImageUri's insert returned null, EXTRA_OUTPUT is null here too.
    intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, imageUri)
    activity.startActivityForResult(intentCamera, requestCode)
}

/**
 * Inserts an image row placed under Pictures/albumCameraImg and returns its content Uri, or null
 * if the insert fails. RELATIVE_PATH only exists from Android 10, and takeCamera calls this only
 * on that branch.
 */
fun createImageUri(activity: Activity): Uri? {
    val values = ContentValues()
    values.put(MediaStore.Images.Media.DESCRIPTION, "This is an image")
    // currentTimeMillis is read separately for DISPLAY_NAME and TITLE, so the two names can differ
    // by a millisecond.
    values.put(MediaStore.Images.Media.DISPLAY_NAME, "${System.currentTimeMillis()}.jpg")
    values.put(MediaStore.Images.Media.TITLE, "${System.currentTimeMillis()}.jpg")
    values.put(MediaStore.MediaColumns.RELATIVE_PATH, "Pictures/albumCameraImg")
    return activity.contentResolver
        .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
}


fun permissionFailure(context: Context) {
    val builder = AlertDialog.Builder(context)
    val dialog = builder.setMessage("您未获得权限!\n请进入应用权限管理页面进行设置！")
        .setNegativeButton("确定", object : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface, which: Int) {
                // The cast requires context to be an Activity. Tapping the only button opens the
                // app's permission settings.
                Jump2PermissionSetting.jump2PerSetting(context as Activity)
            }
        })
        .create()
    dialog.show()
}

/**
 * Shows one red "退出" entry under a confirmation title. Only choosing it calls logout, and
 * cancelling does nothing.
 */
fun alertLogout(activity: Activity, logout: () -> Unit) {
    val actionSheet = ActionSheet()
    val actionSheetConfig = ActionSheetConfig()
    actionSheetConfig.actionsheetStyle = 1
    actionSheetConfig.actionSheetStrings = arrayOf("退出")
    actionSheetConfig.title = "确定要退出登录吗"
    actionSheetConfig.colors =
        intArrayOf(activity.resources.getColor(R.color.color_FFFF0000))
    actionSheet.show(activity, actionSheetConfig, object : OnActionSheetItemSelected {
        override fun onActionSheetItemSelected(activity: Activity?, whichButton: Int) {
            when (whichButton) {
                1 -> {
                    logout()
                }
            }
        }
    }) {
    }
}
