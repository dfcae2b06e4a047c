// Stand-in for RxDownload4's zlc.season.rxdownload4.task.Task (com.github.ssseasonnn:RxDownload is not
// served): what to download and where to save it. The default name is the url's last path segment; the
// default path is the app's external Downloads files dir (through blankj Utils.getApp()).
package zlc.season.rxdownload4.task

import android.os.Environment
import com.blankj.utilcode.util.Utils

open class Task(
    var url: String,
    var saveName: String = nameFromUrl(url),
    var savePath: String = defaultSavePath()
) {
    private companion object {
        fun nameFromUrl(url: String): String =
            url.substringBefore('?').substringBefore('#').trimEnd('/').substringAfterLast('/')
                .ifEmpty { "download" }

        fun defaultSavePath(): String {
            val app = try {
                Utils.getApp()
            } catch (e: Throwable) {
                null
            }
            return app?.let { (it.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) ?: it.filesDir).path }
                ?: System.getProperty("java.io.tmpdir")
        }
    }
}
