/*
 * The data class has a private id; it still takes part in equals, hashCode and toString, but
 * cannot be read from outside the class.
 */
package cynonix.com.smartconnect.net

data class User(private val id : Int, val name : String, val email : String)
