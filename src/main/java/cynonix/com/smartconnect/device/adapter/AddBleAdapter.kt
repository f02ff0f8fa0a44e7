/*
 * Lists Bluetooth devices found during a scan in a grid. A tap hands the device and its stored
 * manufact text to an OnDeviceClickListener. Devices keep insertion order and are deduplicated by
 * address, and each device's manufact text is kept in a map keyed by that same address. Every cell
 * shows the same name and preview, set for the whole adapter by setNameAndImg, so that call should
 * come before items are bound. Changing those values later only affects cells bound afterwards.
 */
package cynonix.com.smartconnect.device.adapter

import android.bluetooth.BluetoothDevice
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import cynonix.com.smartconnect.R
import cynonix.com.smartconnect.util.GifLoader

    class AddBleAdapter(
        private val onDeviceClickListener: OnDeviceClickListener
    ) : RecyclerView.Adapter<AddBleAdapter.AddDeviceViewHolder>() {
        private val devices = mutableListOf<BluetoothDevice>()
        /**
         * Shared by all rows rather than held per device, and empty until setNameAndImg runs.
         */
        private var name: String = ""
        private var previewImg: String = ""
        private val manufactData = mutableMapOf<String, String>() // 存储每个设备的 manufact 信息
        // 点击事件接口
        interface OnDeviceClickListener {
            fun onDeviceClick(device: BluetoothDevice,manufact: String?)
        }

        // 定义 ViewHolder 类
        class AddDeviceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            fun getItemView(): View {
                return itemView
            }

            fun bind(device: BluetoothDevice, name:String,previewImg:String,manufact:String?) {
                itemView.findViewById<android.widget.TextView>(R.id.tvDeviceName).text = name


                GifLoader.loadGif(previewImg, itemView.findViewById(R.id.ivDeviceIcon))
            }
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): AddDeviceViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_scan_grid_device, parent, false)
            return AddDeviceViewHolder(view)
        }
        fun setNameAndImg( name: String,previewImg:String) {
            this.name = name
            this.previewImg = previewImg
        }
        override fun onBindViewHolder(holder: AddDeviceViewHolder, position: Int) {
            val device = devices[position]
            // Looked up by address at bind time, so the listener receives the value stored when
            // the device was added.
            val manufact = manufactData[device.address] // 获取对应设备的 manufact 信息
            holder.bind(device, name, previewImg, manufact)
            // Set again on every bind, which replaces the listener left by the item a recycled
            // holder showed before, so a tap reports the device at this position.
            holder.getItemView().setOnClickListener {
                onDeviceClickListener.onDeviceClick(device, manufact)
            }
        }

        override fun getItemCount(): Int {
            return devices.size
        }

        fun addDevice(device: BluetoothDevice, manufact: String?) {
            if (devices.none { it.address == device.address }) {
                devices.add(device)
                // A null manufact is stored as an empty string, so the map lookup never yields
                // null for a device added here.
                manufactData[device.address] = manufact ?: ""
                notifyItemInserted(devices.size - 1)
            }
        }

        fun clearDevices() {
            // Only the device list is cleared; manufactData keeps its entries, and re-adding a
            // device later overwrites its entry with the new value.
            devices.clear()
            notifyDataSetChanged()
        }
    }
