/*
 * Shows the signed-in user's wallet balances and routes to the charge, withdraw, bank card,
 * security and transaction screens. initView picks the account number from whichever cached
 * profile matches the user type and wires every click handler. initData then fires two independent
 * requests that use that number: the balance query fills the three amount views and sets whether
 * withdrawal is allowed, and the capital-account query stores the bank card list that the withdraw
 * tap forwards as JSON. Events from the charge or withdraw screens re-run both queries, and finish
 * may post a refresh event back to the caller.
 */
package com.evvofen.driver.moduleFund

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import com.evvofen.commonlibrary.base.BaseActivity
import com.evvofen.commonlibrary.eventbus.EventMessage
import com.evvofen.commonlibrary.eventbus.bus
import com.evvofen.commonlibrary.ext.OnClick
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.evvofen.driver.KhaosBaseActivity
import com.evvofen.driver.KhaosResponseSubscriber
import com.evvofen.driver.R
import com.evvofen.driver.biz.Biz
import com.evvofen.driver.cache.carCaptainModel
import com.evvofen.driver.cache.carrierInfoModel
import com.evvofen.driver.cache.driverInfoModel
import com.evvofen.driver.cache.queryStationInfo
import com.evvofen.driver.cache.userInfo
import com.evvofen.driver.moduleFund.model.BankCardResultVO
import com.evvofen.driver.moduleFund.model.QueryAccountBalanceRequest
import com.evvofen.driver.moduleFund.model.QueryAccountBalanceResponse
import com.evvofen.driver.moduleFund.model.QueryCapitalAccountResponse
import com.evvofen.driver.routers.RouterConstant
import com.evvofen.driver.routers.routers
import com.evvofen.driver.utils.BigDecimalUtil
import com.evvofen.driver.utils.alertPhone
import com.evvofen.driver.widget.CommonDialog
import java.math.BigDecimal

class MyWalletActivity : KhaosBaseActivity() {

    lateinit var btnWithdraw: Button
    lateinit var btnCharge: Button
    lateinit var totalFund: TextView
    lateinit var expendFund: TextView
    lateinit var frozen: TextView
    lateinit var bankCardRl: RelativeLayout
    lateinit var seciritySettingRl: RelativeLayout
    lateinit var transactionDetailRl: RelativeLayout
    /**
     * Set by getData from the launch bundle; finish compares it to decide whether to post a
     * refresh event.
     */
    var from: String? = ""
    /**
     * Stays null until queryCapitalAccount succeeds; until then the withdraw tap sends no bank
     * list.
     */
    var bankCardResultVOs: List<BankCardResultVO>? = null
    /**
     * Built on first show, so userType is read when the charge button is first tapped without an
     * account number, not at activity creation.
     */
    val dialog: CommonDialog by lazy {

        val eventMsg = getString(R.string.desc_charge_dailog_tip)
        val clickLeft = object : View.OnClickListener {
            override fun onClick(v: View?) {
                // 打开实名认证界面
                dialog.dismiss()
                if (userInfo?.userType.equals("DRIVER")) {
                    var bundle = Bundle()
                    bundle.putString(RouterConstant.FROM, this@MyWalletActivity.javaClass.simpleName)
                    routers.toRealNameAuthActivity(this@MyWalletActivity, bundle)
                } else {
                    alertPhone(this@MyWalletActivity, "13000000000")
                }
            }
        }

        val clickRight = object : View.OnClickListener {
            override fun onClick(v: View?) {
                // 不用管
                dialog.dismiss()
            }
        }
        val content = getString(R.string.desc_complete_now)
        // The right button label depends on the user type, matching the left button, which opens
        // real-name auth only for DRIVER and otherwise calls the phone helper.
        val btnRightText = if (userInfo?.userType.equals("DRIVER")) {
            getString(R.string.desc_complete_not)
        } else {
            getString(R.string.contact_customer)
        }
        CommonDialog(this@MyWalletActivity, eventMsg, null, clickLeft, clickRight, content, btnRightText)
    }
    /**
     * Unrounded available balance passed to the withdraw screen; it keeps "0.00" until a balance
     * response arrives, and becomes null if that response has no availableMoney.
     */
    var expendFundStr: String? = "0.00"
    /**
     * Read by both query methods as the request account number, so it must be set in initView
     * before initData sends them.
     */
    var tempAccountNo: String = ""
    override fun initView() {

        // Each user type reads its own cached profile; a missing profile or account number yields
        // "".
        tempAccountNo = when {
            userInfo?.userType.equals("DRIVER") -> driverInfoModel?.accountNo?.toString() ?: ""
            userInfo?.userType.equals("CARRIER") -> carrierInfoModel?.accountNo?.toString() ?: ""
            userInfo?.userType.equals("DRIVER_CAPTAIN") -> carCaptainModel?.accountNo?.toString() ?: ""
            userInfo?.userType.equals("STATIONMASTER") -> queryStationInfo?.accountNo?.toString() ?: ""
            else -> {
                // Unknown user types keep the current value, which is "" on first run.
                tempAccountNo
            }
        }

        btnWithdraw = findViewById(R.id.btn_withdraw)
        btnCharge = findViewById(R.id.btn_charge)
        totalFund = findViewById(R.id.tv_total_value)
        expendFund = findViewById(R.id.tv_expendable_fund)
        // Tapping the available amount and tapping the frozen amount open the same detail screen,
        // told apart only by the TYPE extra.
        expendFund.OnClick {
            val bundle = Bundle()
            bundle.putString(RouterConstant.TYPE, "Transaction")
            routers.toTransactionDetailActivity(this@MyWalletActivity, bundle)
        }

        frozen = findViewById(R.id.tv_frozen)

        frozen.OnClick {
            val bundle = Bundle()
            bundle.putString(RouterConstant.TYPE, "Frozen")
            routers.toTransactionDetailActivity(this@MyWalletActivity, bundle)
        }
        btnCharge.OnClick {
            // Recomputed on every tap, with null mapped to "", so the empty check below sees a
            // missing account number.
            val tempAccountNo = when {
                userInfo?.userType.equals("DRIVER") -> driverInfoModel?.accountNo?.toString() ?: ""
                userInfo?.userType.equals("CARRIER") -> carrierInfoModel?.accountNo?.toString() ?: ""
                userInfo?.userType.equals("DRIVER_CAPTAIN") -> carCaptainModel?.accountNo?.toString() ?: ""
                userInfo?.userType.equals("STATIONMASTER") -> queryStationInfo?.accountNo?.toString() ?: ""
                else -> {
                    ""
                }
            }
            if (TextUtils.isEmpty(tempAccountNo)) {
                dialog.show()
                return@OnClick
            }

            val bundle = Bundle()
            bundle.putString(RouterConstant.FROM, javaClass.simpleName)
            routers.toChargeActivity(this@MyWalletActivity, bundle)
        }

        // Both branches open the withdraw screen with the available amount; the bank list is added
        // only once queryCapitalAccount has stored one.
        btnWithdraw.OnClick {
            var bundle: Bundle = Bundle()
            if (bankCardResultVOs != null) {
                val json = GsonUtils.toJson(bankCardResultVOs)
                // Logs the serialized bank list under TAG before it is handed to the next screen.
                LogUtils.e(TAG, json)
                bundle.putString(RouterConstant.BANKLIST, json)
                bundle.putString(RouterConstant.EXPENDBIG, expendFundStr)
                routers.toWithdrawActivity(this@MyWalletActivity, bundle)
            } else {
                bundle.putString(RouterConstant.EXPENDBIG, expendFundStr)
                routers.toWithdrawActivity(this@MyWalletActivity, bundle)
            }
        }
        bankCardRl = findViewById(R.id.rl_bankcard)
        bankCardRl.OnClick {
            val bundle = Bundle()
            bundle.putString(RouterConstant.FROM, javaClass.simpleName)
            routers.toMyBankCardActivity(this@MyWalletActivity, bundle)
        }

        seciritySettingRl = findViewById(R.id.security_setting_rl)
        seciritySettingRl.OnClick {

            routers.toSecuritySettingActivity(this@MyWalletActivity, null)
        }

        transactionDetailRl = findViewById(R.id.rl_transaction_detail)
        transactionDetailRl.OnClick {
            val bundle = Bundle()
            bundle.putString(RouterConstant.TYPE, "Transaction")
            routers.toTransactionDetailActivity(this@MyWalletActivity, bundle)
        }
    }

    override fun getData() {

        // The launch bundle may be absent; then from becomes null and the check in finish does not
        // match.
        val bundle = intent.getBundleExtra(RouterConstant.BUNDLE_MYWALLET)
        from = bundle?.getString(RouterConstant.FROM)
    }

    override fun getLayoutId(): Int {

        return R.layout.activity_my_wallet
    }

    override fun initTitle() {
        // The transparent header and status bar let the view from initInceptLayout show behind the
        // title.
        header.setBackgroundColor(resources.getColor(R.color.transparent))
        rightImg.visibility = View.GONE
        rightTxt.visibility = View.GONE
        txtTitle.text = resources.getString(R.string.desc_my_wallet)
    }

    override fun setStatusBar(visiable: Int, color: Int) {
        statusBar.visibility = visiable
        statusBar.setBackgroundColor(resources.getColor(R.color.transparent))
    }

    /**
     * Supplies the mine_background layout to the base activity.
     */
    override fun initInceptLayout(): View {
        val inflate = View.inflate(this, R.layout.mine_background, null)
        return inflate
    }

    override fun initData() {

        doQueryAccountBalance()
        queryCapitalAccount()
    }

    /**
     * Enables withdrawal only for a strictly positive amount; null, zero or negative disable it
     * with the greyed background.
     */
    fun initWithDrawBtnStatus(big: BigDecimal?) {

        if (big != null) {
            // compareTo ignores scale, so 0.00 counts as zero and disables the button, while 0.01
            // enables it.
            if (big.compareTo(BigDecimal.ZERO) <= 0) {
                btnWithdraw.isEnabled = false
                btnWithdraw.setBackgroundResource(R.drawable.common_button_cant_bg)
            } else {
                btnWithdraw.isEnabled = true
                btnWithdraw.setBackgroundResource(R.drawable.common_button_bg)
            }
        } else {

            btnWithdraw.isEnabled = false
            btnWithdraw.setBackgroundResource(R.drawable.common_button_cant_bg)
        }
    }

    fun doQueryAccountBalance() {
        // let does not filter anything here: the request is sent even when tempAccountNo is "".
        tempAccountNo.let {
            val queryAccountBalanceRequest = QueryAccountBalanceRequest(tempAccountNo, userInfo?.userCode, userInfo?.userType)
            Biz.queryAccountBalance(queryAccountBalanceRequest, this, object : KhaosResponseSubscriber<QueryAccountBalanceResponse>() {
                override fun onResultData(response: QueryAccountBalanceResponse?) {

                    // A null response changes nothing, and each amount view is updated only when
                    // its field is present, so a partial response leaves older text on the others.
                    response?.run {
                        subAccountMoney?.run {
                            // The views show values rounded by round2, while expendFundStr below
                            // keeps the raw value for the withdraw screen.
                            totalFund.text = BigDecimalUtil.round2(this.toString())
                        }
                        availableMoney?.run {
                            expendFund.text = BigDecimalUtil.round2(this.toString())
                        }
                        freezeMoney?.run {
                            frozen.text = BigDecimalUtil.round2(this.toString())
                        }
                        expendFundStr = availableMoney?.toString()
                        // Called even when availableMoney is null, which disables the button.
                        initWithDrawBtnStatus(response.availableMoney)
                    }
                }

                // Ties the subscriber to this activity; the setter ignores assignments, so the
                // getter always returns this screen.
                override var baseActivity: BaseActivity?
                    get() = this@MyWalletActivity
                    set(value) {}

                // Defers to the default error handling of the subscriber.
                override fun onError(e: Throwable) {
                    super.onError(e)
                }
            })

        }


    }

    /**
     * Sends the same request body as the balance query, but only the bank card list from the reply
     * is used.
     */
    fun queryCapitalAccount() {
        tempAccountNo.let {
            val queryAccountBalanceRequest = QueryAccountBalanceRequest(tempAccountNo, userInfo?.userCode, userInfo?.userType)
            Biz.queryCapitalAccount(queryAccountBalanceRequest, this, object : KhaosResponseSubscriber<QueryCapitalAccountResponse>() {
                override fun onResultData(response: QueryCapitalAccountResponse?) {
                    response?.run {
                        // A null list in the response clears any earlier list, so the withdraw tap
                        // then omits BANKLIST.
                        this@MyWalletActivity.bankCardResultVOs = response.bankCardResultVOs
                    }
                }

                override var baseActivity: BaseActivity?
                    get() = this@MyWalletActivity
                    set(value) {}

                // Failures are not reported here and leave bankCardResultVOs unchanged.
                override fun onError(e: Throwable) {

                }
            })
        }

    }

    /**
     * After a charge or withdrawal elsewhere, both queries run again so the amounts, button state
     * and card list are refreshed.
     */
    override fun <T : Any?> onReceive(from: String, t: T) {
        super.onReceive(from, t)

        if (from == "ChargeActivity") {
            doQueryAccountBalance()
            queryCapitalAccount()
        }
        if (from == "WithdrawActivity") {
            doQueryAccountBalance()
            queryCapitalAccount()
        }
    }
    override fun finish() {
        // Only when opened from AwardRecordListActivity does closing this screen post a refresh
        // event addressed to that screen, before super.finish.
        if (TextUtils.equals(from , "AwardRecordListActivity")) {
            bus.post(EventMessage(javaClass.simpleName, "AwardRecordListActivity", "refresh"))
        }
        super.finish()
    }
}
