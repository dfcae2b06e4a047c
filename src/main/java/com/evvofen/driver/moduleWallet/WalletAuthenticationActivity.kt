/*
 * Lets the user of a verified wallet bind a bank card to a capital account, either creating the
 * account or updating an already bound card. initView finds the views, seeds both request objects
 * from UserSession and starts loadBoundBankCard; a bound card fills bankList, pre-fills the form
 * and updateRequest, and shows a WalletDetailFragment. Text watchers, the agreement checkbox and
 * the bank picker result keep the requests in step with the form and re-run updateCommitButton,
 * which decides whether the commit button looks active and takes clicks. A click calls
 * submitUpdateAccount when bankList is non-empty and submitCreateAccount otherwise; both finish
 * the activity on success.
 */
package com.evvofen.driver.moduleWallet

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.Gravity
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
 * The lateinit view fields below are assigned only in initView, so no listener, callback or
 * overridden hook may touch them before that.
 */
class WalletAuthenticationActivity : KhaosBaseActivity() {
    private lateinit var etAccountType: TextView
    private lateinit var etIDNum: TextView
    private lateinit var etInputBankNum: TextView
    private lateinit var etInputName: TextView
    private lateinit var tvBankLocationStr: TextView
    private lateinit var etPhoneNumber: EditText
    private lateinit var btnCommit: Button
    private lateinit var scrollView: ScrollView
    /**
     * Mirrors the agreement checkbox; it is read only by updateCommitButton.
     */
    private var agreed = false
    /**
     * Makes sure the global layout listener is added to the scroll view once, however often the
     * phone field's focus changes.
     */
    private var keyboardScrollObserved = false

    private lateinit var cbCheck: CheckBox
    private lateinit var webviewAgreen: WebView
    private lateinit var tvTip: TextView

    // ===== 开户横幅相关 =====
    private lateinit var llTip2: LinearLayout
    private lateinit var tvTipMiddle: TextView
    private lateinit var ivMiddleImage: ImageView

    // UI 更新逻辑
    private fun updateCommitButton() {
        // An empty bankList means no bound card has been loaded, so the create path needs a full
        // form; once a card is loaded only agreement is required. Each branch sets the drawable
        // and isClickable together, so the button's look always matches whether it takes clicks.
        if (bankList.isEmpty()) {
            // 首次绑定银行卡：需要表单填写完整 + 勾选协议
            if (isFormFilled() && agreed) {
                // 可提交
                btnCommit.background = ResourcesCompat.getDrawable(resources, R.drawable.login_btn_bg, null)
                btnCommit.isClickable = true
            } else {
                btnCommit.background = ResourcesCompat.getDrawable(resources, R.drawable.login_btn_bg1, null)
                btnCommit.isClickable = false
            }
        } else {
            // 非首次绑定银行卡：仅需勾选协议
            if (agreed) {
                btnCommit.background = ResourcesCompat.getDrawable(resources, R.drawable.login_btn_bg, null)
                btnCommit.isClickable = true
            } else {
                btnCommit.background = ResourcesCompat.getDrawable(resources, R.drawable.login_btn_bg1, null)
                btnCommit.isClickable = false
            }
        }
    }

    private fun observeKeyboardScroll(scrollView: ScrollView, activity: Activity) {
        if (keyboardScrollObserved) return
        keyboardScrollObserved = true
        scrollView.viewTreeObserver.addOnGlobalLayoutListener { adjustScrollForKeyboard(scrollView, activity) }
    }

    /**
     * Treats the gap between the root view's height and the bottom of the visible window frame as
     * the keyboard height. For example, a root height of 2000 with a visible bottom of 1200 gives
     * 800, which counts as the keyboard being shown.
     */
    private fun adjustScrollForKeyboard(scrollView: ScrollView, activity: Activity) {
        val r = Rect()
        scrollView.getWindowVisibleDisplayFrame(r)
        val screenHeight = scrollView.rootView.height
        val keypadHeight = screenHeight - r.bottom

        // A gap of 100 px or less counts as no keyboard, which leaves room for system bars.
        if (keypadHeight > 100) {
            val pos = IntArray(2)
            val focused = activity.currentFocus
            if (focused != null) {
                focused.getLocationInWindow(pos)
                val targetY = pos[1] + focused.height
                val visibleBottom = r.bottom
                val need = targetY - visibleBottom
                // Scrolls by the overlap of the focused view's bottom past the visible bottom. For
                // example, a view at y=1500 with height 100 against a visible bottom of 1200
                // scrolls down by a further 400.
                if (visibleBottom < pos[1] + focused.height) {
                    scrollView.scrollBy(0, need)
                }
            }
        } else {
            // Runs on every layout pass with no keyboard, so the form snaps back to the top each
            // time the keyboard closes.
            scrollView.scrollTo(0, 0)
        }
    }

    /**
     * Filled only by loadBoundBankCard; whether it is empty picks both the commit path and the
     * button rule.
     */
    private var bankList: MutableList<AccountBankListResponse> = ArrayList()

    /**
     * Assigned only when a bound card arrives; its close listener removes this same instance.
     */
    private lateinit var detailFragment: WalletDetailFragment

    /**
     * Sends createRequest as filled by the text watchers and the bank picker; on success
     * refreshAccountInfo reloads the session data and then closes the screen.
     */
    private fun submitCreateAccount() {
        ApiService.createCapitalAccount(createRequest, this, object : ApiCallback<Any>() {
            // Always reports this activity as the callback's host; assignments are ignored.
            override var baseActivity: BaseActivity?
                get() = this@WalletAuthenticationActivity // 非 null
                set(value) {}

            override fun onError(e: Throwable) {
                super.onError(e)
                if (e is BaseException) {
                    val exception = e
                    // Server codes of 5001 and above show the server's own message, and any lower
                    // code or non-BaseException error shows the generic failure text. For example,
                    // code "5002" shows exception.msg, and "4001" shows the generic text.
                    if (Integer.parseInt(exception.code) >= 5001) {
                        ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show(exception.msg)
                    } else {
                        ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show("操作失败！")
                    }
                } else {
                    ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show("操作失败！")
                }
            }

            override fun onResultData(data: Any?) {
                refreshAccountInfo()
            }
        })
    }

    /**
     * Only a field that is non-null and empty fails the check, so a null field passes. The card
     * number and phone come from the text watchers, and the bank name comes from onActivityResult.
     */
    private fun isFormFilled(): Boolean {
        val accName = createRequest.bankcardNo // 银行卡号
        val phone = createRequest.mobile       // 手机号
        val bankName = createRequest.bankName  // 银行名称
        if (accName != null && accName.length == 0) return false
        if (bankName != null && bankName.length == 0) return false
        if (phone != null && phone.length == 0) return false
        return true
    }

    private fun loadBoundBankCard() {
        // Without cached session info the card list is never requested, so bankList stays empty
        // and the create path applies.
        val u: AllInfoModel = UserSession.getAllInfo() ?: return

        ApiService.getAccountBankList(u.userCode, this, object : ApiCallback<List<AccountBankListResponse>>() {
            override var baseActivity: BaseActivity?
                get() = this@WalletAuthenticationActivity
                set(value) {}

            override fun onError(e: Throwable) {
                super.onError(e)
                // Uses isEnabled, which updateCommitButton never changes, so after a load failure
                // the button stays disabled even when agreement is ticked.
                btnCommit.isEnabled = false
                ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show("操作失败！")
            }

            override fun onResultData(data: List<AccountBankListResponse>?) {
                if (data != null && !data.isEmpty() && data.size >= 1) {

                    val bank = data[0]
                    // Every returned entry goes into bankList, but only the first one is used to
                    // fill the form and updateRequest.
                    bankList.addAll(data)
                    if (!bankList.isEmpty()) {
                        updateRequest.oldBankcardNo = bank.bankCardNo
                        //这里已经绑定了
                        etInputBankNum.text = bank.bankCardNo
                        // A value of 0 maps to the other-bank account label and any other value to
                        // the in-channel label; this matches the 0/1 that onActivityResult
                        // produces.
                        val isMineBank = if (bank.isThisChannelBankcard == 0)
                            "他行个人账户"
                        else
                            "中信个人账户"

                        updateRequest.isThisChannelBankcard = bank.isThisChannelBankcard
                        updateRequest.bankcardNo = bank.bankCardNo
                        etAccountType.text = isMineBank
                        tvBankLocationStr.text = bank.bankName
                        updateRequest.bankName = bank.bankName
                        updateRequest.bankCode = bank.bankPayNo
                        etPhoneNumber.setText(bank.bindMobile)
                        updateRequest.mobile = bank.bindMobile

                        btnCommit.text = "绑定/更换银行卡"

                        // ===== 状态：已开户，更新底部横幅 =====
                        llTip2.setBackgroundColor(resources.getColor(R.color.white_light))
                        tvTipMiddle.setTextColor(resources.getColor(R.color.colorPrimary))
                        tvTipMiddle.text = "银行卡绑定成功，成功时间：" + bank.createTime
                        ivMiddleImage.setImageResource(R.drawable.successful_open_account)

                        // Re-evaluated now that bankList is non-empty, so from here on only the
                        // agreement checkbox gates the button.
                        updateCommitButton()
                        // ===== 显示 fragment =====
                        val customerName = UserSession.getAllInfo()?.bizName.toString()
                        val cardNo = UserSession.getAllInfo()?.cardNo.toString()
                        val closeListener = View.OnClickListener {
                            // commitAllowingStateLoss lets the removal go through even if the
                            // activity's state has already been saved.
                            supportFragmentManager.beginTransaction().remove(detailFragment).commitAllowingStateLoss()
                        }
                        detailFragment = WalletDetailFragment(customerName, cardNo, closeListener, bank)
                        // Adding rather than replacing puts the fragment into fragment_container
                        // on top of the form until its close listener removes it.
                        supportFragmentManager.beginTransaction().add(R.id.fragment_container, detailFragment).commitAllowingStateLoss()
                    }
                }

            }
        })
    }

    private fun fillPersonalInfo() {
        val name = UserSession.getAllInfo()?.bizName.toString()
        val idNum = UserSession.getAllInfo()?.cardNo.toString()
        etInputName.text = name
        etIDNum.text = idNum
    }

    /**
     * Only the success path is handled here; finish runs only after the fresh model has been
     * stored in UserSession.
     */
    private fun refreshAccountInfo() {
        // 重新拉取 AllInfoModel 并保存
        ApiService.queryAllInfo(this, object : ApiCallback<AllInfoModel>() {
            override var baseActivity: BaseActivity?
                get() = this@WalletAuthenticationActivity // 非 null
                set(value) {}

            override fun onResultData(result: AllInfoModel?) {
                UserSession.setAllInfo(result)
                finish()
            }
        })
    }

    /**
     * Copies the current phone and card-number text into updateRequest and sets accountCode from
     * the session before sending. The bank name, code and channel flag stay as they were loaded or
     * as the bank picker last set them.
     */
    private fun submitUpdateAccount() {

        if (updateRequest.mobile?.equals(etPhoneNumber.text) != true) {
            updateRequest.mobile = etPhoneNumber.text.toString()
        }

        if (updateRequest.bankcardNo != createRequest.bankcardNo) {
            updateRequest.bankcardNo = etInputBankNum.text.toString()
        }

        updateRequest.accountCode = UserSession.getAllInfo()?.accCode.toString()

        ApiService.updateCapitalAccount(updateRequest, this, object : ApiCallback<String>() {
            override var baseActivity: BaseActivity?
                get() = this@WalletAuthenticationActivity // 非 null
                set(value) {}

            // Success shows a toast and closes the screen without reloading the session data,
            // unlike the create path.
            override fun onResultData(data: String?) {
                ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show("信息更新成功！")
                finish()
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                if (e is BaseException) {
                    val exception = e
                    if (Integer.parseInt(exception.code) >= 5001) {
                        ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show(exception.msg)
                    } else {
                        ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show("操作失败！")
                    }
                } else {
                    ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show("操作失败！")
                }
            }
        })
    }

    /**
     * Both requests live as long as the activity and are changed in place by the watchers,
     * loadBoundBankCard and onActivityResult. initView additionally sets accName on both and
     * opType on createRequest.
     */
    private val createRequest = CreateCapitalAccountRequest("", "", "", "", 1, "", "")
    private val updateRequest = UpdateCapitalAccountRequest("", "", "", "", "", 1, "", "") // 绑卡请求模型

    /**
     * Built on first access only; both buttons dismiss it and finish the activity.
     */
    private val successDialog: AlertDialog by lazy {
        val dialogView = LayoutInflater.from(this).inflate(R.layout.single_input_dialog, null, false)
        val tvTitle = dialogView.findViewById<TextView>(R.id.tvTitle)
        tvTitle.text = "开户成功！"

        val btnCancel = dialogView.findViewById<Button>(com.evvofen.commonlibrary.R.id.btnCancel)
        btnCancel.text = "暂不设置"
        btnCancel.setOnClickListener {
            // Referring to successDialog inside its own lazy initializer works because the click
            // can only happen after initialization has finished.
            successDialog.dismiss()
            finish()
        }

        val btnConfirm = dialogView.findViewById<Button>(R.id.btnConfirm)
        btnConfirm.text = "设置密码"
        btnConfirm.setOnClickListener {
            successDialog.dismiss()
            finish()
            val bundle = Bundle()
            bundle.putString("SETTING_PWD", "SETTING_PWD")
            // finish only schedules this activity's destruction, so the password screen is still
            // started from this context, with the SETTING_PWD flag in its bundle.
            Navigator.toSetPassword(this, bundle)
        }

        AlertDialog.Builder(this, com.evvofen.commonlibrary.R.style.dialog_pay_theme).setView(dialogView).create()
    }

    override fun getData() {

    }

    override fun initData() {
        // Loads the agreement page shown next to the checkbox.
        webviewAgreen.loadUrl("https://h5.example/h5page/Agree.html")
    }

    override fun initInceptLayout(): View? {
        // Inflated without a parent; the base activity places it inside the frame from
        // getLayoutId.
        val childAt = View.inflate(this, R.layout.activity_watch_authentication, null)
        return childAt
    }

    override fun getLayoutId(): Int {
        return R.layout.base_activity
    }

    override fun initTitle() {
        // Makes the header transparent and hides both right-hand header controls, leaving only the
        // title.
        header.setBackgroundColor(resources.getColor(com.evvofen.commonlibrary.R.color.transparent))
        rightImg.visibility = View.GONE
        rightTxt.visibility = View.GONE
        txtTitle.text = resources.getString(R.string.customer_authentication)
    }

    private lateinit var llTip: LinearLayout
    private lateinit var ivErrorTop: ImageView

    override fun initView() {
        llTip = findViewById(R.id.llTip)
        llTip2 = findViewById(R.id.llTip2)
        tvTip = findViewById(R.id.tvTip)
        etInputName = findViewById(R.id.etInputName)
        tvTipMiddle = findViewById(R.id.tvTipMiddle)
        etIDNum = findViewById(R.id.etIDNum)
        etInputBankNum = findViewById(R.id.etInputBankNum)
        etAccountType = findViewById(R.id.etAccountType)
        tvBankLocationStr = findViewById(R.id.tvBankLocationStr)
        etPhoneNumber = findViewById(R.id.etPhoneNumber)
        scrollView = findViewById(R.id.scrollView)
        webviewAgreen = findViewById(R.id.webviewAgreen)
        cbCheck = findViewById(R.id.cbCheck)
        btnCommit = findViewById(R.id.btnCommit)
        ivErrorTop = findViewById(R.id.ivError)
        ivMiddleImage = findViewById(R.id.ivMiddleImage)

        etAccountType.setOnClickListener { }
        // The chosen bank comes back through onActivityResult under the same request code.
        tvBankLocationStr.setOnClickListener {
            Navigator.toSelectBank(this, null, ExtrasKeys.selectBankRequestCode())
        }

        // 填充个人信息
        fillPersonalInfo()
        // The account holder name comes from the session's bizName; with no session info it stays
        // null.
        createRequest.accName = UserSession.getAllInfo()?.bizName
        createRequest.opType = "1"

        updateRequest.accName = UserSession.getAllInfo()?.bizName

        // 输入监听
        etInputBankNum.addTextChangedListener(object : SimpleTextWatcher {
            override fun onTextChange(s: CharSequence?, start: Int, before: Int, count: Int) {
                createRequest.bankcardNo = s.toString()
                updateCommitButton()
            }
        })
        etPhoneNumber.addTextChangedListener(object : SimpleTextWatcher {
            override fun onTextChange(s: CharSequence?, start: Int, before: Int, count: Int) {
                createRequest.mobile = s.toString()
                updateCommitButton()
            }
        })

        // The first focus change on the phone field installs the keyboard observer, and later
        // changes return early.
        etPhoneNumber.setOnFocusChangeListener { v, hasFocused -> observeKeyboardScroll(scrollView, this) }

        cbCheck.setOnCheckedChangeListener { b, checked ->
            agreed = checked
            updateCommitButton()
        }

        btnCommit.setOnClickListener {
            if (!bankList.isEmpty()) {
                submitUpdateAccount()
            } else {
                submitCreateAccount()
            }
        }
        // Initial state: bankList is empty and agreed is false, so the button starts inactive.
        updateCommitButton()

        // 设置初始提示文案
        val u = UserSession.getAllInfo()
        // The top banner switches to the verified style only when session info is cached, and
        // shows the registration date.
        if (u != null) {
            tvTip.text = "钱包已完成实名认证，通过时间：" + u.registerDate
            tvTip.setTextColor(resources.getColor(R.color.colorPrimary))
            llTip.setBackgroundColor(resources.getColor(R.color.white_light))
            ivErrorTop.setImageResource(R.drawable.successful_open_account)
        }

        // 加载银行卡数据
        loadBoundBankCard()

    }

    override fun setStatusBar(visiable: Int, bgColor: Int) {
        super.setStatusBar(visiable, bgColor)
        // Applies the visibility passed in and forces a transparent status bar background after
        // the base setup.
        statusBar.visibility = visiable
        statusBar.setBackgroundColor(resources.getColor(com.evvofen.commonlibrary.R.color.transparent))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled picker leaves the form and both requests unchanged.
        if (resultCode != RESULT_OK) return
        if (requestCode == ExtrasKeys.selectBankRequestCode()) {
            // A missing extra or missing data gives null, and then null is written into the bank
            // fields of both requests.
            val selectedBankModel = data?.getSerializableExtra("SELECT_BANK") as BankModel?

            tvBankLocationStr.text = selectedBankModel?.itemName
            createRequest.bankName = selectedBankModel?.itemName
            createRequest.bankCode = selectedBankModel?.itemCode

            updateRequest.bankCode = selectedBankModel?.itemCode
            updateRequest.bankName = selectedBankModel?.itemName

            // The account-type flag comes from an exact match of the chosen bank's name against
            // one fixed name. For example, picking any other bank gives 0 and the other-bank label
            // in both requests.
            val isCiticBank = selectedBankModel?.itemName == "中信银行"
            val isMineBank = if (isCiticBank) 1 else 0
            val strMine = if (isCiticBank) "中信个人账户" else "他行个人账户"

            createRequest.isThisChannelBankcard = isMineBank
            updateRequest.isThisChannelBankcard = isMineBank
            etAccountType.text = strMine
        }
    }
}
