/*
 * Shows one bank card passed in through the intent and lets the user unbind it after confirming
 * and entering a payment password. getData pulls the card object from the intent bundle. initView
 * fills the card views from that object and takes the account number from the cached profile that
 * matches the user's type. It shows the unbind row only for a normal card. Tapping the row opens
 * the confirm dialog, confirming opens the password dialog, and a finished password goes to
 * doUnBindBankCard, which builds the request, sends it through Biz, and on success closes the
 * screen and posts a refresh event.
 */
package com.evvofen.driver.moduleFund

import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.graphics.drawable.toBitmap

import com.evvofen.commonlibrary.base.BaseActivity
import com.evvofen.commonlibrary.eventbus.EventMessage
import com.evvofen.commonlibrary.eventbus.bus
import com.evvofen.commonlibrary.ext.OnClick
import com.blankj.utilcode.util.LogUtils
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
import com.evvofen.driver.moduleFund.model.BankCardResultVO
import com.evvofen.driver.moduleFund.model.UnBindBankCardRequest
import com.evvofen.driver.routers.RouterConstant
import com.evvofen.driver.routers.routers
import com.evvofen.driver.utils.ColorUtil
import com.evvofen.driver.utils.RSAUtils
import com.evvofen.driver.utils.SubStringUtil
import com.evvofen.driver.widget.CommonDialog
import com.lzj.pass.dialog.PayPassDialog
import com.lzj.pass.dialog.PayPassView

class UnBindCardActivity : KhaosBaseActivity() {
    lateinit var cardview: CardView
    lateinit var cardLogo: ImageView
    lateinit var cardName: TextView
    lateinit var cardNum: TextView
    lateinit var cardStatus: TextView
    lateinit var unBindRl: RelativeLayout
    /**
     * Set only by getData; while it is null, initView fills no card views and never wires the
     * unbind row.
     */
    var bankCardResultVO: BankCardResultVO? = null
    /**
     * The listeners can refer to unBindDialog because they run only after the lazy value exists.
     * Cancel just closes the dialog; confirm closes it and opens the password dialog.
     */
    val unBindDialog: CommonDialog by lazy {
        CommonDialog(this,
                resources.getString(R.string.desc_unbind_message),
                null,
                View.OnClickListener { unBindDialog.dismiss() },
                View.OnClickListener {
                    unBindDialog.dismiss()
                    payDialog()
                },
                resources.getString(R.string.delete_dont),
                resources.getString(R.string.desc_confirm)
        )
    }
    /**
     * Replaced with a new dialog on every payDialog call, and the listeners below reach that
     * dialog through this field.
     */
    var dialog: PayPassDialog? = null
    /**
     * Stays empty until initView sets it, and is sent unchanged in the unbind request.
     */
    var tempAccountNo: String = ""
    override fun getLayoutId(): Int {
        return R.layout.activity_unbindcard
    }

    override fun initTitle() {
        left.visibility = View.VISIBLE
        txtTitle.text = getString(R.string.title_my_bankcard)
        rightTxt.visibility = View.GONE
        rightImg.visibility = View.GONE
    }

    override fun getData() {
        val bundle = intent.getBundleExtra(RouterConstant.BUNDLE_UNBIND)
        // A missing bundle or extra leaves the field null instead of throwing, because the cast is
        // to a nullable type.
        bankCardResultVO = bundle?.getSerializable(RouterConstant.CARDVO) as BankCardResultVO?
        LogUtils.e(TAG, bankCardResultVO)
    }

    override fun initView() {
        // A null cached model or accountNo, or an unlisted user type, leaves the account number empty.
        when (userInfo?.userType) {
            "DRIVER" -> tempAccountNo = driverInfoModel?.accountNo?.toString() ?: ""
            "CARRIER" -> tempAccountNo = carrierInfoModel?.accountNo?.toString() ?: ""
            "DRIVER_CAPTAIN" -> tempAccountNo = carCaptainModel?.accountNo?.toString() ?: ""//车老板
            "STATIONMASTER" -> tempAccountNo = queryStationInfo?.accountNo?.toString() ?: ""
        }
        cardview = findViewById(R.id.item_bank)
        cardLogo = findViewById(R.id.iv_card_logo)
        cardName = findViewById(R.id.tv_card_name)
        cardNum = findViewById(R.id.tv_card_num)
        cardStatus = findViewById(R.id.tv_card_status)
        unBindRl = findViewById(R.id.rl_unbind)
        bankCardResultVO?.apply {
            cardName.text = bankName
            // After the fixed mask, only the part that SubStringUtil.right(bankCardNo, 4) returns
            // is shown.
            cardNum.text = "**** **** **** ${SubStringUtil.right(bankCardNo, 4)}"
            // The loop does not stop at a match, so if several entries' cardName appear in
            // bankName, the logo and color of the last one are what remain.
            for (selectBank in bankList) {
                if (selectBank.cardName != null && bankName.contains(selectBank.cardName!!)) {
                    cardLogo.setImageResource(selectBank.cardlogo)
                    // tint the card background with the logo's dominant color
                    var bm = cardLogo.drawable.toBitmap()
                    var color = ColorUtil.getBigColor(bm)
                    cardview.setCardBackgroundColor(color)
                }
            }

            val enum = bankCardResultVO?.bindStatus
            // TextUtils.equals returns false for a null status, so only the exact value
            // "CARD_NORMAL" makes the row visible and clickable.
            if (TextUtils.equals(enum, "CARD_NORMAL")) {
                unBindRl.visibility = View.VISIBLE

                unBindRl.OnClick {
                    unBindDialog.show()
                }
            } else {
                unBindRl.visibility = View.GONE
            }
        }
    }

    override fun initData() {
    }
    private fun payDialog() {
        dialog = PayPassDialog(this)
        // Each of the three callbacks closes the dialog first; only onPassFinish goes on to the
        // unbind call, passing the password as typed.
        dialog!!.getPayViewPass().setPayClickListener(object : PayPassView.OnPayClickListener {
            override fun onPassFinish(passContent: String) {
                dialog!!.dismiss()
                doUnBindBankCard(passContent)
            }

            override fun onPayClose() {
                dialog!!.dismiss()
            }

            override fun onPayForget() {
                dialog!!.dismiss()
                // Choosing forget leaves this screen open and routes to the security settings
                // screen with no extra data.
                routers.toUpdateSecurityMsgActivity(this@UnBindCardActivity, null)
            }
        })
    }

    fun doUnBindBankCard(pass: String) {
        // The request never carries the typed password itself, only the result of RSAUtils.encrypt
        // with this key string.
        val password = RSAUtils.encrypt(pass,
                "MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBANL378k3RiZHWx5AfJqdH9xRNBmD9wGD2iRe41HdTNF8RUhNnHit5NpMNtGL0NPTSSpPjjI1kJfVorRvaQerUgkCAwEAAQ==")
        // Unlike the logo loop, this returns the bankCode of the first bankList entry whose
        // cardName is contained in bankName, or an empty string if none matches. bankName and
        // every cardName checked must be non-null, or !! throws.
        val code = code@{
            bankList.forEach { selectBank ->
                if (bankCardResultVO?.bankName!!.contains(selectBank.cardName!!)) {
                    return@code selectBank.bankCode
                }
            }
            ""
        }
        // Each !! throws before anything is sent if that card or user field is null. userType
        // becomes the text "null" when userInfo is null, because toString is allowed on a null
        // receiver.
        val request = UnBindBankCardRequest(
                userInfo?.userType.toString(),
                tempAccountNo,
                bankCardResultVO?.bankCardNo!!,
                code(),
                bankCardResultVO?.bankName!!,
                userInfo?.mobile!!,
                bankCardResultVO?.accountName!!,
                password
        )

        Biz.unBindBankCard(request, this, object : KhaosResponseSubscriber<String>() {
            override fun onResultData(t: String?) {
                // The toast reports that the operation succeeded and is awaiting system review.
                ToastUtils.showLong("操作成功，等待系统审核！")
                // Closing the screen and posting the event wait 800 ms after the toast. The event
                // names this class as sender, targets MyBankCardActivity and carries "refresh".
                Handler().postDelayed({
                    finish()
                    bus.post(EventMessage(this@UnBindCardActivity.javaClass.simpleName, "MyBankCardActivity", "refresh"))
                }, 800)
            }

            override fun onError(e: Throwable) {
                super.onError(e)
            }

            // The getter always returns this activity, and any assignment is ignored.
            override var baseActivity: BaseActivity?
                get() = this@UnBindCardActivity
                set(value) {
                }

        })
    }
}
