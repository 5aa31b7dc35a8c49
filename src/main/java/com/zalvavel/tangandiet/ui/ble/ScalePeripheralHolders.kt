/*
 * Holds one shared instance of each of ten peripheral controller classes from the scale library,
 * one property per protocol name, so every caller reuses the same controller object instead of
 * constructing its own.
 */
package com.zalvavel.tangandiet.ui.ble

import com.norveto.ppscale.device.PeripheralApple.PPBlutoothPeripheralAppleController
import com.norveto.ppscale.device.PeripheralBanana.PPBlutoothPeripheralBananaController
import com.norveto.ppscale.device.PeripheralBorre.PPBlutoothPeripheralBorreController
import com.norveto.ppscale.device.PeripheralCoconut.PPBlutoothPeripheralCoconutController
import com.norveto.ppscale.device.PeripheralDorre.PPBlutoothPeripheralDorreController
import com.norveto.ppscale.device.PeripheralDurian.PPBlutoothPeripheralDurianController
import com.norveto.ppscale.device.PeripheralForre.PPBlutoothPeripheralForreController
import com.norveto.ppscale.device.PeripheralIce.PPBlutoothPeripheralIceController
import com.norveto.ppscale.device.PeripheralJambul.PPBlutoothPeripheralJambulController
import com.norveto.ppscale.device.PeripheralTorre.PPBlutoothPeripheralTorreController

/** 各协议 peripheral 控制器的懒加载单例 */
object ScalePeripheralHolders {
    /**
     * Kotlin's default lazy is synchronized, so each constructor runs once on the first read from
     * any thread, and later reads get that same instance for the life of the process; nothing here
     * releases or resets them.
     */
    val apple by lazy { PPBlutoothPeripheralAppleController() }
    val banana by lazy { PPBlutoothPeripheralBananaController() }
    val jambul by lazy { PPBlutoothPeripheralJambulController() }
    val coconut by lazy { PPBlutoothPeripheralCoconutController() }
    val ice by lazy { PPBlutoothPeripheralIceController() }
    val durian by lazy { PPBlutoothPeripheralDurianController() }
    val torre by lazy { PPBlutoothPeripheralTorreController() }
    val borre by lazy { PPBlutoothPeripheralBorreController() }
    val dorre by lazy { PPBlutoothPeripheralDorreController() }
    val forre by lazy { PPBlutoothPeripheralForreController() }
}
