/*
 * Shows a list of Prefixdata entries in a grid, with each entry's name and preview animation, and
 * calls onClick with the tapped entry. The whole list is replaced through submitList; there is no
 * add or remove of single items.
 */
package cynonix.com.smartconnect.device.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import cynonix.com.smartconnect.databinding.ItemGridDeviceBinding
import cynonix.com.smartconnect.net.bean.Prefixdata
import cynonix.com.smartconnect.util.GifLoader

class GridDeviceAdapter(
    private val onClick: (Prefixdata) -> Unit
) : RecyclerView.Adapter<GridDeviceAdapter.DeviceGridViewHolder>() {



    private var devices: List<Prefixdata> = listOf()

    inner class DeviceGridViewHolder(private val binding: ItemGridDeviceBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(device: Prefixdata) {
            binding.tvDeviceName.text = device.name
            GifLoader.loadGif(device.previewImg, binding.ivDeviceIcon)
            // Reassigned on every bind so a recycled cell reports the entry it now shows.
            binding.root.setOnClickListener { onClick(device) }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DeviceGridViewHolder {
        val binding = ItemGridDeviceBinding.inflate(
            LayoutInflater.from(parent.context),
            parent, false
        )
        return DeviceGridViewHolder(binding)
    }

    override fun onBindViewHolder(holder: DeviceGridViewHolder, position: Int) {
        holder.bind(devices[position])
    }

    override fun getItemCount() = devices.size

    fun submitList(newList: List<Prefixdata>) {
        // Keeps a reference to the caller's list rather than a copy, then redraws every row.
        devices = newList
        notifyDataSetChanged()
    }
}
