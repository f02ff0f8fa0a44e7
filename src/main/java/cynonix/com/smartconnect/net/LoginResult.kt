/*
 * Holds one nullable token in a companion object, shared by the whole process and kept only in
 * memory.
 */
package cynonix.com.smartconnect.net

class LoginResult {
    companion object {
        var token: String? = null
    }
}
