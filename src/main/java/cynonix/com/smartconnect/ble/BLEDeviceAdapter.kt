/*
 * Holds the scanned BLE devices for a RecyclerView and shows each one as "name (address)" in the
 * platform's one-line list row. Taps are passed to the listener. addDevice appends a device only
 * when its address is new and notifies the single insert, while clearDevices empties the list and
 * refreshes every row.
 */
package cynonix.com.smartconnect.ble

import android.bluetooth.BluetoothDevice
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class BLEDeviceAdapter(private val listener: OnDeviceClickListener) :
    RecyclerView.Adapter<BLEDeviceAdapter.DeviceViewHolder>() {

    private val devices = mutableListOf<BluetoothDevice>()

    interface OnDeviceClickListener {
        fun onDeviceClick(device: BluetoothDevice)
    }

    fun addDevice(device: BluetoothDevice) {
        // Devices are matched by MAC address, so a repeated scan result for the same address is
        // dropped instead of adding a second row.
        if (!devices.any { it.address == device.address }) {
            devices.add(device)
            // New devices always go at the end, so their position is size - 1.
            notifyItemInserted(devices.size - 1)
        }
    }

    // 清空设备列表的方法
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
        // The listener is reset on every bind, so a recycled row reports the device now bound to
        // it.
        holder.itemView.setOnClickListener {
            listener.onDeviceClick(device)
        }
    }

    override fun getItemCount() = devices.size

    class DeviceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * text1 is the id of the single TextView inside simple_list_item_1.
         */
        private val textView: TextView = itemView.findViewById(android.R.id.text1)

        fun bind(device: BluetoothDevice) {
            val name = device.name ?: "未知设备"
            textView.text = "$name (${device.address})"
        }
    }
}
