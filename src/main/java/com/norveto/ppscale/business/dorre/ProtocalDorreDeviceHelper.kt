/*
 * Decodes hex-string payloads from a Dorre body scale into history measurements and device user
 * lists, building on the Torre helper by overriding its parsing hooks. Raw data collects in the
 * inherited string buffer (or arrives as a string argument), and the sync hooks cut it into
 * fixed-width records. Each record goes to historyItem, which fills a PPBodyBaseModel and reports
 * it to the history interface. When a user list ends, reciveUserInfoListEnd reads the same buffer
 * and picks one of three user layouts from the device's advanced config, then hands the
 * PPUserModel list to the user-info interface. All offsets count hex characters, two per byte.
 */
package com.norveto.ppscale.business.dorre

import android.text.TextUtils
import com.dornenex.ppbase.PPBodyBaseModel
import com.dornenex.ppbase.PPScaleDefine
import com.dornenex.ppbase.util.Logger
import com.dornenex.ppbase.util.UserUtil
import com.dornenex.ppbase.vo.DeviceAdvanceHelper
import com.dornenex.ppbase.vo.PPUserModel
import com.dornenex.ppbluetoothkit.protocol.HexParser
import com.dornenex.ppbluetoothkit.protocol.ImpedanceUtils
import com.dornenex.ppbluetoothkit.protocol.ScaleWriter
import com.dornenex.ppbluetoothkit.protocol.StringRangeHelper
import com.norveto.ppscale.business.ble.PPScaleHelper
import com.norveto.ppscale.business.torre.ProtocalTorreDeviceHelper
import com.norveto.ppscale.business.torre.TorreHelper
import com.norveto.ppscale.util.ByteUtil

/**
 * Only parsing hooks and the delegate getter are overridden; the string buffer, device model and
 * callback interfaces are reached through inherited members.
 */
class ProtocalDorreDeviceHelper : ProtocalTorreDeviceHelper() {

    companion object {

        /**
         * Kotlin's lazy synchronizes initialization by default, so every getInstance caller shares
         * one helper and its inherited buffer state.
         */
        private val instance1 by lazy { ProtocalDorreDeviceHelper() }


        fun getInstance(): ProtocalDorreDeviceHelper {
            return instance1
        }

    }

    /**
     * 历史数据
     */
    override fun onUserHistorySync(historyData: String) {
        // An empty payload is logged and ignored, so no history callback fires for it.
        if (TextUtils.isEmpty(historyData)) {
            Logger.d("syncHistory item historyData is null")
            return
        }
        // The payload starts with a member id of userIdMormalLen bytes, twice that many hex
        // characters. The payload must be at least that long for the prefix substring below, and
        // everything after the prefix is record data.
        Logger.d("syncHistory item historyData = $historyData")
        //历史数据总长度
        val historyAllLen = historyData.length - TorreHelper.userIdMormalLen * 2
        //member id 的16进制长度
        val memberIdHexLength = TorreHelper.userIdMormalLen * 2
        // memberId hex
        val memberIdHex = historyData.substring(0, memberIdHexLength)
        Logger.d("syncHistory item memberIdHex = $memberIdHex")
        // memberId
        val memberId = ByteUtil.hexStringToString(memberIdHex)
        Logger.d("syncHistory item memberId = $memberId")

        //单个历史item数据长度 8电极历史数据的长度为54 4电极历史数据的长度为18
        val hitoryItemLen =
            if (PPScaleHelper.isCalcute8(deviceModel?.getDeviceCalcuteType()?.type)) {
                //8电极长度
                108
            } else {
                //4电极长度
                if (PPScaleHelper.isCalculate2Frequency(deviceModel?.getDeviceCalcuteType()?.type)) {
                    //4电极双频
                    52
                } else {
                    //4电极直流
                    36
                }
            }
        // Record width in hex characters follows the device's calculation type: 108 (54 bytes) for
        // 8-electrode, 52 for 4-electrode dual frequency, otherwise 36 (18 bytes). The 108 matches
        // historyItem's 28-character header plus ten 8-character impedances.
        Logger.d("syncHistory item hitoryItemLen = $hitoryItemLen historyAllLen:$historyAllLen")
        //历史条数长度
        val itemCount = historyAllLen / hitoryItemLen
        // Integer division drops a trailing partial record: 230 characters of 108-wide data give 2
        // records and the last 14 are ignored.
        if (itemCount > 0) {
            for (i in 0 until itemCount) {
                //单个历史item数据
                val itemData = historyData.substring(
                    memberIdHexLength + i * hitoryItemLen,
                    memberIdHexLength + (i + 1) * hitoryItemLen
                )
                // Each slice starts after the prefix at i times the width, so records never
                // overlap, and every record carries the member id decoded from the prefix.
                historyItem(memberId, itemData)
            }
        }
    }


    /**
     * 历史数据
     */
    override fun onReceiveHistory04() {
        // The end-of-sync signal goes to the delegate first, and it is sent even when no history
        // interface is registered.
        delegate?.sendSyncHistoryEnd()
        if (getHistoryDataInterface() != null) {
            if (getStringBuffer() != null) {
                val itemStr = getStringBuffer().toString()
                // At least 26 characters are needed to read the type byte at 24–26. A shorter
                // buffer reports failure and returns before monitorHistoryEnd.
                if (itemStr.length < 26) {
                    Logger.d("数据长度不足26个字符")
                    getHistoryDataInterface()?.monitorHistoryFail()
                    return
                }
                // Only the first record's type byte sets the width for the whole buffer: "03"
                // gives 16 bytes per record and anything else 18, compared case-insensitively.
                val typeStr = itemStr.substring(24, 26)
                //单个历史数据的长度为18
                var len = 18
                if (typeStr.equals("03", ignoreCase = true)) {
                    Logger.d("阻抗类型是直流")
                    len = 16
                } else {
                    Logger.d("阻抗类型不是直流")
                }
                // Width is doubled to hex characters. For example, 72 characters with a non-03
                // type give 72 / 36 = 2 records, and leftover characters are ignored.
                val count = itemStr.length / (len * 2)

                for (i in 0 until count) {
                    //单个历史数据
                    val dataHex = itemStr.substring(i * len * 2, (i + 1) * len * 2)
                    Logger.d("syncHistory item Hex = $dataHex")

                    // This format has no member id, so an empty string is passed and historyItem
                    // copies it into the user model.
                    historyItem("", dataHex)
                }
            }
            // Reached even when the buffer is null, so a registered interface still gets the end
            // callback.
            getHistoryDataInterface()?.monitorHistoryEnd(getDeviceModel())
        }
    }


    /**
     * 第一步 统一处理
     */
    override fun onAllHistorySync() {
        // The buffer is copied into a string and cleared before parsing, so data arriving later
        // starts a new payload and is not mixed with this one.
        val historyData = "${getStringBuffer()}"
        if (TextUtils.isEmpty(historyData)) {
            return
        }
        clearStringBuffer()
        Logger.d("syncHistory item historyData = $historyData")
        //历史数据总长度
        val historyAllLen = historyData.length - TorreHelper.memberIdMormalLen * 2
        //member id 的16进制长度
        val memberIdHexLength = TorreHelper.memberIdMormalLen * 2
        // memberId hex
        val memberIdHex = historyData.substring(0, memberIdHexLength)
        // Same prefix-then-records split as onUserHistorySync, but the prefix length comes from
        // memberIdMormalLen.
        Logger.d("syncHistory item memberIdHex = $memberIdHex")
        // memberId
        val memberId = ByteUtil.hexStringToString(memberIdHex)
        Logger.d("syncHistory item memberId = $memberId")

        //单个历史item数据的16进制长度
        val hitoryItemLen = 36
        //历史条数长度
        val itemCount = historyAllLen / hitoryItemLen
        // Every record here is a fixed 36 hex characters (18 bytes), whatever the device type.
        if (itemCount > 0) {
            for (i in 0 until itemCount) {
                //单个历史item数据
                val itemData = historyData.substring(
                    memberIdHexLength + i * hitoryItemLen,
                    memberIdHexLength + (i + 1) * hitoryItemLen
                )
                historyItem(memberId, itemData)
            }
        }
    }

    /**
     * 解析单条历史记录
     */
    override fun historyItem(
        memberId: String?,
        itemStrHex: String
    ) {
        // Record layout in hex characters: 0–8 time, 8–10 index, 10–12 age, 12–14 sex, 14–18
        // height, 18–20 athlete flag, 20–24 weight, 24–26 heart rate, 26–28 impedance type, then
        // impedance data from 28.
        Logger.d("syncHistory item Hex = $itemStrHex")
        //时间戳
        val timeVoHex = itemStrHex.substring(0, 8)
        val time2 = TorreHelper.getTimeL(timeVoHex)
        // A record whose decoded time is below ABNORMAL_HISTORY_INTERVAL_TIME_TORRE is dropped
        // without any callback.
        if (time2 < ScaleWriter.ABNORMAL_HISTORY_INTERVAL_TIME_TORRE) {
            return
        }
        val timeVo = TorreHelper.getTime(timeVoHex)
        val indexValue = HexParser.hexRangeToDecimal(itemStrHex,8,10, "substring(...)")
        //年龄
        val age = HexParser.hexRangeToDecimal(itemStrHex,10,12, "substring(...)")
        //性别
        val sexHex = HexParser.hexRangeToDecimal(itemStrHex,12,14, "substring(...)")
        //身高
        val height = HexParser.hexRangeToDecimal(itemStrHex,14,18, "substring(...)")
        val athleteMode = HexParser.hexRangeToDecimal(itemStrHex,18,20, "substring(...)")

        val weightKgHex = itemStrHex.substring(20, 24)
        val weightKgInt = TorreHelper.getWeightKgInt(weightKgHex)
        val heartRateHex = itemStrHex.substring(24, 26)
        val heartRate = TorreHelper.getHeartRate(heartRateHex)
        val bodyModel = PPBodyBaseModel()
        val typeStr = itemStrHex.substring(26, 28)
        // Type 00 holds ten 8-character impedances from offset 28, in pairs per segment: right
        // arm, left arm, trunk, right leg, left leg. Each pair goes to the 20Khz setter, then the
        // 100Khz setter.
        if (typeStr == "00") {
            Logger.d("Dorre syncHistory item 8电极 impedanceData : ${itemStrHex.substring(28)}")

            //8电极阻抗
            val impedanceHex = itemStrHex.substring(28)
            //右上肢
            val rightUpLimb20 = impedanceHex.substring(0, 8)
            bodyModel.setZ20KhzRightArmEnCode(TorreHelper.getImpedance(rightUpLimb20).toLong())
            val rightUpLimb50 = ImpedanceUtils.parseImpedance(impedanceHex, 8, 16, "substring(...)")
            bodyModel.setZ100KhzRightArmEnCode(rightUpLimb50.toLong())

            val leftUpLimb20 = ImpedanceUtils.parseImpedance(impedanceHex, 16, 24, "substring(...)")
            bodyModel.setZ20KhzLeftArmEnCode(leftUpLimb20.toLong())
            val leftUpLimb50 = ImpedanceUtils.parseImpedance(impedanceHex, 24, 32, "substring(...)")
            bodyModel.setZ100KhzLeftArmEnCode(leftUpLimb50.toLong())

            val trunk20 = ImpedanceUtils.parseImpedance(impedanceHex, 32, 40, "substring(...)")
            bodyModel.setZ20KhzTrunkEnCode(trunk20.toLong())
            val trunk50 = ImpedanceUtils.parseImpedance(impedanceHex, 40, 48, "substring(...)")
            bodyModel.setZ100KhzTrunkEnCode(trunk50.toLong())

            val rightDownLimb20 = ImpedanceUtils.parseImpedance(impedanceHex, 48, 56, "substring(...)")
            bodyModel.setZ20KhzRightLegEnCode(rightDownLimb20.toLong())
            val rightDownLimb50 = ImpedanceUtils.parseImpedance(impedanceHex, 56, 64, "substring(...)")
            bodyModel.setZ100KhzRightLegEnCode(rightDownLimb50.toLong())

            val leftDownLimb20 = ImpedanceUtils.parseImpedance(impedanceHex, 64, 72, "substring(...)")
            bodyModel.setZ20KhzLeftLegEnCode(leftDownLimb20.toLong())
            val leftDownLimb50 = ImpedanceUtils.parseImpedance(impedanceHex, 72, 80, "substring(...)")
            bodyModel.setZ100KhzLeftLegEnCode(leftDownLimb50.toLong())
        } else if (typeStr == "01") {
            //4电极交流 单频
            val impedance50 = ImpedanceUtils.parseImpedance(itemStrHex, 28, 36, "substring(...)")
            Logger.d("Dorre syncHistory item 4电极交流 单频 impedance:$impedance50")
            bodyModel.impedance = impedance50.toLong()
        } else if (typeStr == "02") {
            //4电极交流 双频
            val impedance20 = ImpedanceUtils.parseImpedance(itemStrHex, 28, 36, "substring(...)")
            // Dual frequency reads the main impedance at 28–36 and the 100 kHz coded value at
            // 40–48; characters 36–40 are not read.
            val impedance50 = ImpedanceUtils.parseImpedance(itemStrHex, 40, 48, "substring(...)").toLong()
            Logger.d("Dorre syncHistory item 4电极双频 impedance:$impedance20 impedance100EnCode:$impedance50")
            bodyModel.impedance = impedance20.toLong()
            bodyModel.ppImpedance100EnCode = impedance50
        } else if (typeStr == "03") {
            //4电极 直流
            var impedance = ImpedanceUtils.parseImpedance(itemStrHex, 28, 32, "substring(...)")
            // Direct current reads only 4 characters at 28–32. The value is divided by 10 only
            // when a device model exists and its calculation type is PPDeviceCalcuteTypeDirect.
            var isImpedanceDivide10 = false
            if (getDeviceModel() != null) {
                //直流计算类型的阻抗除以10
                isImpedanceDivide10 = getDeviceModel()?.deviceCalcuteType?.type == PPScaleDefine.PPDeviceCalcuteType.PPDeviceCalcuteTypeDirect.type
            }
            if (isImpedanceDivide10) {
                impedance = impedance / 10
            }
            Logger.d("Dorre syncHistory item 4电极直流 impedance:$impedance")
            bodyModel.impedance = impedance.toLong()
        }
        // A type code other than 00–03 sets no impedance, yet the record is still reported. If the
        // delegate returns no user model, the safe calls skip every user field and the body model
        // gets a null user.
        val userModel = delegate?.getSyncHistoryUserModel()
        userModel?.memberID = memberId
        userModel?.PIndex = indexValue
        userModel?.age = age
        userModel?.userHeight = height
        userModel?.sex = UserUtil.getEnumSexType(sexHex)
        // Only a flag value of exactly 1 turns athlete mode on.
        userModel?.isAthleteMode = athleteMode == 1
        bodyModel.setWeight(weightKgInt)
        bodyModel.deviceModel = deviceModel
        bodyModel.userModel = userModel
        bodyModel.setHeartRate(heartRate)
        // These records carry no foot length or heart rating, so they are set to 0 and false.
        bodyModel.setFootLen(0)
        bodyModel.setHeartRating(false)
        historyDataInterface?.monitorHistoryData(bodyModel, timeVo)
    }

    override fun protocoDataF1(reciveData: String) {
        // A first byte of "46" marks a user-info edit notice: the bytes at hex 4–6 and 6–8 are
        // passed as decimals to the mode-change interface. Any other code is handled by the Torre
        // parent.
        if (reciveData.substring(0, 2) == "46") {
            //设备用户信息修改标识
            val editStateHex = reciveData.substring(4, 6)
            Logger.d("userInfoEditState 设备用户信息修改标识：$editStateHex")
            getModeChangeInterface()?.userInfoEditStateCallBack(
                ByteUtil.hexToTen(editStateHex),
                ByteUtil.hexToTen(reciveData.substring(6, 8))
            )
        } else {
            super.protocoDataF1(reciveData)
        }
    }

    override fun reciveUserInfoListEnd() {
        // This method reads the buffer but does not clear it.
        val userInfoStr = "${getStringBuffer()}"
        val userList = ArrayList<PPUserModel>()
        val configDevice = PPScaleHelper.getConfigDevice(getDeviceModel()?.deviceSettingId)
        Logger.i("Dorre reciveUserInfoListEnd ${configDevice?.advancedConfig}")
        // Avatar support is checked first, so a device flagged for both avatar and nickname uses
        // the avatar layout.
        if (DeviceAdvanceHelper.isDorreSupportAvatar(configDevice?.advancedConfig)) {
            Logger.i("Dorre reciveUserInfoListEnd 支持头像和字模")
            dorreDealWithMemberIdAndUserIdByAvatar(userInfoStr, userList)
        } else if (DeviceAdvanceHelper.isSupportNickname(configDevice?.advancedConfig)) {
            Logger.i("Dorre reciveUserInfoListEnd 支持昵称")
            dorreDealWithMemberIdAndUserIdByName(userInfoStr, userList)
        } else {
            Logger.i("Dorre reciveUserInfoListEnd 不支持昵称")
            dorreDealWithMemberIdAndUserId(userInfoStr, userList)
        }
        // The delegate's confirmation comes before delivery of the list, which may be empty when
        // the payload held no complete block.
        getDelegate()?.userListConfirmEnd()
        getUserInfoInterface()?.getUserListByUserModelSuccess(userList)
    }

    /**
     * Returns the shared Dorre delegate, narrowing the parent's return type so callers here get
     * DorreDelegate.
     */
    override fun getDelegate(): DorreDelegate? {
        return DorreDelegate.getInstanceDorre()
    }

    /**
     * 用户昵称 以及用户头像
     */
    fun dorreDealWithMemberIdAndUserIdByAvatar(
        reciveStr: String,
        settingModelArray: MutableList<PPUserModel>
    ) {

        // Nothing is parsed unless the string is longer than one 130-character block header
        // (64-byte user id plus count byte). So a lone header with zero users yields an empty
        // list.
        var nameLenStr = reciveStr
        //16进制长度: userId(128) + 用户数(2) + [memberId(128) + PIndex(2) + age(2) + sex(2) + height(4) + isAthleteMode(2) + weightKg(4) + 预留(8) + 头像序号(2) + nameCRC32(8)] * n
        if (nameLenStr.length <= 64 * 2 + 2) {
            return
        }
        var index = 0
        // Walks consecutive blocks with one running index, reading a new block header while at
        // least 130 characters remain.
        while (nameLenStr.length >= index + 64 * 2 + 2) {
            val useIdStr = nameLenStr.substring(index,index+ 2 * 64)
            index += 2 * 64
            val useId = ByteUtil.hexStringToString(useIdStr)
            val useInfoCount = HexParser.hexRangeToDecimal(nameLenStr,index,index+2, "substring(...)")
            index += 2

            // Each record is 162 hex characters (128 + 2 + 2 + 2 + 4 + 2 + 4 + 8 + 2 + 8). If the
            // block's declared record count does not fit in what remains, parsing stops and users
            // already added are kept.
            if (nameLenStr.length < useInfoCount*( 2 * 64 + 2 + 1*2 + 1*2 + 4 + 2 + 4 + 8 + 2 + 8)+index) {
                break
            }
            for (userIndex in 0 until  useInfoCount) {
                val builder = PPUserModel.Builder()
                builder.setUserID(useId)
                val memberId = nameLenStr.substring(index,index + 2*64)
                builder.setMemberId(ByteUtil.hexStringToString(memberId))
                index += 64*2


                val pindex= nameLenStr.substring(index,index + 2)
                builder.setPIndex(ByteUtil.hexToTen(pindex))
                index += 2

                val age = nameLenStr.substring(index,index + 2)
                builder.setAge(ByteUtil.hexToTen(age))
                index += 2

                val sex = nameLenStr.substring(index,index + 2)
                builder.setSex(UserUtil.getEnumSexType(ByteUtil.hexToTen(sex)))
                index += 2

                val height = nameLenStr.substring(index,index + 4)
                // Height is two bytes, low byte first. Chunking and reversing turn "AA00" into
                // "00AA", which is 170.
                builder.setHeight(ByteUtil.hexToTen( height.chunked(2).reversed().joinToString("")))
                index += 4

                // The athlete byte is skipped, not read, so every user from this layout has
                // athlete mode off.
                builder.setAthleteMode(false)
                index += 2


                val smallStr = nameLenStr.substring(index,index + 4)
                val smartBaby = ByteUtil.hexToTen(smallStr.chunked(2).reversed().joinToString(""))
                // Weight is low byte first in hundredths of a kilogram: "1027" reverses to "2710"
                // = 10000, which gives 100.0 kg.
                builder.setWeightKg(smartBaby / 100.0)
                index += 4

                //预留
                index += 8

                val deviceHeaderIndex = nameLenStr.substring(index,index + 2)
                index += 2
                builder.setDeviceHeaderIndex(ByteUtil.hexToTen(deviceHeaderIndex))

                val nameCRC32 = nameLenStr.substring(index,index + 8)
                index += 8
                // The name checksum is kept as its raw 8-character hex string, not converted to a
                // number.
                builder.setNameCRC32(nameCRC32)

                val user = builder.build()
                settingModelArray.add(user)
            }
        }

    }


    /**
     * 新增用户昵称
     */
    fun dorreDealWithMemberIdAndUserIdByName(
        reciveStr: String,
        settingModelArray: MutableList<PPUserModel>
    ) {

        //16进制长度: userId(128) + 用户数(2) + [memberId(128) + PIndex(2) + age(2) + sex(2) + height(4) + isAthleteMode(2) + weightKg(4) + 预留(8) + userName(24)] * n
        if (reciveStr.length <= 64 * 2 + 2) {
            return
        }
        var nameLenStr = reciveStr
        val useIdStr = reciveStr.substring(0, 64 * 2)
        val useId = ByteUtil.hexStringToString(useIdStr)
        val useInfoCount = HexParser.hexRangeToDecimal(nameLenStr, 64 * 2, 64 * 2 + 2, "substring(...)")
        //去掉userId和用户数
        nameLenStr = nameLenStr.substring(64 * 2 + 2)
        // Each record is 176 hex characters: 128 memberId + 2 index + 2 age + 2 sex + 4 height + 2
        // athlete + 4 weight + 8 reserved + 24 name.
        for (item in 0 until useInfoCount) {
            val builder = PPUserModel.Builder()
            builder.setUserID(useId)
            // A truncated record ends the whole parse with return, so later records, later blocks
            // and the recursion below are skipped.
            if (nameLenStr.length < 176 * (item + 1)) {
                return
            }
            // 每个用户信息占176个16进制字符
            val itemStr =
                nameLenStr.substring(176 * item, 176 * (item + 1))
            val memberId = itemStr.substring(0, 64 * 2)
            //用户id
            builder.setMemberId(ByteUtil.hexStringToString(memberId))
            //虚拟编号  PIndex
            val indexUser: Int = HexParser.hexRangeToDecimal(itemStr,64*2,64*2+2, "substring(...)")
            //设置用户index
            builder.PIndex = indexUser
            //年龄
            val age = itemStr.substring(64*2+2, 64*2+4)
            builder.setAge(ByteUtil.hexToTen(age))
            //性别
            val sexHex = itemStr.substring(64*2+4, 64*2+6)
            builder.setSex(UserUtil.getEnumSexType(ByteUtil.hexToTen(sexHex)))
            //身高 低字节在前
            val heightHighHex = itemStr.substring(64*2+8, 64*2+10)
            // Height is stored low byte first. The high byte at 136–138 is read and passed, with
            // the 134–136 range of the same record, to StringRangeHelper.substringOfSecond, and
            // the joined hex is decoded.
            val heightHex =
                heightHighHex + StringRangeHelper.substringOfSecond(heightHighHex, "substring(...)", itemStr, 64*2+6, 64*2+8, "substring(...)")
            val height = ByteUtil.hexToTen(heightHex)
            builder.setHeight(height)
            //运动员标记
            val athleteMode = itemStr.substring(64*2+10, 64*2+12)
            builder.setAthleteMode(ByteUtil.hexToTen(athleteMode) == 1)
            //体重 低字节在前
            val weightHighHex = itemStr.substring(64*2+14, 64*2+16)
            // Weight uses the same byte-swapped read over 140–144 and is stored in hundredths of a
            // kilogram, hence the division by 100.0.
            val weightKg = weightHighHex +
                    StringRangeHelper.substringOfSecond(weightHighHex, "substring(...)", itemStr, 64*2+12, 64*2+14, "substring(...)")
            builder.setWeightKg(ByteUtil.hexToTen(weightKg) / 100.0)

            // Characters 144–152 are reserved and skipped; the 12-byte name at 152–176 is decoded
            // from hex to text.
            val userName = itemStr.substring(64*2+24, 64*2+48)
            val userNameStr = ByteUtil.hexStringToString(userName)
            Logger.i("Dorre 拿到设备端的userName = $userNameStr")
            builder.setUserName(userNameStr)

            val user = builder.build()
            settingModelArray.add(user)
        }
        // The text after this block's header and records is parsed recursively, so several user id
        // blocks are handled. Recursion stops once 130 or fewer characters are left.
        nameLenStr = reciveStr.substring(64 * 2 + 2 + 176 * useInfoCount)
        dorreDealWithMemberIdAndUserIdByName(nameLenStr, settingModelArray)
        // Prints the accumulated list to standard output at every recursion level, once per block.
        println(settingModelArray)

    }

    /**
     * 用户列表
     */
    fun dorreDealWithMemberIdAndUserId(
        reciveStr: String,
        settingModelArray: MutableList<PPUserModel>
    ) {

        //16进制长度: userId(128) + 用户数(2) + [memberId(128) + PIndex(2) + age(2) + sex(2) + height(4) + isAthleteMode(2) + weightKg(4) + 预留(8)] * n
        if (reciveStr.length <= 64 * 2 + 2) {
            return
        }
        var nameLenStr = reciveStr
        val useIdStr = reciveStr.substring(0, 64 * 2)
        val useId = ByteUtil.hexStringToString(useIdStr)
        val useInfoCount = HexParser.hexRangeToDecimal(nameLenStr, 64 * 2, 64*2+2, "substring(...)")
        //去掉userId和用户数
        nameLenStr = reciveStr.substring(64 * 2 + 2)
        for (item in 0 until useInfoCount) {
            val builder = PPUserModel.Builder()
            builder.setUserID(useId)

            // Each record is 152 characters, the by-name layout without its 24-character name, so
            // the field offsets are the same and a truncated record likewise ends the parse.
            if (nameLenStr.length < 152 * (item + 1)) {
                return
            }
            // 每个用户信息占152个16进制字符
            val itemStr =
                nameLenStr.substring(152 * item, 152 * (item + 1))
            val memberId = itemStr.substring(0, 64 * 2)
            //用户id
            builder.setMemberId(ByteUtil.hexStringToString(memberId))
            //虚拟编号  PIndex
            val indexUser: Int = HexParser.hexRangeToDecimal(itemStr,64*2,64*2+2, "substring(...)")
            //设置用户index
            builder.PIndex = indexUser
            //年龄
            val age = itemStr.substring(64*2+2, 64*2+4)
            builder.setAge(ByteUtil.hexToTen(age))
            //性别
            val sexHex = itemStr.substring(64*2+4, 64*2+6)
            builder.setSex(UserUtil.getEnumSexType(ByteUtil.hexToTen(sexHex)))
            //身高 低字节在前
            val heightHighHex = itemStr.substring(64*2+8, 64*2+10)
            val heightHex =
                heightHighHex + StringRangeHelper.substringOfSecond(heightHighHex, "substring(...)", itemStr, 64*2+6, 64*2+8, "substring(...)")
            val height = ByteUtil.hexToTen(heightHex)
            builder.setHeight(height)
            //运动员标记
            val athleteMode = itemStr.substring(64*2+10, 64*2+12)
            builder.setAthleteMode(ByteUtil.hexToTen(athleteMode) == 1)
            //体重 低字节在前
            val weightHighHex = itemStr.substring(64*2+14, 64*2+16)
            val weightKg = weightHighHex +
                    StringRangeHelper.substringOfSecond(weightHighHex, "substring(...)", itemStr, 64*2+12, 64*2+14, "substring(...)")
            builder.setWeightKg(ByteUtil.hexToTen(weightKg) / 100.0)

            val user = builder.build()
            settingModelArray.add(user)
        }
        // Same recursion as the by-name parser, moving past 130 header characters plus 152 per
        // user of this block.
        nameLenStr = reciveStr.substring(64 * 2 + 2 + 152 * useInfoCount)
        dorreDealWithMemberIdAndUserId(nameLenStr, settingModelArray)
        println(settingModelArray)

    }

}
