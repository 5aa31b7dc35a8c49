/*
 * Wraps one Preferences DataStore file in blocking get, put, remove and clear calls that pick
 * their handler by value type, so callers can use it from ordinary non-suspending code. Every
 * method shares one lazily resolved store. When the application is not initialised, the store
 * resolves to null, and each call then either does nothing or returns the caller's default.
 * putData and getData choose a typed private helper from the runtime type of the value or default,
 * and that helper builds a typed key from the name. clearUserSessionData wipes everything but
 * first saves a few device-level entries and writes them back.
 */
package com.zalvavel.tangandiet.manager

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.doublePreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import com.zalvavel.tangandiet.TangAnDietApplication
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.runBlocking

object DataStoreManager {
    /**
     * The delegate keeps a single DataStore per process for the file name "tangan", which is what
     * DataStore requires for one file.
     */
    private val Context.dataStore by preferencesDataStore("tangan")

    /**
     * 检查 DataStore 是否可用
     * 如果应用未初始化，DataStore 不可用
     */
    private val dataStore: DataStore<Preferences>? by lazy {
        // lazy runs this block once, so whatever the first access gets, including null, is what
        // every later call sees for the rest of the process.
        try {
            // 首先检查应用是否已初始化
            if (TangAnDietApplication.isInitialized()) {
                TangAnDietApplication.context.dataStore
            } else {
                null
            }
        } catch (e: IllegalStateException) {
            // 应用未初始化，返回 null
            null
        } catch (e: Exception) {
            // 其他异常也返回 null，避免崩溃
            e.printStackTrace()
            null
        }
    }

    /**
     * 检查 DataStore 是否可用，如果不可用则返回 null
     * 这样可以在所有使用 dataStore 的地方统一处理不可用的情况
     */
    private fun ensureDataStoreAvailable(): DataStore<Preferences>? {
        // A null return is how every public method below recognises an unavailable store.
        return dataStore
    }

    /**
     * 往Ds用存放Int类型的数据(Int)
     */
    private suspend fun putIntData(keyName: String, value: Int) {
        // Suspends until the edit transaction has been written; the other put helpers follow the
        // same pattern with their own key type.
        val store = ensureDataStoreAvailable() ?: return
        store.edit { it[intPreferencesKey(keyName)] = value }
    }

    /**
     * 往Ds用存放Long类型的数据
     */
    private suspend fun putLongData(keyName: String, value: Long) {
        val store = ensureDataStoreAvailable() ?: return
        store.edit { it[longPreferencesKey(keyName)] = value }
    }

    /**
     * 往Ds用存放String类型的数据
     */
    private suspend fun putStringData(keyName: String, value: String) {
        val store = ensureDataStoreAvailable() ?: return
        store.edit { it[stringPreferencesKey(keyName)] = value }
    }

    /**
     * 往Ds用存放Boolean类型的数据
     */
    private suspend fun putBooleanData(keyName: String, value: Boolean) {
        val store = ensureDataStoreAvailable() ?: return
        store.edit { it[booleanPreferencesKey(keyName)] = value }
    }

    /**
     * 往Ds用存放Float类型的数据
     */
    private suspend fun putFloatData(keyName: String, value: Float) {
        val store = ensureDataStoreAvailable() ?: return
        store.edit { it[floatPreferencesKey(keyName)] = value }
    }

    /**
     * 往Ds用存放Double类型的数据
     */
    private suspend fun putDoubleData(keyName: String, value: Double) {
        val store = ensureDataStoreAvailable() ?: return
        store.edit { it[doublePreferencesKey(keyName)] = value }
    }

    /**
     * 根据Key读取Int类型的数据 (Int)
     * 不可用时返回默认值
     */
    private fun getIntData(keyName: String, default_value: Int = 0): Int = runBlocking {
        val store = ensureDataStoreAvailable()
        if (store == null) {
            return@runBlocking default_value
        }
        // runBlocking holds the calling thread until the first snapshot of the data flow arrives;
        // a missing key yields default_value, so getIntData("x") on an empty file returns 0.
        store.data.map { it[intPreferencesKey(keyName)] ?: default_value }.first()
    }

    /**
     * 根据Key读取Long类型的数据 (Long)
     * 不可用时返回默认值
     */
    private fun getLongData(keyName: String, default_value: Long = 0L): Long = runBlocking {
        val store = ensureDataStoreAvailable()
        if (store == null) {
            return@runBlocking default_value
        }
        store.data.map { it[longPreferencesKey(keyName)] ?: default_value }.first()
    }

    /**
     * 根据Key读取String类型的数据 (String)
     * 不可用时返回默认值
     */
    private fun getStringData(keyName: String, default_value: String? = null): String? = runBlocking {
        val store = ensureDataStoreAvailable()
        if (store == null) {
            return@runBlocking default_value
        }
        // Unlike the other getters, this one can return null, because its default may be null.
        store.data.map { it[stringPreferencesKey(keyName)] ?: default_value }.first()
    }

    /**
     * 根据Key读取Boolean类型的数据 (Boolean)
     * 不可用时返回默认值
     */
    private fun getBooleanData(keyName: String, default_value: Boolean = false): Boolean = runBlocking {
        val store = ensureDataStoreAvailable()
        if (store == null) {
            return@runBlocking default_value
        }
        store.data.map { it[booleanPreferencesKey(keyName)] ?: default_value }.first()
    }

    /**
     * 根据Key读取Float类型的数据 (Float)
     * 不可用时返回默认值
     */
    private fun getFloatData(keyName: String, default_value: Float = 0f): Float = runBlocking {
        val store = ensureDataStoreAvailable()
        if (store == null) {
            return@runBlocking default_value
        }
        store.data.map { it[floatPreferencesKey(keyName)] ?: default_value }.first()
    }

    /**
     * 根据Key读取Double类型的数据 (Double)
     * 不可用时返回默认值
     */
    private fun getDoubleData(keyName: String, default_value: Double = 0.0): Double = runBlocking {
        val store = ensureDataStoreAvailable()
        if (store == null) {
            return@runBlocking default_value
        }
        store.data.map { it[doublePreferencesKey(keyName)] ?: default_value }.first()
    }

    /**
     * 保存
     */
    fun <T> putData(keyName: String, value: T) = runBlocking {
        // Checked here as well as in each helper, so an unavailable store returns before the type
        // dispatch can throw.
        val store = ensureDataStoreAvailable()
        if (store == null) {
            // 存储不可用时，不执行任何操作，避免崩溃
            return@runBlocking
        }
        // Dispatch is by runtime type, so a null value or any other type, such as a List, reaches
        // the else branch and throws.
        when (value) {
            is Int -> putIntData(keyName, value)
            is Long -> putLongData(keyName, value)
            is String -> putStringData(keyName, value)
            is Boolean -> putBooleanData(keyName, value)
            is Float -> putFloatData(keyName, value)
            is Double -> putDoubleData(keyName, value)
            else -> throw IllegalArgumentException(
                "This type cannot be saved to the Data Store"
            )
        }
    }

    /**
     * 获取
     * 不可用时返回默认值，避免崩溃
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> getData(keyName: String, default: T): T {
        // The default picks the helper; getData("is_first_in", true) goes to getBooleanData. A
        // null default matches no branch and throws, and the cast back to T relies on the helper
        // returning the default's type.
        return when (default) {
            is Int -> getIntData(keyName, default)
            is Long -> getLongData(keyName, default)
            is String -> getStringData(keyName, default)
            is Boolean -> getBooleanData(keyName, default)
            is Float -> getFloatData(keyName, default)
            is Double -> getDoubleData(keyName, default)
            else -> throw IllegalArgumentException("This type cannot be saved to the Data Store")
        } as T
    }

    /**
     * 移除
     * 不可用时不执行任何操作，避免崩溃
     */
    fun removeData(keyName: String) = runBlocking {
        val store = ensureDataStoreAvailable()
        if (store == null) {
            // 存储不可用时，不执行任何操作，避免崩溃
            return@runBlocking
        }
        // Removal goes through a String-typed key built from keyName.
        store.edit { mutablePreferences ->
            mutablePreferences.remove(stringPreferencesKey(keyName))
        }
    }

    /**
     * 清理
     * 不可用时不执行任何操作，避免崩溃
     */
    fun clearData() = runBlocking {
        // clearData is the only method that catches failures, and it prints them instead of
        // rethrowing; when the store is unavailable the block yields null rather than the edited
        // Preferences.
        try {
            val store = ensureDataStoreAvailable()
            if (store == null) {
                // 存储不可用时，不执行任何操作，避免崩溃
                return@runBlocking null
            }
            store.edit { mutablePreferences ->
                mutablePreferences.clear()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The order matters: every kept value must be read before clearData wipes the file, and is
     * written back only afterwards.
     */
    fun clearUserSessionData() {
        // 这几个设备级偏好需要在清理后仍然保留
        val hasAgreePrivacy = getData("has_agree_privacy", false)
        val isFirstIn = getData("is_first_in", true)
        val splashAnimationId = getData("splash_animation_id", "")
        val splashAnimationFileName = getData("splash_animation_file_name", "")
        val splashAnimationUrl = getData("splash_animation_url", "")
        val splashAnimationLocalPath = getData("splash_animation_local_path", "")

        // Called before the wipe, so that cached questionnaire state and stored data are cleared
        // together.
        AppSessionManager.clearProfileQuestionnaireCache()
        clearData()

        // Only a true value is written back; false is already what getData returns for a missing
        // key.
        if (hasAgreePrivacy) {
            putData("has_agree_privacy", true)
        }
        // The reverse logic applies here: only false is written back, because a missing key
        // already reads as true.
        if (!isFirstIn) {
            putData("is_first_in", false)
        }
        // The four splash entries are kept only as a set, and only when a local path exists; with
        // a blank path, for example, none of them is written back even if the id was set.
        if (splashAnimationLocalPath.isNotBlank()) {
            putData("splash_animation_id", splashAnimationId)
            putData("splash_animation_file_name", splashAnimationFileName)
            putData("splash_animation_url", splashAnimationUrl)
            putData("splash_animation_local_path", splashAnimationLocalPath)
        }
    }
}
