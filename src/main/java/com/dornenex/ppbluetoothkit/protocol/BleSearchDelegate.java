/*
 * Runs one scan at a time through the client held by PPBluetoothKit. If that client is null,
 * startSearch only logs an error and returns. Each scan result is matched by name against the
 * configured models. A match becomes a PPDeviceModel, is paired with its manufacturer data as hex
 * and is passed to deviceInfoInterface. A not-found timer in SearchTimerManager runs beside the
 * scan for searchFailTime and is dropped when the first configured scale appears. Each client
 * callback first checks that it still belongs to the current searchResponse, so a stopped or
 * replaced scan cannot report into a newer one.
 */
package com.dornenex.ppbluetoothkit.protocol;

import android.os.Handler;
import android.os.Looper;

import com.dornenex.bluetooth.library.BluetoothClient;
import com.dornenex.bluetooth.library.beacon.Beacon;
import com.dornenex.bluetooth.library.beacon.BeaconItem;
import com.dornenex.bluetooth.library.search.SearchResponse;
import com.dornenex.bluetooth.library.search.SearchResult;
import com.dornenex.bluetooth.library.utils.ByteUtils;
import com.dornenex.ppbase.PPDeviceModel;
import com.dornenex.ppbase.PPScaleDefine;
import com.dornenex.ppbase.util.Logger;
import com.dornenex.ppbase.vo.DeviceConfigVo;
import com.norveto.ppscale.PPBluetoothKit;
import com.norveto.ppscale.business.ble.listener.PPBleStateInterface;
import com.norveto.ppscale.business.ble.listener.PPSearchDeviceInfoInterface;
import com.norveto.ppscale.business.state.PPBleWorkState;

import java.util.List;

/**
 * 搜索：把扫描到的设备按蓝牙名与配置（PPBluetoothKit.deviceConfigVos）匹配，匹配上的生成 PPDeviceModel，
 * 连同广播中的厂商数据交给回调。searchFailTime 内一台也没找到时回调 PPBleWorkSearchFail，到时长回调 PPBleWorkSearchTimeOut。
 */
public final class BleSearchDelegate {

    /** 找不到设备的判定时长（ms），也是控制器监听广播的时长 */
    public static long searchFailTime = SearchTimerManager.searchTimeout;

    public PPBleStateInterface listener;
    public PPSearchDeviceInfoInterface deviceInfoInterface;
    /**
     * Set when a scan starts. Cleared by stopSearch or when the client reports that the scan
     * stopped.
     */
    public volatile boolean searching = false;
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The current scan's callback object; null means no scan is running. Callbacks compare
     * themselves against it to detect that they are stale.
     */
    private SearchResponse searchResponse;

    public void startSearch(long durationMs, PPSearchDeviceInfoInterface deviceInfoInterface, PPBleStateInterface listener) {
        // The listeners are stored before the client check, so they are replaced even when the
        // call returns early.
        this.listener = listener;
        this.deviceInfoInterface = deviceInfoInterface;
        BluetoothClient client = PPBluetoothKit.INSTANCE.getBluetoothClient();
        if (client == null) {
            Logger.e("BleSearchDelegate startSearch bluetoothClient is null, call PPBluetoothKit.initSdk first");
            return;
        }
        // Order: mark searching, arm the not-found timer, then create the response and start the
        // client scan.
        searching = true;
        startFailTimer();
        searchResponse = new SearchResponse() {
            @Override
            public void onSearchStarted() {
            }

            @Override
            public void onDeviceFounded(SearchResult device) {
                // A callback from a scan that was stopped or replaced; dropping it keeps old
                // results away from the current listener.
                if (searchResponse != this) return;
                onDeviceFound(device);
            }

            @Override
            public void onSearchStopped() {
                if (searchResponse != this) return;
                // The field is cleared first, so a later stopSearch sees no running scan and does
                // not call client.stopSearch again.
                searchResponse = null;
                searching = false;
                SearchTimerManager.getInstance().stopSearchTimer();
                if (BleSearchDelegate.this.listener != null) {
                    // The client ending the scan is reported as PPBleWorkSearchTimeOut, even when
                    // devices were found along the way.
                    BleSearchDelegate.this.listener.monitorBluetoothWorkState(PPBleWorkState.PPBleWorkSearchTimeOut, null);
                }
            }

            @Override
            public void onSearchCanceled() {
            }
        };
        // durationMs bounds the client scan, while the not-found timer uses searchFailTime
        // instead.
        client.search(durationMs, searchResponse);
    }

    public void stopSearch() {
        searching = false;
        // The timer session is cleared and the timer stopped even when no scan is running. The
        // client is told to stop only when a searchResponse exists.
        SearchTimerManager.getInstance().session = null;
        SearchTimerManager.getInstance().stopSearchTimer();
        if (searchResponse != null) {
            // Nulling the field before the client stops makes any late callback from the old
            // response fail the identity check.
            searchResponse = null;
            BluetoothClient client = PPBluetoothKit.INSTANCE.getBluetoothClient();
            if (client != null) client.stopSearch();
        }
    }

    private void startFailTimer() {
        SearchTimerManager timerManager = SearchTimerManager.getInstance();
        // Stops and re-initialises the timer, links a new SearchSession for this delegate, then
        // schedules timerTask to run once after searchFailTime ms.
        timerManager.stopSearchTimer();
        timerManager.initTimer();
        timerManager.session = new SearchSession(this);
        timerManager.running = true;
        timerManager.timer.schedule(timerManager.timerTask, searchFailTime);
    }

    private void onDeviceFound(SearchResult device) {
        // A name with no matching configuration is ignored completely: it neither stops the timer
        // nor reaches the callback.
        DeviceConfigVo config = findConfig(device.getName());
        if (config == null) return;
        // A configured scale was seen, so the "nothing found" timer is dropped.
        SearchTimerManager timerManager = SearchTimerManager.getInstance();
        if (timerManager.running) {
            timerManager.session = null;
            timerManager.stopSearchTimer();
        }
        PPDeviceModel model = toDeviceModel(config, device);
        String data = manufacturerDataHex(device.scanRecord);
        Logger.d("BleSearchDelegate onDeviceFound " + model + " data:" + data);
        // With a null deviceInfoInterface the device is not delivered, but the timer has already
        // been dropped.
        if (deviceInfoInterface != null) deviceInfoInterface.onSearchDevice(model, data);
    }

    /** 按蓝牙名（不分大小写）找配置；没有配置或名字为空时返回 null。 */
    public static DeviceConfigVo findConfig(String name) {
        // Configs are tried in list order and the first match wins. Only the scanned name is
        // trimmed, so " Scale " matches a config named "scale". A config with a null deviceName
        // never matches, because equalsIgnoreCase(null) is false.
        List<DeviceConfigVo> configs = PPBluetoothKit.INSTANCE.getDeviceConfigVos();
        if (name == null || configs == null) return null;
        for (DeviceConfigVo config : configs) {
            if (name.trim().equalsIgnoreCase(config.deviceName)) return config;
        }
        return null;
    }

    static PPDeviceModel toDeviceModel(DeviceConfigVo config, SearchResult device) {
        // The address, name and RSSI come from the scan; every other value comes from the config.
        PPDeviceModel model = new PPDeviceModel(device.getAddress(), device.getName());
        model.deviceSettingId = config.id;
        model.rssi = device.rssi;
        model.advLength = config.advLength;
        model.macAddressStart = config.macAddressStart;
        model.deviceFuncType = config.funcType;
        // Each loop keeps the field default when the config number matches no item, so a
        // calcuteType of 12 leaves PPDeviceCalcuteTypeAlternate. The loops do not break, so the
        // last item with a matching number is the one kept.
        for (PPScaleDefine.PPDevicePeripheralType type : PPScaleDefine.PPDevicePeripheralType.values()) {
            if (type.getType() == config.peripheralType) model.devicePeripheralType = type;
        }
        for (PPScaleDefine.PPDeviceCalcuteType type : PPScaleDefine.PPDeviceCalcuteType.values()) {
            if (type.getType() == config.calcuteType) model.deviceCalcuteType = type;
        }
        for (PPScaleDefine.PPDeviceAccuracyType type : PPScaleDefine.PPDeviceAccuracyType.values()) {
            if (type.getType() == config.accuracyType) model.deviceAccuracyType = type;
        }
        return model;
    }

    /** 广播中厂商数据（类型 0xFF）的十六进制，包括开头的厂商编号；没有时为空串。 */
    public static String manufacturerDataHex(byte[] scanRecord) {
        // Only the first block of type 0xFF is returned, and any later ones are ignored.
        for (BeaconItem item : new Beacon(scanRecord).mItems) {
            if (item.type == 0xFF) return ByteUtils.byteToString(item.bytes);
        }
        return "";
    }
}
