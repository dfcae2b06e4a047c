/*
 * Shows one driver record passed in the intent extras and offers three actions on it. Accept calls
 * getStatus and, if that succeeds, hides the option row, shows the status row and opens contract
 * signing. Refuse calls refuseReplace and goes back when it succeeds. The show button opens
 * contract signing directly: it fetches a contract URL by contractNo and opens it in the EsignSdk
 * H5 activity. Every action runs only after `response` has been read from the extras, so none of
 * them sends a request when the record is absent.
 */
package com.evvofen.driver.moduleMine.driver

import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.esign.esignsdk.EsignSdk
import com.evvofen.commonlibrary.base.BaseActivity
import com.evvofen.driver.CommonActivity
import com.evvofen.driver.R
import com.evvofen.driver.moduleMine.model.ReplaceDriverResponse
import com.evvofen.driver.utils.toastShowCenter
import router.Navigator
import callback.ApiCallback
import api.ApiService

class ReplaceDriverDetailActivity : CommonActivity() {
    override fun getLayoutId(): Int {
        return 2131492975
    }


    private lateinit var tvName: TextView
    private lateinit var tvMobile: TextView
    private lateinit var tvCarInfo: TextView
    private lateinit var btnRefuse: Button
    private lateinit var btnAccept: Button
    private lateinit var btnShow: Button
    private lateinit var llShowStatue: LinearLayout
    private lateinit var llOptions: LinearLayout

    /**
     * This stays null until initData reads it from the extras; each action checks it with let
     * before making a request.
     */
    private var response: ReplaceDriverResponse? = null

    override fun getPageTitle(): String {
        return "代收司机"
    }


    override fun initView() {
        tvName = findViewById(R.id.tvName)
        tvMobile = findViewById(R.id.tvMobile)
        tvCarInfo = findViewById(R.id.tvCarInfo)
        btnRefuse = findViewById(R.id.btnRefuse)
        btnAccept = findViewById(R.id.btnAccept)
        btnShow = findViewById(R.id.btnShow)
        llShowStatue = findViewById(R.id.llShowStatue)
        llOptions = findViewById(R.id.llOptions)

        btnRefuse.setOnClickListener {
            refuseDriver()
        }



        btnAccept.setOnClickListener {
            fetchStatus()
        }

        // Unlike accept, this skips the status call and asks for the contract URL straight away.
        btnShow.setOnClickListener {
           startContractSign()
        }
    }

    override fun initData() {
        response = intent.extras?.let {
            it.getSerializable("REPLACEDRIVERRESPONSE") as ReplaceDriverResponse
        }

        response?.run {
            tvName.setText(this.driverName)
            tvMobile.setText(this.driverMobile)


            // Only the first vehicle's plate number is shown; when the vehicle list is null or
            // empty, tvCarInfo keeps its text from the layout.
            this.driverVehicles?.let {
                if (it.isNotEmpty()) {
                    it.first().run {
                        tvCarInfo.setText(this.licensePlateNo)
                    }
                }
            }


            // receiverSignStatus is checked before receiverOperation. When it is 2, the buttons
            // are hidden whatever the operation value is. Otherwise 0 shows refuse and accept, and
            // 1 shows the status row. For example, status 1 with operation 0 shows both buttons.
            // Any other operation value leaves the visibilities as the layout set them.
            if(receiverSignStatus == 2){
                btnRefuse.visibility = View.GONE
                btnAccept.visibility = View.GONE
                llOptions.visibility = View.GONE
                llShowStatue.visibility = View.VISIBLE
            }else{
                when(receiverOperation){
                    0 -> {
                        llOptions.visibility = View.VISIBLE
                        btnRefuse.visibility = View.VISIBLE
                        btnAccept.visibility = View.VISIBLE
                        llShowStatue.visibility = View.GONE
                    }
                    1 -> {
                        llOptions.visibility = View.GONE
                        btnRefuse.visibility = View.GONE
                        btnAccept.visibility = View.GONE
                        llShowStatue.visibility = View.VISIBLE
                    }
                }
            }

        }
    }



    private fun fetchStatus(){
        response?.let {
            // The returned string is ignored. Success alone swaps the option row for the status
            // row, so the buttons are already gone when the user comes back from signing.
            ApiService.getStatus(id = it.id, this@ReplaceDriverDetailActivity, callback = object :ApiCallback<String>(){
                override var baseActivity: BaseActivity?
                    get() = this@ReplaceDriverDetailActivity
                    set(value) {}

                override fun onResultData(t: String?) {
                    llShowStatue.visibility = View.VISIBLE
                    llOptions.visibility = View.GONE

                    startContractSign()
                }
            })
        }
    }


    private fun refuseDriver(){
        response?.let {
            // Only success closes the screen; a failure goes to the base callback's error handling
            // and the user stays here.
            ApiService.refuseReplace(id = it.id, this@ReplaceDriverDetailActivity, callback = object :ApiCallback<String>(){
                override var baseActivity: BaseActivity?
                    get() = this@ReplaceDriverDetailActivity
                    set(value) {}

                override fun onResultData(t: String?) {
                    Navigator.goBack(this@ReplaceDriverDetailActivity)
                }
            })
        }
    }

    private fun startContractSign(){
        response?.let {
            // A null URL opens nothing. onError here does not call super; it shows the throwable's
            // text in a centred toast instead.
            ApiService.getContractUrl(it.contractNo.toString(), this@ReplaceDriverDetailActivity, object : ApiCallback<String>() {
                override fun onResultData(result: String?) {
                    if (result != null) {
                        EsignSdk.getInstance().startH5Activity(this@ReplaceDriverDetailActivity, result);
                    }
                }

                override fun onError(e: Throwable) {
                    toastShowCenter(e.toString())
                }

                override var baseActivity: BaseActivity?
                    get() = this@ReplaceDriverDetailActivity
                    set(value) {}
            })

        }
    }
}
