// Stand-in for AMap's search SDK settings (com.amap.api.services.core.ServiceSettings): records
// the privacy consent the app reports.
package com.amap.api.services.core;

import android.content.Context;

public class ServiceSettings {

    static volatile boolean privacyContains;
    static volatile boolean privacyShow;
    static volatile boolean privacyAgree;

    public static void updatePrivacyShow(Context context, boolean isContains, boolean isShow) {
        privacyContains = isContains;
        privacyShow = isShow;
    }

    public static void updatePrivacyAgree(Context context, boolean isAgree) {
        privacyAgree = isAgree;
    }
}
