/*
 * Shows a horizontal row of equal-width tabs, each an icon above a label, with one tab selected.
 * setTabs stores the icon lists, rebuilds every child and then calls updateTabState, which colours
 * the labels and swaps the icons from selectedIndex. A tap on a different tab moves selectedIndex,
 * repaints through updateTabState and only then calls onTabSelected. Each tab's icon and text
 * views are kept in its container's tag, so updateTabState can reach them by child position.
 */
package com.fenrizo.gaoqing.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

class BottomTabView : LinearLayout {
    private var normalIcons: List<Int> = emptyList()
    private var selectedIcons: List<Int> = emptyList()

    /**
     * The two colours are read when a tab is built or repainted, so changing them shows only after
     * the next setTabs call or the next tab change.
     */
    var selectedTextColor: Int = Color.parseColor("#000000")
    var normalTextColor: Int = Color.GRAY

    private var selectedIndex: Int = 0
    /**
     * Width and height of each icon in dp, converted with dp2px when the tab is built.
     */
    val imageWidth = 24
    val textSize = 10f

    var onTabSelected: ((Int) -> Unit)? = null

    constructor(context: Context) : super(context) { initView() }
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) { initView() }

    private fun initView() {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
    }

    /**
     * Repeated calls replace the old tabs, because all children are removed first.
     */
    fun setTabs(
        normalIcons: List<Int>,
        selectedIcons: List<Int>,
        titles: List<String>,
        defaultIndex: Int = 0
    ) {
        // Position i of all three lists describes tab i, so the lists must be the same length.
        if (normalIcons.size != titles.size || selectedIcons.size != titles.size) {
            throw IllegalArgumentException("normalIcons, selectedIcons and titles size must be equal")
        }
        this.normalIcons = normalIcons
        this.selectedIcons = selectedIcons

        removeAllViews()
        // An out-of-range default is clamped: defaultIndex 7 with three titles selects index 2. An
        // empty titles list makes the range 0..-1 empty, so coerceIn throws.
        selectedIndex = defaultIndex.coerceIn(0, titles.lastIndex)

        titles.forEachIndexed { index, title ->
            addView(createTabView(index, title))
        }

        // Selecting the default tab here does not call onTabSelected.
        updateTabState()
    }

    private fun createTabView(index: Int, title: String): View {
        val container = LinearLayout(context).apply {
            orientation = VERTICAL
            gravity = Gravity.CENTER
            // Width 0 with weight 1 gives every tab an equal share of the bar's width.
            layoutParams = LayoutParams(
                0,
                LayoutParams.WRAP_CONTENT,
                1f
            )
        }

        val iconView = ImageView(context).apply {
            if (normalIcons.isNotEmpty() && index < normalIcons.size) {
                setImageResource(normalIcons[index])
            }
            layoutParams = LayoutParams(dp2px(imageWidth.toFloat()), dp2px(imageWidth.toFloat()))
            scaleType = ImageView.ScaleType.FIT_XY
        }

        val textView = TextView(context).apply {
            text = title
            // The qualifier picks this view's textSize; inside apply a bare textSize would resolve
            // to the TextView's own property. The single-float setter reads the value as sp.
            setTextSize(this@BottomTabView.textSize)
            setTextColor(normalTextColor)
            layoutParams = LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
            ).apply {
                topMargin = dp2px(2f)
            }
        }

        container.addView(iconView)
        container.addView(textView)

        container.setOnClickListener {
            // Tapping the tab that is already selected does nothing, so the callback runs only on
            // a real change.
            if (selectedIndex != index) {
                selectedIndex = index
                updateTabState()
                onTabSelected?.invoke(index)
            }
        }

        // updateTabState reads this holder to find the tab's views.
        container.tag = TabHolder(iconView, textView)
        return container
    }

    private fun updateTabState() {
        for (i in 0 until childCount) {
            // Children without a TabHolder tag are skipped.
            val holder = getChildAt(i).tag as? TabHolder ?: continue
            holder.textView.setTextColor(
                if (i == selectedIndex) selectedTextColor else normalTextColor
            )

            // Icons are swapped only when both lists hold an entry for this position; otherwise
            // only the text colour changes.
            if (normalIcons.isNotEmpty() && selectedIcons.isNotEmpty() && i < normalIcons.size && i < selectedIcons.size) {
                holder.iconView.setImageResource(
                    if (i == selectedIndex) selectedIcons[i] else normalIcons[i]
                )
            }
        }
    }

    private fun dp2px(dp: Float): Int {
        // Adding 0.5 before truncating rounds to the nearest pixel: 2dp at density 2.75 is 5.5,
        // which becomes 6.
        return (dp * resources.displayMetrics.density + 0.5f).toInt()
    }

    /** Holder class to store tab view reference */
    private data class TabHolder(val iconView: ImageView, val textView: TextView)
}
