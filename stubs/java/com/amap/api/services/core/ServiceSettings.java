// Stand-in for AMap's search SDK settings (com.amap.api.services.core.ServiceSettings): takes the
// privacy consent the app reports, which the stand-in does not need.
package com.amap.api.services.core;

import android.content.Context;

public class ServiceSettings {

    public static void updatePrivacyShow(Context context, boolean isContains, boolean isShow) {
    }

    public static void updatePrivacyAgree(Context context, boolean isAgree) {
    }
}
