/*
 * One listed place with display texts, coordinates and an optional image. isSelected is its only
 * var, so selection can toggle without copying.
 */
package com.fenrizo.gaoqing.ui.main.model

data class CollectionItem(
    val id: String,
    val title: String,
    val rating: Float,
    val highlightText: String,
    val address: String,
    val distanceText: String,
    val footerText: String,
    val latitude: Double,
    val longitude: Double,
    val imageUrl: String? = null,       // 网络图片（可选）
    val imageResName: String? = null,   // 本地图片资源名（可选）
    var isSelected: Boolean = false
)
