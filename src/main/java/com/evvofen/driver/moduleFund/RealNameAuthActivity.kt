/*
 * Collects a driver's real name, ID number and two ID card photos, then submits them to open a
 * fund account. Photos come back through onActivityResult from a camera or album picker, are
 * compressed with Tiny, uploaded through Biz.upload, and the returned server path is stored in
 * photomap under cardFirstPage or cardSecondPage. Each successful upload starts an ID OCR call
 * that fills the name and ID fields. doOpenAccount reads the fields and photomap, submits, posts
 * refresh events on the bus and finishes. The from value read in getData decides whether
 * CouponPayActivity also gets an event.
 */
package com.evvofen.driver.moduleFund

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.evvofen.commonlibrary.base.BaseActivity
import com.evvofen.commonlibrary.eventbus.EventMessage
import com.evvofen.commonlibrary.eventbus.bus
import com.evvofen.commonlibrary.ext.OnClick
import com.evvofen.commonlibrary.imageloader.load
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ToastUtils
import com.evvofen.driver.KhaosBaseActivity
import com.evvofen.driver.KhaosResponseSubscriber
import com.evvofen.driver.R
import com.evvofen.driver.biz.Biz
import com.evvofen.driver.cache.driverInfoModel
import com.evvofen.driver.moduleFund.model.OpenAccountRequest
import com.evvofen.driver.moduleFund.model.OpenAccountResponse
import com.evvofen.driver.moduleMine.model.IDCordOcrModel
import com.evvofen.driver.moduleMine.model.VehicleOcrRequest
import com.evvofen.driver.moduleOrder.model.FileModel
import com.evvofen.driver.routers.RouterConstant
import com.evvofen.driver.utils.alertPhoto
import com.evvofen.driver.utils.safeStr
import com.evvofen.driver.widget.CommonDialog
import com.huantansheng.easyphotos.models.album.entity.Photo
import com.zhihu.matisse.Matisse
import com.zxy.tiny.Tiny
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import java.io.File

class RealNameAuthActivity : KhaosBaseActivity() {
    lateinit var tv1: TextView
    lateinit var tv2: TextView
    var imageDialog: CommonDialog? = null
    lateinit var btnNext: Button
    lateinit var idCardFrontfl: FrameLayout
    lateinit var add1: View
    lateinit var add2: View
    lateinit var idCradFrontImage: ImageView
    lateinit var idCradBackfl: FrameLayout
    lateinit var idCardBackImage: ImageView
    /**
     * The four request codes route onActivityResult to the right ImageView and, inside doUpload,
     * to the right photomap key, so they must stay distinct from one another.
     */
    val REQUEST_IDCARD_FRONT_CAMERA = 1001
    val REQUEST_IDCARD_FRONT_ALBUM = 1002
    val REQUEST_IDCARD_BACK_CAMERA = 103
    val REQUEST_IDCARD_BACK_ALBUM = 1004
    lateinit var name: EditText
    lateinit var id: EditText
    /**
     * Hold the last OCR result; doOpenAccount overwrites both with the current field text before
     * validating.
     */
    var cardNo: String? = ""
    var personName: String? = ""
    /**
     * Server paths of the two ID pages, keyed "cardFirstPage" and "cardSecondPage". initView seeds
     * them from cached driver info, uploads overwrite them, and doOpenAccount reads them.
     */
    val photomap = mutableMapOf<String, String>()
    var from: String? = ""

    override fun initView() {
        imageDialog = CommonDialog(this,
            resources.getString(R.string.upload_image_error_msg), null, null, null, "重新上传", "不改了")
        tv1 = findViewById(R.id.tv1)
        tv2 = findViewById(R.id.tv2)
        // Each setForegroundColor applies to the segment appended just before it, so the second
        // and fourth segments share one color and the third gets another.
        val builder = SpanUtils.with(tv1).append("1.为保证资金安全，请务必上传").append("本人身份证")
            .setForegroundColor(resources.getColor(R.color.color_FFFF3750)).append("和").setForegroundColor(resources.getColor(R.color.FF333333)).append("银行卡").setForegroundColor(resources.getColor(R.color.color_FFFF3750))
        // create() applies the built spans to tv1.
        builder.create()
        tv2.text = "2.拍照时请确保身份证边框完整，图像清晰，光线均匀"
        btnNext = findViewById(R.id.btn_post)
        btnNext.OnClick {
            doOpenAccount()
        }
        idCardFrontfl = findViewById(R.id.fl_idcard_front)
        idCradFrontImage = findViewById(R.id.iv_idcard_front)
        add1 = findViewById(R.id.iv_add1)
        idCardFrontfl.OnClick {
            // Both codes are passed so the result returns with the camera code or the album code,
            // which selects the decoding path in onActivityResult.
            alertPhoto(this, 1, REQUEST_IDCARD_FRONT_CAMERA, REQUEST_IDCARD_FRONT_ALBUM, 1)
        }
        idCradBackfl = findViewById(R.id.fl_idcard_back)
        idCardBackImage = findViewById(R.id.iv_idcard_back)
        add2 = findViewById(R.id.iv_add2)
        idCradBackfl.OnClick {
            alertPhoto(this, 1, REQUEST_IDCARD_BACK_CAMERA, REQUEST_IDCARD_BACK_ALBUM, 1)
        }
        name = findViewById(R.id.et_name)
        id = findViewById(R.id.et_id)
        // Prefills from cached driver info; when the cache is null nothing is prefilled and the
        // add markers keep their layout visibility.
        val it = driverInfoModel
        it?.run {
            if (TextUtils.isEmpty(cardFirstPage)) {
                add1.visibility = View.VISIBLE
            } else {
                load(this@RealNameAuthActivity, cardFirstPage as String, idCradFrontImage)
                // Seeding photomap lets a driver with saved pages submit without uploading again.
                photomap["cardFirstPage"] = cardFirstPage as String
                add1.visibility = View.GONE
            }
            if (TextUtils.isEmpty(cardSecondPage)) {
                add2.visibility = View.VISIBLE
            } else {
                load(this@RealNameAuthActivity, cardSecondPage as String, idCardBackImage)
                photomap["cardSecondPage"] = cardSecondPage as String
                add2.visibility = View.GONE
            }
            // Inside run, this.name is the cached model's name, while the qualified reference is
            // the EditText.
            this@RealNameAuthActivity.name.setText(this.name)
            this@RealNameAuthActivity.id.setText(cardNo)
        }
    }

    override fun getData() {
        val bundle = intent.getBundleExtra(RouterConstant.BUNDLE_REAL_NAME)
        // from is null when the bundle is missing, which sends doOpenAccount to its else branch.
        from = bundle?.getString(RouterConstant.FROM)
        LogUtils.e(TAG, "from:" + from)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_real_name
    }

    override fun initTitle() {
        left.visibility = View.VISIBLE
        txtTitle.text = resources.getString(R.string.title_real_name)
        rightTxt.visibility = View.GONE
        rightImg.visibility = View.GONE
    }

    override fun initData() {

    }

    override fun <T : Any?> onReceive(from: String, t: T) {
        super.onReceive(from, t)
        when (from) {
            "BindCardActivity" -> {
                finish()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled picker returns early, so images and photomap stay unchanged.
        if (resultCode != RESULT_OK) {
            return
        }
        // Camera codes go to doTinyPhote (EasyPhotos result list), album codes to doTiny (Matisse
        // URIs). The lambda hides the add marker and runs only after the upload succeeds.
        if (requestCode == REQUEST_IDCARD_FRONT_CAMERA) {
            doTinyPhote(data, idCradFrontImage, REQUEST_IDCARD_FRONT_CAMERA) {
                add1.visibility = View.GONE
            }
        } else if (requestCode == REQUEST_IDCARD_BACK_CAMERA) {
            doTinyPhote(data, idCardBackImage, REQUEST_IDCARD_BACK_CAMERA) {
                add2.visibility = View.GONE
            }
        } else if (requestCode == REQUEST_IDCARD_FRONT_ALBUM) {
            doTiny(data, idCradFrontImage, REQUEST_IDCARD_FRONT_ALBUM) {
                add1.visibility = View.GONE
            }
        } else if (requestCode == REQUEST_IDCARD_BACK_ALBUM) {
            doTiny(data, idCardBackImage, REQUEST_IDCARD_BACK_ALBUM) {
                add2.visibility = View.GONE
            }
        }

    }

    fun doTinyPhote(data: Intent?, img: ImageView, requestCode: Int, uploadSuccess: () -> Unit) {
        if (data == null) {
            return
        }
        // Only the first selected photo is used; the non-null assertion throws if the result extra
        // is absent.
        val resultPhotos = data.getParcelableArrayListExtra<Photo>("keyOfEasyPhotosResult")!!
        val photo = resultPhotos[0]
        val path = photo.path
        // Compression runs asynchronously; a failed result or missing output path shows a toast
        // and skips the upload.
        Tiny.getInstance().source(path).asFile()
            .compress { isSuccess, bitmap, outfile, t ->
                LogUtils.e(TAG, outfile)
                if (!isSuccess || outfile == null) {
                    ToastUtils.showLong("上传图片失败,请重新上传")
                    return@compress
                }
                doUpload(outfile, requestCode, img, uploadSuccess)
            }
    }

    fun doTiny(data: Intent?, img: ImageView, requestCode: Int, uploadSuccess: () -> Unit) {
        if (data == null) {
            return
        }
        val uriList = Matisse.obtainResult(data)
        LogUtils.e(TAG, uriList)
        // Only the first selected URI is compressed and uploaded.
        Tiny.getInstance().source(uriList[0]).asFile()
            .compress { isSuccess, bitmap, outfile, t ->
                LogUtils.e(TAG, outfile)
                if (!isSuccess || outfile == null) {
                    ToastUtils.showLong("上传图片失败,请重新上传")
                    return@compress
                }
                doUpload(outfile, requestCode, img, uploadSuccess)
            }
    }

    fun doUpload(str: String, requestCode: Int, img: ImageView, uploadSuccess: () -> Unit) {
        // Builds a form with one part named "file" and passes just that part, taken as part(0), to
        // Biz.upload.
        val builder = MultipartBody.Builder().setType(MultipartBody.FORM)//表单类型
        val file = File(str)
        val photoRequestBody = RequestBody.create("multipart/form-data".toMediaTypeOrNull(), file)
        builder.addFormDataPart("file", file.name, photoRequestBody)
        val part = builder.build().part(0)
        Biz.upload(part, this, object : KhaosResponseSubscriber<FileModel>() {
            // The getter always returns this activity and the setter discards any value.
            override var baseActivity: BaseActivity?
                get() = this@RealNameAuthActivity
                set(value) {}

            override fun onResultData(t: FileModel?) {
                val filePath = t?.filePath
                LogUtils.e(TAG, "filePath:$filePath")
                // The non-null assertion throws if the response carries no filePath.
                load(this@RealNameAuthActivity, filePath!!, img)
                uploadSuccess()
                // Stores the new path under its page key, then runs OCR with both pages. Example:
                // after a front upload, recIDCard gets safeStr of the stored back path and the new
                // front path, in that order.
                if (requestCode == REQUEST_IDCARD_FRONT_CAMERA) {
                    photomap["cardFirstPage"] = filePath
                    recIDCard(safeStr(photomap["cardSecondPage"]), filePath)
                } else if (requestCode == REQUEST_IDCARD_BACK_CAMERA) {
                    photomap["cardSecondPage"] = filePath
                    recIDCard(filePath, safeStr(photomap["cardFirstPage"]))
                } else if (requestCode == REQUEST_IDCARD_FRONT_ALBUM) {
                    photomap["cardFirstPage"] = filePath
                    recIDCard(safeStr(photomap["cardSecondPage"]), filePath)
                } else if (requestCode == REQUEST_IDCARD_BACK_ALBUM) {
                    photomap["cardSecondPage"] = filePath
                    recIDCard(filePath, safeStr(photomap["cardFirstPage"]))
                }
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                ToastUtils.showLong("上传图片失败,请重新上传")
            }

        })
    }

    /**
     * Arguments are ordered second page then first, matching the positional order passed to
     * VehicleOcrRequest.
     */
    fun recIDCard(second: String, first: String) {
        val lincenseOcrRequest = VehicleOcrRequest(second, first)
        Biz.idCardOcr(lincenseOcrRequest, this, object : KhaosResponseSubscriber<IDCordOcrModel>() {
            override var baseActivity: BaseActivity?
                get() = this@RealNameAuthActivity
                set(value) {}

            override fun onResultData(t: IDCordOcrModel?) {
                // A successful OCR overwrites whatever the user typed in both fields; on error the
                // fields are left untouched.
                personName = t?.name
                cardNo = t?.idcard
                name.setText(personName)
                id.setText(cardNo)
            }

            override fun onError(e: Throwable) {
                super.onError(e)
            }
        })
    }

    /**
     * Validates name, ID number and both ID card pages, then submits the account opening request.
     */
    fun doOpenAccount() {
        // Reading the fields here means edits made after OCR are the values submitted.
        personName = name.text.toString()
        cardNo = id.text.toString()
        if(TextUtils.isEmpty(personName)){
            ToastUtils.showLong("请输入姓名！")
            return
        }
        if(TextUtils.isEmpty(cardNo)){
            ToastUtils.showLong("请输入身份证号！")
            return
        }
        // Either seeded from cached info or set by a successful upload.
        val p1 = photomap["cardFirstPage"]
        val p2 = photomap["cardSecondPage"]
        if(TextUtils.isEmpty(p1)){
            ToastUtils.showLong("请上传身份证主页！")
            return
        }
        if(TextUtils.isEmpty(p2)){
            ToastUtils.showLong("请上传身份证副页！")
            return
        }
        // The checks above ensure all four values are non-empty before the non-null assertions.
        val o = OpenAccountRequest(p1!!,cardNo!!,p2!!,personName!!)
        Biz.openAccount(o,this,object : KhaosResponseSubscriber<OpenAccountResponse>(){
            override var baseActivity: BaseActivity?
                get() = this@RealNameAuthActivity
                set(value) {}

            override fun onResultData(t: OpenAccountResponse?) {
                // Updates the cached driver info so other screens see the new account number.
                driverInfoModel?.accountNo = t?.accountNo
                // Tells both fragments to reload now that the account exists.
                bus.post(EventMessage(from = this@RealNameAuthActivity.javaClass.simpleName, to = "GoodsFragment", data = "refresh"))
                bus.post(EventMessage(from = this@RealNameAuthActivity.javaClass.simpleName, to = "MineFragment", data = "refresh"))
                val bundle = Bundle()
                bundle.putString(RouterConstant.NAME,personName)
                bundle.putString(RouterConstant.ID,cardNo)
                bundle.putString(RouterConstant.FROM,this@RealNameAuthActivity.javaClass.simpleName)
                // Every branch finishes the screen; only the CouponPayActivity caller also
                // receives a refresh event first.
                when{
                    TextUtils.equals("WithdrawActivity",from)->{
                        finish()
                    }
                    TextUtils.equals("MyWalletActivity",from)->{
                        finish()
                    }
                    TextUtils.equals("MyBankCardActivity",from)->{
                        finish()
                    }
                    TextUtils.equals("CouponPayActivity",from)->{
                        bus.post(EventMessage(from = this@RealNameAuthActivity.javaClass.simpleName, to = "CouponPayActivity", data = "refresh"))
                        finish()
                    }else->{
                        finish()
                }
                }
            }
        })
    }
}
