package cynonix.com.smartconnect.connect

import android.bluetooth.BluetoothDevice
import android.content.Context
import android.util.Log
import blufi.espressif.BlufiClient
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentMap

/**
 * BlufiDeviceManager handles multiple BlufiClient instances for different Bluetooth devices.
 * Each device address is mapped to its own BlufiClient instance.
 */
class BlufiDeviceManager private constructor(context: Context) {
    
    private val tag = "BlufiDeviceManager"
    /**
     * Only the application context is kept, because this singleton outlives any activity that
     * first asks for it.
     */
    private val applicationContext = context.applicationContext
    
    // Thread-safe map to store BlufiClient instances by device address
    private val clients: ConcurrentMap<String, BlufiClient> = ConcurrentHashMap()
    
    companion object {
        // Volatile lets other threads see a finished instance before they take the lock. The
        // second null check inside the lock stops two threads from each building one.
        @Volatile
        private var INSTANCE: BlufiDeviceManager? = null
        
        fun getInstance(context: Context): BlufiDeviceManager {
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: BlufiDeviceManager(context.applicationContext).also { INSTANCE = it }
            }
        }
    }
    
    /**
     * Get or create a BlufiClient for the specified Bluetooth device.
     * If a client already exists for this device, return the existing client.
     * Otherwise, create a new client and store it.
     *
     * @param device The Bluetooth device
     * @return BlufiClient instance for the device
     */
    fun getBlufiClient(device: BluetoothDevice): BlufiClient {
        // The address is the map key, so there is one client per address however many
        // BluetoothDevice objects refer to it.
        val deviceAddress = device.address
        
        // Use synchronized block to prevent race conditions
        synchronized(clients) {
            // Check if client already exists
            var client = clients[deviceAddress]
            
            if (client == null) {
                // Create new client
                Log.d(tag, "Created new BlufiClient for device: $deviceAddress")
                client = BlufiClient(applicationContext, device)
                
                // Store the new client
                clients.putIfAbsent(deviceAddress, client)
            }
            
            // Log when a client is stored for this address
            if (clients[deviceAddress] != null) {
                Log.d(tag, "Reusing existing BlufiClient for device: $deviceAddress")
            }
            
            // Every write to clients happens under this same lock, so the entry found or stored
            // above is still here and the non-null assertion cannot fail.
            return clients[deviceAddress]!!
        }
    }
    
    /**
     * Get existing BlufiClient by device address.
     * Returns null if no client exists for the device.
     *
     * @param deviceAddress The Bluetooth device address
     * @return BlufiClient instance or null
     */
    fun getBlufiClient(deviceAddress: String): BlufiClient? {
        synchronized(clients) {
            return clients[deviceAddress]
        }
    }
    
    /**
     * Remove and close the BlufiClient for the specified device.
     *
     * @param deviceAddress The Bluetooth device address
     */
    fun removeBlufiClient(deviceAddress: String) {
        synchronized(clients) {
            val client = clients.remove(deviceAddress)
            // A client is closed only when an entry existed, but the log line is written either
            // way.
            client?.close()
            Log.d(tag, "Removed and closed BlufiClient for device: $deviceAddress")
        }
    }
    
    /**
     * Remove and close all BlufiClient instances.
     */
    fun removeAllClients() {
        synchronized(clients) {
            // Clients are closed and then cleared under the lock, so no caller can fetch one that
            // is being closed.
            clients.values.forEach { it.close() }
            clients.clear()
            Log.d(tag, "Removed all BlufiClients")
        }
    }
    
    /**
     * Get the number of currently managed clients.
     *
     * @return Number of clients
     */
    fun getClientCount(): Int {
        synchronized(clients) {
            return clients.size
        }
    }
    
    /**
     * Check if a client exists for the specified device address.
     *
     * @param deviceAddress The Bluetooth device address
     * @return true if client exists, false otherwise
     */
    fun containsDevice(deviceAddress: String): Boolean {
        synchronized(clients) {
            return clients.containsKey(deviceAddress)
        }
    }
    
    /**
     * Get all device addresses currently managed.
     *
     * @return List of device addresses
     */
    fun getAllDeviceAddresses(): List<String> {
        synchronized(clients) {
            // Returns a copy, so later additions or removals do not change the caller's list.
            return clients.keys.toList()
        }
    }
    
    /**
     * Runs the operation on the device's client if one exists, otherwise logs a warning.
     *
     * @param deviceAddress The device address
     * @param operation The operation to perform on the client
     */
    fun safeOperation(deviceAddress: String, operation: (BlufiClient) -> Unit) {
        // The lock is released before the operation runs, so a concurrent removal can close the
        // client while the operation still uses it.
        val client = getBlufiClient(deviceAddress)
        if (client != null) {
            operation(client)
        } else {
            Log.w(tag, "BlufiClient not found for device: $deviceAddress")
        }
    }
}
