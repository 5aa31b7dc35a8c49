/*
 * Bottom popups built on this class get the navigation bar's bottom inset added to the bottom
 * padding of chosen views. onCreate installs an insets listener on the popup's own view. Every
 * insets pass, the posted read and any call to refreshNavigationBarPadding send the inset height
 * to applyNavigationBarPadding. That method adds the height to each target's first recorded
 * padding, so repeated passes replace the extra padding instead of stacking it. The listener is
 * removed again on dismiss.
 */
package com.zalvavel.tangandiet.ui.dialog

import android.content.Context
import android.view.View
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.lxj.xpopup.core.BottomPopupView

/**
 * App 内底部弹窗基类。
 *
 * 根据系统导航栏高度统一修正底部 padding，避免弹窗内容被手势栏或三键导航栏遮挡。
 */
abstract class AppBottomPopupView(context: Context) : BottomPopupView(context) {

    /**
     * 保存目标 View 的原始 paddingBottom。
     *
     * 在系统导航栏高度变化时，基于原始值重新叠加，而不是统一写死一个值。
     */
    private val basePaddingBottoms = LinkedHashMap<View, Int>()

    override fun onCreate() {
        super.onCreate()
        installNavigationBarPadding()
    }

    /**
     * 返回需要适配底部系统导航栏 padding 的 View。
     *
     * 默认使用 PopupImpl 容器，子类可覆写。
     */
    protected open fun navigationBarPaddingTargets(): List<View> = listOfNotNull(popupImplView)

    /**
     * Lets subclasses re-apply the padding on demand. When the view has no root insets (for
     * example, not attached), the inset is taken as 0 and targets get only their base padding. It
     * then asks for a new insets pass, so the listener applies the value again.
     */
    protected fun refreshNavigationBarPadding() {
        val navBottom = ViewCompat.getRootWindowInsets(this)
            ?.getInsets(WindowInsetsCompat.Type.navigationBars())
            ?.bottom
            ?: 0
        applyNavigationBarPadding(navBottom)
        ViewCompat.requestApplyInsets(this)
    }

    /**
     * 在弹窗自身的 View 上监听 WindowInsets，应用导航栏 padding 后消费掉导航栏 insets。
     */
    private fun installNavigationBarPadding() {
        ViewCompat.setOnApplyWindowInsetsListener(this) { _, insets ->
            val navBottom = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
            applyNavigationBarPadding(navBottom)
            // Hands on insets with navigation bars set to zero, so child views that read insets do
            // not pad for the bar a second time.
            WindowInsetsCompat.Builder(insets)
                .setInsets(WindowInsetsCompat.Type.navigationBars(), Insets.NONE)
                .build()
        }

        // The listener only runs on an insets pass, so one is requested here. The posted block
        // also reads the root insets once the view has been laid out. Applying twice does no harm,
        // because the result is base plus inset.
        ViewCompat.requestApplyInsets(this)
        post {
            val navBottom = ViewCompat.getRootWindowInsets(this)
                ?.getInsets(WindowInsetsCompat.Type.navigationBars())
                ?.bottom
                ?: 0
            applyNavigationBarPadding(navBottom)
        }
    }

    private fun applyNavigationBarPadding(navBottom: Int) {
        val targets = navigationBarPaddingTargets()
        if (targets.isEmpty()) return

        popupImplView?.let { implView ->
            if (implView !in targets && implView.paddingBottom != 0) {
                implView.setPadding(
                    implView.paddingLeft,
                    implView.paddingTop,
                    implView.paddingRight,
                    0
                )
            }
        }

        // Negative insets are clamped, so targets never drop below their base padding.
        val extraBottom = navBottom.coerceAtLeast(0)
        targets.forEach { target ->
            val basePaddingBottom = basePaddingBottoms.getOrPut(target) {
                target.paddingBottom
            }
            target.setPadding(
                target.paddingLeft,
                target.paddingTop,
                target.paddingRight,
                basePaddingBottom + extraBottom
            )
        }
    }

    override fun onDismiss() {
        // Detaches the listener so insets passes during and after dismissal no longer change
        // padding.
        ViewCompat.setOnApplyWindowInsetsListener(this, null)
        super.onDismiss()
    }
}
