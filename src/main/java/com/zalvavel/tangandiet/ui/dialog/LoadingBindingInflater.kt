package com.zalvavel.tangandiet.ui.dialog

import android.view.LayoutInflater
import com.zalvavel.tangandiet.databinding.DialogLoadingBinding

// LoadingDialog 使用的 ViewBinding 创建函数
internal val loadingBindingInflater: (LayoutInflater) -> DialogLoadingBinding = DialogLoadingBinding::inflate
