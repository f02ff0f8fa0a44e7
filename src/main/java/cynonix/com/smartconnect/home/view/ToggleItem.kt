/*
 * Holds a toggle row's icon, title, mutable checked flag and optional callback.
 */
package cynonix.com.smartconnect.home.view

data class ToggleItem(
    val iconRes:Int,
    val title:String,
    var isChecked:Boolean  = false,
    val onToggleChanged: ((Boolean)-> Unit)? = null
)
