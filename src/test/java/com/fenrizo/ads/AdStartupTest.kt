package com.fenrizo.ads

import com.fenrizo.ads.gromore.GroMoreSdk
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class AdStartupTest : AdTestBase() {

    @Test
    fun placeholderIdsStartNothingAndGoOn() {
        startAds()
        // The app's own config (YOUR_ ids) is refused at initialize; start answers, nothing throws.
        assertEquals("failure -1 GroMore SDK is not initialized.", placeholderStart)
        assertFalse(placeholderInitialized)
    }

    @Test
    fun configuredIdsSyncTheSwitchThenStart() {
        assertEquals("success", startAds())
        assertTrue(GroMoreSdk.isInitialized())
        assertEquals("success", firstStart)
        assertTrue(switchReadBeforeFirstStart)
        assertTrue(GroMoreSdk.isAdsEnabled())
    }
}
