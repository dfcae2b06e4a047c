/*
 * Runs a foreground service that loops a silent audio resource, logs a tick counter every ten
 * minutes, and repeatedly sends cached shipping-note locations through LocationOpenApi. onCreate
 * prepares the player and fires the first send, and onStartCommand posts the notification and
 * starts playback and the counter. Each send reschedules itself on locationTimer and posts back
 * through handler, using the interval from the last successful result. onDestroy releases the
 * player, cancels both timers and drops pending posts; any later rescheduling attempt is caught
 * and logged.
 */
package com.evvofen.driver.moduleOrder;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.blankj.utilcode.util.LogUtils;
import com.evvofen.driver.R;
import com.evvofen.driver.cache.CacheKt;
import com.hdgq.locationlib.LocationOpenApi;
import com.hdgq.locationlib.entity.ShippingNoteInfo;
import com.hdgq.locationlib.listener.OnSendResultListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MusicService extends Service {

    private static final String TAG = MusicService.class.getSimpleName();
    private MediaPlayer mMediaPlayer;
    /**
     * Tick counters advanced by startRunTimer, each carrying at 60 into the next field.
     */
    private int mTimeSec;
    private int mTimeMin;
    private int mTimeHour;
    private Timer mRunTimer;
    /**
     * Carries every location send. Once it is cancelled in onDestroy, schedule throws
     * IllegalStateException, which the send callbacks catch.
     */
    private Timer locationTimer;
    /**
     * Cached shipping notes; the first entry supplies the vehicle number and driver name for the
     * initial send.
     */
    private List<ShippingNoteInfo> shippingInfos;
    private Context mContext;
    /**
     * Delay in ms between sends, taken from the first note of the latest successful result. It
     * stays 0 until a send succeeds.
     */
    private long interval;
    /**
     * Built when the service is constructed on the main thread, so posted sends run there, and
     * onDestroy can drop those still queued.
     */
    private Handler handler = new Handler();

    @Override
    public IBinder onBind(Intent intent) {
        LogUtils.e(TAG, "onBind");
        // Returning null means clients that bind receive no interface.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.e(TAG, "MusicService启动服务");
        mMediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.silent);
        // Looping keeps the silent track playing once onStartCommand starts it.
        mMediaPlayer.setLooping(true);

        locationTimer = new Timer();
        shippingInfos = CacheKt.getShippingLigtInfo();
        mContext = CacheKt.getMainContext();
        // Sending begins only when the cache holds a non-null first note; otherwise this service
        // schedules no send at all.
        if (shippingInfos != null && !shippingInfos.isEmpty() && shippingInfos.get(0) != null) {
            // The list is copied to an array here, so later additions to or removals from the
            // cached list do not reach the first send.
            ShippingNoteInfo[] shippingNoteInfosArr = shippingInfos.toArray(new ShippingNoteInfo[shippingInfos.size()]);
            TimerTask locationTask = new TimerTask() {
                @Override
                public void run() {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            locationSendtoJtb(mContext, shippingInfos.get(0).getVehicleNumber(), shippingInfos.get(0).getDriverName(), shippingNoteInfosArr);
                        }
                    });
                }
            };
            if (locationTimer != null) {
                // A delay of 0 runs the first send at once on the timer thread, which only hands
                // the work to handler.
                locationTimer.schedule(locationTask, 0);
            }
        }
    }

    private void startRunTimer() {
        TimerTask mTask = new TimerTask() {
            @Override
            public void run() {
                // Each tick adds one to mTimeSec. For example, after 60 ticks it returns to 0 and
                // mTimeMin becomes 1, and 60 minute carries raise mTimeHour.
                mTimeSec++;
                if (mTimeSec == 60) {
                    mTimeSec = 0;
                    mTimeMin++;
                }
                if (mTimeMin == 60) {
                    mTimeMin = 0;
                    mTimeHour++;
                }
                String time = "运行时间：" + mTimeHour + " : " + mTimeMin + " : " + mTimeSec;
                Log.e(TAG, time);
            }
        };
        // Cancelling any earlier timer keeps repeated start commands from running several counters
        // at once.
        if (mRunTimer != null) mRunTimer.cancel();
        mRunTimer = new Timer();
        // The period is 10 * 1000 * 60 = 600000 ms.
        mRunTimer.schedule(mTask, 0, 10 * 1000 * 60);    //定义每10分钟执行一次

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String notificationId = "id";
        String notificationName = "notificationName";
        NotificationManager notificationManager = (NotificationManager) MusicService.this.getSystemService(NOTIFICATION_SERVICE);
        // NotificationChannel exists only from API 26 onward, so this path requires that level.
        NotificationChannel notificationChannel = new NotificationChannel(notificationId, notificationName, NotificationManager.IMPORTANCE_HIGH);

        notificationManager.createNotificationChannel(notificationChannel);
        Notification.Builder builder = new Notification.Builder(MusicService.this)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setWhen(System.currentTimeMillis())
                .setContentTitle("好运鸽")
                .setContentText("正在运行...");
        builder.setChannelId(notificationId);

        Notification notification = builder.build();
        // Id 6666 ties the notification to the service, and each start command posts it again
        // under the same id.
        startForeground(6666, notification);

        // Playback and the counter start on a separate thread, and every start command launches
        // another such thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (mMediaPlayer != null) {
                    Log.e(TAG, "启动播放无声音乐");
                    mMediaPlayer.start();
                    startRunTimer();
                }
            }
        }).start();
        // START_STICKY asks the system to recreate the service after killing it, which calls
        // onStartCommand again.
        return START_STICKY;
    }

    /**
     * Sends one batch and chains the next. On success it resends the returned notes after the
     * returned interval; on failure it resends the same notes after the last known interval.
     * Retries use mContext rather than the context argument.
     */
    public void locationSendtoJtb(final Context context, final String vehicleNumber, final String driverName, final ShippingNoteInfo[] shippingNoteInfos) {

        LogUtils.e(TAG, "locationSend dooooooooooo");
        LocationOpenApi.send(context, vehicleNumber, driverName, "", shippingNoteInfos, new OnSendResultListener() {
            @Override
            public void onFailure(String code, String reason, List<ShippingNoteInfo> shippingNoteInfoList) {
                LogUtils.e(TAG, "部平台", code + "------" + reason + "locationSend发送失败");
                //发送失败重新再发，当有多个运单时，以第一个运单的上报间隔进行定时器时间间隔设置
                TimerTask locationTask = new TimerTask() {
                    @Override
                    public void run() {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                locationSendtoJtb(mContext, vehicleNumber, driverName, shippingNoteInfos);
                            }
                        });
                    }
                };
                try {
                    // While interval is still 0, each failure retries immediately, and this
                    // repeats for as long as sends keep failing.
                    locationTimer.schedule(locationTask, interval);
                } catch (IllegalStateException e) {
                    LogUtils.e(TAG, "locationTimer already cancelled");
                }
            }

            @Override
            public void onSuccess(List<ShippingNoteInfo> shippingNoteInfoList) {
                LogUtils.e(TAG, "部平台", "locationSend发送成功");
                // A null or empty result list ends the chain, because nothing is rescheduled.
                if (shippingNoteInfoList != null && shippingNoteInfoList.size() > 0) {
                    //获取上报间隔
                    ShippingNoteInfo shippingNoteInfoResult = shippingNoteInfoList.get(0);
                    // Only the first note's interval is used, even when several notes come back.
                    interval = shippingNoteInfoResult.getInterval();


                    // The next send uses the notes returned by the platform rather than the ones
                    // just sent.
                    final ShippingNoteInfo[] shippingNoteInfosArr = shippingNoteInfoList.toArray(new ShippingNoteInfo[shippingNoteInfoList.size()]);
                    TimerTask locationTask = new TimerTask() {
                        @Override
                        public void run() {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    locationSendtoJtb(mContext, vehicleNumber, driverName, shippingNoteInfosArr);
                                }
                            });
                        }
                    };
                    if (locationTimer != null) {
                        try {
                            locationTimer.schedule(locationTask, interval);
                        } catch (IllegalStateException e) {
                            LogUtils.e(TAG, "locationTimer already cancelled");
                        }
                    }

                }
            }
        });
    }

    @Override
    public boolean onUnbind(Intent intent) {
        LogUtils.e(TAG, "onUnbind");
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.e(TAG, "onDestroy");
        if (mMediaPlayer != null) {
            LogUtils.e(TAG, "关闭播放无声音乐");
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        // Drops sends already posted but not yet run, so none fire after destruction.
        handler.removeCallbacksAndMessages(null);
        if (mRunTimer != null) mRunTimer.cancel(); //结束定时器
        if (locationTimer != null) {
            // After cancel, pending tasks never run and later schedule calls throw; purge then
            // removes the cancelled tasks from the queue.
            locationTimer.cancel();
            locationTimer.purge();
        }

        LogUtils.e(TAG, "MusicService停止服务");
    }

    public String getNowTime() {
        // A new formatter is built on each call and uses the device's default locale and time
        // zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dateStr = format.format(new Date());
        return dateStr;
    }
}
