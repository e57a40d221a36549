/*
 * Exercises AdShortcutCoordinator, which publishes dynamic launcher shortcuts through the platform
 * ShortcutManager and ties them to the ad switch. Ids without the xkw_ads_ prefix get it. Each
 * published intent becomes ACTION_VIEW carrying the caller's id and the system id as extras.
 * Turning ads off removes the shortcuts and turning them on restores them, while refresh reports
 * the state. A list that is rejected leaves what was already published in place. Each result is
 * compared as success flag, code, count and system ids.
 */
package com.fenrizo.ads

import android.content.Intent
import android.content.pm.ShortcutManager
import com.fenrizo.ads.gromore.GroMoreSdk
import com.fenrizo.ads.internal.shortcut.AdShortcutCoordinator
import com.fenrizo.gaoqing.ui.main.activity.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class ShortcutTest : AdTestBase() {

    private val coordinator = AdShortcutCoordinator.getInstance()
    private val manager get() = app.getSystemService(ShortcutManager::class.java)
    /**
     * The coordinator asks this reader at each call, so it always sees GroMoreSdk's current
     * switch.
     */
    private val adSwitch = AdShortcutCoordinator.AdsEnabledReader { GroMoreSdk.isAdsEnabled() }

    private fun shortcut(id: String) = AdShortcut.Builder(id).setShortLabel("导航").setDisabledMessage("暂不可用")
        .setIntent(Intent(app, MainActivity::class.java)).build()

    /**
     * Sorted so that comparisons do not depend on the order ShortcutManager returns.
     */
    private fun published() = manager.dynamicShortcuts.map { it.id }.sorted()

    private fun outcome(result: AdShortcutResult) = listOf(result.isSuccess, result.code, result.count, result.systemIds.sorted())

    @Test
    fun shortcutsArePublishedRemovedWithTheAdSwitchAndCleared() {
        startAds()
        try {
            val ids = listOf("xkw_ads_nav", "xkw_ads_weather")
            // "nav" is published as xkw_ads_nav, while "xkw_ads_weather" already carries the
            // prefix and is kept as given, giving two distinct system ids.
            assertEquals(listOf(true, 0, 2, ids),
                outcome(coordinator.setShortcuts(app, listOf(shortcut("nav"), shortcut("xkw_ads_weather")), adSwitch)))
            assertEquals(ids, published())
            val intent = manager.dynamicShortcuts.single { it.id == "xkw_ads_nav" }.intent!!
            assertEquals(listOf(Intent.ACTION_VIEW, "nav", "xkw_ads_nav"), listOf(intent.action,
                intent.getStringExtra("com.fenrizo.ads.extra.SHORTCUT_ID"),
                intent.getStringExtra("com.fenrizo.ads.extra.SHORTCUT_SYSTEM_ID")))

            GroMoreSdk.setAdsEnabled(false)
            try {
                // The switch alone removes the shortcuts; no coordinator call is made first.
                assertEquals(emptyList<String>(), published())
                // With ads off, refresh fails with code 2 and a count of 0, yet still lists the
                // system ids it holds.
                assertEquals(listOf(false, 2, 0, ids), outcome(coordinator.refresh(app, adSwitch)))
            } finally {
                GroMoreSdk.setAdsEnabled(true)
            }
            // Turning the switch back on republishes the stored list without any call.
            assertEquals(ids, published())
            assertEquals(listOf(true, 0, 2, ids), outcome(coordinator.refresh(app, adSwitch)))
        } finally {
            // Clearing runs in finally so the shortcuts never leak into later tests in the same
            // process.
            assertEquals(true, coordinator.clearShortcuts(app).isSuccess)
        }
        assertEquals(emptyList<String>(), published())
    }

    @Test
    fun rejectedListsLeaveThePublishedShortcuts() {
        startAds()
        try {
            coordinator.setShortcuts(app, listOf(shortcut("nav")), adSwitch)
            // "a" and "xkw_ads_a" map to the same system id, so the whole list is rejected with
            // code 3 and the clashing id is reported.
            assertEquals(listOf(false, 3, 0, listOf("xkw_ads_a")),
                outcome(coordinator.setShortcuts(app, listOf(shortcut("a"), shortcut("xkw_ads_a")), adSwitch)))
            // With one shortcut allowed per activity, a two-item list exceeds the limit and is
            // rejected with code 4.
            shadowOf(manager).setMaxShortcutCountPerActivity(1)
            assertEquals(listOf(false, 4, 0, listOf("xkw_ads_a", "xkw_ads_b")),
                outcome(coordinator.setShortcuts(app, listOf(shortcut("a"), shortcut("b")), adSwitch)))
            // Neither rejected list replaced the shortcut published first.
            assertEquals(listOf("xkw_ads_nav"), published())
        } finally {
            coordinator.clearShortcuts(app)
        }
    }
}
