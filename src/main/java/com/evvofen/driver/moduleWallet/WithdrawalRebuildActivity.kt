/*
 * Runs the withdrawal confirmation screen: it shows the balance passed in by the launching intent,
 * loads the first bound bank card on every resume, and enables the confirm buttons only while a
 * card is present and the typed amount is positive and no more than the usable balance. Confirming
 * needs a verification code first; the token returned with that code is kept in verifyModel and
 * sent back with the typed code. Confirming then opens a pay password dialog, and the finished
 * password is RSA-encrypted and submitted with the amount and card. A weakly held Handler drives a
 * one-second resend countdown that blocks repeated code requests while it runs.
 */
package com.evvofen.driver.moduleWallet

import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.evvofen.commonlibrary.base.BaseActivity
import com.kotlin.baselibrary.http.BaseException
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ToastUtils
import com.evvofen.driver.KhaosBaseActivity
import com.evvofen.driver.R
import com.evvofen.driver.login.model.SendVerificationCodeModelRebuild
import com.evvofen.driver.moduleWallet.models.AccountBankListResponse
import com.evvofen.driver.moduleWallet.models.CashWithdrawalRequest
import com.evvofen.driver.moduleWallet.models.QueryAccountBalanceResponseRebuild
import com.evvofen.driver.utils.RSAUtils
import com.evvofen.driver.utils.alertPhone
import com.evvofen.driver.widget.ActionSheetDialog
import com.lzj.pass.dialog.PayPassView
import router.ExtrasKeys
import router.Navigator
import callback.ApiCallback
import dialog.PayPasswordDialog
import api.ApiService
import session.UserSession
import listener.SimpleTextWatcher
import java.lang.ref.WeakReference
import java.math.BigDecimal

/**
 * 提现确认申请页面
 */
class WithdrawalRebuildActivity : KhaosBaseActivity() {
    /**
     * Set from the first entry of the bank list in loadBankCards; while null, checkAmount disables
     * confirming and confirmWithdrawal refuses to proceed.
     */
    private var bankInfo: AccountBankListResponse? = null
    private var moneyText: String? = "0.00"
    private var accountNo: String = ""
    /**
     * Starts with an empty verifyIDCode, which confirmWithdrawal treats as "no code requested
     * yet"; it is replaced by the send-code response.
     */
    private var verifyModel =
        SendVerificationCodeModelRebuild(
            verifyIDCode = ""
        )
    /**
     * Seconds left on the resend label; tickCountdown decrements it and sets it back to 60 when
     * the countdown ends.
     */
    private var countdownSeconds = 60
    var payDialog: PayPasswordDialog? = null
        private set

    /**
     * Must be filled by getData before initData, the "all" shortcut or checkAmount read it.
     */
    private lateinit var accountBalance: QueryAccountBalanceResponseRebuild

    lateinit var buttonBottom: Button
    lateinit var btnBindCard: Button
    lateinit var buttonTop: Button
    lateinit var etLimit: EditText
    lateinit var tvTip: TextView
    private lateinit var tvAvailableStr: TextView
    private lateinit var tvFreezeStr: TextView
    private lateinit var tvBankName: TextView
    private lateinit var tvBankAccount: TextView
    private lateinit var tvAll: TextView
    private lateinit var tvGetCode: TextView
    private lateinit var tvTipBottom: TextView
    lateinit var etCode: TextView
    private lateinit var myHandler: ActivityHandler
    /**
     * True while the countdown runs; the get-code click ignores taps while it is set.
     */
    private var counting: Boolean = false

    override fun getLayoutId(): Int = R.layout.activity_withdraw_rebuild

    /**
     * Keeps the status bar transparent whatever color is passed in.
     */
    override fun setStatusBar(visiable: Int, color: Int) {
        statusBar.visibility = visiable
        statusBar.setBackgroundColor(resources.getColor(com.evvofen.commonlibrary.R.color.transparent))
    }

    override fun initTitle() {
        header.setBackgroundColor(resources.getColor(com.evvofen.commonlibrary.R.color.transparent))
        rightImg.visibility = View.GONE
        rightTxt.visibility = View.GONE
        txtTitle.text = resources.getString(R.string.withdraw)

    }

    override fun initInceptLayout(): View? {
        return View.inflate(this, R.layout.title_withdraw_rebuild, null)
    }

    /**
     * Holds the activity only weakly, so pending countdown messages do not keep a destroyed screen
     * alive; message 1001 advances the countdown by one tick.
     */
    class ActivityHandler(activity: WithdrawalRebuildActivity) : Handler() {
        private val activity: WeakReference<WithdrawalRebuildActivity> = WeakReference(activity)

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == 1001) {
                activity.get()?.tickCountdown()
            }
        }
    }

    /**
     * Built on first use; the first option sends drivers to in-app customer service with a
     * source-page extra and other user types to a phone dialog, and the second listener only
     * dismisses the sheet.
     */
    val actionSheet: ActionSheetDialog by lazy {
        ActionSheetDialog(
            this,
            getString(R.string.choose_call),
            null,
            object : View.OnClickListener {
                override fun onClick(v: View?) {
                    actionSheet.dismiss()
                    if (UserSession.getUserInfo()?.userType == "DRIVER") {
                        // 司机端
                        val bundle = Bundle()
                        bundle.putString(ExtrasKeys.sourcePageKey(), javaClass.simpleName)
                        Navigator.toCustomerService(this@WithdrawalRebuildActivity, bundle)
                    } else {
                        alertPhone(this@WithdrawalRebuildActivity, "13900000000")
                    }
                }
            }, {
                actionSheet.dismiss()
            }, getString(R.string.online_custmor_service),
            if (UserSession.getUserInfo()?.userType == "DRIVER") getString(R.string.service_contact_driver) else getString(R.string.service_contact)
        )
    }

    /**
     * tvAvailableStr shows usableMoney and tvFreezeStr shows freezeMoney, despite the local
     * variable names.
     */
    override fun initData() {
        val forcastStr = accountBalance.usableMoney.toString()
        val availableStr = accountBalance.freezeMoney.toString()
        tvAvailableStr.text = forcastStr
        tvFreezeStr.text = availableStr
    }

    override fun initView() {
        myHandler = ActivityHandler(this)
        // Chooses which session profile supplies the account number by user type; an unknown type
        // keeps the current value.
        accountNo = when {
            UserSession.getUserInfo()?.userType == "DRIVER" -> {
                UserSession.getDriverInfo()?.accountNo.toString()
            }
            UserSession.getUserInfo()?.userType == "CARRIER" -> {
                UserSession.getCarrierInfo()?.accountNo.toString()
            }
            UserSession.getUserInfo()?.userType == "DRIVER_CAPTAIN" ->
                UserSession.getCaptainInfo()?.accountNo.toString()
            UserSession.getUserInfo()?.userType == "STATIONMASTER" ->
                UserSession.getStationInfo()?.accountNo.toString()
            else -> {
                accountNo
            }
        }

        buttonBottom = findViewById(R.id.buttonBottom)
        btnBindCard = findViewById(R.id.btnBindCard)
        buttonTop = findViewById(R.id.buttonTop)
        etLimit = findViewById(R.id.etLimit)
        tvTip = findViewById(R.id.tvTip)
        tvBankName = findViewById(R.id.tvBankName)
        tvBankAccount = findViewById(R.id.tvBankAccount)
        tvAvailableStr = findViewById(R.id.tvAvailableStr)
        tvFreezeStr = findViewById(R.id.tvFreezeStr)
        tvAll = findViewById(R.id.tvAll)
        tvGetCode = findViewById(R.id.tvGetCode)
        tvTipBottom = findViewById(R.id.tvTipBottom)
        etCode = findViewById(R.id.etCode)

        // The listener receives the soft keyboard height; above 40 px the top confirm button is
        // shown so it stays reachable while typing.
        KeyboardUtils.registerSoftInputChangedListener(this) {
            if (it > 40) {
                buttonTop.visibility = View.VISIBLE
            } else {
                buttonTop.visibility = View.GONE
            }
        }
        etLimit.addTextChangedListener(object : SimpleTextWatcher {
            override fun onTextChange(
                charSequence: CharSequence?,
                start: Int,
                removeCount: Int,
                addCount: Int
            ) {
                // An empty field is checked as "0", so clearing the input disables confirming
                // instead of leaving the last state.
                val moneyString =
                    if (charSequence.isNullOrEmpty()) "0" else charSequence.toString()
                checkAmount(moneyString.toBigDecimalOrNull())
            }

        })
        buttonBottom.setOnClickListener { confirmWithdrawal() }
        buttonTop.setOnClickListener { confirmWithdrawal() }
        // Writing the full usable balance into the field triggers the text watcher, which runs
        // checkAmount on it.
        tvAll.setOnClickListener { etLimit.setText(accountBalance.usableMoney.toString()) }
        tvGetCode.setOnClickListener { if (!counting) requestVerifyCode() }
        findViewById<View>(R.id.iv_close_limit_input).setOnClickListener { etLimit.setText("") }
        val ss = SpannableString("5万以下金额预计2小时内到账，超过5万下个工作日到账，节假日顺延。")
        // Character ranges [8,12) and [17,24) colour the two arrival-time phrases, "2小时内" and
        // "5万下个工作日", in the tip sentence.
        ss.setSpan(ForegroundColorSpan(Color.parseColor("#F53F3F")), 8, 8 + 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        ss.setSpan(ForegroundColorSpan(Color.parseColor("#F53F3F")), 8 + 9, 8 + 9 + 7, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        tvTip.text = ss
        // 显示打码后的手机号
        UserSession.getAllInfo()?.let {
            // Expects an 11-character mobile number: characters 0–2 and 7–10 are kept and the
            // middle four become asterisks, so the tip shows the first three and last four digits.
            val head = it.bizMobile.substring(0, 3)
            val tail = it.bizMobile.substring(7, 11)
            tvTipBottom.text = "(验证码将发送到手机号${head}****$tail)"
        }
        // Opens card binding; onResume reloads the bank list when the user returns.
        btnBindCard.setOnClickListener {
            val bundle = Bundle()
            bundle.putSerializable("QUERYACCOUNTBALANCERESPONSEREBUILD", null)
            Navigator.toBindBankCard(this, bundle)
        }
    }

    /**
     * Checks run in order (amount typed, card loaded, code requested, code typed), and only the
     * first failing one shows a toast.
     */
    private fun confirmWithdrawal() {
        if (etLimit.text.toString().isEmpty()) {
            ToastUtils.showShort("请输入提款金额！")
            return
        }
        if (bankInfo == null) {
            ToastUtils.showLong("未查询到银行卡信息！")
            return
        }
        if (TextUtils.isEmpty(verifyModel.verifyIDCode)) {
            ToastUtils.showLong("请先获取验证码！")
            return
        }
        if (TextUtils.isEmpty(etCode.text)) {
            ToastUtils.showLong("请输入验证码！")
            return
        }

        payDialog = PayPasswordDialog(this)
        // onPayForget dismisses the dialog and opens password setting, onPassFinish submits, and
        // onPayClose only dismisses.
        payDialog!!.payPassView.setPayClickListener(object : PayPassView.OnPayClickListener {
            override fun onPayForget() {
                payDialog?.dismiss()
                val bundle = Bundle()
                bundle.putString("SETTING_PWD", "FORGET_PWD")
                Navigator.toSettingPassword(this@WithdrawalRebuildActivity, bundle)
            }

            // The dialog is dismissed before submitting, and the password leaves the page only in
            // its RSA-encrypted form.
            override fun onPassFinish(passContent: String) {
                payDialog?.dismiss()
                val encryptPassword = RSAUtils.encrypt(
                    passContent,
                    "MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBANL378k3RiZHWx5AfJqdH9xRNBmD9wGD2iRe41HdTNF8RUhNnHit5NpMNtGL0NPTSSpPjjI1kJfVorRvaQerUgkCAwEAAQ=="
                )
                submitWithdrawal(encryptPassword)
            }

            override fun onPayClose() {
                payDialog?.dismiss()
            }

        })

    }

    /**
     * Re-reads the amount and code from the fields at submit time, so they reflect any edits made
     * while the dialog was open.
     */
    private fun submitWithdrawal(passContent: String) {
        val withAmount = etLimit.text.toString()
        val bigWithAmount = BigDecimal(withAmount)
        if (bankInfo != null) {
            val bankNo = bankInfo?.bankCardNo!!
            val bankName = bankInfo?.bankName!!
            val validCode = etCode.text.toString()
            // The token returned by requestVerifyCode pairs the typed code with the sent SMS on
            // the server side.
            val validToken = verifyModel.verifyIDCode
            val model =
                CashWithdrawalRequest(
                    amount = bigWithAmount,
                    bankCode = bankNo,
                    bankName = bankName,
                    payPassword = passContent,
                    verifyCode = validCode,
                    verifyIDCode = validToken
                )
            ApiService.cashWithdrawal(
                model,
                this,
                object : ApiCallback<String>() {
                    override var baseActivity: BaseActivity?
                        get() = this@WithdrawalRebuildActivity
                        set(value) {}

                    // After success the page closes 800 ms later via a fresh Handler, after the
                    // toast has been shown.
                    override fun onResultData(t: String?) {
                        ToastUtils.showLong("操作成功，等待系统审核！")
                        payDialog?.dismiss()
                        val mainHandler = Handler()
                        mainHandler.postDelayed({ finish() }, 800)
                    }
                    // The base handler runs first; a message containing "大于0" additionally gets a
                    // specific amount toast.
                    override fun onError(e: Throwable) {
                        super.onError(e)
                        if (e.toString().contains("大于0")){
                            ToastUtils.showShort("提现金额必须大于0！")
                        }
                    }
                })
        }
    }


    /**
     * Does nothing when the session has no full user info, since that same info supplies the
     * masked phone shown in the tip.
     */
    private fun requestVerifyCode() {
        if (UserSession.getAllInfo() != null) {
            ApiService.sendVerificationCode(
                "1",
                this,
                object : ApiCallback<SendVerificationCodeModelRebuild?>() {
                    override var baseActivity: BaseActivity?
                        get() = this@WithdrawalRebuildActivity
                        set(value) {}

                    // The countdown starts even when the response body is null, in which case the
                    // previous verifyModel is kept; removeMessages first ensures only one tick
                    // chain is pending.
                    override fun onResultData(t: SendVerificationCodeModelRebuild?) {
                        if (t != null) {
                            verifyModel = t
                        }
                        counting = true
                        myHandler.removeMessages(1001)
                        myHandler.sendEmptyMessageDelayed(1001, 1000)
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        // Server errors show their own message; any other failure shows a centered
                        // generic toast.
                        if (e is BaseException) {
                            ToastUtils.showShort(e.msg)
                        } else {
                            ToastUtils.make().setGravity(Gravity.CENTER, 0, 0)
                                .show("获取验证码失败！")
                        }
                    }
                })

        }
    }

    /**
     * Casts the intent extra directly, so launching without a QueryAccountBalanceResponseRebuild
     * under accountBalanceKey fails here.
     */
    override fun getData() {
        accountBalance =
            intent.getSerializableExtra(ExtrasKeys.accountBalanceKey()) as QueryAccountBalanceResponseRebuild
    }

    private fun loadBankCards() {
        UserSession.getUserInfo()?.let {
            ApiService.queryAccountBankList(
                it.userCode,
                this@WithdrawalRebuildActivity,
                object : ApiCallback<List<AccountBankListResponse>?>() {
                    override fun onError(e: Throwable) {

                    }

                    override var baseActivity: BaseActivity?
                        get() = this@WithdrawalRebuildActivity
                        set(value) {}

                    // Only the first card is used; an empty list shows the bind button and leaves
                    // bankInfo as it was, and a null list changes nothing.
                    override fun onResultData(t: List<AccountBankListResponse>?) {
                        if (t != null) {
                            if (t.size >= 1) {
                                btnBindCard.visibility = View.GONE
                                tvBankName.text = t[0].bankName
                                tvBankAccount.text = t[0].bankCardNo
                                bankInfo = t[0]
                            } else {
                                btnBindCard.visibility = View.VISIBLE
                            }

                        }

                    }
                })
        }

    }

    /**
     * Keeps both confirm buttons in the same enabled state and background.
     */
    private fun setConfirmEnabled(isClickable: Boolean) {

        buttonBottom.isEnabled = isClickable
        buttonTop.isEnabled = isClickable
        if (isClickable) {
            buttonBottom.setBackgroundResource(R.drawable.btn_with_ddbf13_2)
            buttonTop.setBackgroundResource(R.drawable.btn_with_ddbf13_2)
        } else {
            buttonBottom.setBackgroundResource(R.drawable.btn_with_fff9cc_30)
            buttonTop.setBackgroundResource(R.drawable.btn_with_fff9cc_30)
        }
    }

    /**
     * Runs on every resume, so a card bound on another screen is picked up on return.
     */
    override fun onResume() {
        super.onResume()
        loadBankCards()
    }

    override fun onDestroy() {
        // The guard covers a destroy before initView has created the handler; clearing with null
        // drops every pending countdown message.
        if (::myHandler.isInitialized) {
            myHandler.removeCallbacksAndMessages(null)
        }
        super.onDestroy()
    }

    /**
     * Example with usableMoney 100.00: 100 enables (compareTo gives 0), 100.01 shows the
     * over-balance toast and disables, and 0 or an unparseable value disables silently.
     */
    fun checkAmount(bigWithAmount: BigDecimal?) {
        if (this.bankInfo == null) {
            setConfirmEnabled(false)
            return
        }
        if (bigWithAmount == null) {
            setConfirmEnabled(false)
            return
        }
        if (bigWithAmount <= BigDecimal.ZERO) {
            setConfirmEnabled(false)
            return
        }

        if (bigWithAmount.compareTo(accountBalance.usableMoney) <= 0) {
            setConfirmEnabled(true)
        } else {
            ToastUtils.make().setGravity(Gravity.CENTER, 0, 0)
                .show("提现金额不能大于账户可用余额！")
            setConfirmEnabled(false)
        }
    }

    /**
     * Each tick lowers the count before showing it, so the label runs from 59s while the count
     * stays above 1; at 1 the count resets to 60, pending ticks are dropped and the label reverts
     * to "获取验证码".
     */
    private fun tickCountdown() {
        counting = true
        countdownSeconds--
        tvGetCode.text = "重新发送（${countdownSeconds}s）"
        tvGetCode.setTextColor(resources.getColor(R.color.colorE7E7E7))
        if (countdownSeconds > 1) {
            myHandler.sendEmptyMessageDelayed(1001, 1000)
        } else {
            counting = false
            countdownSeconds = 60
            myHandler.removeMessages(1001)
            tvGetCode.text = "获取验证码"
            tvGetCode.setTextColor(resources.getColor(R.color.color333333))
        }
    }

}
