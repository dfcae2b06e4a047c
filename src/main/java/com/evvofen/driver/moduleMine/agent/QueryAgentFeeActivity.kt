/*
 * Checks a phone number typed by the driver and, if it passes, opens the agent fee detail screen
 * with it. The button handler first rejects empty or malformed numbers, then the driver's own
 * business mobile. Only after both checks does it put the number in a bundle under ACCOUNT_PHONE,
 * the key the detail screen reads, and open that screen with request code 1.
 */
package com.evvofen.driver.moduleMine.agent

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.widget.Button
import android.widget.EditText
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.RegexUtils
import com.blankj.utilcode.util.ToastUtils
import com.evvofen.driver.CommonActivity
import com.evvofen.driver.R
import com.evvofen.driver.utils.toastShowCenter
import router.Navigator
import session.UserSession

class QueryAgentFeeActivity : CommonActivity() {

    private lateinit var queryResultLayout: ConstraintLayout
    private lateinit var btnNext: Button
    private lateinit var etPhoneNumber: EditText

    override fun getLayoutId(): Int {
        return R.layout.mine_activity_query_fee
    }

    override fun getPageTitle(): String {
        return "查询账户"
    }

    override fun initView() {
        queryResultLayout = findViewById(R.id.clQueryResult)
        btnNext = findViewById(R.id.btnNext)
        etPhoneNumber = findViewById(R.id.etPhoneNumber)
        btnNext.setOnClickListener {
            etPhoneNumber.text.toString().let { phoneNumber ->
                if (phoneNumber.isEmpty() || !RegexUtils.isMobileSimple(phoneNumber)) {
                    ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show("请输入正确的手机号！")
                } else if (phoneNumber == UserSession.getAllInfo()?.bizMobile) {
                    toastShowCenter("运费代收人不能是本人")
                } else {
                    val bundle = Bundle()
                    bundle.putString("ACCOUNT_PHONE", phoneNumber)
                    // The result for request code 1 comes back to onActivityResult, which only
                    // hands it to the parent.
                    Navigator.openAgentFeeDetail(this@QueryAgentFeeActivity, bundle, 1)
                }
            }
        }
    }

    override fun initData() {

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }
}
