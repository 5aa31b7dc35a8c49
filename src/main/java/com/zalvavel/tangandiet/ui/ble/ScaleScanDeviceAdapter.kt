/*
 * Shows scanned scales in a RecyclerView list, one row per ScaleScanDevice with its name and a
 * connect button. The host submits lists through ListAdapter and registers one listener with
 * setOnConnectClick; a button tap hands that row's device to it.
 */
package com.zalvavel.tangandiet.ui.ble

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.zalvavel.tangandiet.databinding.ItemScaleScanDeviceBinding

/** 扫描页的秤列表：每行名称 + 「连接」按钮。 */
class ScaleScanDeviceAdapter :
    ListAdapter<ScaleScanDevice, ScaleScanDeviceAdapter.Holder>(DIFF) {

    private var onConnectClick: ((ScaleScanDevice) -> Unit)? = null

    /**
     * Replaces any earlier listener; rows bound before this call still reach the new one, because
     * the click reads the field at tap time.
     */
    fun setOnConnectClick(listener: (ScaleScanDevice) -> Unit) {
        onConnectClick = listener
    }

    class Holder(val binding: ItemScaleScanDeviceBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(ItemScaleScanDeviceBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val device = getItem(position)
        holder.binding.tvDeviceName.text = device.name
        holder.binding.btnConnect.setOnClickListener { onConnectClick?.invoke(device) }
    }

    private companion object {
        /**
         * Rows match when identityKey is equal and are rebound only when the two devices differ by
         * equals.
         */
        val DIFF = object : DiffUtil.ItemCallback<ScaleScanDevice>() {
            override fun areItemsTheSame(a: ScaleScanDevice, b: ScaleScanDevice) = a.identityKey == b.identityKey
            override fun areContentsTheSame(a: ScaleScanDevice, b: ScaleScanDevice) = a == b
        }
    }
}
