package com.zalvavel.tangandiet.ui.ble

/**
 * 体成分算法的 secret（按计算类型）。秤厂商按应用包名签发的 secret 不在本项目中，这里也不生成任何 secret：
 * 每种计算类型都返回空串，算法是否接受由算法库自己决定。
 */
object SecretManager {

    /** [calcType] 为 PPDeviceCalcuteType.type。 */
    fun getSecret(calcType: Int): String = ""
}
