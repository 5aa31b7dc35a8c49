/*
 * Turns Torre notifications, already converted to hex text, into listener callbacks.
 * analyticalData routes each frame by its characteristic. An F2 frame either finishes
 * authentication, advances the user sync through the TorreDelegate singleton, or adds a numbered
 * packet to a shared buffer that start and end frames clear and parse. A weighing frame fills a
 * body model that is stored back on the delegate, and each history record becomes its own body
 * model. State lives in a lazily created singleton that TorreDelegate.initDeviceHelper also uses,
 * so the device model, listeners and packet buffer persist across connections until replaced or
 * cleared.
 */
package com.norveto.ppscale.business.torre;

import com.dornenex.ppbase.PPBodyBaseModel;
import com.dornenex.ppbase.PPDeviceModel;
import com.dornenex.ppbase.PPScaleHelper;
import com.dornenex.ppbase.util.Logger;
import com.dornenex.ppbase.util.UserUtil;
import com.dornenex.ppbase.vo.PPUnitType;
import com.dornenex.ppbase.vo.PPUserModel;
import com.dornenex.ppbluetoothkit.protocol.AuthManager;
import com.dornenex.ppbluetoothkit.protocol.ScaleWriter;
import com.norveto.ppscale.business.ble.listener.PPBleStateInterface;
import com.norveto.ppscale.business.ble.listener.PPDataChangeListener;
import com.norveto.ppscale.business.ble.listener.PPHistoryDataInterface;
import com.norveto.ppscale.business.ble.listener.PPTorreDeviceModeChangeInterface;
import com.norveto.ppscale.business.ble.listener.PPUserInfoInterface;
import com.norveto.ppscale.business.torre.listener.OnDFUStateListener;
import com.norveto.ppscale.business.torre.listener.PPCommonInterface;
import com.norveto.ppscale.util.ByteUtil;
import com.norveto.ppscale.util.UnitUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Torre 协议数据解析的基类：按特征分发 F1（设备设置）、F2（命令应答与分包数据）、F3（称重数据），
 * 解析称重与历史记录并回调各监听；Borre、Dorre、Forre… 子类覆盖各自不同的帧。
 * 用 Java 写，是因为子类既用属性写法也用 getX()/setX() 调用这些成员。
 *
 * 帧为十六进制字符串，两个字符一个字节：第 0 字节是命令，第 1 字节是长度，其后是数据。
 * F3 称重帧：状态(1) 体重(2, 小端, 0.01kg) 阻抗(4, 小端) 单位(1) 心率(1) [8 电极另有 10 段阻抗(各 4, 小端)]，
 * 状态 00 过程、01 测阻抗中、02 锁定、03 超重、04 测量失败。
 * 历史记录（4 电极 20 字节）：时间(4, 小端, 秒) 用户索引(1) 年龄(1) 性别(1) 身高(2, 小端) 运动员(1) 体重(2) 心率(1) 阻抗(4) 预留(3)；
 * 8 电极 48 字节：时间(4) 体重(2) 心率(1) 10 段阻抗(各 4) 预留(1)。
 */
public class ProtocalTorreDeviceHelper {
    private static final String TAG = "Torre ";

    /** F3 称重帧的状态字节 */
    public static final String MEASURE_STATE_PROCESS = "00";
    public static final String MEASURE_STATE_IMPEDANCE = "01";
    public static final String MEASURE_STATE_LOCK = "02";
    public static final String MEASURE_STATE_OVERWEIGHT = "03";
    public static final String MEASURE_STATE_FAIL = "04";

    private static ProtocalTorreDeviceHelper instance;

    private PPDeviceModel deviceModel;
    private PPBleStateInterface bleStateInterface;
    private OnDFUStateListener torreDFUListener;
    private PPUserInfoInterface userInfoInterface;
    private PPHistoryDataInterface historyDataInterface;
    private PPTorreDeviceModeChangeInterface modeChangeInterface;
    private PPCommonInterface commonInterface;
    private PPDataChangeListener scaleDataChangeListener;
    /** F2 分包数据（"00" 开头的帧）依次拼接在这里，收到结束帧后整体解析。 */
    private StringBuffer stringBuffer = new StringBuffer();
    /** 收到的历史数据（十六进制），由各协议逐条解析。 */
    private List<String> historyList = new ArrayList<>();
    /** 已收到的分包序号，用于过滤重发的包。 */
    private List<String> numberList = new ArrayList<>();

    /**
     * Synchronized lazy creation, so every caller, including the base TorreDelegate, gets the same
     * instance.
     */
    public static synchronized ProtocalTorreDeviceHelper getInstance() {
        if (instance == null) {
            instance = new ProtocalTorreDeviceHelper();
        }
        return instance;
    }

    /**
     * Returns the TorreDelegate companion singleton, which is a base TorreDelegate built on first
     * access and not a subclass instance.
     */
    public TorreDelegate getDelegate() {
        return TorreDelegate.getInstanceMethod();
    }

    // ------------------------------------------------------------------ 数据入口

    /**
     * 按特征分发：fff1 为设备设置应答，fff2 为命令应答与分包数据，其余（fff3）为称重数据。
     */
    public void analyticalData(String reciveData, PPDeviceModel deviceModel, UUID characterUUID) {
        // Frames shorter than one byte are dropped, and a null device keeps the previously stored
        // model.
        if (reciveData == null || reciveData.length() < 2) {
            return;
        }
        if (deviceModel != null) {
            setDeviceModel(deviceModel);
        }
        // A null characteristic becomes an empty string and so falls through to the weighing
        // branch; matching is by substring of the lowercase text that UUID.toString produces.
        String uuid = characterUUID == null ? "" : characterUUID.toString();
        if (uuid.contains("0000fff1")) {
            protocoDataF1(reciveData);
        } else if (uuid.contains("0000fff2")) {
            protocoDataF2(reciveData);
        } else {
            protocoDataF3(reciveData);
        }
    }

    /**
     * DFU 应答：第 1 字节为结果（00 成功）。失败时通知升级监听。
     */
    public void analyticalDFUData(byte[] value, PPDeviceModel deviceModel, UUID characterUUID) {
        if (value == null || value.length == 0) {
            return;
        }
        String hex = ByteUtil.byteToString(value);
        Logger.d(TAG + "DFU ack = " + hex);
        // A one-byte ack, or a second byte of 0, reports nothing, so success is never signalled
        // from here.
        if (value.length > 1 && value[1] != 0) {
            TorreHelper.INSTANCE.setDFU(false);
            if (torreDFUListener != null) {
                // hex.substring(2, 4) is the second byte as two hex characters, and it is passed
                // on as the failure code.
                torreDFUListener.onDfuFail(hex.substring(2, 4));
            }
        }
    }

    // ------------------------------------------------------------------ F1：设备设置

    public void protocoDataF1(String reciveData) {
        // The command is read before the length check, so a caller must pass at least two
        // characters, as analyticalData guarantees.
        String cmd = reciveData.substring(0, 2);
        if (reciveData.length() < 8) {
            Logger.d(TAG + "protocoDataF1 unhandled = " + reciveData);
            return;
        }
        // 3A 阻抗开关、3B 心率开关：第 2 字节 01 为设置应答、02 为读取应答，第 3 字节为结果或开关状态。
        int type = ByteUtil.hexToTen(reciveData.substring(4, 6));
        // For frame 3A 04 02 01, type is 2 (a read reply) and state is 1; commands are compared as
        // uppercase hex text.
        int state = ByteUtil.hexToTen(reciveData.substring(6, 8));
        if ("3A".equals(cmd)) {
            if (modeChangeInterface != null) {
                modeChangeInterface.controlImpendanceCallBack(type, state);
            }
        } else if ("3B".equals(cmd)) {
            if (modeChangeInterface != null) {
                modeChangeInterface.readHeartRateStateCallBack(type, state);
            }
        } else {
            Logger.d(TAG + "protocoDataF1 unhandled = " + reciveData);
        }
    }

    // ------------------------------------------------------------------ F2：命令应答

    public void protocoDataF2(String reciveData) {
        String cmd = reciveData.substring(0, 2);
        // Authentication replies are handed over as raw bytes and skip all other handling,
        // including the length check below.
        if ("C1".equals(cmd) || "C3".equals(cmd) || "C5".equals(cmd)) {
            AuthManager.getInstance().receiveData(ByteUtil.stringToBytes(reciveData));
            return;
        }
        // Packet frames only accumulate here; they are parsed when a later 06 or 07 end frame
        // arrives.
        if ("00".equals(cmd)) {
            // 分包：第 1 字节为包序号，其后为数据。
            if (reciveData.length() > 4) {
                // A frame of four characters or fewer carries no data and is ignored without
                // recording its number.
                String number = reciveData.substring(2, 4);
                // The number is byte 1 as text and is kept until clearStringBuffer runs. For
                // example, 00 03 AB CD appends ABCD once, and a second 00 03 frame is skipped.
                if (numberList.contains(number)) {
                    Logger.d(TAG + "repeated packet " + number);
                    return;
                }
                numberList.add(number);
                stringBuffer.append(reciveData.substring(4));
            }
            return;
        }
        if (reciveData.length() < 8) {
            Logger.d(TAG + "protocoDataF2 unhandled = " + reciveData);
            return;
        }
        // Reply layout is byte 0 command, byte 2 sub-step and byte 3 result, where 00 means
        // success; for example, 05 02 01 00 is a successful start reply for user info.
        String sub = reciveData.substring(4, 6);
        boolean ok = "00".equals(reciveData.substring(6, 8));
        TorreDelegate delegate = getDelegate();
        switch (cmd) {
            case "05": // 下发用户信息
                // Sub 01 answers the start command: on success, delegate.syncUserInfo sends the
                // data and then the end command, and sub 02 answers that end command. Other sub
                // values are ignored.
                if ("01".equals(sub)) {
                    if (ok && delegate != null) {
                        delegate.syncUserInfo();
                    } else if (userInfoInterface != null) {
                        userInfoInterface.syncUserInfoFail();
                    }
                } else if ("02".equals(sub) && userInfoInterface != null) {
                    if (ok) {
                        userInfoInterface.syncUserInfoSuccess();
                    } else {
                        userInfoInterface.syncUserInfoFail();
                    }
                }
                break;
            case "0A": // 下发用户最近体重
                // Same two-phase exchange as 05, except that the data step is
                // syncUserSevenWeightInfoCF608; both report through the user-info sync callbacks.
                if ("01".equals(sub)) {
                    if (ok && delegate != null) {
                        delegate.syncUserSevenWeightInfoCF608();
                    } else if (userInfoInterface != null) {
                        userInfoInterface.syncUserInfoFail();
                    }
                } else if ("02".equals(sub) && userInfoInterface != null) {
                    if (ok) {
                        userInfoInterface.syncUserInfoSuccess();
                    } else {
                        userInfoInterface.syncUserInfoFail();
                    }
                }
                break;
            case "06": // 秤上的用户列表：01 开始，02 结束
                if ("01".equals(sub)) {
                    // Starting a list discards leftover packets and packet numbers from an earlier
                    // transfer.
                    clearStringBuffer();
                } else if ("02".equals(sub)) {
                    // Parsed before clearing, so an overriding reciveUserInfoListEnd still sees
                    // the collected packets in stringBuffer.
                    reciveUserInfoListEnd();
                    clearStringBuffer();
                }
                break;
            case "07": // 历史数据：01 开始，02 某用户的历史结束，03 全部历史结束，04 无用户的历史结束
                if ("01".equals(sub)) {
                    clearStringBuffer();
                } else if ("02".equals(sub)) {
                    // Copied and emptied before parsing, so the next user's packets start in a
                    // fresh buffer.
                    String history = stringBuffer.toString();
                    clearStringBuffer();
                    onUserHistorySync(history);
                    if (historyDataInterface != null) {
                        historyDataInterface.monitorHistoryEnd(deviceModel);
                    }
                } else if ("03".equals(sub)) {
                    // onAllHistorySync empties the buffer itself.
                    onAllHistorySync();
                    if (historyDataInterface != null) {
                        historyDataInterface.monitorHistoryEnd(deviceModel);
                    }
                } else if ("04".equals(sub)) {
                    // onReceiveHistory04 already reports the history end, so no extra end call
                    // follows here.
                    onReceiveHistory04();
                    clearStringBuffer();
                }
                break;
            case "08": // 删除用户
                if (userInfoInterface != null) {
                    // The deleted user is taken to be the delegate's syncUserModel, which may be
                    // null or a model left by an earlier sync.
                    PPUserModel userModel = delegate == null ? null : delegate.getSyncUserModel();
                    if (ok) {
                        userInfoInterface.deleteUserInfoSuccess(userModel);
                    } else {
                        userInfoInterface.deleteUserInfoFail(userModel);
                    }
                }
                break;
            case "09": // 确认当前用户
                if (userInfoInterface != null) {
                    if (ok) {
                        userInfoInterface.confirmCurrentUserInfoSuccess();
                    } else {
                        userInfoInterface.confirmCurrentUserInfoFail();
                    }
                }
                break;
            default:
                // Any other command in a frame of valid length reports only its result byte to the
                // common listener.
                if (commonInterface != null) {
                    commonInterface.onResult(ok);
                }
                Logger.d(TAG + "protocoDataF2 unhandled = " + reciveData);
        }
    }

    // ------------------------------------------------------------------ F3：称重数据

    public void protocoDataF3(String reciveData) {
        // The minimum is the 9-byte four-electrode frame; shorter frames are logged and dropped
        // before any model changes.
        if (reciveData.length() < 18) {
            Logger.e(TAG + "protocoDataF3 frame too short = " + reciveData);
            return;
        }
        String state = reciveData.substring(0, 2);
        // Offsets below are into data, which starts after the state byte: impedance 4–12, unit
        // 12–14, heart rate 14–16.
        String data = reciveData.substring(2);
        TorreDelegate delegate = getDelegate();
        // Reuses the delegate's model when present, so fields not set here, such as segment
        // impedances on a short eight-electrode frame, keep their earlier values.
        PPBodyBaseModel bodyBaseModel = delegate != null && delegate.getBodyBaseModel() != null
                ? delegate.getBodyBaseModel() : new PPBodyBaseModel();
        bodyBaseModel.deviceModel = deviceModel;
        if (delegate != null) {
            bodyBaseModel.userModel = delegate.getUserModel();
        }
        bodyBaseModel.weight = TorreHelper.INSTANCE.getWeightKgInt(data);
        bodyBaseModel.impedance = TorreHelper.INSTANCE.getImpedance(data.substring(4, 12));
        bodyBaseModel.unit = UnitUtil.unitTorre2PPUnit(ByteUtil.hexToTen(data.substring(12, 14)));
        bodyBaseModel.heartRate = TorreHelper.INSTANCE.getHeartRate(data.substring(14, 16));
        if (deviceModel != null && deviceModel.deviceCalcuteType != null
                && PPScaleHelper.INSTANCE.isCalcute8(deviceModel.deviceCalcuteType.getType()) && data.length() >= 96) {
            setEightElectrodeImpedance(bodyBaseModel, data.substring(16, 96));
        }
        // Stamped with the phone's clock on arrival, unlike history records, which carry the
        // scale's own time.
        bodyBaseModel.testTimeInterval = System.currentTimeMillis();
        if (delegate != null) {
            // Stored on the delegate before the listener check, so the latest reading is kept even
            // when no listener is set.
            delegate.setBodyBaseModel(bodyBaseModel);
        }
        if (scaleDataChangeListener == null) {
            Logger.e(TAG + "protocoDataF3 no data listener");
            return;
        }
        switch (state) {
            case MEASURE_STATE_PROCESS:
                scaleDataChangeListener.monitorProcessData(bodyBaseModel, deviceModel);
                break;
            case MEASURE_STATE_IMPEDANCE:
                // While impedance is being measured, the listener is told first and then receives
                // the weight as it would for a process frame.
                scaleDataChangeListener.onImpedanceFatting();
                scaleDataChangeListener.monitorProcessData(bodyBaseModel, deviceModel);
                break;
            case MEASURE_STATE_LOCK:
                scaleDataChangeListener.monitorLockData(bodyBaseModel, deviceModel);
                break;
            case MEASURE_STATE_OVERWEIGHT:
                // Overweight frames pass no model.
                scaleDataChangeListener.monitorOverWeight();
                break;
            case MEASURE_STATE_FAIL:
                scaleDataChangeListener.monitorDataFail(bodyBaseModel, deviceModel);
                break;
            default:
                Logger.e(TAG + "protocoDataF3 unknown state " + state);
        }
    }

    /** 10 段阻抗，每段 4 字节小端：右上肢、左上肢、躯干、右下肢、左下肢，各先 20kHz 后 100kHz。 */
    protected void setEightElectrodeImpedance(PPBodyBaseModel bodyModel, String impedanceHex) {
        // impedanceHex must hold at least 80 characters, with segment i at characters 8i to 8i+8;
        // for example, i = 3 reads 24–32, the left arm at 100 kHz.
        long[] z = new long[10];
        for (int i = 0; i < 10; i++) {
            z[i] = TorreHelper.INSTANCE.getImpedance(impedanceHex.substring(i * 8, i * 8 + 8));
        }
        bodyModel.setZ20KhzRightArmEnCode(z[0]);
        bodyModel.setZ100KhzRightArmEnCode(z[1]);
        bodyModel.setZ20KhzLeftArmEnCode(z[2]);
        bodyModel.setZ100KhzLeftArmEnCode(z[3]);
        bodyModel.setZ20KhzTrunkEnCode(z[4]);
        bodyModel.setZ100KhzTrunkEnCode(z[5]);
        bodyModel.setZ20KhzRightLegEnCode(z[6]);
        bodyModel.setZ100KhzRightLegEnCode(z[7]);
        bodyModel.setZ20KhzLeftLegEnCode(z[8]);
        bodyModel.setZ100KhzLeftLegEnCode(z[9]);
    }

    // ------------------------------------------------------------------ 历史数据

    /** 某用户的历史：memberId(userIdMormalLen 字节) 后跟若干条记录。 */
    public void onUserHistorySync(String historyData) {
        // Length in hex characters, twice the byte length that TorreHelper gives.
        int memberLen = TorreHelper.INSTANCE.getUserIdMormalLen() * 2;
        if (historyData == null || historyData.length() < memberLen) {
            Logger.e(TAG + "syncHistory item historyData is null");
            return;
        }
        // The memberId bytes are decoded from hex into text.
        String memberId = ByteUtil.hexStringToString(historyData.substring(0, memberLen));
        // Record length in hex characters: 96 for the 48-byte eight-electrode record and 40 for
        // the 20-byte record.
        int itemLen = isCalcute8() ? 96 : 40;
        // Integer division drops a trailing partial record; for example, 100 characters after
        // memberId with 40-character records yield 2 records and leave 20 characters unused.
        int count = (historyData.length() - memberLen) / itemLen;
        for (int i = 0; i < count; i++) {
            historyItem(memberId, historyData.substring(memberLen + i * itemLen, memberLen + (i + 1) * itemLen));
        }
    }

    /** 全部历史：缓冲区里是不带 memberId 的记录。 */
    public void onAllHistorySync() {
        // Takes a snapshot and clears the buffer and its packet numbers; an empty buffer yields no
        // records, and each record gets an empty memberId.
        String historyData = stringBuffer.toString();
        clearStringBuffer();
        int itemLen = isCalcute8() ? 96 : 40;
        int count = historyData.length() / itemLen;
        for (int i = 0; i < count; i++) {
            historyItem("", historyData.substring(i * itemLen, (i + 1) * itemLen));
        }
    }

    /** 无用户（访客）的历史：与全部历史同样的记录，解析后报告结束。 */
    public void onReceiveHistory04() {
        onAllHistorySync();
        if (historyDataInterface != null) {
            historyDataInterface.monitorHistoryEnd(deviceModel);
        }
    }

    /** 解析单条历史记录并回调 monitorHistoryData；时间早于异常阈值的记录丢弃。 */
    public void historyItem(String memberId, String itemStrHex) {
        // The record's time must reach ScaleWriter.ABNORMAL_HISTORY_INTERVAL_TIME; earlier records
        // are skipped without any callback.
        long timeL = TorreHelper.INSTANCE.getTimeL(itemStrHex.substring(0, 8));
        if (timeL < ScaleWriter.ABNORMAL_HISTORY_INTERVAL_TIME) {
            return;
        }
        String time = TorreHelper.INSTANCE.getTime(itemStrHex.substring(0, 8));
        PPBodyBaseModel bodyModel = new PPBodyBaseModel();
        bodyModel.deviceModel = deviceModel;
        PPUserModel.Builder builder = new PPUserModel.Builder().setMemberId(memberId);
        // Eight-electrode records carry no user fields, so only memberId is set on the user model.
        if (isCalcute8()) {
            bodyModel.weight = TorreHelper.INSTANCE.getWeightKgInt(itemStrHex.substring(8, 12));
            bodyModel.heartRate = TorreHelper.INSTANCE.getHeartRate(itemStrHex.substring(12, 14));
            // Characters 14–94 are the 10 segments, which leaves 94–96 as the reserved byte.
            setEightElectrodeImpedance(bodyModel, itemStrHex.substring(14, 94));
        } else {
            builder.setPIndex(ByteUtil.hexToTen(itemStrHex.substring(8, 10)));
            builder.setAge(ByteUtil.hexToTen(itemStrHex.substring(10, 12)));
            builder.setSex(UserUtil.getEnumSexType(ByteUtil.hexToTen(itemStrHex.substring(12, 14))));
            // Height is little-endian: bytes A5 00 become 00A5, which is 165.
            builder.setHeight(ByteUtil.hexToTen(ByteUtil.hexToLittleEndianMode(itemStrHex.substring(14, 18))));
            // Only a value of exactly 1 turns on athlete mode.
            builder.setAthleteMode(ByteUtil.hexToTen(itemStrHex.substring(18, 20)) == 1);
            bodyModel.weight = TorreHelper.INSTANCE.getWeightKgInt(itemStrHex.substring(20, 24));
            bodyModel.heartRate = TorreHelper.INSTANCE.getHeartRate(itemStrHex.substring(24, 26));
            bodyModel.impedance = TorreHelper.INSTANCE.getImpedance(itemStrHex.substring(26, 34));
        }
        bodyModel.userModel = builder.build();
        // History is always reported in kilograms, whatever unit the scale displays.
        bodyModel.unit = PPUnitType.Unit_KG;
        bodyModel.dateStr = time;
        // testTimeInterval holds the record's own time, not the time it arrived.
        bodyModel.testTimeInterval = timeL;
        if (historyDataInterface != null) {
            historyDataInterface.monitorHistoryData(bodyModel, time);
        }
    }

    /** 用户列表接收完毕；各协议的列表格式不同，由子类解析。 */
    public void reciveUserInfoListEnd() {
        // The base behaviour only acknowledges with 06 01 03 and parses nothing.
        TorreDelegate delegate = getDelegate();
        if (delegate != null) {
            delegate.userListConfirmEnd();
        }
    }

    private boolean isCalcute8() {
        // A missing device or calculation type counts as four-electrode, which selects the
        // 40-character record layout.
        return deviceModel != null && deviceModel.deviceCalcuteType != null
                && PPScaleHelper.INSTANCE.isCalcute8(deviceModel.deviceCalcuteType.getType());
    }

    // ------------------------------------------------------------------ 状态

    public StringBuffer getStringBuffer() {
        return stringBuffer;
    }

    public void clearStringBuffer() {
        // Replaced with a new object, so a StringBuffer taken earlier from getStringBuffer keeps
        // its old contents. Packet numbers are forgotten too, so the next transfer may reuse them.
        stringBuffer = new StringBuffer();
        numberList.clear();
    }

    public List<String> getHistoryList() {
        return historyList;
    }

    public List<String> getNumberList() {
        return numberList;
    }

    public PPDeviceModel getDeviceModel() {
        return deviceModel;
    }

    /**
     * Also overwritten by analyticalData whenever a frame arrives with a non-null device, and by
     * TorreDelegate.bindDevice.
     */
    public void setDeviceModel(PPDeviceModel deviceModel) {
        this.deviceModel = deviceModel;
    }

    public PPBleStateInterface getBleStateInterface() {
        return bleStateInterface;
    }

    public void setBleStateInterface(PPBleStateInterface bleStateInterface) {
        this.bleStateInterface = bleStateInterface;
    }

    public OnDFUStateListener getTorreDFUListener() {
        return torreDFUListener;
    }

    public void setTorreDFUListener(OnDFUStateListener torreDFUListener) {
        this.torreDFUListener = torreDFUListener;
    }

    public PPUserInfoInterface getUserInfoInterface() {
        return userInfoInterface;
    }

    public void setUserInfoInterfaceMethod(PPUserInfoInterface userInfoInterface) {
        this.userInfoInterface = userInfoInterface;
    }

    public PPHistoryDataInterface getHistoryDataInterface() {
        return historyDataInterface;
    }

    public void setHistoryDataInterface(PPHistoryDataInterface historyDataInterface) {
        this.historyDataInterface = historyDataInterface;
    }

    public PPTorreDeviceModeChangeInterface getModeChangeInterface() {
        return modeChangeInterface;
    }

    public void setTorreDeviceModeChangeInterface(PPTorreDeviceModeChangeInterface modeChangeInterface) {
        this.modeChangeInterface = modeChangeInterface;
    }

    public void setCommonInterface(PPCommonInterface commonInterface) {
        this.commonInterface = commonInterface;
    }

    public PPDataChangeListener getScaleDataChangeListener() {
        return scaleDataChangeListener;
    }

    public void setScaleDataChangeListener(PPDataChangeListener scaleDataChangeListener) {
        this.scaleDataChangeListener = scaleDataChangeListener;
    }
}
