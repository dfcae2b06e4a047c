/*
 * Base fragment that stays registered on the shared event bus from onCreate until onDestroy. It
 * accepts only EventMessages whose target equals its own simple class name, and passes the sender
 * and payload to an overridable onReceive.
 */
package com.evvofen.commonlibrary.base

import android.os.Bundle
import android.text.TextUtils

import androidx.fragment.app.Fragment

import com.evvofen.commonlibrary.eventbus.EventMessage
import com.evvofen.commonlibrary.eventbus.bus
import com.blankj.utilcode.util.LogUtils

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

open class BaseFragment : Fragment() {
    val TAG = this.javaClass.simpleName
    /**
     * The JVM name avoids clashing with Fragment.getActivity(). The cast runs once, on first
     * access, and throws if the host is not a BaseActivity.
     */
    @get:JvmName("getBaseActivity")
    val activity: BaseActivity by lazy { super.getActivity() as BaseActivity }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bus.register(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun <T> onReceive(event: EventMessage<T>) {
        // Messages addressed to any other class name are silently ignored.
        if (TextUtils.equals(event.to, javaClass.simpleName)) {
            onReceive(event.from, event.data)
        }
    }

    open fun <T> onReceive(from: String, t: T) {
        LogUtils.e(TAG, "$from..$t");

    }

    override fun onDestroy() {
        super.onDestroy()
        bus.unregister(this)
    }


    open fun refresh() {

    }
}
