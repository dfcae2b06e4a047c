/*
 * Sets up shared process-wide services for an app that subclasses this Application. onCreate first
 * installs multidex and initialises the utility library, then configures logging, Tiny, crash
 * capture and the secured preference store, in that order. Crash reports are logged and then
 * passed as text to handleCrashInfo, which subclasses can override.
 */
package com.evvofen.commonlibrary.base

import android.app.Application

import androidx.multidex.MultiDex

import com.evvofen.commonlibrary.BuildConfig
import com.blankj.utilcode.util.CrashUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.PathUtils
import com.blankj.utilcode.util.Utils
import com.zxy.tiny.Tiny

import devliving.online.securedpreferencestore.DefaultRecoveryHandler
import devliving.online.securedpreferencestore.SecuredPreferenceStore

import java.io.File

open class BaseApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        MultiDex.install(this)
        // The LogUtils, CrashUtils and PathUtils calls that follow rely on the application this
        // stores, so it has to run first.
        Utils.init(this)
        initLog()
        initTiny()
        initCrash()
        initEnSp()
    }

    /**
     * Both the store file name and the store identifier use the same literal. The seed bytes and a
     * DefaultRecoveryHandler go to the library's one-time init, so the store must be set up here
     * before any code reads it.
     */
    private fun initEnSp() {
        val STORE_FILENAME = "khaos"
        val recoveryHandler = DefaultRecoveryHandler()
        val STORE_IDENTIFIER = "khaos"
        val SEED = "SEED_KEY_PLACEHOLDER".toByteArray()
        SecuredPreferenceStore.init(applicationContext, STORE_FILENAME, STORE_IDENTIFIER, SEED, recoveryHandler)
    }

    private fun initTiny() {
        Tiny.getInstance().init(this)
    }

    /**
     * debug defaults to true, and onCreate passes no argument, so crash capture is always
     * registered. Passing false skips registration entirely. Crash files go to a fixed folder
     * under the external Downloads path.
     */
    protected fun initCrash(debug: Boolean = true) {
        if (debug) {
            CrashUtils.init(
                PathUtils.getExternalDownloadsPath() + File.separator + "com.example.driver",
                object : CrashUtils.OnCrashListener {
                    override fun onCrash(info: CrashUtils.CrashInfo) {
                        //在崩溃时, 顺便保存一些变量到崩溃日志中
                        info.addExtraHead("extraKey", "extraValue")
                        LogUtils.e(info.toString())
                        // The text passed on here is the same text just logged, and it includes
                        // the extra header added above.
                        handleCrashInfo(info.toString())
                    }

                })
        }

    }

    /**
     * Empty hook called for each captured crash. Override it to upload or store the report.
     */
    open fun handleCrashInfo(crash: String) {

    }

    /**
     * The log switches follow BuildConfig.DEBUG, so release builds print nothing. File logging is
     * off, so the directory, prefix, extension and retention settings apply only if it is switched
     * on.
     */
    protected fun initLog() {
        LogUtils.getConfig()
            .setLogSwitch(BuildConfig.DEBUG)// 设置 log 总开关
            .setConsoleSwitch(BuildConfig.DEBUG)// 设置控制台日志开关
            .setGlobalTag("示例应用")// 设置 log 全局标签
            .setLogHeadSwitch(true)// 设置 log 头信息开关
            .setLog2FileSwitch(false)// 打印 log 时是否存到文件的开关
            .setDir("")// 设置日志目录
            .setFilePrefix("")// 设置日志文件前缀
            .setFileExtension(".log")// 设置日志文件后缀
            .setBorderSwitch(true)// 输出日志是否带边框开关
            .setSingleTagSwitch(true)// 设置单标签开关
            .setConsoleFilter(2)// log 的控制台过滤器，Verbose
            .setFileFilter(2)// log 文件过滤器，Verbose
            .setStackDeep(1)// log 栈深度
            .setStackOffset(0)// 设置栈偏移
            .setSaveDays(3)// 设置日志可保留天数
            .addFormatter(object : LogUtils.IFormatter<ArrayList<*>>() {//日志格式化，自定义ArrayList的日志输出样式
                // For example, an ArrayList holding 1 and 2 is logged as "LogUtils Formatter
                // ArrayList { [1, 2] }".
                override fun format(t: ArrayList<*>): String {
                    return "LogUtils Formatter ArrayList { $t }";
                }
            })
            .addFileExtraHead("ExtraKey", "ExtraValue")// 日志文件中每条日志前的额外头

    }
}
