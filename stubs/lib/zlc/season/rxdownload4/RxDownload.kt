// Stand-in for RxDownload4 (zlc.season.rxdownload4; com.github.ssseasonnn:RxDownload is not served).
// Task.download() really downloads the task's url with OkHttp into savePath/saveName (through a
// ".download" temp file), emitting Progress on the io scheduler; String.file() gives the file the last
// download of that url was saved to in this process, else the task's default place.
package zlc.season.rxdownload4

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.schedulers.Schedulers
import okhttp3.OkHttpClient
import okhttp3.Request
import zlc.season.rxdownload4.task.Task
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap

/**
 * Task.download() fetches the url with OkHttp on the io scheduler into a ".download" temp file,
 * emitting Progress whenever the whole percent changes (each 256 KiB when the size is unknown),
 * then replaces the target, records it in savedFiles for String.file() and completes; cancelling
 * cancels the call.
 */
private val savedFiles = ConcurrentHashMap<String, File>()
private val client: OkHttpClient by lazy { OkHttpClient() }

fun String.file(): File = savedFiles[this] ?: Task(this).let { File(it.savePath, it.saveName) }

fun Task.download(): Flowable<Progress> = Flowable.create<Progress>({ emitter ->
    val call = client.newCall(Request.Builder().url(url).build())
    emitter.setCancellable { call.cancel() }
    try {
        call.execute().use { response ->
            if (!response.isSuccessful) throw IOException("HTTP ${response.code} for $url")
            val body = response.body ?: throw IOException("empty body for $url")
            val total = body.contentLength()
            val chunked = total < 0
            val target = File(savePath, saveName)
            target.parentFile?.mkdirs()
            val temp = File(target.path + ".download")
            var done = 0L
            var lastPercent = -1L
            body.byteStream().use { input ->
                FileOutputStream(temp).use { output ->
                    val buffer = ByteArray(8192)
                    while (true) {
                        val read = input.read(buffer)
                        if (read < 0) break
                        output.write(buffer, 0, read)
                        done += read
                        val percent = if (chunked) done / (256 * 1024) else done * 100 / total
                        if (percent != lastPercent) {
                            lastPercent = percent
                            emitter.onNext(Progress(done, if (chunked) 0 else total, chunked))
                        }
                    }
                }
            }
            if (target.exists() && !target.delete()) throw IOException("cannot replace $target")
            if (!temp.renameTo(target)) throw IOException("cannot move $temp to $target")
            savedFiles[url] = target
            emitter.onNext(Progress(done, if (chunked) done else total, false))
            emitter.onComplete()
        }
    } catch (e: Throwable) {
        emitter.tryOnError(e)
    }
}, BackpressureStrategy.LATEST).subscribeOn(Schedulers.io())
