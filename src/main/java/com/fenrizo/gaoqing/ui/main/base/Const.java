/*
 * Holds the SharedPreferences file name and the keys for privacy consent and whether the guide
 * page has been shown.
 */
package com.fenrizo.gaoqing.ui.main.base;

public final class Const {
    /** SharedPreferences 文件名：存放隐私协议同意与引导页是否已展示 */
    public static final String PREF_NAME = "app_prefs";
    /** SharedPreferences key：是否已同意隐私政策与用户协议 */
    public static final String PRIVACY_AGREED = "privacy_agreed";
    /** SharedPreferences key：引导页是否已展示过 */
    public static final String GUIDE_SHOWED = "guide_showed";
}
