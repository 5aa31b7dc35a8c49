/*
 * Process-wide singleton that holds a lazily created Bluetooth client and a list of device
 * configurations looked up by id. initSdk, setNetConfig and setDeviceConfigJsonStr first call
 * init, then turn their input into a JSON string. analysisConfigByJson parses that string with
 * Gson into DeviceConfigVo objects and passes them to setConfigDeviceList. initSdk picks the route
 * by path suffix: .config paths go through decodeDeviceConfig, .json paths are read through
 * ReadJsonUtils, and any other value is parsed as JSON text itself. A null or empty parsed list
 * leaves the stored configurations as they were.
 */
package com.norveto.ppscale

import android.content.Context
import com.dornenex.bluetooth.library.BluetoothClient
import com.dornenex.bluetooth.library.utils.BluetoothLog
import com.dornenex.bluetooth.library.utils.BluetoothUtils
import com.dornenex.ppbase.util.Logger
import com.dornenex.ppbase.util.ReadJsonUtils
import com.dornenex.ppbase.vo.DeviceConfigVo
import com.dornenex.ppbluetoothkit.protocol.SuffixAppender
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

object PPBluetoothKit {

    val TAG = "PPBluetoothKit"

    val sdkCode = 2

    /**
     * The JvmName keeps the property's generated getter from clashing on the JVM with the explicit
     * getBluetoothClient function below.
     */
    @get:JvmName("bluetoothClient")
    var bluetoothClient: BluetoothClient? = null

    fun getBluetoothClient(): BluetoothClient? = bluetoothClient

    var deviceConfigVos: MutableList<DeviceConfigVo>? = null

    /**
     * Returns null when no list has been stored yet or when no entry has that id; with duplicate
     * ids the first match wins.
     */
    fun getDeviceConfigVo(deviceSettingId: Int): DeviceConfigVo? {
        val configVos = deviceConfigVos ?: return null
        return configVos.firstOrNull { it.id == deviceSettingId }
    }


    /**
     * The client is created only once, so later calls with another context keep the first client.
     */
    fun init(context: Context) {
        if (bluetoothClient == null) {
            Logger.d("$TAG initSdk")
            bluetoothClient = BluetoothClient(context)
        }
    }

    /**
     * An empty path only logs, though init has already run. For example "scale.config" goes to
     * decodeDeviceConfig, "devices.json" to setDeviceConfigFilePath, and text such as "[{...}]" is
     * parsed directly.
     */
    fun initSdk(context: Context, appKey: String, secretKey: String, configPath: String) {
        init(context)
        if (configPath.isEmpty()) {
            Logger.e("$TAG initSdk Error configPath is empty")
            return
        }
        if (configPath.endsWith(".config")) {
            decodeDeviceConfig(context, appKey, secretKey, configPath)
        } else if (configPath.endsWith(".json")){
            setDeviceConfigFilePath(context, appKey, secretKey, configPath)
        }else{
            analysisConfigByJson(configPath)
        }
    }

    /**
     * 解密配置后设置给sdk
     */
    fun setNetConfig(context: Context, appKey: String, secretKey: String, encryptStr: String) {
        init(context)
        Logger.d("$TAG setNetConfig appKey: $appKey secretKey: ***")
        val json = SuffixAppender.buildConfig(appKey, secretKey, encryptStr)
        printLongJson(json)
        analysisConfigByJson(json)
    }

    /**
     * With a 7000-character string the loop logs pieces 0–3000, 3000–6000 and 6000–7000.
     * chunkIndex is incremented after each piece and ends at 4, so the summary reports 3 parts.
     */
    private fun printLongJson(json: String) {
        val tag = "$TAG setNetConfig json"
        val maxLength = 3000
        
        if (json.length <= maxLength) {
            Logger.d("$tag: $json")
        } else {
            Logger.d("$tag: JSON内容较长，分段显示 (总长度: ${json.length})")
            var start = 0
            var chunkIndex = 1
            while (start < json.length) {
                val end = minOf(start + maxLength, json.length)
                val chunk = json.substring(start, end)
                Logger.d("$tag 第${chunkIndex}段: $chunk")
                start = end
                chunkIndex++
            }
            Logger.d("$tag: JSON内容打印完成，共${chunkIndex - 1}段")
        }
    }

    private fun setDeviceConfigFilePath(context: Context, appKey: String, secretKey: String, configPath: String) {
        Logger.d("$TAG initSdk appKey:$appKey secretKey:*** configPath:$configPath")
        //解析本地json
        val json = ReadJsonUtils.readLanguageJsonFromAssets(context, configPath)
        analysisConfigByJson(json)
    }

    /**
     * Branches are checked in order. Demo packages use the context-based buildConfig and ignore
     * configPath. The placeholder-key check runs only when no earlier branch matched, and its
     * exception propagates out of initSdk.
     */
    private fun decodeDeviceConfig(
        context: Context,
        appKey: String,
        appSecret: String,
        configPath: String
    ) {
        Logger.d("$TAG initSdk appKey: $appKey secretKey: *** configPath: $configPath")
        if (context.packageName.startsWith("com.dornenex.demo")) {
                Logger.d("$TAG apply default connfiguration")
                analysisConfigByJson(SuffixAppender.buildConfig(context, appKey, appSecret))
        } else if(configPath.contains("torre") && context.packageName.startsWith("com.dornenex.") ){
                Logger.d("$TAG apply torre connfiguration")
        }else if (appKey == "APP_KEY_PLACEHOLDER") {
            Logger.e("$TAG initSdk Error Please replace with your own AppKey, AppSecret, and config files ")
            throw IllegalAccessException("$TAG initSdk Error Please replace with your own AppKey, AppSecret, and config files ")
        } else {
            //解析本地json
            val json = ReadJsonUtils.readLanguageJsonFromAssets(context, configPath)
            // Unlike the .json route, the file contents pass through buildConfig with both keys
            // before parsing.
            analysisConfigByJson(SuffixAppender.buildConfig(appKey, appSecret, json))
        }
    }

    /**
     * 这个方法是将原生的json解析 ， 如果不用这个方法 ， 使用setDeviceConfigJsonStr 效果是一样的
     */
    private fun analysisConfigByJson(jsonStr: String?) {
        if (jsonStr.isNullOrEmpty()) return
        // The TypeToken keeps the generic list type, which a plain class literal would lose to
        // erasure.
        val type: Type = object : TypeToken<MutableList<DeviceConfigVo>?>() {}.type
        // Malformed JSON makes Gson throw, and the exception reaches the caller.
        val deviceList = Gson().fromJson<MutableList<DeviceConfigVo>?>(
            jsonStr.toString(), type
        )
        Logger.d("$TAG ----- initSdk device size ${deviceList?.size}")
        setConfigDeviceList(deviceList)
    }

    /**
     * 这个方法是将原生的json字符串给sdk
     */
    fun setDeviceConfigJsonStr(context: Context, jsonStr: String) {
        Logger.d("$TAG setDeviceConfigJsonStr")
        init(context)
        analysisConfigByJson(jsonStr)
    }

    //给SDK 配置 DeviceConfigVo 集合
    fun setConfigDeviceList(deviceConfigVos: MutableList<DeviceConfigVo>?) {
        // A null or empty list is only logged, and the previous list stays. Otherwise the caller's
        // list object is stored as is, so later changes to it are seen by getDeviceConfigVo.
        if (deviceConfigVos.isNullOrEmpty()) {
            Logger.e("$TAG setConfigDeviceList Error deviceConfigVos is empty")
        } else {
            this.deviceConfigVos = deviceConfigVos
        }
        deviceConfigVos?.forEach {
            Logger.i("$TAG : $it")
        }

    }


    fun isBluetoothOpened(): Boolean {
        return BluetoothUtils.isBluetoothEnabled();
    }

    fun openBluetooth(): Boolean {
        return BluetoothUtils.openBluetooth();
    }

    /**
     * Sets both the SDK Logger and BluetoothLog, so debug output from both is switched together.
     */
    fun setDebug(isDebug: Boolean) {
        Logger.e("SDK debug:$isDebug")
        Logger.enabled = isDebug
        BluetoothLog.setDebug(isDebug)
    }

}
