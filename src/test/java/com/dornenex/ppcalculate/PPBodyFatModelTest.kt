package com.dornenex.ppcalculate

import android.app.Application
import com.dornenex.ppbase.PPBodyBaseModel
import com.dornenex.ppbase.PPDeviceModel
import com.dornenex.ppbase.PPScaleDefine
import com.dornenex.ppbase.vo.PPUserGender
import com.dornenex.ppbase.vo.PPUserModel
import com.dornenex.ppcalculate.vo.BodyFatErrorType
import com.dornenex.ppcalculate.vo.PPBodyDetailModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Body composition of 4-electrode (one- and two-channel) and 8-electrode weighings, through the SDK's calculation and the native libraries. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PPBodyFatModelTest {

    private fun fat(weight: Int, impedance: Long, age: Int = 30, height: Int = 175, male: Boolean = true) =
        PPBodyFatModel(PPBodyBaseModel().apply {
            this.weight = weight
            this.impedance = impedance
            deviceModel = PPDeviceModel("C8:47:8C:11:22:33", "flscale")
            userModel = PPUserModel.Builder()
                .setSex(if (male) PPUserGender.PPUserGenderMale else PPUserGender.PPUserGenderFemale)
                .setHeight(height).setAge(age).build()
        })

    /** A 70 kg, 175 cm, 30-year-old man on a scale of the given calculation type. */
    private fun weighing(type: PPScaleDefine.PPDeviceCalcuteType, readings: PPBodyBaseModel.() -> Unit) =
        PPBodyBaseModel().apply {
            weight = 7000
            deviceModel = PPDeviceModel("C8:47:8C:11:22:44", "scale").apply { deviceCalcuteType = type }
            userModel = PPUserModel.Builder().setSex(PPUserGender.PPUserGenderMale).setHeight(175).setAge(30).build()
            readings()
        }

    /** The ten segment readings of an 8-electrode scale; the right arm reads lower than the left. */
    private val segments: PPBodyBaseModel.() -> Unit = {
        z20KhzRightArmEnCode = 300; z20KhzLeftArmEnCode = 340; z20KhzTrunkEnCode = 26
        z20KhzRightLegEnCode = 260; z20KhzLeftLegEnCode = 260
        z100KhzRightArmEnCode = 270; z100KhzLeftArmEnCode = 310; z100KhzTrunkEnCode = 22
        z100KhzRightLegEnCode = 235; z100KhzLeftLegEnCode = 235
    }

    @Test
    fun outputsAreSaneAndFollowTheInputs() {
        val m = fat(7000, 500)
        assertEquals(BodyFatErrorType.PP_ERROR_TYPE_NONE, m.errorType)
        assertEquals(22.9f, m.ppBMI, 0.05f)
        assertTrue(m.ppFat in 8f..30f)
        assertEquals(70f, m.ppBodyfatKg + m.ppLoseFatWeightKg, 0.05f)
        assertTrue(m.ppWaterPercentage in 45f..70f && m.ppMuscleKg < m.ppLoseFatWeightKg && m.ppBoneKg in 2f..4f)
        assertTrue(m.ppBMR in 1400..2000)
        // Higher impedance means less lean tissue, so more fat; a woman of the same build carries more fat.
        assertTrue(fat(7000, 600).ppFat > m.ppFat)
        assertTrue(fat(7000, 500, male = false).ppFat > m.ppFat)
        assertTrue(fat(9000, 500).ppBMI > m.ppBMI)
        // The detail model grades each value against its standard bounds.
        val detail = PPBodyDetailModel(m)
        assertTrue(detail.PPBodyParam_BMI.hasStandard)
        assertEquals("标准", detail.PPBodyParam_BMI.standardTitle)
        // A visceral fat level under 10 is standard.
        assertTrue(m.ppVisceralFat in 1..9)
        assertEquals("标准", detail.PPBodyParam_VisFat.standardTitle)
    }

    @Test
    fun outOfRangeInputsGiveTheirError() {
        val old = fat(7000, 500, age = 120)
        assertEquals(BodyFatErrorType.PP_ERROR_TYPE_IMPEDANCE_OTHER, old.errorType)
        assertEquals(0f, old.ppFat)
        // Without impedance only BMI is computed.
        val noImpedance = fat(7000, 0)
        assertEquals(BodyFatErrorType.PP_ERROR_TYPE_IMPEDANCE_TWO_LEGS, noImpedance.errorType)
        assertEquals(22.9f, noImpedance.ppBMI, 0.05f)
        assertEquals(0f, noImpedance.ppFat)
        assertEquals(BodyFatErrorType.PP_ERROR_TYPE_IMPEDANCE_TWO_LEGS, fat(7000, 1500).errorType)
    }

    @Test
    fun eightElectrodeWeighingSplitsBySegment() {
        val base = weighing(PPScaleDefine.PPDeviceCalcuteType.PPDeviceCalcuteTypeAlternate8_0, segments)
        val m = PPBodyFatModel(base)
        assertEquals(BodyFatErrorType.PP_ERROR_TYPE_NONE, m.errorType)
        assertEquals(22.9f, m.ppBMI, 0.05f)
        assertTrue(m.ppFat in 8f..35f)
        assertEquals(70f, m.ppBodyfatKg + m.ppLoseFatWeightKg, 0.1f)
        assertEquals(300f, base.z20KhzRightArmDeCode)
        // The segments add up to the whole; the arm with the lower impedance holds more muscle and less fat.
        val segments = m.ppMuscleKgTrunk + m.ppMuscleKgLeftArm + m.ppMuscleKgRightArm + m.ppMuscleKgLeftLeg + m.ppMuscleKgRightLeg
        assertEquals(m.ppMuscleKg, segments, 0.3f)
        assertTrue(m.ppMuscleKgRightArm > m.ppMuscleKgLeftArm && m.ppBodyFatKgRightArm < m.ppBodyFatKgLeftArm)
        assertEquals(m.ppMuscleKgLeftLeg, m.ppMuscleKgRightLeg)
        // A missing left-arm reading names that segment.
        base.z100KhzLeftArmEnCode = 0
        assertEquals(BodyFatErrorType.PP_ERROR_TYPE_IMPEDANCE_LEFT_ARM, PPBodyFatModel(base).errorType)
    }

    @Test
    fun twoChannelWeighingTakesBothFrequencies() {
        val twoChannel = PPScaleDefine.PPDeviceCalcuteType.PPDeviceCalcuteTypeAlternate4_1
        val base = weighing(twoChannel) { impedance = 500; ppImpedance100EnCode = 450 }
        val m = PPBodyFatModel(base)
        assertEquals(BodyFatErrorType.PP_ERROR_TYPE_NONE, m.errorType)
        assertEquals(22.9f, m.ppBMI, 0.05f)
        assertTrue(m.ppFat in 8f..30f && m.ppMuscleKg < m.ppLoseFatWeightKg)
        assertEquals(70f, m.ppBodyfatKg + m.ppLoseFatWeightKg, 0.05f)
        assertEquals(500f, base.zTwoLegsDeCode)
        assertEquals(450f, base.ppImpedance100DeCode)
        // Without a 100 kHz reading the 50 kHz one stands for both.
        val single = weighing(twoChannel) { impedance = 500 }
        assertEquals(m.ppFat, PPBodyFatModel(single).ppFat)
        assertEquals(500f, single.ppImpedance100DeCode)
        // A 100 kHz reading out of range is a two-leg error: only BMI is given.
        val bad = PPBodyFatModel(weighing(twoChannel) { impedance = 500; ppImpedance100EnCode = 1500 })
        assertEquals(BodyFatErrorType.PP_ERROR_TYPE_IMPEDANCE_TWO_LEGS, bad.errorType)
        assertEquals(22.9f, bad.ppBMI, 0.05f)
        assertEquals(0f, bad.ppFat)
    }

    @Test
    fun twoChannelStandardsFollowThisWeighing() {
        val twoChannel = PPScaleDefine.PPDeviceCalcuteType.PPDeviceCalcuteTypeAlternate4_1
        PPBodyFatModel(weighing(twoChannel) { weight = 9000; impedance = 500 })
        val m = PPBodyFatModel(weighing(twoChannel) { impedance = 500 })
        // The muscle bounds in percent are the kilogram bounds over this weighing's 70 kg, not the last one's 90 kg.
        assertTrue(m.ppMuscleKgList.isNotEmpty() && m.ppMuscleKgList.size == m.ppMusclePercentageList.size)
        m.ppMuscleKgList.zip(m.ppMusclePercentageList).forEach { (kg, percent) -> assertEquals(kg / 70f * 100f, percent, 0.06f) }
    }

    @Test
    fun eightElectrode172WeighingSplitsBySegment() {
        val type172 = PPScaleDefine.PPDeviceCalcuteType.PPDeviceCalcuteTypeAlternate8
        val m = PPBodyFatModel(weighing(type172, segments))
        assertEquals(BodyFatErrorType.PP_ERROR_TYPE_NONE, m.errorType)
        assertEquals(22.9f, m.ppBMI, 0.05f)
        assertTrue(m.ppFat in 8f..35f && m.ppWaterPercentage in 45f..70f)
        assertEquals(70f, m.ppBodyfatKg + m.ppLoseFatWeightKg, 0.1f)
        assertTrue(m.ppMuscleKgRightArm > m.ppMuscleKgLeftArm && m.ppBodyFatKgRightArm < m.ppBodyFatKgLeftArm)
        // A trunk reading out of range has no error of its own; the readings still come back decoded, and only BMI is given.
        val base = weighing(type172) { segments(); z20KhzTrunkEnCode = 150 }
        val bad = PPBodyFatModel(base)
        assertEquals(BodyFatErrorType.PP_ERROR_TYPE_IMPEDANCE_OTHER, bad.errorType)
        assertEquals(150f, base.z20KhzTrunkDeCode)
        assertEquals(22.9f, bad.ppBMI, 0.05f)
        assertEquals(0f, bad.ppFat)
    }
}
