/*
 * Fragment that shows the details of a newly bound bank card, using the view_register_dialog
 * layout. The holder name, number, close listener and card record arrive through the constructor
 * and are kept in fields. bindView fills every text view once, when onCreateView builds the view.
 * The close control is forwarded to the caller's listener, so closing is handled outside this
 * fragment. The second success line also needs UserSession.allInfo() and is skipped when that
 * returns null.
 */
package com.evvofen.driver.moduleWallet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.evvofen.commonlibrary.base.BaseFragment
import com.evvofen.driver.R
import com.evvofen.driver.moduleWallet.models.AccountBankListResponse

import session.UserSession

/**
 * @description ：钱包详情
 */
class WalletDetailFragment(
    userName: String,
    cardNo: String,
    onClickListener: View.OnClickListener,
    localData: AccountBankListResponse,
) : BaseFragment() {
    private val userName: String = userName
    private val cardNo: String = cardNo
    private val clickListener: View.OnClickListener = onClickListener
    private val localData: AccountBankListResponse = localData

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // Inflates with attachToRoot false and returns the view, so the fragment framework
        // attaches it to container.
        val view = LayoutInflater.from(context).inflate(
            R.layout.view_register_dialog,
            container,
            false,
        )
        bindView(view)
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun bindView(view: View) {
        view.findViewById<View>(R.id.close_view).setOnClickListener(this.clickListener)
        view.findViewById<TextView>(R.id.holder_name).setText(this.userName)
        view.findViewById<TextView>(R.id.id_number).setText(this.cardNo)
        view.findViewById<TextView>(R.id.card_number).setText(this.localData.bankCardNo)
        // A null or any non-zero value picks the first label; only 0 picks the other-bank label.
        // For example, 1 and null both show the first label, and 0 shows the second.
        var isThisChannelBankcard =
            if ((this.localData.isThisChannelBankcard == null || (this.localData.isThisChannelBankcard != 0))) {
                "中信个人账户"
            } else {
                "他行个人账户"
            }
        view.findViewById<TextView>(R.id.card_type).setText(isThisChannelBankcard)
        view.findViewById<TextView>(R.id.bank_name).setText(this.localData.bankName)
        view.findViewById<TextView>(R.id.mobile_phone).setText(this.localData.bindMobile)
        view.findViewById<TextView>(R.id.success_tip_text)
            .setText("银行卡绑定成功，成功时间：" + this.localData.createTime)

        // Read when the view is bound; if it is null, success_tip_text_2 keeps whatever the layout
        // defines.
        val allInfoModel = UserSession.allInfo()
        if (allInfoModel != null) {
            view.findViewById<TextView>(R.id.success_tip_text_2)
                .setText("钱包已完成实名认证，通过时间：" + allInfoModel.registerDate)
        }
    }
}
