/*
 * Shows a wallet screen with the total, usable and frozen amounts, plus entry points to
 * withdrawal, transaction lists, frozen detail, the old wallet, the bank card and security
 * settings. On every resume it first loads account info into UserSession, once it has a result,
 * and then the balance, which fills the amounts and sets accountBalance. The click handlers read
 * that field and UserSession's card number and user type to choose where to go. When there is no
 * usable account they all follow one cascade: a non-empty card number leads to the authentication
 * prompt, and with no card a DRIVER goes to verification while anyone else gets the contact
 * prompt. Three lazily built dialogs share one layout, and prepareDialog closes the other dialogs
 * before one is shown.
 */
package com.evvofen.driver.moduleWallet

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.evvofen.commonlibrary.base.BaseActivity
import com.blankj.utilcode.util.SPUtils
import com.evvofen.driver.KhaosBaseActivity
import com.evvofen.driver.R
import com.evvofen.driver.moduleWallet.models.AllInfoModel
import com.evvofen.driver.moduleWallet.models.QueryAccountBalanceResponseRebuild
import com.evvofen.driver.utils.alertPhone
import com.evvofen.driver.widget.ActionSheetDialog
import router.ExtrasKeys
import router.Navigator
import callback.ApiCallback
import api.ApiService
import session.UserSession

class MyWalletRebuildActivity : KhaosBaseActivity() {

    private lateinit var btnWithdrawal: Button
    private lateinit var rlTransactionDetail: View
    private lateinit var llOldWallet: View
    private lateinit var rlBankcard: View
    private lateinit var securitySetting: View
    private lateinit var llAvailable: View
    private lateinit var llFrozen: View
    lateinit var tvTipMiddle: TextView
    lateinit var tvTotalValue: TextView
    lateinit var tvExpendableFund: TextView
    lateinit var tvFrozen: TextView


    /**
     * Holds the last non-null balance result. It stays null until a load succeeds, and a later
     * null result does not clear it, so handlers may act on an earlier balance.
     */
    var accountBalance: QueryAccountBalanceResponseRebuild? = null



    /**
     * Action sheet whose confirm button closes it and opens the set-password screen with the
     * SETTING_PWD flag; its cancel button only closes it. The listeners can refer to actionSheet
     * because they only run after the lazy value exists.
     */
    val actionSheet: ActionSheetDialog by lazy {
        @SuppressLint("InflateParams") val sheetLayout =
            LayoutInflater.from(this).inflate(R.layout.dialog_with_title_two_buttons, null, false)
        val clickListener = View.OnClickListener {
            actionSheet.dismiss()
            val bundle = Bundle()
            bundle.putString("SETTING_PWD", "SETTING_PWD")
            Navigator.toSetPassword(this, bundle)
        }
        ActionSheetDialog(this, "您当前未设置交易密码，为保证安全，请及时设置。", sheetLayout, clickListener, View.OnClickListener {
            actionSheet.dismiss()
        }, "去设置密码", "暂不设置", "未设置密码！")
    }

    /**
     * Used by checkAccountAuth when the server check fails but a card number is present. It keeps
     * the layout's default message and button texts.
     */
    private val pwdDialog: AlertDialog by lazy {
        @SuppressLint("InflateParams") val dialogLayout =
            LayoutInflater.from(this).inflate(R.layout.dialog_with_title_two_buttons, null, false)
        dialogLayout.findViewById<View>(com.evvofen.commonlibrary.R.id.btnCancel).setOnClickListener { pwdDialog.dismiss() }
        // The confirm button closes the dialog first and then opens set-password with the same
        // SETTING_PWD extra that actionSheet sends.
        dialogLayout.findViewById<View>(R.id.btnOk).setOnClickListener {
            pwdDialog.dismiss()
            val bundle = Bundle()
            bundle.putString("SETTING_PWD", "SETTING_PWD")
            Navigator.toSetPassword(this, bundle)
        }
        AlertDialog.Builder(this, com.evvofen.commonlibrary.R.style.dialog_pay_theme).setView(dialogLayout).create()
    }

    /**
     * 认证账户弹框
     */
    private val authDialog: AlertDialog by lazy {
        @SuppressLint("InflateParams") val dialogLayout =
            LayoutInflater.from(this).inflate(R.layout.dialog_with_title_two_buttons, null, false)
        dialogLayout.findViewById<TextView>(R.id.tvMessage).text =
            "请先在“我的-钱包”进行认证，否则无法收到运费"
        dialogLayout.findViewById<Button>(com.evvofen.commonlibrary.R.id.btnCancel).let { btnCancel ->
            btnCancel.text = "暂不，谢谢"
            btnCancel.setOnClickListener {
                authDialog.dismiss()
            }
        }
        dialogLayout.findViewById<Button>(R.id.btnOk).let { btnOk ->
            btnOk.text = "去认证"
            btnOk.setOnClickListener {
                authDialog.dismiss()
                val bundle = Bundle()
                // accountBalance may still be null here, for example when the first balance load
                // returned nothing, so the authentication screen can receive a null extra.
                bundle.putSerializable("QUERYACCOUNTBALANCERESPONSEREBUILD", accountBalance)
                Navigator.toAuthentication(this,bundle)
            }
        }
        // Shows ed_content and hides tv_content, the same swap contactDialog makes; pwdDialog
        // keeps the layout's default visibility.
        dialogLayout.findViewById<View>(R.id.ed_content).visibility = View.VISIBLE
        dialogLayout.findViewById<View>(R.id.tv_content).visibility = View.GONE
        AlertDialog.Builder(this, com.evvofen.commonlibrary.R.style.dialog_pay_theme).setView(dialogLayout).create()
    }

    /**
     * 联系客服弹框
     */
    private val contactDialog: AlertDialog by lazy {
        @SuppressLint("InflateParams") val dialogLayout =
            LayoutInflater.from(this).inflate(R.layout.dialog_with_title_two_buttons, null, false)
        dialogLayout.findViewById<TextView>(R.id.tvMessage).text =
            "请先认证您的星途账号"
        dialogLayout.findViewById<Button>(com.evvofen.commonlibrary.R.id.btnCancel).let { btnCancel ->
            btnCancel.text = "关闭"
            btnCancel.setOnClickListener {
                contactDialog.dismiss()
            }
        }
        dialogLayout.findViewById<Button>(R.id.btnOk).let { btnOk ->
            btnOk.text = "联系客服"
            btnOk.setOnClickListener {
                contactDialog.dismiss()
                alertPhone(this, "13800000000", 0)
            }
        }
        dialogLayout.findViewById<View>(R.id.ed_content).visibility = View.VISIBLE
        dialogLayout.findViewById<View>(R.id.tv_content).visibility = View.GONE
        AlertDialog.Builder(this, com.evvofen.commonlibrary.R.style.dialog_pay_theme).setView(dialogLayout).create()
    }

    override fun getLayoutId(): Int = R.layout.activity_my_wallet_rebuild

    override fun getData() {
        intent.getBundleExtra(ExtrasKeys.bundleKey())
    }

    override fun initInceptLayout(): View? {
        return View.inflate(this, R.layout.layout_my_wallet_title, null)
    }

    override fun initTitle() {
        // Makes the header transparent; setStatusBar does the same for the status bar.
        header.setBackgroundColor(this.resources.getColor(com.evvofen.commonlibrary.R.color.transparent))
        rightImg.visibility = View.GONE
        rightTxt.visibility = View.GONE
        txtTitle.text = this.resources.getString(R.string.wallet)
    }


    /**
     * Binds the views and wires every click handler. It also restores the dismissible top banner
     * from SharedPreferences.
     */
    override fun initView() {
        btnWithdrawal = findViewById(R.id.btnWithdrawal)

        rlTransactionDetail = findViewById(R.id.rlTransactionDetail)
        llOldWallet = findViewById(R.id.llOldWallet)
        //银行卡
        rlBankcard = findViewById(R.id.rl_bankcard)
        securitySetting = findViewById(R.id.security_setting_rl)
        llAvailable = findViewById(R.id.llAvailable)
        llFrozen = findViewById(R.id.llFrozen)
        tvTipMiddle = findViewById(R.id.tvTipMiddle)
        tvTotalValue = findViewById(R.id.tvTotalValue)
        tvExpendableFund = findViewById(R.id.tvExpendableFund)
        tvFrozen = findViewById(R.id.tvFrozen)

        btnWithdrawal.setOnClickListener {

          //判断有没有认证
            if ((accountBalance != null && accountBalance!!.accountCode != "")) {
                checkAccountAuth()
            } else{
                // Both tests together mean the card number is non-null and non-empty. The
                // isEmpty() != true form also holds when cardNo is null, which is why the separate
                // null check is needed.
                if (UserSession.allInfo()?.cardNo != null && UserSession.allInfo()?.cardNo?.isEmpty() != true) {
                    prepareDialog(authDialog)
                    authDialog.show()
                } else {
                    if (UserSession.allInfo()?.userType == "DRIVER") goToVerification()
                    else {
                        prepareDialog(contactDialog)
                        contactDialog.show()
                    }
                }
            }
        }

        rlTransactionDetail.setOnClickListener {
            val bundle = Bundle()
            bundle.putString(ExtrasKeys.typeKey(), "1")
            Navigator.toTransactionList(this, bundle)
        }

        // The available-balance tile opens the same list, with type "1", as the transaction-detail
        // row.
        llAvailable.setOnClickListener {
            val bundle = Bundle()
            bundle.putString(ExtrasKeys.typeKey(), "1")
            Navigator.toTransactionList(this, bundle)
        }

        llFrozen.setOnClickListener {
            val bundle = Bundle()
            bundle.putString("type", "frozen")
            Navigator.toFrozenDetail(this, bundle)
        }


        llOldWallet.setOnClickListener {
            Navigator.toOldWallet(this, null)
        }

        // With a card number this goes straight to authentication with the current balance and
        // skips the account-code check used by withdrawal and security settings.
        rlBankcard.setOnClickListener {
            if (UserSession.allInfo()?.cardNo != null && UserSession.allInfo()?.cardNo?.isEmpty() != true) {
                val bundle = Bundle()
                bundle.putSerializable("QUERYACCOUNTBALANCERESPONSEREBUILD",accountBalance)
                Navigator.toAuthentication(this,bundle)
            } else {
                if (UserSession.allInfo()?.userType == "DRIVER") goToVerification()
                else {
                    prepareDialog(contactDialog)
                    contactDialog.show()
                }
            }
        }

        securitySetting.setOnClickListener {
            //判断有没有认证
            if ((accountBalance != null &&accountBalance!!.accountCode != "")) {
                Navigator.toSecuritySetting(this, null)
            } else {
                if (UserSession.allInfo()?.cardNo != null && UserSession.allInfo()?.cardNo?.isEmpty() != true) {
                    prepareDialog(authDialog)
                    authDialog.show()
                } else {
                    if (UserSession.allInfo()?.userType == "DRIVER") goToVerification()
                    else {
                        prepareDialog(contactDialog)
                        contactDialog.show()
                    }
                }
            }
        }
        // The banner shows by default. Closing it writes false under isShowTop, so it stays hidden
        // on later visits.
        val isShowTop = SPUtils.getInstance().getBoolean("isShowTop", true)
        val btnCloseTop = findViewById<View>(R.id.btnCloseTop)
        btnCloseTop.setOnClickListener {
            btnCloseTop.visibility = View.GONE
            SPUtils.getInstance().put("isShowTop", false)
        }
        btnCloseTop.visibility = if (isShowTop) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    override fun initData() {

    }


    override fun <T> onReceive(from: String, t: T) {
        super.onReceive(from, t)
        when (from) {
            "ChargeActivity" -> {
            }
            "WithdrawActivity" -> {
            }
        }
    }

    /**
     * Applies the requested visibility but always paints the bar transparent, whatever color is
     * passed.
     */
    override fun setStatusBar(visiable: Int, color: Int) {
        statusBar.visibility = visiable
        statusBar.setBackgroundColor(this.resources.getColor(com.evvofen.commonlibrary.R.color.transparent))
    }


    /**
     * The first resume passes 0, so an empty balance prompts the user. Later resumes, such as
     * returning from a screen opened here, pass 1, so an empty balance only shows tvTipMiddle and
     * prompts nothing.
     */
    private var isFirstResume = true
    override fun onResume() {
        super.onResume()
        if (isFirstResume) {
            isFirstResume = false
            loadAccountBalance(0)
        } else {
            loadAccountBalance(1)
        }
    }

    /**
     * hideNoBalanceTip: 为 0 时，余额为空则弹出认证相关提示；其他值不弹出
     */
    private fun loadAccountBalance(hideNoBalanceTip: Int) {
        // Until account info has loaded, the call is sent to loadAllInfo. That sets the flag
        // before it calls back here, so the recursion takes the balance branch on the second pass.
        if (!accountInfoLoaded) return loadAllInfo(hideNoBalanceTip)
        // When allInfo or its userCode is null, no balance request is made and the screen keeps
        // its previous values.
        UserSession.allInfo()?.userCode?.let {
            ApiService.queryAccountBalance(it, this@MyWalletRebuildActivity, object : ApiCallback<QueryAccountBalanceResponseRebuild>() {
                override fun onError(e: Throwable) {
                    super.onError(e)
                }

                override var baseActivity: BaseActivity?
                    get() = this@MyWalletRebuildActivity
                    set(value) {}

                override fun onResultData(t: QueryAccountBalanceResponseRebuild?) {
                    //余额为空
                    if (t == null) {
                        // A null balance shows the tip. With hideNoBalanceTip 0 it runs the same
                        // authentication cascade as the click handlers, with the DRIVER test
                        // written the other way round.
                        tvTipMiddle.visibility = View.VISIBLE
                        if (hideNoBalanceTip == 0) {
                            if (UserSession.allInfo()?.cardNo != null && UserSession.allInfo()?.cardNo?.isEmpty() != true) {
                                prepareDialog(authDialog)
                                authDialog.show()
                            } else {
                                if (UserSession.allInfo()?.userType != "DRIVER") {
                                    prepareDialog(contactDialog)
                                    contactDialog.show()
                                } else {
                                    goToVerification()
                                }
                            }
                        }
                    } else {
                        // INVISIBLE rather than GONE keeps the tip's space, so the layout does not
                        // shift between the two states.
                        tvTipMiddle.visibility = View.INVISIBLE
                        accountBalance = t
                        tvTotalValue.text = t.totalMoney.toString()
                        tvExpendableFund.text = t.usableMoney.toString()
                        tvFrozen.text = t.freezeMoney.toString()
                    }
                }

            })
        }
    }

    /**
     * The wallet account info (AllInfoModel) the screens of the wallet read, loaded once on entry.
     */
    private var accountInfoLoaded = false
    /**
     * Stores the result in UserSession even when it is null. The flag becomes true only for a
     * non-null result, so a null result leaves the flag false and the next resume tries again.
     */
    private fun loadAllInfo(hideNoBalanceTip: Int) {
        ApiService.queryAllInfo(this, object : ApiCallback<AllInfoModel>() {
            override var baseActivity: BaseActivity?
                get() = this@MyWalletRebuildActivity
                set(value) {}

            override fun onResultData(t: AllInfoModel?) {
                UserSession.setAllInfo(t)
                accountInfoLoaded = t != null
                if (t != null) loadAccountBalance(hideNoBalanceTip)
            }
        })
    }

    private fun goToVerification() {
        // When authStatus is 1, this opens driver verification with the user id and mobile number.
        // Any other status, null included, opens identity authentication with an empty bundle.
        when (UserSession.authStatus()) {
            1 -> {
                val userInfo = UserSession.userInfo()
                val bundle = Bundle().apply {
                    // A missing user id becomes 0L rather than leaving the key out.
                    putLong(ExtrasKeys.userIdKey(), userInfo?.id?.toLong() ?: 0)
                    putString(ExtrasKeys.mobileKey(), UserSession.userInfo()?.mobile)
                }
                Navigator.toDriverVerify(this, bundle)
            }
            else -> Navigator.toIdentityAuth(this, Bundle())
        }
    }

    override fun finish() {
        super.finish()
    }

    /**
     * Only one prompt shows at a time: any other prompt still open is closed first.
     */
    private fun prepareDialog(dialog: AlertDialog) {
        // Building the list touches all three lazy properties, so the first call inflates every
        // dialog. The identity test !== keeps the target open if it is already showing.
        listOf(pwdDialog, authDialog, contactDialog).filter { it !== dialog && it.isShowing }.forEach { it.dismiss() }
    }

    /**
     * 账户权限检查
     */
    private fun checkAccountAuth() {
        // Nothing happens when allInfo or accCode is null, so the withdrawal tap then has no
        // visible effect.
        UserSession.allInfo()?.accCode?.let {
            ApiService.checkAuth(it, this, object : ApiCallback<Boolean>() {
                override fun onResultData(t: Boolean?) {
                    // Only an explicit true opens account info with the current balance; false and
                    // null both take the fallback below.
                    if (t == true) {
                        val bundle = Bundle().apply {
                            putSerializable(ExtrasKeys.accountBalanceKey(), accountBalance)
                        }
                        Navigator.toAccountInfo(this@MyWalletRebuildActivity, bundle)
                    } else {
                        // A null or empty card number routes to verification or contact here, as
                        // on the other paths without a card.
                        if (UserSession.allInfo()?.cardNo.isNullOrEmpty()) {
                            if (UserSession.allInfo()?.userType == "DRIVER") {
                                goToVerification()
                            } else {
                                prepareDialog(contactDialog)
                                contactDialog.show()
                            }
                        } else {
                            // A card number is present but the check failed, so the user is
                            // prompted to set a transaction password.
                            prepareDialog(pwdDialog)
                            pwdDialog.show()
                        }
                    }
                }

                override var baseActivity: BaseActivity?
                    get() = this@MyWalletRebuildActivity
                    set(value) {}

                override fun onError(e: Throwable) {
                    super.onError(e)
                }
            })
        }
    }
}
