/*
 * Lets the user bind a bank card to a wallet account, or replace an already bound card. initView
 * wires the views, fills the name and ID fields from UserSession and asks the server for existing
 * cards. A non-empty answer fills bankList, which switches the page into update mode: the form
 * shows the current card and the commit button calls submitAccountUpdate instead of bindBankCard.
 * The text watchers and the bank picker result write into the shared createRequest and
 * updateRequest objects, and each submit path sends one of them. A successful creation refreshes
 * the session info and then closes the page.
 */
package com.evvofen.driver.moduleWallet

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.res.ResourcesCompat
import com.evvofen.commonlibrary.base.BaseActivity
import com.kotlin.baselibrary.http.BaseException
import com.blankj.utilcode.util.ToastUtils
import com.evvofen.driver.KhaosBaseActivity
import com.evvofen.driver.R
import com.evvofen.driver.moduleWallet.models.AccountBankListResponse
import com.evvofen.driver.moduleWallet.models.AllInfoModel
import com.evvofen.driver.moduleWallet.models.BankModel
import com.evvofen.driver.moduleWallet.models.CreateCapitalAccountRequest
import com.evvofen.driver.moduleWallet.models.UpdateCapitalAccountRequest
import listener.SimpleTextWatcher
import router.ExtrasKeys
import router.Navigator
import callback.ApiCallback
import api.ApiService
import session.UserSession

/**
 * 钱包开户 / 银行卡绑定页面 */
class WalletAuthenticationNewActivity : KhaosBaseActivity() {
    /**
     * Mirrors the agreement checkbox; updateCommitButton reads it to decide whether submitting is
     * allowed.
     */
    private var agreeChecked = false
    /**
     * Set the first time the phone field's focus changes, so the layout listener is added at most
     * once.
     */
    private var keyboardListenerAdded = false
    /**
     * Assigned only when an existing card is loaded; its close callback removes this same instance
     * from flDetail.
     */
    private lateinit var detailFragment: WalletDetailFragment

    private lateinit var tipText: TextView
    private lateinit var tipLayout: LinearLayout
    private lateinit var tipLayout2: LinearLayout
    private lateinit var middleTipText: TextView
    private lateinit var nameInput: TextView
    private lateinit var idNumInput: TextView
    private lateinit var bankNumInput: TextView
    private lateinit var accountTypeInput: TextView
    private lateinit var bankLocationText: TextView
    private lateinit var phoneInput: EditText
    private lateinit var scrollView: ScrollView
    private lateinit var agreementWebView: WebView
    private lateinit var agreeCheckBox: CheckBox
    private lateinit var commitButton: Button
    private lateinit var errorImage: ImageView
    private lateinit var middleImage: ImageView

    /**
     * With no bound card, the button needs a complete form and the agreement; with a card, only
     * the agreement. Example: bankList empty, card number "6222", bank name "", agreement checked
     * gives isFormComplete false, so the button is greyed. The click listener stays attached; only
     * isClickable is toggled.
     */
    private fun updateCommitButton() {
        val isEnable = if (bankList.isEmpty()) {
            isFormComplete() && agreeChecked
        } else {
            agreeChecked
        }
        commitButton.background = ResourcesCompat.getDrawable(
            resources,
            if (isEnable) R.drawable.base_button_radius else R.drawable.base_button_radius_shape,
            null
        )
        commitButton.isClickable = isEnable
    }

    /**
     * Runs on every global layout pass. The keyboard counts as open when the window's visible
     * bottom sits more than 100 px above the root view's height. Example: root height 2000 and
     * rect.bottom 1200 give a difference of 800, so the keyboard is open. A focused view at y 1100
     * with height 150 ends at 1250, so the offset is 50 and the scroll view moves to 50.
     */
    private fun registerKeyboardListener(root: ScrollView, context: Activity) {
        root.viewTreeObserver.addOnGlobalLayoutListener {
            val rect = Rect()
            root.getWindowVisibleDisplayFrame(rect)

            val heightDiff = root.rootView.height - rect.bottom
            if (heightDiff > 100) { // 键盘弹出
                val location = IntArray(2)
                // With the keyboard open but nothing focused, no scrolling is done for this pass.
                val currentFocus = context.currentFocus ?: return@addOnGlobalLayoutListener
                currentFocus.getLocationInWindow(location)

                // 计算输入框底部与键盘顶部的距离
                val inputBoxBottom = location[1] + currentFocus.height
                val bottomVisibleHeight = rect.bottom
                val offset = inputBoxBottom - bottomVisibleHeight

                // 向上滚动适配键盘高度
                if (bottomVisibleHeight < location[1] + currentFocus.height) {
                    root.scrollTo(0, offset)
                }
            } else {
                // Once the keyboard closes, the form scrolls back to the top.
                root.scrollTo(0, 0)
            }
        }
    }

    private fun fillAccountInfo() {
        // If the session info or the field is null, the template writes the text "null" into the
        // view.
        nameInput.text = "${UserSession.getAllInfo()?.bizName}"
        idNumInput.text = "${UserSession.getAllInfo()?.cardNo}"
    }

    /**
     * Does nothing without session info. Only the first entry of the returned list fills the form
     * and updateRequest. The detail fragment is then laid over flDetail to show the bound card.
     */
    private fun loadExistingBankCard() {
        UserSession.getAllInfo()?.let {
            ApiService.getAccountBankList(
                it.userCode,
                this,
                object : ApiCallback<List<AccountBankListResponse>>() {
                    override var baseActivity: BaseActivity?
                        get() = this@WalletAuthenticationNewActivity
                        set(value) {}

                    override fun onResultData(t: List<AccountBankListResponse>?) {
                        if (!t.isNullOrEmpty() && t.size >= 1) {
                            val bankModel = t[0]
                            // A non-empty bankList makes the commit button take the update path
                            // and relaxes the enable rule.
                            bankList.addAll(t)
                            if (bankList.isNotEmpty()) {
                                updateRequest.oldBankcardNo = bankModel.bankCardNo
                                bankNumInput.text = bankModel.bankCardNo
                                // A value of 0 gives the other-bank account label; any other value
                                // gives the channel bank's label, matching the mapping in
                                // onActivityResult.
                                val accountType = when (bankModel.isThisChannelBankcard) {
                                    0 -> "他行个人账户"
                                    else -> "中信个人账户"
                                }
                                updateRequest.isThisChannelBankcard = bankModel.isThisChannelBankcard
                                updateRequest.bankcardNo = bankModel.bankCardNo
                                accountTypeInput.text = accountType

                                bankLocationText.text = bankModel.bankName
                                updateRequest.bankName = bankModel.bankName
                                updateRequest.bankCode = bankModel.bankPayNo

                                phoneInput.setText(bankModel.bindMobile)
                                updateRequest.mobile = bankModel.bindMobile

                                commitButton.text = "绑定/更换银行卡"
                                tipLayout2.setBackgroundColor(resources.getColor(R.color.color_121212_21))
                                middleTipText.setTextColor(resources.getColor(R.color.color_fad28d))
                                middleTipText.text = "银行卡绑定成功，成功时间：" + bankModel.createTime
                                middleImage.setImageResource(R.drawable.base_tips_success)
                                // Re-evaluated here because bankList has just become non-empty, so
                                // only the agreement is now needed.
                                updateCommitButton()
                                detailFragment = WalletDetailFragment(
                                    "${UserSession.getAllInfo()?.bizName}",
                                    "${UserSession.getAllInfo()?.cardNo}",
                                    {
                                        supportFragmentManager.beginTransaction().remove(detailFragment)
                                            .commitAllowingStateLoss()
                                    },
                                    bankModel
                                )
                                supportFragmentManager.beginTransaction()
                                    .add(R.id.flDetail, detailFragment).commitAllowingStateLoss()
                            }
                        }
                    }

                    override fun onError(e: Throwable) {
                    }
                })
        }
    }

    // 银行卡列表
    private var bankList: MutableList<AccountBankListResponse> = mutableListOf()

    /**
     * Sends createRequest as it was built up by the watchers and the bank picker. On success,
     * fetchAccountInfo refreshes the session and finishes the page.
     */
    private fun bindBankCard() {
        ApiService.createCapitalAccount(
            createRequest,
            this,
            object : ApiCallback<Any>() {
                override var baseActivity: BaseActivity?
                    get() = this@WalletAuthenticationNewActivity
                    set(value) {}

                override fun onResultData(t: Any?) {
                    fetchAccountInfo()
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    if (e is BaseException) {
                        val baseException: BaseException = e
                        // Codes at or above 5001 show the server's own message; lower codes and
                        // any other exception show a generic failure text.
                        if (Integer.parseInt(baseException.code) >= 5001) {
                            ToastUtils.make()
                                .setGravity(17, 0, 0).show(baseException.msg)
                        } else {
                            ToastUtils.make()
                                .setGravity(17, 0, 0).show("操作失败！")
                        }
                    } else {
                        ToastUtils.make()
                            .setGravity(17, 0, 0).show("操作失败！")
                    }
                }
            }
        )
    }

    /**
     * A null field counts as filled, because `?.isEmpty() != true` is true for null. The fields
     * start as "", so the form is incomplete until the user types. If the bank picker returns no
     * item, bankName becomes null and then counts as filled.
     */
    private fun isFormComplete(): Boolean {
        return createRequest.bankcardNo?.isEmpty() != true && createRequest.bankName?.isEmpty() != true && createRequest.mobile?.isEmpty() != true
    }

    /**
     * Stores the fresh account info in UserSession before finishing, so later screens see the new
     * account. There is no onError override, so failures fall back to ApiCallback's default
     * handling.
     */
    private fun fetchAccountInfo() {
        ApiService.getAllInfo(
            this,
            object : ApiCallback<AllInfoModel>() {
                override var baseActivity: BaseActivity?
                    get() = this@WalletAuthenticationNewActivity
                    set(value) {}

                override fun onResultData(t: AllInfoModel?) {
                    UserSession.setAllInfo(t)
                    finish()
                }
            })
    }

    /**
     * Both requests start with empty strings and flag 1. The account name and opType are filled in
     * initView, and the rest comes from user input.
     */
    private val createRequest = CreateCapitalAccountRequest("", "", "", "", 1, "", "")

    private val updateRequest = UpdateCapitalAccountRequest("", "", "", "", "", 1, "", "")

    /**
     * Built lazily, once, on first access. Both buttons dismiss it and finish the page; the second
     * one also opens the wallet password screen with a SETTING_PWD flag in the bundle.
     */
    private val successDialog: AlertDialog by lazy {
        val dialogLayout = LayoutInflater.from(this).inflate(R.layout.base_dialog_edit_mile, null, false)
        val titleView: TextView = dialogLayout.findViewById(R.id.tvTitle)

        titleView.text = "开户成功！"
        dialogLayout.findViewById<Button>(R.id.btnCancel).apply {
            text = "暂不设置"
            setOnClickListener {
                successDialog.dismiss()
                finish()
            }
        }

        dialogLayout.findViewById<Button>(R.id.btnDismiss).apply {
            text = "设置密码"
            setOnClickListener {
                successDialog.dismiss()
                finish()
                val bundle = Bundle()
                bundle.putString("SETTING_PWD", "SETTING_PWD")
                Navigator.toWalletPassword(this@WalletAuthenticationNewActivity, bundle)
            }
        }

        AlertDialog.Builder(this, R.style.dialog_pay_theme).setView(dialogLayout).create()
    }

    /**
     * Copies the current phone text and account code into updateRequest. The bank fields in
     * updateRequest come from the loaded card or from a later bank selection.
     */
    private fun submitAccountUpdate() {
        // Unless the stored mobile equals the phone field's content, it is replaced with that
        // field's text.
        if (updateRequest.mobile?.equals(phoneInput.text) != true) {
            updateRequest.mobile = phoneInput.text.toString()
        }
        // If the stored card number differs from the typed one in createRequest, the field's
        // current text is taken.
        if (updateRequest.bankcardNo != createRequest.bankcardNo) {
            updateRequest.bankcardNo = bankNumInput.text.toString()
        }
        // A missing session or accCode puts the text "null" into accountCode.
        updateRequest.accountCode = "${UserSession.getAllInfo()?.accCode}"
        ApiService.updateCapitalAccount(
            updateRequest,
            this,
            object : ApiCallback<String>() {
                override var baseActivity: BaseActivity?
                    get() = this@WalletAuthenticationNewActivity
                    set(value) {}

                override fun onResultData(t: String?) {
                    ToastUtils.make().setGravity(17, 0, 0)
                        .show("信息更新成功！")
                    finish()
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    if (e is BaseException) {
                        val baseException: BaseException = e
                        if (Integer.parseInt(baseException.code) >= 5001) {
                            ToastUtils.make().setGravity(17, 0, 0)
                                .show(baseException.msg)
                        } else {
                            ToastUtils.make().setGravity(17, 0, 0)
                                .show("操作失败！")
                        }
                    } else {
                        ToastUtils.make().setGravity(17, 0, 0)
                            .show("操作失败！")
                    }
                }
            })
    }

    override fun getData() {
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_wallet_authentication_new
    }

    /**
     * Loads the agreement page into the WebView that sits above the checkbox.
     */
    override fun initData() {
        agreementWebView.loadUrl("https://agreement.example/h5page/Agree.html")
    }

    override fun initInceptLayout(): View? {
        return View.inflate(this, R.layout.header_layout_wallet_white, null)
    }

    /**
     * Makes the header transparent and hides the right-side image and text, leaving only the
     * title.
     */
    override fun initTitle() {
        header.setBackgroundColor(resources.getColor(R.color.transparent))
        rightImg.visibility = View.GONE
        rightTxt.visibility = View.GONE
        txtTitle.text = resources.getString(R.string.wallet_configuration_input_title)
    }

    /**
     * The views must be bound before listeners are set and before fillAccountInfo runs.
     * updateCommitButton is called once so the button starts greyed. loadExistingBankCard comes
     * last, because its callback writes into views bound here.
     */
    override fun initView() {
        tipLayout = findViewById(R.id.llTip)
        tipLayout2 = findViewById(R.id.llTip2)
        tipText = findViewById(R.id.tvTip)
        nameInput = findViewById(R.id.etInputName)
        middleTipText = findViewById(R.id.tvTipMiddle)
        idNumInput = findViewById(R.id.etIDNum)
        bankNumInput = findViewById(R.id.etInputBankNum)
        accountTypeInput = findViewById(R.id.etAccountType)
        bankLocationText = findViewById(R.id.tvBankLocationStr)
        phoneInput = findViewById(R.id.etPhoneNumber)
        scrollView = findViewById(R.id.scrollView)
        agreementWebView = findViewById(R.id.webviewAgreen)
        agreeCheckBox = findViewById(R.id.cbCheck)
        commitButton = findViewById(R.id.btnCommit)
        errorImage = findViewById(R.id.ivError)
        middleImage = findViewById(R.id.ivMiddleImage)
        accountTypeInput.setOnClickListener {

        }
        bankLocationText.setOnClickListener {
            // 跳转银行列表
            Navigator.toSelectBank(
                this@WalletAuthenticationNewActivity,
                null,
                ExtrasKeys.selectBankRequestCode()
            )
        }
        // 填充信息
        fillAccountInfo()
        // The account name comes from the session, not from the form, and goes into both requests.
        createRequest.accName = UserSession.getAllInfo()?.bizName
        createRequest.opType = "1"
        updateRequest.accName = UserSession.getAllInfo()?.bizName
        // The watchers update only createRequest; the update path reads the fields again in
        // submitAccountUpdate.
        bankNumInput.addTextChangedListener(object : SimpleTextWatcher {
            override fun onTextChange(sequence: CharSequence?, start: Int, before: Int, count: Int) {
                createRequest.bankcardNo = "$sequence"
                updateCommitButton()
            }
        })
        phoneInput.addTextChangedListener(object : SimpleTextWatcher {
            override fun onTextChange(sequence: CharSequence?, start: Int, before: Int, count: Int) {
                createRequest.mobile = "$sequence"
                updateCommitButton()
            }
        })

        // A keyboard-scroll layout listener is added the first time the phone field's focus changes.
        phoneInput.onFocusChangeListener = View.OnFocusChangeListener { _, _ ->
            if (!keyboardListenerAdded) {
                // The flag is set before registering, so later focus changes skip this block.
                keyboardListenerAdded = true
                registerKeyboardListener(scrollView, this)
            }
        }

        agreeCheckBox.setOnCheckedChangeListener { _, b ->
            agreeChecked = b
            updateCommitButton()
        }

        // The path is chosen at click time, so a card list that arrives late still switches the
        // button to updating.
        commitButton.setOnClickListener {
            if (bankList.isNotEmpty()) {
                submitAccountUpdate()
            } else {
                bindBankCard()
            }
        }
        updateCommitButton()

        // The verification tip is restyled as a success only when session info exists; otherwise
        // the layout's default tip stays.
        UserSession.getAllInfo()?.let {
            tipText.text = "钱包已完成实名认证，通过时间：${it.registerDate}"
            tipText.setTextColor(resources.getColor(R.color.color_fad28d))
            tipLayout.setBackgroundColor(resources.getColor(R.color.color_121212_21))
            errorImage.setImageResource(R.drawable.base_tips_success)
        }
        // 查询银行卡
        loadExistingBankCard()
    }

    /**
     * Keeps the status bar visibility passed in, but forces its background transparent over the
     * header.
     */
    override fun setStatusBar(visiable: Int, color: Int) {
        super.setStatusBar(visiable, color)
        statusBar.visibility = visiable
        statusBar.setBackgroundColor(resources.getColor(com.evvofen.commonlibrary.R.color.transparent))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled bank selection leaves the form unchanged.
        if (resultCode != RESULT_OK) {
            return
        }
        if (requestCode == ExtrasKeys.selectBankRequestCode()) {
            // If the SELECT_BANK extra is missing, item is null, and the label and both requests'
            // bank name and code become null.
            val item =
                data?.getSerializableExtra("SELECT_BANK") as BankModel?
            bankLocationText.text = item?.itemName
            createRequest.bankName = item?.itemName
            createRequest.bankCode = item?.itemCode
            updateRequest.bankCode = item?.itemCode
            updateRequest.bankName = item?.itemName


            // The channel flag is 1 only when the chosen name equals the one literal bank name;
            // every other bank gives 0. Both requests get the flag, and the account type label
            // follows it.
            val isThisChannelBankcard = if (item?.itemName == "中信银行") 1 else 0
            val accountType = if (isThisChannelBankcard == 1) "中信个人账户" else "他行个人账户"

            createRequest.isThisChannelBankcard = isThisChannelBankcard
            updateRequest.isThisChannelBankcard = isThisChannelBankcard
            accountTypeInput.text = accountType
        }
    }
}
