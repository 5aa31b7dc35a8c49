/*
 * Groups the enums that turn raw integer fields read from a MORRE device into named states:
 * flow-rate kind, weight status, timer status, coffee sub-mode, coffee stage and current mode.
 * Each constant keeps its device code in value, and each companion fromValue looks a code up by
 * that value. A code with no match never throws; it falls back to a fixed default, so unknown
 * input reads as an idle or initial state.
 */
package com.norveto.ppscale.business.morre

/**
 * PPMorreState has no fields or methods of its own and only serves as the namespace for the nested
 * enums, used as PPMorreState.PPWeightStatus and so on.
 */
class PPMorreState {

        /**
         * 加水流速标志
         * 00：瞬时流速 01：平均流速
         */
        enum class PPFlowRateFlag(val value: Int) {
            /**
             * 00：瞬时流速
             */
            REAL_TIME(0x00),

            /**
             * 01：平均流速
             */
            AVERAGE(0x01);

            companion object {
                fun fromValue(value: Int): PPFlowRateFlag {
                    // Linear search over values(): fromValue(1) gives AVERAGE, while fromValue(2)
                    // or a negative code gives REAL_TIME.
                    return values().find { it.value == value } ?: REAL_TIME
                }
            }
        }

        /**
         * 称重状态
         * 00：实时重量 01：稳定重量 02：超载
         */
        enum class PPWeightStatus(val value: Int) {
            /**
             * 00：实时重量
             */
            REAL_TIME(0x00),

            /**
             * 01：稳定重量
             */
            STABLE(0x01),

            /**
             * 02：超载
             */
            OVERLOAD(0x02);

            companion object {
                fun fromValue(value: Int): PPWeightStatus {
                    // A code of 2 gives OVERLOAD; any code outside 0 to 2, such as 3, comes back
                    // as REAL_TIME rather than being rejected, so callers cannot tell it from a
                    // real live reading.
                    return values().find { it.value == value } ?: REAL_TIME
                }
            }
        }

        /**
         * 定时器状态
         * 00：空闲 01：开始 02：暂停 03：超时
         */
        enum class PPTimerStatus(val value: Int) {
            /**
             * 00：空闲
             */
            IDLE(0x00),

            /**
             * 01：开始
             */
            START(0x01),

            /**
             * 02：暂停
             */
            PAUSED(0x02),

            /**
             * 03：超时
             */
            TIMEOUT(0x03);

            companion object {
                fun fromValue(value: Int): PPTimerStatus {
                    // Codes 0 to 3 map one to one; anything else reads as IDLE.
                    return values().find { it.value == value } ?: IDLE
                }
            }
        }

        /**
         * 咖啡辅助模式子模式
         * 00：空闲(默认) 01：等待去皮
         */
        enum class PPCoffeeStageSubMode(val value: Int) {
            /**
             * 00：空闲(默认)
             */
            IDLE(0x00),

            /**
             * 01：等待去皮
             */
            WAITING_FOR_PEELING(0x01);

            companion object {
                fun fromValue(value: Int): PPCoffeeStageSubMode {
                    // Unknown codes fall back to IDLE, the same result as code 0.
                    return values().find { it.value == value } ?: IDLE
                }
            }
        }

        /**
         * 咖啡辅助模式当前具体步骤
         * 00：设置粉水比 01：放置咖啡壶 02：安装滤纸 03：放置咖啡粉
         * 04：等待加水中 05：冲泡中 06：完成 07：显示粉水比
         */
        enum class PPCoffeeStage(val value: Int) {
            /**
             * 00：设置粉水比
             */
            SET_RATIO(0x00),

            /**
             * 01：放置咖啡壶
             */
            PLACE_POT(0x01),

            /**
             * 02：安装滤纸
             */
            PLACE_FILTER(0x02),

            /**
             * 03：放置咖啡粉
             */
            ADD_COFFEE(0x03),

            /**
             * 04：等待加水中
             */
            WAIT_WATER(0x04),

            /**
             * 05：冲泡中
             */
            POURING(0x05),

            /**
             * 06：完成
             */
            FINISHED(0x06),

            /**
             * 07：显示粉水比
             */
            SHOW_RATIO(0x07);

            companion object {
                fun fromValue(value: Int): PPCoffeeStage {
                    // Codes 0 to 7 map to stages in order, so 5 gives POURING, while 8 falls back
                    // to SET_RATIO, the first stage.
                    return values().find { it.value == value } ?: SET_RATIO
                }
            }
        }

        /**
         * MORRE 当前模式
         * 00：手冲1 01：手冲2 02：意式
         */
        enum class PPCoffeeCurrentMode(val value: Int) {
            /**
             * 00：手冲1
             */
            POUR_OVER_1(0x00),

            /**
             * 01：手冲2
             */
            POUR_OVER_2(0x01),

            /**
             * 02：意式
             */
            ESPRESSO(0x02),

            /**
             * Codes 3 and 4 have constants here, so fromValue returns them instead of the default.
             */
            POUR_OVER(0x03),

            POUR_MANUAL(0x04);

            companion object {
                fun fromValue(value: Int): PPCoffeeCurrentMode {
                    // Any code above 4, such as 7, maps to POUR_OVER_1, the same as code 0.
                    return values().find { it.value == value } ?: POUR_OVER_1
                }
            }
        }

}
