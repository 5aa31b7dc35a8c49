/*
 * Mutable snapshot of one coffee-scale frame with no behaviour besides toString: the state enums
 * and unit start null, the numbers start at zero and isPlus starts true, so an unfilled frame
 * reads as empty.
 */
package com.norveto.ppscale.vo

import com.dornenex.ppbase.vo.PPUnitType
import com.norveto.ppscale.business.morre.PPMorreState.PPCoffeeCurrentMode
import com.norveto.ppscale.business.morre.PPMorreState.PPCoffeeStage
import com.norveto.ppscale.business.morre.PPMorreState.PPCoffeeStageSubMode
import com.norveto.ppscale.business.morre.PPMorreState.PPTimerStatus
import com.norveto.ppscale.business.morre.PPMorreState.PPWeightStatus

/** 咖啡秤的一帧：冲煮阶段与模式、计时、流速、粉水比与各项重量（g）。 */
class PPCoffeeScaleDataModel {
    /**
     * Readers must allow for every state field being null on a frame that never set it.
     */
    var coffeeStage: PPCoffeeStage? = null
    var coffeeStageSubMode: PPCoffeeStageSubMode? = null
    var currentMode: PPCoffeeCurrentMode? = null
    var timerStatus: PPTimerStatus? = null
    var weightStatus: PPWeightStatus? = null
    var unit: PPUnitType? = null
    var isPlus = true
    var flowRate = 0.0
    var timerDuration = 0
    var brewRatio = 0.0
    var coffeeWaterRatio = 0.0
    var weight = 0.0
    var coffeeWeight = 0.0
    var coffeeLiquidWeight = 0.0
    var totalWaterWeight = 0.0
    var removedWeight = 0.0
    var cupWeight = 0.0

    /**
     * Only stage, mode, weight and coffeeWeight appear in the text.
     */
    override fun toString(): String =
        "PPCoffeeScaleDataModel(coffeeStage=$coffeeStage, currentMode=$currentMode, weight=$weight, coffeeWeight=$coffeeWeight)"
}
