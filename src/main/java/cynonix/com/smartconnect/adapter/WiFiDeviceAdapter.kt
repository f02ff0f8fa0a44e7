/*
 * Keeps an in-memory list of Bluetooth devices for a RecyclerView, shown with the platform's
 * one-line list item as "name (address)". Callers feed devices one at a time through addDevice and
 * reset the list with clearDevices. A tap on a row hands that row's device to the listener given
 * at construction.
 */
package cynonix.com.smartconnect.adapter

import android.bluetooth.BluetoothDevice
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

class WiFiDeviceAdapter(private val listener: OnDeviceClickListener) :
    RecyclerView.Adapter<WiFiDeviceAdapter.DeviceViewHolder>() {

    private val devices = mutableListOf<BluetoothDevice>()
    interface OnDeviceClickListener {
        fun onDeviceClick(device: BluetoothDevice)
    }

    /**
     * Devices are deduplicated by address, so repeated scan hits for one device add a single row.
     * A new device always goes at the end, which is why only the last position is reported as
     * inserted.
     */
    fun addDevice(device: BluetoothDevice) {
        // 防止重复设备
        if (devices.none { it.address == device.address }) {
            devices.add(device)
            notifyItemInserted(devices.size - 1)
        }
    }

    fun clearDevices() {
        devices.clear()
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DeviceViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(android.R.layout.simple_list_item_1, parent, false)
        return DeviceViewHolder(view)
    }

    override fun onBindViewHolder(holder: DeviceViewHolder, position: Int) {
        val device = devices[position]
        holder.bind(device)
        holder.itemView.setOnClickListener {
            listener.onDeviceClick(device)
        }
    }

    override fun getItemCount() = devices.size

    class DeviceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val textView: TextView = itemView.findViewById(android.R.id.text1)

        fun bind(device: BluetoothDevice) {
            textView.text = "${device.name ?: "未知设备"} (${device.address})"
        }
    }
}
