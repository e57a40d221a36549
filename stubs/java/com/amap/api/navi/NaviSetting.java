// Stand-in for the AMap navigation SDK's NaviSetting: records the user's privacy consent.
package com.amap.api.navi;

import android.content.Context;

public final class NaviSetting {

    private static boolean privacyShown;
    private static boolean privacyAgreed;

    private NaviSetting() {
    }

    public static void updatePrivacyShow(Context context, boolean isContains, boolean isShow) {
        privacyShown = isContains && isShow;
    }

    public static void updatePrivacyAgree(Context context, boolean isAgree) {
        privacyAgreed = isAgree;
    }

    public static boolean isPrivacyShown() {
        return privacyShown;
    }

    public static boolean isPrivacyAgreed() {
        return privacyAgreed;
    }
}
