/*
 * Withdraws money from the user's capital account to a bound bank card. The withdrawable balance
 * comes from the launching intent, and the account number is chosen by user type. A balance query
 * supplies the bound cards, and the card shown in the card row also fills the fields sent with the
 * withdrawal. Submitting checks the amount and the card list, then asks the server whether a pay
 * password exists before opening the password dialog or the password setup screen. Card picks,
 * card binding and password setup report back through onReceive, which refreshes the card row.
 */
package com.evvofen.driver.moduleFund

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.evvofen.commonlibrary.base.BaseActivity
import com.evvofen.commonlibrary.eventbus.EventMessage
import com.evvofen.commonlibrary.eventbus.bus
import com.evvofen.commonlibrary.ext.OnClick
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ToastUtils
import com.evvofen.driver.KhaosBaseActivity
import com.evvofen.driver.KhaosResponseSubscriber
import com.evvofen.driver.R
import com.evvofen.driver.biz.Biz
import com.evvofen.driver.cache.carCaptainModel
import com.evvofen.driver.cache.carrierInfoModel
import com.evvofen.driver.cache.driverInfoModel
import com.evvofen.driver.cache.queryStationInfo
import com.evvofen.driver.cache.userInfo
import com.evvofen.driver.moduleFund.localdata.bankList
import com.evvofen.driver.moduleFund.model.BandWithdrawalRequest
import com.evvofen.driver.moduleFund.model.BankCardResultVO
import com.evvofen.driver.moduleFund.model.QueryAccountBalanceRequest
import com.evvofen.driver.moduleFund.model.QueryCapitalAccountResponse
import com.evvofen.driver.routers.RouterConstant
import com.evvofen.driver.routers.routers
import com.evvofen.driver.utils.NumberTextWatcher
import com.evvofen.driver.utils.RSAUtils
import com.evvofen.driver.utils.SubStringUtil
import com.evvofen.driver.utils.safeStr
import com.evvofen.driver.widget.CommonDialog
import com.lzj.pass.dialog.PayPassDialog
import com.lzj.pass.dialog.PayPassView
import java.math.BigDecimal

class WithdrawActivity : KhaosBaseActivity(){
    // 提现金额
    lateinit var withdrawValue: EditText

    /**
     * Built lazily so it can refer to itself inside its listeners, which only run after
     * initialization. The confirm button routes to real-name auth and tags the bundle with this
     * class name. The other button only dismisses.
     */
    val dialog: CommonDialog by lazy {
        CommonDialog(this@WithdrawActivity, getString(R.string.desc_charge_dailog_tip), null, View.OnClickListener {
            dialog.dismiss()
            val bundle = Bundle()
            bundle.putString(RouterConstant.FROM, javaClass.simpleName)
            routers.toRealNameAuthActivity(this@WithdrawActivity, bundle)
        },
                View.OnClickListener {
                    dialog.dismiss()
                },
                getString(R.string.desc_complete_now),
                getString(R.string.desc_complete_not))
    }

    var payDialog: PayPassDialog? = null

    // 可提现余额
    lateinit var canWithdrawValue: TextView

    // 添加银行卡按钮
    lateinit var btnAddBankCard: Button

    // 提交
    lateinit var btnWithdraw: Button

    // 全部提现
    lateinit var allWithDraw:TextView

    lateinit var tip1:TextView

    lateinit var tip2:TextView

    lateinit var tip3:TextView

    lateinit var addRl:RelativeLayout

    var list:List<BankCardResultVO> = ArrayList()

    lateinit var bankRl:RelativeLayout

    lateinit var bankIcon:ImageView

    lateinit var banName:TextView

    lateinit var tailNum:TextView
    // 推荐
    lateinit var recommend:TextView

    /**
     * Withdrawable balance string read in getData. It is null when the intent carries no bundle,
     * and the submit check then treats the balance as zero.
     */
    var exPendBigStr:String? = ""

    /**
     * bankCode, bankName, bankNo, linkAccountType and accountName are written only by
     * initBankRl(BankCardResultVO) and sent as-is by doBandWithdrawal, so the card last rendered
     * is the card withdrawn to.
     */
    var bankCode:String? = ""

    var bankName:String? = ""

    var bankNo:String? = ""

    var linkAccountType:String? = ""

    var accountName:String? = ""

    /**
     * Stays empty for any user type not matched in initView. An empty value makes the add-card and
     * pay-password paths show the real-name dialog instead.
     */
    var tempAccountNo:String = ""

    override fun initView() {
        // The account number comes from a different cached model for each of the four user types.
        // The first matching type wins.
        if (userInfo?.userType == "DRIVER") {//司机
            tempAccountNo =
                driverInfoModel?.accountNo?.toString() ?: ""
        } else if (userInfo?.userType == "CARRIER") {//车主
            tempAccountNo =
                carrierInfoModel?.accountNo?.toString() ?: ""
        } else if (userInfo?.userType == "DRIVER_CAPTAIN") {//车队长
            tempAccountNo =
                carCaptainModel?.accountNo?.toString() ?: ""
        } else if (userInfo?.userType == "STATIONMASTER") { //站长
            tempAccountNo =
                queryStationInfo?.accountNo?.toString() ?: ""
        }

        tip1 = findViewById(R.id.tip1)
        tip2 = findViewById(R.id.tip2)
        tip3 = findViewById(R.id.tip3)
        canWithdrawValue = findViewById(R.id.tv_can_withdraw_value)
        allWithDraw = findViewById(R.id.tv_all_withdraw)

        SpanUtils.with(tip1)
            .append("工作日提现")
            .append("最快2小时")
            .setForegroundColor(resources.getColor(R.color.color_FFFF3750))
            .append("到账")
            .create()
        SpanUtils.with(tip2)
            .append("非工作日提现")
            .append("顺延至下个工作日")
            .setForegroundColor(resources.getColor(R.color.color_FFFF3750))
            .append("到账")
            .create()
        tip3.text = "具体以银行到账时间为准"

        btnAddBankCard = findViewById(R.id.btn_add_bank)

        btnAddBankCard.OnClick {
            // Card binding needs an account number. Without one, the user is prompted to complete
            // real-name auth first.
            if (!TextUtils.isEmpty(tempAccountNo)) {
                val bundle = Bundle()
                bundle.putString(RouterConstant.FROM, javaClass.simpleName)
                routers.toBindCardActivity(this@WithdrawActivity, bundle)
            }else {
                dialog.show()
            }
        }

        btnWithdraw = findViewById(R.id.btn_withdraw)

        btnWithdraw.OnClick {
            if (TextUtils.isEmpty(withdrawValue.text.toString())) {
                ToastUtils.showLong("请输入提现金额！")
                return@OnClick
            }
            // Example: an input of 150.5 against a balance of "100" gives compareTo = 1, so the
            // withdrawal is refused and the balance label turns red.
            if (BigDecimal(withdrawValue.text.toString()).compareTo(BigDecimal(exPendBigStr ?: "0")) > 0) {
                ToastUtils.showLong("您的余额不足" + withdrawValue.text + "元，无法提现！")
                canWithdrawValue.setTextColor(resources.getColor(R.color.color_FFFF3750))
                return@OnClick
            }
            // The list being non-empty is the only card check here. The fields actually sent come
            // from whichever card initBankRl last rendered.
            if (list.isNotEmpty()){
                doCheckIsSetPayPwd()
            }else {
                ToastUtils.showLong("您未绑定银行卡，请点击银行卡绑定！")
            }
        }

        bankRl = findViewById(R.id.rl_bank_card)
        bankRl.OnClick {
            val bundle = Bundle()
            bundle.putString(RouterConstant.FROM, javaClass.simpleName)
            routers.toMyBankCardActivity(this@WithdrawActivity, bundle)
        }
        // 提现金额输入框
        withdrawValue = findViewById(R.id.et_withdraw_value)
        withdrawValue.addTextChangedListener(NumberTextWatcher(withdrawValue, "price"))
        withdrawValue.requestFocus()

        // The balance label is filled only if getData has already set exPendBigStr.
        exPendBigStr?.let {
            canWithdrawValue.text = "可提现余额${it}元"
        }
        allWithDraw.OnClick {
            // Copies the full balance string into the amount field and moves the cursor to its
            // end.
            exPendBigStr?.let {
                withdrawValue.setText(it)
                withdrawValue.setSelection(withdrawValue.text.toString().length)
            }

        }
        addRl = findViewById(R.id.rl_addcard)
        bankIcon = findViewById(R.id.iv2)
        banName = findViewById(R.id.tv3)
        recommend = findViewById(R.id.recommend)
        tailNum = findViewById(R.id.tail_num)
        // The list is still empty at this point, so the add-card layout shows until
        // queryCapitalAccount returns cards.
        initBankRl()
    }

    private fun initBankRl() {
        // If any card's bankName equals the fixed literal checked in hasHuaxiaBank, that card is
        // shown with the recommend badge. Otherwise the first card in server order is shown
        // without it.
        if (list.isNotEmpty()) {
            addRl.visibility = View.GONE
            bankRl.visibility = View.VISIBLE
            val bankCardResultVO = hasHuaxiaBank()
            if (bankCardResultVO != null) {
                recommend.visibility = View.VISIBLE
                initBankRl(bankCardResultVO)
            }else {
                val data = list[0]
                recommend.visibility = View.GONE
                initBankRl(data)
            }
        }else {
            addRl.visibility = View.VISIBLE
            bankRl.visibility = View.GONE
        }
    }

    @SuppressLint("SetTextI18n")
    fun initBankRl(bankCardResultVO:BankCardResultVO) {
        banName.text = bankCardResultVO.bankName
        bankName = bankCardResultVO.bankName
        tailNum.text = "尾号 ${SubStringUtil.right(bankCardResultVO.bankCardNo, 4)}"
        bankNo = bankCardResultVO.bankCardNo
        accountName = bankCardResultVO.accountName
        linkAccountType = bankCardResultVO.linkAccountType
        // The loop does not stop at the first match, so the last bankList entry whose cardName
        // appears in the bank name sets the icon and bankCode. If nothing matches, bankCode stays
        // empty.
        bankCode = ""
        for(item in bankList) {
            val cardName = item.cardName ?: continue
            if (bankCardResultVO.bankName.contains(cardName)){
                bankIcon.setImageResource(item.cardlogo)
                bankCode = item.bankCode
            }
        }
    }

    /**
     * Returns the first card in list order whose bankName exactly equals the literal, or null when
     * none does or the list is empty.
     */
    fun hasHuaxiaBank():BankCardResultVO?{
        list.forEach {
            if (TextUtils.equals(it.bankName, "华夏银行")){
                return it
            }
        }
        return null
    }


    override fun getData() {
        // The balance arrives as a string under RouterConstant.EXPENDBIG inside the withdraw
        // bundle.
        val bundle = intent.getBundleExtra(RouterConstant.BUNDLE_WITHDRAW)
        exPendBigStr = bundle?.getString(RouterConstant.EXPENDBIG)
        LogUtils.e(TAG, "exPendBigStr:$exPendBigStr")
    }


    override fun getLayoutId(): Int = R.layout.activity_withdraw

    override fun initTitle() {
        //让头部透明
        header.setBackgroundColor(resources.getColor(R.color.transparent))
        rightImg.visibility = View.GONE
        rightTxt.visibility = View.GONE
        txtTitle.text = resources.getString(R.string.desc_withdraw)
    }

    override fun setStatusBar(visiable: Int, color: Int) {
        statusBar.visibility = visiable
        statusBar.setBackgroundColor(resources.getColor(R.color.transparent))
    }

    override fun initInceptLayout(): View? = View.inflate(this, R.layout.mine_background, null)

    /**
     * Loads the card list. Later calls after binding or password setup come from onReceive.
     */
    override fun initData() {
        queryCapitalAccount()
    }


    /**
     * 查询设置支付密码
     */
    fun doCheckIsSetPayPwd() {
        // A true result opens the password dialog, and false routes to password setup. A null
        // result does nothing.
        if (!TextUtils.isEmpty(tempAccountNo)) {
            Biz.checkIsSetPayPwd(tempAccountNo,this, object : KhaosResponseSubscriber<Boolean>() {
                // The subscriber's activity is pinned to this screen, and assignments to it are
                // ignored.
                override var baseActivity: BaseActivity?
                    get() = this@WithdrawActivity
                    set(value) {}

                override fun onResultData(t: Boolean?) {
                    t?.let {
                        if (it) {
                            payDialog()
                        } else {
                            routers.toSecurityPswActivity(this@WithdrawActivity, null)
                        }
                    }
                }
            })
        }else {
            dialog.show()
        }
    }

    fun doBandWithdrawal(psw:String){
        // The amount is re-read from the field when the password is entered, so it reflects the
        // text at that moment rather than at the balance check.
        val m = withdrawValue.text.toString()
        val amount = BigDecimal(m)
        // The pay password is encrypted with RSAUtils.encrypt using the key string below before it
        // is placed in the request.
        val encrypt = RSAUtils.encrypt(
            psw,
            "MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBANL378k3RiZHWx5AfJqdH9xRNBmD9wGD2iRe41HdTNF8RUhNnHit5NpMNtGL0NPTSSpPjjI1kJfVorRvaQerUgkCAwEAAQ==")
        // accountName!! requires that initBankRl has rendered a card with a non-null account name,
        // or this throws.
        val bankRequest = BandWithdrawalRequest(
            safeStr(userInfo?.userType),
            accountName = accountName!!,
            accountNo = tempAccountNo,
            amount = amount,
            bankCode = bankCode,
            bankName = bankName,
            bankNo = bankNo,
            linkAccountType = linkAccountType,
            payPassword = encrypt
        )
        Biz.bandWithdrawal(bankRequest, this, object : KhaosResponseSubscriber<String>(){
            override var baseActivity: BaseActivity?
                get() = this@WithdrawActivity
                set(value) {}


            // On success, a refresh event addressed to "MyWalletActivity" is posted and the screen
            // closes 1000 ms later. The response body is not used.
            override fun onResultData(t: String?) {
                ToastUtils.showLong("提现成功")
                bus.post(
                    EventMessage(
                        this@WithdrawActivity.javaClass.simpleName,
                        "MyWalletActivity",
                        "refresh"
                    )
                )
                Handler().postDelayed({finish()},1000L)
            }

        })
    }

    /**
     * Creates the password dialog and wires its listener. Finishing the password dismisses the
     * dialog and submits the withdrawal, while close and forget only dismiss it.
     */
    private fun payDialog() {
        payDialog = PayPassDialog(this)
        payDialog!!.payViewPass.setPayClickListener(object : PayPassView.OnPayClickListener {
            override fun onPassFinish(passContent: String) {
                payDialog!!.dismiss()
                doBandWithdrawal(passContent)
            }

            override fun onPayClose() {
                payDialog!!.dismiss()
            }

            override fun onPayForget() {
                payDialog!!.dismiss()
            }
        })
    }

    /**
     * 查询资金账户信息
     */
    fun queryCapitalAccount() {
        // Sends the account number, user code and user type. A response with a non-null card list
        // replaces list and re-renders the card row. A null response or a null list keeps the
        // previous cards.
        val request = QueryAccountBalanceRequest(
            accountNo = tempAccountNo,
            userCode = userInfo?.userCode,
            userType = userInfo?.userType
        )
        Biz.queryCapitalAccount(request, this, object : KhaosResponseSubscriber<QueryCapitalAccountResponse>(){
            override var baseActivity: BaseActivity?
                get() = this@WithdrawActivity
                set(value) {}
            override fun onResultData(t: QueryCapitalAccountResponse?) {
                t?.let {
                    if (it.bankCardResultVOs != null){
                        list = it.bankCardResultVOs
                        initBankRl()
                    }
                }
            }
        })
    }

    /**
     * Dispatches by sender name. Password setup and card binding re-query the account. A card
     * picked in MyBankCardActivity is rendered directly without changing list, and any non-card
     * payload is ignored.
     */
    override fun <T> onReceive(from: String, t: T) {
        super.onReceive(from, t)
        when(from){
            "SecurityPswActivity" ->{
                queryCapitalAccount()
            }
            "MyBankCardActivity" -> {
                (t as? BankCardResultVO)?.let {
                    initBankRl(it)
                }
            }
            "BindCardActivity" ->{
                queryCapitalAccount()
            }
        }
    }
}
