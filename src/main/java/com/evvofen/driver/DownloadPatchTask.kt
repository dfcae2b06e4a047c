/*
 * Callback that passes the file rxdownload4 stores for the URL to Tinker as an upgrade patch,
 * logging its path first.
 */
package com.evvofen.driver

import com.blankj.utilcode.util.LogUtils
import com.tencent.tinker.lib.tinker.TinkerInstaller
import zlc.season.rxdownload4.file

class DownloadPatchTask(private val url: String, private val activity: MainActivity) : () -> Unit {
    override fun invoke() {
        val file = url.file()
        LogUtils.e(activity.TAG,"onComplete:"+file.absolutePath)
        TinkerInstaller.onReceiveUpgradePatch(activity,file.absolutePath)
    }
}
