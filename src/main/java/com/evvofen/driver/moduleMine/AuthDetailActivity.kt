/*
 * Shows the driver's verification details (vehicle licence, driving licence and ID card photos
 * with their review state) and links to the screens that edit each part. getData reads the launch
 * bundle. initView binds the views and wires the click handlers. initData fills everything from
 * the cached driverInfoModel, and onReceive reruns it when an edit or car-choice screen reports
 * back. Each photo gets a hidden full-screen PhotoView in container, revealed by tapping the
 * thumbnail. When the launch bundle enables it, doApproveSelf submits the one-click verification,
 * updates the cached audit status, asks two fragments to refresh and closes the screen.
 */
package com.evvofen.driver.moduleMine

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.bm.library.Info
import com.bm.library.PhotoView
import com.evvofen.commonlibrary.base.BaseActivity
import com.evvofen.commonlibrary.eventbus.EventMessage
import com.evvofen.commonlibrary.eventbus.bus
import com.evvofen.commonlibrary.ext.OnClick
import com.evvofen.commonlibrary.imageloader.load
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.evvofen.driver.Constanst.CAR_MODEL
import com.evvofen.driver.KhaosBaseActivity
import com.evvofen.driver.KhaosResponseSubscriber
import com.evvofen.driver.R
import com.evvofen.driver.biz.Biz
import com.evvofen.driver.cache.driverInfoModel
import com.evvofen.driver.cache.userInfo
import com.evvofen.driver.moduleMine.model.ApproveRemarkDTO
import com.evvofen.driver.moduleMine.model.ApproveRemarkOperationDTO
import com.evvofen.driver.routers.RouterConstant.BUNDLE_AUTH_DETAIL
import com.evvofen.driver.routers.RouterConstant.BUNDLE_STEP0
import com.evvofen.driver.routers.RouterConstant.DRIVER_ID
import com.evvofen.driver.routers.RouterConstant.EDITABLE
import com.evvofen.driver.routers.RouterConstant.FROM
import com.evvofen.driver.routers.RouterConstant.MOBILE
import com.evvofen.driver.routers.RouterConstant.PREFROM
import com.evvofen.driver.routers.routers
import com.evvofen.driver.utils.safeStr

/**
 * Each document section has three exclusive displays: a detail block with a pending icon, an
 * upload prompt, or an edit link with a rejection or expiry reason; initData picks one per
 * section.
 */
class AuthDetailActivity : KhaosBaseActivity() {

    lateinit var name: TextView
    lateinit var id: TextView
    lateinit var vehicleName: TextView

    lateinit var idCradFrontImage: ImageView//身份证正面
    lateinit var idCardBackImage: ImageView//身份证背面
    lateinit var drivingLicenceFrontImage: ImageView//驾驶证正面
    lateinit var drivingLicenceBackImage: ImageView//驾驶证背面
    lateinit var vehicleCardFrontImage: ImageView//行驶证正面(车头)
    lateinit var vehicleCardBackImage: ImageView//行驶证背面（车尾）

    lateinit var ivVehicle: ImageView//车辆待验证
    lateinit var ivDrivingLicence: ImageView//驾驶证待验证
    lateinit var ivId: ImageView//身份证待验证

    lateinit var vehicleRl: RelativeLayout//车辆基本信息
    lateinit var drivingRl: RelativeLayout
    lateinit var idRl: RelativeLayout

    lateinit var btnUpdate1: Button//驾驶证信息-编辑
    lateinit var btnUpdate2: Button//身份证信息-编辑
    lateinit var btnUpdate3: Button//车辆基本信息-编辑
    lateinit var btnUpload: Button//一键认证

    /**
     * initView reads this only once, so it must be set by getData before initView runs; changing
     * it later does not show or hide the button.
     */
    var isStep0: Boolean = false//控制一键认证按钮是否显示
    /**
     * Passed unchanged as PREFROM to every edit screen opened from here.
     */
    var preFrom: String? = null//从什么页面跳转过来（用来做返回处理的）
    var isIdEdit: Boolean=false//身份证信息是否可编辑
    var isDrivingEdit: Boolean=false//驾驶证信息是否可编辑
    var isVehicleEdit: Boolean=false//行驶证信息是否可编辑

    lateinit var idUpload: RelativeLayout
    lateinit var drivingUpload: RelativeLayout
    lateinit var vehicleUpload: RelativeLayout
    lateinit var vehicleEdit: TextView
    lateinit var drivingEdit: TextView
    lateinit var idEdit: TextView
    lateinit var vehicleComplete: TextView
    lateinit var drivingComplete: TextView
    lateinit var idComplete: TextView
    lateinit var vehicleHeadImage: ImageView//车头照
    lateinit var vehiclePersonImage: ImageView//人车合照
    lateinit var vehicleNoPass: TextView//行驶证信息不通过原因
    lateinit var drivingNoPass: TextView//驾驶证信息不通过原因
    lateinit var idNoPass: TextView//身份证信息不通过原因
    var info: Info? = null
    /**
     * Every showPhotoView call adds one more full-size PhotoView to this container.
     */
    lateinit var container: FrameLayout//大图预览容器
    lateinit var choose_car_auth: LinearLayout//选择要进行认证的车辆
    lateinit var carTypeCarLength:TextView//车型、车长
    lateinit var carHandNo:TextView//车牌号
    /**
     * Binds all views and attaches the click handlers; it fills no data, which is left to
     * initData.
     */
    override fun initView() {
        choose_car_auth = findViewById(R.id.choose_car_auth)
        // The cached model and its car list must be non-null here; the chooser row is made visible
        // only with two or more cars (for example 2 cars shows it, 1 leaves the layout default).
        val cars = driverInfoModel?.cars
        if (cars!!.size>1){
            choose_car_auth.visibility = View.VISIBLE
        }

        // The chooser reports back through onReceive as "AuthChooseCarInfoActivity", which reloads
        // this screen.
        choose_car_auth.OnClick {
            startActivity(Intent(this,AuthChooseCarInfoActivity::class.java))
        }

        container = findViewById(R.id.container)

        name = findViewById(R.id.name)
        id = findViewById(R.id.id)
        vehicleName = findViewById(R.id.vehicle_name)

        carTypeCarLength = findViewById(R.id.tv_cartype_carlength)

        idCradFrontImage = findViewById(R.id.iv_idcard_front)
        idCardBackImage = findViewById(R.id.iv_idcard_back)
        drivingLicenceFrontImage = findViewById(R.id.iv_driving_licence_front)
        drivingLicenceBackImage = findViewById(R.id.iv_driving_licence_back)
        vehicleCardFrontImage = findViewById(R.id.iv_vchicle_card_front)
        vehicleCardBackImage = findViewById(R.id.iv_vchicle_card_back)

        carHandNo = findViewById(R.id.tv_carHandNo)
        ivVehicle = findViewById(R.id.iv_vehicle)
        ivDrivingLicence = findViewById(R.id.iv_driving_licence)
        ivId = findViewById(R.id.iv_id)
        vehicleRl = findViewById(R.id.rl_vehicle)
        drivingRl = findViewById(R.id.rl_driving)
        idRl = findViewById(R.id.rl_id)

        btnUpdate1 = findViewById(R.id.btn_goto_update1)
        btnUpdate2 = findViewById(R.id.btn_goto_update2)
        btnUpdate3 = findViewById(R.id.btn_goto_update3)
        //更新车辆信息
        btnUpdate3.OnClick {
            var bundle = Bundle()
            userInfo?.id?.let { bundle.putLong(DRIVER_ID, it) }
            bundle.putString(MOBILE,userInfo?.mobile)
            bundle.putString(FROM,javaClass.simpleName)//告诉当前更新页面从何而来
            bundle.putString(PREFROM,preFrom)//告诉当前页面在更新后应该跳转到何处，可能是认证列表页，也可能是认证详情页
            routers.toAuthActivity1(this, bundle)
        }
        //更新驾驶证信息
        btnUpdate1.OnClick {
            var bundle = Bundle()
            bundle.putString(FROM,javaClass.simpleName)
            bundle.putString(PREFROM,preFrom)
            routers.toAuthActivity2(this, bundle)
        }
        //更新身份证信息
        btnUpdate2.OnClick {
            var bundle = Bundle()
            bundle.putString(FROM,javaClass.simpleName)
            bundle.putString(PREFROM,preFrom)
            routers.toAuthActivity3(this, bundle)
        }

        idUpload= findViewById(R.id.rl_id_upload)
        drivingUpload= findViewById(R.id.rl_driving_upload)
        vehicleUpload= findViewById(R.id.rl_vehicle_upload)
        btnUpload = findViewById(R.id.btn_upload)
        // The click handler is attached only in the visible case, so a hidden button never
        // triggers doApproveSelf.
        if (isStep0) {
            btnUpload.visibility = View.VISIBLE
            btnUpload.OnClick {
                doApproveSelf()
            }
        } else {
            btnUpload.visibility = View.GONE
        }

        vehicleEdit = findViewById(R.id.tv_vehicle_edit)
        drivingEdit= findViewById(R.id.tv_driving_edit)
        idEdit= findViewById(R.id.tv_id_edit)
        vehicleComplete= findViewById(R.id.tv_vehicle_edit_complete)
        drivingComplete= findViewById(R.id.tv_driving_edit_complete)
        idComplete= findViewById(R.id.tv_id_edit_complete)
        // These three edit links open the same screens as the update buttons above, with EDITABLE
        // set to true as the only extra.
        vehicleEdit.OnClick {
            var bundle = Bundle()
            userInfo?.id?.let { bundle.putLong(DRIVER_ID, it) }
            bundle.putString(MOBILE,userInfo?.mobile)
            bundle.putString(FROM,javaClass.simpleName)//告诉当前更新页面从何而来
            bundle.putString(PREFROM,preFrom)//告诉当前页面在更新后应该跳转到何处，可能是认证列表页，也可能是认证详情页
            bundle.putBoolean(EDITABLE,true)
            routers.toAuthActivity1(this, bundle)
        }
        drivingEdit.OnClick {
            var bundle = Bundle()
            bundle.putString(FROM,javaClass.simpleName)
            bundle.putString(PREFROM,preFrom)
            bundle.putBoolean(EDITABLE,true)
            routers.toAuthActivity2(this, bundle)
        }
        idEdit.OnClick {
            var bundle = Bundle()
            bundle.putString(FROM,javaClass.simpleName)
            bundle.putString(PREFROM,preFrom)
            bundle.putBoolean(EDITABLE,true)
            routers.toAuthActivity3(this, bundle)
        }

        vehicleHeadImage = findViewById(R.id.iv_vchicle_head)//车头照
        vehiclePersonImage = findViewById(R.id.iv_vchicle_and_person)//人车合照

        vehicleNoPass= findViewById(R.id.tv_vehicle_no_pass)
        drivingNoPass= findViewById(R.id.tv_driving_no_pass)
        idNoPass= findViewById(R.id.tv_id_no_pass)
    }

    /**
     * Reads preFrom and isStep0 from the BUNDLE_AUTH_DETAIL bundle; a missing bundle leaves
     * preFrom null and isStep0 false.
     */
    override fun getData() {
        var bundle = intent?.getBundleExtra(BUNDLE_AUTH_DETAIL)
        preFrom = bundle?.getString(PREFROM)
        isStep0 = bundle?.getBoolean(BUNDLE_STEP0) ?: false
        LogUtils.e(TAG, "preFrom:$preFrom")
        LogUtils.e(TAG, "isStep0:$isStep0")//控制一键认证是否显示
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_check_auth
    }

    /**
     * Ignores both parameters: the status bar view is always hidden and given a white background.
     */
    override fun setStatusBar(visiable: Int, color: Int) {
        statusBar.visibility = View.GONE
        statusBar.setBackgroundColor(resources.getColor(R.color.white))
        setStatusBarLightMode(this, -1);
    }

    override fun initTitle() {
        header.setBackgroundColor(resources.getColor(R.color.white))
        left.visibility = View.VISIBLE
        leftImg.setImageResource(R.mipmap.icon_back_grey)
        txtTitle.text = resources.getString(R.string.desc_check_auth)
        txtTitle.setTextColor(resources.getColor(R.color.FF333333))
        rightTxt.visibility = View.GONE
        rightImg.visibility = View.GONE
    }

    /**
     * Fills the screen in a fixed order: photos, vehicle block, step flags, approveStatus, then
     * expiry flags. Each later stage overrides visibility set earlier. For example, stepOne true
     * shows the vehicle pending icon, status "1001" then hides it, and a non-zero carExpire
     * replaces it with the expiry reason.
     */
    override fun initData() {
        val model = driverInfoModel
        model?.let {
            name.text = model!!.name
            id.text = model!!.cardNo

            val cars = model!!.cars


            //身份证正面、背面
            if (!TextUtils.isEmpty(model.cardFirstPage)) {
                model.cardFirstPage?.let { load(this,it, idCradFrontImage) }
                model.cardFirstPage?.let { showPhotoView(it, idCradFrontImage) }

            }
            if (!TextUtils.isEmpty(model.cardSecondPage)) {
                model.cardSecondPage?.let { load(this,it, idCardBackImage) }
                model.cardSecondPage?.let { showPhotoView(it, idCardBackImage) }

            }
            //驾驶证正面、背面
            if (!TextUtils.isEmpty(model.driverLicenseFirstPage)) {
                model.driverLicenseFirstPage?.let { load(this,it, drivingLicenceFrontImage) }
                model.driverLicenseFirstPage?.let {
                    showPhotoView(it, drivingLicenceFrontImage)
                }

            }
            if (!TextUtils.isEmpty(model.driverLicenseSecondPage)) {
                model.driverLicenseSecondPage?.let { load(this,it, drivingLicenceBackImage) }
                model.driverLicenseSecondPage?.let {
                    showPhotoView(it, drivingLicenceBackImage)
                }

            }

            var approveRemark:ApproveRemarkOperationDTO?
            var approveDrivingRemarks:List<ApproveRemarkDTO>?//行驶证
            var approveDriverRemarks:List<ApproveRemarkDTO>?//驾驶证
            var approveIdRemarks:List<ApproveRemarkDTO>?//身份证

            //第一辆车的行驶证正面有值时才展示车辆信息
            if (cars != null && cars.isNotEmpty() &&
                !TextUtils.isEmpty(cars[0]?.drivingLicenseFirstPage) ) {
                // Starts from the first car and takes every car with hasDefault == 1 in turn, so
                // the last default wins. For example, with [A, B(default), C(default)] it picks C,
                // and with no defaults it keeps A.
                var carModel = cars[0]//先赋第一辆车
                for (carInfo in cars) {
                    if (carInfo != null && carInfo.hasDefault == 1) {//赋默认车辆
                        carModel = carInfo
                    }
                }

                vehicleName.text = carModel?.carNo//车牌号
                // The chosen car's front and back licence pages must be non-null here, because
                // they are cast or asserted non-null.
                load(this,carModel?.drivingLicenseFirstPage as String, vehicleCardFrontImage)
                showPhotoView(carModel!!.drivingLicenseFirstPage!!, vehicleCardFrontImage)
                load(this,carModel.drivingLicenseSecondPage!!, vehicleCardBackImage)
                showPhotoView(carModel.drivingLicenseSecondPage!!, vehicleCardBackImage)

                // A null hand number leaves the previous text in place instead of clearing it.
                val carhandNo = carModel.carHandNo
                if(carhandNo!=null){
                    carHandNo.text = carhandNo
                }

                val vehicleType = carModel.vehicleType
                val length = carModel.length//车长

                // The label is the looked-up car type plus a comma, then the length with "m". For
                // example, type text "X" and length 4.2 give "X,4.2m", and an empty or null lookup
                // gives "4.2m".
                val vehicleTypeStr = CAR_MODEL[vehicleType]//车型
                var stringBuilder = StringBuilder()
                if(!TextUtils.isEmpty(vehicleTypeStr)){
                    stringBuilder.append(vehicleTypeStr).append(",")
                }
                stringBuilder.append(length).append("m")
                carTypeCarLength.text = stringBuilder.toString()
                //车头照片
                val drivingCarHeadPage = carModel.drivingCarHeadPage
                if(drivingCarHeadPage!=null){
                    load(this,drivingCarHeadPage, vehicleHeadImage)
                    showPhotoView(drivingCarHeadPage, vehicleHeadImage)
                }

                //人车合照
                val drivingCarUserPage = carModel.drivingCarUserPage
                if(drivingCarUserPage!=null){
                    load(this,drivingCarUserPage, vehiclePersonImage)
                    showPhotoView(drivingCarUserPage, vehiclePersonImage)
                }
            }
            // Each step flag chooses between the detail block with its pending icon and the upload
            // prompt, so exactly one of the two is visible per section.
            if(model.stepOne){
                ivVehicle.visibility = View.VISIBLE
                vehicleRl.visibility = View.VISIBLE

                vehicleUpload.visibility = View.GONE
            }else{
                ivVehicle.visibility = View.GONE
                vehicleRl.visibility = View.GONE

                vehicleUpload.visibility = View.VISIBLE
            }
            if(model.stepTwo){
                ivDrivingLicence.visibility = View.VISIBLE
                drivingRl.visibility = View.VISIBLE

                drivingUpload.visibility = View.GONE
            }else{
                ivDrivingLicence.visibility = View.GONE
                drivingRl.visibility = View.GONE

                drivingUpload.visibility = View.VISIBLE
            }
            if(model.stepThree){
                ivId.visibility = View.VISIBLE
                idRl.visibility = View.VISIBLE

                idUpload.visibility = View.GONE
            }else{
                ivId.visibility = View.GONE
                idRl.visibility = View.GONE

                idUpload.visibility = View.VISIBLE
            }

            // Status codes are compared as strings. "1001" shows all edit links and hides the
            // pending icons, "1002" does the reverse, and "1003" decides per section from the
            // review remarks. Any other value leaves the step-flag result unchanged.
            when(model!!.approveStatus){
                "1001" ->{
                    vehicleEdit.visibility = View.VISIBLE
                    drivingEdit.visibility = View.VISIBLE
                    idEdit.visibility = View.VISIBLE

                    ivVehicle.visibility = View.GONE
                    ivDrivingLicence.visibility = View.GONE
                    ivId.visibility = View.GONE
                }
                "1002" ->{
                    vehicleEdit.visibility = View.GONE
                    drivingEdit.visibility = View.GONE
                    idEdit.visibility = View.GONE

                    ivVehicle.visibility = View.VISIBLE
                    ivDrivingLicence.visibility = View.VISIBLE
                    ivId.visibility = View.VISIBLE
                }
                "1003" ->{
                    // The DTO has three remark lists for the three sections. Any section with at
                    // least one remark shows its edit link and the first remark's name as the
                    // reason; a section with an empty or null list shows its pending icon again.
                    approveRemark = model.approveRemarkOperationDTO
                    approveDriverRemarks = approveRemark?.approveDriverRemarks
                    approveDrivingRemarks = approveRemark?.approveDrivingRemarks
                    approveIdRemarks = approveRemark?.approveIdRemarks
                    if(approveDriverRemarks!=null&&approveDriverRemarks.size>0){
                        drivingEdit.visibility = View.VISIBLE
                        ivDrivingLicence.visibility = View.GONE
                        drivingNoPass.text = safeStr(approveDriverRemarks[0]?.name)
                        drivingNoPass.visibility = View.VISIBLE
                    }else{
                        drivingEdit.visibility = View.GONE
                        ivDrivingLicence.visibility = View.VISIBLE
                        drivingNoPass.visibility = View.GONE
                    }
                    if(approveDrivingRemarks!=null&&approveDrivingRemarks.size>0){
                        vehicleEdit.visibility = View.VISIBLE
                        ivVehicle.visibility = View.GONE
                        vehicleNoPass.text = safeStr(model.approveRemarkOperationDTO?.approveDrivingRemarks?.get(0)?.name)
                        vehicleNoPass.visibility = View.VISIBLE
                    }else{
                        vehicleEdit.visibility = View.GONE
                        ivVehicle.visibility = View.VISIBLE
                        vehicleNoPass.visibility = View.GONE
                    }
                    if(approveIdRemarks!=null&&approveIdRemarks.size>0){
                        idEdit.visibility = View.VISIBLE
                        ivId.visibility = View.GONE
                        idNoPass.text = safeStr(approveIdRemarks.get(0)?.name)
                        idNoPass.visibility = View.VISIBLE
                    }else{
                        idEdit.visibility = View.GONE
                        ivId.visibility = View.VISIBLE
                        idNoPass.visibility = View.GONE
                    }

                }
            }

            // The test is equality with 0, so any other value, including null, counts as near
            // expiry. The section then shows its edit link and a fixed reason even after status
            // "1002" hid the edit links.
            var carExpired = driverInfoModel?.carExpire == 0//行驶证未临期
            if(!carExpired){
                ivVehicle.visibility = View.GONE
                vehicleNoPass.text = "行驶证即将到期请补充"
                vehicleNoPass.visibility = View.VISIBLE
                vehicleEdit.visibility = View.VISIBLE
            }
            // Same rule for the driving licence: any licExpire other than 0 forces the edit link
            // and the reason text.
            var drivingExpired = driverInfoModel?.licExpire == 0//驾驶证未临期
            if(!drivingExpired){
                ivDrivingLicence.visibility = View.GONE
                drivingNoPass.text = "驾驶证即将到期请补充"
                drivingNoPass.visibility = View.VISIBLE
                drivingEdit.visibility = View.VISIBLE
            }
            // Same rule for the ID card with cardExpire; this runs last, so it overrides every
            // earlier visibility for that section.
            var idExpired = driverInfoModel?.cardExpire == 0//身份证未临期
            if(!idExpired){
                ivId.visibility = View.GONE
                idNoPass.text = "身份证即将到期请补充"
                idNoPass.visibility = View.VISIBLE
                idEdit.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Matching is by the sender's simple class name as a string, so renaming any of these classes
     * stops this screen from refreshing after that screen returns.
     */
    override fun <T> onReceive(from: String, t: T) {
        super.onReceive(from, t)
        //从编辑页返回此页面后需要重新刷新界面
        when (from) {
            "AuthChooseCarInfoActivity" -> {
                initData()
            }
            "AuthActivity1" -> {
                initData()
            }
            "AuthActivity2" -> {
                initData()
            }
            "AuthActivity3" -> {
                initData()
            }
        }
    }

    /**
     * Builds one hidden, zoomable full-screen preview per image. Tapping the thumbnail records its
     * bounds in info and animates the preview out from them. Tapping the preview animates back to
     * those bounds and hides it. The info variable is shared by both closures, so it is filled
     * only once the thumbnail has been tapped.
     */
    fun showPhotoView(url: String, imageView: ImageView) {//显示大图
        val photoView = PhotoView(this)
        photoView.enable()// 启用图片缩放功能
        load(this,url, photoView)//预览大图
        // Both -1 values are ViewGroup.LayoutParams.MATCH_PARENT, so the preview covers the whole
        // container.
        container.addView(photoView, ViewGroup.LayoutParams(-1, -1))
        photoView.visibility = View.INVISIBLE
        // This local shadows the info field, so each preview keeps its own thumbnail bounds.
        var info: Info? = null
        imageView.OnClick {
            photoView.visibility = View.VISIBLE
            info = PhotoView.getImageViewInfo(imageView)
            photoView.animaFrom(info)//动画效果
        }
        photoView.OnClick {
            photoView.animaTo(info, Runnable { photoView.visibility = View.INVISIBLE })
        }
    }

    /**
     * Submits the one-click verification through Biz.approveSelf. On success the screen closes; on
     * failure it stays open with a toast.
     */
    fun doApproveSelf(){
        Biz.approveSelf(this,object :KhaosResponseSubscriber<String>(){
            override fun onResultData(t: String?) {
                //成功

                ToastUtils.showLong("认证成功")
                // Updates only the cached model; the two bus events ask GoodsFragment and
                // MineFragment, addressed by name, to reload with data "refresh".
                driverInfoModel?.auditStatus = 1//修改缓存中的认证状态
                bus.post(EventMessage(from = this@AuthDetailActivity.javaClass.simpleName,
                    to = "GoodsFragment", data = "refresh"))
                bus.post(EventMessage(from = this@AuthDetailActivity.javaClass.simpleName,
                    to = "MineFragment", data = "refresh"))
                finish()
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                ToastUtils.showLong("认证失败")
            }

            // The getter always returns this activity and the setter discards any value, so the
            // subscriber stays bound to this screen.
            override var baseActivity: BaseActivity?
                get() = this@AuthDetailActivity
                set(value) {}
        })

    }
}
