/*
 * Feeds ViewPager2 pages built from one lambda per position and keeps the Fragment made for each
 * index so the host can reach it through getFragment.
 */
package cynonix.com.smartconnect.home.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

/**
 * ViewPager适配器
 * @param fragmentManager
 * @param lifecycle
 * @param fragmentCreators 创建Fragment的lamdba
 */
class MultiFragmentAdapter(
    fragmentManager: FragmentManager,
    lifecycle: Lifecycle,
    private val fragmentCreators: List<() -> Fragment>,
): FragmentStateAdapter(fragmentManager,lifecycle){

    //缓存实例化的Framgent(key 是 Fragment的index)
    private val fragments = mutableMapOf<Int,Fragment>()

    override fun getItemCount(): Int = fragmentCreators.size

    //实例化对应的Fragment并缓存
    override fun createFragment(position: Int): Fragment {
        // Each call runs the lambda again and overwrites the cached entry for that position.
        return fragmentCreators[position]().also { fragment ->
            fragments[position] = fragment
        }
    }

    /**
     * Returns null for any position not yet created through createFragment.
     */
    fun getFragment(position: Int): Fragment? {
        return fragments[position]
    }
}
