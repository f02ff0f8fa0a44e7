/*
 * Adds the stored bearer token and a Brand-Key header to each request, then looks inside HTTP 200
 * responses for an application-level "code" of 401 in the JSON body. On a 401 it reports token
 * expiry through EventBusEx, and clears the saved login only when that call returns true. The
 * original response is returned in every case, so callers still see the 401 body.
 */
package cynonix.com.smartconnect.net

import android.util.Log

import org.json.JSONObject

import okhttp3.Interceptor
import okhttp3.Response

import cynonix.com.smartconnect.SmartConnectApplication
import cynonix.com.smartconnect.login.EventBusEx
import cynonix.com.smartconnect.login.LoginManager
import cynonix.com.smartconnect.util.SharedPreferencesUtil

class TokenInterceptor : Interceptor {
    companion object {
        private const val TAG = "TokenInterceptor"
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // The token is read from preferences on each request, so a newly saved token is used by
        // the next call.
        val tokenChange = SharedPreferencesUtil.getInstance(SmartConnectApplication.getInstance()).get("access_token", "")
        //通过peekBody可以在不消耗response的情况下读取其中的内容
        val response = chain.proceed(request.newBuilder()
            .header("Authorization", "Bearer " + tokenChange)
            .header("Brand-Key","AC")
            .build())
        // Only HTTP 200 responses are checked, because the server reports expiry inside the body's
        // code field, not in the HTTP status.
        if(response.code!=200) return response
        // peekBody copies at most 1024 bytes without consuming the body; a longer body is cut
        // short, fails to parse, and is passed through by the catch.
        val responseBodyString  = response.peekBody(1024).string()
        try {
            //匹配包含"code":401的response.body
            val responseBody = JSONObject(responseBodyString)
            // getInt throws when "code" is missing or not numeric, and the empty catch lets such
            // responses through untouched.
            if(responseBody.getInt("code") == 401) {
                //如果token过期,则清除当前的登录信息
                if (EventBusEx.notifyTokenExpired(true)){
                    Log.e(TAG, "have listener for token expired")
                    LoginManager.clearLoginInfo(SmartConnectApplication.getInstance())
                }else{
                    Log.e(TAG, "not listener for token expired")
                }
            }

        }catch (e:Exception){}
        return response
    }
}
