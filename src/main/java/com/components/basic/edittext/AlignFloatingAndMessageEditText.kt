/*
 * Lines up the floating label and the error message with the inner edit text by reaching into
 * private Material TextInputLayout fields through reflection. The constructor caches the
 * collapsing text helper, its collapsedBounds rect and its recalculate method once. Each onLayout
 * then moves the label's left edge and recalculates. On every layout it also looks up the error
 * view again and pads the error view's grandparent by 4dp at start and end. When a reflective
 * lookup fails, the related references become null and that alignment is skipped.
 */
package com.components.basic.edittext

import android.content.Context
import android.content.res.Resources
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.core.view.ViewCompat
import com.google.android.material.textfield.TextInputLayout
import java.lang.reflect.Field
import java.lang.reflect.Method

class AlignFloatingAndMessageEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : USWidgetEditText(context, attrs, defStyleAttr) {

    // 反射获取的对象
    private var collapsingTextHelper: Any? = null
    /**
     * This is the helper's own Rect, so changing its left moves the collapsed label.
     */
    private var collapsedBounds: Rect? = null
    private var recalculateMethod: Method? = null

    // 错误提示视图（反射获取）
    private var errorView: TextView? = null

    /**
     * Reflection runs once, at construction; the error view is looked up again on each layout
     * pass.
     */
    init {
        // 确保错误提示功能开启
        setErrorEnabled(true)
        // 初始化反射（仅执行一次）
        setupReflection()
    }

    /**
     * 统一对齐浮动Label 和 错误提示
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        // super runs first so the library lays out the label, and the adjustments below then
        // override it.
        super.onLayout(changed, left, top, right, bottom)
        alignFloatingLabel()
        alignErrorView()
    }

    /**
     * 错误提示信息居中对齐
     */
    private fun alignErrorView() {
        try {
            // 每次布局时反射获取错误提示视图
            val indicatorViewControllerField =
                TextInputLayout::class.java.getDeclaredField("indicatorViewController")
            indicatorViewControllerField.isAccessible = true
            val indicatorViewController = indicatorViewControllerField.get(this)

            val errorViewField =
                indicatorViewController?.javaClass?.getDeclaredField("errorView")
            errorViewField?.isAccessible = true
            errorView = errorViewField?.get(indicatorViewController) as TextView
        } catch (e: Exception) {
            errorView = null
            return
        } finally {
            // 无错误视图时直接返回
            val errorTextView = errorView ?: return

            // 给error容器加Start/End padding（4dp）
            val errorContainer = errorTextView.parent as View
            // For example, at density 2.75, dpToPx(4) = 4*2.75+0.5 = 11.5, which becomes 11 px of
            // start and end padding.
            val container = errorContainer.parent as View
            ViewCompat.setPaddingRelative(
                container,
                dpToPx(4),
                0,
                dpToPx(4),
                0
            )
        }
    }

    private fun alignFloatingLabel() {
        // A null helper means initReflection failed, so the label is left where the library placed
        // it.
        if (collapsingTextHelper == null) return
        try {
            // 读取后修改left，只关心left即可
            collapsedBounds?.left = editText!!.paddingLeft + dpToPx(4)
            recalculateMethod?.invoke(collapsingTextHelper)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun dpToPx(dp: Int): Int {
        // Adding 0.5 before the truncation rounds to the nearest pixel; the density comes from the
        // system metrics, not from the view's context.
        return (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
    }

    private fun setupReflection() {
        initReflection()
    }

    private fun initReflection() {
        try {
            // 反射获取CollapsingTextHelper及collapsedBounds
            val helperField: Field =
                TextInputLayout::class.java.getDeclaredField("collapsingTextHelper")
            helperField.isAccessible = true
            collapsingTextHelper = helperField.get(this)

            val boundsField = collapsingTextHelper?.javaClass?.getDeclaredField("collapsedBounds")
            boundsField?.isAccessible = true
            collapsedBounds = boundsField?.get(collapsingTextHelper) as Rect

            // 反射缓存recalculate方法
            recalculateMethod = collapsingTextHelper?.javaClass?.getDeclaredMethod("recalculate")
        } catch (e: Exception) {
            // All three are reset together, so alignFloatingLabel returns early on every layout.
            collapsingTextHelper = null
            collapsedBounds = null
            recalculateMethod = null
        }
    }
}
