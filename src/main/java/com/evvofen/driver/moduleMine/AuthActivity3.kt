/*
 * Lets a driver supply an identity card (both sides), name, ID number and an optional bank card,
 * then submits them with the rest of the cached driver profile. Each photo goes from a camera or
 * album result through Tiny compression to doUpload, which stores the returned server path in
 * photomap and starts ID card or bank card OCR to prefill the form fields. doUpdateDriverInfo
 * merges the form, photomap, the OCR validity dates and the cached driverInfoModel into the shared
 * driverInfoParamModel and sends it. Its response replaces the cache, posts refresh events and may
 * open approveResult, whose dialogs depend on the from and preFrom extras read in getData.
 */
package com.evvofen.driver.moduleMine

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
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
import com.evvofen.driver.moduleMine.model.BackCardModel
import com.evvofen.driver.moduleMine.model.BackCardRes
import com.evvofen.driver.moduleMine.model.DriverInfoModel
import com.evvofen.driver.moduleMine.model.DriverInfoParamModel
import com.evvofen.driver.moduleMine.model.IDCordOcrModel
import com.evvofen.driver.moduleMine.model.VehicleOcrRequest
import com.evvofen.driver.moduleOrder.model.FileModel
import com.evvofen.driver.routers.RouterConstant
import com.evvofen.driver.routers.routers
import com.evvofen.driver.utils.alertPhotoV2
import com.evvofen.driver.utils.safeStr
import com.evvofen.driver.widget.AuthDialog
import com.evvofen.driver.widget.CommonDialog
import com.huantansheng.easyphotos.models.album.entity.Photo
import com.zhihu.matisse.Matisse
import com.zxy.tiny.Tiny
import com.zxy.tiny.callback.FileWithBitmapCallback
import java.io.File
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import com.evvofen.commonlibrary.base.BaseActivity

/**
 * Every lateinit view below is bound in initView, so initData, the click handlers and the network
 * callbacks all rely on initView having run first.
 */
class AuthActivity3 : KhaosBaseActivity() {

    /**
     * Server paths of photos uploaded on this screen, keyed "cardFirstPage", "cardSecondPage" and
     * "bankCardUrl"; doUpdateDriverInfo prefers these over the matching pages of the cached
     * driverInfoModel.
     */
    val photomap: MutableMap<String, String> = mutableMapOf()
    /**
     * Filled by ID card OCR and overwritten from the ID field on submit, so a manual edit after
     * OCR wins.
     */
    var cardNo: String? = ""
    var personName: String? = ""
    var bankAccountName: String = ""
    var bankCardNo: String = ""
    var bankCardPage: String = ""
    var bankName: String = ""

    lateinit var et_bank_title: EditText
    lateinit var et_bank_card_username: EditText
    lateinit var et_bank_card_num: EditText
    lateinit var name:EditText
    lateinit var id:EditText
    lateinit var idCradFrontImage:ImageView
    lateinit var idCardBackImage:ImageView
    lateinit var idBankCardImage:ImageView
    lateinit var idCardFrontfl:FrameLayout
    lateinit var idCradBackfl:FrameLayout
    lateinit var bankCardfl:FrameLayout
    lateinit var add1:View
    lateinit var add2:View
    lateinit var add3:View

    lateinit var btnPost:Button
    lateinit var warnRl:RelativeLayout
    lateinit var warnLl:LinearLayout

    var imageDialog: CommonDialog? = null

    /**
     * Built by recIDCard with " 00:00:00" appended to the OCR date; left empty when OCR gave no
     * date, in which case submit falls back to the cached cardStart or cardEnd.
     */
    var idCardStartDate: String = ""
    var idCardEndDate: String = ""
    /**
     * Read from the launch bundle; when true a successful submit only finishes the screen (if
     * opened from AuthDetailActivity) instead of checking completion and showing approveResult.
     */
    var editable: Boolean = false
    var from: String? = null
    var preFrom: String? = null
    /**
     * Built lazily so it is only created when approveResult reaches the award branch; the first
     * listener refreshes the goods and mine screens and closes this activity, the second only
     * dismisses.
     */
    val awardDialog: CommonDialog by lazy {
        CommonDialog(
            this, "您已完成认证，前往钱包提现！", null,
            View.OnClickListener {
                awardDialog.dismiss()
                bus.post(EventMessage(this::class.java.simpleName, "GoodsFragment", "refresh"))
                bus.post(EventMessage(this::class.java.simpleName, "MineFragment", "refresh"))
                finish()
            },
            View.OnClickListener {
                awardDialog.dismiss()
            }, resources.getString(R.string.to_go_now), null, 1
        )
    }

    override fun initView() {
        et_bank_title = findViewById(R.id.et_bank_title)
        et_bank_card_username = findViewById(R.id.et_bank_card_username)
        et_bank_card_num = findViewById(R.id.et_bank_card_num)
        imageDialog= CommonDialog(
            this, resources.getString(R.string.upload_image_error_msg), null,
            null,
            null, "重新上传", "不改了"
        )
        idCardFrontfl = findViewById(R.id.fl_idcard_front)
        idCradFrontImage = findViewById(R.id.iv_idcard_front)
        add1 = findViewById(R.id.iv_add1)
        // Each of the three frames opens the same photo chooser with its own camera and album
        // request codes, and onActivityResult uses those codes to know which image view and which
        // photomap key the result belongs to.
        idCardFrontfl.OnClick {
            alertPhotoV2(this,1, REQUEST_IDCARD_FRONT_CAMERA,
                REQUEST_IDCARD_FRONT_ALBUM,1 )

        }

        idCradBackfl = findViewById(R.id.fl_idcard_back)
        idCardBackImage = findViewById(R.id.iv_idcard_back)
        add2 = findViewById(R.id.iv_add2)
        idCradBackfl.OnClick {
            alertPhotoV2(this,1, REQUEST_IDCARD_BACK_CAMERA,
                REQUEST_IDCARD_BACK_ALBUM,1 )

        }

        bankCardfl = findViewById(R.id.fl_bankcard_front)
        idBankCardImage = findViewById(R.id.iv_bankcard_front)
        add3 = findViewById(R.id.iv_add3)
        bankCardfl.OnClick {
            alertPhotoV2(this,1,REQUEST_BANK_CARD_CAMERA,
                REQUEST_BANK_CARD_ALBUM,1)

        }

        name = findViewById(R.id.et_name)
        id = findViewById(R.id.et_id)
        btnPost = findViewById(R.id.btn_post)
        // Submitting does not wait for pending uploads or OCR; it reads whatever the fields and
        // photomap hold at tap time.
        btnPost.OnClick {
            doUpdateDriverInfo()
        }
        warnRl = findViewById(R.id.rl_warn)
        warnLl = findViewById(R.id.warn_ll)

    }

    override fun getData() {
        // A missing bundle leaves from and preFrom null and editable false, which later sends
        // approveResult to its default AuthDialog branch.
        val bundle = intent.getBundleExtra(RouterConstant.BUNDLE_ACTIVITY3)
        from = bundle?.getString(RouterConstant.FROM)
        preFrom = bundle?.getString(RouterConstant.PREFROM)
        editable = bundle?.getBoolean(RouterConstant.EDITABLE) ?: false
        LogUtils.e(TAG, "from:" + from)
        LogUtils.e(TAG, "preFrom:" + preFrom)

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_auth3
    }

    override fun initTitle() {
        left.visibility = View.VISIBLE
        txtTitle.text = resources.getString(R.string.desc_id_info)
        rightTxt.visibility = View.GONE
        rightImg.visibility = View.GONE
    }

    /**
     * Prefills the form from the cached profile. Bank name, holder and number are only filled when
     * a bank card photo exists, so bank text without a photo is not shown. Each rejection remark
     * is inflated as its own TextView inside warnLl; with no remarks the warning block is hidden.
     */
    override fun initData() {
        val info = driverInfoModel
        if(info != null){
            name.setText(info.name)
            id.setText(info.cardNo)
            if(!TextUtils.isEmpty(info.cardFirstPage)){
                load(this, info.cardFirstPage!!, idCradFrontImage)
                add1.visibility = View.GONE
            }
           if(!TextUtils.isEmpty(info.cardSecondPage)){
               load(this, info.cardSecondPage!!, idCardBackImage)
               add2.visibility = View.GONE
           }
            if(!TextUtils.isEmpty(info.bankCardPage)){
                load(this, info.bankCardPage!!, idBankCardImage)
                add3.visibility = View.GONE
                et_bank_title.setText(info.bankName)
                et_bank_card_username.setText(info.bankAccountName)
                et_bank_card_num.setText(info.bankCardNo)

            }

            //失败原因
            val map = info.approveRemarkOperationDTO?.approveIdRemarks
            if(map != null && map.size > 0){
                warnRl.visibility = View.VISIBLE
                map.forEach {
                    val textView = LayoutInflater.from(this).inflate(R.layout.warning_text,null) as TextView
                    textView.text = it.name
                    warnLl.addView(textView)
                }
            }else{
                warnRl.visibility = View.GONE
            }




        }
    }

    companion object {

        val REQUEST_IDCARD_FRONT_CAMERA = 1001
        val REQUEST_IDCARD_FRONT_ALBUM = 1002

        val REQUEST_IDCARD_BACK_CAMERA = 103
        val REQUEST_IDCARD_BACK_ALBUM = 1004

        val REQUEST_BANK_CARD_CAMERA = 1005
        val REQUEST_BANK_CARD_ALBUM = 1006

    }

    /**
     * Any result other than RESULT_OK is ignored. Camera results carry the photo Uri inside a
     * nested bundle and go to the Uri overload of doTinyPhote; album results go to doTiny, which
     * reads them in Matisse's format. The callback passed along hides the matching plus icon only
     * after the upload succeeds.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != RESULT_OK) {
            return
        }
        if(requestCode == REQUEST_IDCARD_FRONT_CAMERA){
            val bun = data?.getBundleExtra(RouterConstant.BUNDLE_CAMERA_URI)
            val uri = bun?.getParcelable<Uri>(RouterConstant.CAMERA_URI)
            doTinyPhote(uri, idCradFrontImage, requestCode){
                add1.visibility = View.GONE
            }
        } else if(requestCode == REQUEST_BANK_CARD_CAMERA){
            val bun = data?.getBundleExtra(RouterConstant.BUNDLE_CAMERA_URI)
            val uri = bun?.getParcelable<Uri>(RouterConstant.CAMERA_URI)
            doTinyPhote(uri, idBankCardImage, requestCode){
                add3.visibility = View.GONE
            }
        }
        else if (requestCode == REQUEST_IDCARD_FRONT_ALBUM){
            doTiny(data, idCradFrontImage, requestCode){
                add1.visibility = View.GONE
            }
        }
        else if (requestCode == REQUEST_IDCARD_BACK_ALBUM){
            doTiny(data, idCardBackImage, requestCode){
                add2.visibility = View.GONE
            }
        } else if (requestCode == REQUEST_BANK_CARD_ALBUM){
            doTiny(data, idBankCardImage, requestCode){
                add3.visibility = View.GONE
            }
        }else if(requestCode == REQUEST_IDCARD_BACK_CAMERA){
            val bun = data?.getBundleExtra(RouterConstant.BUNDLE_CAMERA_URI)
            val uri = bun?.getParcelable<Uri>(RouterConstant.CAMERA_URI)
            doTinyPhote(uri, idCardBackImage, requestCode){
                add2.visibility = View.GONE
            }
        }
    }

    /**
     * Returns without doing anything when the camera result holds no Uri. Tiny compresses the
     * image to a file off the caller's flow; only a non-null output path is uploaded, so a failed
     * compression ends silently apart from the log line.
     */
    fun doTinyPhote(uri:Uri?, img:ImageView, requestCode:Int, uploadSuccess:() -> Unit){
        uri?: return
        Tiny.getInstance().source(uri).asFile().compress(object : FileWithBitmapCallback {
            override fun callback(isSuccess: Boolean, bitmap: Bitmap?, outfile: String?, t: Throwable?) {
                LogUtils.e(TAG, outfile)
                outfile?.let { doUpload(it, requestCode, img, uploadSuccess) }

            }

        })
    }

    /**
     * Reads the first photo of an EasyPhotos result list; the list must be present and non-empty,
     * as the code asserts it and indexes element zero.
     */
    fun doTinyPhote(data: Intent?, img:ImageView, requestCode:Int, uploadSuccess:() -> Unit) {
        data?: return
        val resultPhotos =
            data.getParcelableArrayListExtra<Photo>("keyOfEasyPhotosResult")!!
        val path = resultPhotos[0].path
        Tiny.getInstance().source(path).asFile()
            .compress(object : FileWithBitmapCallback {
                override fun callback(isSuccess: Boolean, bitmap: Bitmap?, outfile: String?, t: Throwable?) {
                    LogUtils.e(TAG, outfile)
                    outfile?.let { doUpload(it, requestCode, img, uploadSuccess) }
                }

            })
    }

    /**
     * Only the first selected image is used; an empty selection list would fail at the index.
     */
    fun doTiny(data: Intent?, img:ImageView, requestCode:Int, uploadSuccess:() -> Unit) {
        data ?: return
        val uriList = Matisse.obtainResult(data)
        LogUtils.e(TAG, uriList)
        Tiny.getInstance().source(uriList[0]).asFile()
            .compress(object : FileWithBitmapCallback {
                override fun callback(isSuccess: Boolean, bitmap: Bitmap?, outfile: String?, t: Throwable?) {
                    LogUtils.e(TAG, outfile)
                    outfile?.let { doUpload(it, requestCode, img, uploadSuccess) }
                }

            })

    }

    /**
     * Sends the compressed file as a single multipart form part named "file" and passes just that
     * part to Biz.upload.
     */
    fun doUpload(str: String, requestCode:Int, img:ImageView ,uploadSuccess:() -> Unit) {
        val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
        //构建请求体
        val file = File(str)
        val builder_mutable_map = builder.addFormDataPart("file", file.name,
            file.asRequestBody("multipart/form-data".toMediaTypeOrNull()))
        val build = builder_mutable_map.build()
        Biz.upload(build.part(0), this@AuthActivity3,
            object : KhaosResponseSubscriber<FileModel>() {
                // The subscriber's activity is pinned to this screen; assigning it has no effect.
                override var baseActivity: BaseActivity?
                    get() = this@AuthActivity3
                    set(value) {}

                // The returned path is asserted non-null before loading it into the image view.
                // The request code then picks the photomap key and the OCR call; for an ID card
                // side, OCR is sent with the path of the other side if one was already uploaded
                // here. Example: uploading the back first calls recIDCard with the back path and
                // the safeStr of the missing front entry, then uploading the front resends both
                // paths.
                override fun onResultData(t: FileModel?) {
                    val filePath = t?.filePath
                    LogUtils.e(TAG, "filePath:" + filePath)
                    load(this@AuthActivity3,filePath!!,img)
                    uploadSuccess()
                    if(requestCode == REQUEST_IDCARD_FRONT_CAMERA){
                        photomap.put("cardFirstPage",filePath)
                        recIDCard(safeStr(photomap["cardSecondPage"]),filePath)
                    }else if(requestCode == REQUEST_IDCARD_BACK_CAMERA){
                        photomap.put("cardSecondPage",filePath)
                        recIDCard(filePath,safeStr(photomap["cardFirstPage"]))
                    } else if(requestCode == REQUEST_BANK_CARD_CAMERA){
                        photomap.put("bankCardUrl",filePath)
                        bankCardOcr(filePath)
                    }
                    else if(requestCode == REQUEST_IDCARD_FRONT_ALBUM){
                        photomap.put("cardFirstPage",filePath)
                        recIDCard(safeStr(photomap["cardSecondPage"]),filePath)
                    }else if(requestCode == REQUEST_IDCARD_BACK_ALBUM){
                        photomap.put("cardSecondPage",filePath)
                        recIDCard(filePath,safeStr(photomap["cardFirstPage"]))
                    } else if(requestCode == REQUEST_BANK_CARD_ALBUM){
                        photomap.put("bankCardUrl",filePath)
                        bankCardOcr(filePath)

                    }

                }

                // A failed upload leaves photomap and the plus icon unchanged, so the user can
                // simply pick the photo again.
                override fun onError(e: Throwable) {
                    super.onError(e)
                    ToastUtils.showLong("上传图片失败,请重新上传")
                }
            })
    }


    /**
     * The back side path is passed first and the front side second into VehicleOcrRequest.
     */
    fun recIDCard(second:String?, first: String?) {
        val lincenseOcrRequest = VehicleOcrRequest(second, first)
        Biz.idCardOcr(lincenseOcrRequest, this, object : KhaosResponseSubscriber<IDCordOcrModel>() {
            override var baseActivity: BaseActivity?
                get() = this@AuthActivity3
                set(value) {}

            // Overwrites the name and ID fields even if the user has typed in them. A validTo of
            // "长期" becomes a fixed far-future timestamp; any other non-empty value gets "
            // 00:00:00" appended, and an empty one leaves the end date empty.
            override fun onResultData(t: IDCordOcrModel?) {
                personName = t?.name
                cardNo = t?.idcard
                name.setText(personName)
                id.setText(cardNo)
                idCardStartDate = if (TextUtils.isEmpty(t?.validFrom)) "" else t?.validFrom + " 00:00:00"
                idCardEndDate =
                    if (t?.validTo == "长期") "2099-12-31 00:00:00"
                    else if (TextUtils.isEmpty(t?.validTo)) "" else t?.validTo + " 00:00:00"

            }

            // OCR failures keep the fields as they were; the user can still type them by hand.
            override fun onError(e: Throwable) {
                super.onError(e)
            }

        })
    }


    /**
     * The bank card path travels in the request's faceData field.
     */
    fun bankCardOcr(bankUrl:String) {
        val lincenseOcrRequest = BackCardRes()
        lincenseOcrRequest.faceData = bankUrl
        Biz.bankCardOcr(lincenseOcrRequest, this, object : KhaosResponseSubscriber<BackCardModel>() {
            override var baseActivity: BaseActivity?
                get() = this@AuthActivity3
                set(value) {}

            // The account holder is copied from the name field rather than from OCR, so it
            // reflects whatever name is shown at that moment.
            override fun onResultData(t: BackCardModel?) {
                et_bank_title.setText(t?.bankname)
                et_bank_card_username.setText(name.text.toString())
                et_bank_card_num.setText(t?.acc_no)
            }

            override fun onError(e: Throwable) {
                super.onError(e)
            }

        })
    }

    /**
     * 修改司机个人信息
     */
    fun doUpdateDriverInfo() {
        // Name and ID are required; both bank fields may be blank, since the bank card is
        // optional.
        personName = name.text.toString()
        cardNo = id.text.toString()
        bankName = et_bank_title.text.toString()
        bankCardNo = et_bank_card_num.text.toString()

        if (TextUtils.isEmpty(personName)) {
            ToastUtils.showLong("请输入姓名！")
            return
        }
        if (TextUtils.isEmpty(cardNo)) {
            ToastUtils.showLong("请输入身份证号！")
            return
        }
        // A side uploaded on this screen wins; otherwise the cached page is used, and only when
        // neither exists does the method stop with a prompt. Example: front only in the cache and
        // back only in photomap passes with both paths set.
        var cardFirstPage: String? = photomap["cardFirstPage"]
        var cardSecondPage: String? = photomap["cardSecondPage"]
        if (TextUtils.isEmpty(cardFirstPage)) {
            if (TextUtils.isEmpty(driverInfoModel?.cardFirstPage)) {
                ToastUtils.showLong("请上传身份证主页！")
                return
            }
        }
        if (TextUtils.isEmpty(cardFirstPage)) {
            if (!TextUtils.isEmpty(driverInfoModel?.cardFirstPage)) {
                cardFirstPage = driverInfoModel?.cardFirstPage
            }
        }

        if (TextUtils.isEmpty(cardSecondPage)) {
            if (TextUtils.isEmpty(driverInfoModel?.cardSecondPage)) {
                ToastUtils.showLong("请上传身份证副页！")
                return
            }
        }
        if (TextUtils.isEmpty(cardSecondPage)) {
            if (!TextUtils.isEmpty(driverInfoModel?.cardSecondPage)) {
                cardSecondPage = driverInfoModel?.cardSecondPage
            }
        }

        //银行卡选填，填写了银行信息时必须上传银行卡
        val bankUrl = safeStr(photomap["bankCardUrl"]).ifEmpty { safeStr(driverInfoModel?.bankCardPage) }
        // A bank photo is demanded only when a bank name or card number was entered; with both
        // blank, bankUrl may stay empty and is still sent.
        if(!(TextUtils.isEmpty(bankName) && TextUtils.isEmpty(bankCardNo))){
            if (TextUtils.isEmpty(bankUrl)) {
                ToastUtils.showLong("请上传银行卡！")
                return
            }
        }

        // An existing cached parameter model is updated in place, keeping its other fields such as
        // cars; otherwise a new one is built from the cached profile plus the form values, with
        // personName used both as name and as bank account holder.
        if(driverInfoParamModel != null){
            driverInfoParamModel?.cardFirstPage = cardFirstPage
            driverInfoParamModel?.cardNo = cardNo
            driverInfoParamModel?.cardSecondPage = cardSecondPage
            driverInfoParamModel?.name = personName
            driverInfoParamModel?.qualification = driverInfoModel?.qualification
            driverInfoParamModel?.qualificationNo = driverInfoModel?.qualificationNo
            driverInfoParamModel?.bankName = bankName
            driverInfoParamModel?.bankCardPage = bankUrl
            driverInfoParamModel?.bankCardNo = bankCardNo
            driverInfoParamModel?.bankAccountName = personName.toString()
            // OCR dates from this screen take precedence; empty strings fall back to the cached
            // profile's dates.
            driverInfoParamModel?.cardStart = idCardStartDate.ifEmpty { driverInfoModel?.cardStart }
            driverInfoParamModel?.cardEnd = idCardEndDate.ifEmpty { driverInfoModel?.cardEnd }
        } else {
            driverInfoParamModel = DriverInfoParamModel(cardFirstPage, cardNo, cardSecondPage,
                driverInfoModel?.cars, driverInfoModel?.driverCarType, driverInfoModel?.driverId,
                driverInfoModel?.driverLicenseDepartment, driverInfoModel?.driverLicenseEnd,
                driverInfoModel?.driverLicenseFirstPage, driverInfoModel?.driverLicenseNo,
                driverInfoModel?.driverLicenseSecondPage, driverInfoModel?.driverLicenseStart,
                driverInfoModel?.mobile, personName, driverInfoModel?.qualification,
                driverInfoModel?.qualificationNo, driverInfoModel?.driverRecordCode,
                personName, bankCardNo, bankUrl, bankName,
                idCardStartDate.ifEmpty { driverInfoModel?.cardStart }, idCardEndDate.ifEmpty { driverInfoModel?.cardEnd }
            )
        }

        // 保证有一个是默认的
        var has = false
        // Makes sure one car is marked default before sending; requires cars to be non-null and,
        // when no car has hasDefault equal to 1, to have a first element, which is then marked.
        driverInfoParamModel?.cars!!.forEach { car ->
            if(car?.hasDefault == 1){
                has = true
            }
        }
        if(!has){
            driverInfoParamModel?.cars!![0]?.hasDefault = 1
        }
        Biz.updateDriverInfoV3(driverInfoParamModel, this, object : KhaosResponseSubscriber<DriverInfoModel>() {
            override var baseActivity: BaseActivity?
                get() = this@AuthActivity3
                set(value) {}

            // The response replaces the cached profile and refresh events are posted to the goods
            // and mine screens before anything else. In edit mode the screen only closes when
            // launched from AuthDetailActivity, which is told to refresh; otherwise the screen
            // stays open. Outside edit mode approveResult runs only when stepOne, stepTwo and
            // stepThree are all true.
            override fun onResultData(t: DriverInfoModel?) {
                driverInfoParamModel = driverInfoParamModel
                driverInfoModel = t
                bus.post(EventMessage(this@AuthActivity3::class.java.simpleName, "GoodsFragment", "refresh"))
                bus.post(EventMessage(this@AuthActivity3::class.java.simpleName, "MineFragment", "refresh"))
                if (t != null) {
                    if (editable) {
                        if (TextUtils.equals("AuthDetailActivity", from)) {
                            bus.post(
                                EventMessage(
                                    this@AuthActivity3::class.java.simpleName,
                                    "AuthDetailActivity",
                                    "refresh"
                                )
                            )
                            finish()
                        }
                    } else {
                        if (t.stepOne == true && t.stepTwo == true && t.stepThree == true) {
                            approveResult()
                        }
                    }
                }
            }

            // On failure the cached parameter model keeps the values just written into it, so a
            // retry sends them again.
            override fun onError(e: Throwable) {
                super.onError(e)
                ToastUtils.showShort("上传失败，请重新上传")
            }
        })

    }

    /**
     * 审核结果
     */
    fun approveResult() {
        // Chooses the completion flow by the screen that led here: the award screens get the
        // wallet dialog, CardsBuyActivity just refreshes and closes, and any other origin,
        // including a null preFrom, gets AuthDialog.
        if (TextUtils.equals(preFrom, "AwardRecordListActivity")) {
            awardDialog.show()
        } else if (TextUtils.equals(preFrom, "AwardWebActivity")) {
            awardDialog.show()
        } else if (TextUtils.equals(preFrom, "CardsBuyActivity")) {
            bus.post(EventMessage(this@AuthActivity3::class.java.simpleName, "GoodsFragment","refresh"))
            bus.post(EventMessage(this@AuthActivity3::class.java.simpleName, "MineFragment","refresh"))
            finish()
        } else {
            val authDialog = AuthDialog(this)
            // The back action closes this screen and then routes to the goods fragment; the close
            // action only closes it, also refreshing AuthDetailActivity when that is where this
            // screen was opened from.
            authDialog.setOnBackListener {
                authDialog.dismiss()
                bus.post(EventMessage(this::class.java.simpleName, "GoodsFragment", "refresh"))
                bus.post(EventMessage(this::class.java.simpleName, "MineFragment", "refresh"))
                finish()
                routers.toGoodsFragment(this@AuthActivity3)
            }
            authDialog.setOnCloseListener {
                authDialog.dismiss()
                bus.post(EventMessage(this::class.java.simpleName, "GoodsFragment", "refresh"))
                bus.post(EventMessage(this::class.java.simpleName, "MineFragment", "refresh"))
                if (TextUtils.equals(from, "AuthDetailActivity")) {
                    bus.post(EventMessage(this::class.java.simpleName, "AuthDetailActivity", "refresh"))
                }
                finish()
            }
            authDialog.show()
        }
    }
}
