/*
 * Keeps per-controller state (device model, state listener, last connect time, current search) and
 * turns the shared BluetoothClient's callbacks into PPBleWorkState reports before passing the raw
 * results to overridable hooks. onSearchResponse, onConnectResponse and the OTA hooks do nothing
 * here; subclasses fill them in. The current search is identified by the SearchResponse object
 * stored in searchResponse, so stopping or replacing a search silences the old response's timeout
 * report. Each entry point returns quietly when PPBluetoothKit has no client.
 */
package com.norveto.ppscale.device;

import com.dornenex.bluetooth.library.BluetoothClient;
import com.dornenex.bluetooth.library.model.BleGattProfile;
import com.dornenex.bluetooth.library.search.SearchResponse;
import com.dornenex.bluetooth.library.search.SearchResult;
import com.dornenex.ppbase.PPDeviceModel;
import com.dornenex.ppbase.util.Logger;
import com.dornenex.ppbluetoothkit.obf.BleSendManager;
import com.dornenex.ppbluetoothkit.protocol.BleSearchDelegate;
import com.norveto.ppscale.PPBluetoothKit;
import com.norveto.ppscale.business.ble.listener.PPBleStateInterface;
import com.norveto.ppscale.business.state.PPBleWorkState;

import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 各类秤控制器的基类。广播秤：startSearch 只听指定 MAC 的广播，把厂商数据（十六进制）交给 onSearchResponse；
 * 连接秤：startConnect 连接成功后把 GATT 服务交给 onConnectResponse。
 * Java 写成，是因为调用方既用属性也用 getDeviceModel/setDeviceModel。
 */
public class PPBlutoothPeripheralBaseController {

    /**
     * Uses the runtime class, so subclasses log under their own name.
     */
    public String tag = getClass().getSimpleName();

    public PPDeviceModel deviceModel;

    public PPBleStateInterface bleStateInterface;

    /**
     * One worker thread per controller: tasks submitted here, such as notification parsing in
     * subclasses, run one at a time in submission order.
     */
    public ExecutorService executorService = Executors.newSingleThreadExecutor();

    /**
     * Milliseconds of the latest startConnect call; it is set even when no client exists and the
     * call returns early.
     */
    public long lastConnectTime;

    /**
     * The response of the search in progress, or null. onSearchStopped compares itself against
     * this field.
     */
    private SearchResponse searchResponse;

    public PPDeviceModel getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(PPDeviceModel deviceModel) {
        this.deviceModel = deviceModel;
    }

    public PPBleStateInterface getBleStateInterface() {
        return bleStateInterface;
    }

    public void setBleStateInterface(PPBleStateInterface bleStateInterface) {
        this.bleStateInterface = bleStateInterface;
    }

    /**
     * 监听指定 MAC 的广播（广播秤）；其他设备的广播被忽略。搜索到时长仍未停止时回调 PPBleWorkSearchTimeOut。
     */
    public void startSearch(String mac, PPBleStateInterface bleStateInterface) {
        // Stored before the client check, so the listener is replaced even when no search starts.
        this.bleStateInterface = bleStateInterface;
        BluetoothClient client = PPBluetoothKit.INSTANCE.getBluetoothClient();
        if (client == null) return;
        SearchResponse response = new SearchResponse() {
            @Override
            public void onSearchStarted() {
            }

            @Override
            public void onDeviceFounded(SearchResult device) {
                // mac must not be null, because it is dereferenced for every device found.
                if (!mac.equalsIgnoreCase(device.getAddress())) return;
                // Every advert from that device is forwarded, so onSearchResponse can run many
                // times during one search.
                onSearchResponse(BleSearchDelegate.manufacturerDataHex(device.scanRecord));
            }

            @Override
            public void onSearchStopped() {
                // The timeout is reported only while this response is still the current search, so
                // nothing is sent after stopSeach or a newer startSearch.
                if (searchResponse != this) return;
                searchResponse = null;
                // The listener is read when the callback fires, so one set after the search began
                // still hears the timeout.
                PPBleStateInterface listener = PPBlutoothPeripheralBaseController.this.bleStateInterface;
                if (listener != null) listener.monitorBluetoothWorkState(PPBleWorkState.PPBleWorkSearchTimeOut, deviceModel);
            }

            @Override
            public void onSearchCanceled() {
            }
        };
        searchResponse = response;
        client.search(BleSearchDelegate.searchFailTime, response);
    }

    public void stopSeach() {
        // Clearing the field before stopping keeps the stopped search's onSearchStopped from
        // reporting a timeout.
        if (searchResponse == null) return;
        searchResponse = null;
        BluetoothClient client = PPBluetoothKit.INSTANCE.getBluetoothClient();
        if (client != null) client.stopSearch();
    }

    /**
     * 连接秤；成功回调 PPBleWorkStateConnected，失败回调 PPBleWorkStateConnectFailed，两者之后都交给 onConnectResponse。
     */
    public void startConnect(PPDeviceModel deviceModel, PPBleStateInterface bleStateInterface) {
        this.deviceModel = deviceModel;
        this.bleStateInterface = bleStateInterface;
        lastConnectTime = System.currentTimeMillis();
        BluetoothClient client = PPBluetoothKit.INSTANCE.getBluetoothClient();
        if (client == null) return;
        if (bleStateInterface != null) {
            // Connecting is reported only once a client exists, and before the connect request is
            // made.
            bleStateInterface.monitorBluetoothWorkState(PPBleWorkState.PPBleWorkStateConnecting, deviceModel);
        }
        // deviceModel must not be null; its deviceMac is read without a check.
        client.connect(deviceModel.deviceMac, (code, profile) -> {
            // The listener is read when the result arrives, so a later setBleStateInterface
            // changes who receives it.
            PPBleStateInterface listener = this.bleStateInterface;
            if (code != BluetoothClient.REQUEST_SUCCESS) Logger.e(tag + " connect fail code:" + code);
            if (listener != null) {
                listener.monitorBluetoothWorkState(code == BluetoothClient.REQUEST_SUCCESS
                        ? PPBleWorkState.PPBleWorkStateConnected : PPBleWorkState.PPBleWorkStateConnectFailed, deviceModel);
            }
            // Runs on failure too, with the failing code, so overrides must check code themselves,
            // as the Ice controller does.
            onConnectResponse(code, profile);
        });
    }

    public void disConnect() {
        // Without a model from startConnect or setDeviceModel there is no MAC, so nothing is
        // disconnected or reported.
        if (deviceModel == null) return;
        BluetoothClient client = PPBluetoothKit.INSTANCE.getBluetoothClient();
        if (client != null) client.disconnect(deviceModel.deviceMac);
        // Disconnected is reported straight after the request, even when there was no client to
        // send it to.
        if (bleStateInterface != null) {
            bleStateInterface.monitorBluetoothWorkState(PPBleWorkState.PPBleWorkStateDisconnected, deviceModel);
        }
    }

    /**
     * 发送管理器，指向当前秤的 service / character（为 null 时保留上次的目标）。
     */
    public BleSendManager getBleSendManager(UUID service, UUID character) {
        // Only non-null values are set on the instance getInstance returns, so any value left null
        // keeps whatever that instance held before.
        BleSendManager manager = BleSendManager.Companion.getInstance();
        if (deviceModel != null) manager.setDeviceModel(deviceModel);
        if (service != null) manager.setServiceUuid(service);
        if (character != null) manager.setCharacteristicUuid(character);
        BluetoothClient client = PPBluetoothKit.INSTANCE.getBluetoothClient();
        if (client != null) manager.setBluetoothClient(client);
        return manager;
    }

    public void onConnectResponse(int code, BleGattProfile profile) {
    }

    /** 升级（OTA）特征值；不支持升级的秤不处理。 */
    public void targetResponseOTA1(UUID service, UUID character) {
    }

    public void targetResponseOTA2(UUID service, UUID character) {
    }

    public void onSearchResponse(String data) {
    }
}
