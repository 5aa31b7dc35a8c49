/*
 * Parses hex-string frames from the Borre scale, with two hex characters per byte: user and member
 * lists, F1 replies about the RGB display mode, and per-member history records. The base class
 * accumulates the user-list reply in stringBuffer. When that list ends, the buffered text is
 * parsed into PPUserModel entries, the delegate is told the list is confirmed, and the user-info
 * listener receives the models. RGB replies go to modeChangeInterface, and history records are cut
 * into fixed-size slices and handed to historyItem.
 */
package com.norveto.ppscale.business.borre

import android.text.TextUtils
import com.dornenex.ppbase.PPScaleHelper
import com.dornenex.ppbase.util.Logger
import com.dornenex.ppbase.util.UserUtil
import com.dornenex.ppbase.vo.PPUserModel
import com.dornenex.ppbluetoothkit.protocol.HexParser
import com.norveto.ppscale.business.ble.listener.PPBleSendResultCallBack
import com.norveto.ppscale.business.torre.ProtocalTorreDeviceHelper
import com.norveto.ppscale.business.torre.TorreHelper
import com.norveto.ppscale.util.ByteUtil

class ProtocalBorreDeviceHelper : ProtocalTorreDeviceHelper() {
    
    var TAG = "Borre "
    
    /**
     * Returns null instead of throwing when the shared delegate is not a BorreDelegate.
     */
    override fun getDelegate(): BorreDelegate? = BorreDelegate.instanceBorre as? BorreDelegate
    
    override fun reciveUserInfoListEnd() {
        val reciveResultStr = stringBuffer.toString()
        val settingModelArray = mutableListOf<PPUserModel>()
        borreDealWithMemberIdAndUserId(reciveResultStr, settingModelArray)
        // The delegate is notified before the listener gets the parsed list; an empty list is
        // still delivered when the buffer held too little to parse.
        delegate?.userListConfirmEnd()
        userInfoInterface?.getUserListByUserModelSuccess(settingModelArray)
    }
    
    /**
     * Each group is 128 hex chars of user id, a 2-char member count, and then count blocks of 142
     * chars. A block holds member id (128), age (2), gender (2), height (4), athlete flag (2) and
     * weight (4). Whatever follows the blocks is parsed recursively as the next group.
     */
    fun borreDealWithMemberIdAndUserId(reciveStr: String, settingModelArray: MutableList<PPUserModel>) {
        // 130 chars is the user id plus the count byte, so a group with no room for any member
        // block ends the recursion.
        if (reciveStr.length <= 130) return
        val userIdHex = reciveStr.substring(0, 128)
        
        val userId = ByteUtil.hexStringToString(userIdHex)
        val memberIdCount = HexParser.hexRangeToDecimal(reciveStr, 128, 130, "substring(...)")
        var memberInfoHex = reciveStr.substring(130)
        for (i in 0 until memberIdCount) {
            
            val userModel = PPUserModel.Builder()
            userModel.setUserID(userId)
            
            // A truncated block stops parsing of this group and also of every later group, because
            // the recursive call below is skipped.
            if (memberInfoHex.length < (i + 1) * 142) {
                return
            }
            val memberInfo = memberInfoHex.substring(i * 142, (i + 1) * 142)
            Logger.d("borreDealWithMemberIdAndUserId memberInfoHex:$memberInfo")
            
            val memberId = StringBuilder()
            val memberIdTempHex = memberInfo.substring(0, 128)
            val memberIdTemp = ByteUtil.hexStringToString(memberIdTempHex)
            memberId.append(memberIdTemp)
            userModel.setMemberId(memberId.toString())
            
            val ageTempHex = memberInfo.substring(128, 130)
            val age = ByteUtil.hexToTen(ageTempHex)
            userModel.setAge(age)
            
            val genderTempHex = memberInfo.substring(130, 132)
            val genderTemp = ByteUtil.hexToTen(genderTempHex)
            val gender = UserUtil.getEnumSexType(genderTemp)
            userModel.setSex(gender)
            
            // Height and weight are little-endian: the high byte follows the low byte
            val height1 = memberInfo.substring(134, 136)
            val height2 = memberInfo.substring(132, 134)
            // Example: chars 132..136 are "A000", which is reordered to "00A0", giving 160.
            val height1Value = ByteUtil.hexToTen(height1 + height2)
            userModel.setHeight(height1Value)
            
            val isAthlete = ByteUtil.hexToTen(memberInfo.substring(136, 138))
            userModel.setAthleteMode(isAthlete == 1)
            
            val weight1 = memberInfo.substring(140, 142)
            val weight2 = memberInfo.substring(138, 140)
            val weight = ByteUtil.hexToTen(weight1 + weight2)
            // Example: chars 138..142 are "4C1D", which is reordered to "1D4C", giving 7500 and
            // therefore 75.0 kg.
            userModel.setWeightKg(weight / 100.0)
            
            val settingModel = userModel.build()
            settingModelArray.add(settingModel)
        }
        // Skips past exactly the member blocks just read; with count 2 the next group starts at
        // char 130 + 284 = 414.
        val substring = reciveStr.substring(130 + memberIdCount * 142)
        borreDealWithMemberIdAndUserId(substring, settingModelArray)
        println(settingModelArray)
    }
    
    override fun protocoDataF1(reciveData: String) {
        val dataStartValue = reciveData.substring(0, 2)
        // The first byte selects the reply type; any other value falls back to the Torre handling
        // in super.
        when (dataStartValue) {
            "39" -> {
                /// 读取体脂秤当前的RGB模式，设置RGB模式
                val rgbType = reciveData.substring(4, 6)
                // Only result byte "01" (failure) yields 1; "00" and any other value both yield 0.
                var setRGBModeCallBack = 0
                if (rgbType == "00") {
                    Logger.d("${TAG} rgbBack 设置RGB显示模式：设置成功")
                } else if (rgbType == "01") {
                    Logger.d("${TAG} rgbBack 设置RGB显示模式：设置失败")
                    setRGBModeCallBack = 1
                } else {
                    Logger.d("${TAG} rgbBack 设置RGB显示模式：获取成功")
                }
                modeChangeInterface?.setRGBCallBack(setRGBModeCallBack)
            }
            
            "45" -> {
                // The mode and text-weight bytes are decoded as numbers, while each colour is
                // passed on as the raw 3-byte hex string.
                val rgbModeValue = HexParser.hexRangeToDecimal(reciveData, 4, 6, "substring(...)")
                val textWeightValue = HexParser.hexRangeToDecimal(reciveData, 6, 8, "substring(...)")
                val rgbRedValue = reciveData.substring(8, 14)
                val rgbGreenValue = reciveData.substring(14, 20)
                val rgbBlueValue = reciveData.substring(20, 26)
                modeChangeInterface?.getRGBModeCallBack(rgbModeValue,textWeightValue,rgbRedValue,rgbGreenValue,rgbBlueValue)
            }
            
            else -> super.protocoDataF1(reciveData)
        }
    }
    
    override fun onUserHistorySync(historyData: String) {
        if (!TextUtils.isEmpty(historyData)) {
            val deviceCalcuteType: Int? = deviceModel?.deviceCalcuteType?.type
            
            if (PPScaleHelper.isCalcute8(deviceCalcuteType)) {
                Logger.d("${TAG} syncHistory item historyData = $historyData")
                
                // The member id header is twice the normal user id length in hex chars; the
                // records follow it.
                val memberLen = TorreHelper.userIdMormalLen * 2
                var item = historyData.length - memberLen
                
                val memberIdHex = historyData.substring(0, memberLen)
                
                Logger.d("${TAG} syncHistory item memberIdHex = $memberIdHex")
                
                val memberId = ByteUtil.hexStringToString(memberIdHex)
                Logger.d("${TAG} syncHistory item memberId = $memberId")
                
                // 8-calculation devices use 96-char (48-byte) records; integer division drops a
                // trailing partial record, so 200 remaining chars give 2 records.
                val itemCount = item / 96
                if (itemCount > 0) {
                    for (i in 0 until itemCount) {
                        val itemList = historyData.substring(
                            memberLen + i * 96,
                            memberLen + (i + 1) * 96
                        )
                        historyItem(memberId, itemList)
                    }
                }
            } else {
                Logger.d("${TAG} syncHistory item historyData = $historyData")
                
                val memberLen = TorreHelper.userIdMormalLen * 2
                var item = historyData.length - memberLen
                
                val memberIdHex = historyData.substring(0, memberLen)
                
                Logger.d("${TAG} syncHistory item memberIdHex = $memberIdHex")
                
                val memberId = ByteUtil.hexStringToString(memberIdHex)
                Logger.d("${TAG} syncHistory item memberId = $memberId")
                
                // Other devices use 40-char (20-byte) records; for example, 100 remaining chars
                // give 2 records and 20 chars are ignored.
                val itemCount = item / 40
                if (itemCount > 0) {
                    for (i in 0 until itemCount) {
                        val itemList = historyData.substring(
                            memberLen + i * 40,
                            memberLen + (i + 1) * 40
                        )
                        historyItem(memberId, itemList)
                    }
                }
            }
        } else {
            Logger.e("${TAG} syncHistory item historyData is null")
        }
    }
    
    /**
     * Only writes a log line; it sends nothing and never calls the callback.
     */
    fun startMeasure(sendResultCallBack: PPBleSendResultCallBack?) {
        Logger.e("${TAG} startMeasure 启动测量")
        
    }
    
    companion object {
        /**
         * Shared instance, and BorreDeviceManager.getDeviceHelper returns this same object.
         */
        private val instance1 by lazy { ProtocalBorreDeviceHelper() }
        
        val instance: ProtocalBorreDeviceHelper
            get() = instance1
    }
}
