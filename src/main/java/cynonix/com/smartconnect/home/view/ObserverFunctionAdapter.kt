/*
 * Wraps a Kotlin function as a LiveData Observer whose equality and hash come from the wrapped
 * function, so two adapters around the same function count as one observer.
 */
package cynonix.com.smartconnect.home.view

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

/**
 * 将函数适配为 LiveData 的 Observer
 */
internal class ObserverFunctionAdapter(

    private val function: (Any?) -> Unit

) : Observer<Any?>, FunctionAdapter {

    override fun getFunctionDelegate(): Function<*> =

        function


    override fun onChanged(value: Any?) {

        function(value)

    }


    override fun equals(other: Any?) =

        when {

            // Any Observer that is also a FunctionAdapter is compared by its delegate, whatever
            // its concrete class.
            other !is Observer<*> || other !is FunctionAdapter -> false

            else -> functionDelegate == other.functionDelegate

        }


    override fun hashCode(): Int = functionDelegate.hashCode()

}
