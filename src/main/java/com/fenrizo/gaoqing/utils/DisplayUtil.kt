/*
 * Static helpers for an Activity's window: showing or hiding the status and navigation bars,
 * setting bar colors and light or dark status bar icons, and converting between dp and px. The bar
 * helpers use two mechanisms: WindowInsetsControllerCompat together with
 * WindowCompat.setDecorFitsSystemWindows, and the older View.systemUiVisibility flags in
 * setFullscreen and setAndroidNativeLightStatusBar. Assigning systemUiVisibility replaces every
 * flag set before, so the order in which callers use these helpers decides which settings remain.
 */
package com.fenrizo.gaoqing.utils

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.Window
import android.view.WindowManager

import androidx.annotation.ColorInt
import androidx.annotation.RequiresApi
import androidx.core.graphics.ColorUtils
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.FragmentActivity

import kotlin.math.roundToInt

/**
 * Holds only its companion object, so every member is called as DisplayUtil.name.
 */
class DisplayUtil {

    companion object {
        //设置状态栏是否可见
        fun setStatusBarVisible(activity: Activity, isVisible: Boolean) {
            val window = activity.window
            // decorFitsSystemWindows follows isVisible: hiding the bar also lets content draw
            // behind the system bars, and showing it insets content back inside them.
            WindowCompat.setDecorFitsSystemWindows(window, isVisible)
            val controller = WindowInsetsControllerCompat(window, window.decorView)
            if (isVisible) {
                controller.show(WindowInsetsCompat.Type.statusBars())
            } else {
                controller.hide(WindowInsetsCompat.Type.statusBars())
            }
            // With this behavior, a swipe from the screen edge shows hidden bars for a moment and
            // they hide again by themselves.
            controller.systemBarsBehavior =
                WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        }

        /**
         * Same body as the Activity overload; since FragmentActivity is an Activity, Kotlin picks
         * this more specific overload for FragmentActivity arguments.
         */
        fun setStatusBarVisible(activity: FragmentActivity, isVisible: Boolean) {
            val window = activity.window
            WindowCompat.setDecorFitsSystemWindows(window, isVisible)
            val controller = WindowInsetsControllerCompat(window, window.decorView)
            if (isVisible) {
                controller.show(WindowInsetsCompat.Type.statusBars())
            } else {
                controller.hide(WindowInsetsCompat.Type.statusBars())
            }
            controller.systemBarsBehavior =
                WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        }

        // 设置底部导航栏是否可见
        fun setNavigationBarVisible(activity: Activity, isVisible: Boolean) {
            // Below API 30 (Android 11) the call does nothing, so the navigation bar keeps
            // whatever state it had.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                val window = activity.window
                WindowCompat.setDecorFitsSystemWindows(window, isVisible)
                val controller = WindowInsetsControllerCompat(window, window.decorView)
                if (isVisible) {
                    controller.show(WindowInsetsCompat.Type.navigationBars())
                } else {
                    controller.hide(WindowInsetsCompat.Type.navigationBars())
                }
            }
        }

        // 设置状态栏字体色彩
        fun setStatusBarTextColor(activity: Activity, @ColorInt color: Int) {
            // luminance is relative luminance in 0..1, for example 1.0 for 0xFFFFFFFF and 0.0 for
            // 0xFF000000.
            val luminance = ColorUtils.calculateLuminance(color)
            val controller = WindowInsetsControllerCompat(activity.window, activity.window.decorView)
            // Color.TRANSPARENT has luminance 0, which would give light icons, so it is forced to
            // dark icons instead. Otherwise a luminance of 0.5 or more gives dark icons.
            if (color == Color.TRANSPARENT) {
                controller.isAppearanceLightStatusBars = true
            } else {
                controller.isAppearanceLightStatusBars = luminance >= 0.5
            }
        }

        // 设置状态栏颜色
        fun setStatusBarColor(activity: Activity, @ColorInt color: Int) {
            val window = activity.window
            // The framework paints this color only while the window has
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS, which this method does not add but
            // setNavigationStatusColor does.
            window.statusBarColor = color
        }

        /**
         * 隐藏状态和虚拟按键
         */
        fun setFullscreen(
            activity: Activity, isShowStatusBar: Boolean, isShowNavigationBar: Boolean,
        ) {
            // The LAYOUT_ flags lay content out beneath both bars, and IMMERSIVE_STICKY makes bars
            // revealed by a swipe overlay the content and hide again on their own.
            var flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            val window = activity.window
            // Example: isShowStatusBar false and isShowNavigationBar true adds only
            // SYSTEM_UI_FLAG_FULLSCREEN, hiding the status bar while the navigation bar stays.
            if (!isShowStatusBar) {
                flags = flags or View.SYSTEM_UI_FLAG_FULLSCREEN
            }
            if (!isShowNavigationBar) {
                flags = flags or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            }
            val decorView = window.decorView
            // Replaces the whole earlier systemUiVisibility value, including any light status bar
            // flag.
            decorView.systemUiVisibility = flags
            // Both bars become transparent, so the content laid out beneath them shows through.
            setNavigationStatusColor(activity, Color.TRANSPARENT)
        }

        /**
         * 设置底部虚拟导航栏和状态栏颜色
         */
        fun setNavigationStatusColor(activity: Activity, color: Int) {
            var window: Window = activity.window
            // Without this flag the window does not paint navigationBarColor and statusBarColor
            // itself.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.navigationBarColor = color
            window.statusBarColor = color

        }

        /**
         * 用原生方式将状态栏文字设为深色或浅色
         */
        @RequiresApi(Build.VERSION_CODES.M)
        private fun setAndroidNativeLightStatusBar(activity: Activity, dark: Boolean) {
            val decor = activity.window.decorView
            // dark true adds SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, which gives dark status bar text,
            // and false leaves it out; either branch overwrites all other systemUiVisibility
            // flags.
            if (dark) {
                decor.systemUiVisibility =
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            } else {
                decor.systemUiVisibility =
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            }
        }

        /**
         * dp转px
         */
        fun dpToPx(context: Context, dpValue: Float): Int {
            // Example: at density 2.75, 16dp gives exactly 44px, and 10dp gives 27.5, which
            // roundToInt makes 28.
            val scale = context.resources.displayMetrics.density
            return (dpValue * scale).roundToInt()
        }

        /**
         * px转dp
         */
        fun pxToDp(context: Context, pxValue: Float): Int {
            // Example: 100px at density 2.75 gives 36.36, rounded to 36dp; converting back gives
            // 99px, so a round trip can lose a pixel.
            val scale = context.resources.displayMetrics.density
            return (pxValue / scale).roundToInt()
        }

        /**
         * dp转px
         */
        fun dpToPxSystem(dpValue: Float): Int {
            // Resources.getSystem() needs no Context and reads the system display metrics, which
            // can differ from a context's resources when the app overrides its configuration.
            val scale = Resources.getSystem().displayMetrics.density
            return (dpValue * scale).roundToInt()
        }

        /**
         * px转dp
         */
        fun pxToDpSystem(pxValue: Float): Int {
            val scale = Resources.getSystem().displayMetrics.density
            return (pxValue / scale).roundToInt()
        }
    }

}
