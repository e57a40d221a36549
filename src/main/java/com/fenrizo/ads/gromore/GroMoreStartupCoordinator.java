/*
 * Drives SDK startup and the later start and ready checks. preInitialize validates the config and
 * hands it to GroMoreRuntimeState. It then starts OAID, ad-switch, signal-monitor, report and
 * revenue-flush setup, all using the application context and config that the state returns.
 * GroMoreRuntimeState holds the start bookkeeping: start asks prepareStart whether to do nothing,
 * to report success at once, or to launch the Pangle SDK, and a launch's outcome goes to the
 * listeners that finishStart returns. setAdsEnabled, the ad-switch callback and runWhenSdkReady
 * all lead into start. Gate failures arrive as IllegalStateException messages and are mapped to
 * error codes.
 */
package com.fenrizo.ads.gromore;

import android.content.Context;

import com.fenrizo.ads.gromore.internal.pangle.PangleSdkInitializer;
import com.fenrizo.ads.internal.shortcut.AdShortcutCoordinator;
import com.fenrizo.ads.security.ScreenCaptureGuard;

final class GroMoreStartupCoordinator {
    private final GroMoreRuntimeState state;
    private final AdSwitchBootstrap adSwitchBootstrap;
    private final ActivationBootstrap activationBootstrap;
    private final GroMoreRuntimeState.SdkInitializer sdkInitializer;

    GroMoreStartupCoordinator(
            GroMoreRuntimeState state,
            AdSwitchBootstrap adSwitchBootstrap,
            ActivationBootstrap activationBootstrap
    ) {
        this.state = state;
        this.adSwitchBootstrap = adSwitchBootstrap;
        this.activationBootstrap = activationBootstrap;
        // The field is final and set only here, so every call into the state passes this same
        // PangleSdkInitializer.init reference.
        this.sdkInitializer = PangleSdkInitializer::init;
    }

    void preInitialize(Context context, GroMoreSdkConfig sdkConfig) {
        validateConfig(context, sdkConfig);
        // The state receives the application context rather than the caller's context. The result
        // carries back the context and config used by every later step, plus whether an ad-switch
        // sync should start.
        GroMoreRuntimeState.PreInitializeResult result = state.preInitialize(
                context.getApplicationContext(),
                sdkConfig,
                sdkInitializer
        );
        // The cached OAID is applied before the ad-switch sync is started, as the step passed in
        // records.
        activationBootstrap.applyCachedOaid(
                result.getApplicationContext(),
                result.getConfig(),
                "startup_pre_ad_switch"
        );
        // The callback given to the sync is onDefaultAdSwitchReady, which may lead to start(null).
        if (result.shouldStartAdSwitchSync()) {
            adSwitchBootstrap.startDefaultAdSwitchSync(
                    result.getApplicationContext(),
                    result.getConfig(),
                    this::onDefaultAdSwitchReady
            );
        }
        AdSwitchSignalMonitor.getInstance().start(
                result.getApplicationContext(),
                result.getConfig()
        );
        activationBootstrap.startDefaultReportSetup(
                result.getApplicationContext(),
                result.getConfig()
        );
        RevenueFlushCoordinator.getInstance().start(
                result.getApplicationContext(),
                result.getConfig()
        );
    }

    void setAdsEnabled(boolean enabled) {
        // Capture blocking follows the flag before the state is updated. The shortcut coordinator
        // may receive null from getApplicationContextOrNull if nothing was pre-initialized.
        ScreenCaptureGuard.setCaptureBlockingEnabled(enabled);
        state.setAdsEnabled(enabled, sdkInitializer);
        AdShortcutCoordinator.getInstance().onAdsEnabledChanged(
                state.getApplicationContextOrNull(),
                enabled
        );
        // Re-enabling after initialization starts the SDK with no listener; disabling never
        // reaches start from here.
        if (enabled && state.isInitialized()) {
            start(null);
        }
    }

    void start(GroMoreInitListener listener) {
        GroMoreRuntimeState.StartAction action = state.prepareStart(
                listener,
                PangleSdkInitializer.isSdkReady(),
                sdkInitializer
        );
        // On NONE this method sends nothing to the listener.
        if (action == GroMoreRuntimeState.StartAction.NONE) {
            return;
        }
        // NOTIFY_SUCCESS tells only this caller's listener and skips finishStart.
        if (action == GroMoreRuntimeState.StartAction.NOTIFY_SUCCESS) {
            if (listener != null) {
                listener.onSuccess();
            }
            return;
        }

        // Any other action launches the Pangle start. Its result goes to every listener that
        // finishStart returns, not directly to the listener given here, and a failure message
        // falls back to a fixed text.
        PangleSdkInitializer.start(new PangleSdkInitializer.StartCallback() {
            @Override
            public void onSuccess() {
                notifyStartSuccess();
            }

            @Override
            public void onFailure(int code, String message) {
                notifyStartFailure(code, GroMoreInternal.sanitizeMessage(message, "GroMore SDK start failed."));
            }
        });
    }

    /**
     * A null action is ignored. While an ad-switch auto sync is pending, the ads-enabled check is
     * skipped here and runs in dispatchReadyAfterStart once start succeeds.
     */
    void runWhenSdkReady(GroMoreReadyAction action) {
        if (action == null) {
            return;
        }
        try {
            state.ensureInitialized();
            if (state.isAdSwitchAutoSyncPending()) {
                start(new GroMoreInitListener() {
                    @Override
                    public void onSuccess() {
                        dispatchReadyAfterStart(action);
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        action.onError(code, GroMoreInternal.sanitizeMessage(message, "GroMore SDK start failed."));
                    }
                });
                return;
            }
            state.ensureAdsEnabled();
        } catch (IllegalStateException e) {
            // A gate failure becomes onError with the code from resolveGateErrorCode and the
            // exception message, or a fixed fallback text.
            action.onError(
                    resolveGateErrorCode(e.getMessage()),
                    GroMoreInternal.sanitizeMessage(e.getMessage(), "GroMore SDK is not initialized.")
            );
            return;
        }

        // If the SDK is already ready, onReady runs synchronously on the caller's thread;
        // otherwise start is requested and the gate is checked again after it succeeds.
        if (PangleSdkInitializer.isSdkReady()) {
            action.onReady();
            return;
        }

        start(new GroMoreInitListener() {
            @Override
            public void onSuccess() {
                dispatchReadyAfterStart(action);
            }

            @Override
            public void onFailure(int code, String message) {
                action.onError(code, GroMoreInternal.sanitizeMessage(message, "GroMore SDK start failed."));
            }
        });
    }

    private void notifyStartSuccess() {
        // finishStart supplies the listeners to notify, and each receives the same outcome.
        for (GroMoreInitListener listener : state.finishStart()) {
            listener.onSuccess();
        }
    }

    private void notifyStartFailure(int code, String message) {
        for (GroMoreInitListener listener : state.finishStart()) {
            listener.onFailure(code, message);
        }
    }

    private void onDefaultAdSwitchReady() {
        if (state.markAdSwitchReadyAndMaybeInit(sdkInitializer)) {
            start(null);
        }
    }

    /**
     * Ads can be disabled between requesting start and its success, so the gate is checked again
     * before onReady.
     */
    private void dispatchReadyAfterStart(GroMoreReadyAction action) {
        try {
            state.ensureAdsEnabled();
        } catch (IllegalStateException e) {
            action.onError(
                    resolveGateErrorCode(e.getMessage()),
                    GroMoreInternal.sanitizeMessage(e.getMessage(), "Ads are disabled.")
            );
            return;
        }
        action.onReady();
    }

    private int resolveGateErrorCode(String message) {
        // For example, the message "Ads are disabled." gives -2, while any other message, or null,
        // gives -1.
        return "Ads are disabled.".equals(message) ? -2 : -1;
    }

    /**
     * Throws IllegalArgumentException for a null context or config, an app id that isConfigured
     * rejects, or an app name that is null or only whitespace; for example, "  " trims to empty
     * and fails.
     */
    private void validateConfig(Context context, GroMoreSdkConfig config) {
        if (context == null) {
            throw new IllegalArgumentException("context == null");
        }
        if (config == null) {
            throw new IllegalArgumentException("sdkConfig == null");
        }
        if (!GroMoreInternal.isConfigured(config.getAppId())) {
            throw new IllegalArgumentException("GroMore app id is not configured.");
        }
        if (config.getAppName() == null || config.getAppName().trim().isEmpty()) {
            throw new IllegalArgumentException("GroMore app name is empty.");
        }
    }
}
