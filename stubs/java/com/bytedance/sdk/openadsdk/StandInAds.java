// Part of the stand-in for the Pangle/GroMore ad SDK: what every placeholder ad shares (code id check,
// errors, the main-looper handler, the solid "广告" view and the price read from standin.ad.ecpm).
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

import java.util.UUID;

final class StandInAds {
    static final String SDK_NAME = "pangle";
    static final int CODE_SDK_NOT_READY = 40000;
    static final int CODE_INVALID_CODE_ID = 40006;

    private StandInAds() {
    }

    static Handler main() {
        return new Handler(Looper.getMainLooper());
    }

    /**
     * A code id counts as configured when it is non-blank and is not a "YOUR_" placeholder.
     */
    static boolean isConfigured(String codeId) {
        return codeId != null && !codeId.trim().isEmpty() && !codeId.trim().startsWith("YOUR_");
    }

    /**
     * Null when the request can be served, else the code and message of the SDK's refusal.
     */
    static CSJAdError checkRequest(AdSlot adSlot) {
        if (!TTAdSdk.isSdkReady()) {
            return new CSJAdError(CODE_SDK_NOT_READY, "sdk is not ready");
        }
        String codeId = adSlot == null ? null : adSlot.getCodeId();
        if (!isConfigured(codeId)) {
            return new CSJAdError(CODE_INVALID_CODE_ID, "code id is invalid: " + codeId);
        }
        return null;
    }

    /**
     * A solid panel showing 广告 (a tap on it is a click) with, when onSkip is given, a small 跳过
     * view in the top corner (a tap on it dismisses the ad).
     */
    static View adView(Context context, int color, View.OnClickListener onClick, View.OnClickListener onSkip) {
        float density = context.getResources().getDisplayMetrics().density;
        FrameLayout root = new FrameLayout(context);
        TextView panel = new TextView(context);
        panel.setText("广告");
        panel.setTextSize(32f);
        panel.setTextColor(Color.WHITE);
        panel.setGravity(Gravity.CENTER);
        panel.setBackgroundColor(color);
        panel.setOnClickListener(onClick);
        root.addView(panel, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (onSkip == null) {
            return root;
        }
        TextView skip = new TextView(context);
        skip.setText("跳过");
        skip.setTextColor(Color.WHITE);
        skip.setBackgroundColor(0x80000000);
        int pad = (int) (8 * density);
        skip.setPadding(pad * 2, pad, pad * 2, pad);
        skip.setOnClickListener(onSkip);
        FrameLayout.LayoutParams skipParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.END);
        skipParams.setMargins(pad * 2, pad * 4, pad * 2, pad * 2);
        root.addView(skip, skipParams);
        return root;
    }

    static void detach(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /**
     * The mediation manager of one placeholder ad: its price once shown, and its teardown.
     */
    static final class Manager implements MediationBaseManager {
        private final String codeId;
        private final String requestId = UUID.randomUUID().toString();
        private final Runnable onDestroy;
        private boolean shown;

        Manager(String codeId, Runnable onDestroy) {
            this.codeId = codeId;
            this.onDestroy = onDestroy;
        }

        void markShown() {
            shown = true;
        }

        @Override
        public MediationAdEcpmInfo getShowEcpm() {
            if (!shown) {
                return null;
            }
            return new MediationAdEcpmInfo(codeId, requestId,
                    System.getProperty("standin.ad.ecpm", "12.50"), SDK_NAME);
        }

        @Override
        public void destroy() {
            onDestroy.run();
        }
    }
}
