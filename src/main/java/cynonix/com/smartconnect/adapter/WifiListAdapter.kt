package cynonix.com.smartconnect.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import blufi.espressif.response.BlufiScanResult

import cynonix.com.smartconnect.R

class WifiListAdapter(private val listener: OnWifiItemClickListener) : RecyclerView.Adapter<WifiListAdapter.WifiViewHolder>() {

    /**
     * toMutableList copies an empty list, so this is just an empty list owned by the adapter.
     */
    private val wifiNetworks = mutableListOf<BlufiScanResult>().toMutableList() // ArrayList to hold WiFi networks

    interface OnWifiItemClickListener {
        fun onWifiItemClick(wifiNetwork: BlufiScanResult)
    }

    // Update the list of WiFi networks
    fun updateNetworks(networks: List<BlufiScanResult>) {
        wifiNetworks.clear()
        // The whole list is replaced as given, with no duplicate filtering; only addNetwork
        // deduplicates.
        wifiNetworks.addAll(networks)
        notifyDataSetChanged()  // Notify the adapter that data has changed
    }

    // Add a single WiFi network
    fun addNetwork(network: BlufiScanResult) {
        // An entry is a duplicate only if both SSID and BSSID match. The same SSID from two access
        // points with different BSSIDs shows twice.
        if (wifiNetworks.none { it.ssid == network.ssid && it.bssid == network.bssid }) {
            wifiNetworks.add(network)
            notifyItemInserted(wifiNetworks.size - 1)
        }
    }

    // Clear the list of WiFi networks
    fun clearNetworks() {
        wifiNetworks.clear()
        notifyDataSetChanged()
    }

    // Create and return the ViewHolder
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WifiViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_wifi, parent, false)
        return WifiViewHolder(view)
    }

    // Bind the data to the ViewHolder
    override fun onBindViewHolder(holder: WifiViewHolder, position: Int) {
        val wifiNetwork = wifiNetworks[position]
        holder.bind(wifiNetwork)

        // Set the click listener for each item
        holder.itemView.setOnClickListener {
            // The listener receives the scan result captured when this row was bound.
            listener.onWifiItemClick(wifiNetwork)
        }
    }

    // Return the total number of items
    override fun getItemCount() = wifiNetworks.size

    // ViewHolder class for RecyclerView items
    class WifiViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val ssidTextView: TextView = itemView.findViewById(R.id.tv_ssid)  // ssid field

        // Bind the data to the view
        fun bind(wifiNetwork: BlufiScanResult) {
            ssidTextView.text = wifiNetwork.ssid
        }
    }
}
