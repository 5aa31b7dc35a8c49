/*
 * Lists the two Bluetooth adapter switch states: on and off.
 */
package com.norveto.ppscale.business.state

enum class PPBleSwitchState {
    //蓝牙开启
    PPBleSwitchStateOn,

    //蓝牙关闭
    PPBleSwitchStateOff
}
