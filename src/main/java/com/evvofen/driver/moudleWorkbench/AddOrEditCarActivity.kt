/*
 * Lets the user add a new vehicle or edit an existing one by collecting two driving-licence pages,
 * four optional photos, the plate and trailer numbers, a type and length, and a default driver,
 * then submitting them as one CarInfoRecords. getData reads the mode and car id from the intent,
 * and initTitle and initData both depend on that mode, so they need getData to have run first.
 * Each photo slot opens a chooser with a camera and an album request code. onActivityResult routes
 * the result through compression to doUpload, which stores the returned server path in
 * carInfoRecords or photomap. Confirm runs checkCarInfo, then addNewCar or updateCarInfo, and
 * closes the screen on success.
 */
package com.evvofen.driver.moudleWorkbench

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.evvofen.commonlibrary.base.BaseActivity
import com.evvofen.commonlibrary.ext.OnClick
import com.evvofen.commonlibrary.imageloader.load
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ScreenUtils
import com.evvofen.commonlibrary.utils.SpStoreUtil
import com.blankj.utilcode.util.ToastUtils
import com.evvofen.driver.KhaosBaseActivity
import com.evvofen.driver.KhaosResponseSubscriber
import com.evvofen.driver.R
import com.evvofen.driver.biz.Biz
import com.evvofen.driver.cache.carCaptainModel
import com.evvofen.driver.cache.carrierInfoModel
import com.evvofen.driver.cache.userInfo
import com.evvofen.driver.moduleMine.model.CarLengthModel
import com.evvofen.driver.moduleMine.model.CarTypeModel
import com.evvofen.driver.moduleMine.model.VehicleOcrRequest
import com.evvofen.driver.moduleMine.model.VehicleOcrResponse
import com.evvofen.driver.moduleOrder.model.FileModel
import com.evvofen.driver.moudleWorkbench.model.CarInfoRecords
import com.evvofen.driver.moudleWorkbench.model.DriverInofListModel
import com.evvofen.driver.routers.RouterConstant
import com.evvofen.driver.routers.routers
import com.evvofen.driver.utils.alertPhotoV2
import com.evvofen.driver.utils.replaceCarTypeBack
import com.evvofen.driver.utils.safeStr
import com.evvofen.driver.widget.CarTypeDialog
import com.evvofen.driver.widget.CommonDialog
import com.zhihu.matisse.Matisse
import com.zxy.tiny.Tiny
import com.zxy.tiny.callback.FileWithBitmapCallback
import java.io.File
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

/**
 * The form's state is spread across carInfoRecords, photomap and the car-type lists, and is filled
 * from several places: dialog callbacks, upload callbacks, the driver-picker result, getCarDetail
 * and checkCarInfo.
 */
class AddOrEditCarActivity : KhaosBaseActivity() {
    lateinit var carHandNo: EditText
    lateinit var carNum: EditText
    var driverId: Long = 0
    var drivingLicenseFirstPage: String? = ""
    var drivingLicenseSecondPage: String? = ""
    var engine: String? = ""
    var transport_lineces: String = ""
    var transport_lineces_back: String = ""
    var carFrontUrl: String = ""
    var carBackUrl: String = ""
    var regTime: String? = ""
    var vclBrand: String? = ""
    var loadTon: String? = ""
    var validTo: String? = ""
    var groupCode: String = ""
    var groupName: String = ""
    lateinit var warnRl: RelativeLayout
    lateinit var warnLl: LinearLayout
    /**
     * This is the single record sent by addNewCar or updateCarInfo. Fields that are set outside
     * checkCarInfo, such as the licence pages, vehicleTypeName, vehicleLength and the default
     * driver, stay on it between attempts.
     */
    var carInfoRecords: CarInfoRecords = CarInfoRecords()
    /**
     * Comes from the "isAdd" extra and defaults to false, so a launch without that extra runs in
     * edit mode.
     */
    var isAddCar: Boolean = false
    /**
     * Comes from the "carId" extra. In edit mode it goes to getCarDetail unchanged, including the
     * -100 default when the extra is absent.
     */
    var carId: Int = -100
    /**
     * Maps slot keys to uploaded server paths: the two licence-page keys plus "vehiclehead",
     * "vehicleperson", "transport_lineces" and "transport_lineces_back". A later upload for the
     * same slot overwrites the earlier path. The camera and album codes of one slot both write the
     * same key.
     */
    val photomap: MutableMap<String, String> = LinkedHashMap()
    override fun initView() {
        // checkCarInfo copies groupCode into the record as it is. It also copies groupName, but
        // then overwrites it with the carrier or fleet name.
        groupCode = SpStoreUtil.getString("GROUP_CODE", "").toString()
        groupName = SpStoreUtil.getString("GROUP_NAME", "").toString()
        btnConcel  =findViewById<Button>(R.id.addcar_btn_cancle)
        btnConfirm  =findViewById<Button>(R.id.addcar_btn_confirm)
        carTypeCarLength = findViewById<TextView>(R.id.tv_cartype_carlength)
        carHandNo = findViewById<EditText>(R.id.carrier_et_carhand_no)
        default_driver_name= findViewById<TextView>(R.id.default_driver_name)
        vehicleCardFrontImage = findViewById<ImageView>(R.id.carrier_iv_vchicle_card_front)
        vehicleCardBackImage = findViewById<ImageView>(R.id.carrier_iv_vchicle_card_back)
        vehicleCardBackfl = findViewById<FrameLayout>(R.id.carrier_fl_vchicle_card_back)
        addDriverrlCarType = findViewById<RelativeLayout>(R.id.carrier_rl_car_type_lenght)
        add_car_choose_driver = findViewById<RelativeLayout>(R.id.add_car_choose_driver)
        add5 = findViewById<View>(R.id.carrier_iv_add5)
        add6 = findViewById<View>(R.id.carrier_iv_add6)
        carNum = findViewById<EditText>(R.id.carrier_et_vehicle_name)
        vehicleCardFrontfl = findViewById<FrameLayout>(R.id.carrier_fl_vchicle_card_front)
        // The confirmed selections are kept in carTypeList and carLengthList, and the click
        // handler below passes them to show() the next time the dialog opens.
        carDialog = CarTypeDialog(this, object : CarTypeDialog.OnSuccessListener {
            override fun OnConfirm(list1: List<CarTypeModel>?, list2: List<CarLengthModel>?) {
                carTypeList.clear()
                carLengthList.clear()
                // A null list throws on these casts. Only the first type and the first length feed
                // carType, vehicleType and carLength (and the record's type name and length), while
                // the label below lists all of them.
                carTypeList.addAll(list1 as Collection<CarTypeModel>)
                carLengthList.addAll(list2 as Collection<CarLengthModel>)
                if (carTypeList.size > 0) {
                    carType = carTypeList[0].desc
                    vehicleType = carTypeList[0].code
                    carInfoRecords.vehicleTypeName = carType
                }
                if (carLengthList.size > 0) {
                    // The description must parse as a float, for example "9.6" becomes 9.6f. Text
                    // that is not numeric throws NumberFormatException here.
                    carLength = carLengthList[0].desc.toFloat()
                    carInfoRecords.vehicleLength = carLength
                }
                // The label joins all type descriptions with no separator. It adds one comma once
                // any type text exists, then every length followed by "m". For example, one type
                // shown as X with lengths 9.6 and 13 gives "X,9.6m13m".
                val sb = StringBuilder()
                for (model in list1) {
                    sb.append("${replaceCarTypeBack(model.desc)}")
                }
                if (!TextUtils.isEmpty(sb.toString())) {
                    sb.append(",")
                }
                for (model in list2) {
                    sb.append("${model.desc}m")
                }
                carTypeCarLength.text = sb.toString()

            }
        })
        imageDialog = CommonDialog(
            this, resources.getString(R.string.upload_image_error_msg), null, null, null,
            "重新上传", "不改了"
        )
        //行驶证正本
        vehicleCardFrontfl.OnClick{
            // The camera and album request codes passed here are the ones onActivityResult matches
            // to choose the image view, the placeholder to hide and the photomap key. Each slot
            // below follows the same pattern with its own code pair.
            alertPhotoV2(
                this@AddOrEditCarActivity,
                1,
                REQUEST_VEHICLECARD_FRONT_CAMERA,
                REQUEST_VEHICLECARD_FRONT_ALBUM,
                1
            )
        }
        //行驶证副本
        vehicleCardBackfl.OnClick{
            alertPhotoV2(
                this@AddOrEditCarActivity,
                1,
                REQUEST_VEHICLECARD_BACK_CAMERA,
                REQUEST_VEHICLECARD_BACK_ALBUM,
                1
            )
        }
        //选择车型 车长
        addDriverrlCarType.OnClick{
            carDialog?.let { it.show(carTypeList, carLengthList) }
            // After show, the dialog window is moved to the bottom of the screen and resized.
            setDialog(carDialog)
        }
        //选择默认司机，1234 同时作为司机列表页返回的 resultCode
        add_car_choose_driver.OnClick {
            routers.toDriverManagerActivity(
                this@AddOrEditCarActivity,
                null,
                1234,
                true
            )
        }
        //取消
        btnConcel.OnClick{
            finish()
        }
        //确定
        btnConfirm.OnClick{
            // Both modes run the same validation. The mode only chooses which endpoint receives
            // carInfoRecords.
            if (isAddCar){
                if (!checkCarInfo()){
                    return@OnClick
                }
                addNewCar()
            }else{
                if (!checkCarInfo()){
                    return@OnClick
                }
               updateCarInfo()
            }
        }
        vehicleHeadfl =findViewById<FrameLayout>(R.id.fl_carrier_vchicle_head)
        vehicleHeadImage = findViewById<ImageView>(R.id.iv_carrier_vchicle_head)
        add7 = findViewById<View>(R.id.ivcarrier_add7)
        //车头照
        vehicleHeadfl.OnClick{
            alertPhotoV2(
                this@AddOrEditCarActivity,
                1,
                REQUEST_VEHICLEHEAD_CAMERA,
                REQUEST_VEHICLEHEAD_ALBUM,
                1
            )
        }
        vehiclePersonfl =findViewById<FrameLayout>(R.id.fl_carrier_vchicle_and_person)
        vehiclePersonImage = findViewById<ImageView>(R.id.iv_carrier_vchicle_and_person)
        add8 = findViewById<View>(R.id.ivcarrier_add8)
        //人车照
        vehiclePersonfl.OnClick  {
            alertPhotoV2(
                this@AddOrEditCarActivity,
                1,
                REQUEST_VEHICLEPERSON_CAMERA,
                REQUEST_VEHICLEPERSON_ALBUM,
                1
            )
        }
        transportfl =findViewById<FrameLayout>(R.id.carrier_transport_licence_head)
        transportImage = findViewById<ImageView>(R.id.carrier_iv_transport_licence_head)
        add9 = findViewById<View>(R.id.ivcarrier_add9)
        //道路运输许可证
        transportfl.OnClick{
            alertPhotoV2(
                this@AddOrEditCarActivity,
                1,
                REQUEST_TRANSPORT_CAMERA,
                REQUEST_TRANSPORT_ALBUM,
                1
            )
        }
        transportflback =findViewById<FrameLayout>(R.id.carrier_transport_licence_back)
        transportBackImage = findViewById<ImageView>(R.id.carrier_iv_transport_licence_back)
        add10 = findViewById<View>(R.id.ivcarrier_add10)
        //道路运输许可证反面
        transportflback.OnClick{
            alertPhotoV2(
                this@AddOrEditCarActivity,
                1,
                REQUEST_TRANSPORT_BACK_CAMERA,
                REQUEST_TRANSPORT_BACK_ALBUM,
                1
            )
        }
    }

    /**
     * Copies the typed text, group info and the four optional photo paths into carInfoRecords,
     * then checks the required fields in a fixed order. Only the first missing one is reported
     * with a toast, and the method returns false. The copying has already happened even when
     * validation fails. The trailer number and the optional photos are copied but never checked.
     * The licence pages, vehicleTypeName and defaultDriverName must already have been set by
     * upload, dialog, picker or getCarDetail callbacks, because nothing here fills them in.
     */
    fun checkCarInfo(): Boolean {
        carInfoRecords.trailerNo = carHandNo.text.toString()
        carInfoRecords.licensePlateNo = carNum.text.toString()
        carInfoRecords.groupCode = groupCode
        carInfoRecords.groupName = groupName
        // Slots with no upload have no photomap entry, so whatever safeStr returns for null is
        // stored for them.
        carInfoRecords.drivingCarHeadPage = safeStr(photomap["vehiclehead"])
        carInfoRecords.drivingCarUserPage = safeStr(photomap["vehicleperson"])
        carInfoRecords.roadTransportLicenseFirstPage = safeStr(photomap["transport_lineces"])
        carInfoRecords.roadTransportLicenseSecondPage = safeStr(photomap["transport_lineces_back"])
        // The group name depends on userType: "CARRIER" takes carrierInfoModel's carrierName, and
        // any other type takes carCaptainModel's fleetName.
        carInfoRecords.groupName = (if (userInfo?.userType == "CARRIER") carrierInfoModel?.carrierName else carCaptainModel?.fleetName).toString()
        return when {
            TextUtils.isEmpty(carInfoRecords.drivingLicenseFirstPage) -> {
                ToastUtils.showShort("请上传行驶证主页图片")
                false
            }
            TextUtils.isEmpty(carInfoRecords.drivingLicenseSecondPage) -> {
                ToastUtils.showShort("请上传行驶证副页图片")
                false
            }
            TextUtils.isEmpty(carInfoRecords.licensePlateNo) -> {
                ToastUtils.showShort("请填写车牌号")
                false
            }
            TextUtils.isEmpty(carInfoRecords.vehicleTypeName) -> {
                ToastUtils.showShort("请选择车型车长")
                false
            }

            TextUtils.isEmpty(carInfoRecords.defaultDriverName) -> {
                ToastUtils.showShort("请选择默认司机")
                false
            }
            else -> {
                true
            }
        }
    }

    var imageDialog: CommonDialog? = null

    /**
     * Positions the dialog at the bottom, 45% of the screen high and full width. For example, a
     * 2000 px tall screen gives a 900 px high dialog, and the double is truncated by toInt. A null
     * dialog makes every step a no-op.
     */
    private fun setDialog(dialog: CarTypeDialog?) {
        val dialogWindow: Window? = dialog?.window
        val lp: WindowManager.LayoutParams? = dialogWindow?.attributes
        dialogWindow?.setGravity(Gravity.BOTTOM)
        lp?.height = (ScreenUtils.getScreenHeight() * 0.45).toInt()
        lp?.width = ScreenUtils.getScreenWidth()
        dialogWindow?.attributes = lp
    }

    lateinit var transportImage: ImageView
    lateinit var vehicleHeadImage: ImageView
    lateinit var vehiclePersonImage: ImageView
    lateinit var vehicleCardFrontImage: ImageView
    lateinit var vehicleCardBackImage: ImageView

    lateinit var vehicleHeadfl: FrameLayout
    lateinit var vehiclePersonfl: FrameLayout
    lateinit var transportfl: FrameLayout
    lateinit var transportflback: FrameLayout

    lateinit var add7: View
    lateinit var add8: View
    lateinit var add9: View
    lateinit var add10: View
    lateinit var add5: View
    lateinit var add6: View
    lateinit var carTypeCarLength: TextView
    lateinit var transportBackImage: ImageView

    override fun getData() {
        // isAddCar and carId must be set before initTitle and initData read them.
        isAddCar = intent.getBooleanExtra("isAdd", false)
        carId = intent.getIntExtra("carId",-100)
    }

    override fun getLayoutId(): Int = R.layout.activity_add_or_edit_car
    override fun initTitle() {
        left.visibility = View.VISIBLE
        txtTitle.text = getString(if (isAddCar) R.string.add_car else R.string.edit_car)
        rightTxt.visibility = View.GONE
        rightImg.visibility = View.GONE
    }

    override fun initData() {
        if (!isAddCar){
            getCarDetail(carId)
        }
    }

    /**
     * Clears the values tied to one side of the driving licence: "front" clears the main-page set
     * and "back" clears the validity and tonnage set. Any other side string changes nothing.
     */
    fun resetRecVehicleValue(side: String) {
        if (TextUtils.equals(side, "front")) {
            this.identyCode = ""
            this.usingNature = ""
            this.engine = ""
            this.regTime = ""
            this.licensedateOfissue = ""
            this.vclBrand = ""
            this.drivingLicenseRegisterDate = 0
            this.drivingLicensePublishDate = 0
            this.drivingLicenseDepartment = ""
        } else if (TextUtils.equals(side, "back")) {
            this.validTo = ""
            this.approveTon = ""
            this.loadTon = ""
        }
    }

    /**
     * Sends both licence-page paths for recognition and uses only vclN from the reply, writing it
     * into carNo and the plate field. Any plate the user already typed is overwritten. Arguments
     * go second page first. Callers pass the newly uploaded page together with the stored path of
     * the other page.
     */
    fun vehicleOcr(second: String, first: String) {
        val vehicleOcrRequest = VehicleOcrRequest(second, first)
        Biz.vehicleOcr(vehicleOcrRequest, this, object : KhaosResponseSubscriber<VehicleOcrResponse>() {
            override var baseActivity: BaseActivity?
                get() = this@AddOrEditCarActivity
                set(value) {}

            override fun onResultData(t: VehicleOcrResponse?) {
                t?.let {
                    carNo = it.vclN.toString()
                    carNum.setText(carNo)
                }
            }

            override fun onError(e: Throwable) {
                super.onError(e)
            }
        })
    }

    /**
     * Camera path. A null uri returns at once, so nothing is uploaded and the slot's placeholder
     * stays visible. The photo is compressed to a file, and only a non-null output path moves on
     * to doUpload.
     */
    fun doTinyPhote(uri: Uri?, img: ImageView, requestCode: Int, uploadSuccess: () -> Unit) {
        if (uri == null) return
        Tiny.getInstance().source(uri).asFile().compress(object : FileWithBitmapCallback {
            override fun callback(isSuccess: Boolean, bitmap: Bitmap?, outfile: String?, t: Throwable?) {
                LogUtils.e(TAG, outfile)
                outfile?.let { it1 -> doUpload(it1, requestCode, img, uploadSuccess) }
            }
        })
    }

    /**
     * Uploads one file as a single multipart "file" part. On success, the returned path is loaded
     * into img, and uploadSuccess hides the slot's placeholder. The path is then stored according
     * to requestCode. Licence pages go into both carInfoRecords and photomap and trigger OCR. The
     * other four slots go only into photomap, and checkCarInfo copies them into the record later.
     */
    fun doUpload(str: String, requestCode: Int, img: ImageView, uploadSuccess: () -> Unit) {
        val builder = MultipartBody.Builder().setType(MultipartBody.FORM)

        val file = File(str)
        val requestBody = file.asRequestBody("multipart/form-data".toMediaTypeOrNull())
        builder.addFormDataPart("file", file.name, requestBody)
        Biz.upload(builder.build().part(0), this, object : KhaosResponseSubscriber<FileModel>() {
            override fun onResultData(t: FileModel?) {
                val filePath = t?.filePath
                LogUtils.e(TAG, "filePath:$filePath")
                load(this@AddOrEditCarActivity, filePath as String, img)
                uploadSuccess.invoke()
                when (requestCode) {
                    REQUEST_VEHICLECARD_FRONT_ALBUM -> {
                        carInfoRecords.drivingLicenseFirstPage = filePath.toString()
                        photomap["drivingLicenseFirstPage"] = filePath.toString()
                        // For example, if the second page was uploaded earlier as path B and this
                        // front upload returns A, the call is vehicleOcr(B, A).
                        vehicleOcr(
                            safeStr(photomap["drivingLicenseSecondPage"]),
                            filePath.toString()
                        )
                    }
                    REQUEST_VEHICLECARD_BACK_ALBUM -> {
                        carInfoRecords.drivingLicenseSecondPage = filePath.toString()
                        photomap["drivingLicenseSecondPage"] = filePath.toString()
                        vehicleOcr(
                            filePath.toString(),
                            safeStr(photomap["drivingLicenseFirstPage"])
                        )
                    }
                    REQUEST_VEHICLECARD_FRONT_CAMERA -> {
                        carInfoRecords.drivingLicenseFirstPage = filePath.toString()
                        photomap["drivingLicenseFirstPage"] = filePath.toString()
                        vehicleOcr(
                            safeStr(photomap["drivingLicenseSecondPage"]),
                            filePath.toString()
                        )
                    }
                    REQUEST_VEHICLECARD_BACK_CAMERA -> {
                        carInfoRecords.drivingLicenseSecondPage = filePath.toString()
                        photomap["drivingLicenseSecondPage"] = filePath.toString()
                        vehicleOcr(
                            filePath.toString(),
                            safeStr(photomap["drivingLicenseFirstPage"])
                        )
                    }
                    REQUEST_VEHICLEHEAD_CAMERA->{
                        photomap["vehiclehead"] = filePath.toString()
                    }
                    REQUEST_VEHICLEPERSON_CAMERA->{
                        photomap["vehicleperson"] = filePath.toString()
                    }
                    REQUEST_TRANSPORT_CAMERA->{
                        photomap["transport_lineces"] = filePath.toString()
                    }
                    REQUEST_TRANSPORT_BACK_CAMERA->{
                        photomap["transport_lineces_back"] = filePath.toString()
                    }
                    REQUEST_VEHICLEHEAD_ALBUM->{
                        photomap["vehiclehead"] = filePath.toString()
                    }
                    REQUEST_VEHICLEPERSON_ALBUM->{
                        photomap["vehicleperson"] = filePath.toString()
                    }
                    REQUEST_TRANSPORT_ALBUM->{
                        photomap["transport_lineces"] = filePath.toString()
                    }
                    REQUEST_TRANSPORT_BACK_ALBUM->{
                        photomap["transport_lineces_back"] = filePath.toString()
                    }
                }
            }
            // Nothing is stored on failure, so the slot keeps its previous image and path, and the
            // user can pick again.
            override fun onError(e: Throwable) {
                super.onError(e)
                ToastUtils.showLong("上传图片失败,请重新上传")
            }

            override var baseActivity: BaseActivity?
                get() = this@AddOrEditCarActivity
                set(value) {}
        })
    }

    /**
     * Album path. It reads the Matisse result and compresses only the first selected uri. A null
     * intent returns without uploading.
     */
    fun doTiny(data: Intent?, img: ImageView, requestCode: Int, uploadSuccess: () -> Unit) {
        if (data == null) return
        val uriList = Matisse.obtainResult(data)
        LogUtils.e(TAG, uriList)
        Tiny.getInstance().source(uriList[0]).asFile().compress(object : FileWithBitmapCallback {
            override fun callback(isSuccess: Boolean, bitmap: Bitmap?, outfile: String?, t: Throwable?) {
                LogUtils.e(TAG, outfile)
                outfile?.let { it1 -> doUpload(it1, requestCode, img, uploadSuccess) }
            }
        })
    }


    /**
     * A resultCode of 1234 is handled before RESULT_OK and whatever the requestCode, so the driver
     * picker's reply never reaches the photo branches. On RESULT_OK, the camera codes read a uri
     * from the camera bundle, and the album codes hand the whole intent to doTiny. Each branch
     * hides only its own slot's placeholder, and only after a successful upload. Cancelled or
     * other result codes are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode==1234 ){
            data!!.extras
            val driverInfo = data.getSerializableExtra("driverInfo") as DriverInofListModel?
            carInfoRecords.defaultDriverName = driverInfo?.driverName.toString()
            // The picker's driverCode is stored as defaultDriverId, and driverName fills both the
            // record and the label.
            carInfoRecords.defaultDriverId = driverInfo?.driverCode.toString()
            default_driver_name.text = driverInfo?.driverName.toString()
        }else if (resultCode == Activity.RESULT_OK) {
            val bundle = data?.getBundleExtra(RouterConstant.BUNDLE_CAMERA_URI)
            val uri = bundle?.getParcelable<Uri>(RouterConstant.CAMERA_URI)
            if (requestCode == REQUEST_VEHICLECARD_FRONT_CAMERA) {
                doTinyPhote(uri, vehicleCardFrontImage, REQUEST_VEHICLECARD_FRONT_CAMERA) {
                    add5.visibility = View.GONE
                }
            } else if (requestCode == REQUEST_VEHICLECARD_BACK_CAMERA) {
                doTinyPhote(uri, vehicleCardBackImage, REQUEST_VEHICLECARD_BACK_CAMERA) {
                    add6.visibility = View.GONE
                }
            }else if (requestCode == REQUEST_VEHICLEHEAD_CAMERA) {
                doTinyPhote(uri, vehicleHeadImage, REQUEST_VEHICLEHEAD_CAMERA) {
                    add7.visibility = View.GONE
                }
            } else if (requestCode == REQUEST_VEHICLEPERSON_CAMERA) {
                doTinyPhote(uri, vehiclePersonImage, REQUEST_VEHICLEPERSON_CAMERA) {
                    add8.visibility = View.GONE
                }
            }else if (requestCode == REQUEST_TRANSPORT_CAMERA) {
                doTinyPhote(uri, transportImage, REQUEST_TRANSPORT_CAMERA) {
                    add9.visibility = View.GONE
                }
            } else if (requestCode == REQUEST_TRANSPORT_BACK_CAMERA) {
                doTinyPhote(uri, transportBackImage, REQUEST_TRANSPORT_BACK_CAMERA) {
                    add10.visibility = View.GONE
                }
            }
            else if (requestCode == REQUEST_VEHICLECARD_FRONT_ALBUM) {
                doTiny(data, vehicleCardFrontImage, REQUEST_VEHICLECARD_FRONT_ALBUM) {
                    add5.visibility = View.GONE
                }
            } else if (requestCode == REQUEST_VEHICLECARD_BACK_ALBUM) {
                doTiny(data, vehicleCardBackImage, REQUEST_VEHICLECARD_BACK_ALBUM) {
                    add6.visibility = View.GONE
                }
            }else if (requestCode == REQUEST_VEHICLEHEAD_ALBUM) {
                doTiny(data, vehicleHeadImage, REQUEST_VEHICLEHEAD_ALBUM) {
                    add7.visibility = View.GONE
                }
            } else if (requestCode == REQUEST_VEHICLEPERSON_ALBUM) {
                doTiny(data, vehiclePersonImage, REQUEST_VEHICLEPERSON_ALBUM) {
                    add8.visibility = View.GONE
                }
            }else if (requestCode == REQUEST_TRANSPORT_ALBUM) {
                doTiny(data, transportImage, REQUEST_TRANSPORT_ALBUM) {
                    add9.visibility = View.GONE
                }
            } else if (requestCode == REQUEST_TRANSPORT_BACK_ALBUM) {
                doTiny(data, transportBackImage, REQUEST_TRANSPORT_BACK_ALBUM) {
                    add10.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Edit-mode loader. It shows every stored image, fills the text fields and seeds
     * carInfoRecords and photomap, so that confirming without changes sends the loaded values
     * back. Both licence-page placeholders are hidden unconditionally, while the four optional
     * slots hide theirs only when a path exists.
     */
    fun getCarDetail(carId: Int) {
        Biz.getCarDetail(this, carId, object : KhaosResponseSubscriber<CarInfoRecords>() {
            override fun onResultData(t: CarInfoRecords?) {
                load(this@AddOrEditCarActivity, t?.drivingLicenseFirstPage as String, vehicleCardFrontImage)
                load(this@AddOrEditCarActivity, t?.drivingLicenseSecondPage as String, vehicleCardBackImage)
                if(!TextUtils.isEmpty(t?.drivingCarHeadPage)){
                    add7.visibility = View.GONE
                    load(this@AddOrEditCarActivity, t?.drivingCarHeadPage as String, vehicleHeadImage)
                }
                if(!TextUtils.isEmpty(t?.drivingCarUserPage)){
                    add8.visibility = View.GONE
                    load(this@AddOrEditCarActivity, t?.drivingCarUserPage as String, vehiclePersonImage)
                }
                if(!TextUtils.isEmpty(t?.roadTransportLicenseFirstPage)){
                    add9.visibility = View.GONE
                    load(this@AddOrEditCarActivity, t?.roadTransportLicenseFirstPage as String, transportImage)
                }
                if(!TextUtils.isEmpty(t?.roadTransportLicenseSecondPage)){
                    add10.visibility = View.GONE
                    load(this@AddOrEditCarActivity, t?.roadTransportLicenseSecondPage as String, transportBackImage)
                }
                carNum.setText(t?.licensePlateNo)
                // This label uses the format "type lengthm" with a space, unlike the dialog's
                // label. For example, type X with length 13f shows "X 13.0m".
                carTypeCarLength.setText( "${t?.vehicleTypeName} ${t?.vehicleLength}m")
                carHandNo.setText(t?.trailerNo)
                default_driver_name.text = t?.defaultDriverName
                add5.visibility = View.GONE
                add6.visibility = View.GONE
                // Only these fields are carried into carInfoRecords for the update; the four
                // optional photos go into photomap, from which checkCarInfo rebuilds them.
                carInfoRecords.drivingLicenseFirstPage = t!!.drivingLicenseFirstPage
                carInfoRecords.drivingLicenseSecondPage = t!!.drivingLicenseSecondPage
                carInfoRecords.defaultDriverName = t!!.defaultDriverName
                carInfoRecords.vehicleTypeName = t!!.vehicleTypeName
                carInfoRecords.trailerNo = t!!.trailerNo
                carInfoRecords.licensePlateNo = t!!.licensePlateNo
                // The loaded id is copied so that the record later sent by updateCarInfo carries
                // this vehicle's id.
                carInfoRecords.id = t!!.id
                carInfoRecords.approvedLoadWeight = t!!.approvedLoadWeight
                carInfoRecords.vehicleLength = t!!.vehicleLength
                photomap.putAll(mapOf("vehiclehead" to t.drivingCarHeadPage, "vehicleperson" to t.drivingCarUserPage, "transport_lineces" to t.roadTransportLicenseFirstPage, "transport_lineces_back" to t.roadTransportLicenseSecondPage))
            }

            override fun onError(e: Throwable) {
                super.onError(e)
            }

            override var baseActivity: BaseActivity?
                get() = this@AddOrEditCarActivity
                set(value) {}
        })
    }
    /**
     * Finishes the screen only on success. Errors are left to the base subscriber, and the form
     * stays open with its state, so confirming again resends the same record.
     */
    fun addNewCar(){
        Biz.addNewCarInfo(this, carInfoRecords, object : KhaosResponseSubscriber<String>() {
            override fun onResultData(t: String?) {
                Log.e(TAG, "onResultData: ", )
                finish()
            }

            override fun onError(e: Throwable) {
                super.onError(e)
            }

            override var baseActivity: BaseActivity?
                get() = this@AddOrEditCarActivity
                set(value) {}
        })
    }
    /**
     * Same flow as addNewCar, but through the update endpoint. In edit mode the record carries the
     * id loaded by getCarDetail.
     */
    fun updateCarInfo(){
        Biz.updateVehicle(this, carInfoRecords, object : KhaosResponseSubscriber<String>() {
            override fun onResultData(t: String?) {
                Log.e(TAG, "onResultData: ", )
                finish()
            }

            override fun onError(e: Throwable) {
                super.onError(e)
            }

            override var baseActivity: BaseActivity?
                get() = this@AddOrEditCarActivity
                set(value) {}
        })
    }
    var carDialog: CarTypeDialog? = null
    lateinit var vehicleCardFrontfl: FrameLayout
    lateinit var vehicleCardBackfl: FrameLayout

    lateinit var addDriverrlCarType: RelativeLayout
    lateinit var default_driver_name: TextView
    lateinit var add_car_choose_driver: RelativeLayout

    lateinit var btnConcel: Button
    lateinit var btnConfirm: Button

    var identyCode: String = ""
    /**
     * Keeps 13f until the car-type dialog confirms a length, and only that dialog writes it into
     * carInfoRecords.
     */
    var carLength: Float = 13f
    var carNo: String = ""
    var vehicleType: String = ""
    var usingNature: String = ""
    var approveTon: String = ""
    /**
     * These lists hold the last confirmed dialog selection. They are cleared and refilled on each
     * confirm, and passed back to show() to preselect.
     */
    var carTypeList: MutableList<CarTypeModel> = mutableListOf()
    var carLengthList: MutableList<CarLengthModel> = mutableListOf()
    var carType: String = ""
    var drivingLicenseDepartment: String = ""
    var drivingLicenseExpireDate: Long = 0
    var drivingLicenseRegisterDate: Long = 0
    var drivingLicensePublishDate: Long = 0
    var licensedateOfissue: String? = ""
    var mobile: String=""
    var from: String?=""
    var preFrom: String?=""

    /**
     * Each photo slot owns one camera and one album code, 1009 through 1020. onActivityResult and
     * doUpload dispatch on these values, so they must stay distinct from one another and from the
     * 1234 result code used by the driver picker.
     */
    companion object {
        val REQUEST_VEHICLECARD_FRONT_CAMERA = 1009 //行驶证主页拍照
        val REQUEST_VEHICLECARD_FRONT_ALBUM = 1010 //行驶证主页相册

        val REQUEST_VEHICLECARD_BACK_CAMERA = 1011 //行驶证副页拍照
        val REQUEST_VEHICLECARD_BACK_ALBUM = 1012 //行驶证副页相册

        val REQUEST_VEHICLEHEAD_ALBUM = 1013 //车头照相册
        val REQUEST_VEHICLEHEAD_CAMERA = 1014 //车头照拍照

        val REQUEST_VEHICLEPERSON_ALBUM = 1015 //人车照相册
        val REQUEST_VEHICLEPERSON_CAMERA = 1016 //人车照拍照
        //道路运输证
        val REQUEST_TRANSPORT_ALBUM = 1017
        val REQUEST_TRANSPORT_CAMERA = 1018

        val REQUEST_TRANSPORT_BACK_ALBUM = 1019
        val REQUEST_TRANSPORT_BACK_CAMERA = 1020
    }
}
