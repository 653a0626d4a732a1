package com.eg.core.internal

import android.app.Activity
import android.os.Bundle

import com.eg.core.log.EGLogger

import java.lang.ref.WeakReference

object EGActivityTracker : InternalInheritActivityLifecycleCallbacks() {
    private const val TAG = "EGActivityTracker"


    /**
     * 存储应用启动后所有已启动的活动的列表。
     */
    private val startedActivityList = ArrayList<WeakReference<Activity>>()

    /**
     * 获取栈顶活动
     */
    private var currentActivity: WeakReference<Activity>? = null
    /**
     * This is a strong reference, unlike currentActivity. It keeps the last created, started or
     * resumed activity until that activity is destroyed.
     */
    private var currentResumeActivity: Activity? = null

    /**
     * 活动计数器：
     */
    private var activityReferences = 0

    /**
     * 当前活动显示的时间
     */
    private var currentActivityAppearTime: Long = 0


    /**
     * Guards startedActivityList and currentActivityAppearTime. currentActivity and
     * activityReferences are written outside this lock.
     */
    private val activityLifecycleCallbacksLock = Object()



    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        currentActivity = WeakReference(activity)
        currentResumeActivity = activity
    }

    /**
     * A destroyed activity is forgotten, so it is no longer returned as the top activity.
     */
    override fun onActivityDestroyed(activity: Activity) {
        if (currentActivity?.get() === activity) currentActivity = null
        if (currentResumeActivity === activity) currentResumeActivity = null
    }

    override fun onActivityStarted(activity: Activity) {
        currentActivity = WeakReference(activity)
        currentResumeActivity = activity
        // 用于检测应用是否在前台运行
        activityReferences++
        synchronized(activityLifecycleCallbacksLock) {
            // startedActivityList holds the activities resumed and not yet stopped, so trackAppStart
            // runs for the first start of the process and for each return from background.
            if (startedActivityList.isEmpty()) {
                //首个活动启动时
                trackAppStart(activity)
            }
        }
    }

    override fun onActivityResumed(activity: Activity) {
        currentActivity = WeakReference(activity)
        currentResumeActivity = activity
        // Every resume appends an entry, including repeated resumes of the same activity. Entries
        // are removed when their activity stops.
        synchronized(activityLifecycleCallbacksLock) {
            //跟踪每个活动的滞留时间
            currentActivityAppearTime = System.currentTimeMillis()
            // 每个活动显示的会话跟踪
            trackScreen(activity)
            //记录已显示的活动
            startedActivityList.add(WeakReference(activity))
        }
    }

    override fun onActivityPaused(activity: Activity) {
        // Resumed at 10 000 ms and paused at 13 500 ms gives 3 (integer division truncates). If no
        // resume has happened yet, the appear time is 0 and 0 is reported.
        val timeSpentOnActivityMillis: Long = System.currentTimeMillis() - currentActivityAppearTime
        trackToBackground(
            if (currentActivityAppearTime > 0) timeSpentOnActivityMillis / 1000 else 0,
            activity
        )
    }


    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

    }

    /**
     * Started minus stopped. A value above zero means some activity is visible.
     */
    override fun onActivityStopped(activity: Activity) {
        // 用于检测应用是否在前台运行
        activityReferences--
        // An activity stopped for a configuration change stays, so its new instance is no app start.
        if (activity.isChangingConfigurations) return
        synchronized(activityLifecycleCallbacksLock) {
            startedActivityList.removeAll { it.get() == null || it.get() === activity }
        }
    }

    @JvmStatic
    fun topActivity(): Activity? {
        return currentActivity?.get()
    }


    @JvmStatic
    fun topResumeActivity(): Activity? {
        // Falls back to currentResumeActivity only when the weak reference was never set or has
        // been cleared. Both are assigned in the same callbacks.
        return currentActivity?.let { it.get() } ?: run {
            return currentResumeActivity
        }

    }

    /**
     * Called when the first activity is started
     *
     * @param activity Activity that was started
     */
    private fun trackAppStart(activity: Activity) {
        logLifecycle("trackAppStart", activity)
    }

    /**
     * Called to track an opened screen view event for every activity
     *
     * @param activity Activity is opened
     */
    private fun trackScreen(activity: Activity) {
        logLifecycle("trackScreen", activity)
    }

    /**
     * Called when an activity is paused
     *
     * @param timeSpentOnActivityInSeconds Session time of screen activity until it was paused.
     * @param activity                     Paused Activity
     */
    private fun trackToBackground(timeSpentOnActivityInSeconds: Long, activity: Activity) {
        logLifecycle("trackToBackground:spent milliseconds= $timeSpentOnActivityInSeconds", activity)
    }

    /**
     * Produces lines like "[trackScreen]:[MainActivity]".
     */
    private fun logLifecycle(log: String, activity: Activity) {
        EGLogger.d("[$log]:[${activity.javaClass.simpleName}]")
    }


}
