/*
 * Generic activity base: the subclass passes its binding's inflate function, and the binding is
 * created lazily. onCreate registers the activity with ActivityManager, sets the binding root as
 * content, applies status-bar and window options from overridable hooks, then calls initData and
 * initListener. One loading popup at a time is tracked in loadingPopup, and onDestroy dismisses it
 * and unregisters the activity.
 */
package com.zalvavel.tangandiet.base

import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import androidx.viewbinding.ViewBinding
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.zalvavel.tangandiet.manager.ActivityManager
import com.zalvavel.tangandiet.ui.dialog.LoadingDialog

/**
 * Activity 基类：ViewBinding 填充、状态栏、键盘与加载弹窗。
 * 子类在 [initData] / [initListener] 中完成初始化。
 */
abstract class BaseActivity<VB : ViewBinding>(private val inflate: (LayoutInflater) -> VB) : AppCompatActivity() {

    val mBinding: VB by lazy { inflate(layoutInflater) }

    private var loadingPopup: BasePopupView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityManager.getInstance().addActivity(this)
        setContentView(mBinding.root)
        setupStatusBar()
        // Both window options are opt-in, because the hooks default to false.
        if (isScreenOn()) window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        if (isKeyboardAdjustEnabled()) window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        // Runs after setContentView and window setup, so subclasses can use mBinding views here.
        initData()
        initListener()
    }

    abstract fun initData()

    abstract fun initListener()

    /** 状态栏图标是否为深色（浅色背景页面） */
    open fun isDark(): Boolean = true

    open fun isKeyboardAdjustEnabled(): Boolean = false

    open fun hideKeyboardOnTouchOutside(): Boolean = false

    /** 点击这些 View 时不收起键盘 */
    open fun keepKeyboardTouchViews(): List<TextView> = emptyList()

    open fun isScreenOn(): Boolean = false

    open fun setupStatusBar() {
        WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars = isDark()
    }

    fun showLoading() {
        // Skipped while finishing or destroyed, or while a popup is already showing, so repeated
        // calls don't stack popups.
        if (isFinishing || isDestroyed || loadingPopup?.isShow == true) return
        loadingPopup = XPopup.Builder(this)
            .dismissOnTouchOutside(false)
            .asCustom(LoadingDialog(this, "加载中..."))
            .show()
    }

    fun hideLoading() {
        loadingPopup?.dismiss()
        // Clearing the field lets the next showLoading build a fresh popup.
        loadingPopup = null
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN && hideKeyboardOnTouchOutside()) {
            val focus = currentFocus
            // The focused EditText joins the keep list, so taps inside it leave the keyboard up.
            val keep = keepKeyboardTouchViews() + listOfNotNull(focus as? EditText)
            // Example: with focus in an EditText, a down-touch on empty space outside every keep
            // view hides the keyboard and clears focus.
            if (focus is EditText && keep.none { isTouchInside(it, ev) }) {
                (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                    .hideSoftInputFromWindow(focus.windowToken, 0)
                focus.clearFocus()
            }
        }
        // The event is always dispatched, so the touched view still handles it.
        return super.dispatchTouchEvent(ev)
    }

    private fun isTouchInside(view: View, ev: MotionEvent): Boolean {
        val rect = Rect()
        // Compares screen coordinates with the view's visible rectangle; a fully hidden view never
        // matches.
        return view.getGlobalVisibleRect(rect) && rect.contains(ev.rawX.toInt(), ev.rawY.toInt())
    }

    override fun onDestroy() {
        hideLoading()
        ActivityManager.getInstance().removeActivity(this)
        super.onDestroy()
    }
}
