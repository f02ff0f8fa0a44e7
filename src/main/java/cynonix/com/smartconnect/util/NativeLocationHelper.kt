/*
 * Wraps LocationManager to stream filtered fixes to a single listener. startLocationUpdates checks
 * the service and permissions and picks the enabled providers. It sends the newest last-known fix,
 * then registers for live updates. Every fix passes through deliver, which keeps lastLocation and
 * drops fixes that are older or less accurate within one interval. stopLocationUpdates clears the
 * listener and last fix, so starting again always begins fresh.
 */
package cynonix.com.smartconnect.util

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.os.Looper
import androidx.core.content.ContextCompat

/**
 * Location updates from the platform LocationManager (no Play services). The last known fix is
 * delivered first, then live updates from the GPS and network providers that are enabled.
 * Callbacks run on the main thread.
 */
class NativeLocationHelper(context: Context) {

    interface OnLocationUpdateListener {
        fun onLocationUpdate(location: Location)
        fun onLocationError(errorMessage: String)
    }

    private val appContext = context.applicationContext
    /**
     * Null when the system returns no LocationManager; every use checks for that.
     */
    private val locationManager =
        appContext.getSystemService(Context.LOCATION_SERVICE) as? LocationManager

    private var listener: OnLocationUpdateListener? = null
    private var lastLocation: Location? = null
    /**
     * Also sets the freshness threshold in isBetterLocation. With 0, any fix that is not older
     * passes.
     */
    private var updateIntervalMillis = 0L
    /**
     * True only after every provider registration succeeded; stopLocationUpdates uses it to decide
     * whether to unregister.
     */
    private var isRequesting = false

    private val locationListener = object : LocationListener {
        override fun onLocationChanged(location: Location) {
            deliver(location)
        }

        // Overridden because devices below API 30 have no default bodies for these.
        override fun onProviderEnabled(provider: String) {}

        override fun onProviderDisabled(provider: String) {}

        @Suppress("OVERRIDE_DEPRECATION")
        override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {}
    }

    /**
     * Starts (or restarts with new settings) updates every [intervalMillis] or after
     * [minDistanceMeters] of movement. Errors such as a missing permission or disabled location
     * services go to [OnLocationUpdateListener.onLocationError].
     */
    fun startLocationUpdates(
        intervalMillis: Long,
        minDistanceMeters: Float,
        listener: OnLocationUpdateListener
    ) {
        // Stopping first clears the previous listener and last fix, so a restart never filters new
        // fixes against an old position.
        stopLocationUpdates()
        this.listener = listener
        this.updateIntervalMillis = intervalMillis

        val manager = locationManager
        if (manager == null) {
            // Errors go to the parameter, not the field, which stays valid even after
            // stopLocationUpdates has cleared the field.
            listener.onLocationError("Location service is not available")
            return
        }
        val hasFine = hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)
        val hasCoarse = hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
        if (!hasFine && !hasCoarse) {
            listener.onLocationError("Location permission not granted")
            return
        }

        // GPS needs the fine permission; the network provider works with either.
        val providers = buildList {
            if (hasFine && isProviderEnabled(manager, LocationManager.GPS_PROVIDER)) {
                add(LocationManager.GPS_PROVIDER)
            }
            if (isProviderEnabled(manager, LocationManager.NETWORK_PROVIDER)) {
                add(LocationManager.NETWORK_PROVIDER)
            }
        }
        if (providers.isEmpty()) {
            listener.onLocationError("Location services are disabled")
            return
        }

        try {
            // Of the providers' cached fixes, only the newest by time is sent, and it goes through
            // deliver, so it also seeds lastLocation.
            providers
                .mapNotNull { manager.getLastKnownLocation(it) }
                .maxByOrNull { it.time }
                ?.let { deliver(it) }

            for (provider in providers) {
                manager.requestLocationUpdates(
                    provider,
                    intervalMillis,
                    minDistanceMeters,
                    locationListener,
                    Looper.getMainLooper()
                )
            }
            isRequesting = true
        } catch (e: SecurityException) {
            // Stopping here clears listener and lastLocation before the error is reported, so no
            // fix reaches the listener after the error.
            stopLocationUpdates()
            listener.onLocationError("Location permission not granted")
        } catch (e: IllegalArgumentException) {
            stopLocationUpdates()
            listener.onLocationError(e.message ?: "Location provider unavailable")
        }
    }

    /**
     * Safe to call when updates were never started.
     */
    fun stopLocationUpdates() {
        if (isRequesting) {
            try {
                locationManager?.removeUpdates(locationListener)
            } catch (e: SecurityException) {
                // Permission was revoked meanwhile; the system has already dropped the request.
            }
            isRequesting = false
        }
        listener = null
        lastLocation = null
    }

    private fun deliver(location: Location) {
        if (!isBetterLocation(location, lastLocation)) return
        lastLocation = location
        // After stopLocationUpdates the listener is null, so a late callback is dropped.
        listener?.onLocationUpdate(location)
    }

    /**
     * With GPS and network both running, a fix is passed on only if it is more accurate than the
     * last one or at least one update interval newer.
     */
    private fun isBetterLocation(location: Location, current: Location?): Boolean {
        if (current == null) return true
        val timeDelta = location.time - current.time
        // Example with a 5000 ms interval and a last fix at t=10000 with 20 m accuracy. A fix at
        // t=12000 with 30 m is rejected; the same fix at t=15000 is accepted.
        if (timeDelta >= updateIntervalMillis) return true
        if (timeDelta < 0) return false
        return location.accuracy <= current.accuracy
    }

    private fun isProviderEnabled(manager: LocationManager, provider: String): Boolean {
        return try {
            manager.isProviderEnabled(provider)
        } catch (e: IllegalArgumentException) {
            // An unknown provider name is treated as disabled instead of stopping
            // startLocationUpdates.
            false
        }
    }

    private fun hasPermission(permission: String): Boolean {
        return ContextCompat.checkSelfPermission(appContext, permission) == PackageManager.PERMISSION_GRANTED
    }
}
