/*
 * Stateless connectivity checks: a transport-only test of the active network, plus an optional TCP
 * probe.
 */
package cynonix.com.smartconnect.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import java.io.IOException
import java.net.InetSocketAddress
import java.net.Socket

object NetworkUtils {
    fun isNetworkConnected(context: Context): Boolean {
        // Ignores validation and VPN, so a Wi-Fi network without working internet still returns
        // true. Null capabilities give false.
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = connectivityManager.activeNetwork
        val capabilities = connectivityManager.getNetworkCapabilities(network)
        return capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true ||
                capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) == true ||
                capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) == true
    }

    fun isInternetAvailable(): Boolean {
        return try {
            // This blocks for up to 1500 ms connecting to port 53, so it must stay off the main
            // thread. Only IOException becomes false.
            Socket().use { socket ->
                socket.connect(InetSocketAddress("8.8.8.8", 53), 1500)
                true
            }
        } catch (e: IOException) {
            false
        }
    }

    fun isOnline(context: Context, checkRealInternet: Boolean = false): Boolean {
        return if (checkRealInternet) {
            // The probe runs only if the local check passes.
            isNetworkConnected(context) && isInternetAvailable()
        } else {
            isNetworkConnected(context)
        }
    }
}
