/*
 * Does the same setup as BaseApplication, but as a Tinker application-like delegate instead of an
 * Application subclass. Startup is split into two stages. onBaseContextAttached installs multidex
 * and Tinker while the context is attached, before onCreate. onCreate then initialises the
 * utilities, logging, Tiny, crash capture and the secured preference store against the hosted
 * application. Crash text is forwarded to the overridable handleCrashInfo.
 */
package com.evvofen.commonlibrary.base

import android.app.Application
import android.content.Context
import android.content.Intent

import androidx.multidex.MultiDex

import com.evvofen.commonlibrary.BuildConfig
import com.blankj.utilcode.util.CrashUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.PathUtils
import com.blankj.utilcode.util.Utils
import com.tencent.tinker.entry.DefaultApplicationLike
import com.tencent.tinker.lib.tinker.TinkerInstaller
import com.zxy.tiny.Tiny

import devliving.online.securedpreferencestore.DefaultRecoveryHandler
import devliving.online.securedpreferencestore.SecuredPreferenceStore

import java.io.File

open class BaseApplicationLike : DefaultApplicationLike {

    /**
     * Forwards every Tinker launch parameter unchanged to DefaultApplicationLike and adds no state
     * of its own.
     */
    constructor(
        application: Application,
        tinkerFlags: Int,
        tinkerLoadVerifyFlag: Boolean,
        applicationStartElapsedTime: Long,
        applicationStartMillisTime: Long,
        tinkerResultIntent: Intent
    ) : super(
        application,
        tinkerFlags,
        tinkerLoadVerifyFlag,
        applicationStartElapsedTime,
        applicationStartMillisTime,
        tinkerResultIntent
    ) {

    }

    override fun onCreate() {
        super.onCreate()
        // This class is not itself an Application, so the utility library is given the hosted
        // application instead.
        Utils.init(application)
        initLog()
        initTiny()
        initCrash()
        initEnSp()
    }

    override fun onBaseContextAttached(base: Context) {
        super.onBaseContextAttached(base)
        // Multidex is installed before Tinker so that both are in place before onCreate runs any
        // setup.
        MultiDex.install(base)
        TinkerInstaller.install(this)
    }

    /**
     * Logging follows BuildConfig.DEBUG, and file output stays disabled. The formatter wraps an
     * ArrayList, so a list of 1 and 2 becomes "LogUtils Formatter ArrayList { [1, 2] }".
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
                override fun format(t: ArrayList<*>): String {
                    return "LogUtils Formatter ArrayList { $t }";
                }
            })
            .addFileExtraHead("ExtraKey", "ExtraValue")// 日志文件中每条日志前的额外头

    }


    /**
     * Because onCreate uses the default of true, capture is always registered. With false, no
     * listener or crash folder is set up.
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
                        // Forwards the same report text that was just logged, including the extra
                        // header.
                        handleCrashInfo(info.toString())
                    }

                })
        }

    }

    /**
     * Empty hook run for each captured crash, meant to be overridden by subclasses.
     */
    open fun handleCrashInfo(crash: String) {

    }


    private fun initTiny() {
        // Tiny is given the hosted application, because this delegate is not a Context.
        Tiny.getInstance().init(application)
    }

    private fun initEnSp() {
        val STORE_FILENAME = "khaos"
        val recoveryHandler = DefaultRecoveryHandler()
        val STORE_IDENTIFIER = "khaos"
        val SEED = "SEED_KEY_PLACEHOLDER".toByteArray()
        // The store name, identifier, seed and recovery handler match BaseApplication, so both
        // entry points open the same store.
        SecuredPreferenceStore.init(application, STORE_FILENAME, STORE_IDENTIFIER, SEED, recoveryHandler)

    }
}
