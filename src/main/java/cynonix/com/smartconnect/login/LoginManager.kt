/*
 * Stores and reads login data through SharedPreferencesUtil under fixed keys. saveLoginInfo writes
 * the logged-in flag, the credentials, the token, the expiry and a timestamp. The clear methods
 * set the flag to false and remove keys. isLoggedIn reports true only when the flag is set and a
 * non-empty token is stored.
 */
package cynonix.com.smartconnect.login

import android.content.Context
import android.util.Log
import cynonix.com.smartconnect.util.SharedPreferencesUtil

object LoginManager {
     fun saveLoginInfo(context: Context, username: String, password: String, token: String,expiresIn: Int) {
         Log.e("LoginManager","saveLoginInfo: $username, ***, ***, $expiresIn")

         SharedPreferencesUtil.getInstance(context).put("is_logged_in", true).put("user_name", username)
             .put("user_password", password).put("access_token", token).put("expires_in", expiresIn)
             .put("login_time", System.currentTimeMillis())
    }
     /**
      * Sets the flag to false and drops the token, expiry and time, but keeps the user name and
      * password, unlike the two methods below.
      */
     fun clearLoginInfo(context: Context) {
         Log.e("LoginManager","clearLoginInfo")
         SharedPreferencesUtil.getInstance(context).put("is_logged_in", false).remove("access_token")
             .remove("expires_in").remove("login_time")
    }

    fun clearGoogleLoginInfo(context: Context) {
        Log.e("LoginManager","clearGoogleLoginInfo")
        SharedPreferencesUtil.getInstance(context).put("is_logged_in", false).remove("user_name")
            .remove("user_password").remove("access_token").remove("expires_in")
            .remove("login_time")
    }
     fun destoryUserLoginInfo(context: Context) {
         Log.e("LoginManager","destoryUserLoginInfo")
         SharedPreferencesUtil.getInstance(context).put("is_logged_in", false).remove("user_name")
             .remove("user_password").remove("access_token").remove("expires_in")
             .remove("login_time")
    }

     fun isLoggedIn(context: Context): Boolean {
        val isLoggedIn = SharedPreferencesUtil.getInstance(context).get("is_logged_in", false);
        val getToken = SharedPreferencesUtil.getInstance(context).get("access_token", "")

        Log.e("isLoggedIn","isLoggedIn: $isLoggedIn, token: ${if (getToken != "") "***" else ""} " + " isLoggedIn={${isLoggedIn && getToken !=""}}" )

        // Both checks are needed: a true flag with an empty token gives false, and so does a
        // stored token with a false flag.
        return isLoggedIn && getToken !=""
    }

     private fun isTokenExpired(context: Context): Boolean {

         // The value is read as Number and then converted, so a stored Int or Long works either
         // way.
         val loginTime = (SharedPreferencesUtil.getInstance(context).get("login_time", 0L) as Number).toLong()
         val expiresIn = (SharedPreferencesUtil.getInstance(context).get("expires_in", 0) as Number).toInt()
         // A zero or negative expiry means no limit, so the token counts as never expired.
         if(expiresIn<=0){
             return false
         }

         // expiresIn counts minutes: with expiresIn 30, the token expires 1,800,000 ms after
         // login_time.
         return System.currentTimeMillis() > (loginTime + (expiresIn * 60_000))
    }

     fun getUsername(context: Context): String? {
        return SharedPreferencesUtil.getInstance(context).get("user_name", null)
    }

     fun getAccessToken(context: Context): String? {
        return SharedPreferencesUtil.getInstance(context).get("access_token", null)
    }
}
