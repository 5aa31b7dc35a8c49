package com.zalvavel.tangandiet.ui.main.record.lab

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zalvavel.tangandiet.manager.DataStoreManager
import java.lang.reflect.Type

object LabMetricStore {
    private val gson = Gson()
    private val listType: Type = object : TypeToken<List<LabMetricRecord>>() {}.type

    /**
     * A blank stored value returns an empty list, and every returned record is normalized.
     */
    fun loadAll(type: LabMetricType): List<LabMetricRecord> {
        val raw = DataStoreManager.getData(type.dataStoreKey, "")
        if (raw.isBlank()) {
            return emptyList()
        }
        // Any parse failure (including null entries) yields an empty list
        return parseOrNull(raw) ?: emptyList()
    }

    /**
     * Relies on add() prepending, so the head is the most recent record.
     */
    fun latest(type: LabMetricType): LabMetricRecord? {
        return loadAll(type).firstOrNull()
    }

    /**
     * Prepends the new record, then rereads and rewrites the whole stored list. The new record is
     * saved unnormalized, but loadAll normalizes it on read. Storage is left untouched when the
     * stored list cannot be read.
     */
    fun add(type: LabMetricType, record: LabMetricRecord) {
        val raw = DataStoreManager.getData(type.dataStoreKey, "")
        val existing = if (raw.isBlank()) emptyList() else parseOrNull(raw) ?: return
        val list = buildList {
            add(record)
            addAll(existing)
        }
        DataStoreManager.putData(type.dataStoreKey, gson.toJson(list))
    }

    private fun parseOrNull(raw: String): List<LabMetricRecord>? = runCatching {
        gson.fromJson<List<LabMetricRecord>>(raw, listType).orEmpty().map { it.normalized() }
    }.getOrNull()

    /**
     * Overwrites the stored list in the given order, normalizing each record first.
     */
    fun replaceAll(type: LabMetricType, records: List<LabMetricRecord>) {
        DataStoreManager.putData(
            type.dataStoreKey,
            gson.toJson(records.map(LabMetricRecord::normalized))
        )
    }
}
