/*
 * Settings screen for the driver's account. Each time the screen starts it asks the server for the
 * push switch and stores the answer in pushIsOpen, which is then passed on when the
 * individualization row opens its page. Tapping the account row opens a confirmation dialog.
 * Confirming sends a logout application for the cached driver code, and when that succeeds a
 * second, one-button dialog appears and closing it finishes the screen. A long press on the
 * environment button opens the environment switcher.
 */
package com.evvofen.driver.moduleMine

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.Button
import android.widget.RelativeLayout
import com.evvofen.commonlibrary.base.BaseActivity
import com.evvofen.commonlibrary.eventbus.EventMessage
import com.evvofen.commonlibrary.eventbus.bus
import com.evvofen.commonlibrary.ext.OnClick
import com.evvofen.commonlibrary.utils.SpStoreUtil
import com.blankj.utilcode.util.ToastUtils
import com.evvofen.driver.KhaosBaseActivity
import com.evvofen.driver.KhaosResponseSubscriber
import com.evvofen.driver.R
import com.evvofen.driver.biz.Biz
import com.evvofen.driver.cache.driverInfoModel
import com.evvofen.driver.cache.userInfo
import com.evvofen.driver.routers.routers
import com.evvofen.driver.utils.safeStr
import com.evvofen.driver.widget.CommonDialog

/**
 * 个人设置信息
 */
class AccountActivity : KhaosBaseActivity() {
    lateinit var accountRl: RelativeLayout
    lateinit var accountInd: RelativeLayout
    lateinit var changeEnvironment: Button
    lateinit var dialog: CommonDialog
    lateinit var dialog2: CommonDialog
    /**
     * Stays true until getPushConfig answers. Only a result of exactly 1 keeps it true, so a null
     * or any other value turns it off.
     */
    var pushIsOpen = true
    override fun onStart() {
        super.onStart()
        // Called in onStart rather than initData so that the switch is read again each time the
        // screen becomes visible.
        getPushConfig()
    }
    override fun initView() {
        // The listeners can refer to dialog itself because they only run after this lateinit
        // assignment has finished.
        dialog = CommonDialog(
                this,
                getString(R.string.message_delete),
                null,
                View.OnClickListener { dialog.dismiss() },
                View.OnClickListener {
                    // Reads the cache property by its full name because this local variable has
                    // the same name as the imported property.
                    var driverInfoModel = com.evvofen.driver.cache.driverInfoModel
                    doApplyLogout(driverInfoModel?.driverCode.toString())
                    dialog.dismiss()
                },
                getString(R.string.delete_dont),
                getString(R.string.delete_now))
        // This dialog has one button, and that button both dismisses the dialog and closes the
        // screen.
        dialog2 = CommonDialog(
                this,
                getString(R.string.message_delete2),
                null,
                View.OnClickListener {
                    dialog2.dismiss()
                    finish()
                },
                null,
                getString(R.string.btn_ok),
                null,
                1)
        accountRl = findViewById(R.id.rl_account)
        accountRl.OnClick {
            dialog.show()
        }

        accountInd = findViewById(R.id.rl_individualization)
        accountInd.OnClick {
            routers.toMinePrivacyActivity(this, null, pushIsOpen)
        }

        changeEnvironment = findViewById(R.id.change_environment)
        // Returning true consumes the long press, so no ordinary click follows it.
        changeEnvironment.setOnLongClickListener(object : View.OnLongClickListener {
            override fun onLongClick(v: View?): Boolean {
                routers.toChangeEnvironmentActivity(this@AccountActivity)
                return true
            }
        })
    }


    override fun getData() {

    }


    override fun getLayoutId(): Int {
        return R.layout.activity_account
    }


    override fun initTitle() {
        header.setBackgroundColor(resources.getColor(R.color.white))
        left.visibility = View.VISIBLE
        leftImg.setImageResource(R.mipmap.icon_back_grey)
        txtTitle.text = getString(R.string.desc_setting)
        txtTitle.setTextColor(resources.getColor(R.color.FF333333))
        rightTxt.visibility = View.GONE
        rightImg.visibility = View.GONE
    }

    override fun initData() {
    }


    override fun setStatusBar(visiable: Int, color: Int) {
        // The status bar is hidden here, but its background and light mode are still set.
        statusBar.visibility = View.GONE//隐藏掉白色模块顶栏
        statusBar.setBackgroundColor(resources.getColor(R.color.white))
        setStatusBarLightMode(this, Color.WHITE)
    }

    /**
     * On success the steps run in this order: close this screen, clear stored preferences and the
     * cached user, open the login screen with this activity as Context, then post a "Finish"
     * message addressed to "MainActivity".
     */
    fun dologOffUser(userCode: String?) {
        Biz.logOffUser(userCode, this, object : KhaosResponseSubscriber<String>() {
            // The getter always returns this activity, and the empty setter ignores any
            // assignment.
            override var baseActivity: BaseActivity?
                get() = this@AccountActivity
                set(value) {}


            override fun onResultData(t: String?) {
                ToastUtils.showShort("注销成功")
                finish()
                SpStoreUtil.clear()
                userInfo = null
                routers.toMsgLoginActivity(baseActivity as Context, null)
                bus.post(EventMessage(this@AccountActivity.javaClass.simpleName, "MainActivity", "Finish"))
            }

        })
    }

    fun doApplyLogout(userCode: String) {
        Biz.applyLogout(this, safeStr(userCode), object : KhaosResponseSubscriber<String>() {
            override var baseActivity: BaseActivity?
                get() = this@AccountActivity
                set(value) {}


            override fun onResultData(t: String?) {
                // Success only shows the second dialog. The user is not logged out locally here.
                dialog2.show()
            }

        })
    }

    /**
     * 获取推送开关
     */
    fun getPushConfig() {
            Biz.getPushConfig(this, object : KhaosResponseSubscriber<Int>() {
                override fun onResultData(t: Int?) {
                    pushIsOpen = t == 1
                }

                // Only delegates to the subscriber's default error handling, which leaves
                // pushIsOpen unchanged.
                override fun onError(e: Throwable) {
                    super.onError(e)
                }

                override var baseActivity: BaseActivity?
                    get() = this@AccountActivity
                    set(value) {}


            })
    }
}
