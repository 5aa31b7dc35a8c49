package com.zalvavel.tangandiet.ui.welcome.view

/** 标签物理引擎常量表（引擎目前直接使用内联数值）。 */
object WelcomeTagPhysicsConstants
