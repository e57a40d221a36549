/*
 * Hosts full-screen transition ads for every screen that extends it, and also makes the window
 * draw edge to edge with light system bars and the secure flag set. An entry ad is posted after
 * onPostCreate. A return ad is queued in onRestart only when this activity itself launched another
 * one through its startActivity overrides, and it is posted from onResume. A static flag guarded
 * by a lock acts as one slot shared by all instances, so at most one transition ad runs at a time.
 * Per-instance fields record whether this instance holds the slot, which request is active and
 * whether that request has finished.
 */
package com.fenrizo.gaoqing.ui.main.base;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.fenrizo.ads.AdCallback;
import com.fenrizo.ads.AdError;
import com.fenrizo.ads.AdHandle;
import com.fenrizo.ads.AdScene;
import com.fenrizo.ads.AdSdk;
import com.fenrizo.ads.security.SecureBaseActivity;

/**
 * Application-level Activity base class.
 *
 * <p>Only entry ad and return ad are activity-level ads.</p>
 */
public abstract class BaseActivity extends SecureBaseActivity {

    private static final String TAG = "BaseActivity";
    /**
     * Guards every read and write of sTransitionAdShowing, which any instance can touch.
     */
    private static final Object TRANSITION_AD_LOCK = new Object();

    /**
     * True while some instance holds the shared slot; it is only changed inside
     * tryAcquireTransitionAdSlot and releaseTransitionAdSlot.
     */
    private static boolean sTransitionAdShowing;

    /**
     * Handle returned by the ad manager; it is destroyed and cleared whenever a request finishes
     * or the activity is destroyed.
     */
    private AdHandle fullScreenAdHandle;
    /**
     * The request whose callbacks are still honoured; callbacks from any other request are ignored
     * by identity comparison.
     */
    private TransitionAdRequest activeTransitionAdRequest;
    /**
     * Kept per instance and set only when an entry ad request is accepted.
     */
    private boolean hasShownEntryAd = false;
    private boolean pendingReturnAd = false;
    private boolean startedBusinessActivityForReturnAd = false;
    /**
     * Lets releaseTransitionAdSlot clear the static flag only from the instance that actually set
     * it.
     */
    private boolean transitionAdSlotOwned = false;
    /**
     * Set once a request has completed, so a second callback such as onSkipped followed by
     * onClosed does nothing.
     */
    private boolean transitionAdFinalized = false;

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Content now lays out under the system bars, so views that must clear the status bar need
        // applyStatusBarInsets.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        setSystemBarLightMode(true);
        // Applied again in onResume, so the flag is in place each time the screen comes back to
        // the front.
        syncWindowLockFlag();
    }

    @Override
    protected void onPostCreate(android.os.Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after onCreate and onStart, so subclasses have already set their content before the
        // entry ad is scheduled.
        scheduleEntryTransitionAdIfNeeded();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Only returning from an activity this instance launched queues a return ad; coming back
        // from the home screen leaves the marker false. Clearing the marker means each launch
        // gives at most one return ad.
        pendingReturnAd = shouldShowReturnAd() && startedBusinessActivityForReturnAd;
        startedBusinessActivityForReturnAd = false;
    }

    protected void syncWindowLockFlag() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        syncWindowLockFlag();
        scheduleReturnTransitionAdIfNeeded();
    }

    protected void applyStatusBarInsets(View view) {
        if (view == null) {
            return;
        }
        ViewCompat.setOnApplyWindowInsetsListener(view, (v, insetsCompat) -> {
            Insets insets = insetsCompat.getInsets(WindowInsetsCompat.Type.systemBars());
            // Requires the view's layout params to be MarginLayoutParams, otherwise the cast
            // throws; any existing top margin is replaced by the system bar top inset.
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            layoutParams.topMargin = insets.top;
            v.setLayoutParams(layoutParams);
            // The insets are returned unconsumed, so child views still receive them.
            return insetsCompat;
        });
    }

    protected void startActivity(Class<?> activityClass) {
        // Goes through the overridden startActivity(Intent), so the launch counts toward the
        // return ad.
        startActivity(new Intent(this, activityClass));
    }

    protected void startActivity(Class<?> activityClass, android.os.Bundle bundle) {
        Intent intent = new Intent(this, activityClass);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    @Override
    public void startActivity(Intent intent) {
        // Marks before launching; the mark is skipped while a transition ad is active, so such
        // launches never queue a return ad.
        markBusinessActivityStartedForReturnAd();
        super.startActivity(intent);
    }

    @Override
    public void startActivity(Intent intent, @Nullable android.os.Bundle options) {
        markBusinessActivityStartedForReturnAd();
        super.startActivity(intent, options);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        markBusinessActivityStartedForReturnAd();
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, @Nullable android.os.Bundle options) {
        markBusinessActivityStartedForReturnAd();
        super.startActivityForResult(intent, requestCode, options);
    }

    protected void setSystemBarLightMode(boolean lightMode) {
        WindowInsetsControllerCompat insetsController = WindowCompat.getInsetsController(
                getWindow(), getWindow().getDecorView());
        // The controller may be null, in which case the bar appearance is left unchanged.
        if (insetsController != null) {
            insetsController.setAppearanceLightStatusBars(lightMode);
            insetsController.setAppearanceLightNavigationBars(lightMode);
        }
    }

    protected final boolean showTransitionAd(String scene) {
        return showTransitionAd(scene, null);
    }

    /**
     * Show one transition ad for a page lifecycle point.
     *
     * <p>Return true means the ad request was accepted. No ad is started when another
     * transition ad is already showing or the activity can no longer host an ad.</p>
     */
    protected final boolean showTransitionAd(String scene, @Nullable Runnable onComplete) {
        // The activity check comes first, so a finishing or destroyed activity never takes the
        // shared slot; if the slot is busy the request is dropped, not queued.
        if (!canShowTransitionAd() || !tryAcquireTransitionAdSlot()) {
            return false;
        }
        startTransitionAd(new TransitionAdRequest(scene, onComplete));
        return true;
    }

    private void startTransitionAd(TransitionAdRequest request) {
        // Ownership is recorded before show() so that a callback fired during show() can still
        // release the slot.
        transitionAdSlotOwned = true;
        transitionAdFinalized = false;
        activeTransitionAdRequest = request;
        // The code id may be null when the SDK configuration is missing; the handle is stored only
        // after show() returns.
        fullScreenAdHandle = AdSdk.manager().show(this, AdScene.fullScreen(getFullScreenCodeId()),
                new AdCallback() {
                    @Override
                    public void onShown() {
                        Log.d(TAG, "Transition ad shown: " + request.scene);
                    }

                    @Override
                    public void onClosed() {
                        completeTransitionAd(request);
                    }

                    @Override
                    public void onSkipped() {
                        completeTransitionAd(request);
                    }

                    @Override
                    public void onError(AdError error) {
                        // A null error is logged as code -1 with a null message.
                        int code = error != null ? error.getCode() : -1;
                        String message = error != null ? error.getMessage() : null;
                        Log.d(TAG, "Transition ad error: scene=" + request.scene
                                + ", code=" + code + ", message=" + message);
                        completeTransitionAd(request);
                    }
                });
        // A close or error reported inside show() finished the request before its handle was kept.
        if (transitionAdFinalized) {
            // The earlier completion already cleared the request and released the slot, so this
            // only destroys the handle that was just assigned.
            destroyFullScreenAdOnly();
        }
    }

    @Nullable
    private String getFullScreenCodeId() {
        // Returns null if either the SDK config or its slot config is absent.
        return AdSdk.getConfig() != null && AdSdk.getConfig().getSlotConfig() != null
                ? AdSdk.getConfig().getSlotConfig().getFullScreenCodeId()
                : null;
    }

    @Override
    protected void onDestroy() {
        // Releases the slot even while an ad is still on screen, so other activities are not
        // blocked. Later callbacks then find no active request and onComplete is not run.
        destroyFullScreenAdOnly();
        super.onDestroy();
    }

    private void scheduleEntryTransitionAdIfNeeded() {
        if (hasShownEntryAd || !shouldShowAd()) {
            return;
        }
        View decorView = getWindow() != null ? getWindow().getDecorView() : null;
        if (decorView == null) {
            return;
        }
        // Posting defers the ad until queued UI work has run; every condition is checked again
        // inside because state can change before the runnable executes.
        decorView.post(() -> {
            if (!hasShownEntryAd && shouldShowAd() && canShowTransitionAd()
                    && showTransitionAd(buildEntryAdScene())) {
                // Set only when the request is accepted, but nothing reschedules, so an entry ad
                // rejected because the slot is busy is simply dropped.
                hasShownEntryAd = true;
            }
        });
    }

    private void scheduleReturnTransitionAdIfNeeded() {
        if (!pendingReturnAd || !shouldShowReturnAd()) {
            return;
        }
        // Cleared before posting, so a return ad that is rejected is not retried on a later
        // resume.
        pendingReturnAd = false;
        View decorView = getWindow() != null ? getWindow().getDecorView() : null;
        if (decorView == null) {
            return;
        }
        decorView.post(() -> {
            if (shouldShowReturnAd() && canShowTransitionAd()) {
                showTransitionAd(buildReturnAdScene());
            }
        });
    }

    private String buildEntryAdScene() {
        // For a subclass named DetailActivity this gives the scene DetailActivity_enter.
        return getClass().getSimpleName() + "_enter";
    }

    private String buildReturnAdScene() {
        return getClass().getSimpleName() + "_return";
    }

    private boolean canShowTransitionAd() {
        // Both checks are needed: a finishing activity is not yet destroyed.
        return !isFinishing() && !isDestroyed();
    }

    private void markBusinessActivityStartedForReturnAd() {
        // The static flag covers ads shown by other instances, and the request field covers this
        // instance's own ad.
        if (sTransitionAdShowing || activeTransitionAdRequest != null) {
            return;
        }
        startedBusinessActivityForReturnAd = true;
    }

    private void completeTransitionAd(TransitionAdRequest request) {
        // Ignores repeated callbacks and callbacks belonging to a request that was already
        // replaced or cleared.
        if (transitionAdFinalized || activeTransitionAdRequest != request) {
            return;
        }
        // Set before cleanup, so a nested callback triggered by destroy() returns at the check
        // above.
        transitionAdFinalized = true;
        Log.d(TAG, "Transition ad complete: " + request.scene);
        destroyFullScreenAdOnly();
        // onComplete is skipped once the activity is destroyed; runOnUiThread runs it immediately
        // when the caller is already on the UI thread.
        if (request.onComplete != null && !isDestroyed()) {
            runOnUiThread(request.onComplete);
        }
    }

    private void destroyFullScreenAdOnly() {
        if (fullScreenAdHandle != null) {
            fullScreenAdHandle.destroy();
            fullScreenAdHandle = null;
        }
        // The request and the slot are cleared even when there is no handle, for example when
        // show() has not yet returned.
        activeTransitionAdRequest = null;
        releaseTransitionAdSlot();
    }

    private boolean tryAcquireTransitionAdSlot() {
        synchronized (TRANSITION_AD_LOCK) {
            // A second caller is refused while the flag is set, whichever instance set it.
            if (sTransitionAdShowing) {
                return false;
            }
            sTransitionAdShowing = true;
            return true;
        }
    }

    private void releaseTransitionAdSlot() {
        synchronized (TRANSITION_AD_LOCK) {
            // An instance that never acquired the slot, such as one being destroyed without an ad,
            // leaves another instance's ad untouched.
            if (!transitionAdSlotOwned) {
                return;
            }
            transitionAdSlotOwned = false;
            sTransitionAdShowing = false;
        }
    }

    /**
     * Subclasses override this to turn off the entry ad.
     */
    protected boolean shouldShowAd() {
        return true;
    }

    /**
     * Subclasses override this to turn off the return ad; it is checked in onRestart, in onResume
     * and again when the posted runnable runs.
     */
    protected boolean shouldShowReturnAd() {
        return true;
    }

    /**
     * Each show creates a new instance, and its object identity is what completeTransitionAd
     * matches callbacks against.
     */
    private static final class TransitionAdRequest {
        private final String scene;
        private final Runnable onComplete;

        private TransitionAdRequest(String scene, @Nullable Runnable onComplete) {
            this.scene = scene;
            this.onComplete = onComplete;
        }
    }
}
