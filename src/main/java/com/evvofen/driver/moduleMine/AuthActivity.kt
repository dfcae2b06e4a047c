/*
 * Collects a driver's identity and vehicle details for verification: name, ID number, plate, a car
 * type and length choice, and six document photos (ID card, driver's licence and vehicle licence,
 * each front and back). Each photo slot calls alertPhotoV2 with its own camera and album request
 * codes. onActivityResult compresses the returned image with Tiny, and doUpload sends it to
 * Biz.upload and stores the server path in photomap under a fixed key. Text edits are debounced
 * through handler and runnable; they, uploads and the car dialog all call iconComplete to recolor
 * three section icons. Submitting runs doUpdateDriverInfo, which validates the form, calls
 * Biz.updateDriverInfoV3 and, on success, doApproveSelf.
 */
package com.evvofen.driver.moduleMine

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Handler
import android.os.Message
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.EditText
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
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ToastUtils
import com.evvofen.driver.KhaosBaseActivity
import com.evvofen.driver.KhaosResponseSubscriber
import com.evvofen.driver.R
import com.evvofen.driver.biz.Biz
import com.evvofen.driver.cache.driverInfoModel
import com.evvofen.driver.cache.userInfo
import com.evvofen.driver.moduleMine.model.CarLengthModel
import com.evvofen.driver.moduleMine.model.CarModel
import com.evvofen.driver.moduleMine.model.CarTypeModel
import com.evvofen.driver.moduleMine.model.DriverInfoModel
import com.evvofen.driver.moduleMine.model.DriverInfoParamModel
import com.evvofen.driver.moduleOrder.model.FileModel
import com.evvofen.driver.routers.RouterConstant
import com.evvofen.driver.routers.routers
import com.evvofen.driver.utils.EditTextUtils
import com.evvofen.driver.utils.alertPhotoV2
import com.evvofen.driver.widget.AuthDialog
import com.evvofen.driver.widget.CarTypeDialog
import com.evvofen.driver.widget.CommonDialog
import com.huantansheng.easyphotos.EasyPhotos
import com.huantansheng.easyphotos.models.album.entity.Photo
import com.zhihu.matisse.Matisse
import com.zxy.tiny.Tiny
import com.zxy.tiny.callback.FileWithBitmapCallback
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import java.io.File

/**
 * Auth认证
 *
 */
class AuthActivity : KhaosBaseActivity() {

    /**
     * Both dialogs are built in initView. carDialog is reused on every tap of rlCar. imageDialog
     * is shown by doUpload's onError and set to null in onDestroy.
     */
    var carDialog: CarTypeDialog? = null
    var imageDialog: CommonDialog? = null

    /**
     * 图片缓存
     */
    val photomap = mutableMapOf<String, String>()

    /**
     * Request codes come in camera/album pairs, one pair per photo slot. onActivityResult uses
     * them to pick the reader and target ImageView, and doUpload uses them to pick the photomap
     * key. The values must stay distinct: when two were equal, only the first matching branch in
     * onActivityResult and doUpload would ever run.
     */
    val REQUEST_IDCARD_FRONT_CAMERA = 1001
    val REQUEST_IDCARD_FRONT_ALBUM = 1002
    val REQUEST_IDCARD_BACK_CAMERA = 103
    val REQUEST_IDCARD_BACK_ALBUM = 1004
    val REQUEST_DRIVERINGLICENCE_FRONT_CAMERA = 1005
    val REQUEST_DRIVERINGLICENCE_FRONT_ALBUM = 1006
    val REQUEST_DRIVERINGLICENCE_BACK_CAMERA = 1007
    val REQUEST_DRIVERINGLICENCE_BACK_ALBUM = 1008
    val REQUEST_VEHICLECARD_FRONT_CAMERA = 1009
    val REQUEST_VEHICLECARD_FRONT_ALBUM = 1010
    val REQUEST_VEHICLECARD_BACK_CAMERA = 1011
    val REQUEST_VEHICLECARD_BACK_ALBUM = 1012
    /**
     * 车型列表数据
     */
    var carTypeList = mutableListOf<CarTypeModel>()
    /**
     * 车长
     */
    var carLengthList = mutableListOf<CarLengthModel>()

    /**
     * Filled from the launching intent in getData. It stays 0 if the bundle or extra is absent,
     * and it is sent unchanged in DriverInfoParamModel.
     */
    var driverId = 0L
    /**
     * Overwritten from the name and ID fields at the start of each doUpdateDriverInfo, so their
     * initial values are never sent.
     */
    var cardNo: String? = ""
    var personName: String? = ""

    /**
     * Binds every view and wires the listeners. Every lateinit view field is assigned here, so
     * iconComplete and doUpdateDriverInfo rely on this having run before they are called.
     */
    override fun initView() {

        // Runs when the user confirms the car dialog. It replaces both selection lists, takes the
        // first chosen type and length as the values that are submitted, and rebuilds the summary
        // text.
        carDialog = CarTypeDialog(this, object : CarTypeDialog.OnSuccessListener {
            override fun OnConfirm(carType: List<CarTypeModel>?, carLength: List<CarLengthModel>?) {

                carTypeList.clear()
                carLengthList.clear()

                // The casts require both lists to be non-null; a null list passed here fails the
                // cast.
                carTypeList.addAll(carType as Collection<CarTypeModel>)
                carLengthList.addAll(carLength as Collection<CarLengthModel>)

                if (carTypeList.isNotEmpty()) {
                    // Only the first selected entry feeds carType, vehicleType and carLength.
                    // Further selections appear in the label but are not submitted.
                    this@AuthActivity.carType = carTypeList[0].desc
                    vehicleType = carTypeList[0].code
                }
                if (carLengthList.isNotEmpty()) {
                    // The length desc must parse as a float, for example "4.2" gives 4.2f. A
                    // non-numeric desc makes toFloat throw. When no length is selected, carLength
                    // keeps its previous value, 13f by default.
                    this@AuthActivity.carLength = carLengthList[0].desc.toFloat()
                }

                // Builds the label as all type descs, then one comma if any type was chosen, then
                // each length desc with "m". Example: types "A" and "B" with lengths "4.2" and
                // "6.8" give "AB,4.2m6.8m".
                val strBuffer = StringBuilder()
                for (item in carType) {
                    strBuffer.append(item.desc)
                }
                if (!TextUtils.isEmpty(strBuffer.toString())) {
                    strBuffer.append(",")
                }
                for (item in carLength) {
                    strBuffer.append(item.desc + "m")
                }
                carTypeCarLength.text = strBuffer.toString()
                // Refreshes the section icons, since icon1 depends on carType.
                iconComplete()
            }
        })

        // This retry prompt appears after a failed photo upload. Only its message and two button
        // labels are set here, and no click handlers are attached in this class.
        imageDialog = CommonDialog(this,
            resources.getString(R.string.upload_image_error_msg),
            null,
            null,
            null,
            "重新上传",
            "不改了")

        icon1 = this.findViewById(R.id.icon1)
        icon2 = this.findViewById(R.id.icon2)
        icon3 = this.findViewById(R.id.icon3)
        vehicleLL = this.findViewById(R.id.ll_vehicle)
        name = this.findViewById(R.id.et_name)
        id = this.findViewById(R.id.et_id)
        carHandNo = this.findViewById(R.id.et_carhand_no)

        EditTextUtils.hideInput(applicationContext, name)
        EditTextUtils.hideInput(applicationContext, id)

        // Each keystroke cancels the pending runnable and reposts it 800 ms later, so iconComplete
        // runs once the user pauses. Example: edits at 0, 300 and 500 ms give a single
        // iconComplete at about 1300 ms. The id and vehicleName watchers below share the same
        // runnable, so a pause after edits in any of the three fields triggers one check.
        name.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // time is only logged.
                val time = System.currentTimeMillis()
                LogUtils.e(TAG, time)
                handler.removeCallbacks(runnable)
                handler.postDelayed(runnable, 800)

            }

            override fun beforeTextChanged(
                p0: CharSequence?,
                p1: Int,
                p2: Int,
                p3: Int
            ) {

            }

            override fun onTextChanged(
                p0: CharSequence?,
                p1: Int,
                p2: Int,
                p3: Int
            ) {

            }

        })


        id.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                handler.removeCallbacks(runnable)
                handler.postDelayed(runnable, 800)
            }

            override fun beforeTextChanged(
                p0: CharSequence?,
                p1: Int,
                p2: Int,
                p3: Int
            ) {

            }

            override fun onTextChanged(
                p0: CharSequence?,
                p1: Int,
                p2: Int,
                p3: Int
            ) {
            }

        })

        vehicleName = this.findViewById(R.id.et_vehicle_name)
        EditTextUtils.hideInput(applicationContext, vehicleName)
        vehicleName.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                handler.removeCallbacks(runnable)
                handler.postDelayed(runnable, 800)
            }

            override fun beforeTextChanged(
                p0: CharSequence?,
                p1: Int,
                p2: Int,
                p3: Int
            ) {
            }

            override fun onTextChanged(
                p0: CharSequence?,
                p1: Int,
                p2: Int,
                p3: Int
            ) {
            }

        })


        carTypeCarLength = this.findViewById(R.id.tv_cartype_carlength)

        idCardFrontfl = this.findViewById(R.id.fl_idcard_front)
        idCradFrontImage = this.findViewById(R.id.iv_idcard_front)
        add1 = this.findViewById(R.id.iv_add1)
        // Each photo slot passes its own camera and album codes; onActivityResult then routes the
        // result back to this slot's ImageView and add icon.
        idCardFrontfl.OnClick {
            alertPhotoV2(
                this,
                1,
                REQUEST_IDCARD_FRONT_CAMERA,
                REQUEST_IDCARD_FRONT_ALBUM,
                1
            )
        }

        idCradBackfl = this.findViewById(R.id.fl_idcard_back)
        idCardBackImage = this.findViewById(R.id.iv_idcard_back)
        add2 = this.findViewById(R.id.iv_add2)
        idCradBackfl.OnClick {
            alertPhotoV2(
                this,
                1,
                REQUEST_IDCARD_BACK_CAMERA,
                REQUEST_IDCARD_BACK_ALBUM,
                1
            )
        }

        drivingLicenceFrontfl = this.findViewById(R.id.fl_driving_licence_front)
        drivingLicenceFrontImage = this.findViewById(R.id.iv_driving_licence_front)
        add3 = this.findViewById(R.id.iv_add3)
        drivingLicenceFrontfl.OnClick {
            alertPhotoV2(
                this,
                1,
                REQUEST_DRIVERINGLICENCE_FRONT_CAMERA,
                REQUEST_DRIVERINGLICENCE_FRONT_ALBUM,
                1
            )
        }

        drivingLicenceBackfl = this.findViewById(R.id.fl_driving_licence_back)
        drivingLicenceBackImage = this.findViewById(R.id.iv_driving_licence_back)
        add4 = this.findViewById(R.id.iv_add4)
        drivingLicenceBackfl.OnClick {
            alertPhotoV2(
                this,
                1,
                REQUEST_DRIVERINGLICENCE_BACK_CAMERA,
                REQUEST_DRIVERINGLICENCE_BACK_ALBUM,
                1
            )
        }

        vehicleCardFrontfl = this.findViewById(R.id.fl_vchicle_card_front)
        vehicleCardFrontImage = this.findViewById(R.id.iv_vchicle_card_front)
        add5 = this.findViewById(R.id.iv_add5)
        vehicleCardFrontfl.OnClick {
            alertPhotoV2(
                this,
                1,
                REQUEST_VEHICLECARD_FRONT_CAMERA,
                REQUEST_VEHICLECARD_FRONT_ALBUM,
                1
            )
        }
        vehicleCardBackfl = this.findViewById(R.id.fl_vchicle_card_back)
        vehicleCardBackImage = this.findViewById(R.id.iv_vchicle_card_back)
        add6 = this.findViewById(R.id.iv_add6)

        vehicleCardBackfl.OnClick {
            alertPhotoV2(
                this,
                1,
                REQUEST_VEHICLECARD_BACK_CAMERA,
                REQUEST_VEHICLECARD_BACK_ALBUM,
                1
            )
        }

        rlCar = this.findViewById(R.id.rl_car_type_lenght)

        // Opens the car dialog with the current selections, then sizes its window. setDialog runs
        // after show, on the window of the dialog that is already showing.
        rlCar.OnClick {
            LogUtils.e(TAG, carTypeList)
            LogUtils.e(TAG, carLengthList)
            carDialog?.show(carTypeList, carLengthList)
            setDialog(carDialog)
        }

        btnPost = this.findViewById(R.id.btn_post)

        // A tap on the submit button runs validation and the two-step update-then-approve request
        // chain.
        btnPost.OnClick {
            doUpdateDriverInfo()
        }

    }

    /**
     * Anchors the dialog to the bottom edge at full screen width and 45% of screen height. For
     * example, a 2000 px tall screen gives a height of (2000 * 0.45).toInt() = 900 px. A null
     * dialog or window leaves every step a no-op.
     */
    private fun setDialog(dialog: CarTypeDialog?) {
        val dialogWindow = dialog?.window
        val lp = dialogWindow?.attributes
        dialogWindow?.setGravity(Gravity.BOTTOM)
        lp?.height = (ScreenUtils.getScreenHeight() * 0.45).toInt()
        lp?.width = ScreenUtils.getScreenWidth()

        dialogWindow?.attributes = lp
    }

    override fun getData() {
        // Each safe call stops the chain if the bundle is missing, leaving driverId at 0.
        intent?.getBundleExtra(RouterConstant.BUNDLE_AUTH)?.getLong(RouterConstant.DRIVER_ID)?.let {
            driverId = it
        }
        mobile = mobile
    }

    override fun getLayoutId(): Int = R.layout.activity_auth

    override fun initTitle() {
        left.visibility = View.VISIBLE
        txtTitle.text = resources.getString(R.string.desc_desc_auth)
        rightTxt.visibility = View.GONE
        rightImg.visibility = View.GONE
    }

    override fun initData() {
    }

    /**
     * The second request of the submit chain, called only from doUpdateDriverInfo's success
     * callback. On success it shows AuthDialog. Both of its buttons post a GoodsFragment event on
     * the bus, set RESULT_OK and finish this activity. Only the back button also routes to the
     * goods fragment. On failure it defers to the base handler, then toasts.
     */
    fun doApproveSelf() {
        Biz.approveSelf(this, object : KhaosResponseSubscriber<String>() {
            override fun onResultData(t: String?) {
                ToastUtils.showLong("认证成功")

                val authDialog = AuthDialog(this@AuthActivity)

                authDialog.setOnBackListener {
                    authDialog.dismiss()
                    bus.post(EventMessage(javaClass.simpleName, "GoodsFragment", ""))
                    this@AuthActivity.setResult(RESULT_OK)
                    this@AuthActivity.finish()
                    routers.toGoodsFragment(this@AuthActivity)
                }
                authDialog.setOnCloseListener {
                    authDialog.dismiss()
                    bus.post(EventMessage(javaClass.simpleName, "GoodsFragment", ""))
                    this@AuthActivity.setResult(RESULT_OK)
                    this@AuthActivity.finish()
                }

                authDialog.show()
            }

            // Supplies this activity to the subscriber base; the setter ignores any assigned
            // value.
            override var baseActivity: BaseActivity?
                get() = this@AuthActivity
                set(value) {}

            override fun onError(e: Throwable) {
                super.onError(e)
                ToastUtils.showLong("认证失败")
            }
        })
    }


    /**
     * Reads the form, then stops at the first missing item with a toast, in this order: name, ID
     * number, ID front, ID back, driver's licence front and back, vehicle licence front and back.
     * Plate and the car dialog choice are not checked here. When everything is present it sends
     * one DriverInfoParamModel with a one-car list through Biz.updateDriverInfoV3. Only on success
     * does it call doApproveSelf.
     */
    fun doUpdateDriverInfo() {

        personName = name.text.toString()
        cardNo = id.text.toString()
        carNo = vehicleName.text.toString()
        // The local carHandNo shadows the EditText field of the same name for the rest of the
        // method.
        val carHandNo = carHandNo.text.toString()

        if (TextUtils.isEmpty(personName)) {
            ToastUtils.showLong("请输入姓名！")
            return
        }
        if (TextUtils.isEmpty(cardNo)) {
            ToastUtils.showLong("请输入身份证号！")
            return
        }

        // photomap keys are written by doUpload. The drivingLicense keys hold the vehicle-card
        // photos, and the driverLicense keys hold the driver's-licence photos.
        val cardFirstPage = photomap["cardFirstPage"]
        val cardSecondPage = photomap["cardSecondPage"]
        val driverLicenseFirstPage = photomap["driverLicenseFirstPage"]
        val driverLicenseSecondPage = photomap["driverLicenseSecondPage"]
        val drivingLicenseFirstPage = photomap["drivingLicenseFirstPage"]
        val drivingLicenseSecondPage = photomap["drivingLicenseSecondPage"]

        if (TextUtils.isEmpty(cardFirstPage)) {
            ToastUtils.showLong("请上传身份证主页！")
            return
        }

        if (TextUtils.isEmpty(cardSecondPage)) {
            ToastUtils.showLong("请上传身份证反面！")
            return
        }

        if (TextUtils.isEmpty(driverLicenseFirstPage)) {
            ToastUtils.showLong("请上传驾驶证正面！")
            return
        }

        if (TextUtils.isEmpty(driverLicenseSecondPage)) {
            ToastUtils.showLong("请上传驾驶证反面！")
            return
        }

        if (TextUtils.isEmpty(drivingLicenseFirstPage)) {
            ToastUtils.showLong("请上传行驶证正面！")
            return
        }

        if (TextUtils.isEmpty(drivingLicenseSecondPage)) {
            ToastUtils.showLong("请上行驶证反面！")
            return
        }

        // The car's id comes from the cached driverInfoModel's first car, so the cache must hold
        // at least one car with a carId, or the !! throws before any request is sent. Other
        // literals here are fixed values sent on every submit. Of the class fields used, this
        // class assigns only carNo, carType, vehicleType and carLength. The rest go out with their
        // initial values.
        val carList = mutableListOf<CarModel>()
        val car =
            CarModel(
                0,
                "YELLOW",
                driverInfoModel?.cars?.get(0)?.carId!!,
                carNo,
                drivingLicenseDepartment,
                drivingLicenseExpireDate,
                drivingLicenseFirstPage!!,
                drivingLicensePublishDate,
                drivingLicenseRegisterDate,
                drivingLicenseSecondPage!!,
                "",
                identyCode,
                carLength,
                "10150001",
                12.0,
                "",
                "",
                "",
                12.0,
                usingNature,
                vehicleType,
                carType,
                "10050001",
                carHandNo,
                "",
                ""
            )
        carList.add(car)


        // mobile comes from the cached userInfo and falls back to "" when it is null or empty. The
        // !! on the photos and cardNo hold because the checks above already returned on empty or
        // null.
        val person = DriverInfoParamModel(
            cardFirstPage!!,
            cardNo!!,
            cardSecondPage!!,
            carList,
            driverCarType,
            driverId,
            "",
            driverLicenseEnd,
            driverLicenseFirstPage!!,
            driverLicenseNo,
            driverLicenseSecondPage!!,
            driverLicenseStart,
            if (TextUtils.isEmpty(userInfo?.mobile)) "" else userInfo?.mobile!!,
            personName!!,
            "",
            "",
            ""
        )
        // No onError override here, so a failed update is handled only by
        // KhaosResponseSubscriber's default. The approval step runs only after this call succeeds.
        Biz.updateDriverInfoV3(
            person,
            this@AuthActivity,
            object : KhaosResponseSubscriber<DriverInfoModel>() {
                override fun onResultData(t: DriverInfoModel?) {
                    doApproveSelf()
                }

                override var baseActivity: BaseActivity?
                    get() = this@AuthActivity
                    set(value) {}
            })
    }

    /**
     * 默认司机信息
     */
    var driverCarType = ""
    /**
     * Self-assigned in getData, so it keeps "" within this class.
     */
    var mobile = ""
    var driverLicenseDepartment = ""
    var driverLicenseEnd = ""
    var driverLicenseNo = ""
    var driverLicenseStart = ""

    /**
     * 默认车辆信息
     */
    var drivingLicenseDepartment = ""
    var drivingLicenseExpireDate = ""
    var drivingLicensePublishDate = ""
    var drivingLicenseRegisterDate = ""

    var vehicleType = ""
    var usingNature = ""
    var totalWeight = ""
    var identyCode = ""
    var carType = ""
    /**
     * Default length, sent as is until the car dialog confirms at least one length.
     */
    var carLength = 13f
    var carNo = ""

    /**
     * 输入完成消息
     */
    val EDIT_OK = 1

    /**
     * The Handler is created with this field on the main thread, so handleMessage, and with it
     * iconComplete, runs on the UI thread. Only EDIT_OK messages trigger the check.
     */
    val handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (EDIT_OK == msg.what) {
                iconComplete()
                LogUtils.e(TAG, "输入完成")

            }
        }
    }

    /**
     * Posted with a delay by the three text watchers. It sends EDIT_OK rather than calling
     * iconComplete directly, so the check always goes through handler.
     */
    val runnable: Runnable = object : Runnable {
        override fun run() {
            handler.sendEmptyMessage(EDIT_OK)
        }
    }


    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled picks and failures return here, so the slot keeps its previous photo and
        // photomap entry.
        if (resultCode != Activity.RESULT_OK) {
            return
        }

        // Camera codes go to doTinyPhote, which reads the CameraActivity result. Album codes go to
        // doTiny, which reads a Matisse result. Swapping them would read the wrong extra.
        if (requestCode == REQUEST_IDCARD_FRONT_CAMERA) {
            // Each branch also passes a lambda that hides the slot's add icon. That lambda runs
            // only after the upload succeeds.
            doTinyPhote(data, idCradFrontImage, REQUEST_IDCARD_FRONT_CAMERA) {
                add1.visibility = View.GONE
            }
        } else if (requestCode == REQUEST_IDCARD_BACK_CAMERA) {
            doTinyPhote(data, idCardBackImage, REQUEST_IDCARD_BACK_CAMERA) { add2.visibility = View.GONE }
        } else if (requestCode == REQUEST_DRIVERINGLICENCE_FRONT_CAMERA) {
            doTinyPhote(data, drivingLicenceFrontImage, REQUEST_DRIVERINGLICENCE_FRONT_CAMERA) {
                add3.visibility = View.GONE
            }
        } else if (requestCode == REQUEST_DRIVERINGLICENCE_BACK_CAMERA) {
            doTinyPhote(data, drivingLicenceBackImage, REQUEST_DRIVERINGLICENCE_BACK_CAMERA) {
                add4.visibility = View.GONE
            }
        } else if (requestCode == REQUEST_VEHICLECARD_FRONT_CAMERA) {
            doTinyPhote(data, vehicleCardFrontImage, REQUEST_VEHICLECARD_FRONT_CAMERA) {
                add5.visibility = View.GONE
            }
        } else if (requestCode == REQUEST_VEHICLECARD_BACK_CAMERA) {
            doTinyPhote(data, vehicleCardBackImage, REQUEST_VEHICLECARD_BACK_CAMERA) {
                add6.visibility = View.GONE
            }


        } else if (requestCode == REQUEST_IDCARD_FRONT_ALBUM) {
            doTiny(data, idCradFrontImage, REQUEST_IDCARD_FRONT_ALBUM) { add1.visibility = View.GONE }
        } else if (requestCode == REQUEST_IDCARD_BACK_ALBUM) {
            doTiny(data, idCardBackImage, REQUEST_IDCARD_BACK_ALBUM) { add2.visibility = View.GONE }
        } else if (requestCode == REQUEST_DRIVERINGLICENCE_FRONT_ALBUM) {
            doTiny(data, drivingLicenceFrontImage, REQUEST_DRIVERINGLICENCE_FRONT_ALBUM) {
                add3.visibility = View.GONE
            }
        } else if (requestCode == REQUEST_DRIVERINGLICENCE_BACK_ALBUM) {
            doTiny(data, drivingLicenceBackImage, REQUEST_DRIVERINGLICENCE_BACK_ALBUM) {
                add4.visibility = View.GONE
            }
        } else if (requestCode == REQUEST_VEHICLECARD_FRONT_ALBUM) {
            doTiny(data, vehicleCardFrontImage, REQUEST_VEHICLECARD_FRONT_ALBUM) {
                add5.visibility = View.GONE
            }
        } else if (requestCode == REQUEST_VEHICLECARD_BACK_ALBUM) {
            doTiny(data, vehicleCardBackImage, REQUEST_VEHICLECARD_BACK_ALBUM) {
                add6.visibility = View.GONE
            }
        }
    }

    /**
     * Handles a camera result. A null intent, or a missing bundle or Uri, ends it silently. Tiny
     * compresses the image to a file, and any callback that reports an output path goes on to
     * doUpload; isSuccess and the throwable are only available to the callback and are not read.
     */
    fun doTinyPhote(data: Intent?, img: ImageView, requestCode: Int, uploadSuccess: () -> Unit) {
        if (data == null) {
            return
        }

        // alertPhotoV2's camera path returns the photo's Uri from CameraActivity.
        val path = data.getBundleExtra(RouterConstant.BUNDLE_CAMERA_URI)?.getParcelable<Uri>(RouterConstant.CAMERA_URI) ?: return
        /**
         * 压缩完成回调
         */
        Tiny.getInstance().source(path).asFile()
            .compress(object : FileWithBitmapCallback {
                override fun callback(
                    isSuccess: Boolean,
                    bitmap: Bitmap?,
                    outfile: String?,
                    t: Throwable?
                ) {
                    LogUtils.e(TAG, outfile)
                    outfile?.let { doUpload(it, requestCode, img, uploadSuccess) }
                }
            })

    }

    /**
     * Handles an album result. Matisse.obtainResult returns the selected Uris and only the first
     * is compressed, so the list must be non-empty. The rest matches doTinyPhote: the output path
     * from Tiny goes to doUpload.
     */
    fun doTiny(data: Intent?, img: ImageView, requestCode: Int, uploadSuccess: () -> Unit) {
        if (data == null) {
            return
        }
        val uriList = Matisse.obtainResult(data)
        LogUtils.e(TAG, uriList)
        /**
         * 压缩完成回调
         */
        Tiny.getInstance().source(uriList[0]).asFile()
            .compress(object : FileWithBitmapCallback {
                override fun callback(
                    isSuccess: Boolean,
                    bitmap: Bitmap?,
                    outfile: String?,
                    t: Throwable?
                ) {
                    LogUtils.e(TAG, outfile)
                    outfile?.let { doUpload(it, requestCode, img, uploadSuccess) }
                }
            })
    }

    /**
     * Uploads the compressed photo (Biz.upload) and keeps its server path in photomap under the key
     * doUpdateDriverInfo reads for the slot; then shows it and refreshes the section icons.
     */
    fun doUpload(str: String, requestCode: Int, img: ImageView, uploadSuccess: () -> Unit) {
        // Wraps the file in a one-part multipart body with form field "file" and the file's own
        // name. part(0) extracts that single part for Biz.upload.
        val file = File(str)
        val part = MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("file", file.name, RequestBody.create("multipart/form-data".toMediaTypeOrNull(), file))
            .build().part(0)
        Biz.upload(part, this, object : KhaosResponseSubscriber<FileModel>() {
            override fun onResultData(t: FileModel?) {
                // A response without filePath stores nothing, leaves the image and add icon
                // unchanged and skips the icon refresh.
                val filePath = t?.filePath ?: return
                // Camera and album codes for the same slot share a key, so a second upload to a
                // slot replaces the first path. Example: REQUEST_VEHICLECARD_BACK_ALBUM and its
                // camera twin both write drivingLicenseSecondPage.
                when (requestCode) {
                    REQUEST_IDCARD_FRONT_CAMERA, REQUEST_IDCARD_FRONT_ALBUM -> photomap["cardFirstPage"] = filePath
                    REQUEST_IDCARD_BACK_CAMERA, REQUEST_IDCARD_BACK_ALBUM -> photomap["cardSecondPage"] = filePath
                    REQUEST_DRIVERINGLICENCE_FRONT_CAMERA, REQUEST_DRIVERINGLICENCE_FRONT_ALBUM -> photomap["driverLicenseFirstPage"] = filePath
                    REQUEST_DRIVERINGLICENCE_BACK_CAMERA, REQUEST_DRIVERINGLICENCE_BACK_ALBUM -> photomap["driverLicenseSecondPage"] = filePath
                    REQUEST_VEHICLECARD_FRONT_CAMERA, REQUEST_VEHICLECARD_FRONT_ALBUM -> photomap["drivingLicenseFirstPage"] = filePath
                    REQUEST_VEHICLECARD_BACK_CAMERA, REQUEST_VEHICLECARD_BACK_ALBUM -> photomap["drivingLicenseSecondPage"] = filePath
                }
                // The preview is loaded from the server path, not the local compressed file.
                load(this@AuthActivity, filePath, img)
                uploadSuccess()
                iconComplete()
            }

            // After the base error handling, shows the retry dialog; photomap keeps any earlier
            // path for this slot.
            override fun onError(e: Throwable) {
                super.onError(e)
                imageDialog?.show()
            }

            override var baseActivity: BaseActivity?
                get() = this@AuthActivity
                set(value) {}
        })
    }

    /**
     * Recomputes all three section icons from photomap, the text fields and carType and carLength,
     * so it can be called after any change. Each icon shows icon_upload_success while its section
     * lacks something and icon_upload_success2 once all is present. icon2 covers the two
     * driver's-licence photos. icon3 covers the ID photos, name and ID number. icon1 covers the
     * vehicle-card photos, car type, length and plate.
     */
    fun iconComplete() {
        val cardFirstPage = photomap["cardFirstPage"]
        val cardSecondPage = photomap["cardSecondPage"]
        val driverLicenseFirstPage = photomap["driverLicenseFirstPage"]
        val driverLicenseSecondPage = photomap["driverLicenseSecondPage"]
        val drivingLicenseFirstPage = photomap["drivingLicenseFirstPage"]
        val drivingLicenseSecondPage = photomap["drivingLicenseSecondPage"]
        val carTypeCarLength = carTypeCarLength.text.toString()
        val personName = name.text.toString()
        val cardNo = id.text.toString()
        val carNo = vehicleName.text.toString()

        if (TextUtils.isEmpty(driverLicenseFirstPage) || TextUtils.isEmpty(driverLicenseSecondPage)) {
            icon2.setImageResource(R.mipmap.icon_upload_success)
        } else {
            icon2.setImageResource(R.mipmap.icon_upload_success2)
        }

        if (TextUtils.isEmpty(cardFirstPage)
            || TextUtils.isEmpty(cardSecondPage)
            || TextUtils.isEmpty(personName)
            || TextUtils.isEmpty(cardNo)
        ) {
            icon3.setImageResource(R.mipmap.icon_upload_success)
        } else {
            icon3.setImageResource(R.mipmap.icon_upload_success2)
        }

        if (TextUtils.isEmpty(drivingLicenseFirstPage)
            || TextUtils.isEmpty(drivingLicenseSecondPage)
            || TextUtils.isEmpty(carType)
            || TextUtils.isEmpty(carLength.toString())
            || TextUtils.isEmpty(carNo)
        ) {
            icon1.setImageResource(R.mipmap.icon_upload_success)
        } else {
            icon1.setImageResource(R.mipmap.icon_upload_success2)
        }
    }

    /**
     * All views are assigned in initView; reading one before initView throws
     * UninitializedPropertyAccessException.
     */
    lateinit var btnPost: Button
    lateinit var rlCar: RelativeLayout
    lateinit var id: EditText
    lateinit var vehicleName: EditText
    lateinit var carHandNo: EditText
    lateinit var name: EditText
    lateinit var carTypeCarLength: TextView
    lateinit var icon1: ImageView
    lateinit var icon2: ImageView
    lateinit var icon3: ImageView
    lateinit var idCardFrontfl: FrameLayout
    lateinit var idCradFrontImage: ImageView
    lateinit var idCradBackfl: FrameLayout
    lateinit var idCardBackImage: ImageView
    lateinit var drivingLicenceFrontfl: FrameLayout
    lateinit var drivingLicenceFrontImage: ImageView
    lateinit var drivingLicenceBackfl: FrameLayout
    lateinit var drivingLicenceBackImage: ImageView
    lateinit var vehicleCardFrontfl: FrameLayout
    lateinit var vehicleCardFrontImage: ImageView
    lateinit var vehicleCardBackfl: FrameLayout
    lateinit var vehicleCardBackImage: ImageView
    lateinit var vehicleLL: LinearLayout
    lateinit var add1: View
    lateinit var add2: View
    lateinit var add3: View
    lateinit var add4: View
    lateinit var add5: View
    lateinit var add6: View



    /**
     * Clears every pending runnable and EDIT_OK message so no debounced iconComplete runs against
     * the destroyed activity's views.
     */
    override fun onDestroy() {
        super.onDestroy()
        imageDialog = null
        handler.removeCallbacksAndMessages(null)
    }
}
