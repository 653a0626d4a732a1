/*
 * Turns activity lifecycle callbacks into auto-tracked analytics events. An app start is raised
 * when an activity starts while no activity is listed as resumed and not yet stopped, and it is
 * preceded by a one-time install event. Each resume raises a screen view and each pause a
 * to-background event with the seconds since the last resume. Start and screen events go through
 * EventTracker.addAutoTrackEvent, while the pause event goes straight to
 * EventTracker.autoTrackEvent.
 */
package com.eg.sdk.analytics.autotrack

import android.app.Activity
import android.os.Bundle
import com.eg.core.internal.InternalInheritActivityLifecycleCallbacks
import com.eg.core.log.EGLogger
import com.eg.sdk.analytics.EGAnalytics
import com.eg.sdk.analytics.events.AutoTrackEventCode
import com.eg.sdk.analytics.events.EGEvent
import com.eg.sdk.analytics.events.EventTracker
import java.lang.ref.WeakReference

/**
 * 用于检测页面可见性
 *
 */
internal object EGActivityLifecycleListener : InternalInheritActivityLifecycleCallbacks() {
    /**
     * Guards startedActivityList; inside onActivityResumed it also covers the appear time.
     */
    private val activityLifecycleCallbacksLock = Any()
    /**
     * Goes up on every start and down on every stop, configuration changes included; 0 means no
     * activity is started.
     */
    private var activityReferences: Int = 0

    /**
     * Weak references, so a listed activity can still be collected; collected entries are purged
     * at each stop.
     */
    private val startedActivityList: MutableList<WeakReference<Activity>> = mutableListOf()
    /**
     * Milliseconds of the last resume; while it is still 0, onActivityPaused reports 0 seconds.
     */
    private var currentActivityAppearTime = 0L
    /**
     * Set on create and start but never cleared, so it points at the last such activity until that
     * is collected.
     */
    private var currentActivity: WeakReference<Activity>? = null

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        currentActivity = WeakReference(activity)
    }

    override fun onActivityStarted(activity: Activity) {
        currentActivity = WeakReference(activity)
        activityReferences++
        synchronized(activityLifecycleCallbacksLock) {
            // The list holds the activities resumed and not yet stopped, so trackAppStart runs at
            // the first start and at each return from background.
            if (startedActivityList.isEmpty()) {
                trackAppStart(activity)
            }
        }
    }

    override fun onActivityResumed(activity: Activity) {
        synchronized(activityLifecycleCallbacksLock) {
            currentActivityAppearTime = System.currentTimeMillis()
            trackScreen(activity)
            // Added after trackScreen; a second resume without a stop adds a duplicate, and the
            // removeAll at stop drops every entry for the activity.
            startedActivityList.add(WeakReference(activity))
        }
    }

    override fun onActivityPaused(activity: Activity) {
        val time = System.currentTimeMillis()
        val appear = currentActivityAppearTime
        // Integer division truncates: resumed at 10000 ms and paused at 12500 ms gives 2 seconds.
        // This fires on every pause, including moves between the app's own activities.
        trackToBackground((if (appear > 0) ((time - appear) / 1000) else 0))
    }

    override fun onActivityStopped(activity: Activity) {
        // Decremented before the configuration-change return, so starts and stops stay balanced.
        activityReferences--
        // An activity stopped for a configuration change stays, so its new instance is no app start.
        if (activity.isChangingConfigurations) return
        synchronized(activityLifecycleCallbacksLock) {
            // Once this empties the list, the next start counts as an app start.
            startedActivityList.removeAll { it.get() == null || it.get() === activity }
        }
    }

    fun currentActivity(): Activity? {
        return currentActivity?.get()
    }

    @JvmStatic
    fun isInBackground(): Boolean {
        return activityReferences == 0
    }

    private fun trackAppStart(activity: Activity) {
        EGLogger.d("EGActivityLifecycleListener:trackAppStart:%s:activity:%s", "trackAppStart", activity.javaClass.simpleName)
        trackInstall()
        trackStart()
    }

    private fun trackInstall() {
        EGLogger.d("EGActivityLifecycleListener:trackInstall")
        // The flag is written right after the event is queued, so later starts skip it whether or
        // not the event was sent.
        val install = EGAnalytics.preferences.readBoolean("com.eg.sdk.analytics.track.app_install", false)
        if (!install) {
            addAutoTrackEvent(AutoTrackEventCode.APP_INSTALL, "app install")
            EGAnalytics.preferences.write("com.eg.sdk.analytics.track.app_install", true)
        }
    }

    private fun trackStart() {
        EGLogger.d("EGActivityLifecycleListener:trackStart:%s", "trackStart")
        addAutoTrackEvent(AutoTrackEventCode.APP_START, "app start")
    }

    private fun trackScreen(activity: Activity) {
        EGLogger.d("EGActivityLifecycleListener:trackScreen:%s", "trackScreen")
        // The map becomes a JSONObject stored under extraJson; screen_name is the fully qualified
        // class name.
        addAutoTrackEvent(
            EGEvent.create(AutoTrackEventCode.APP_VIEW_SCREEN)
                .withReason("app view screen")
                .addApiParameters(mapOf("screen_name" to activity.javaClass.name))
        )
    }

    private fun trackToBackground(timeSpent: Long) {
        EGLogger.d("EGActivityLifecycleListener:trackToBackground:%s", "trackToBackground")
        val event: EGEvent = EGEvent.create(AutoTrackEventCode.APP_TO_BACKGROUND)
            .withReason("app to background")
            .addApiParameters(mapOf("time_spent_on_activity_in_seconds" to timeSpent))
        // This bypasses the pending queue, so it is sent only if its code is already in
        // autoTrackEvents and is dropped otherwise.
        EventTracker.autoTrackEvent(event)
    }


    /**
     * Only install and start events get eventTime; screen and background events do not.
     */
    private fun addAutoTrackEvent(eventCode: Int, description: String) {
        addAutoTrackEvent(
            EGEvent
                .create(eventCode)
                .withReason(description)
                .addParameter("eventTime", System.currentTimeMillis()))
    }


    private fun addAutoTrackEvent(event: EGEvent) {
        EventTracker.addAutoTrackEvent(event)
    }

    override fun onActivityDestroyed(activity: Activity) {}
}
