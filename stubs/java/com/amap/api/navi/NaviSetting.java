// Stand-in for the AMap navigation SDK's NaviSetting: takes the user's privacy consent, which the
// stand-in does not need.
package com.amap.api.navi;

import android.content.Context;

public final class NaviSetting {

    private NaviSetting() {
    }

    public static void updatePrivacyShow(Context context, boolean isContains, boolean isShow) {
    }

    public static void updatePrivacyAgree(Context context, boolean isAgree) {
    }
}
