/*
 * Runs the load or unload confirmation screen for one waybill. The driver picks up to three photo
 * groups (cargo photos, weigh tickets and receipt photos), and the screen checks location and that
 * the driver is in range before uploading each group and confirming the waybill. The waybill
 * detail request decides which groups are shown and required. Files are uploaded one at a time,
 * each finished group is submitted as an attachment, and UploadResultCallback then picks the next
 * group or the final shipment or unload call. A Baidu LocationClient writes coordinates into
 * UserSession, where checkTrajectory and the logging calls read them.
 */
package com.evvofen.driver.moduleOrder

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Paint
import android.location.LocationManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.baidu.location.BDLocation
import com.baidu.location.BDLocationListener
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption
import com.blankj.utilcode.util.ToastUtils
import com.evvofen.commonlibrary.base.BaseActivity
import com.evvofen.commonlibrary.eventbus.EventMessage
import com.evvofen.commonlibrary.eventbus.bus
import com.evvofen.commonlibrary.ext.OnClick
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.StringUtils
import com.evvofen.driver.CommonActivity
import com.evvofen.driver.R
import com.evvofen.driver.moduleMine.ImageActivity
import com.evvofen.driver.moduleMine.model.JTBSdkLogModel
import com.evvofen.driver.moduleOrder.model.CalculateTrajectoryRequest
import com.evvofen.driver.moduleOrder.model.FileModel
import com.evvofen.driver.moudleWorkbench.model.AttachmentModel
import com.evvofen.driver.moudleWorkbench.model.FileOrderAttachmentItemDTO
import com.evvofen.driver.moudleWorkbench.model.K9Goods
import com.evvofen.driver.moudleWorkbench.model.ShipmentModelNewOrderRebuild
import com.evvofen.driver.moudleWorkbench.model.UnloadModelNewOrderRebuild
import com.evvofen.driver.moudleWorkbench.model.WaybillDetailModel
import com.evvofen.driver.moudleWorkbench.model.WaybillItemModel
import com.evvofen.driver.utils.LocationOpenApiUtil
import com.evvofen.driver.utils.PopWindowUtil
import com.evvofen.driver.utils.alertPhotoV2
import com.evvofen.driver.utils.toastShowCenter
import com.evvofen.driver.widget.FullyGridLayoutManager
import com.evvofen.driver.widget.GridViewAddImageAdapter
import com.evvofen.driver.widget.PermissionTipDialog
import com.hdgq.locationlib.entity.ShippingNoteInfo
import com.luck.picture.lib.entity.LocalMedia
import com.zxy.tiny.Tiny
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import api.ApiService
import callback.ApiCallback
import session.UserSession
import router.ExtrasKeys
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import com.luck.picture.lib.config.PictureMimeType
import com.zhihu.matisse.Matisse

/**
 * Setup runs through the overridden getData, getLayoutId, initView and initData hooks. The class
 * keeps the picked photos, the uploaded server paths and the requirement flags as mutable state
 * that the upload chain and its nested callbacks share.
 */
class UploadTicketsActivity: CommonActivity() {
    /**
     * Filled from the "waybillId" extra, or -1 when it is absent, and used only to request the
     * detail. The upload chain uses waybillDetail.id instead.
     */
    private var waybillId: Int = 0
    /**
     * There is one add-image grid adapter per photo group. initView binds each one to its own
     * photo list, add listener and preview handler.
     */
    private lateinit var adapterUnload: GridViewAddImageAdapter
    private lateinit var adapterTickets: GridViewAddImageAdapter
    private lateinit var backAdapter: GridViewAddImageAdapter
    // 卸货照片
    private lateinit var tvTitlePic: TextView
    private lateinit var tvCard1RedAsterisk: TextView
    private lateinit var tvUnloadPicTip: TextView
    private lateinit var rvUnloadPic: RecyclerView
    private lateinit var tvShowTip: TextView
    private lateinit var tvShowTipTop: TextView
    private lateinit var tvShowTip1: TextView

    // 卸货磅单照片（装货磅单照片）
    private lateinit var cvUnloadTicket: View
    private lateinit var tvCard2RedAsterisk: TextView
    private lateinit var tvTitleTicket: TextView
    private lateinit var rvImageList: RecyclerView

    // 回单照片
    private lateinit var cvBackPic: View
    private lateinit var tvCard3RedAsterisk: TextView
    private lateinit var rvImageBackList: RecyclerView

    /**
     * checkTrajectory hides this button before uploading. Every validation or network failure
     * after that makes it visible again so the driver can retry from the start.
     */
    lateinit var tvConfirmUnload: TextView

    private var receiptNeeded = false// 是否需要回单(卸货，需要回单，卸货磅单必填，不需要回单 卸货磅单不必填)
    private var backPicNeeded = false// 是否需要回单照片(需要回单，卸货，回单照片照片必填)
    /**
     * Replaced by loadWaybillDetail. Until that response arrives it is a default instance, so id
     * and the location-tracking fields hold their defaults.
     */
    var waybillDetail=WaybillDetailModel()//运单详情model


    /**
     * Overwritten in getData from the "type" extra. A missing extra becomes the text "null"
     * through toString(). The "load" checks then treat the page as unloading, while
     * submitUploadPhotos picks attach type 3 for anything that is not "unload".
     */
    private var type = "unload"// 必传参数 默认为卸货：unload，装货：load
    /**
     * onImageCompressed appends to these lists. Each entry's path is the compressed file that the
     * upload chain sends. In load mode unloadPhotos holds the load photos.
     */
    val unloadPhotos:MutableList<LocalMedia>  = ArrayList()
    private val ticketPhotos:MutableList<LocalMedia> = ArrayList()
    val backPhotos:MutableList<LocalMedia> = ArrayList()
    override fun getLayoutId(): Int {
        return R.layout.activity_upload_tickets
    }
    /**
     * Holds the server file paths from each sequential upload chain, in photo order. Each list is
     * cleared just before its chain starts, so a retry does not resend results from an earlier
     * attempt.
     */
    private var unloadImageUrls = mutableListOf<String>()
    private var ticketImageUrls = mutableListOf<String>()
    private var receiptImageUrls = mutableListOf<String>()
    /**
     * Reads the extras and starts the detail request. Without extras nothing is loaded and both
     * requirement flags stay false.
     */
    override fun getData() {
        super.getData()
        val extras = intent.extras
        if (extras != null) {
            waybillId = extras.getInt("waybillId", -1)
            type = extras.getString("type").toString()
            // checkTrajectory needs this item and does nothing while it stays null.
            if (extras.getSerializable("waybillItem")!=null){
                waybillItem = extras.getSerializable("waybillItem") as WaybillItemModel
            }
            loadWaybillDetail(waybillId)
        }
    }

    /**
     * Formats the current moment in the device's default time zone with the pattern "yyyy-MM-dd
     * HH:mm:ss". finishLoad and finishUnload send it as operateTime.
     */
    val currentTime: String get() {
        val currentTime = System.currentTimeMillis()
        val formatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        return formatter.format(Date(currentTime))
    }

    //提交上传图片
    private fun submitUploadPhotos() {
        // Checks the groups in a fixed order: cargo photos, then weigh tickets, then receipt
        // photos, and stops at the first missing one. checkTrajectory has already hidden the
        // confirm button, so each early return shows it again.
        if (unloadPhotos.isEmpty()){
            if (type == "load"){
                toastShowCenter("请上传装货照片")
            }else{
                toastShowCenter("请上传卸货照片")
            }
            tvConfirmUnload.visibility = View.VISIBLE
            return
        }else{
            // receiptNeeded makes the weigh-ticket group mandatory. backPicNeeded does the same
            // for the receipt-photo group.
            if (receiptNeeded&&ticketPhotos.isEmpty()){
                if (type == "load"){
                    toastShowCenter("请上传装货磅单照片")
                }else{
                    toastShowCenter("请上传卸货磅单照片")
                }
                tvConfirmUnload.visibility = View.VISIBLE
                return
            }else{
                if (backPicNeeded&&backPhotos.isEmpty()){
                    toastShowCenter("请上传回单照片")
                    tvConfirmUnload.visibility = View.VISIBLE
                    return
                }else{
                    //卸货照片比较多，优先上传
                    var uploadUrl = mutableListOf<String>()
                    // Only the cargo-photo chain starts here. UploadResultCallback starts the
                    // ticket and receipt chains later, after each attachment submission succeeds.
                    unloadPhotos.forEach {
                        val compressPath = it.path
                        uploadUrl.add(compressPath)
                    }
                    unloadImageUrls.clear()
                    // uploadUrl is non-empty because the first check returned on an empty list.
                    // Attach type 4 is chosen for unloading and 3 for everything else.
                    uploadUnloadImages(uploadUrl[0], uploadUrl, 0, if (type=="unload") 4 else 3,waybillDetail.id)
                }
            }
        }
    }
    // 卸货 装货照片上传
    private fun uploadUnloadImages(path: String, paths: List<String>, index: Int,attachType:Int,waybillId:Int) {
        // Uploads one file per call and recurses from the success callback, so files go up
        // strictly one after another. Example: for paths [a, b, c] the chain starts with a at
        // index 0. After a succeeds it differs from c, so b is sent with index 1, then c with
        // index 2. Because c equals the last path, the three collected URLs are then submitted.
        getLoadingDialog()?.show()
        val mBuilder: MultipartBody.Builder =
            MultipartBody.Builder().setType(MultipartBody.FORM)
        val file = File(path)
        val requestBody = RequestBody.create( // 必须是根据文件类型生成即file，注意文件类型
            "multipart/form-data".toMediaTypeOrNull(),
            file
        )
        mBuilder.addFormDataPart( // 第一个参数是固定字段，第二个是上传到后台的文件的名字，第三个是生成requestBody对象
            "file",
            file.name,
            requestBody
        )
        // The built body holds exactly one part, the file just added, and part(0) takes it out for
        // uploadFile.
        val multipartBody: MultipartBody.Part = mBuilder.build().part(
            0
        )
        ApiService.uploadFile(multipartBody,this, object :
            ApiCallback<FileModel>() {
            // The getter ties the callback to this activity and the setter ignores any assignment.
            // The same pattern repeats in every callback below.
            override var baseActivity: BaseActivity?
                get() = this@UploadTicketsActivity
                set(value) {}

            override fun onResultData(pathModel: FileModel?) {

                // If the response or its filePath is null, the text "null" is stored, because
                // toString() is called on a nullable value.
                unloadImageUrls.add(pathModel?.filePath.toString())
                // The end of the chain is found by comparing the path with the last element, not
                // by the index. The chain therefore ends at the first element equal to the last
                // path.
                if (path != paths[paths.size - 1]) {
                    uploadUnloadImages(paths[index + 1], paths, index + 1,attachType,waybillId)
                } else {
                    // The dialog is dismissed here and shown again by submitAttachmentStatic.
                    getLoadingDialog()?.dismiss()
                    //上传到服务器
                    val attachmentModel = AttachmentModel()
                    val resourcesBeans = mutableListOf<FileOrderAttachmentItemDTO>()
                    unloadImageUrls.forEach {
                        val resourcesBean = FileOrderAttachmentItemDTO()
                        resourcesBean.absoluteLocation = it
                        resourcesBeans.add(resourcesBean)
                    }
                    attachmentModel.transportOrderId = waybillId
                    attachmentModel.fileOrderAttachmentItemDTOs = resourcesBeans
                    if (unloadPhotos.isNotEmpty()){
                        // Attach type 3 submits a PICKUP_IMAGE_LIST attachment as stage 1. Attach
                        // type 4 submits an UNLOAD_IMAGE_LIST attachment as stage 2.
                        if (attachType==3){
                            attachmentModel.title = "装货照片"
                            attachmentModel.type = "PICKUP_IMAGE_LIST"
                            submitAttachmentStatic(
                                attachmentModel,
                                1,
                                waybillId
                            )
                        }
                        if (attachType==4){
                            attachmentModel.title = "卸货照片"
                            attachmentModel.type = "UNLOAD_IMAGE_LIST"
                            submitAttachmentStatic(
                                attachmentModel,
                                2,
                                waybillId
                            )
                        }
                    }

                }
            }

            // A failed file ends the chain. The URLs gathered so far stay in the list until the
            // next attempt clears them, and the button comes back for a retry.
            override fun onError(ex: Throwable) {
                super.onError(ex)
                com.blankj.utilcode.util.ToastUtils.showLong("上传图片失败,请重新上传")
                tvConfirmUnload.visibility=View.VISIBLE
            }

        })
    }
    // 卸货 装货磅单上传
    fun uploadTicketImages(path: String, paths: List<String>, index: Int,type:Int,waybillId:Int) {
        // Uses the same one-file-per-call chain as uploadUnloadImages and is started by
        // UploadResultCallback.uploadTickets. Type 1 comes after load photos and submits a
        // PICKUP_POUNDS_LIST attachment as stage 3. Type 2 comes after unload photos and submits
        // an UNLOAD_POUNDS_LIST attachment as stage 4.
        getLoadingDialog()?.show()

        val mBuilder: MultipartBody.Builder =
            MultipartBody.Builder().setType(MultipartBody.FORM)
        val file = File(path)
        val requestBody = RequestBody.create( // 必须是根据文件类型生成即file，注意文件类型
            "multipart/form-data".toMediaTypeOrNull(),
            file
        )
        mBuilder.addFormDataPart( // 第一个参数是固定字段，第二个是上传到后台的文件的名字，第三个是生成requestBody对象
            "file",
            file.name,
            requestBody
        )

        val multipartBody: MultipartBody.Part = mBuilder.build().part(
            0
        )
        ApiService.uploadFile(multipartBody,this, object :
            ApiCallback<FileModel>() {
            override var baseActivity: BaseActivity?
                get() = this@UploadTicketsActivity
                set(value) {}
            override fun onResultData(pathModel: FileModel?) {

                ticketImageUrls.add(pathModel?.filePath.toString())
                if (path != paths[paths.size - 1]) {
                    uploadTicketImages(paths[index + 1], paths, index + 1,type,waybillId)
                } else {
                    getLoadingDialog()?.dismiss()
                    //上传到服务器
                    val attachmentModel = AttachmentModel()
                    val resourcesBeans = mutableListOf<FileOrderAttachmentItemDTO>()
                    ticketImageUrls.forEach {
                        val resourcesBean = FileOrderAttachmentItemDTO()
                        resourcesBean.absoluteLocation = it
                        resourcesBeans.add(resourcesBean)
                    }
                    attachmentModel.transportOrderId = waybillId
                    attachmentModel.fileOrderAttachmentItemDTOs = resourcesBeans
                    if (type==1){
                        attachmentModel.title = "提货磅单"
                        attachmentModel.type = "PICKUP_POUNDS_LIST"
                        submitAttachmentStatic(
                            attachmentModel,
                            3,
                            waybillId
                        )
                    }
                    if (type==2){
                        attachmentModel.title = "卸货磅单"
                        attachmentModel.type = "UNLOAD_POUNDS_LIST"
                        submitAttachmentStatic(
                            attachmentModel,
                            4,
                            waybillId
                        )
                    }

                }
            }

            override fun onError(ex: Throwable) {
                super.onError(ex)
                com.blankj.utilcode.util.ToastUtils.showLong("上传图片失败,请重新上传")
                tvConfirmUnload.visibility=View.VISIBLE
            }

        })
    }

    //回单上传
    fun uploadReceiptImages(path: String, paths: List<String>, index: Int,type:Int,waybillId:Int) {
        // Uses the same chain for receipt photos and is started by
        // UploadResultCallback.uploadReceipts, which always passes type 5. The collected paths
        // become a RECEIPT_IMAGE_LIST attachment at stage 5, after which the callback finishes the
        // load or the unload.
        getLoadingDialog()?.show()

        val mBuilder: MultipartBody.Builder =
            MultipartBody.Builder().setType(MultipartBody.FORM)
        val file = File(path)
        val requestBody = RequestBody.create( // 必须是根据文件类型生成即file，注意文件类型
            "multipart/form-data".toMediaTypeOrNull(),
            file
        )
        mBuilder.addFormDataPart( // 第一个参数是固定字段，第二个是上传到后台的文件的名字，第三个是生成requestBody对象
            "file",
            file.name,
            requestBody
        )

        val multipartBody: MultipartBody.Part = mBuilder.build().part(
            0
        )
        ApiService.uploadFile(multipartBody,this, object :
            ApiCallback<FileModel>() {
            override var baseActivity: BaseActivity?
                get() = this@UploadTicketsActivity
                set(value) {}
            override fun onResultData(pathModel: FileModel?) {

                receiptImageUrls.add(pathModel?.filePath.toString())
                if (path != paths[paths.size - 1]) {
                    uploadReceiptImages(paths[index + 1], paths, index + 1,type,waybillId)
                } else {
                    getLoadingDialog()?.dismiss()
                    //上传到服务器
                    val attachmentModel = AttachmentModel()
                    val resourcesBeans = mutableListOf<FileOrderAttachmentItemDTO>()
                    receiptImageUrls.forEach {
                        val resourcesBean = FileOrderAttachmentItemDTO()
                        resourcesBean.absoluteLocation = it
                        resourcesBeans.add(resourcesBean)
                    }
                    attachmentModel.transportOrderId = waybillId
                    attachmentModel.fileOrderAttachmentItemDTOs = resourcesBeans
                    if (type==5){
                        attachmentModel.title = "回执单"
                        attachmentModel.type = "RECEIPT_IMAGE_LIST"
                        submitAttachmentStatic(
                            attachmentModel,
                            5,
                            waybillId
                        )
                    }


                }
            }

            override fun onError(ex: Throwable) {
                super.onError(ex)
                com.blankj.utilcode.util.ToastUtils.showLong("上传图片失败,请重新上传")
                tvConfirmUnload.visibility=View.VISIBLE
            }

        })
    }

    override fun initData() {
        // Location starts here only when every permission in PermissionTipDialog.PermissionConfig
        // is already granted. Otherwise the explanation dialog comes first, and location starts
        // from its grant callback.
        if (!hasAllPermissions(*PermissionTipDialog.PermissionConfig.getPermissions())) {
            requestPermissions()
        } else {
            initLocationClient()
        }
    }

    override fun getPageTitle(): String {
        // This reads type, so the title matches the intent only if getData has already run.
        return if (type=="load") "装货" else "卸货"
    }

    override fun initView() {
        // Collects the three sample-tip labels so they can be underlined together. Each label
        // opens a different sample image, indexes 0, 1 and 2, in showSamplePopup.
        val arrayList= mutableListOf<TextView>()
        cvUnloadTicket = findViewById(R.id.cvUnloadTicket)
        cvBackPic = findViewById(R.id.cvBackPic)
        tvShowTip = findViewById(R.id.tvShowTip)
        arrayList.add(tvShowTip)
        tvShowTipTop = findViewById(R.id.tvShowTipTop)
        tvShowTip1 = findViewById(R.id.tvShowTip1)
        tvUnloadPicTip = findViewById(R.id.tvUnloadPicTip)
        //卸货照片
        tvTitlePic = findViewById(R.id.tvTitlePic)
        tvCard1RedAsterisk = findViewById(R.id.tvCard1RedAsterisk)
        //卸货磅单照片
        tvTitleTicket = findViewById(R.id.tvTitleTicket)
        tvCard2RedAsterisk = findViewById(R.id.tvCard2RedAsterisk)
        //回单照片
        tvCard3RedAsterisk = findViewById(R.id.tvCard3RedAsterisk)
        rvUnloadPic = findViewById(R.id.rvUnloadPic)
        rvImageList = findViewById(R.id.rvImageList)
        rvImageBackList = findViewById(R.id.rvImageBackList)
        tvConfirmUnload = findViewById(R.id.tvConfirmUnload)

        arrayList.add(tvShowTip1)
        arrayList.add(tvShowTipTop)
        underlineTextViews(arrayList)
        tvShowTip.OnClick {
            showSamplePopup(0)
        }
        tvShowTip1.OnClick {
            showSamplePopup(1)
        }
        tvShowTipTop.OnClick {
            showSamplePopup(2)
        }

        // 图片list
        adapterUnload = GridViewAddImageAdapter(
            this,
            unloadAddListener
        )
        // Each grid is limited by setSelectMax(1) and shows its own list. Tapping an item opens a
        // full-screen preview of that group's photo.
        adapterUnload.setList(unloadPhotos)
        adapterUnload.setSelectMax(1)
        adapterUnload.setOnItemClickListener { position, v -> previewUnloadPhoto(position, v) }
        adapterTickets = GridViewAddImageAdapter(
            this,
            ticketsAddListener
        )
        adapterTickets.setList(ticketPhotos)
        adapterTickets.setSelectMax(1)
        adapterTickets.setOnItemClickListener { position, v -> previewTicketPhoto(position, v) }
        backAdapter = GridViewAddImageAdapter(
            this,
            backAddListener
        )
        backAdapter.setList(backPhotos)
        backAdapter.setSelectMax(1)
        backAdapter.setOnItemClickListener { position, v -> previewBackPhoto(position, v) }
        // Each RecyclerView gets its own layout manager instance, because RecyclerView does not
        // allow one layout manager to be attached to two views.
        rvUnloadPic.layoutManager = unloadLayoutManager
        rvUnloadPic.adapter = adapterUnload
        rvImageList.layoutManager = ticketLayoutManager
        rvImageList.adapter = adapterTickets
        rvImageBackList.layoutManager = backLayoutManager
        rvImageBackList.adapter = backAdapter


        //装货
        if (type=="load"){
            // Load mode only relabels the cards, the tip and the button. The views and lists stay
            // the same.
            tvTitlePic.text = "装货照片"
            tvTitleTicket.text = "装货磅单照片"
            tvConfirmUnload.text = "确认装货"
            tvUnloadPicTip.text = "货主需要上传装货后的磅单照片，"
        }

        tvConfirmUnload.OnClick {
            // A tap passes three gates before anything is submitted. First, the system location
            // switch must be on; otherwise a popup offers the settings screen. Second, the stored
            // coordinate must pass isCoordinateValid. Third, checkTrajectory asks the server
            // whether the driver is in range. If the coordinate is invalid, the tap only restarts
            // permission handling or the location client, and the driver must tap again once a fix
            // arrives.
            if (!isLocationServiceEnabled(this)){
                PopWindowUtil.getInstance().showPopupWindowTitleInfoLeftRightUploadImg(
                    this,
                    "需要打开系统定位开关",
                    "用于提供精确的定位服务",
                    "C",
                    "暂不开启",
                    "#9E9E9E",
                    "去设置",
                    "#3E8BF8",
                    2,
                    14,
                    com.evvofen.driver.moduleOrder.LocationSettingsPopupListener(this)
                )
                return@OnClick
            }
            // 判断当前坐标是否有效
            if (isCoordinateValid()) {
                checkTrajectory()
            } else {
                if (!hasAllPermissions(*PermissionTipDialog.PermissionConfig.getPermissions())) {
                    requestPermissions()
                } else {
                    initLocationClient()
                }

            }
        }
    }
    /**
     * Only setRightClick acts: it opens the system location source settings. The other callbacks
     * do nothing, so declining leaves the page as it was.
     */
    class LocationSettingsPopupListener(val activity:UploadTicketsActivity):
        PopWindowUtil.PopupWindowWithUploadImgListener {
        override fun cLeftClick() {

        }

        override fun userAgreement() {

        }

        override fun privacyPolicy() {

        }

        override fun cRightClick() {
            // 不开启
        }

        override fun setRightClick() {
            activity.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
        }

    }



    private fun underlineTextViews(textViews: List<TextView>) {
        for (textView in textViews) {
            // ORs the underline flag into the existing paint flags, so flags already set are kept.
            textView.paintFlags = textView.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        }
    }

    /**
     * Optional list item passed as "waybillItem". It supplies the loading and unloading
     * coordinates for checkTrajectory.
     */
    private var waybillItem: WaybillItemModel? =null
    /**
     * Type 0, 1 or 2 selects one of three sample images. Any other value leaves the image view
     * empty.
     */
    private fun showSamplePopup(type: Int) {
        val builder = AlertDialog.Builder(this)
        val inflater = LayoutInflater.from(this)
        val view = inflater.inflate(R.layout.pop_show_picture, null)
        builder.setView(view)
        val dialog = builder.create()
        dialog.show()

        val imageView = view.findViewById<ImageView>(R.id.imageSample)
        when (type) {
            0 -> imageView.setImageResource(R.mipmap.icon_unload_sample)
            1 -> imageView.setImageResource(R.mipmap.icon_unload_sample1)
            2 -> imageView.setImageResource(R.mipmap.icon_unload_sample2)
        }

        val imageView1 = view.findViewById<View>(R.id.imageClose)
        imageView1.OnClick {
            dialog.dismiss()
        }

        val window = dialog.window
        // Attributes are changed after show() and written back, which centers the dialog and makes
        // it as wide as the display. The null drawable clears the window background.
        window!!.setBackgroundDrawable(null)
        val layoutParams = window.attributes
        layoutParams.gravity = Gravity.CENTER
        // 宽度占满屏幕的100%，高度根据需要自适应
        layoutParams.width =
            (getSystemService(Context.WINDOW_SERVICE) as WindowManager)
                .defaultDisplay.width
        window.attributes = layoutParams

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 权限设置页返回
        if (requestCode == 16061) {
            // 16061 is the request code onGoSetting uses for the app settings screen. Returning
            // from there re-checks the permissions and starts location if all of them are now
            // granted.
            if (hasAllPermissions(*PermissionTipDialog.PermissionConfig.getPermissions())) {
                initLocationClient()
            } else {
                ToastUtils.showShort("权限开启失败！")
            }
        }

        if (requestCode == 101 && resultCode == RESULT_OK) {
            data!!.getParcelableArrayListExtra<Uri>("keyOfEasyPhotosResult")!!
        } else if (requestCode != 102 || resultCode != RESULT_OK) {
            // Compression runs only for request code 188 with RESULT_OK, the code openPhotoSheet
            // passes. It also requires ExtrasKeys.pickRequestCode() to differ from 188.
            if ((requestCode != ExtrasKeys.pickRequestCode() || resultCode != RESULT_OK)
                && requestCode == 188 && resultCode == RESULT_OK
            ) {
                // The picked Uri is looked for first in the result bundle, then in a Matisse
                // result, where only the first Uri is used. If neither has one, nothing is added.
                var file: Uri? = data?.getBundleExtra(ExtrasKeys.resultBundleKey())
                    ?.getParcelable(ExtrasKeys.resultUriKey())
                if (file == null) {
                    val uris = Matisse.obtainResult(data)
                    if (uris.isNotEmpty()) {
                        file = uris[0]
                    }
                }
                if (file != null) {
                    val uri: Uri = file
                    // Compresses the image to a file at quality 50. The callback then runs
                    // onImageCompressed, which files the result under the group that uploadType
                    // names.
                    val options: Tiny.FileCompressOptions = Tiny.FileCompressOptions()
                    options.quality = 50
                    Tiny.getInstance().source(uri)
                        .asFile()
                        .withOptions(options)
                        .compress { isSuccess, bitmap, outfile, t ->
                            onImageCompressed(uri, isSuccess, bitmap, outfile, t)
                        }
                }
            }
        }
    }


    /**
     * Appends the compressed file to the group whose add button was pressed last (uploadType 0 for
     * tickets, 1 for receipts, 2 for cargo photos) and refreshes that adapter. originalPath keeps
     * the source Uri's path, while path holds the compressed file that gets uploaded. A null
     * outfile adds nothing, and isSuccess, bitmap and t are not read.
     */
    private fun onImageCompressed(
        oldUrl: Uri?,
        isSuccess: Boolean,
        bitmap: Bitmap?,
        outfile: String?,
        t: Throwable?
    ) {
        LogUtils.e(TAG, outfile)
        if (outfile != null) {
            val selectMedia =
                LocalMedia()
            selectMedia.originalPath = oldUrl?.path
            selectMedia.path = outfile
            when (uploadType) {
                0 -> {
                    ticketPhotos.add(selectMedia)
                    adapterTickets.notifyDataSetChanged()
                }
                1->{
                    backPhotos.add(selectMedia)
                    backAdapter.notifyDataSetChanged()
                }
                2 -> {
                    unloadPhotos.add(selectMedia)
                    adapterUnload.notifyDataSetChanged()
                }
            }
        }
    }



    /**
     * These listeners are created during construction, before initView hands them to the adapters.
     * Each one records which group is being filled before it opens the photo sheet.
     */
    private val ticketsAddListener =
        GridViewAddImageAdapter.OnAddPicClickListener {
            onTicketAddClick()
        }
    private val backAddListener =
        GridViewAddImageAdapter.OnAddPicClickListener {
            onBackPicAdd()
        }

    private val unloadAddListener =
        GridViewAddImageAdapter.OnAddPicClickListener {
            onUnloadAddClick()
        }

    private var unloadLayoutManager: FullyGridLayoutManager =
        FullyGridLayoutManager(
            this,
            3,
            1,
            false
        )  //一行3列，纵向

    private var ticketLayoutManager: FullyGridLayoutManager =
        FullyGridLayoutManager(
            this,
            3,
            1,
            false
        )  //一行3列，纵向

    private var backLayoutManager: FullyGridLayoutManager =
        FullyGridLayoutManager(
            this,
            3,
            1,
            false
        )  //一行3列，纵向
    private fun onBackPicAdd() {
        // uploadType must be set before the picker opens. onImageCompressed runs later, from
        // onActivityResult, and only this field tells it which list to fill.
        uploadType=1
        openPhotoSheet()
    }
    private fun onUnloadAddClick() {
        uploadType=2
        openPhotoSheet()
    }
    private fun onTicketAddClick() {
        uploadType=0
        openPhotoSheet()
    }
    // 0：磅单照片，1：回单照片，2：卸货（装货）照片
    private var uploadType=0


    /**
     * Passes 188, the request code onActivityResult checks for a picked image. alertPhotoV2
     * interprets the other arguments.
     */
    private fun openPhotoSheet() {
        alertPhotoV2(this, 1, 188, 188, 0)
    }


    /**
     * Opens ImageActivity with only the tapped photo's path at position 0. This happens only when
     * PictureMimeType.getMimeType returns 1 for the photo's mime type; for any other result the
     * tap does nothing.
     */
    private fun previewUnloadPhoto(position: Int, v: View?) {
        if (unloadPhotos.size > 0) {
            var media = unloadPhotos[position]
            val mimeType = PictureMimeType.getMimeType(
                media.mimeType
            )
            if (mimeType == 1) {
                val bundleImg = Bundle()
                bundleImg.putStringArray("image_url", arrayOf(media.path))
                bundleImg.putInt("image_position", 0)
                bundleImg.putBoolean("OUTTIME", true)
                var imgIntent = Intent(this, ImageActivity::class.java)
                imgIntent.putExtra("BUNDLE_IMAGE", bundleImg)
                startActivity(imgIntent)
            }
        }

    }
    /**
     * Same preview behaviour as previewUnloadPhoto, applied to the weigh-ticket list.
     */
    private fun previewTicketPhoto(position: Int, v: View?) {
        if (ticketPhotos.size > 0) {
            var media = ticketPhotos[position]
            val mimeType = PictureMimeType.getMimeType(
                media.mimeType
            )
            if (mimeType == 1) {
                val bundleImg = Bundle()
                bundleImg.putStringArray("image_url", arrayOf(media.path))
                bundleImg.putInt("image_position", 0)
                bundleImg.putBoolean("OUTTIME", true)
                var imgIntent = Intent(this, ImageActivity::class.java)
                imgIntent.putExtra("BUNDLE_IMAGE", bundleImg)
                startActivity(imgIntent)
            }
        }

    }

    /**
     * Same preview behaviour as previewUnloadPhoto, applied to the receipt-photo list.
     */
    private fun previewBackPhoto(position: Int, v: View?) {
        if (backPhotos.size > 0) {
            var media = backPhotos[position]
            val mimeType = PictureMimeType.getMimeType(
                media.mimeType
            )
            if (mimeType == 1) {
                val bundleImg = Bundle()
                bundleImg.putStringArray("image_url", arrayOf(media.path))
                bundleImg.putInt("image_position", 0)
                bundleImg.putBoolean("OUTTIME", true)
                var imgIntent = Intent(this, ImageActivity::class.java)
                imgIntent.putExtra("BUNDLE_IMAGE", bundleImg)
                startActivity(imgIntent)
            }
        }

    }



    //判断是否在装卸货范围
    private fun checkTrajectory() {
        // Sends the stored current coordinate and a target point: the unloading point when type is
        // "unload" and the loading point otherwise, with each point's Y value before its X value.
        // A true result hides the confirm button and starts submitUploadPhotos. Any other result
        // shows the out-of-range message and leaves the button visible.
        if (waybillItem != null) {
            val calculateTrajectoryRequest = CalculateTrajectoryRequest(
                UserSession.getLatitude(),
                UserSession.getLongitude(),
                if (type == "unload") waybillItem!!.unloadingLocationY else waybillItem!!.loadingLocationY,
                if (type == "unload") waybillItem!!.unloadingLocationX else waybillItem!!.loadingLocationX
            )
            ApiService.calculateTrajectory(calculateTrajectoryRequest,
                this, object : ApiCallback<Boolean>() {
                    override var baseActivity: BaseActivity?
                        get() = this@UploadTicketsActivity
                        set(value) {}
                    override fun onResultData(orderTrajectory: Boolean?) {
                        // A null result counts as out of range, because only an explicit true
                        // passes.
                        val inRange = orderTrajectory==true
                        if (inRange) {
                            tvConfirmUnload.visibility = View.INVISIBLE
                            submitUploadPhotos()
                        } else {
                            toastShowCenter("不在装卸货范围内！")
                        }
                    }

                    override fun onError(ex: Throwable) {
                        super.onError(ex)
                        // Falls back to the out-of-range text when the error carries no message.
                        val message = if (TextUtils.isEmpty(ex.message)) "不在装卸货范围内！" else ex.message.toString()
                        toastShowCenter(message)
                        tvConfirmUnload.visibility = View.VISIBLE
                    }
                })
        }
    }

    /**
     * Reports an action code and name with the current UserSession coordinates and a business
     * number. The result is ignored and a failure only shows a short toast, so logging does not
     * hold up finishing the page.
     */
    private fun logTransportActionStatic( actionCode: String,
                                         actionName: String, bizNo: String
    ) {
        val jtbSdkLogModel = JTBSdkLogModel()
        jtbSdkLogModel.actionCode = actionCode
        jtbSdkLogModel.actionName = actionName
        jtbSdkLogModel.lat = UserSession.getLatitude()
        jtbSdkLogModel.lng = UserSession.getLongitude()
        jtbSdkLogModel.bizNo = bizNo

        ApiService.submitJtbSdkLog(jtbSdkLogModel,this,
            object : ApiCallback<String>() {
                override var baseActivity: BaseActivity?
                    get() = this@UploadTicketsActivity
                    set(value) {}

                override fun onResultData(data: String?) {
                }
                //错误处理
                override fun onError(ex: Throwable) {
                    super.onError(ex)
                    com.blankj.utilcode.util.ToastUtils.showShort("网络错误")
                }
            })
    }
    /**
     * Submits one group's attachment and passes the stage number to UploadResultCallback, which
     * decides the next step. Stages are 1 load photos, 2 unload photos, 3 pickup tickets, 4 unload
     * tickets and 5 receipts. The loading dialog shown here is dismissed in finishLoad or
     * finishUnload.
     */
    private fun submitAttachmentStatic(
        attachmentModel: AttachmentModel,
        type: Int,
        waybillId: Int
    ) {

        getLoadingDialog()?.show()
        ApiService.submitAttachment(
            this,
            attachmentModel,
            UploadResultCallback(type, this,waybillId)
        )
    }

    /**
     * Moves the chain from one group to the next. After stage 1, the load flow uploads tickets or
     * finishes. After stage 2, the unload flow uploads tickets, otherwise receipts, otherwise
     * finishes. Stages 3 and 4 continue to receipts when any were picked, and stage 5 finishes
     * according to the page's type. Example: an unload with one cargo photo, no ticket and one
     * receipt runs stage 2, then uploadReceipts, then stage 5, then finishUnload.
     */
    class UploadResultCallback (val type:Int,val activity:UploadTicketsActivity,val waybillId:Int) : ApiCallback<String>() {
        override var baseActivity: BaseActivity?
            get() = activity
            set(value) {}

        override fun onError(ex: Throwable) {
            super.onError(ex)
            // A stage 5 failure gets the supplementary-image wording and every other stage gets
            // the generic one. In both cases the button returns for a full retry.
            if (type==5){
                com.blankj.utilcode.util.ToastUtils.showLong("补充图片失败,请重新上传")
            }else{
                com.blankj.utilcode.util.ToastUtils.showLong("上传图片失败,请重新上传")
            }
            activity.tvConfirmUnload.visibility = View.VISIBLE
        }

        override fun onResultData(data: String?) {
            if (type==1){
                // 装货照片已提交，继续上传装货磅单
                if (activity.ticketPhotos.isNotEmpty()) {
                    uploadTickets(1)
                } else {
                    finishLoad()
                }
            }
            else if (type==2){
                // 卸货照片已提交，继续上传卸货磅单或回单
                if (activity.ticketPhotos.isNotEmpty()) {
                    uploadTickets(2)
                } else if (activity.backPhotos.isNotEmpty()) {
                    uploadReceipts()
                } else {
                    finishUnload()
                }
            }else if (type==3){
                if (activity.backPhotos.isNotEmpty()) {
                    uploadReceipts()
                } else {
                    finishLoad()
                }
            }
            else if (type==4){
                if (activity.backPhotos.isNotEmpty()) {
                    uploadReceipts()
                } else {
                    finishUnload()
                }
            }else if (type==5){
                if (activity.type == "load") {
                    finishLoad()
                } else {
                    finishUnload()
                }
            }
        }

        /**
         * Called only after ticketPhotos was found non-empty, so paths[0] exists. The URL list is
         * cleared first so the new chain starts empty.
         */
        private fun uploadTickets(ticketType: Int) {
            activity.ticketImageUrls.clear()
            val paths = mutableListOf<String>()
            activity.ticketPhotos.forEach {
                paths.add(it.path)
            }
            activity.uploadTicketImages(paths[0], paths, 0, ticketType, waybillId)
        }

        /**
         * Called only when backPhotos is non-empty, and always with type 5.
         */
        private fun uploadReceipts() {
            activity.receiptImageUrls.clear()
            val paths = mutableListOf<String>()
            activity.backPhotos.forEach {
                paths.add(it.path)
            }
            activity.uploadReceiptImages(paths[0], paths, 0, 5, waybillId)
        }

        /**
         * Closes the loading dialog and sends the shipment confirmation with the waybill id, the
         * formatted time and the stored coordinate.
         */
        private fun finishLoad() {
            activity.getLoadingDialog()?.dismiss()
            activity.submitShipmentModel(ShipmentModelNewOrderRebuild(id = waybillId, operateTime = activity.currentTime, latitude = UserSession.getLatitude(), longitude = UserSession.getLongitude()))
        }

        private fun finishUnload() {
            activity.getLoadingDialog()?.dismiss()
            activity.submitUnload(UnloadModelNewOrderRebuild(id = waybillId, operateTime = activity.currentTime, latitude = UserSession.getLatitude(), longitude = UserSession.getLongitude()))
        }
    }

    /**
     * Rejects the coordinate when the latitude's text form uses exponent notation, such as 1.0E-5,
     * or when either value is -1.0. Kotlin prints doubles below 0.001 in magnitude this way, so
     * near-zero latitudes fail. The longitude's text form is not checked.
     */
    private fun isCoordinateValid(): Boolean {
              //解决某些坐标不是正常显示错误
        return !UserSession.getLatitude()
            .toString().contains("e")
                && !UserSession.getLatitude()
            .toString().contains("E")
                && UserSession.getLatitude() != -1.0 && UserSession.getLongitude() != -1.0
    }

    /**
     * Sets receiptNeeded, backPicNeeded and the visibility of the two optional cards from the
     * loaded detail. submitUploadPhotos later enforces these flags.
     */
    private fun loadWaybillDetail(waybillId: Int) {

        ApiService.getWaybillDetail(this,
            waybillId.toString(), object :
                ApiCallback<WaybillDetailModel>() {
                override var baseActivity: BaseActivity?
                    get() = this@UploadTicketsActivity
                    set(value) {}
                override fun onResultData(detail: WaybillDetailModel?) {
                    // A null detail changes nothing: waybillDetail stays the default instance and
                    // both flags keep their values.
                    if (detail != null) {
                        waybillDetail=detail

                        // Without k9Goods, the ticket card is shown and is required only when
                        // detail.receiptNeeded is true. The receipt card is hidden.
                        if (detail.k9Goods == null) {
                            if (detail.receiptNeeded) {
                                cvUnloadTicket.visibility = View.VISIBLE
                                receiptNeeded = true
                                tvCard2RedAsterisk.visibility = View.VISIBLE
                            } else {
                                cvUnloadTicket.visibility = View.VISIBLE
                                receiptNeeded = false
                                tvCard2RedAsterisk.visibility = View.GONE
                            }
                            cvBackPic.visibility = View.GONE
                            backPicNeeded = false
                            tvCard3RedAsterisk.visibility = View.GONE
                        } else {
                            val k9Goods: K9Goods? = detail.k9Goods
                            if (k9Goods != null) {
                                // "0000" shows both cards as optional. "0011" makes tickets
                                // optional and receipts required for unloading, hidden for
                                // loading. "1100" makes tickets required and receipts optional.
                                // "1111" makes tickets required and receipts required for
                                // unloading, hidden for loading. Any other code leaves the flags
                                // and the visibility unchanged.
                                when (k9Goods.voucherDemand) {
                                    "0000" -> {
                                        cvUnloadTicket.visibility = View.VISIBLE
                                        receiptNeeded = false
                                        tvCard2RedAsterisk.visibility = View.GONE

                                        cvBackPic.visibility = View.VISIBLE
                                        backPicNeeded = false
                                        tvCard3RedAsterisk.visibility = View.GONE
                                    }

                                    "0011" -> {
                                        cvUnloadTicket.visibility = View.VISIBLE
                                        receiptNeeded = false
                                        tvCard2RedAsterisk.visibility = View.GONE

                                        if (type == "load"){
                                            cvBackPic.visibility = View.GONE
                                            backPicNeeded = false
                                            tvCard3RedAsterisk.visibility = View.GONE
                                        } else{
                                            cvBackPic.visibility = View.VISIBLE
                                            backPicNeeded = true
                                            tvCard3RedAsterisk.visibility = View.VISIBLE
                                        }
                                    }//"卸货磅单"显示为可选,"回单照片"显示为必填  "卸货磅单"[] 可传不传 "回单照片"[] 必传

                                    "1100" -> {
                                        cvUnloadTicket.visibility = View.VISIBLE
                                        receiptNeeded = true
                                        tvCard2RedAsterisk.visibility = View.VISIBLE

                                        cvBackPic.visibility = View.VISIBLE
                                        backPicNeeded = false
                                        tvCard3RedAsterisk.visibility = View.GONE
                                    }

                                    "1111" -> {
                                        cvUnloadTicket.visibility = View.VISIBLE
                                        receiptNeeded = true
                                        tvCard2RedAsterisk.visibility = View.VISIBLE

                                        if (type == "load"){
                                            cvBackPic.visibility = View.GONE
                                            backPicNeeded = false
                                            tvCard3RedAsterisk.visibility = View.GONE
                                        } else{
                                            cvBackPic.visibility = View.VISIBLE
                                            backPicNeeded = true
                                            tvCard3RedAsterisk.visibility = View.VISIBLE
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            })

    }

    /**
     * Once the server accepts the unload, this optionally starts location SDK authorization, logs
     * a start action and a completion action, asks the detail page and the order list to refresh
     * through the event bus, and closes the page. A failure only restores the button.
     */
    fun submitUnload(unloadModel: UnloadModelNewOrderRebuild) {
        ApiService.submitUnload(this,unloadModel,  object :
            ApiCallback<String>() {
            override var baseActivity: BaseActivity?
                get() = this@UploadTicketsActivity
                set(value) {}

            override fun onResultData(result: String?) {
                val enableLocationTracking = waybillDetail
                val activity = this@UploadTicketsActivity
                // enableLocationTracking is the waybill detail itself. Authorization runs only
                // when appID, appSecurity, enterpriseSenderCode and environment are all non-empty.
                if (!StringUtils.isEmpty(enableLocationTracking.appID)&&
                    !StringUtils.isEmpty(enableLocationTracking.appSecurity)&&
                    !StringUtils.isEmpty(enableLocationTracking.enterpriseSenderCode)&&
                    !StringUtils.isEmpty(enableLocationTracking.environment)){
                    LocationOpenApiUtil.sdkLocationOpenApiAuth(
                        activity,
                        enableLocationTracking.appID,
                        enableLocationTracking.appSecurity,
                        enableLocationTracking.enterpriseSenderCode,
                        enableLocationTracking.environment,
                        com.evvofen.driver.moduleOrder.UnloadLocationCallback(activity, enableLocationTracking)
                    )
                }
                // The start log is keyed by transportOrderNo and the completion log by the numeric
                // waybill id.
                logTransportActionStatic("transportStart", "开始运输",enableLocationTracking.transportOrderNo)
                logTransportActionStatic( "transportComplete", "运输完成",enableLocationTracking.id.toString())
                //刷新列表
                bus.post(EventMessage(
                    this@UploadTicketsActivity.javaClass.simpleName,
                    "WaybillDetailActivity",
                    ""
                ))
                //刷新列表
                bus.post(EventMessage(
                    this@UploadTicketsActivity.javaClass.simpleName,
                    "OrderStatusListFragment",
                    "refresh"
                ))
                // finish() runs only here and in submitShipmentModel, so the page stays open after
                // any failed step.
                finish()
            }

            override fun onError(ex: Throwable) {
                super.onError(ex)
                tvConfirmUnload.visibility = View.VISIBLE
            }
        })

    }

    /**
     * Writes every fix into UserSession, where isCoordinateValid, checkTrajectory and the logs
     * read it. It stops the client at the first fix that passes isCoordinateValid, so no further
     * updates arrive until initLocationClient runs again.
     */
    inner class LocationListener : BDLocationListener {
        override fun onReceiveLocation(bdLocation: BDLocation) {
            UserSession.setLatitude(bdLocation.latitude)
            UserSession.setLongitude(bdLocation.longitude)
            if (isCoordinateValid()) {
                locationClient?.stop()
            }
        }
    }

    /**
     * When the SDK authorization reports an error, a shipping note built from the waybill detail
     * is still submitted. Success does nothing.
     */
    class LoadLocationCallback(private val activity: UploadTicketsActivity, private val info: WaybillDetailModel) :
        ApiCallback<Unit?>() {
        override var baseActivity: BaseActivity?
            get() = activity
            set(value) {}

        override fun onError(ex: Throwable) {
            super.onError(ex)
            LocationOpenApiUtil.sdkSubmitShippingNote(activity,activity.buildShippingNote(info)
            )
        }
        override fun onResultData(data: Unit?) {

        }
    }

    /**
     * Same behaviour as LoadLocationCallback, applied to the unload flow.
     */
    class UnloadLocationCallback(private val activity: UploadTicketsActivity, private val info: WaybillDetailModel) :
        ApiCallback<Unit?>() {
        override var baseActivity: BaseActivity?
            get() = activity
            set(value) {}
        override fun onError(ex: Throwable) {
            super.onError(ex)
            LocationOpenApiUtil.sdkSubmitShippingNote(activity,activity.buildShippingNote(info))
        }
        override fun onResultData(data: Unit?) {

        }
    }
    /**
     * Copies the waybill's order number, district codes and origin and destination coordinates
     * into the SDK's shipping note. serialNumber is fixed at "0000". Each location text joins
     * province, city, district and detail address with no separator.
     */
    fun buildShippingNote(waybillDetailInfo: WaybillDetailModel): ShippingNoteInfo {
        val shippingNoteInfo = ShippingNoteInfo()
        shippingNoteInfo.shippingNoteNumber =
            waybillDetailInfo.transportOrderNo
        shippingNoteInfo.serialNumber = "0000"
        shippingNoteInfo.startCountrySubdivisionCode = waybillDetailInfo.fromDistrictCode
        shippingNoteInfo.endCountrySubdivisionCode = waybillDetailInfo.toDistrictCode
        shippingNoteInfo.startLongitude = waybillDetailInfo.originPointLon
        shippingNoteInfo.startLatitude = waybillDetailInfo.originPointLat
        shippingNoteInfo.endLongitude = waybillDetailInfo.destinationPointLon
        shippingNoteInfo.endLatitude = waybillDetailInfo.destinationPointLat
        shippingNoteInfo.startLocationText = waybillDetailInfo.fromProvinceName+
                waybillDetailInfo.fromCityName+
                waybillDetailInfo.fromDistrictName+
                waybillDetailInfo.fromDetailAddress
        shippingNoteInfo.endLocationText = waybillDetailInfo.toProvinceName+
                waybillDetailInfo.toCityName+
                waybillDetailInfo.toDistrictName+
                waybillDetailInfo.toDetailAddress
        return shippingNoteInfo
    }
    /**
     * Works like submitUnload for loading, with two differences. An empty transportOrderNo returns
     * right after success, before authorization, logging, the refresh events and finish(), so the
     * page stays open. Only a start action is logged.
     */
    fun submitShipmentModel(shipmentModel: ShipmentModelNewOrderRebuild) {
        ApiService.submitShipment(this,shipmentModel, object :
            ApiCallback<String>() {
            override var baseActivity: BaseActivity?
                get() = this@UploadTicketsActivity
                set(value) {}

            override fun onResultData(result: String?) {
                if (TextUtils.isEmpty(waybillDetail.transportOrderNo)){
                    return
                }
                val enableLocationTracking = waybillDetail
                val activity = this@UploadTicketsActivity
                if (!StringUtils.isEmpty(enableLocationTracking.appID)&&
                    !StringUtils.isEmpty(enableLocationTracking.appSecurity)&&
                    !StringUtils.isEmpty(enableLocationTracking.enterpriseSenderCode)&&
                    !StringUtils.isEmpty(enableLocationTracking.environment)){

                    LocationOpenApiUtil.sdkLocationOpenApiAuth(
                        activity,
                        enableLocationTracking.appID,
                        enableLocationTracking.appSecurity,
                        enableLocationTracking.enterpriseSenderCode,
                        enableLocationTracking.environment,
                        com.evvofen.driver.moduleOrder.LoadLocationCallback(activity, enableLocationTracking)
                    )
                }
                logTransportActionStatic(
                    "transportStart",
                    "开始运输",
                    enableLocationTracking.transportOrderNo
                )
                //刷新列表
                bus.post(EventMessage(
                    this@UploadTicketsActivity.javaClass.simpleName,
                    "WaybillDetailActivity",
                    ""
                ))
                //刷新列表
                bus.post(EventMessage(
                    this@UploadTicketsActivity.javaClass.simpleName,
                    "OrderStatusListFragment",
                    "refresh"
                ))
                finish()
            }

            override fun onError(ex: Throwable) {
                super.onError(ex)
                tvConfirmUnload.visibility = View.VISIBLE
            }
        })

    }
    /**
     * 判断位置服务是否开启
     */
    fun isLocationServiceEnabled(context: Context): Boolean {
        // Either the GPS provider or the network provider being enabled is enough. With both off,
        // the confirm handler shows the settings popup instead.
        val locationManager =
            context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        var gps = false
        var network = false

        gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
        return gps || network
    }

    /**
     * Held so that initLocationClient can stop the previous client and onDestroy can stop the
     * current one.
     */
    private var locationClient: LocationClient? = null
    private fun requestPermissions() {
        // The list holds the explanation text followed by the cancel and allow labels, in the
        // order PermissionTipDialog receives them. Allow requests the configured permissions,
        // starting location when all are granted and showing the settings dialog otherwise. Cancel
        // does nothing, so location stays off until the next confirm tap.
        val writeRequestList: MutableList<String> = ArrayList()
        writeRequestList.add("速达鸟请求访问您的位置信息，以便完成签到、装货、卸货功能；\n" +
                "申请相机、相册权限，完成附件上传，请在接下来的权限请求中选择‘允许’。")
        writeRequestList.add("取消")
        writeRequestList.add("允许")
        PermissionTipDialog.create(
            this@UploadTicketsActivity,
            writeRequestList,
            object : PermissionTipDialog.OnTipClickListener() {
                override fun onConfirm() {
                    requestPermission(
                        PermissionTipDialog.PermissionConfig.getPermissions(),
                        allGrandCallBack = { initLocationClient() },
                        isNoGrandCallBack = { showPermissionDialog() }
                    )
                }

                override fun onCancel() {

                }
            }
        ).show()
    }

    /**
     * Returns true for an empty argument list, and false at the first permission that is not
     * granted.
     */
    private fun hasAllPermissions(vararg permissions: String): Boolean {
        for (permission in permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false
            }
        }
        return true
    }
    // 再次申请权限的回调
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // 0 starts location, -1 explains and asks again, and -2 offers the app settings screen. A
        // request code other than 1 always yields 0, so it also starts location.
        when (checkPermissionResult(
            requestCode,
            permissions,
            grantResults,
            this
        )) {
            0 -> {
                initLocationClient()
            }

            -1 -> {
                // Asking again uses request code 1, the only code checkPermissionResult inspects,
                // so the answer comes back through this same method.
                AlertDialog.Builder(this)
                    .setTitle("权限申请")
                    .setMessage("请授予应用相应的权限，否则app可能无法正常工作")
                    .setCancelable(false)
                    .setPositiveButton(
                        "确定",
                        DialogInterface.OnClickListener { dialog, which ->
                            // 尝试再次向用户发起权限申请 （两次禁止不再询问的情况下，再申请无效）
                            ActivityCompat.requestPermissions(
                                this@UploadTicketsActivity,
                                PermissionTipDialog.PermissionConfig.getPermissions(),
                                1
                            )
                        })
                    .setNegativeButton("取消",
                        DialogInterface.OnClickListener { dialog, which ->
                            dialog.dismiss()
                        })
                    .show()
            }

            -2 -> {
                showPermissionDialog()
            }
        }
    }

    /**
     * Only request code 1 is examined. Any denial sets the result to -1. A denial for which
     * Android shows no rationale, as after the user chose not to be asked again, sets -2 and stops
     * the scan. Example: results granted, denied with rationale, denied without rationale give -1
     * at the second entry and -2 at the third.
     */
    private fun checkPermissionResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray,
        activity: Activity
    ): Int {
        var result = 0
        if (requestCode == 1) {
            for (i in grantResults.indices) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    result = -1
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(
                            activity,
                            permissions[i]
                        )
                    ) {
                        result = -2
                        break
                    }
                }
            }
        }
        return result
    }

    /**
     * The dialog cannot be cancelled. Its positive button opens the app settings through
     * onGoSetting; the negative button only shows a failure toast.
     */
    fun showPermissionDialog() {
        AlertDialog.Builder(this)
            .setTitle("权限申请")
            .setMessage("请到应用设置页面-权限中开启定位/相机/照片权限，保证app的正常使用")
            .setCancelable(false)
            .setPositiveButton(
                "去设置"
            ) { dialog, which -> onGoSetting() }
            .setNegativeButton("取消") { dialog, which -> onFailedToast() }
            .show()
    }

    private fun onGoSetting() {
        // 引导用户到设置中去进行设置
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        intent.setData(
            Uri.fromParts(
                "package",
                this@UploadTicketsActivity.packageName,
                null
            )
        )
        // Launched for a result so that onActivityResult can re-check permissions on return, under
        // request code 16061.
        startActivityForResult(intent, 16061)
    }

    private fun onFailedToast() {
        // 权限获取失败去处理相关的事情
        ToastUtils.showShort("权限申请失败！")
    }

    // 初始化定位
    fun initLocationClient() {
        // Stops any existing client before replacing it, so repeated calls from the confirm button
        // or the permission callbacks do not leave two clients reporting. Fixes use GPS, gcj02
        // coordinates and a 10000 ms interval, and each client gets a new LocationListener.
        locationClient?.stop()
        locationClient = LocationClient(this)
        val option = LocationClientOption()
        option.setOpenGps(true) // 打开GPS
        option.setCoorType("gcj02") // 返回经纬度坐标类型
        option.setScanSpan(10000) // 发起定位请求的间隔，单位ms
        locationClient?.locOption = option
        locationClient!!.registerLocationListener(LocationListener())
        locationClient?.start()
    }

    override fun onDestroy() {
        // Stops the client before the activity goes away, so its listener no longer writes into
        // UserSession.
        locationClient?.stop()
        super.onDestroy()
    }

    companion object
}
