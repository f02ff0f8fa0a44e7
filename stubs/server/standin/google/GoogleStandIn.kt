// Plain stand-ins for Google's services on the device: Play services' presence (a Robolectric shadow
// of GoogleApiAvailability) and the sign-in screen, which hands back a signed-in account whose id
// token the cloud stand-in accepts ("google:<e-mail>").
package standin.google

import android.content.Context
import android.content.Intent
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.api.Scope
import com.google.android.gms.common.api.Status
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

@Implements(value = GoogleApiAvailability::class, isInAndroidSdk = false)
class ShadowGoogleApiAvailability {
    companion object {
        /** Whether Play services are on the device; they are not unless a test says so. */
        @JvmStatic var available = false
    }

    /**
     * The context is ignored and only SUCCESS or SERVICE_MISSING comes back. The real
     * GoogleApiAvailability inspects the installed Play services and can also report them outdated
     * or disabled.
     */
    @Implementation
    fun isGooglePlayServicesAvailable(context: Context): Int =
        if (available) ConnectionResult.SUCCESS else ConnectionResult.SERVICE_MISSING
}

object GoogleSignInStandIn {
    /** The result the sign-in screen returns for this account. */
    fun signedIn(email: String): Intent {
        // The library's own factory (id, idToken, email, displayName, givenName, familyName,
        // photoUrl, expiration, obfuscatedId, scopes); it has no public one that takes an id token.
        val account = GoogleSignInAccount.zaa(email, "google:$email", email, email, null, null, null,
            Long.MAX_VALUE / 1000, email, emptySet<Scope>())
        return Intent().putExtra("googleSignInAccount", account).putExtra("googleSignInStatus", Status.RESULT_SUCCESS)
    }
}
