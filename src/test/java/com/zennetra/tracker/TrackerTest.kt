/*
 * Checks that Tracker and ByteDanceTrack pass init settings and purchase events on to AppLog,
 * whose recorded calls the test reads back, and that Util.fenToYuan converts amounts. Init starts
 * nothing unless both app id and channel are given and non-empty. Debug logging depends on the
 * environment mode passed to debug.
 */
package com.zennetra.tracker

import com.bytedance.applog.AppLog
import host.AppRunner
import java.math.BigDecimal
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment

@RunWith(AppRunner::class)
class TrackerTest {
    /**
     * AppLog's record is shared across tests, so only the entries after this count belong to this
     * test.
     */
    private val before = AppLog.recorded().size

    /** What the AppLog stand-ins were given during this test. */
    private fun calls() = AppLog.recorded().drop(before).filter { !it.startsWith("encrypt") }

    @Test
    fun initAndEventsReachAppLogWithTheValuesGiven() {
        val tracker = Tracker.get()
        tracker.init(RuntimeEnvironment.getApplication(),
            mapOf(TrackParameter.TRACK_APP_ID to "bd-1", TrackParameter.TRACK_APP_CHANNEL to "huawei"))
        tracker.trackEvent(TrackParameter.EVENT_REGISTER, mapOf())
        tracker.trackEvent(TrackParameter.EVENT_PURCHASE, mapOf(TrackParameter.TRANSACTION_ID to "T1",
            TrackParameter.PAYMENT_TYPE to "alipay", TrackParameter.CURRENCY_TYPE to "CNY", TrackParameter.CURRENCY_AMOUNT to "6"))
        tracker.trackPurchase(mapOf(TrackParameter.TRANSACTION_ID to "T2",
            TrackParameter.PAYMENT_TYPE to "wechat", TrackParameter.CURRENCY_TYPE to "CNY", TrackParameter.CURRENCY_AMOUNT to "30"))
        // trackOrder takes an amount in fen: 64800 becomes 648 in the purchase line, and the
        // payment type stays null.
        tracker.trackOrder("T3", "64800")

        // EVENT_REGISTER leaves no entry here. EVENT_PURCHASE and trackPurchase turn the same
        // parameters into the same purchase line.
        assertEquals(listOf(
            "init appId=bd-1 channel=huawei uriConfig=0 imei=false autoTrack=false log=false play=true",
            "convert init com.braretec.sheepmatch with an AppLog instance",
            "purchase gift,flower,T1,1,alipay,CNY,true,6",
            "purchase gift,flower,T2,1,wechat,CNY,true,30",
            "purchase gift,flower,T3,1,null,CNY,true,648"), calls())
    }

    @Test
    fun initWithoutAppIdOrChannelStartsNothing() {
        val track = ByteDanceTrack()
        val app = RuntimeEnvironment.getApplication()
        // A missing channel, an empty app id and null parameters all return before AppLog is
        // called.
        track.init(app, mapOf(TrackParameter.TRACK_APP_ID to "bd-1"))
        track.init(app, mapOf(TrackParameter.TRACK_APP_CHANNEL to "huawei", TrackParameter.TRACK_APP_ID to ""))
        track.init(app, null)
        assertEquals(listOf<String>(), calls())
    }

    @Test
    fun debugLogsOnlyInDevAndTest() {
        val app = RuntimeEnvironment.getApplication()
        val params = mapOf(TrackParameter.TRACK_APP_ID to "bd-1", TrackParameter.TRACK_APP_CHANNEL to "c")
        // Each EnvMode's ordinal is passed to debug in declaration order, and only the first two
        // modes turn logging on.
        for (mode in TrackParameter.EnvMode.values()) ByteDanceTrack().apply { debug(mode.ordinal) }.init(app, params)
        assertEquals(listOf(true, true, false), calls().filter { it.startsWith("init") }.map { it.contains("log=true") })
    }

    @Test
    fun fenToYuanKeepsTwoPlacesRoundingHalfUp() {
        assertEquals(BigDecimal("123.45"), Util.fenToYuan("12345"))
        assertEquals(BigDecimal("0.01"), Util.fenToYuan("0.5"))
        assertEquals(BigDecimal("0.00"), Util.fenToYuan("0.49"))
        // Input that is not a number throws NumberFormatException instead of giving zero.
        assertThrows(NumberFormatException::class.java) { Util.fenToYuan("12元") }
    }
}
