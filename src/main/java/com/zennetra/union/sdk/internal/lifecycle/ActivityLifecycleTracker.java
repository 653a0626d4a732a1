/*
 * Follows the app's activities to know which one is current and whether the app is in the
 * foreground. It forwards create, resume, pause and stop events to LifecycleManager. startTracking
 * registers the single shared instance with the Application once. A counter rises on each resume
 * and falls on each stop; when it reaches zero the app is marked as backgrounded, and the next
 * resume logs the return to the foreground. The time of each resume is kept so that pause can log
 * how long the activity was visible.
 */
package com.zennetra.union.sdk.internal.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.zennetra.union.sdk.internal.AbstractImplements;
import com.zennetra.union.sdk.internal.common.SystemHelper;
import com.zennetra.union.sdk.internal.common.log.JSdkLogger;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public final class ActivityLifecycleTracker extends AbstractImplements.SampleActivityLifecycleCallbacks {
    final static private ActivityLifecycleTracker TRACKER = new ActivityLifecycleTracker();
    public static ActivityLifecycleTracker get() {
        return TRACKER;
    }

    /**
     * Set on create, start and resume, and never reset to null in this class. It therefore keeps
     * the last such activity even after that activity is destroyed.
     */
    private Activity mCurrentActivity;

    /** 是否已经开启 **/
    private final AtomicBoolean mTracking = new AtomicBoolean(false);

    private Application mApplication;

    private final AtomicInteger mForegroundActivityCount = new AtomicInteger(0);
    /** 是否进入后台 **/
    private boolean inBackground = false;

    /**当前界面出现的时间（毫秒）**/
    private long mCurrentActivityAppearTime = 0L;

    /**
     * Listen the life circle of activities
     */
    public void startTracking(Application application) {
        // The Application is stored before the once-only check. A later call therefore replaces
        // the Application used for log names, while the callbacks stay registered on the first
        // one.
        this.mApplication = application;

        // 必须是没有attach的
        if (!mTracking.compareAndSet(false, true)) {
            return;
        }

        JSdkLogger.info("start tracking activity");

        mApplication.registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        super.onActivityCreated(activity, savedInstanceState);
        JSdkLogger.info("%s is created", SystemHelper.getActivityName(activity));


        // This uses the tracker's own monitor, which the create, resume and pause notifications
        // share. onActivityStarted and onActivityStopped do not take it.
        synchronized (this) {
            this.mCurrentActivity = activity;

            // do Listener Callback
            LifecycleManager.get().notifyActivityLifecycleEvent(
                    activity, LifecycleEvent.ON_CREATE);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        super.onActivityStarted(activity);
        this.mCurrentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        super.onActivityResumed(activity);

        // When the app switches from A to B, B is resumed (count 2) before A is stopped (count 1).
        // The count therefore never reaches zero during an in-app switch.
        mForegroundActivityCount.incrementAndGet();
        mCurrentActivityAppearTime = System.currentTimeMillis();     // 记录当前时间

        if (mForegroundActivityCount.get() > 0) {  // 前台
            // inBackground only becomes true after a stop has dropped the count to zero. The very
            // first resume of the app is therefore not logged as a return to the foreground.
            if (inBackground) {
                inBackground = false;
                toFront();
            }
        }

        synchronized (this) {
            this.mCurrentActivity = activity;

            // do Listener Callback
            LifecycleManager.get().notifyActivityLifecycleEvent(
                    activity, LifecycleEvent.ON_RESUME);
        }
    }



    @Override
    public void onActivityPaused(Activity activity) {
        super.onActivityPaused(activity);

        long currentTime = System.currentTimeMillis();
        long duration = 0;
        // The value stays zero until the first resume. For example, a resume at 10000 ms and a
        // pause at 12500 ms log 2 seconds, because the division truncates.
        if (mCurrentActivityAppearTime > 0) {
            duration = (currentTime - mCurrentActivityAppearTime) / 1000L;
        }

        // 记录在前台的时长（秒）
        JSdkLogger.info("Activity [%s] was paused for %d seconds", SystemHelper.getActivityName(activity),
                duration);

        synchronized (this) {
            // do Listener Callback
            LifecycleManager.get().notifyActivityLifecycleEvent(
                    activity, LifecycleEvent.ON_PAUSE);
        }
    }


    @Override
    public void onActivityStopped(Activity activity) {
        super.onActivityStopped(activity);

        // 前台Activity数量归零时，视为进入后台
        int activityCount = mForegroundActivityCount.decrementAndGet();
        // More stops than resumes, for example when tracking starts while an activity is already
        // resumed, would give -1. The count is reset to 0, which still triggers the background
        // step below.
        if (activityCount < 0) mForegroundActivityCount.set(0);

        if (mForegroundActivityCount.get() == 0) {
            inBackground = true;
            toBackground();
        }

        // This is sent outside the lock. LifecycleManager has no ON_STOP case, so no channel
        // method is called for it.
        LifecycleManager.get().notifyActivityLifecycleEvent(
                activity, LifecycleEvent.ON_STOP);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        super.onActivityDestroyed(activity);
    }

    /** 是否开启监听 **/
    public boolean getTracking() {
        return mTracking.get();
    }

    /** 获取顶层Activity **/
    public Activity getTopActivity() {
        return mCurrentActivity;
    }

    /** 获取当前的Activity **/
    public Activity getCurrentActivity() {
        return getTopActivity();
    }

    /** 当应用退出到后台时，会被执行 **/
    private void toBackground() {
        JSdkLogger.info("Application [%s] was switched to the background", SystemHelper.appName(mApplication));
    }


    /** 当应用回到前台时才执行 **/
    private void toFront() {
        JSdkLogger.info("Application [%s] was switched to the foreground", SystemHelper.appName(mApplication));

    }
}
