package com.zalvavel.tangandiet.base

import androidx.lifecycle.ViewModel

/** ViewModel 基类 */
open class BaseViewModel : ViewModel()
