/*
 * Wraps WorkManager so that startWork can enqueue a tagged periodic request for any worker type
 * and return its id. Callers can then use that id, or the tag, to query, check for or cancel the
 * work. The query and check methods call get() on WorkManager's futures, so they block the calling
 * thread until it answers.
 */
package com.evvofen.driver.worker

import android.app.Application
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import com.blankj.utilcode.util.LogUtils
import java.util.UUID
import java.util.concurrent.TimeUnit

object WorkerHelper {

    /**
     * 启动周期任务
     */
    inline fun <reified T : ListenableWorker> startWork(
        context: Application,
        seconds: Long,
        data: Data,
        tag: String
    ): UUID {
        val workRequest =
            PeriodicWorkRequest.Builder(T::class.java, seconds, TimeUnit.SECONDS)
                .setInputData(data)
                .addTag(tag)
                .build()
        // Below WorkManager's 15-minute minimum the builder clamps the interval, so the requested
        // one (in seconds) is written back to the spec in milliseconds.
        if (seconds < 15 * 60L) {
            // For example, seconds = 60 gives an interval and a flex of 60000 ms; a flex equal to
            // the interval lets a run start anywhere in the period.
            workRequest.workSpec.intervalDuration = seconds * 1000L
            workRequest.workSpec.flexDuration = seconds * 1000L
        }

        WorkManager.getInstance(context)
            .enqueue(workRequest)
        return workRequest.id
    }

    fun cancelWork(context: Application, workId: UUID) {
        // The work is cancelled only when WorkManager knows the id; this check also blocks on
        // get().
        if (hasWorks(context, workId))
            WorkManager.getInstance(context).cancelWorkById(workId)
    }

    fun cancelWork(context: Application, tag: String) {
        if (hasWorks(context, tag))
            WorkManager.getInstance(context).cancelAllWorkByTag(tag)
    }

    /**
     * Logs the whole list first, then each entry on its own line.
     */
    fun queryWorks(context: Application, tag: String) {
        val workInfo = WorkManager.getInstance(context).getWorkInfosByTag(tag).get()
        LogUtils.e(
            javaClass.simpleName,
            workInfo
        )
        workInfo?.forEach {
            LogUtils.e(javaClass.simpleName, it.toString())
        }
    }

    fun queryWorks(context: Application, workId: UUID) {
        LogUtils.e(
            javaClass.simpleName,
            WorkManager.getInstance(context).getWorkInfoById(workId).get()?.toString()
        )
    }

    /**
     * An empty list and a null result both count as no work for the tag.
     */
    fun hasWorks(context: Application, tag: String): Boolean =
        WorkManager.getInstance(context).getWorkInfosByTag(tag).get()?.isNotEmpty() ?: false

    fun hasWorks(context: Application, id: UUID): Boolean =
        WorkManager.getInstance(context).getWorkInfoById(id).get() != null

    /**
     * 取消所有任务
     */
    fun cancelAll(context: Application) {
        WorkManager.getInstance(context).cancelAllWork()
    }
}
