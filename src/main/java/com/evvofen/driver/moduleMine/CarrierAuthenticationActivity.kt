/*
 * Shows the signed-in user's stored verification details as a read-only page, picking which cached
 * profile to read from the user's type. initView binds every view, hides either the company block
 * or the team block, then copies fields from one cache object into the text views and loads
 * document photos into the image views. The cache objects are read once here, so the page shows
 * their values as they were at that moment. The bottom button and the title bar only close or
 * label the page.
 */
package com.evvofen.driver.moduleMine

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.evvofen.commonlibrary.ext.OnClick
import com.evvofen.commonlibrary.imageloader.load
import com.evvofen.driver.KhaosBaseActivity
import com.evvofen.driver.R
import com.evvofen.driver.cache.carCaptainModel
import com.evvofen.driver.cache.carrierInfoModel
import com.evvofen.driver.cache.queryStationInfo
import com.evvofen.driver.cache.userInfo

/**
 * 承运商资料 页面
 */
class CarrierAuthenticationActivity : KhaosBaseActivity() {
    lateinit var iv_company_front: ImageView
    lateinit var iv_company_back: ImageView
    lateinit var tv_company_name: TextView
    lateinit var tv_credit_code: TextView
    lateinit var tv_company_manager: TextView
    lateinit var et_company_mobile: TextView

    lateinit var iv_idcard_front: ImageView
    lateinit var iv_idcard_back: ImageView

    lateinit var et_carrier_name: TextView
    lateinit var et_carrier_idnum: TextView
    lateinit var et_carrier_mobile: TextView
    lateinit var et_idcard_name: TextView
    lateinit var et_starttime: TextView
    lateinit var et_driver_endtime: TextView

    lateinit var tv_title_desc: TextView

    lateinit var company_info_ll: LinearLayout
    lateinit var team_peopel: LinearLayout
    lateinit var btn_bottom_back: Button

    override fun getLayoutId(): Int = R.layout.activity_carrier_authentication

    /**
     * Views are bound before the visibility switch and the fills below, because every lateinit
     * field is read there and an unbound one throws when accessed.
     */
    override fun initView() {
        iv_company_front = findViewById(R.id.iv_company_front)
        iv_company_back = findViewById(R.id.iv_company_back)
        tv_company_name = findViewById(R.id.tv_company_name)
        tv_credit_code = findViewById(R.id.tv_credit_code)
        tv_company_manager = findViewById(R.id.tv_company_manager)
        et_company_mobile = findViewById(R.id.et_company_mobile)

        iv_idcard_front = findViewById(R.id.iv_idcard_front)
        iv_idcard_back = findViewById(R.id.iv_idcard_back)

        tv_title_desc = findViewById(R.id.tv_title_desc)
        team_peopel = findViewById(R.id.team_peopel)
        company_info_ll = findViewById(R.id.company_info_ll)

        // Any type other than CARRIER, including a null userInfo or userType, takes the else
        // branch: the company block is hidden and the heading text is replaced. For a type
        // matching none of the three checks below, nothing is filled.
        if (userInfo?.userType == "CARRIER") {
            team_peopel.visibility = View.GONE
        } else {
            company_info_ll.visibility = View.GONE
            team_peopel.visibility = View.VISIBLE
            tv_title_desc.text = "身份证信息"
        }

        et_carrier_name = findViewById(R.id.et_carrier_name)
        et_carrier_idnum = findViewById(R.id.et_carrier_idnum)
        et_carrier_mobile = findViewById(R.id.et_carrier_mobile)
        et_idcard_name = findViewById(R.id.et_idcard_name)
        et_starttime = findViewById(R.id.et_starttime)
        et_driver_endtime = findViewById(R.id.et_driver_endtime)

        btn_bottom_back = findViewById(R.id.btn_bottom_back)

        btn_bottom_back.OnClick {
            finish()
        }

        if (userInfo?.userType == "CARRIER") {
            // Copied to a local so the value can be used inside let; if the cache is null the
            // whole block is skipped and the views keep their layout defaults.
            val carrier = carrierInfoModel
            carrier?.let {

                load(this, carrier.carrierLicensePage, iv_company_front)
                tv_company_name.text = carrier.carrierName
                tv_credit_code.text = carrier.socialCreditCode
                tv_company_manager.text = carrier.carrierUserName
                // The company mobile shown here comes from the carrier's vehicleMobile field.
                et_company_mobile.text = carrier.vehicleMobile

                // The legal person's ID photos and details reuse the same ID-card views that the
                // captain and station master branches fill.
                load(this, carrier.carrierLegalPersonFirstPage, iv_idcard_front)
                load(this, carrier.carrierLegalPersonSecondPage, iv_idcard_back)

                et_carrier_name.text = carrier.carrierLegalName
                et_carrier_idnum.text = carrier.carrierLegalCardNo
                et_carrier_mobile.text = carrier.carrierLegalMobile

            }
        }

        // The captain and station master branches also fill the district and validity-date views,
        // which the carrier branch leaves untouched. userType is compared against three distinct
        // strings, so at most one branch runs.
        if (userInfo?.userType == "DRIVER_CAPTAIN") {
            val captain = carCaptainModel
            captain?.let {
                load(this, captain.cardFirstPage, iv_idcard_front)
                load(this, captain.cardSecondPage, iv_idcard_back)

                et_carrier_name.text = captain.fleetUserName
                et_carrier_idnum.text = captain.cardNo
                et_carrier_mobile.text = captain.vehicleMobile
                et_idcard_name.text = captain.cardDistrict
                et_starttime.text = captain.cardStart
                et_driver_endtime.text = captain.cardEnd
            }
        }

        if (userInfo?.userType == "STATIONMASTER") {
            val stationTeam = queryStationInfo
            stationTeam?.let {
                load(this, stationTeam.cardFirstPage, iv_idcard_front)
                load(this, stationTeam.cardSecondPage, iv_idcard_back)

                et_carrier_name.text = stationTeam.stationUserName
                et_carrier_idnum.text = stationTeam.cardNo
                et_carrier_mobile.text = stationTeam.vehicleMobile
                et_idcard_name.text = stationTeam.cardDistrict
                et_starttime.text = stationTeam.cardStart
                et_driver_endtime.text = stationTeam.cardEnd
            }
        }
    }

    /**
     * No loading happens in these hooks; everything shown comes from the caches read in initView.
     */
    override fun initData() {
    }

    override fun getData() {
    }

    /**
     * Only the back control and the title are shown; both right-side slots are hidden.
     */
    override fun initTitle() {
        left.visibility = View.VISIBLE
        txtTitle.text = getString(R.string.desc_check_auth)
        rightTxt.visibility = View.GONE
        rightImg.visibility = View.GONE
    }

}
