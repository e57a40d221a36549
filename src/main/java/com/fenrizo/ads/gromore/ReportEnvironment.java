/*
 * A snapshot of host app data and the SDK config, handed to revenue report code. All fields are
 * final and set once in the constructor, so a report keeps the consent and identity it was built
 * with even if they change later.
 */
package com.fenrizo.ads.gromore;

import android.content.Context;

/**
 * What a revenue report needs to know about the host app, fixed when the report is built.
 */
final class ReportEnvironment {
    final Context context;
    final String apiAppId;
    final String packageName;
    final String versionName;
    final GroMoreSdkConfig sdkConfig;
    /**
     * Private behind hasPrivacyConsent, while the other fields are read directly.
     */
    private final boolean privacyConsent;

    ReportEnvironment(
            Context context,
            String apiAppId,
            String packageName,
            String versionName,
            GroMoreSdkConfig sdkConfig,
            boolean privacyConsent
    ) {
        this.context = context;
        this.apiAppId = apiAppId;
        this.packageName = packageName;
        this.versionName = versionName;
        this.sdkConfig = sdkConfig;
        this.privacyConsent = privacyConsent;
    }

    /**
     * Device identifiers are read only when this is true.
     */
    boolean hasPrivacyConsent() {
        return privacyConsent;
    }
}
