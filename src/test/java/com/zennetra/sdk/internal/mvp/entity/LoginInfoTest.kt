/*
 * Builds LoginInfo from server login JSON and checks three things: when a login counts as
 * real-name authenticated, which fields survive a Parcel round trip, and where the success JSON
 * takes its session code. Robolectric's Parcel and application context back the parcel and
 * stored-session cases.
 */
package com.zennetra.sdk.internal.mvp.entity

import android.os.Parcel
import org.robolectric.RuntimeEnvironment
import com.zennetra.sdk.internal.mvp.model.SdkModel
import host.AppRunner
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AppRunner::class)
class LoginInfoTest {
    private fun login(json: String) = LoginInfo(JSONObject(json))

    @Test
    fun realNameNeedsNoRealCodeAndTheServersCheck() {
        assertTrue(login("""{"loginCode":"l","antiAddictionInfo":{"realAuthed":true}}""").isRealAuthed)
        // A realCode in the answer makes the login unauthenticated even when antiAddictionInfo
        // says realAuthed. A login without antiAddictionInfo also fails.
        assertFalse(login("""{"realCode":"r","antiAddictionInfo":{"realAuthed":true}}""").isRealAuthed)
        assertFalse(login("""{"antiAddictionInfo":{"realAuthed":false}}""").isRealAuthed)
        assertFalse(login("""{"loginCode":"l"}""").isRealAuthed)
    }

    @Test
    fun antiAddictionSurvivesTheParcelThatCarriesALoginToTheRealNameScreen() {
        val info = login("""{"realCode":"r","sessionExp":7,"antiAddictionInfo":{"realAuthed":true,"minor":true,"playable":false}}""")
        val parcel = Parcel.obtain()
        parcel.writeParcelable(info, 0)
        // Reading must start again from position zero, because writing leaves the position at the
        // end of the data.
        parcel.setDataPosition(0)
        val copy = parcel.readParcelable<LoginInfo>(LoginInfo::class.java.classLoader)!!

        assertEquals("r", copy.mRealCode)
        assertEquals(7L, copy.mSessionExp)
        assertTrue(copy.mAntiAddictionInfo.isMinor)
        assertFalse(copy.mAntiAddictionInfo.isPlayable)
    }

    @Test
    fun loginResultFallsBackToTheStoredSession() {
        // Long.MAX_VALUE as the expiry keeps the stored session valid. An answer without its own
        // sessionCode then reports the stored one.
        SdkModel.saveLoginStatus(RuntimeEnvironment.getApplication(), "stored", Long.MAX_VALUE)
        assertEquals("stored", JSONObject(login("""{"loginCode":"l"}""").toLoginSuccessJsonString()).getString("sessionCode"))
        assertEquals("own", JSONObject(login("""{"loginCode":"l","sessionCode":"own"}""").toLoginSuccessJsonString()).getString("sessionCode"))
    }
}
