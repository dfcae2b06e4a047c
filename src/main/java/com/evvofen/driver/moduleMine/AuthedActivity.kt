/*
 * A driver-verification screen whose three buttons each open one of three update pages through
 * RouterUtils. Every bundle carries this class's simple name as both the from and page-name
 * values, plus an authed flag set to true. Only the gotoUpdate3 bundle also carries the user id
 * and mobile read from UserStore.
 */
package com.evvofen.driver.moduleMine

import android.os.Bundle
import android.view.View

import com.evvofen.commonlibrary.ext.OnClick
import com.evvofen.driver.CommonActivity
import com.evvofen.driver.R
import com.evvofen.driver.cache.UserStore
import com.evvofen.driver.router.BundleKeys
import com.evvofen.driver.router.RouterUtils

/**
 * 司机认证
 */
class AuthedActivity : CommonActivity() {
    override fun getLayoutId(): Int = R.layout.activity_authed

    override fun initView() {
        findViewById<View>(R.id.btn_goto_update3).OnClick {
            RouterUtils.gotoUpdate3(this, Bundle().apply {
                // The id is converted with toLong() and stored only when both the user info and
                // its id are non-null; otherwise the key is left out of the bundle.
                UserStore.getUserInfo()?.id?.toLong()?.let { putLong(BundleKeys.userIdKey(), it) }
                // Unlike the id, the mobile is put even when null, so the key is present with a
                // null value.
                putString(BundleKeys.mobileKey(), UserStore.getUserInfo()?.mobile)
                putString(BundleKeys.fromKey(),this@AuthedActivity.javaClass.simpleName)
                putString(BundleKeys.pageNameKey(),this@AuthedActivity.javaClass.simpleName)
                putBoolean(BundleKeys.authedKey(),true)
            })
        }
        findViewById<View>(R.id.btn_goto_update1).OnClick {
            RouterUtils.gotoUpdate1(this, Bundle().apply {
                putString(BundleKeys.fromKey(),this@AuthedActivity.javaClass.simpleName)
                putString(BundleKeys.pageNameKey(),this@AuthedActivity.javaClass.simpleName)
                putBoolean(BundleKeys.authedKey(),true)
            })
        }
        findViewById<View>(R.id.btn_goto_update2).OnClick {
            RouterUtils.gotoUpdate2(this, Bundle().apply {
                putString(BundleKeys.fromKey(),this@AuthedActivity.javaClass.simpleName)
                putString(BundleKeys.pageNameKey(),this@AuthedActivity.javaClass.simpleName)
                putBoolean(BundleKeys.authedKey(),true)
            })
        }
    }

    /**
     * Nothing is loaded here; all setup happens in initView.
     */
    override fun initData() {

    }

    override fun getPageTitle(): String {
        return "司机认证"
    }

}
