/*
 * Declares forward and backward page-step calls for implementers to provide.
 */
package com.zalvavel.tangandiet.ui.welcome

/**
 * 欢迎页多子页面间的导航协议。
 */
interface WelcomeNavigator {
    fun goNextPage()

    fun goPreviousPage()
}
