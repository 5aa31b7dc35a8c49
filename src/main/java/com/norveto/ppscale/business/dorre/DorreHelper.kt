/*
 * Turns a PPUserModel into fixed-layout hex strings for a scale (user ids, profile, recent weights
 * and a nickname glyph bitmap) and decodes little-endian fields from hex strings received back.
 * Each builder encodes one field at a time with ByteUtil, padding to fixed widths, and joins them
 * in protocol order. All state is held as mutable values on one object; the id builders read
 * userIdMormalLen, so any change to it must happen before building. Several builders use
 * TorreHelper and TorreDeviceManager for ids, defaults and target weights.
 */
package com.norveto.ppscale.business.dorre

import android.text.TextUtils

import com.dornenex.ppbase.PPDeviceModel
import com.dornenex.ppbase.util.Logger
import com.dornenex.ppbase.util.UserUtil
import com.dornenex.ppbase.vo.DeviceAdvanceHelper
import com.dornenex.ppbase.vo.DeviceConfigVo
import com.dornenex.ppbase.vo.PPUnitType
import com.dornenex.ppbase.vo.PPUserModel
import com.norveto.ppscale.business.ble.PPScaleHelper
import com.norveto.ppscale.business.torre.TorreDeviceManager
import com.norveto.ppscale.business.torre.TorreHelper
import com.norveto.ppscale.util.ByteUtil
import com.norveto.ppscale.util.CRC32Util
import com.norveto.ppscale.util.DateUtil
import com.norveto.ppscale.util.ImageUtil
import com.norveto.ppscale.util.UnitUtil

import java.math.BigDecimal
import java.util.Arrays
import java.util.Date

import kotlin.jvm.JvmStatic
import kotlin.math.min

/**
 * Because this is a Kotlin object, each setter below changes one process-wide value that every
 * caller of these helpers sees.
 */
object DorreHelper {
    private var normalMtuLen = 244

    /**
     * Id length in bytes: getUseridHex and getDeleteSendUseridHex pad each encoded id to twice
     * this many hex digits, so the default 64 gives 128 digits per id.
     */
    private var userIdMormalLen = 64

    private var memberIdMormalLen = 64

    fun setNormalMtuLen(normalMtuLen: Int) {
        this.normalMtuLen = normalMtuLen
    }

    fun getNormalMtuLen() = this.normalMtuLen

    fun setUserIdMormalLen(userIdMormalLen: Int) {
        this.userIdMormalLen = userIdMormalLen
    }

    fun getUserIdMormalLen() = this.userIdMormalLen

    fun setMemberIdMormalLen(memberIdMormalLen: Int) {
        this.memberIdMormalLen = memberIdMormalLen
    }

    fun getMemberIdMormalLen() = this.memberIdMormalLen

    /**
     * Timestamp held on the shared object; callers store and read it through the accessors, and no
     * builder or parser here reads it.
     */
    private var lastSendOrReceiveDataTime: Long = 0
    fun setLastSendOrReceiveDataTime(lastSendOrReceiveDataTime: Long) {
        DorreHelper.lastSendOrReceiveDataTime = lastSendOrReceiveDataTime
    }

    fun getLastSendOrReceiveDataTime(): Long {
        return lastSendOrReceiveDataTime
    }

    private var lastSendDataTimes: Long = 0L
    fun setLastSendDataTimes(lastSendDataTimes: Long) {
        DorreHelper.lastSendDataTimes = lastSendDataTimes
    }

    fun getLastSendDataTimes(): Long {
        return lastSendDataTimes
    }

    /**
     * The SEND_TAG values are vars with setters, so the numbers shown are only defaults and may be
     * changed at runtime by any caller.
     */
    private var SEND_TAG_NORMAL = -1;

    fun getSEND_TAG_NORMAL(): Int {
        return SEND_TAG_NORMAL
    }

    fun setSEND_TAG_NORMAL(SEND_TAG_NORMAL: Int) {
        this.SEND_TAG_NORMAL = SEND_TAG_NORMAL
    }

    private var SEND_TAG_LOG = 1

    fun getSEND_TAG_LOG(): Int {
        return SEND_TAG_LOG
    }

    fun setSEND_TAG_LOG(SEND_TAG_LOG: Int) {
        this.SEND_TAG_LOG = SEND_TAG_LOG
    }

    private var SEND_TAG_HISTORY = 2
    fun setSEND_TAG_HISTORY(SEND_TAG_HISTORY: Int) {
        this.SEND_TAG_HISTORY = SEND_TAG_HISTORY
    }

    fun getSEND_TAG_HISTORY(): Int {
        return SEND_TAG_HISTORY
    }

    private var SEND_TAG_WIFI_LIST = 4
    fun setSEND_TAG_WIFI_LIST(SEND_TAG_WIFI_LIST: Int) {
        this.SEND_TAG_WIFI_LIST = SEND_TAG_WIFI_LIST
    }

    fun getSEND_TAG_WIFI_LIST(): Int {
        return SEND_TAG_WIFI_LIST
    }

    private var SEND_TAG_INDEX_ACQUISITION = 6
    fun setSEND_TAG_INDEX_ACQUISITION(SEND_TAG_INDEX_ACQUISITION: Int) {
        this.SEND_TAG_INDEX_ACQUISITION = SEND_TAG_INDEX_ACQUISITION
    }

    fun getSEND_TAG_INDEX_ACQUISITION(): Int {
        return SEND_TAG_INDEX_ACQUISITION
    }

    private var SEND_TAG_USER_LIST = 7
    fun setSEND_TAG_USER_LIST(SEND_TAG_USER_LIST: Int) {
        this.SEND_TAG_USER_LIST = SEND_TAG_USER_LIST
    }

    fun getSEND_TAG_USER_LIST(): Int {
        return SEND_TAG_USER_LIST
    }

    private var SEND_TAG_MATHCH_USER = 8
    fun setSEND_TAG_MATHCH_USER(SEND_TAG_MATHCH_USER: Int) {
        this.SEND_TAG_MATHCH_USER = SEND_TAG_MATHCH_USER
    }

    fun getSEND_TAG_MATHCH_USER(): Int {
        return SEND_TAG_MATHCH_USER
    }

    private var SEND_TAG_CONFIG_WIFI_INFO = 9
    fun setSEND_TAG_CONFIG_WIFI_INFO(SEND_TAG_CONFIG_WIFI_INFO: Int) {
        this.SEND_TAG_CONFIG_WIFI_INFO = SEND_TAG_CONFIG_WIFI_INFO
    }

    fun getSEND_TAG_CONFIG_WIFI_INFO(): Int {
        return SEND_TAG_CONFIG_WIFI_INFO
    }

    private var SEND_TAG_ALL_HISTORY = 10
    fun setSEND_TAG_ALL_HISTORY(SEND_TAG_ALL_HISTORY: Int) {
        this.SEND_TAG_ALL_HISTORY = SEND_TAG_ALL_HISTORY
    }

    fun getSEND_TAG_ALL_HISTORY(): Int {
        return SEND_TAG_ALL_HISTORY
    }

    private var SEND_TAG_USER_HISTORY = 11
    fun setSEND_TAG_USER_HISTORY(SEND_TAG_USER_HISTORY: Int) {
        this.SEND_TAG_USER_HISTORY = SEND_TAG_USER_HISTORY
    }

    fun getSEND_TAG_USER_HISTORY(): Int {
        return SEND_TAG_USER_HISTORY
    }

    /**
     * Tag values 0x01 to 0x03 for the Wi-Fi SSID, password and domain fields, changeable through
     * their setters like the send tags.
     */
    private var CONFIG_WIFI_TAG_SSID = 0x01
    fun setCONFIG_WIFI_TAG_SSID(CONFIG_WIFI_TAG_SSID: Int) {
        this.CONFIG_WIFI_TAG_SSID = CONFIG_WIFI_TAG_SSID
    }

    fun getCONFIG_WIFI_TAG_SSID(): Int {
        return CONFIG_WIFI_TAG_SSID
    }

    private var CONFIG_WIFI_TAG_PASSWORD = 0x02
    fun setCONFIG_WIFI_TAG_PASSWORD(CONFIG_WIFI_TAG_PASSWORD: Int) {
        this.CONFIG_WIFI_TAG_PASSWORD = CONFIG_WIFI_TAG_PASSWORD
    }

    fun getCONFIG_WIFI_TAG_PASSWORD(): Int {
        return CONFIG_WIFI_TAG_PASSWORD
    }

    private var CONFIG_WIFI_TAG_DOMAIN = 0x03
    fun setCONFIG_WIFI_TAG_DOMAIN(CONFIG_WIFI_TAG_DOMAIN: Int) {
        this.CONFIG_WIFI_TAG_DOMAIN = CONFIG_WIFI_TAG_DOMAIN
    }

    fun getCONFIG_WIFI_TAG_DOMAIN(): Int {
        return CONFIG_WIFI_TAG_DOMAIN
    }

    /**
     * Regex for a dot, one digit, three nines, then any further digits, so ".1999" and ".49995"
     * both match; it can be swapped through setPattern.
     */
    private var pattern = "\\.\\d{1}9{3}\\d*"
    fun setPattern(pattern: String) {
        this.pattern = pattern
    }

    fun getPattern(): String {
        return pattern
    }

    /**
     * Adds 0.005 and truncates after multiplying by 100, which rounds half up to two decimals for
     * non-negative weights: 62.347 becomes 62.352, then 6235.2, then 6235. Negative weights are
     * truncated toward zero instead. The integer is turned into hex with a length of 4 and then
     * passed through hexToLittleEndianMode.
     */
    fun weightKgToHex(weight: Double): String {
        //对第三位小数进行四舍五入，再取两位小数
        val iWeight = ((weight + 0.005) * 100).toInt()
        val len = 4;
        val weightHex = ByteUtil.hexToLittleEndianMode(
            ByteUtil.longToHexAndSpecLen(
                iWeight,
                len
            )
        )
        return weightHex
    }

    /**
     * Builds user id followed by member id. TextUtils.isEmpty is true for both null and "", and
     * either case swaps in TorreDeviceManager.normalMemberId. Otherwise the string's hex is padded
     * by autoPadZero to getUserIdMormalLen() * 2 digits; the member id uses that same user-id
     * width.
     */
    fun getUseridHex(uid: String?, memberId: String?): String {
        val userIdHex =
            if (TextUtils.isEmpty(uid)) TorreDeviceManager.normalMemberId else ByteUtil.autoPadZero(
                ByteUtil.stringToHexString(uid),
                getUserIdMormalLen() * 2
            )
        val memberIdHex = if (TextUtils.isEmpty(memberId)) TorreDeviceManager.normalMemberId
        else ByteUtil.autoPadZero(ByteUtil.stringToHexString(memberId), getUserIdMormalLen() * 2)
        return String.format("%s%s", userIdHex, memberIdHex)
    }

    /**
     * Same layout as getUseridHex, but empty or null ids are replaced with the delete defaults
     * normalDeleteUId and deleteNormalMemberId from TorreDeviceManager.
     */
    fun getDeleteSendUseridHex(uid: String?, memberId: String?): String {
        val userIdHex =
            if (TextUtils.isEmpty(uid)) TorreDeviceManager.normalDeleteUId else ByteUtil.autoPadZero(
                ByteUtil.stringToHexString(uid),
                getUserIdMormalLen() * 2
            )
        val memberIdHex = if (TextUtils.isEmpty(memberId)) TorreDeviceManager.deleteNormalMemberId
        else ByteUtil.autoPadZero(ByteUtil.stringToHexString(memberId), getUserIdMormalLen() * 2)
        return String.format("%s%s", userIdHex, memberIdHex)
    }

    /**
     * Goes through BigDecimal built from the string form, so 55.55 stays exactly 5555 after the
     * multiply by 100; toInt then drops any third decimal. The hex is left-padded to 4 digits
     * before hexToLittleEndianMode.
     */
    private fun getTargetWeightHex(targetweight: Double): String {
        val weightUtil = targetweight

        val weightUtilHex = ByteUtil.hexToLittleEndianMode(
            ByteUtil.autoLeftPadZero(
                ByteUtil.decimal2Hex(
                    BigDecimal(weightUtil.toString()).multiply(
                        BigDecimal("100")
                    ).toInt()
                ), 4
            )
        )
        return weightUtilHex
    }

    /**
     * Returns exactly 24 hex digits, one pair per character, so at most 12 characters are kept.
     */
    private fun getUserNameHex(userName: String): String {

        // Matches any name holding even one character outside ASCII letters and digits, such as a
        // space or an accented letter. Such a name becomes all zeros. An empty name does not
        // match, because the pattern needs at least one character.
        val regex = Regex(".*[^a-zA-Z0-9].*")
        if (regex.matches(userName)) {
            Logger.v("syncUserInfo userName = $userName contains invalid characters, return 24 zeros")
            return "000000000000000000000000" // 全零24位字符串
        }
        val sb = StringBuilder()
        for (ch in userName.toCharArray()) {
            val hex = String.format("%02X", ch.code)
            sb.append(hex)
        }
        var userNameHex = sb.toString()
        Logger.v("syncUserInfo userName = $userName filter to hex:$userNameHex")
        // "Bob" gives "426F62", which is padded on the right with spaces and then zeros to 24
        // digits. A 13-character name gives 26 digits and is cut to 24. The space-to-zero swap is
        // safe because the hex digits never contain spaces.
        if (userNameHex.length > 24) {
            userNameHex = userNameHex.substring(0, 24)
        } else if (userNameHex.length < 24) {
            userNameHex = String.format("%-" + 24 + "s", userNameHex)
            userNameHex = userNameHex.replace(' ', '0')
        }
        return userNameHex
    }

    /**
     * 拼接用户信息到协议
     *
     * @param userModel
     * @return
     */
    fun getSyncUserInfoHex(userModel: PPUserModel): String {
        // Builds the basic user record. The id pair comes first, then PIndex, age and sex, each as
        // unpadded decimal2Hex output. Height follows as a 4-digit left-padded value passed
        // through hexToLittleEndianMode.
        Logger.d("syncUserInfo 组装用户信息")
        Logger.d("syncUserInfo user  = $userModel")
        //设置 userid
        val userIdHex = getUseridHex(userModel.userID, userModel.memberID)
        Logger.v("syncUserInfo userIdHex = $userIdHex")

        //用户主索引
        val localIdHex: String = ByteUtil.decimal2Hex(userModel.PIndex)
        Logger.v("syncUserInfo localIdHex = $localIdHex")
        //age (1 byte)
        val ageHex: String = ByteUtil.decimal2Hex(userModel.age)
        Logger.v("syncUserInfo ageHex = $ageHex")
        //性别
        val sexHex: String =
            ByteUtil.decimal2Hex(UserUtil.getEnumSex(userModel.sex))
        Logger.v("syncUserInfo sexHex = $sexHex")
        // 身高
        val heightHex = ByteUtil.hexToLittleEndianMode(
            ByteUtil.autoLeftPadZero(ByteUtil.decimal2Hex(userModel.userHeight), 4)
        )
        Logger.v("syncUserInfo heightHex = $heightHex")
        //运动模式
        val athleteModeHex = if (userModel.isAthleteMode) "01" else "00"
        Logger.v("syncUserInfo athleteModeHex = $athleteModeHex")
        //用户信息更新时间
        val userInfoUpdateTimeHex = ByteUtil.hexToLittleEndianMode(
            ByteUtil.autoLeftPadZero(ByteUtil.decimal2Hex(System.currentTimeMillis() / 1000), 16 / 2)
        )
        // The update time is the current epoch in seconds, left-padded to 8 hex digits, so it
        // changes on every call even for the same user.
        Logger.v("syncUserInfo userInfoUpdateTimeHex = $userInfoUpdateTimeHex")


        // Same rounding as weightKgToHex: 70.456 kg gives (70.461 * 100).toInt() = 7046. The value
        // is left-padded to 4 hex digits before hexToLittleEndianMode.
        val weightHex = ByteUtil.hexToLittleEndianMode(
            ByteUtil.autoLeftPadZero(ByteUtil.decimal2Hex(((userModel.weightKg + 0.005) * 100).toInt()), 4)
        )
        Logger.v("syncUserInfo weightHex = $weightHex")

        //拼接用户信息
        val userDataHex = (userIdHex + localIdHex + ageHex + sexHex + heightHex + athleteModeHex
                + weightHex + userInfoUpdateTimeHex)

        // Weight is appended before the update time, although it is computed after it. The logged
        // length halves the digit count to give bytes.
        Logger.d("syncUserInfo 组装用户信息完成 len = " + userDataHex.length / 2 + "   userDataHex = " + userDataHex)
        return userDataHex
    }

    /**
     * 拼接用户信息和昵称到协议
     *
     * @param userModel
     * */
    fun getSyncUserInfoHexAndNickName(userModel: PPUserModel): String {
        // Produces the same fields in the same order as getSyncUserInfoHex, then appends the
        // 24-digit nickname from getUserNameHex.
        Logger.d("syncUserInfo 组装用户信息")
        Logger.d("syncUserInfo user  = $userModel")
        //设置 userid
        val userIdHex = getUseridHex(userModel.userID, userModel.memberID)
        Logger.v("syncUserInfo userIdHex = $userIdHex")

        //用户主索引
        val localIdHex: String = ByteUtil.decimal2Hex(userModel.PIndex)
        Logger.v("syncUserInfo localIdHex = $localIdHex")
        //age (1 byte)
        val ageHex: String = ByteUtil.decimal2Hex(userModel.age)
        Logger.v("syncUserInfo ageHex = $ageHex")
        //性别
        val sexHex: String =
            ByteUtil.decimal2Hex(UserUtil.getEnumSex(userModel.sex))
        Logger.v("syncUserInfo sexHex = $sexHex")
        // 身高
        val heightHex = ByteUtil.hexToLittleEndianMode(
            ByteUtil.autoLeftPadZero(ByteUtil.decimal2Hex(userModel.userHeight), 4)
        )
        Logger.v("syncUserInfo heightHex = $heightHex")
        //运动模式
        val athleteModeHex = if (userModel.isAthleteMode) "01" else "00"
        Logger.v("syncUserInfo athleteModeHex = $athleteModeHex")

        val weightHex = ByteUtil.hexToLittleEndianMode(
            ByteUtil.autoLeftPadZero(ByteUtil.decimal2Hex(((userModel.weightKg + 0.005) * 100).toInt()), 4)
        )
        Logger.v("syncUserInfo weightHex = $weightHex")

        //用户信息更新时间
        val userInfoUpdateTimeHex = ByteUtil.hexToLittleEndianMode(
            ByteUtil.autoLeftPadZero(ByteUtil.decimal2Hex(System.currentTimeMillis() / 1000), 16 / 2)
        )
        Logger.v("syncUserInfo userInfoUpdateTimeHex = $userInfoUpdateTimeHex")

        //昵称
        val userName = userModel.userName
        // A name with any character other than ASCII letters and digits arrives here as 24 zeros
        // rather than failing.
        val userNameHex = getUserNameHex(userName)
        Logger.v("syncFoodInfo userNameHex = $userNameHex")

        //拼接用户信息
        val userDataHex = (userIdHex + localIdHex + ageHex + sexHex + heightHex + athleteModeHex
                + weightHex + userInfoUpdateTimeHex + userNameHex)

        Logger.d("syncUserInfo 组装用户信息完成 len = " + userDataHex.length / 2 + "   userDataHex = " + userDataHex + " userNameHex = " + userNameHex)
        return userDataHex
    }

    /**拼接用户信息、最近7个体重和昵称字模*/
    @JvmStatic
    fun getSyncUserInfoAvatarHex(
        userModel: PPUserModel,
        deviceModel: PPDeviceModel?
    ): String {
        // Extended record with avatar index, a name checksum, goal weights, up to seven recent
        // weights with their times, and the nickname rendered as a glyph bitmap. Its total length
        // depends on the device's advanced config.
        Logger.d("syncUserInfo 组装用户信息")
        Logger.d("syncUserInfo user  = $userModel")
        //设置 userid
        val useridHex = TorreHelper.getUseridHex(userModel.userID, userModel.memberID)
        Logger.v("syncUserInfo userIdHex = $useridHex")

        //用户主索引
        val IDHex: String = ByteUtil.decimal2Hex(userModel.PIndex)
        Logger.v("syncUserInfo Local ID = $useridHex")
        //age (1 byte)
        val ageHex: String = ByteUtil.decimal2Hex(userModel.age)
        Logger.v("syncUserInfo ageHex = $ageHex")
        //性别
        val sexHex: String =
            ByteUtil.decimal2Hex(UserUtil.getEnumSex(userModel.sex))
        Logger.v("syncUserInfo sexHex = $sexHex")
        // 身高
        val heightHex = ByteUtil.hexToLittleEndianMode(
            ByteUtil.autoLeftPadZero(ByteUtil.decimal2Hex(userModel.userHeight), 4)
        )
        Logger.v("syncUserInfo heightHex = $heightHex")
        //运动模式
        val athleteModeHex = "00"
        Logger.v("syncUserInfo athleteModeHex = $athleteModeHex")

        val weightHex = ByteUtil.hexToLittleEndianMode(
            ByteUtil.autoLeftPadZero(ByteUtil.decimal2Hex(((userModel.weightKg + 0.005) * 100).toInt()), 4)
        )
        Logger.v("syncUserInfo weightHex = $weightHex")

        //用户信息更新时间
        val userInfoUpdateTimeHex = ByteUtil.hexToLittleEndianMode(
            ByteUtil.autoLeftPadZero(ByteUtil.decimal2Hex(System.currentTimeMillis() / 1000), 16 / 2)
        )
        Logger.v("syncUserInfo userInfoUpdateTimeHex = $userInfoUpdateTimeHex")
        //设备头像索引
        val deviceHeaderIndexHex = ByteUtil.decimal2Hex(userModel.deviceHeaderIndex)
        Logger.v("syncUserInfo deviceHeaderIndexHex = $deviceHeaderIndexHex")

        val userName = userModel.userName
        // CRC32Util computes a checksum of the nickname; it is built from userName, the same value
        // that is later rendered as glyphs.
        val nickNameCRC128Hex = CRC32Util.crc32FromString(userName)
        Logger.v("syncUserInfo nameCrc32Hex = $userName，hex = $nickNameCRC128Hex")

        // targetWeight and ideaWeight are encoded with the same helper, one after the other.
        val targetWeightHex = TorreHelper.getTargetWeightHex(userModel.targetWeight)
        Logger.v("syncUserInfo targetWeightHex = $targetWeightHex")
        val goalWeightHex = TorreHelper.getTargetWeightHex(userModel.ideaWeight)
        Logger.v("syncUserInfo ideaWeightHex = $goalWeightHex")

        // Keeps only the last seven entries of each array, so ten weights become indices 3 to 9.
        // The two arrays are trimmed separately, and entries are matched by index afterwards.
        var sevenDayArrayData = userModel.userWeightArray
        var sevenDayArrayTime = userModel.userWeightTimeArray
        if (sevenDayArrayData != null && sevenDayArrayData.size > 7) {
            sevenDayArrayData = Arrays.copyOfRange(
                sevenDayArrayData,
                sevenDayArrayData.size - 7,
                sevenDayArrayData.size
            )
        }
        if (sevenDayArrayTime != null && sevenDayArrayTime.size > 7) {
            sevenDayArrayTime = Arrays.copyOfRange(
                sevenDayArrayTime,
                sevenDayArrayTime.size - 7,
                sevenDayArrayTime.size
            )
        }
        // The count is min(size, 7) and a null weight array counts as 0. This single count value
        // is written before the weight and time blocks.
        val sevenDayDataNum =
            min(sevenDayArrayData?.size?.toDouble() ?: 0.0, 7.0).toInt()
        val sevenDayDataNumHex = ByteUtil.decimal2Hex(sevenDayDataNum)
        val weightSb = StringBuilder()
        val sevenDayDataTimeHexSb = StringBuilder()

        // The loop needs userWeightTimeArray to be non-null and at least as long as the trimmed
        // weight list; the !! and the indexing throw otherwise.
        if (sevenDayArrayData != null && sevenDayDataNum > 0) {
            for (i in 0 until sevenDayDataNum) {
                val iWeight = ((sevenDayArrayData[i] + 0.005) * 100).toInt()
                var time: Long = 0
                // Times are taken in milliseconds and divided to seconds. A negative result is
                // replaced by the current time, so a bad timestamp never goes out as a negative
                // value.
                val timeTemp = sevenDayArrayTime!![i] / 1000
                time = if (timeTemp < 0) {
                    System.currentTimeMillis() / 1000
                } else {
                    timeTemp
                }
                Logger.v("syncUserInfo i:$i iWeight:$iWeight time:$time")
                weightSb.append(
                    ByteUtil.hexToLittleEndianMode(
                        ByteUtil.autoLeftPadZero(ByteUtil.decimal2Hex(iWeight), 2 * 2)
                    )
                )
                sevenDayDataTimeHexSb.append(
                    ByteUtil.hexToLittleEndianMode(
                        ByteUtil.autoLeftPadZero(
                            ByteUtil.decimal2Hex(time),
                            8
                        )
                    )
                )
            }
        }
        var sevenDayDataTimeHex = sevenDayDataTimeHexSb
        var sevenDayData = weightSb
        // Fixes each block at seven slots: weights take 7 * 4 = 28 hex digits and times take 7 * 8
        // = 56. With three readings, 12 and 24 digits are filled and autoPadZero pads the rest.
        sevenDayData =
            StringBuilder(ByteUtil.autoPadZero(sevenDayData.toString(), 7 * 2 * 2))
        sevenDayDataTimeHex =
            StringBuilder(ByteUtil.autoPadZero(sevenDayDataTimeHex.toString(), 7 * 4 * 2))

        val userNickname = userModel.userName

        // Config lookup is by deviceSettingId; a null deviceModel passes null, and the result may
        // be null.
        val libScaleUnit: DeviceConfigVo? = PPScaleHelper.getConfigDevice(
            deviceModel?.deviceSettingId
        )

        // The canvas defaults to 104 by 32. Each dimension is replaced only when deviceModel is
        // non-null and the advanced config gives a positive value.
        var canvasWidth = 104
        var canvasHeight = 32
        var userNameHex = ""

        //昵称转为字模数据
        if (!TextUtils.isEmpty(userNickname)) {
            if (deviceModel != null) {
                var mWidth: Int =
                    DeviceAdvanceHelper.getTypeCanvasWidth(libScaleUnit?.advancedConfig)
                if (mWidth > 0) {
                    canvasWidth = mWidth
                }
                // mWidth is reused here to hold the canvas height.
                mWidth = DeviceAdvanceHelper.getTypeCanvasHeight(libScaleUnit?.advancedConfig)
                if (mWidth > 0) {
                    canvasHeight = mWidth
                }
            }
            Logger.i("Torre 画布大小为:$canvasWidth*$canvasHeight")
            // The nickname is drawn onto the canvas and turned into binary glyph data, which is
            // then converted to hex. An empty nickname skips this step and leaves userNameHex as
            // "".
            val userNameBytes: ByteArray = ImageUtil.bitmapToBinary(userNickname, canvasWidth, canvasHeight, 0)
            userNameHex = ByteUtil.binaryToHexString(userNameBytes)
        }

        // typeLen is read twice; the second read only happens when the first gave a positive
        // value, so zero or a missing config keeps the default.
        var typeValue = 0
        if (libScaleUnit != null) {
            val advancedConfig = libScaleUnit.advancedConfig
            if (advancedConfig != null) {
                typeValue = advancedConfig.typeLen
            }
        }
        // The default glyph block is 50 * 16 = 800 bytes, so the nickname hex is padded to 1600
        // digits. An empty nickname therefore still sends a full block of zeros.
        var typeLen = 50 * 16
        if (typeValue > 0) {
            if (libScaleUnit != null) {
                val advancedConfig = libScaleUnit.advancedConfig
                if (advancedConfig != null) {
                    typeLen = advancedConfig.typeLen
                }
            }
        }
        Logger.i("Torre 字模固定长度大小为:$typeLen")
        // The padding target is typeLen * 2 hex digits, because typeLen counts bytes.
        userNameHex = ByteUtil.autoPadZero(
            userNameHex,
            typeLen * 2
        )

        //拼接用户信息
        val userDataHex =
            (useridHex + IDHex + ageHex + sexHex + heightHex + athleteModeHex + weightHex + userInfoUpdateTimeHex
                    + deviceHeaderIndexHex + nickNameCRC128Hex
                    + targetWeightHex + goalWeightHex
                    + sevenDayDataNumHex + sevenDayData + sevenDayDataTimeHex // 最近7个体重，优先发送最靠近当前时间的数据
                    + userNameHex
                    )
        // The logged length is in bytes, not hex digits.
        Logger.i("Dorre带头像和字模数据长度:" + userDataHex.length / 2 + "字节")


        return userDataHex
    }


    /**
     * 拼接用户最近number条体重信息到协议
     *
     * @param userModel
     * @param number 体重条数
     * */
    fun getSyncUserWeightInfoHex(userModel: PPUserModel?, number: Int): String {
        // Returns "" for a null model rather than throwing, so callers must handle an empty
        // payload.
        if (userModel == null) {
            return ""
        }
        // Builds the ids, the two goal weights and the last number weights with their times. There
        // is no count field and no profile fields.
        val useridHex = TorreHelper.getUseridHex(userModel.userID, userModel.memberID)
        Logger.d("syncUserInfo 组装" + number + "天/条体重用户信息")
        Logger.d("syncUserInfo user  = $userModel")

        // Unlike getSyncUserInfoAvatarHex, the target weights here come from this object's private
        // getTargetWeightHex.
        val targetWeightHex = getTargetWeightHex(userModel.targetWeight)
        Logger.v("syncUserInfo targetWeightHex = $targetWeightHex")
        val goalWeightHex = getTargetWeightHex(userModel.ideaWeight)
        Logger.v("syncUserInfo ideaWeightHex = $goalWeightHex")

        var sevenDayArrayData = userModel.userWeightArray
        var sevenDayArrayTime = userModel.userWeightTimeArray
        // Generalises the seven-entry trim to number: with number = 16 and 20 stored weights,
        // indices 4 to 19 are kept. The same rules apply: times are required and matched by index,
        // and negative times become the current time.
        if (sevenDayArrayData != null && sevenDayArrayData.size > number) {
            sevenDayArrayData = Arrays.copyOfRange(
                sevenDayArrayData,
                sevenDayArrayData.size - number,
                sevenDayArrayData.size
            )
        }
        if (sevenDayArrayTime != null && sevenDayArrayTime.size > number) {
            sevenDayArrayTime = Arrays.copyOfRange(
                sevenDayArrayTime,
                sevenDayArrayTime.size - number,
                sevenDayArrayTime.size
            )
        }
        // When number is smaller than the array size, the trim above already leaves at most number
        // entries, so min only matters for shorter arrays.
        val sevenDayDataNum =
            min(sevenDayArrayData?.size?.toDouble() ?: 0.0, number.toDouble()).toInt()
        val sevenDayDataNumHex = ByteUtil.decimal2Hex(sevenDayDataNum)
        Logger.v("syncUserInfo sevenDayDataNum = $sevenDayDataNumHex")
        val weightSb = StringBuilder()
        val sevenDayDataTimeHexSb = StringBuilder()

        if (sevenDayArrayData != null && sevenDayDataNum > 0) {
            for (i in 0 until sevenDayDataNum) {
                val iWeight = ((sevenDayArrayData[i] + 0.005) * 100).toInt()
                var time: Long = 0
                val timeTemp = sevenDayArrayTime!![i] / 1000
                time = if (timeTemp < 0) {
                    System.currentTimeMillis() / 1000
                } else {
                    timeTemp
                }
                Logger.v("syncUserInfo i:$i iWeight:$iWeight time:$time")
                weightSb.append(
                    ByteUtil.hexToLittleEndianMode(
                        ByteUtil.autoLeftPadZero(ByteUtil.decimal2Hex(iWeight), 2 * 2)
                    )
                )
                sevenDayDataTimeHexSb.append(
                    ByteUtil.hexToLittleEndianMode(
                        ByteUtil.autoLeftPadZero(
                            ByteUtil.decimal2Hex(time),
                            8
                        )
                    )
                )
            }
        }
        var sevenDayDataTimeHex = sevenDayDataTimeHexSb
        var sevenDayData = weightSb
        // Block widths scale with number: for 16 readings, weights pad to 64 hex digits and times
        // to 128.
        sevenDayData =
            StringBuilder(ByteUtil.autoPadZero(sevenDayData.toString(), number * 2 * 2))
        sevenDayDataTimeHex =
            StringBuilder(ByteUtil.autoPadZero(sevenDayDataTimeHex.toString(), number * 4 * 2))

        Logger.v("syncUserInfo sevenDayData = $sevenDayData")
        Logger.v("syncUserInfo sevenDayDataTimeHex = $sevenDayDataTimeHex")

        //拼接用户信息
        val userDataHex = (useridHex
                + targetWeightHex + goalWeightHex
                + sevenDayData + sevenDayDataTimeHex
                )

        // The log text says 16 days whatever number is passed.
        Logger.d("syncUserInfo 组装用户16天体重信息完成 len = " + userDataHex.length / 2 + "   userDataHex = " + userDataHex)
        return userDataHex
    }


    /**
     * Reads the first two bytes, four hex digits, and swaps them: "3418" becomes "1834", which is
     * 0x1834 = 6196. Input shorter than four digits throws StringIndexOutOfBoundsException.
     */
    fun getWeightKgInt(reciveData: String): Int {
        val byte0 = reciveData.substring(0, 2)
        val byte1 = reciveData.substring(2, 4)
        val dataTmp = byte1 + byte0
        return ByteUtil.hexToTen(dataTmp)
    }

    /**
     * Same swap as getWeightKgInt, divided by 100 to give kilograms: "3418" gives 61.96.
     */
    fun getWeightKg(reciveData: String): Double {
        val byte0 = reciveData.substring(0, 2)
        val byte1 = reciveData.substring(2, 4)
        val dataTmp = byte1 + byte0
        return ByteUtil.hexToTen(dataTmp) / 100.0
    }

    /**
     * Reverses four bytes before parsing: "10270000" becomes "00002710", which is 10000.
     */
    fun getImpedance(reciveData: String): Int {
        val byte0 = reciveData.substring(0, 2)
        val byte1 = reciveData.substring(2, 4)
        val byte2 = reciveData.substring(4, 6)
        val byte3 = reciveData.substring(6, 8)
        val hexTemp = byte3 + byte2 + byte1 + byte0
        return ByteUtil.hexToTen(hexTemp)
    }

    /**
     * Reverses four bytes into epoch seconds, multiplies by 1000 for Date, and returns DateUtil's
     * formatted text.
     */
    fun getTime(hex: String): String {
        val byte0 = hex.substring(0, 2)
        val byte1 = hex.substring(2, 4)
        val byte2 = hex.substring(4, 6)
        val byte3 = hex.substring(6, 8)
        val mDatetimeHex = byte3 + byte2 + byte1 + byte0
        val time = ByteUtil.hexToTenL(mDatetimeHex)
        val date = Date()
        date.time = time * 1000

        return DateUtil.formatDatetime(date)
    }

    /**
     * Same decoding as getTime, but returns epoch milliseconds instead of formatted text.
     */
    fun getTimeL(hex: String): Long {
        val byte0 = hex.substring(0, 2)
        val byte1 = hex.substring(2, 4)
        val byte2 = hex.substring(4, 6)
        val byte3 = hex.substring(6, 8)
        val mDatetimeHex = byte3 + byte2 + byte1 + byte0
        val time = ByteUtil.hexToTenL(mDatetimeHex)
        return time * 1000
    }


    /**
     * Treats "00" and "FF" as no reading and returns 0 for both; any other single byte is parsed
     * as beats per minute.
     */
    fun getHeartRate(heartRateHex: String): Int {
        var heart = 0
        if (heartRateHex != "00" && heartRateHex != "FF") {
            heart = ByteUtil.hexToTen(heartRateHex)
        }
        return heart;
    }

    /**
     * The unit is the one byte at hex digits 12 to 13 (byte offset 6), mapped by
     * UnitUtil.unitTorre2PPUnit; input shorter than 14 digits throws.
     */
    fun getPpUnitType(reciveData: String): PPUnitType {
        val unit = reciveData.substring(12, 14)
        return UnitUtil.unitTorre2PPUnit(ByteUtil.hexToTen(unit))
    }
}
