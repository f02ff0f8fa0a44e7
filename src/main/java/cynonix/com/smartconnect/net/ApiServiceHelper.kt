/*
 * Builds implementations of a Retrofit interface that defer to RetrofitClient's current instance
 * on every call.
 */
package cynonix.com.smartconnect.net

import java.lang.reflect.Proxy

object ApiServiceHelper {
    // 通过动态代理转发调用，每次调用时都从当前的 Retrofit 实例创建服务
    @Suppress("UNCHECKED_CAST")
    fun <T> createService(serviceClass: Class<T>): T {
        // args is null for methods without parameters, so an empty array is spread instead.
        return Proxy.newProxyInstance(
            serviceClass.classLoader,
            arrayOf(serviceClass)
        ) { _, method, args ->
            method.invoke(RetrofitClient.retrofit.create(serviceClass), *(args ?: arrayOf()))
        } as T
    }
}
