/*
 * Builds a form where a driver is added or edited: photos of the head, ID card, driving licence
 * and work licence, plus the phone number, name, ID number and licence number. Each photo frame
 * opens a camera-or-album prompt with its own pair of request codes. onActivityResult sends the
 * returned image through compression (doTinyPhote or doTiny) and then doUpload. doUpload stores
 * the server path in photomap and in driverDetailInfoModel, and for the two ID-card sides and the
 * two licence sides it runs OCR to prefill the text fields. On confirm, checkDriverInfo checks the
 * form and fills in the model, then it is sent as a new driver or an update depending on
 * isAddDriver.
 */
package com.evvofen.driver.moudleWorkbench

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout

import com.evvofen.commonlibrary.base.BaseActivity
import com.evvofen.commonlibrary.ext.OnClick
import com.evvofen.commonlibrary.imageloader.load
import com.blankj.utilcode.util.LogUtils
import com.evvofen.commonlibrary.utils.SpStoreUtil
import com.blankj.utilcode.util.ToastUtils
import com.evvofen.driver.KhaosBaseActivity
import com.evvofen.driver.KhaosResponseSubscriber
import com.evvofen.driver.R
import com.evvofen.driver.biz.Biz
import com.evvofen.driver.moduleMine.AuthActivity2
import com.evvofen.driver.moduleMine.model.CarLengthModel
import com.evvofen.driver.moduleMine.model.CarTypeModel
import com.evvofen.driver.moduleMine.model.IDCordOcrModel
import com.evvofen.driver.moduleMine.model.LincenseOcrRequest
import com.evvofen.driver.moduleMine.model.LincenseOcrResponse
import com.evvofen.driver.moduleMine.model.VehicleOcrRequest
import com.evvofen.driver.moduleOrder.model.FileModel
import com.evvofen.driver.moudleWorkbench.model.DriverDetailInfoModel
import com.evvofen.driver.routers.RouterConstant
import com.evvofen.driver.utils.alertPhotoV2
import com.evvofen.driver.utils.safeStr
import com.evvofen.driver.widget.CarTypeDialog
import com.evvofen.driver.widget.CommonDialog
import com.zhihu.matisse.Matisse
import com.zxy.tiny.Tiny

import de.hdodenhof.circleimageview.CircleImageView

import java.io.File

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody

class AddOrEditDriverActivity : KhaosBaseActivity() {
    /**
     * Placeholder overlays on the photo frames; once an image has uploaded for a frame, its
     * callback or the server load sets the matching placeholder to GONE.
     */
    lateinit var add1: View
    lateinit var add2: View
    lateinit var add3: View
    lateinit var add4: View
    lateinit var add5: View
    lateinit var add6: View
    var carDialog: CarTypeDialog? = null
    var driverLicenseStart: Long = 0
    var driverLicenseEnd: Long = 0
    var imageDialog: CommonDialog? = null
    /**
     * Comes from the "isAdd" intent extra in getData. It picks the page title, whether initData
     * loads an existing driver, and whether confirm adds or updates.
     */
    var isAddDriver: Boolean = false
    /**
     * Read from the "driverId" extra, and stays -100 when that extra is absent. It is only used to
     * fetch the existing record in edit mode.
     */
    var driverId: Int = -100
    /**
     * Server paths of uploaded pages, keyed by page name. The OCR calls read this map so that
     * uploading one side of a card can be paired with the other side uploaded earlier.
     */
    val photomap: MutableMap<String, String> = mutableMapOf<String, String>()
    /**
     * Each photo slot has a camera code and an album code. onActivityResult and doUpload both
     * branch on the exact value, so every code must stay distinct from the others.
     */
    val REQUEST_HEADR_ICON = 10011
    val REQUEST_HEADR_ICON_ALBUM = 10012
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
    var carTypeList: List<CarTypeModel> = ArrayList()
    var carLengthList: List<CarLengthModel> = ArrayList()
    /**
     * The one model that gets submitted. Uploads fill in its image paths, checkDriverInfo fills in
     * its text fields, and getDriverInfo replaces the whole object in edit mode.
     */
    var driverDetailInfoModel: DriverDetailInfoModel = DriverDetailInfoModel()
    /**
     * Set from the ID-card OCR result and copied into the name and ID-number inputs.
     */
    var cardNo: String? = ""
    var personName: String? = ""
    var heardIconUrl: String? = ""
    var driverCarType: String = ""
    var mobile: String = ""
    /**
     * Set from the licence OCR result and shown in driverLicenseHandNo; the model takes its value
     * from that input during validation.
     */
    var driverLicenseNo: String = ""
    /**
     * Read from stored preferences in initView and copied into the model only when checkDriverInfo
     * passes.
     */
    var groupCode: String = ""
    var groupName: String = ""
    val REQUEST_WORK_LICENCE_CAMERA = 10027

    val REQUEST_WORK_LICENCE_ALBUM = 10028

    /**
     * Bound to the work-licence frame and launches the work-licence request codes, whatever the
     * field name says.
     */
    lateinit var vehicleCardFrontfl: FrameLayout

    /**
     * Shows the work-licence (qualification page) image in both upload and edit-mode loading.
     */
    lateinit var workLicenceBackImage: ImageView

    lateinit var vehicleCardBackfl: FrameLayout

    lateinit var vehicleCardBackImage: ImageView

    lateinit var drivingLicenceFrontfl: FrameLayout

    lateinit var drivingLicenceFrontImage: ImageView

    lateinit var drivingLicenceBackfl: FrameLayout

    lateinit var drivingLicenceBackImage: ImageView

    lateinit var idCardFrontfl: FrameLayout

    lateinit var idCradFrontImage: ImageView

    lateinit var idCradBackfl: FrameLayout

    lateinit var idCardBackImage: ImageView

    lateinit var name: EditText

    lateinit var idCardNo: EditText

    lateinit var etPhoneNumber: EditText

    lateinit var btnConcel: Button

    lateinit var btnConfirm: Button

    lateinit var rlCar: RelativeLayout

    lateinit var driverLicenseHandNo: EditText

    lateinit var avatar_icon: CircleImageView

    /**
     * Binds the views and wires up the click handlers. The request codes passed to alertPhotoV2
     * here are the ones that onActivityResult later matches to pick the target ImageView and
     * placeholder.
     */
    override fun initView() {
        // Group code and name come from preferences, not from the form, and are added to the model
        // at the end of validation.
        groupCode = SpStoreUtil.getString("GROUP_CODE", "").toString()
        groupName = SpStoreUtil.getString("GROUP_NAME", "").toString()
        avatar_icon = findViewById(R.id.avatar_icon)
        etPhoneNumber = findViewById(R.id.et_phone_number)
        idCardFrontfl = findViewById(R.id.fl_idcard_front)
        idCradFrontImage = findViewById(R.id.iv_idcard_front)
        add1 = findViewById(R.id.iv_add1)
        name = findViewById<EditText>(R.id.et_name)
        idCardNo = findViewById<EditText>(R.id.et_id)
        driverLicenseHandNo = findViewById<EditText>(R.id.et_driver_license)
        btnConcel = findViewById(R.id.add_driver_btn_cancel)
        btnConfirm = findViewById(R.id.add_driver_btn_confirm)
        // The avatar prompt uses the head-icon codes; the upload for these codes sets only
        // driverHeadPage, which checkDriverInfo does not require.
        avatar_icon.OnClick {
            alertPhotoV2(
                this@AddOrEditDriverActivity,
                1,
                REQUEST_HEADR_ICON,
                REQUEST_HEADR_ICON_ALBUM,
                1
            )
        }
        // Each frame passes its own camera/album code pair. Reusing one code for two frames would
        // send both results to the same image and model field.
        idCardFrontfl.OnClick {
            alertPhotoV2(
                this@AddOrEditDriverActivity,
                1,
                REQUEST_IDCARD_FRONT_CAMERA,
                REQUEST_IDCARD_FRONT_ALBUM,
                1
            )
        }
        idCradBackfl = findViewById(R.id.fl_idcard_back)
        idCardBackImage = findViewById(R.id.iv_idcard_back)
        add2 = findViewById(R.id.iv_add2)
        idCradBackfl.OnClick {
            alertPhotoV2(
                this@AddOrEditDriverActivity,
                1,
                REQUEST_IDCARD_BACK_CAMERA,
                REQUEST_IDCARD_BACK_ALBUM,
                1
            )
        }
        drivingLicenceFrontfl = findViewById(R.id.fl_driving_licence_front)
        drivingLicenceFrontImage = findViewById(R.id.iv_driving_licence_front)
        add3 = findViewById(R.id.iv_add3)
        drivingLicenceFrontfl.OnClick {
            alertPhotoV2(
                this@AddOrEditDriverActivity,
                1,
                REQUEST_DRIVERINGLICENCE_FRONT_CAMERA,
                REQUEST_DRIVERINGLICENCE_FRONT_ALBUM,
                1
            )
        }
        drivingLicenceBackfl = findViewById(R.id.fl_driving_licence_back)
        drivingLicenceBackImage = findViewById(R.id.iv_driving_licence_back)
        add4 = findViewById(R.id.iv_add4)
        drivingLicenceBackfl.OnClick {
            alertPhotoV2(
                this@AddOrEditDriverActivity,
                1,
                REQUEST_DRIVERINGLICENCE_BACK_CAMERA,
                REQUEST_DRIVERINGLICENCE_BACK_ALBUM,
                1
            )
        }
        vehicleCardFrontfl = findViewById(R.id.carrier_fl_work_licence)
        workLicenceBackImage = findViewById(R.id.carrier_iv_work_licence)
        add5 = findViewById(R.id.carrier_iv_add_work_licence)
        vehicleCardFrontfl.OnClick {
            alertPhotoV2(
                this@AddOrEditDriverActivity,
                1,
                REQUEST_WORK_LICENCE_CAMERA,
                REQUEST_WORK_LICENCE_ALBUM,
                1
            )
        }
        // Cancel finishes without saving anything, including images that were already uploaded.
        btnConcel.OnClick {
            finish()
        }
        // Both modes run the same validation first. Only the submit call differs: a new driver is
        // added or the existing one is updated with the same model.
        btnConfirm.OnClick {
            if (isAddDriver) {
                if (!checkDriverInfo()) {
                    return@OnClick
                }
                addNewDriverInfo()
            } else {
                if (!checkDriverInfo()) {
                    return@OnClick
                }
                updateDriverInfo()
            }

        }
    }

    /**
     * Checks the fields in a fixed order and returns at the first failure after showing a toast.
     * Order: phone, ID front, ID back, name, ID number, licence front, licence back, licence
     * number. Valid text values are written into driverDetailInfoModel as each check passes, so a
     * failed run can leave some fields already updated.
     */
    fun checkDriverInfo(): Boolean {
        if (TextUtils.isEmpty(etPhoneNumber.text)) {
            ToastUtils.showShort("请填写手机号")
            return false
        }
        // Only the length is checked: a 10-character or 12-character entry fails here, while any
        // 11 characters pass.
        if (etPhoneNumber.text.length != 11) {
            ToastUtils.showShort("请输入正确的手机号")
            return false
        }

        driverDetailInfoModel.driverMobile = etPhoneNumber.text.toString()
        // Image checks read the model, not photomap, so in edit mode paths loaded from the server
        // count as already uploaded.
        if (TextUtils.isEmpty(driverDetailInfoModel.cardFirstPage)) {
            ToastUtils.showShort("请上传身份证人像面")
            return false
        }

        if (TextUtils.isEmpty(driverDetailInfoModel.cardSecondPage)) {
            ToastUtils.showShort("请上传身份证国徽面")
            return false
        }
        if (TextUtils.isEmpty(name.text)) {
            ToastUtils.showShort("请输入姓名")
            return false
        }
        driverDetailInfoModel.driverName = name.text.toString()
        if (TextUtils.isEmpty(idCardNo.text)) {
            ToastUtils.showShort("请输入身份证号")
            return false
        }
        driverDetailInfoModel.cardNo = idCardNo.text.toString()
        if (TextUtils.isEmpty(driverDetailInfoModel.driverLicenseFirstPage)) {
            ToastUtils.showShort("请上传驾驶证主页")
            return false
        }
        if (TextUtils.isEmpty(driverDetailInfoModel.driverLicenseSecondPage)) {
            ToastUtils.showShort("请上传驾驶证副页")
            return false
        }
        if (TextUtils.isEmpty(driverLicenseHandNo.text)) {
            ToastUtils.showShort("请输入驾驶证号")
            return false
        }
        driverDetailInfoModel.driverLicenseNo = driverLicenseHandNo.text.toString()
        // Group fields are set only when every check has passed, just before returning true.
        driverDetailInfoModel.groupCode = groupCode
        driverDetailInfoModel.groupName = groupName
        return true
    }

    /**
     * Reads the mode and the driver id from the launching intent. initTitle and initData depend on
     * isAddDriver having been set here first.
     */
    override fun getData() {
        isAddDriver = intent.getBooleanExtra("isAdd", false)
        driverId = intent.getIntExtra("driverId", -100)
    }

    override fun getLayoutId(): Int = R.layout.activity_add_or_edit_driver

    /**
     * The title shows the add string only if isAddDriver is already true when this runs; the right
     * text and image are hidden.
     */
    override fun initTitle() {
        left.visibility = View.VISIBLE
        txtTitle.text = getString(if (isAddDriver) R.string.add_driver else R.string.edit_driver)
        rightTxt.visibility = View.GONE
        rightImg.visibility = View.GONE
    }

    /**
     * In add mode the form starts empty; in edit mode the stored driver is fetched to fill it.
     */
    override fun initData() {
        if (!isAddDriver) {
            getDriverInfo(driverId)
        }
    }

    /**
     * Sends each picker result to compression and upload. Camera codes take a Uri from the router
     * bundle, album codes hand over the whole intent to doTiny. The lambda given to each branch
     * hides that frame's placeholder after a successful upload.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed picks are ignored, so the frame keeps its earlier image and the
        // model keeps its earlier path.
        if (resultCode != Activity.RESULT_OK) return
        // Reading the camera Uri up front is harmless for album results. The Uri is then null, and
        // doTinyPhote is not called for album codes.
        val cameraIntent = data?.getBundleExtra(RouterConstant.BUNDLE_CAMERA_URI)
        val uri =
            cameraIntent?.getParcelable<Uri?>(RouterConstant.CAMERA_URI)
        if (requestCode == REQUEST_HEADR_ICON) {
            // The avatar has no placeholder to hide, so its callback is empty.
            doTinyPhote(uri, avatar_icon, REQUEST_HEADR_ICON) {

            }
        } else if (requestCode == REQUEST_IDCARD_FRONT_CAMERA) {
            doTinyPhote(uri, idCradFrontImage, REQUEST_IDCARD_FRONT_CAMERA) {
                add1.visibility = View.GONE
            }
        } else if (requestCode == REQUEST_IDCARD_BACK_CAMERA) {
            doTinyPhote(uri, idCardBackImage, REQUEST_IDCARD_BACK_CAMERA) {
                add2.visibility = View.GONE
            }
        } else if (requestCode == REQUEST_DRIVERINGLICENCE_FRONT_CAMERA) {
            doTinyPhote(uri, drivingLicenceFrontImage, REQUEST_DRIVERINGLICENCE_FRONT_CAMERA) {
                add3.visibility = View.GONE
            }
        } else if (requestCode == REQUEST_DRIVERINGLICENCE_BACK_CAMERA) {
            doTinyPhote(uri, drivingLicenceBackImage, REQUEST_DRIVERINGLICENCE_BACK_CAMERA) {
                add4.visibility = View.GONE
            }
        } else if (requestCode == REQUEST_VEHICLECARD_FRONT_CAMERA) {
            doTinyPhote(uri, workLicenceBackImage, REQUEST_VEHICLECARD_FRONT_CAMERA) {
                add5.visibility = View.GONE
            }
        } else if (requestCode == REQUEST_VEHICLECARD_BACK_CAMERA) {
            doTinyPhote(uri, vehicleCardBackImage, REQUEST_VEHICLECARD_BACK_CAMERA) {
                add6.visibility = View.GONE
            }
        } else if (requestCode == REQUEST_WORK_LICENCE_CAMERA) {
            val cameraIntent = data?.getBundleExtra(RouterConstant.BUNDLE_CAMERA_URI)
            val uri =
                cameraIntent?.getParcelable<Uri?>(RouterConstant.CAMERA_URI)
            doTinyPhote(uri, workLicenceBackImage, AuthActivity2.REQUEST_WORK_LICENCE_CAMERA) {
                add5.visibility = View.GONE
            }
        } else if (requestCode == REQUEST_HEADR_ICON_ALBUM) {
            doTiny(data, avatar_icon, REQUEST_HEADR_ICON_ALBUM) {

            }
        } else if (requestCode == REQUEST_IDCARD_FRONT_ALBUM) {
            doTiny(data, idCradFrontImage, REQUEST_IDCARD_FRONT_ALBUM) {
                add1.visibility = View.GONE
            }
        } else if (requestCode == REQUEST_IDCARD_BACK_ALBUM) {
            doTiny(data, idCardBackImage, REQUEST_IDCARD_BACK_ALBUM) {
                add2.visibility = View.GONE
            }
        } else if (requestCode == REQUEST_DRIVERINGLICENCE_FRONT_ALBUM) {
            doTiny(data, drivingLicenceFrontImage, REQUEST_DRIVERINGLICENCE_FRONT_ALBUM) {
                add3.visibility = View.GONE
            }
        } else if (requestCode == REQUEST_DRIVERINGLICENCE_BACK_ALBUM) {
            doTiny(data, drivingLicenceBackImage, REQUEST_DRIVERINGLICENCE_BACK_ALBUM) {
                add4.visibility = View.GONE
            }
        } else if (requestCode == REQUEST_VEHICLECARD_FRONT_ALBUM) {
            doTiny(data, workLicenceBackImage, REQUEST_VEHICLECARD_FRONT_ALBUM) {
                add5.visibility = View.GONE
            }
        } else if (requestCode == REQUEST_VEHICLECARD_BACK_ALBUM) {
            doTiny(data, vehicleCardBackImage, REQUEST_VEHICLECARD_BACK_ALBUM) {
                add6.visibility = View.GONE
            }
        } else if (requestCode == REQUEST_WORK_LICENCE_ALBUM) {
            doTiny(data, workLicenceBackImage, REQUEST_WORK_LICENCE_ALBUM) {
                add5.visibility = View.GONE
            }
        }
    }

    /**
     * Compresses the camera image to a file with Tiny, then uploads the output path with the same
     * request code and target image. uploadSuccess runs only after the upload succeeds.
     */
    fun doTinyPhote(
        uri: Uri?,
        img: ImageView,
        requestCode: Int,
        uploadSuccess: () -> Unit
    ) {
        // A missing Uri ends quietly: nothing is compressed or uploaded and the placeholder stays.
        if (uri == null) return
        Tiny.getInstance().source(uri).asFile()
            .compress { isSuccess, bitmap, outfile, t ->
                LogUtils.e(TAG, outfile)
                // If compression gives no output file, nothing is uploaded.
                if (outfile != null) {
                    doUpload(outfile, requestCode, img) {
                        uploadSuccess.invoke()
                    }
                }
            }
    }

    /**
     * Wraps the compressed file as a multipart form part named "file" and uploads it. On success
     * it shows the returned server path in img, runs uploadSuccess, then records the path under
     * the field chosen by requestCode.
     */
    fun doUpload(str: String, requestCode: Int, img: ImageView, uploadSuccess: () -> Unit) {
        val builder: MultipartBody.Builder = MultipartBody.Builder().setType(MultipartBody.FORM)
        val file: File = File(str)
        val fileRQ1 = RequestBody.create("multipart/form-data".toMediaTypeOrNull(), file)
        // The builder is used only to produce a single Part: it builds a one-part body and takes
        // part 0, because Biz.upload takes a Part.
        val part1: MultipartBody.Part =
            builder.addFormDataPart("file", file.name, fileRQ1).build().part(0)
        Biz.upload(part1, this, object : KhaosResponseSubscriber<FileModel>() {
            override fun onResultData(t: FileModel?) {
                val filePath = t?.filePath
                LogUtils.e(TAG, "filePath:$filePath")
                // The image is loaded from the server path, not from the local file, so what is
                // shown is what was stored.
                load(this@AddOrEditDriverActivity, filePath as String, img)
                uploadSuccess.invoke()
                // For the ID-card and licence codes, the new path is stored in both photomap and
                // the model, then OCR runs. The OCR request takes the other side's path from
                // photomap if one was uploaded before.
                if (requestCode == REQUEST_IDCARD_FRONT_CAMERA) {
                    photomap["cardFirstPage"] = filePath
                    driverDetailInfoModel.cardFirstPage = filePath
                    // Example: the back is uploaded first, so photomap holds cardSecondPage.
                    // Uploading the front then calls recIDCard(back path, front path). If the back
                    // is not there yet, safeStr's value for the missing entry is passed instead.
                    recIDCard(safeStr(photomap["cardSecondPage"]), filePath)
                } else if (requestCode == REQUEST_IDCARD_BACK_CAMERA) {
                    photomap["cardSecondPage"] = filePath
                    driverDetailInfoModel.cardSecondPage = filePath
                    recIDCard(filePath, safeStr(photomap["cardFirstPage"]))
                } else if (requestCode == REQUEST_DRIVERINGLICENCE_FRONT_CAMERA) {
                    photomap["driverLicenseFirstPage"] = filePath
                    driverDetailInfoModel.driverLicenseFirstPage = filePath
                    // Licence OCR follows the same pairing: the argument order is (second page,
                    // first page), whichever side triggered the call.
                    doLicenseOcr(safeStr(photomap["driverLicenseSecondPage"]), filePath)
                } else if (requestCode == REQUEST_DRIVERINGLICENCE_BACK_CAMERA) {
                    driverDetailInfoModel.driverLicenseSecondPage = filePath
                    photomap["driverLicenseSecondPage"] = filePath
                    doLicenseOcr(filePath, safeStr(photomap["driverLicenseFirstPage"]))
                } else if (requestCode == REQUEST_WORK_LICENCE_CAMERA) {
                    driverDetailInfoModel.qualificationPage = filePath
                    photomap["workLicenseFirstPage"] = filePath
                } else if (requestCode == REQUEST_WORK_LICENCE_ALBUM) {
                    driverDetailInfoModel.qualificationPage = filePath
                    photomap["workLicenseFirstPage"] = filePath
                } else if (requestCode == REQUEST_VEHICLECARD_BACK_CAMERA) {
                    driverDetailInfoModel.driverLicenseSecondPage = filePath
                    photomap["drivingLicenseSecondPage"] = filePath
                } else if (requestCode == REQUEST_IDCARD_FRONT_ALBUM) {
                    photomap["cardFirstPage"] = filePath
                    driverDetailInfoModel.cardFirstPage = filePath
                    recIDCard(safeStr(photomap["cardSecondPage"]), filePath)
                } else if (requestCode == REQUEST_IDCARD_BACK_ALBUM) {
                    photomap["cardSecondPage"] = filePath
                    driverDetailInfoModel.cardSecondPage = filePath
                    recIDCard(filePath, safeStr(photomap["cardFirstPage"]))
                } else if (requestCode == REQUEST_DRIVERINGLICENCE_FRONT_ALBUM) {
                    photomap["driverLicenseFirstPage"] = filePath
                    driverDetailInfoModel.driverLicenseFirstPage = filePath
                    doLicenseOcr(safeStr(photomap["driverLicenseSecondPage"]), filePath)
                } else if (requestCode == REQUEST_DRIVERINGLICENCE_BACK_ALBUM) {
                    photomap["driverLicenseSecondPage"] = filePath
                    driverDetailInfoModel.driverLicenseSecondPage = filePath
                    doLicenseOcr(filePath, safeStr(photomap["driverLicenseFirstPage"]))
                } else if (requestCode == REQUEST_VEHICLECARD_BACK_ALBUM) {
                    driverDetailInfoModel.driverLicenseSecondPage = filePath
                    photomap["drivingLicenseSecondPage"] = filePath
                } else if (requestCode == REQUEST_HEADR_ICON) {
                    driverDetailInfoModel.driverHeadPage = filePath
                } else if (requestCode == REQUEST_HEADR_ICON_ALBUM) {
                    driverDetailInfoModel.driverHeadPage = filePath
                }
                iconComplete()
            }

            // On a failed upload the model and placeholder stay as they were; the user is told to
            // upload again.
            override fun onError(e: Throwable) {
                super.onError(e)
                ToastUtils.showLong("上传图片失败,请重新上传")
            }

            // The subscriber's baseActivity always returns this activity, and assignments to it
            // are ignored.
            override var baseActivity: BaseActivity?
                get() = this@AddOrEditDriverActivity
                set(value) {}
        })
    }

    fun iconComplete() {
        val photo1 = photomap["cardFirstPage"]
        val photo2 = photomap["cardSecondPage"]
        val photo3 = photomap["driverLicenseFirstPage"]
        val photo4 = photomap["driverLicenseSecondPage"]
        val driverName = name.text.toString()
        val id = idCardNo.text.toString()
    }

    /**
     * Album path: takes only the first Uri of the Matisse selection, compresses it with Tiny, and
     * uploads it with the same request code as the camera path.
     */
    fun doTiny(data: Intent?, img: ImageView, requestCode: Int, uploadSuccess: () -> Unit) {
        // A result without an intent is ignored.
        if (data == null) return
        val uriList = Matisse.obtainResult(data)
        LogUtils.e(TAG, uriList)
        Tiny.getInstance()
            .source(
                uriList.get(0)
            ).asFile()
            .compress { isSuccess, bitmap, outfile, t ->
                LogUtils.e(TAG, outfile)
                doUpload(outfile, requestCode, img) {
                    uploadSuccess.invoke()
                }
            }
    }

    /**
     * Sends both ID-card side paths to OCR in (second, first) order inside a VehicleOcrRequest. A
     * result fills personName and cardNo and writes them into the name and ID-number inputs, where
     * the user can still edit them before validation.
     */
    fun recIDCard(second: String, first: String) {
        val lincenseOcrRequest = VehicleOcrRequest(second, first)
        Biz.idCardOcr(lincenseOcrRequest, this, object : KhaosResponseSubscriber<IDCordOcrModel>() {
            override var baseActivity: BaseActivity?
                get() = this@AddOrEditDriverActivity
                set(value) {}

            // A null result sets both fields and both inputs to null text.
            override fun onResultData(t: IDCordOcrModel?) {
                personName = t?.name
                cardNo = t?.idcard
                name.setText(personName)
                idCardNo.setText(cardNo)
            }

            override fun onError(e: Throwable) {
                super.onError(e)
            }
        })
    }

    /**
     * Sends both licence page paths to the licence OCR and puts the returned number into the
     * licence-number input.
     */
    fun doLicenseOcr(second: String, first: String) {
        val lincenseOcrRequest = LincenseOcrRequest(second, first)
        Biz.licenseOcr(
            lincenseOcrRequest,
            this,
            object : KhaosResponseSubscriber<LincenseOcrResponse>() {
                override var baseActivity: BaseActivity?
                    get() = this@AddOrEditDriverActivity
                    set(value) {}

                override fun onResultData(t: LincenseOcrResponse?) {
                    // With a null response, toString on the null value gives the text "null", and
                    // that text goes into the input.
                    driverLicenseNo = t?.idcard.toString()
                    driverLicenseHandNo.setText(driverLicenseNo)
                }
            })
    }

    /**
     * Edit mode only: fetches the driver by id, replaces driverDetailInfoModel, and fills every
     * image and text field from it, so a later confirm sends the loaded values plus any edits.
     */
    fun getDriverInfo(id: Int) {
        Biz.getDriverInfoById(this,id, object : KhaosResponseSubscriber<DriverDetailInfoModel>() {
            override var baseActivity: BaseActivity?
                get() = this@AddOrEditDriverActivity
                set(value) {}

            override fun onResultData(t: DriverDetailInfoModel?) {
                // A null response keeps the existing model, which the rest of this callback then
                // displays.
                if (t != null) {
                    driverDetailInfoModel = t
                }
                // Only the avatar load is skipped when its path is empty. The four ID and licence
                // images are loaded whatever their value.
                if (!TextUtils.isEmpty(driverDetailInfoModel.driverHeadPage))
                    load(
                        this@AddOrEditDriverActivity,
                        driverDetailInfoModel.driverHeadPage,
                        avatar_icon
                    )
                load(this@AddOrEditDriverActivity, driverDetailInfoModel.cardFirstPage, idCradFrontImage)
                load(this@AddOrEditDriverActivity, driverDetailInfoModel.cardSecondPage, idCardBackImage)
                load(this@AddOrEditDriverActivity, driverDetailInfoModel.driverLicenseFirstPage, drivingLicenceFrontImage)
                load(this@AddOrEditDriverActivity, driverDetailInfoModel.driverLicenseSecondPage, drivingLicenceBackImage)
                // The work-licence placeholder is hidden only when the response holds a
                // qualification page. This reads t, so a null response leaves the placeholder
                // visible.
                if (!TextUtils.isEmpty(t?.qualificationPage)) {
                    add5.visibility = View.GONE
                    load(this@AddOrEditDriverActivity, driverDetailInfoModel.qualificationPage, workLicenceBackImage)
                }
                // The text fields are filled from the model so that checkDriverInfo, which reads
                // the inputs, sends them back unchanged unless edited.
                etPhoneNumber.setText(driverDetailInfoModel.driverMobile)
                name.setText(driverDetailInfoModel.driverName)
                idCardNo.setText(driverDetailInfoModel.cardNo)
                driverLicenseHandNo.setText(driverDetailInfoModel.driverLicenseNo)
                // The ID and licence placeholders are hidden unconditionally, as those four images
                // were all loaded above.
                add1.visibility = View.GONE
                add3.visibility = View.GONE
                add2.visibility = View.GONE
                add4.visibility = View.GONE
            }

            override fun onError(e: Throwable) {
                super.onError(e)
            }
        })
    }
    /**
     * Submits the validated model as a new driver. On success it shows a toast and finishes; on
     * error the page stays open with the model intact.
     */
    fun addNewDriverInfo() {
        Biz.addNewDriverInfo(this,
            driverDetailInfoModel,
            object : KhaosResponseSubscriber<String>() {
                override var baseActivity: BaseActivity?
                    get() = this@AddOrEditDriverActivity
                    set(value) {}

                override fun onResultData(t: String?) {
                    ToastUtils.showShort("添加成功")
                    finish()
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                }
            })
    }

    /**
     * Submits the validated model as an update to the loaded driver. The id travels only inside
     * driverDetailInfoModel as loaded by getDriverInfo. On success it shows a toast and finishes.
     */
    fun updateDriverInfo() {
        Biz.carrierUpdateDriverInfo(this,
            driverDetailInfoModel,
            object : KhaosResponseSubscriber<String>() {
                override var baseActivity: BaseActivity?
                    get() = this@AddOrEditDriverActivity
                    set(value) {}

                override fun onResultData(t: String?) {
                    ToastUtils.showShort("修改成功")
                    finish()
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                }
            })
    }
}
