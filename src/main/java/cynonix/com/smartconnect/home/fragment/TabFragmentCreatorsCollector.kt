/*
 * On each emitted device list, replaces the list in the shared ObjectRef with one
 * SmartHomeFragment creator per tab title, so the holder always sees the newest creators.
 */
package cynonix.com.smartconnect.home.fragment

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector
import cynonix.com.smartconnect.net.bean.DeviceData

class TabFragmentCreatorsCollector(
    private val fragmentCreators: Ref.ObjectRef<List<() -> SmartHomeFragment>>,
    private val fragment: IHomeFragment
) : FlowCollector<List<DeviceData>> {
    override suspend fun emit(value: List<DeviceData>) {
        // Every tab gets the same full device list; creators are lambdas, so three titles give
        // three creators but no fragment is built until one is invoked.
        fragmentCreators.element = fragment.tabTitles.map {
            val deviceList = value
            return@map {
                SmartHomeFragment(deviceList)   // 在这里传入 deviceList
            }
        }
    }
}
