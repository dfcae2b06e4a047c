/*
 * Collects the vehicle part of a driver's authentication: plate number, hand number, vehicle type
 * and length, and six photos (two driving-licence sides, vehicle head, vehicle with person, two
 * road-transport-licence sides). Each photo slot starts a picker with its own camera and album
 * request codes. onActivityResult compresses the returned image with Tiny and uploads it through
 * doUpload, which stores the returned server path in photomap and in the slot's field.
 * Licence-side uploads also call vehicleOcr, which fills licence fields and the plate text.
 * doUpdateDriverInfo merges these fields with the cached driverInfoModel, sends one CarModel
 * inside a DriverInfoParamModel, replaces both caches, posts refresh events and routes onward.
 * initData writes into views that initView binds, so initView must run first.
 */
package com.evvofen.driver.moduleMine

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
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
import com.evvofen.commonlibrary.eventbus.EventMessage
import com.evvofen.commonlibrary.eventbus.bus
import com.evvofen.commonlibrary.ext.OnClick
import com.evvofen.commonlibrary.imageloader.load
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ToastUtils
import com.evvofen.driver.Constanst.CAR_MODEL
import com.evvofen.driver.KhaosBaseActivity
import com.evvofen.driver.KhaosResponseSubscriber
import com.evvofen.driver.R
import com.evvofen.driver.biz.Biz
import com.evvofen.driver.cache.driverInfoModel
import com.evvofen.driver.cache.driverInfoParamModel
import com.evvofen.driver.moduleMine.model.CarLengthModel
import com.evvofen.driver.moduleMine.model.CarModel
import com.evvofen.driver.moduleMine.model.CarTypeModel
import com.evvofen.driver.moduleMine.model.DriverInfoModel
import com.evvofen.driver.moduleMine.model.DriverInfoParamModel
import com.evvofen.driver.moduleMine.model.VehicleOcrRequest
import com.evvofen.driver.moduleMine.model.VehicleOcrResponse
import com.evvofen.driver.moduleOrder.model.FileModel
import com.evvofen.driver.routers.RouterConstant
import com.evvofen.driver.routers.routers
import com.evvofen.driver.utils.alertPhotoV2
import com.evvofen.driver.utils.replaceCarType
import com.evvofen.driver.utils.replaceCarTypeBack
import com.evvofen.driver.utils.safeStr
import com.evvofen.driver.utils.EditTextUtils
import com.evvofen.driver.widget.AuthDialog
import com.evvofen.driver.widget.CarTypeDialog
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
 * 车辆信息页面
 */
class AuthActivity1 : KhaosBaseActivity() {

    //车牌号
    lateinit var vehicleName: EditText
    /**
     * Hand-number entry; initData fills it from the stored car, and doUpdateDriverInfo reads it as
     * plain text.
     */
    lateinit var carHandNo: EditText
    /**
     * Shows the chosen type and length as one label, such as "…,13.0m". Submission only checks
     * that the label is not empty.
     */
    lateinit var carTypeCarLength: TextView

    /**
     * Each photo slot is a clickable frame, an image view and an "add" marker. The marker is
     * hidden once that slot's upload succeeds: add5 is the licence front, add6 the back, add7 the
     * head, add8 the vehicle with person.
     */
    lateinit var vehicleCardFrontfl: FrameLayout
    lateinit  var vehicleCardFrontImage: ImageView
    lateinit var add5: View
    lateinit var vehicleCardBackfl: FrameLayout
    lateinit var vehicleCardBackImage: ImageView
    lateinit var add6: View
    lateinit var vehicleHeadfl:FrameLayout
    lateinit var vehicleHeadImage: ImageView
    lateinit var add7: View
    lateinit var vehiclePersonfl: FrameLayout
    lateinit var vehiclePersonImage: ImageView
    lateinit var add8: View

    /**
     * Road-transport-licence slots follow the same pattern, with add9 for the front and add10 for
     * the back.
     */
    lateinit var transportfl: FrameLayout
    lateinit var transportImage: ImageView
    lateinit var add9: View
    lateinit var transportflback: FrameLayout
    lateinit var transportBackImage: ImageView
    lateinit var add10: View

    lateinit var btnPost: Button
    lateinit var rlCar: RelativeLayout

    /**
     * Stays 0 unless getData finds an id in the bundle; it is sent unchanged as the driver id on
     * submit.
     */
    var driverId:Long = 0
    /**
     * Read from the bundle and false when absent; it picks the branch taken after a successful
     * submit.
     */
    var editable = false
    var totalWeight:Int = 0
    var approvedPassengersCapacity :Int = 0

    lateinit var warnRl: RelativeLayout
    lateinit var warnLl: LinearLayout

    /**
     * Server paths of the head photo and the vehicle-with-person photo. Each comes from the stored
     * car in initData or from a later upload, and is submitted as is.
     */
    var drivingCarHeadPage:String = ""
    var drivingCarUserPage:String = ""

    /**
     * Uploaded server paths keyed by "drivingLicenseFirstPage", "drivingLicenseSecondPage",
     * "vehiclehead", "vehicleperson", "transport_lineces" and "transport_lineces_back". Only
     * uploads made on this screen fill it, and doUpdateDriverInfo reads only the two licence keys
     * from it.
     */
    val photomap = mutableMapOf<String,String>()
    /**
     * Set from the stored car in initData, then overwritten by the OCR vin when OCR returns.
     */
    var identyCode:String = ""
    /**
     * Starts at 13.0 and is replaced by the first length chosen in the dialog or by the stored
     * car's length.
     */
    var carLength: Float = 13.0f
    var carNo: String = ""
    var vehicleType: String = ""
    var usingNature: String = ""
    var approveTon:String = ""

    /**
     * Current selections from CarTypeDialog; they are passed back to the dialog's show each time
     * it opens.
     */
    var carTypeList: MutableList<CarTypeModel> = ArrayList()
    var carLengthList: MutableList<CarLengthModel> = ArrayList()

    /**
     * Description of the first chosen type; it is submitted after passing through replaceCarType.
     */
    var carType: String = ""
    var uploadCarType: String = ""


    /**
     * Licence dates and department come from the stored car; vehicleOcr also overwrites the
     * department with issuingAuthority.
     */
    var drivingLicensePublishDate: String = ""
    var drivingLicenseRegisterDate: String = ""
    var drivingLicenseDepartment: String = ""
    var drivingLicenseExpireDate: String = ""
    var licensedateOfissue:String? = ""
    var mobile: String = ""
    /**
     * carDialog is built once in initView and reused on every tap of rlCar.
     */
    var carDialog: CarTypeDialog? = null
    var imageDialog: CommonDialog? = null
    /**
     * from and preFrom are read in getData and compared with activity simple names to choose where
     * to go after submit.
     */
    var from: String ? = ""
    var preFrom:String?=""

    /**
     * Filled from the stored car in initData. At submit they are overwritten from photomap, then
     * filled from the cached cars[0] when still empty.
     */
    var drivingLicenseFirstPage: String? = ""
    var drivingLicenseSecondPage :String? = ""


    /**
     * Server paths of the road-transport-licence front and back; they are submitted unchecked, so
     * they may stay empty.
     */
    var transport_lineces :String =""
    var transport_lineces_back:String=""

    /**
     * Values written by vehicleOcr and kept only in this activity.
     */
    var engine: String?=""
    var regTime: String?=""
    var vclBrand:String?=""
    var loadTon:String?=""
    var validTo:String?=""


    /**
     * Each slot has its own camera and album code, from 1009 to 1020. These codes route a result
     * to the slot that asked for it. For example, 1012 (back, album) goes to vehicleCardBackImage,
     * hides add6 and stores the path under "drivingLicenseSecondPage".
     */
    companion object {
        val REQUEST_VEHICLECARD_FRONT_CAMERA = 1009
        val REQUEST_VEHICLECARD_FRONT_ALBUM = 1010

        val REQUEST_VEHICLECARD_BACK_CAMERA = 1011
        val REQUEST_VEHICLECARD_BACK_ALBUM = 1012

        val REQUEST_VEHICLEHEAD_ALBUM = 1013
        val REQUEST_VEHICLEHEAD_CAMERA = 1014
        val REQUEST_VEHICLEPERSON_ALBUM = 1015
        val REQUEST_VEHICLEPERSON_CAMERA = 1016

        val REQUEST_TRANSPORT_ALBUM = 1017
        val REQUEST_TRANSPORT_CAMERA = 1018

        val REQUEST_TRANSPORT_BACK_ALBUM = 1019
        val REQUEST_TRANSPORT_BACK_CAMERA = 1020
    }


    /**
     * Builds the two dialogs, binds every view, and wires each photo frame to alertPhotoV2 with
     * that slot's camera and album codes. The same codes come back as requestCode in
     * onActivityResult.
     */
    override fun initView() {
        carDialog = CarTypeDialog(this, object : CarTypeDialog.OnSuccessListener {
            // Replaces both selections with the confirmed lists and takes the first type and first
            // length as current. It then rebuilds the label: types [A] with lengths ["9.6"] give
            // replaceCarTypeBack(A) + "," + "9.6m".
            override fun OnConfirm(list1: List<CarTypeModel>?, list2: List<CarLengthModel>?) {
                carTypeList.clear()
                carLengthList.clear()
                carTypeList.addAll(list1 as Collection<CarTypeModel>)
                carLengthList.addAll(list2 as Collection<CarLengthModel>)

                if (carTypeList.size > 0) {
                    carType = carTypeList.get(0).desc
                    vehicleType = carTypeList[0].code
                }
                if (carLengthList.size > 0) {
                    // desc must be numeric text, because toFloat throws on anything else.
                    carLength = carLengthList[0].desc.toFloat()
                }
                val sb = StringBuilder()
                // Type descriptions are joined with no separator; the single comma goes after all
                // of them.
                for (bean in list1) {
                    sb.append(replaceCarTypeBack(bean.desc))
                }
                // The comma is added only when some type text was written, so picking only a
                // length of 9.6 gives "9.6m".
                if (!TextUtils.isEmpty(sb.toString())){
                    sb.append(",")
                }
                for (bean in list2) {
                    sb.append(bean.desc + "m")
                }
                carTypeCarLength.text = sb.toString()
            }
        })
        imageDialog = CommonDialog(
            this, resources.getString(R.string.upload_image_error_msg),
            null, null, null, "重新上传", "不改了"
        )

        vehicleName = findViewById(R.id.et_vehicle_name)
        EditTextUtils.hideInput(applicationContext, vehicleName)
        carTypeCarLength = findViewById(R.id.tv_cartype_carlength)
        carHandNo = findViewById(R.id.et_carhand_no)
        EditTextUtils.hideInput(applicationContext, carHandNo)
        vehicleCardFrontfl = findViewById(R.id.fl_vchicle_card_front)
        vehicleCardFrontImage = findViewById(R.id.iv_vchicle_card_front)
        add5 = findViewById(R.id.iv_add5)

        // Licence front slot: camera code 1009, album code 1010.
        vehicleCardFrontfl.OnClick {
            alertPhotoV2(this,1,REQUEST_VEHICLECARD_FRONT_CAMERA,REQUEST_VEHICLECARD_FRONT_ALBUM,1)
        }

        vehicleCardBackfl = findViewById(R.id.fl_vchicle_card_back)
        vehicleCardBackImage = findViewById(R.id.iv_vchicle_card_back)
        add6 = findViewById(R.id.iv_add6)
        vehicleCardBackfl.OnClick {
            alertPhotoV2(this,1,REQUEST_VEHICLECARD_BACK_CAMERA,REQUEST_VEHICLECARD_BACK_ALBUM,1)
        }

        vehicleHeadfl = findViewById(R.id.fl_vchicle_head)
        vehicleHeadImage = findViewById(R.id.iv_vchicle_head)
        add7 = findViewById(R.id.iv_add7)
        vehicleHeadfl.OnClick {
            alertPhotoV2(this,1,REQUEST_VEHICLEHEAD_CAMERA,REQUEST_VEHICLEHEAD_ALBUM,1)
        }

        vehiclePersonfl = findViewById(R.id.fl_vchicle_and_person)
        vehiclePersonImage = findViewById(R.id.iv_vchicle_and_person)
        add8 = findViewById(R.id.iv_add8)
        vehiclePersonfl.OnClick {
            alertPhotoV2(this,1,REQUEST_VEHICLEPERSON_CAMERA,REQUEST_VEHICLEPERSON_ALBUM,1)
        }

      //道路运输证
        transportfl = findViewById(R.id.transport_licence_head)
        transportImage = findViewById(R.id.iv_transport_licence_head)
        add9 = findViewById(R.id.iv_add9)

        transportfl.OnClick {
            alertPhotoV2(this,1,REQUEST_TRANSPORT_CAMERA,REQUEST_TRANSPORT_ALBUM,1)
        }

        //道路运输证
        transportflback = findViewById(R.id.transport_licence_back)
        transportBackImage = findViewById(R.id.iv_transport_licence_back)
        add10 = findViewById(R.id.iv_add10)

        transportflback.OnClick {
            alertPhotoV2(this,1,REQUEST_TRANSPORT_BACK_CAMERA,REQUEST_TRANSPORT_BACK_ALBUM,1)
        }


        btnPost = findViewById(R.id.btn_post)
        btnPost.OnClick {
            doUpdateDriverInfo()
        }
        rlCar = findViewById(R.id.rl_car_type_lenght)
        // Opens the dialog with the current selections, then resizes its window through setDialog.
        rlCar.OnClick {
            carDialog?.show(carTypeList, carLengthList)//显示弹窗
            setDialog(carDialog)
        }
        //展示提醒
        warnRl = findViewById(R.id.rl_warn)
        warnLl = findViewById(R.id.warn_ll)
    }

    /**
     * Anchors the dialog window to the bottom at full screen width and 45% of screen height; a
     * 2000 px tall screen gives 900 px. A null dialog or window turns every step into a no-op
     * through the safe calls.
     */
    private fun setDialog(dialog: CarTypeDialog?) {
        var params: WindowManager.LayoutParams?=null
        val mWindow: Window? = dialog?.getWindow()
        params=mWindow?.getAttributes() //获取对话框当前的参数值
        mWindow?.setGravity(Gravity.BOTTOM)
        params=mWindow?.getAttributes()
        params?.height=(ScreenUtils.getScreenHeight()*0.45).toInt() //高度设置为屏幕的0.45
        params?.width=ScreenUtils.getScreenWidth()
        mWindow?.setAttributes(params)
    }

    /**
     * Reads the BUNDLE_AUTH bundle. With no bundle, driverId stays 0, mobile and from keep "",
     * editable becomes false and preFrom becomes null.
     */
    override fun getData() {

        val reInvite = intent?.getBundleExtra(RouterConstant.BUNDLE_AUTH)
        val id = reInvite?.getLong(RouterConstant.DRIVER_ID)
        val mobileStr = reInvite?.getString(RouterConstant.MOBILE)
        val fromStr = reInvite?.getString(RouterConstant.FROM)
        editable = reInvite?.getBoolean(RouterConstant.EDITABLE)?:false
        id?.let { driverId = it }
        mobileStr?.let { mobile = it }
        fromStr?.let { from = it }
        preFrom=reInvite?.getString(RouterConstant.PREFROM)
        LogUtils.e(TAG,"from:$fromStr")
        LogUtils.e(TAG,"preFrom:$preFrom")
    }

    override fun getLayoutId(): Int = R.layout.activity_auth1

    override fun initTitle() {
        left.visibility = View.VISIBLE
        txtTitle.text = resources.getString(R.string.desc_vehicle_info)
        rightTxt.visibility = View.GONE
        rightImg.visibility = View.GONE
    }

    /**
     * Does nothing until the cached driverInfoModel is set. The car fields are prefilled only when
     * the first car has a non-empty licence back page, but the warning list is built either way.
     */
    override fun initData() {
        driverInfoModel?.let {
            if (it.cars.size > 0) {
                if (!TextUtils.isEmpty(it.cars[0]?.drivingLicenseSecondPage)) {
                    // 之前有车辆信息
                    var carModel = it.cars[0]
                    // Chooses the car flagged hasDefault == 1, falling back to cars[0]. If several
                    // cars are flagged, the last one wins.
                    for (item in it.cars) {
                        if(item != null && item.hasDefault == 1){
                            carModel = item
                        }
                    }

                    drivingLicenseDepartment = carModel?.drivingLicenseDepartment?:""
                    drivingLicenseExpireDate = carModel?.drivingLicenseExpireDate?:""
                    drivingLicensePublishDate = carModel?.drivingLicensePublishDate?:""
                    drivingLicenseRegisterDate = carModel?.drivingLicenseRegisterDate?:""
                    identyCode = carModel?.identyCode?:""
                    usingNature = carModel?.usingNature?:""

                    vehicleName.setText(carModel?.carNo)
                    load(this, carModel?.drivingLicenseFirstPage as String, vehicleCardFrontImage)
                    load(this,carModel.drivingLicenseSecondPage,vehicleCardBackImage)
                    drivingLicenseFirstPage = carModel.drivingLicenseFirstPage
                    drivingLicenseSecondPage = carModel.drivingLicenseSecondPage

                    transport_lineces = safeStr(carModel.roadTransportCard)
                    transport_lineces_back = safeStr(carModel.roadTransportCardSecondPage)

                    drivingCarHeadPage = safeStr(carModel.drivingCarHeadPage)
                    drivingCarUserPage = safeStr(carModel.drivingCarUserPage)

                    // Runs OCR again on the stored licence images so that the OCR-only fields are
                    // filled for this session. The back page goes first, matching vehicleOcr's
                    // order.
                    if(!TextUtils.isEmpty(carModel.drivingLicenseFirstPage)||!TextUtils.isEmpty(carModel.drivingLicenseSecondPage)){
                        vehicleOcr(carModel.drivingLicenseSecondPage,carModel.drivingLicenseFirstPage)
                    }

                    if (null != carModel.carHandNo) {
                        carHandNo.setText(carModel.carHandNo)
                    }

                    // 车型
                    val typeName = CAR_MODEL.get(carModel.vehicleType)
                    // 车长
                    val lengthName = carModel.length
                    carLength = carModel.length
                    vehicleType = safeStr(carModel.vehicleType)

                    val sb = StringBuilder()
                    if (!TextUtils.isEmpty(typeName)){
                        sb.append(typeName)
                        sb.append(",")
                    }
                    sb.append(lengthName)
                    sb.append("m")
                    carTypeCarLength.text = sb.toString()
                    load(this,safeStr(carModel.drivingCarHeadPage),vehicleHeadImage)
                    load(this,safeStr(carModel.drivingCarUserPage),vehiclePersonImage)
                    // 道路运输证
                    load(this,safeStr(carModel.roadTransportCard),transportImage)
                    load(this,safeStr(carModel.roadTransportCardSecondPage),transportBackImage)
                }
            }

            // Adds one inflated warning TextView per remark into warnLl and shows warnRl. With no
            // remarks, or a null list, the warning block is hidden.
            val approveDrivingRemarks= it.approveRemarkOperationDTO?.approveDrivingRemarks
            if (approveDrivingRemarks != null && approveDrivingRemarks.size > 0) {
                warnRl.visibility = View.VISIBLE
                approveDrivingRemarks.forEach {
                    val view = LayoutInflater.from(this).inflate(R.layout.warning_text, null) as TextView
                    view.text = it.name
                    warnLl.addView(view)
                }
            } else {
                warnRl.visibility = View.GONE
            }

        }
    }

    /**
     * Results other than RESULT_OK are ignored. Camera codes take the Uri from the
     * BUNDLE_CAMERA_URI bundle; album codes pass the whole intent to doTiny. Each branch hides its
     * slot's add marker only after the upload succeeds.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        //从相机拍摄返回
        var fileUri: Uri? =null
        // fileUri stays null when there is no camera bundle, and doTinyPhote then returns without
        // uploading.
        if (data?.getBundleExtra(RouterConstant.BUNDLE_CAMERA_URI)!=null){
            fileUri = data?.getBundleExtra(RouterConstant.BUNDLE_CAMERA_URI)?.getParcelable<Uri>(RouterConstant.CAMERA_URI)
        }

        when(requestCode){
            REQUEST_VEHICLECARD_FRONT_CAMERA -> {
                doTinyPhote(fileUri,vehicleCardFrontImage,REQUEST_VEHICLECARD_FRONT_CAMERA){
                    add5.visibility = View.GONE
                }
            }

            REQUEST_VEHICLECARD_BACK_CAMERA ->{
                doTinyPhote(fileUri,vehicleCardBackImage,REQUEST_VEHICLECARD_BACK_CAMERA){
                    add6.visibility = View.GONE
                }
            }

            REQUEST_VEHICLEHEAD_CAMERA ->{
                doTinyPhote(fileUri,vehicleHeadImage,REQUEST_VEHICLEHEAD_CAMERA){
                    add7.visibility = View.GONE
                }
            }

            REQUEST_VEHICLEPERSON_CAMERA ->{
                doTinyPhote(fileUri,vehiclePersonImage,REQUEST_VEHICLEPERSON_CAMERA){
                    add8.visibility = View.GONE
                }
            }

            REQUEST_TRANSPORT_CAMERA ->{
                doTinyPhote(fileUri,transportImage,REQUEST_TRANSPORT_CAMERA){
                    add9.visibility = View.GONE
                }
            }

            REQUEST_TRANSPORT_BACK_CAMERA ->{
                doTinyPhote(fileUri,transportBackImage,REQUEST_TRANSPORT_BACK_CAMERA){
                    add10.visibility = View.GONE
                }
            }

            // 从相册获取图片文件
            REQUEST_VEHICLECARD_FRONT_ALBUM -> {
                doTiny(data,vehicleCardFrontImage, REQUEST_VEHICLECARD_FRONT_ALBUM){
                    add5.visibility = View.GONE
                }
            }

            REQUEST_VEHICLECARD_BACK_ALBUM -> {
                doTiny(data,vehicleCardBackImage, REQUEST_VEHICLECARD_BACK_ALBUM){
                    add6.visibility = View.GONE
                }
            }

            REQUEST_VEHICLEHEAD_ALBUM -> {
                doTiny(data,vehicleHeadImage, REQUEST_VEHICLEHEAD_ALBUM){
                    add7.visibility = View.GONE
                }
            }

            REQUEST_VEHICLEPERSON_ALBUM -> {
                doTiny(data,vehiclePersonImage, REQUEST_VEHICLEPERSON_ALBUM){
                    add8.visibility = View.GONE
                }
            }
            REQUEST_TRANSPORT_ALBUM -> {
                doTiny(data,transportImage, REQUEST_TRANSPORT_ALBUM){
                    add9.visibility = View.GONE
                }
            }

            REQUEST_TRANSPORT_BACK_ALBUM -> {
                doTiny(data,transportBackImage, REQUEST_TRANSPORT_BACK_ALBUM){
                     add10.visibility = View.GONE
               }
            }


        }
    }

    /**
     * Takes the first Uri from Matisse's result, compresses it to a file with Tiny and uploads
     * that file. A null intent or a null output file means no upload, so the slot does not change.
     */
    fun doTiny(data: Intent?,img:ImageView,requestCode:Int,uploadSuccess:  ()-> Unit){
        if (data == null) return
        val uris = Matisse.obtainResult(data)
        //获取到图片
        //压缩
        LogUtils.e(TAG, uris)
        Tiny.getInstance().source(uris[0]).asFile().compress { isSuccess, bitmap, outfile, t ->
            LogUtils.e(TAG, outfile)
            outfile?.let {
                doUpload(it,requestCode,img,uploadSuccess)
            }
        }
    }

    /**
     * Camera path: compresses the image at the given Uri and uploads it. A null Uri or a null
     * output file stops it early.
     */
    fun doTinyPhote(uri: Uri?,img:ImageView,requestCode:Int,uploadSuccess:  ()-> Unit){
        if (uri==null)return
        Tiny.getInstance().source(uri).asFile().compress { isSuccess, bitmap, outfile, t ->
            LogUtils.e(TAG, outfile)
            outfile?.let {
                doUpload(it,requestCode,img,uploadSuccess)
            }
        }
    }

    /**
     * Reads the EasyPhotos RESULT_PHOTOS list from the intent and compresses the first photo's
     * path before uploading it.
     */
    fun doTinyPhote(data: Intent?,img:ImageView,requestCode:Int,uploadSuccess:  ()-> Unit){
        if (data == null) return
        val photos= data!!.getParcelableArrayListExtra<Photo>(EasyPhotos.RESULT_PHOTOS)!!
        val url = photos[0].path
        Tiny.getInstance().source(url).asFile().compress { isSuccess, bitmap, outfile, t ->
            LogUtils.e(TAG, outfile)
            outfile?.let {
                doUpload(it,requestCode,img,uploadSuccess)
            }
        }
    }

    /**
     * Wraps the file as a multipart form with one part named "file" and uploads it. On success it
     * shows the returned path in the image view, runs uploadSuccess, then stores the path under
     * the key and field for requestCode. The camera and album codes of one slot share the same
     * handling.
     */
    fun doUpload(str:String,requestCode:Int,img:ImageView,uploadSuccess:  ()-> Unit){
        val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
        val file =
            File(str)
        val imageBody = RequestBody.create("multipart/form-data".toMediaTypeOrNull(), file)
        builder.addFormDataPart("file", file.name, imageBody)
        // The form has exactly one part, so part(0) is the file part that was just added.
        val part = builder.build().part(0)
        Biz.upload(part, this, object : KhaosResponseSubscriber<FileModel>() {
            override fun onResultData(t: FileModel?) {
                val filePath = t?.filePath
                LogUtils.e(this@AuthActivity1.TAG, "filePath:$filePath")
                load(this@AuthActivity1, filePath as String, img)
                uploadSuccess()
                when(requestCode){
                    REQUEST_VEHICLECARD_FRONT_CAMERA -> {
                        photomap.put("drivingLicenseFirstPage", filePath)
                        // The OCR request needs both sides, so a new front is paired with any back
                        // already uploaded this session, passed through safeStr, and the back
                        // branches do the reverse.
                        vehicleOcr(safeStr(photomap["drivingLicenseSecondPage"]),filePath)
                    }
                    REQUEST_VEHICLECARD_BACK_CAMERA ->{
                        photomap.put("drivingLicenseSecondPage", filePath)
                        vehicleOcr(filePath,safeStr(photomap["drivingLicenseFirstPage"]))
                    }
                    REQUEST_VEHICLEHEAD_CAMERA ->{
                        photomap.put("vehiclehead", filePath)
                        drivingCarHeadPage = filePath
                    }
                    REQUEST_VEHICLEPERSON_CAMERA ->{
                        photomap.put("vehicleperson", filePath)
                        drivingCarUserPage = filePath
                    }
                    REQUEST_TRANSPORT_CAMERA ->{
                        photomap.put("transport_lineces", filePath)
                        transport_lineces = filePath
                    }

                    REQUEST_TRANSPORT_BACK_CAMERA ->{
                        photomap.put("transport_lineces_back", filePath)
                        transport_lineces_back = filePath
                    }

                    // 从相册获取图片文件
                    REQUEST_VEHICLECARD_FRONT_ALBUM -> {
                        photomap.put("drivingLicenseFirstPage", filePath)
                        vehicleOcr(safeStr(photomap["drivingLicenseSecondPage"]),filePath)
                    }

                    REQUEST_VEHICLECARD_BACK_ALBUM -> {
                        photomap.put("drivingLicenseSecondPage", filePath)
                        vehicleOcr(filePath,safeStr(photomap["drivingLicenseFirstPage"]))
                    }

                    REQUEST_VEHICLEHEAD_ALBUM -> {
                        photomap.put("vehiclehead", filePath)
                        drivingCarHeadPage = filePath
                    }

                    REQUEST_VEHICLEPERSON_ALBUM -> {
                        photomap.put("vehicleperson", filePath)
                        drivingCarUserPage = filePath
                    }
                    REQUEST_TRANSPORT_ALBUM -> {
                        photomap.put("transport_lineces", filePath)
                        transport_lineces = filePath
                    }
                    REQUEST_TRANSPORT_BACK_ALBUM -> {
                        photomap.put("transport_lineces_back", filePath)
                        transport_lineces_back = filePath
                    }
                }

            }

            // On failure only a toast is shown; the add marker stays visible and no path is
            // recorded.
            override fun onError(e: Throwable) {
                super.onError(e)
                ToastUtils.showLong("上传图片失败,请重新上传")
            }

            // Hands the subscriber this activity as its host; the setter discards any value.
            override var baseActivity: BaseActivity?
                get() = this@AuthActivity1
                set(value) {}

        })
    }



    /**
     * Checks the plate, then the type and length label, then both licence sides, and stops with a
     * toast at the first one missing. It then builds a single CarModel and the full driver payload
     * and sends the update.
     */
    fun doUpdateDriverInfo() {

        // 车牌号
        carNo = vehicleName.text.toString()
        val carHandNo = carHandNo.text.toString()
        if (TextUtils.isEmpty(carNo)) {
            ToastUtils.showLong("请输入车牌号！")
            return
        } else if (TextUtils.isEmpty(carTypeCarLength.text.toString())) {
            ToastUtils.showLong("请输入车型车长！")
            return
        }else if(TextUtils.isEmpty(vehicleType)){
            driverInfoModel?.cars?.get(0)?.vehicleType?.let { vehicleType = it }
        }
        if(TextUtils.isEmpty("$carLength")){
            driverInfoModel?.cars?.get(0)?.length?.let { carLength = it }
        }


        //车辆行驶证正面照片
        drivingLicenseFirstPage = photomap?.get("drivingLicenseFirstPage")
       //行驶证反面
        drivingLicenseSecondPage = photomap?.get("drivingLicenseSecondPage")
        val drivingCarHeadPage =drivingCarHeadPage
        val drivingCarUserPage=drivingCarUserPage

        // The first check stops submission only when neither an upload nor the cached car has a
        // front page. The next block then copies the cached value into the field.
        if (TextUtils.isEmpty(drivingLicenseFirstPage)) {
            val first=driverInfoModel?.cars?.get(0)?.drivingLicenseFirstPage
            if (TextUtils.isEmpty(first)){
                ToastUtils.showLong("请上传行驶证正面！")
                return
            }

        }
        if (TextUtils.isEmpty(this.drivingLicenseFirstPage)){
            val first=driverInfoModel?.cars?.get(0)?.drivingLicenseFirstPage
            if (!TextUtils.isEmpty(first)){
                this.drivingLicenseFirstPage=first
            }

        }

        if (TextUtils.isEmpty(this.drivingLicenseSecondPage)) {
            val second=driverInfoModel?.cars?.get(0)?.drivingLicenseSecondPage
            if (TextUtils.isEmpty(second)) {
                ToastUtils.showLong("请上行驶证反面！")
                return
            }
        }
        if (TextUtils.isEmpty(this.drivingLicenseSecondPage)) {
            val second=driverInfoModel?.cars?.get(0)?.drivingLicenseSecondPage
            if (! TextUtils.isEmpty(second)) {
                this.drivingLicenseSecondPage=second
            }
        }


        // 车辆列表
        val carModels = ArrayList<CarModel>()
        // 车辆主ID
        var carId = 0
        for (carModel in driverInfoParamModel?.cars!!) {
            if(carModel != null && carModel.hasDefault == 1){
                carId = carModel.carId
            }
        }

        // Arguments are positional and must stay in the constructor's order; the inline comments
        // name each slot. Several slots are fixed literals rather than values collected on this
        // screen.
        val carModel =
            CarModel(
                0, //carApplyId
                "YELLOW", //carColor
                carId, //carId
                carNo, //carNo
                (drivingLicenseDepartment), //drivingLicenseDepartment
                (drivingLicenseExpireDate), //drivingLicenseExpireDate
                (drivingLicenseFirstPage!!), //drivingLicenseFirstPage
                (drivingLicensePublishDate), //drivingLicensePublishDate
                (drivingLicenseRegisterDate), //drivingLicenseRegisterDate
                (drivingLicenseSecondPage!!), //drivingLicenseSecondPage
                (""), //engine
                (identyCode), //identyCode
                carLength, //length 长度
                "10150001", //maxLoad
                12.0, //maxLoad
                transport_lineces,  //道路运输证
                transport_lineces_back,//道路运输证
                "",  //type
                12.0, // approveTon
                (usingNature), //usingNature
                vehicleType,  //vehicleType
                replaceCarType(carType),  //vehicleType
                "10050001",
                carHandNo,
                drivingCarHeadPage,
                drivingCarUserPage,
                false,
                1,
                )


        carModels.add(carModel)
        // Driver-level fields are copied from the cached driverInfoModel, with driverId and mobile
        // from getData and a list that holds only the car built above.
        val driverInfoParamModel = DriverInfoParamModel(
            driverInfoModel?.cardFirstPage,
            (driverInfoModel?.cardNo),
            driverInfoModel?.cardSecondPage,
            carModels,
            driverInfoModel?.driverCarType,
            (driverId),
            (driverInfoModel?.driverLicenseDepartment),
            (driverInfoModel?.driverLicenseEnd),
            (driverInfoModel?.driverLicenseFirstPage),
            (driverInfoModel?.driverLicenseNo),
            (driverInfoModel?.driverLicenseSecondPage),
            (driverInfoModel?.driverLicenseStart),
            (mobile),
            (driverInfoModel?.name),
            (driverInfoModel?.qualification),
            (driverInfoModel?.qualificationNo),
            driverInfoModel?.driverRecordCode,
            driverInfoModel?.bankAccountName,
            driverInfoModel?.bankCardNo,
            driverInfoModel?.bankCardPage,
            driverInfoModel?.bankName,
            driverInfoModel?.cardStart,
            driverInfoModel?.cardEnd
        )

        // On success it asks GoodsFragment and MineFragment to refresh, replaces both cached
        // models with the sent payload and the server reply, then routes according to the reply.
        Biz.updateDriverInfoV3(driverInfoParamModel, this, object : KhaosResponseSubscriber<DriverInfoModel>() {

            override fun onResultData(t: DriverInfoModel?) {
                bus.post(
                    EventMessage(
                        this@AuthActivity1.javaClass.simpleName,
                        "GoodsFragment",
                        "refresh"
                    )
                );
                bus.post(
                    EventMessage(
                        this@AuthActivity1.javaClass.simpleName,
                        "MineFragment",
                        "refresh"
                    )
                );
                // The fully qualified name is needed because the local val of the same name
                // shadows the cached property.
                com.evvofen.driver.cache.driverInfoParamModel = driverInfoParamModel
                driverInfoModel = t
                t?.let {
                    // Editable mode only refreshes and closes when opened from AuthDetailActivity;
                    // otherwise the screen stays open. In non-editable mode, all three steps with
                    // auditSource 0 go to AuthActivity2. All three steps with any other
                    // auditSource go to approveResult. Incomplete steps return to
                    // AuthDetailActivity when that is where this screen came from, and go to
                    // AuthActivity2 otherwise.
                    if(editable){
                        if(TextUtils.equals("AuthDetailActivity", from)){
                            bus.post(
                                EventMessage(
                                    this@AuthActivity1.javaClass.simpleName,
                                    "AuthDetailActivity",
                                    "refresh"
                                )
                            )
                            this@AuthActivity1.finish()
                        }
                    } else {
                        if(it.stepOne&&it.stepTwo&&it.stepThree){
                            if(it.auditSource==0){
                                val args = Bundle()
                                args.putString(RouterConstant.FROM, this@AuthActivity1.javaClass.simpleName)
                                args.putString(RouterConstant.PREFROM, preFrom)
                                routers.toAuthActivity2(this@AuthActivity1, args)
                                finish()
                            }else{
                                approveResult()
                            }
                        } else {
                            if(TextUtils.equals("AuthDetailActivity", from)){
                                bus.post(
                                    EventMessage(
                                        this@AuthActivity1.javaClass.simpleName,
                                        "AuthDetailActivity",
                                        "refresh"
                                    )
                                )
                                this@AuthActivity1.finish()
                            } else {
                                val args = Bundle()
                                args.putString(RouterConstant.FROM, this@AuthActivity1.javaClass.simpleName)
                                args.putString(RouterConstant.PREFROM, preFrom)
                                routers.toAuthActivity2(this@AuthActivity1, args)
                                finish()
                            }

                        }
                    }

                }
            }

            // Only the base handling runs, so a failed update leaves the screen open with its
            // fields unchanged.
            override fun onError(e: Throwable) {
                super.onError(e)
            }

            override var baseActivity: BaseActivity?
                get() = this@AuthActivity1
                set(value) {}

        })
    }

    /**
     * Picks the ending by preFrom. AwardRecordListActivity and AwardWebActivity show awardDialog.
     * CardsBuyActivity refreshes both fragments and closes. Any other value shows an AuthDialog,
     * whose back action refreshes, closes and opens the goods fragment, and whose close action
     * refreshes, also refreshes AuthDetailActivity when from matches it, and closes.
     */
    fun approveResult(){
        if(TextUtils.equals(preFrom, "AwardRecordListActivity")){
            awardDialog.show()
        }else if(TextUtils.equals(preFrom, "AwardWebActivity")){
            awardDialog.show()
        }else if(TextUtils.equals(preFrom, "CardsBuyActivity")){
            bus.post(
                EventMessage(
                    this@AuthActivity1.javaClass.simpleName,
                    "GoodsFragment",
                    "refresh"
                )
            )
            bus.post(
                EventMessage(
                    this@AuthActivity1.javaClass.simpleName,
                    "MineFragment",
                    "refresh"
                )
            )
            finish()
        } else{
            val authDialog = AuthDialog(this)
            authDialog.setOnBackListener {
                authDialog.dismiss()
                bus.post(
                    EventMessage(
                        this@AuthActivity1.javaClass.simpleName,
                        "MineFragment",
                        "refresh"
                    )
                )
                bus.post(
                    EventMessage(
                        this@AuthActivity1.javaClass.simpleName,
                        "GoodsFragment",
                        "refresh"
                    )
                )
                finish()
                routers.toGoodsFragment(this)
            }
            authDialog.setOnCloseListener {
                authDialog.dismiss()
                bus.post(
                    EventMessage(
                        this@AuthActivity1.javaClass.simpleName,
                        "GoodsFragment",
                        "refresh"
                    )
                )
                bus.post(
                    EventMessage(
                        this@AuthActivity1.javaClass.simpleName,
                        "MineFragment",
                        "refresh"
                    )
                )
                if(TextUtils.equals(from, "AuthDetailActivity")){
                    bus.post(
                        EventMessage(
                            this@AuthActivity1.javaClass.simpleName,
                            "AuthDetailActivity",
                            "refresh"
                        )
                    )
                }
                finish()
            }
            authDialog.show()
        }

    }



    /**
     * Built on first use; by lazy lets its own listeners refer to awardDialog. Confirming
     * refreshes both fragments and closes the activity, while the second button only dismisses it.
     */
    val awardDialog: CommonDialog by lazy {
        CommonDialog(this, "您已完成认证，前往钱包提现！", null,
            View.OnClickListener {
                awardDialog.dismiss()
                bus.post(
                    EventMessage(
                        this@AuthActivity1.javaClass.simpleName,
                        "GoodsFragment",
                        "refresh"
                    )
                )
                bus.post(
                    EventMessage(
                        this@AuthActivity1.javaClass.simpleName,
                        "MineFragment",
                        "refresh"
                    )
                )
                finish()
            },
            View.OnClickListener {
                awardDialog.dismiss()
            },
            resources.getString(R.string.to_go_now), null, 1
        )
    }

    /**
     * Sends the two licence image paths, back side first, and copies the recognized values into
     * this activity's fields. It also replaces the plate entry's text with the recognized plate.
     */
    fun vehicleOcr(second: String?,first: String?){
        val request = VehicleOcrRequest(second, first)
        Biz.vehicleOcr(request,this,object : KhaosResponseSubscriber<VehicleOcrResponse>(){
            override var baseActivity: BaseActivity?
                get() = this@AuthActivity1
                set(value) {}

            override fun onResultData(t: VehicleOcrResponse?) {
                t?.let {
                    approveTon=it.approveTon ?: ""
                    engine = it.engine
                    licensedateOfissue = it.licensedateOfissue
                    loadTon = it.loadTon
                    regTime = it.regTime
                    vclBrand = it.vclBrand
                    drivingLicenseDepartment=it.issuingAuthority ?: ""
                    identyCode= it.vin ?: ""
                    vehicleName.setText(it.vclN)
                    // Takes the four characters before "年" and the two before "月", so text shaped
                    // like "YYYY年MM月" gives validTo "YYYYMM".
                    it.inspectionRecord?.let {item ->
                        var index1 = item.indexOf("年")
                        var index2 = item.indexOf("月")
                        // Skips the parse when either marker is missing (-1) or sits at index 0.
                        if(index1 != 0 && index2 != 0 && index1 != -1 && index2 != -1){
                            validTo = item.substring(index1 - 4,index1) + item.substring(index2 - 2,index2)
                        }
                    }

                }
            }

            override fun onError(e: Throwable) {
                super.onError(e)
            }


        })
    }



}
