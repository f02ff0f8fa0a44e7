/*
 * Shows scanned devices in a grid and reports each tap through onClick. The list starts empty and
 * grows only through addDevice, which skips any device whose address is already listed, so each
 * address appears once. clearDevices empties the list and redraws every cell.
 */
package cynonix.com.smartconnect.device.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import cynonix.com.smartconnect.databinding.ItemScanGridDeviceBinding
import cynonix.com.smartconnect.net.bean.AddDeviceBean
import cynonix.com.smartconnect.util.GifLoader

class AddAutoDeviceAdapter(
    private val onClick: (AddDeviceBean) -> Unit,

    ) : RecyclerView.Adapter<AddAutoDeviceAdapter.DeviceGridViewHolder>() {

    private var devices: MutableList<AddDeviceBean> = mutableListOf()

    inner class DeviceGridViewHolder(private val binding: ItemScanGridDeviceBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(device: AddDeviceBean) {
            // Each cell shows prefixName and an animated preview loaded from previewImg.
            binding.tvDeviceName.text = device.prefixName
            GifLoader.loadGif(device.previewImg, binding.ivDeviceIcon)
            binding.root.setOnClickListener {
                onClick(device)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DeviceGridViewHolder {
        val binding = ItemScanGridDeviceBinding.inflate(
            LayoutInflater.from(parent.context),
            parent, false
        )
        return DeviceGridViewHolder(binding)
    }

    override fun onBindViewHolder(holder: DeviceGridViewHolder, position: Int) {
        holder.bind(devices[position])
    }

    override fun getItemCount() = devices.size

    // 添加设备（自动去重）
    fun addDevice(device: AddDeviceBean) {
        // Linear scan over the current items: with addresses A and B listed, adding another A
        // changes nothing and sends no notify.
        if (!devices.any { it.address == device.address }) {
            devices.add(device)
            // New items are always appended, so the inserted position is the last index, which is
            // the size after the add minus one.
            notifyItemInserted(devices.size - 1)
        }
    }

    // 清空设备列表
    fun clearDevices() {
        devices.clear()
        notifyDataSetChanged()
    }
}
