/*
 * Lets a driver supply the front and back of a driving licence and a work-licence photo, uploads
 * each image, reads licence details by OCR, and submits the merged driver record. initView binds
 * each photo frame to alertPhotoV2 with a camera and album request code. onActivityResult then
 * routes the picked image by that code through Tiny compression into doUpload, which stores the
 * server path in photomap and, for licence pages, calls doLicenseOcr to fill the licence fields.
 * doUpdateDriverInfo merges photomap, the OCR fields and the cached driverInfoModel into
 * driverInfoParamModel, posts it, and picks the next screen from editable, from, preFrom and the
 * returned step flags.
 */
package com.evvofen.driver.moduleMine

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.evvofen.commonlibrary.base.BaseActivity
import com.evvofen.commonlibrary.eventbus.EventMessage
import com.evvofen.commonlibrary.eventbus.bus
import com.evvofen.commonlibrary.ext.OnClick
import com.evvofen.commonlibrary.imageloader.load
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.evvofen.driver.KhaosBaseActivity
import com.evvofen.driver.KhaosResponseSubscriber
import com.evvofen.driver.R
import com.evvofen.driver.biz.Biz
import com.evvofen.driver.cache.driverInfoModel
import com.evvofen.driver.cache.driverInfoParamModel
import com.evvofen.driver.moduleMine.model.DriverInfoModel
import com.evvofen.driver.moduleMine.model.DriverInfoParamModel
import com.evvofen.driver.moduleMine.model.LincenseOcrRequest
import com.evvofen.driver.moduleMine.model.LincenseOcrResponse
import com.evvofen.driver.moduleOrder.model.FileModel
import com.evvofen.driver.routers.RouterConstant
import com.evvofen.driver.routers.routers
import com.evvofen.driver.utils.alertPhotoV2
import com.evvofen.driver.utils.safeStr
import com.evvofen.driver.widget.AuthDialog
import com.evvofen.driver.widget.CommonDialog
import com.huantansheng.easyphotos.EasyPhotos
import com.huantansheng.easyphotos.models.album.entity.Photo
import com.zhihu.matisse.Matisse
import com.zxy.tiny.Tiny
import java.io.File
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * Holds per-screen state that the upload, OCR and submit callbacks fill in and read later, so each
 * value lives only as long as this activity.
 */
class AuthActivity2 : KhaosBaseActivity() {
    /**
     * All view fields are bound in initView; reading any of them before initView has run throws an
     * uninitialized-property error.
     */
    lateinit var drivingLicenceFrontfl: FrameLayout
    lateinit var drivingLicenceFrontImage: ImageView
    /**
     * Placeholder over the front-licence slot, hidden once a front image is shown from the cache
     * or after a successful upload.
     */
    lateinit var add3: View
    lateinit var drivingLicenceBackfl: FrameLayout
    lateinit var drivingLicenceBackImage: ImageView
    lateinit var add4: View
    lateinit var workLicencefl: FrameLayout
    lateinit var workLicenceBackImage: ImageView
    lateinit var workLicenceTV: View
    lateinit var btnPost: Button
    lateinit var warnRl: RelativeLayout
    lateinit var warnLl: LinearLayout
    /**
     * Each photo slot has its own camera and album code; the same code is passed to alertPhotoV2,
     * matched in onActivityResult, and matched again in doUpload to decide which photomap key the
     * server path goes to.
     */
    companion object {
        val REQUEST_DRIVERINGLICENCE_FRONT_CAMERA = 1005
        val REQUEST_DRIVERINGLICENCE_FRONT_ALBUM = 1006
        val REQUEST_DRIVERINGLICENCE_BACK_CAMERA = 1007
        val REQUEST_DRIVERINGLICENCE_BACK_ALBUM = 1008
        val REQUEST_WORK_LICENCE_CAMERA = 10027
        val REQUEST_WORK_LICENCE_ALBUM = 10028
    }

    /**
     * 页面来源标识
     */
    var from: String? = null
    /**
     * Forwarded to AuthActivity3 and compared in approveResult to choose the closing dialog or
     * action.
     */
    var preFrom: String? = null

    /**
     * Read from the launch bundle and false when absent; when true, a successful submit takes the
     * edit path in doUpdateDriverInfo instead of the step-by-step flow.
     */
    var editable = false

    /**
     * Maps the keys driverLicenseFirstPage, driverLicenseSecondPage and workLicenseFirstPage to
     * server paths uploaded during this screen's life; a missing key makes doUpdateDriverInfo fall
     * back to the cached driverInfoModel.
     */
    val photomap = mutableMapOf<String, String>()
    /**
     * 有效期-结束
     */
    var driverLicenseEnd: String? = ""
    /**
     * 驾驶证号,识别
     */
    var driverLicenseNo: String? = ""
    /**
     * 有效期-开始
     */
    var driverLicenseStart: String? = ""
    /**
     * 准驾车型
     */
    var driverCarType: String? = ""
    /**
     * 档案编号
     */
    var driverRecordCode: String? = ""
    /**
     * 姓名
     */
    var driverOcrName: String? = ""
    /**
     * 发证机关
     */
    var driverLicenseDepartment: String? = ""

    /**
     * Seeded from the cached qualification in initData and replaced by a work-licence upload; sent
     * as qualification on submit, with the value "-1" turned into an empty string first.
     */
    var workLicenseFirstPage = ""

    /**
     * Built in initView with re-upload and keep-as-is button texts.
     */
    var imageDialog: CommonDialog? = null

    /**
     * Lazy, so the lambdas can refer to awardDialog itself; they run only after it is built.
     * Confirm posts refresh events to GoodsFragment and MineFragment and then finishes; cancel
     * only dismisses.
     */
    val awardDialog: CommonDialog by lazy {
        CommonDialog(this, "您已完成认证，前往钱包提现！", null, {
            awardDialog.dismiss()
            bus.post(EventMessage(javaClass.simpleName, "GoodsFragment", "refresh"))
            bus.post(EventMessage(javaClass.simpleName, "MineFragment", "refresh"))
            finish()
        }, { awardDialog.dismiss() }, resources.getString(R.string.to_go_now), null, 1)
    }

    override fun initView() {
        imageDialog = CommonDialog(this, resources.getString(R.string.upload_image_error_msg), null, null, null, "重新上传", "不改了")
        drivingLicenceFrontfl = findViewById(R.id.fl_driving_licence_front)
        drivingLicenceFrontImage = findViewById(R.id.iv_driving_licence_front)
        add3 = findViewById(R.id.iv_add3)
        drivingLicenceFrontfl.OnClick {
            // The camera and album codes given here come back to onActivityResult, which links the
            // picked image to this slot.
            alertPhotoV2(this, 1, REQUEST_DRIVERINGLICENCE_FRONT_CAMERA, REQUEST_DRIVERINGLICENCE_FRONT_ALBUM, 1)
        }
        drivingLicenceBackfl = findViewById(R.id.fl_driving_licence_back)
        drivingLicenceBackImage = findViewById(R.id.iv_driving_licence_back)
        add4 = findViewById(R.id.iv_add4)
        drivingLicenceBackfl.OnClick {
            alertPhotoV2(this, 1, REQUEST_DRIVERINGLICENCE_BACK_CAMERA, REQUEST_DRIVERINGLICENCE_BACK_ALBUM, 1)
        }
        workLicencefl = findViewById(R.id.fl_work_licence)
        workLicenceBackImage = findViewById(R.id.iv_work_licence)
        workLicenceTV = findViewById(R.id.iv_add_work_licence)
        workLicencefl.OnClick {
            alertPhotoV2(this, 1, REQUEST_WORK_LICENCE_CAMERA, REQUEST_WORK_LICENCE_ALBUM, 1)
        }
        btnPost = findViewById(R.id.btn_post)
        btnPost.OnClick {
            // Runs every check and the submit; nothing is sent if a licence page is missing from
            // both photomap and the cache.
            doUpdateDriverInfo()
        }
        warnRl = findViewById(R.id.rl_warn)
        warnLl = findViewById(R.id.warn_ll)

    }

    /**
     * The extras sit inside a nested bundle; if it is missing, from and preFrom stay null and
     * editable stays false.
     */
    override fun getData() {
        val bundle = intent.getBundleExtra(RouterConstant.BUNDLE_ACTIVITY2)
        from = bundle?.getString(RouterConstant.FROM)
        preFrom = bundle?.getString(RouterConstant.PREFROM)
        editable = bundle?.getBoolean(RouterConstant.EDITABLE) ?: false
        LogUtils.e(TAG, "from:$from")
        LogUtils.e(TAG, "preFrom:$preFrom")
    }

    override fun getLayoutId(): Int = R.layout.activity_auth2

    /**
     * The title views are used with !!, so they must already be created by the base class before
     * this runs.
     */
    override fun initTitle() {
        left!!.visibility = View.VISIBLE
        txtTitle!!.text = resources.getString(R.string.desc_drivercard_info)
        rightTxt!!.visibility = View.GONE
        rightImg!!.visibility = View.GONE
    }

    /**
     * Does nothing when no cached driverInfoModel exists. Otherwise it shows the stored images and
     * hides their placeholders, seeds workLicenseFirstPage, and lists the approval remarks.
     */
    override fun initData() {
        driverInfoModel?.let {
            if (!TextUtils.isEmpty(it.driverLicenseFirstPage)) {
                load(this, it.driverLicenseFirstPage!!, drivingLicenceFrontImage)
                add3.visibility = View.GONE
            }
            if (!TextUtils.isEmpty(it.driverLicenseSecondPage)) {
                load(this, it.driverLicenseSecondPage!!, drivingLicenceBackImage)
                add4.visibility = View.GONE
            }
            if (!TextUtils.isEmpty(it.qualification)) {
                load(this, it.qualification!!, workLicenceBackImage)
                workLicenseFirstPage = it.qualification!!
            }
            // Runs OCR when at least one cached licence page exists, so the licence fields get
            // filled even if the driver uploads nothing new; the back page is passed first to
            // match doLicenseOcr's order.
            if (!TextUtils.isEmpty(it.driverLicenseFirstPage) || !TextUtils.isEmpty(it.driverLicenseSecondPage)) {
                doLicenseOcr(it.driverLicenseSecondPage, it.driverLicenseFirstPage)
            }
            // Copied from the cache here; a later OCR result overwrites it with the recognised
            // file number.
            driverRecordCode = it.driverRecordCode
            val approveRemarks = it.approveRemarkOperationDTO?.approveDriverRemarks
            // Each remark is inflated into its own warning_text TextView and appended to warnLl;
            // with no remarks the whole warning block is hidden.
            if (approveRemarks != null && approveRemarks.size > 0) {
                warnRl.visibility = View.VISIBLE
                approveRemarks.forEach { remark ->
                    val textView = LayoutInflater.from(this).inflate(R.layout.warning_text, null) as TextView
                    textView.text = remark.name
                    warnLl.addView(textView)
                }
            } else {
                warnRl.visibility = View.GONE
            }
        }
    }


    /**
     * Results that are not RESULT_OK are dropped. Camera codes carry the photo Uri inside a nested
     * bundle; album codes hand the whole intent to doTiny. Each lambda hides that slot's
     * placeholder only after the upload succeeds.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK) {
            return
        }

        when (requestCode) {
            REQUEST_DRIVERINGLICENCE_FRONT_CAMERA -> {
                val bundle1 = data?.getBundleExtra(RouterConstant.BUNDLE_CAMERA_URI)
                val imageUri = bundle1?.getParcelable<Uri>(RouterConstant.CAMERA_URI)
                doTinyPhote(imageUri, drivingLicenceFrontImage, requestCode, uploadSuccess = {
                    add3.visibility = View.GONE
                })
            }
            REQUEST_DRIVERINGLICENCE_BACK_CAMERA -> {
                val bundle1 = data?.getBundleExtra(RouterConstant.BUNDLE_CAMERA_URI)
                val imageUri = bundle1?.getParcelable<Uri>(RouterConstant.CAMERA_URI)
                doTinyPhote(imageUri, drivingLicenceBackImage, requestCode, uploadSuccess = {
                    add4.visibility = View.GONE
                })
            }
            REQUEST_WORK_LICENCE_CAMERA -> {
                val bundle1 = data?.getBundleExtra(RouterConstant.BUNDLE_CAMERA_URI)
                val imageUri = bundle1?.getParcelable<Uri>(RouterConstant.CAMERA_URI)
                doTinyPhote(imageUri, workLicenceBackImage, requestCode, uploadSuccess = {
                    workLicenceTV.visibility = View.GONE
                })
            }
            REQUEST_DRIVERINGLICENCE_FRONT_ALBUM -> {
                doTiny(data,drivingLicenceFrontImage,requestCode, uploadSuccess = {
                    add3.visibility = View.GONE
                })
            }
            REQUEST_DRIVERINGLICENCE_BACK_ALBUM -> {
                doTiny(data, drivingLicenceBackImage, requestCode, uploadSuccess = {
                    add4.visibility = View.GONE
                })
            }
            REQUEST_WORK_LICENCE_ALBUM -> {
                doTiny(data, workLicenceBackImage, requestCode, uploadSuccess = {
                    workLicenceTV.visibility = View.GONE
                })
            }
        }
    }

    /**
     * Reads the album picker's result and uses only the first chosen item. Compression runs
     * asynchronously; if no output file is produced, nothing is uploaded and no message is shown.
     */
    fun doTiny(data: Intent?,img: ImageView,requestCode: Int, uploadSuccess: () -> Unit) {
        if (data == null) {
            return
        }
        val mSelected = Matisse.obtainResult(data)
        LogUtils.e(TAG, mSelected)
        Tiny.getInstance().source(mSelected[0]).asFile().compress { isSuccess, bitmap, outfile, t ->
            LogUtils.e(TAG, outfile)
            if (outfile != null) {
                doUpload(outfile, requestCode, img, uploadSuccess)
            }
        }
    }

    /**
     * Camera path: compresses the photo at the given Uri and uploads the output file; a null Uri
     * ends the call silently.
     */
    fun doTinyPhote(uri: Uri?, img: ImageView, requestCode: Int, uploadSuccess: () -> Unit) {
        if (uri == null) {
            return
        }
        Tiny.getInstance().source(uri).asFile().compress { isSuccess, bitmap, outfile, t ->
            LogUtils.e(TAG, outfile)
            if (outfile != null) {
                doUpload(outfile, requestCode, img, uploadSuccess)
            }
        }
    }

    /**
     * Same as the Uri version, but takes the first photo path from an EasyPhotos result list in
     * the intent.
     */
    fun doTinyPhote(data: Intent?, img: ImageView, requestCode: Int, uploadSuccess: () -> Unit) {
        if (data == null) {
            return
        }
        val resultPhotos: ArrayList<Photo> =
                data.getParcelableArrayListExtra(EasyPhotos.RESULT_PHOTOS)!!
        val uri = resultPhotos[0].path
        Tiny.getInstance().source(uri).asFile().compress { isSuccess, bitmap, outfile, t ->
            LogUtils.e(TAG, outfile)
            if (outfile != null) {
                doUpload(outfile, requestCode, img, uploadSuccess)
            }
        }
    }

    /**
     * Sends the compressed file as a single multipart form part named "file". On success it shows
     * the server image in img, runs uploadSuccess, and records the path under the slot's photomap
     * key chosen by requestCode.
     */
    fun doUpload(str: String, requestCode: Int, img: ImageView, uploadSuccess: () -> Unit) {
        val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
        //创建文件
        val file = File(str)
        val imageBody = RequestBody.create("multipart/form-data".toMediaTypeOrNull(), file)
        builder.addFormDataPart("file", file.name, imageBody)
        // Only the first (and only) part is passed on, since Biz.upload takes a single part rather
        // than the whole body.
        val parts = builder.build().part(0)
        Biz.upload(parts,this, object : KhaosResponseSubscriber<FileModel>() {
            // Points the subscriber's base activity at this screen; assignments to it are ignored.
            override var baseActivity: BaseActivity?
                get() = this@AuthActivity2
                set(value) {}

            override fun onResultData(t: FileModel?) {
                val filePath = t?.filePath
                LogUtils.e(TAG, "filePath:$filePath")
                load(this@AuthActivity2, filePath!!, img)
                uploadSuccess()
                when (requestCode) {

                    // A licence upload starts OCR with the other page from photomap. For example,
                    // a front upload first gives doLicenseOcr(safeStr(missing back), frontPath); a
                    // later back upload gives doLicenseOcr(backPath, frontPath). Cached pages are
                    // not read here.
                    REQUEST_DRIVERINGLICENCE_FRONT_CAMERA -> {
                        photomap["driverLicenseFirstPage"] = filePath
                        doLicenseOcr(safeStr(photomap["driverLicenseSecondPage"]), filePath)
                    }

                    REQUEST_DRIVERINGLICENCE_BACK_CAMERA -> {
                        photomap["driverLicenseSecondPage"] = filePath
                        doLicenseOcr(filePath, safeStr(photomap["driverLicenseFirstPage"]))
                    }

                    // Work-licence uploads only record the path; they start no OCR.
                    REQUEST_WORK_LICENCE_CAMERA -> {
                        photomap["workLicenseFirstPage"] = filePath
                        workLicenseFirstPage = filePath
                    }

                    REQUEST_DRIVERINGLICENCE_FRONT_ALBUM  -> {
                        photomap["driverLicenseFirstPage"] = filePath
                        doLicenseOcr(safeStr(photomap["driverLicenseSecondPage"]), filePath)
                    }

                    REQUEST_WORK_LICENCE_ALBUM -> {
                        photomap["workLicenseFirstPage"] = filePath
                        workLicenseFirstPage = filePath
                    }

                    REQUEST_DRIVERINGLICENCE_BACK_ALBUM -> {
                        photomap["driverLicenseSecondPage"] = filePath
                        doLicenseOcr(filePath, safeStr(photomap["driverLicenseFirstPage"]))
                    }
                }

            }

            // The slot keeps its previous image and photomap entry, so the driver can pick again.
            override fun onError(e: Throwable) {
                super.onError(e)
                ToastUtils.showLong("上传图片失败,请重新上传")
            }

        })
    }

    /**
     * A licence page can come from this session (photomap) or from the cache; if a page is missing
     * from both, a toast is shown and the submit stops. When a page comes only from the cache, the
     * cached car type, dates and department replace the OCR values. Example: a new back upload
     * with a cached front still takes the front fallback branch, so those fields end up from the
     * cache.
     */
    fun doUpdateDriverInfo() {
        if(workLicenseFirstPage.equals("-1")){
            workLicenseFirstPage = ""
        }
        var driverLicenseFirstPage = photomap["driverLicenseFirstPage"]
        var driverLicenseSecondPage = photomap["driverLicenseSecondPage"]
        if(TextUtils.isEmpty(driverLicenseFirstPage)&&TextUtils.isEmpty(driverInfoModel?.driverLicenseFirstPage)){
            ToastUtils.showLong("请上传驾驶证正面！")
            return
        }
        if(TextUtils.isEmpty(driverLicenseFirstPage)&&!TextUtils.isEmpty(driverInfoModel?.driverLicenseFirstPage)){
            driverLicenseFirstPage = driverInfoModel?.driverLicenseFirstPage
            driverCarType = driverInfoModel?.driverCarType
            driverLicenseEnd = driverInfoModel?.driverLicenseEnd
            driverLicenseNo = driverLicenseNo
            driverLicenseStart = driverInfoModel?.driverLicenseStart
            driverRecordCode = driverRecordCode
            driverLicenseDepartment = driverInfoModel?.driverLicenseDepartment
        }
        if(TextUtils.isEmpty(driverLicenseSecondPage)&&TextUtils.isEmpty(driverInfoModel?.driverLicenseSecondPage)){
            ToastUtils.showLong("请上传驾驶证反面！")
            return
        }
        if(TextUtils.isEmpty(driverLicenseSecondPage)&&!TextUtils.isEmpty(driverInfoModel?.driverLicenseSecondPage)){
            driverLicenseSecondPage = driverInfoModel?.driverLicenseSecondPage
            driverCarType = driverInfoModel?.driverCarType
            driverLicenseEnd = driverInfoModel?.driverLicenseEnd
            driverLicenseNo = driverLicenseNo
            driverLicenseStart = driverInfoModel?.driverLicenseStart
            driverRecordCode = driverRecordCode
            driverLicenseDepartment = driverInfoModel?.driverLicenseDepartment
        }
        // An existing cached param model is updated in place with only the licence fields and
        // qualification. Otherwise a new one is built from the cached driver info, and its
        // positional arguments must stay in the constructor's order.
        if (driverInfoParamModel != null) {
            driverInfoParamModel?.driverCarType = driverCarType
            driverInfoParamModel?.driverLicenseEnd = driverLicenseEnd
            driverInfoParamModel?.driverLicenseFirstPage = driverLicenseFirstPage
            driverInfoParamModel?.driverLicenseNo = driverLicenseNo
            driverInfoParamModel?.driverLicenseSecondPage = driverLicenseSecondPage
            driverInfoParamModel?.driverLicenseStart = driverLicenseStart
            driverInfoParamModel?.driverRecordCode = driverRecordCode
            driverInfoParamModel?.driverLicenseDepartment = driverLicenseDepartment
            driverInfoParamModel?.qualification = workLicenseFirstPage
        } else {
            driverInfoParamModel = DriverInfoParamModel(
                    driverInfoModel?.cardFirstPage,
                    driverInfoModel?.cardNo,
                    driverInfoModel?.cardSecondPage,
                    driverInfoModel?.cars,
                    driverCarType,
                    driverInfoModel?.driverId,
                    driverInfoModel?.driverLicenseDepartment,
                    driverLicenseEnd,
                    driverLicenseFirstPage,
                    driverLicenseNo,
                    driverLicenseSecondPage,
                    driverLicenseStart,
                    driverInfoModel?.mobile,
                    driverInfoModel?.name,
                    workLicenseFirstPage,
                    driverInfoModel?.qualificationNo,
                    driverRecordCode,
                    driverInfoModel?.bankAccountName,
                    driverInfoModel?.bankCardNo,
                    driverInfoModel?.bankCardPage,
                    driverInfoModel?.bankName,
                    driverInfoModel?.cardStart,
                    driverInfoModel?.cardEnd
            )
        }
        // Makes sure one car is marked default: if no car has hasDefault == 1, the first car is
        // set to 1 before sending.
        var hasDefault = false
        driverInfoParamModel?.cars!!.forEach { it ->
            if(it !=null&&it.hasDefault==1){
                hasDefault = true
            }

        }
        if(!hasDefault){
            driverInfoParamModel?.cars!![0]?.hasDefault = 1
        }
        // On success the returned model replaces the cached driverInfoModel, and refresh events go
        // to GoodsFragment and MineFragment. After that, a null result stops here.
        Biz.updateDriverInfoV3(driverInfoParamModel, this, object : KhaosResponseSubscriber<DriverInfoModel>() {
            override var baseActivity: BaseActivity?
                get() = this@AuthActivity2
                set(value) {}

            override fun onResultData(t: DriverInfoModel?) {
                driverInfoParamModel = driverInfoParamModel
                driverInfoModel = t
                bus.post(EventMessage(this@AuthActivity2::class.java.simpleName, "GoodsFragment", "refresh"))
                bus.post(EventMessage(this@AuthActivity2::class.java.simpleName, "MineFragment", "refresh"))
                if(t!=null){
                    // In edit mode only a launch from AuthDetailActivity closes the screen; any
                    // other source leaves it open after saving.
                    if (editable) {
                        if (TextUtils.equals("AuthDetailActivity", from)) {
                            bus.post(EventMessage(this@AuthActivity2::class.java.simpleName, "AuthDetailActivity", "refresh"))
                            finish()
                            return
                        }

                    } else {
                        // 没有认证成功，那么进行下一步
                        if (!t.stepOne || !t.stepTwo || !t.stepThree) {
                            if(TextUtils.equals(from, "AuthDetailActivity")){

                                bus.post(EventMessage(this@AuthActivity2::class.java.simpleName, "AuthDetailActivity", "refresh"))
                                finish()
                            }else {
                                val bundle = Bundle()
                                bundle.putString(RouterConstant.FROM, this@AuthActivity2::class.java.simpleName)
                                bundle.putString(RouterConstant.PREFROM, preFrom)
                                routers.toAuthActivity3(this@AuthActivity2, bundle)
                                finish()
                            }
                        } else if (t.auditSource == 0) {
                            val bundle = Bundle()
                            bundle.putString(RouterConstant.FROM, this@AuthActivity2::class.java.simpleName)
                            bundle.putString(RouterConstant.PREFROM, preFrom)
                            routers.toAuthActivity3(this@AuthActivity2, bundle)
                            finish()
                        } else {
                            approveResult()

                        }
                    }
                }
            }

            // The shown parameter model keeps its changes, so a new tap on submit sends it again.
            override fun onError(e: Throwable) {
                super.onError(e)
                ToastUtils.showShort("上传失败，请重新上传")
            }
        })
    }

    /**
     * Picks the closing step from preFrom. The two award screens get awardDialog. CardsBuyActivity
     * gets refresh events and a finish. Any other value gets an AuthDialog whose back action opens
     * GoodsFragment after finishing, and whose close action also refreshes AuthDetailActivity when
     * that is where the flow started.
     */
    fun approveResult() {
        if (TextUtils.equals(preFrom, "AwardRecordListActivity")) {
            awardDialog.show()
        } else if (TextUtils.equals(preFrom, "AwardWebActivity")) {
            awardDialog.show()
        } else if (TextUtils.equals(preFrom, "CardsBuyActivity")) {
            bus.post(EventMessage(this::class.java.simpleName, "GoodsFragment", "refresh"))
            bus.post(EventMessage(this::class.java.simpleName, "MineFragment", "refresh"))
            finish()
        } else {
            val authDialog = AuthDialog(this)
            authDialog.setOnBackListener {
                authDialog.dismiss()
                bus.post(EventMessage(this::class.java.simpleName, "MineFragment", "refresh"))
                bus.post(EventMessage(this::class.java.simpleName, "GoodsFragment", "refresh"))
                finish()
                routers.toGoodsFragment(this)
            }
            authDialog.setOnCloseListener {
                authDialog.dismiss()
                bus.post(EventMessage(this::class.java.simpleName, "GoodsFragment", "refresh"))
                bus.post(EventMessage(this::class.java.simpleName, "MineFragment", "refresh"))
                if(TextUtils.equals(from, "AuthDetailActivity")){
                    bus.post(EventMessage(this::class.java.simpleName, "AuthDetailActivity", "refresh"))
                }
                finish()
            }
            authDialog.show()
        }
    }



    /**
     * Parameters are back page then front page, passed in that order to LincenseOcrRequest. Either
     * may be empty when only one page is known.
     */
    fun doLicenseOcr(second: String?, first: String?) {
        val lincenseOcrRequest = LincenseOcrRequest(second, first)
        Biz.licenseOcr(lincenseOcrRequest, this, object : KhaosResponseSubscriber<LincenseOcrResponse>() {
            override var baseActivity: BaseActivity?
                get() = this@AuthActivity2
                set(value) {}

            // Overwrites the name, file number, licence number and validity fields with the
            // recognised values. Car type and issuing department are not changed here. Each date
            // gets the time suffix " 00:00:00", so a beginDate of D becomes "D 00:00:00".
            override fun onResultData(t: LincenseOcrResponse?) {
                driverOcrName = t?.name
                driverRecordCode = t?.fileNumber
                driverLicenseNo = t?.idcard
                driverLicenseStart = "${t?.beginDate} 00:00:00"
                driverLicenseEnd = t?.endDate
                // The end date is compared ignoring case; the long-term marker is replaced by a
                // fixed far-future timestamp, and any other value just gets the time suffix.
                if (driverLicenseEnd.equals("长期", false)) {
                    driverLicenseEnd = "2099-12-31 00:00:00"
                } else {
                    driverLicenseEnd = "${t?.endDate} 00:00:00"
                }

            }

            // The licence fields keep their previous values, so a submit after a failed OCR sends
            // whatever was known before.
            override fun onError(e: Throwable) {
                super.onError(e)
                ToastUtils.showShort("识别驾驶证失败")
            }
        })
    }
}
