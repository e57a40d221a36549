/*
 * Shows a permission explanation as a dimmed full-screen overlay with a Snackbar restyled into a
 * custom top banner holding a title and message. show first clears any earlier pair, then adds a
 * 60% black overlay that absorbs clicks to the nearest stackable container. After that it strips
 * the Snackbar's own layout, inflates common_snacker_top into it and pins it near the top using a
 * dp margin. An instance holds at most one overlay and one snackbar, and dismiss removes both.
 */
package com.fenrizo.gaoqing.com

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.coordinatorlayout.widget.CoordinatorLayout

import com.google.android.material.snackbar.Snackbar
import com.fenrizo.gaoqing.R
import com.fenrizo.gaoqing.utils.DisplayUtil

/**
 * rootView is both the anchor passed to Snackbar.make and the starting point of the overlay
 * container search.
 */
class PermissionSnackbar(
    private val context: Context,
    private val rootView: View
) {

    private var snackbar: Snackbar? = null
    private var overlayView: View? = null

    fun show(
        title: String = "权限使用说明",
        message: String = "申请权限",
        topMarginDp: Float = 100f
    ) {
        // Clearing first means a second show replaces the old overlay and snackbar instead of
        // stacking another dim layer.
        dismiss()
        
        overlayView = View(context).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            setBackgroundColor(Color.BLACK)
            alpha = 0.6f
            // The empty listener makes the overlay clickable, so taps are consumed here and do not
            // reach the views underneath.
            setOnClickListener { /* 拦截点击，防止穿透 */ }
        }

        // 查找合适的容器添加透明遮罩
        findSuitableContainer(rootView)?.addView(overlayView)

        // LENGTH_INDEFINITE keeps the banner up until dismiss is called. The text is empty because
        // the default views are removed below.
        snackbar = Snackbar.make(rootView, "", Snackbar.LENGTH_INDEFINITE).apply {
            val snackbarLayout = view as Snackbar.SnackbarLayout
            
            // 清除默认样式
            snackbarLayout.background = null
            // Removing every child discards the default message and action views, so only the
            // inflated layout is shown.
            snackbarLayout.removeAllViews()
            snackbarLayout.setPadding(0, 0, 0, 0)

            // 加载自定义布局
            val topView = LayoutInflater.from(context).inflate(R.layout.common_snacker_top, null)
            val titleTv = topView.findViewById<TextView>(R.id.tv_snack_title)
            val messageTv = topView.findViewById<TextView>(R.id.tv_snack_message)
            titleTv.text = title
            messageTv.text = message

            // 将内容视图添加到容器
            snackbarLayout.addView(
                topView,
                LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            )

            // --- 核心动态适配逻辑 ---
            val marginPx = DisplayUtil.dpToPx(context, topMarginDp)
            // The three specific types are all subclasses of MarginLayoutParams, so they must be
            // matched before the generic branch, which cannot set gravity. Any other params type
            // is left unchanged.
            val lp = snackbarLayout.layoutParams
            
            // 适配不同的父布局类型
            when (lp) {
                is CoordinatorLayout.LayoutParams -> {
                    lp.gravity = Gravity.TOP
                    lp.topMargin = marginPx
                    lp.width = ViewGroup.LayoutParams.MATCH_PARENT
                }
                is FrameLayout.LayoutParams -> {
                    lp.gravity = Gravity.TOP
                    lp.topMargin = marginPx
                    lp.width = ViewGroup.LayoutParams.MATCH_PARENT
                }
                is LinearLayout.LayoutParams -> {
                    lp.gravity = Gravity.TOP
                    lp.topMargin = marginPx
                    lp.width = ViewGroup.LayoutParams.MATCH_PARENT
                }
                is ViewGroup.MarginLayoutParams -> {
                    // Here the margin and the padding both equal marginPx, so the content starts 2
                    // × marginPx below the parent's top.
                    lp.topMargin = marginPx
                    lp.width = ViewGroup.LayoutParams.MATCH_PARENT
                    // 尝试通过 Padding 顶开背景
                    view.setPadding(0, marginPx, 0, 0)
                }
            }
            // Setting the params again applies the edits to the layout.
            snackbarLayout.layoutParams = lp

            // 彻底去除背景样式
            setBackgroundTint(Color.TRANSPARENT)
            show()
        }
    }

    /**
     * 查找一个更安全的容器来添加透明遮罩，而不是直接用窗口根部视图
     */
    private fun findSuitableContainer(view: View?): ViewGroup? {
        // Walks up from rootView, including itself, and returns the first FrameLayout or
        // CoordinatorLayout. If none is found and the context is not an Activity,
        // the result is null and no overlay is added.
        var current = view
        while (current != null) {
            // 寻找 FrameLayout 或 CoordinatorLayout 等可以叠加视图的容器
            if (current is FrameLayout || current is CoordinatorLayout) {
                return current
            }
            // The walk ends when a parent is not a View, which is the case at the top of the view
            // hierarchy.
            current = current.parent as? View
        }
        // 如果都没找到，则回退到窗口内容视图
        return (context as? Activity)?.window?.decorView
            ?.findViewById<View>(android.R.id.content) as? ViewGroup
    }

    fun dismiss() {
        // When nothing is showing, both null checks skip, so dismiss can be called at any time.
        snackbar?.dismiss()
        overlayView?.let {
            (it.parent as? ViewGroup)?.removeView(it)
            overlayView = null
        }
        snackbar = null
    }
}
