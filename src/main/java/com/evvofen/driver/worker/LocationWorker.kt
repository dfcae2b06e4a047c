/*
 * Runs as a WorkManager worker that, on each run, builds an InsertUserLocationRequest from the
 * cached longitude and latitude plus an order number, order id and user code read from its input
 * data. It then passes that request to Biz.insertUserLocation with a subscriber that ignores the
 * result. The worker also acts as an RxLifecycle provider of activity events, so it can be given
 * as that call's lifecycle argument; the events come from one private subject that nothing in this
 * class feeds.
 */
package com.evvofen.driver.worker

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.evvofen.commonlibrary.base.BaseActivity
import com.blankj.utilcode.util.LogUtils
import com.evvofen.driver.KhaosResponseSubscriber
import com.evvofen.driver.biz.Biz
import com.evvofen.driver.cache.latitude
import com.evvofen.driver.cache.longitude
import com.evvofen.driver.moduleGoods.model.InsertUserLocationRequest
import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.LifecycleTransformer
import com.trello.rxlifecycle2.RxLifecycle
import com.trello.rxlifecycle2.android.ActivityEvent
import com.trello.rxlifecycle2.android.RxLifecycleAndroid
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

class LocationWorker(context: Context, workerParams: WorkerParameters) :
    Worker(context, workerParams), LifecycleProvider<ActivityEvent> {
    private val lifecycleSubject = BehaviorSubject.create<ActivityEvent>()

    override fun doWork(): Result {
        LogUtils.e(javaClass.simpleName, "doooooooooooooo")
        // Absent keys fall back to an empty string or 0, so a request is still sent when the input
        // data lacks them.
        val orderNo = inputData.getString("orderNo") ?: ""
        val orderId = inputData.getLong("orderId", 0L)
        val userCode=inputData.getString("userCode") ?: ""
        insertUserLocation(
            InsertUserLocationRequest(
                longitude,
                latitude,
                orderId,
                orderNo,
                userCode
            )
        )
        // Success is reported without regard to what the subscriber later receives.
        return Result.success()
    }

    fun insertUserLocation(insertUserLocationRequest: InsertUserLocationRequest) {
        Biz.insertUserLocation(
            insertUserLocationRequest,
            this,
            object : KhaosResponseSubscriber<String>() {
                // A worker has no activity, so this property always reads null and discards any
                // value written to it.
                override var baseActivity: BaseActivity?
                    get() = null
                    set(value) {}

                override fun onResultData(t: String?) {
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                }

            }
        )
    }

    override fun lifecycle(): Observable<ActivityEvent> = lifecycleSubject.hide()

    override fun <T : Any?> bindUntilEvent(event: ActivityEvent): LifecycleTransformer<T> =
        RxLifecycle.bindUntilEvent(lifecycleSubject, event)

    override fun <T : Any?> bindToLifecycle(): LifecycleTransformer<T> =
        RxLifecycleAndroid.bindActivity(lifecycleSubject)
}
