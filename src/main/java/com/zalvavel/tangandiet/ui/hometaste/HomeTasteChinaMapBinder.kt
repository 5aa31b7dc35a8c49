/*
 * Styles a ChinaMapView on the home taste screen and keeps one province highlighted and zoomed.
 * bind turns on touch and scroll, sets a 1 to 4 scale range, routes province taps into highlight,
 * and applies base colors with every province unselected. highlight recolors all provinces by
 * comparing suffix-stripped names, then passes the chosen province to focusProvince. focusProvince
 * posts to the view's queue and retries until the view has a size and has drawn once. The zoom is
 * written into the view's private matrix, and the private members are reached by name through
 * reflection, so it relies on those members existing.
 */
package com.zalvavel.tangandiet.ui.hometaste

import android.graphics.Color
import android.graphics.Matrix
import android.graphics.RectF

import androidx.core.content.ContextCompat

import com.zalvavel.tangandiet.R
import com.wxy.chinamapview.model.ChinaMapModel
import com.wxy.chinamapview.model.ProvinceModel
import com.wxy.chinamapview.view.ChinaMapView

/** ChinaMapView selection highlight on home taste screen (china-map-view). */
object HomeTasteChinaMapBinder {
    /**
     * Scale bounds are used as floats for the focus math and truncated to ints for the view's own
     * limits.
     */
    private const val SCALE_MIN = 1f
    private const val SCALE_MAX = 4f
    /**
     * Fraction of each view edge kept free around a focused province. With 0.2 on both sides, the
     * fitting box is 60% of the width and height.
     */
    private const val FOCUS_PADDING = 0.2f

    fun bind(
        mapView: ChinaMapView,
        onProvinceClick: ((String) -> Unit)? = null,
    ) {
        mapView.setEnableTouch(true)
        mapView.setEnableScroll(true)
        mapView.setScaleMin(SCALE_MIN.toInt())
        mapView.setScaleMax(SCALE_MAX.toInt())
        // When the map reports false, the parent is told not to intercept touches, so the map
        // keeps the drag. When it reports true, the parent may take the gesture again.
        mapView.setOnPromiseParentTouchListener { promise ->
            mapView.parent?.requestDisallowInterceptTouchEvent(!promise)
        }
        // The local highlight runs before the caller's callback, so the callback sees the map
        // already updated.
        mapView.setOnProvinceClickLisener { provinceName ->
            highlight(mapView, provinceName)
            onProvinceClick?.invoke(provinceName)
        }
        applyBaseStyle(mapView)
        mapView.notifyDataChanged()
    }

    /** @param provinceFullName full Chinese province name, e.g. "黑龙江省"; null or blank clears the selection */
    fun highlight(
        mapView: ChinaMapView,
        provinceFullName: String?,
    ) {
        // With no model loaded, nothing is styled or focused.
        val model = mapView.chinaMapModel ?: return
        // A null or blank name gives no selection. Otherwise a name such as "黑龙江省" becomes "黑龙江"
        // for matching.
        val selectedShort = provinceFullName?.takeIf { it.isNotBlank() }?.let {
            HomeTastePrefs.stripRegionSuffix(it)
        }
        val fill = ContextCompat.getColor(mapView.context, R.color.home_taste_map_fill)
        val fillSelected = ContextCompat.getColor(mapView.context, R.color.home_taste_map_fill_selected)
        val stroke = ContextCompat.getColor(mapView.context, R.color.home_taste_map_stroke)
        val strokeSelected = ContextCompat.getColor(mapView.context, R.color.home_taste_map_stroke_selected)

        var selectedProvince: ProvinceModel? = null
        provincesOf(model).forEach { province ->
            val mapName = province.name ?: ""
            // Every province is compared, and only the last match in list order is kept for
            // focusing.
            val isSelected = selectedShort != null && matchesMapName(mapName, selectedShort!!)
            province.setSelect(isSelected)
            province.setColor(if (isSelected) fillSelected else fill)
            province.setNormalBorderColor(stroke)
            province.setSelectBorderColor(strokeSelected)
            // Names are hidden by a transparent color as well as by setShowName(false) below.
            province.setNameColor(Color.TRANSPARENT)
            if (isSelected) {
                selectedProvince = province
            }
        }
        model.setShowName(false)
        mapView.notifyDataChanged()
        // Focusing starts at attempt 0. A null province resets the zoom.
        focusProvince(mapView, selectedProvince, attempt = 0)
    }

    fun resetNational(mapView: ChinaMapView) {
        highlight(mapView, null)
    }

    private fun applyBaseStyle(mapView: ChinaMapView) {
        val context = mapView.context
        val fill = ContextCompat.getColor(context, R.color.home_taste_map_fill)
        val stroke = ContextCompat.getColor(context, R.color.home_taste_map_stroke)
        val strokeSelected = ContextCompat.getColor(context, R.color.home_taste_map_stroke_selected)
        val model = mapView.chinaMapModel ?: return
        provincesOf(model).forEach { province ->
            province.setColor(fill)
            province.setNormalBorderColor(stroke)
            province.setSelectBorderColor(strokeSelected)
            province.setNameColor(Color.TRANSPARENT)
            province.setSelect(false)
        }
        model.setShowName(false)
    }

    /** Zooms onto [province] (or resets for null), retrying on later frames until the view is laid out and the map is drawn. */
    private fun focusProvince(
        mapView: ChinaMapView,
        province: ProvinceModel?,
        attempt: Int,
    ) {
        mapView.post {
            // Posts run for attempts 0 through 12, so focusing stops silently after 13 tries.
            if (attempt > 12) return@post
            if (mapView.width <= 0 || mapView.height <= 0) {
                focusProvince(mapView, province, attempt + 1)
                return@post
            }
            // If the reflective read fails, isMapReady reports ready, so the loop does not wait on
            // it.
            if (!isMapReady(mapView)) {
                // Invalidates to prompt a first draw before the next retry.
                mapView.invalidate()
                focusProvince(mapView, province, attempt + 1)
                return@post
            }
            // Without the private matrix there is nothing to adjust, so the zoom step is skipped.
            val matrix = myMatrixOf(mapView) ?: return@post
            if (province == null) {
                matrix.reset()
                mapView.notifyDataChanged()
                return@post
            }
            val bounds = provinceBounds(province)
            // When there are no usable path bounds, the view centers on the province's own center
            // point at the maximum scale.
            if (bounds.isEmpty) {
                matrix.reset()
                matrix.postScale(SCALE_MAX, SCALE_MAX)
                matrix.postTranslate(
                    mapView.width / 2f - province.centerX * SCALE_MAX,
                    mapView.height / 2f - province.centerY * SCALE_MAX,
                )
            } else {
                val viewW = mapView.width.toFloat()
                val viewH = mapView.height.toFloat()
                val boxW = viewW * (1f - 2 * FOCUS_PADDING)
                val boxH = viewH * (1f - 2 * FOCUS_PADDING)
                // Fits the bounds into the padded box, then clamps the scale. Example: a 1000×800
                // view gives a 600×480 box, and a 200×100 province gives min(3, 4.8) = 3.
                val scale = minOf(
                    boxW / bounds.width().coerceAtLeast(1f),
                    boxH / bounds.height().coerceAtLeast(1f),
                ).coerceIn(SCALE_MIN, SCALE_MAX)
                val cx = bounds.centerX()
                val cy = bounds.centerY()
                matrix.reset()
                matrix.postScale(scale, scale)
                // Moves the scaled center to the view center. Continuing the example with a center
                // of (500, 300), the shift is 500 − 1500 = −1000 and 400 − 900 = −500.
                matrix.postTranslate(
                    viewW / 2f - cx * scale,
                    viewH / 2f - cy * scale,
                )
            }
            // The view's private resetTranslate is called after the matrix is set, and any failure
            // there is swallowed.
            invokeResetTranslate(mapView)
            mapView.notifyDataChanged()
        }
    }

    /**
     * Unions the bounds of all the province's paths. With no paths the result stays an empty
     * RectF, which sends focusProvince to its center-point fallback.
     */
    private fun provinceBounds(province: ProvinceModel): RectF {
        val acc = RectF()
        val temp = RectF()
        val paths = province.listPath ?: return acc
        var first = true
        paths.forEach { path ->
            path.computeBounds(temp, true)
            if (first) {
                acc.set(temp)
                first = false
            } else {
                acc.union(temp)
            }
        }
        return acc
    }

    /**
     * The map counts as ready once the view's private isFirst flag is false.
     */
    private fun isMapReady(mapView: ChinaMapView): Boolean = runCatching {
        val field = ChinaMapView::class.java.getDeclaredField("isFirst")
        field.isAccessible = true
        field.getBoolean(mapView) == false
    }.getOrDefault(true)

    private fun myMatrixOf(mapView: ChinaMapView): Matrix? = runCatching {
        val field = ChinaMapView::class.java.getDeclaredField("myMatrix")
        field.isAccessible = true
        field.get(mapView) as? Matrix
    }.getOrNull()

    private fun invokeResetTranslate(mapView: ChinaMapView) {
        runCatching {
            val method = ChinaMapView::class.java.getDeclaredMethod("resetTranslate")
            method.isAccessible = true
            method.invoke(mapView)
        }
    }

    private fun provincesOf(model: ChinaMapModel): List<ProvinceModel> =
        model.provincesList ?: emptyList()

    /**
     * Matches on exact names, equal suffix-stripped names, or a prefix in either direction. For
     * example, the map name "内蒙古自治区" matches the selection "内蒙古" through its stripped name.
     */
    private fun matchesMapName(mapName: String, selectedShort: String): Boolean {
        if (mapName == selectedShort) return true
        val mapShort = HomeTastePrefs.stripRegionSuffix(mapName)
        return mapShort == selectedShort ||
            mapName.startsWith(selectedShort) ||
            selectedShort.startsWith(mapShort)
    }
}
