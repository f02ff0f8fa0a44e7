/*
 * Connects a ViewPager2 to a BottomNavigationView so that each menu item, matched by its index in
 * the menu, shows the fragment stored at that same index in a SparseArray cache. The init block
 * resolves both views as soon as the helper is built, so the activity's layout must already be set
 * when create is called. Tapping a menu item maps its id to an index and moves the pager. The
 * pager's selection callback then checks the matching item, records the position and calls
 * onLazyLoad on fragments that implement LazyLoadFragment. Tabs come from addTab, which appends
 * both a menu item and a fragment, or from bindPredefinedTab, which fills the slot of a menu item
 * that already exists.
 */
package cynonix.com.smartconnect.home.util

import android.util.SparseArray
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.bottomnavigation.BottomNavigationView

class BottomTabHelper private constructor(
    private val activity: FragmentActivity,
    private val viewPagerId: Int,
    private val bottomNavigationViewId: Int
) {

    companion object {
        /**
         * This is the only way to build the helper, and the init block wires both views before it
         * returns.
         */
        fun create(activity: FragmentActivity, viewPagerId: Int, bottomNavId: Int): BottomTabHelper {
            return BottomTabHelper(activity, viewPagerId, bottomNavId)
        }
    }

    // 延迟获取界面控件
    private val viewPager by lazy { activity.findViewById<ViewPager2>(viewPagerId) }
    /**
     * The init block reads both lazy views first, so findViewById must succeed at construction
     * time.
     */
    private val bottomNav by lazy { activity.findViewById<BottomNavigationView>(bottomNavigationViewId) }

    // Fragment 缓存容器（关联 Fragment 和 position）
    private val fragmentCache = SparseArray<Fragment>()
    /**
     * Only the pager callback writes this value, and getCurrentFragment reads it.
     */
    private var currentPosition = 0

    // 动画开关（默认开启平滑滚动）
    private var isSmoothScrollEnabled = true

    // 懒加载接口
    interface LazyLoadFragment {
        fun onLazyLoad() // 触发懒加载逻辑
    }

    // MenuItem 与 position 强关联
    data class TabConfig(
        val menuItemId: Int,
        val fragment: Fragment,
        val title: String? = null,
        val iconResId: Int? = null
    )

    init {
        initViewPager()
        initBottomNav()
    }

    private fun initViewPager() {
        // 使用 FragmentStateAdapter，自动处理生命周期和缓存
        viewPager.adapter = TabPagerAdapter(activity)
        viewPager.offscreenPageLimit = 1 // 保留 1 个预加载 Fragment
        viewPager.isUserInputEnabled = false // 禁用滑动切换

        // 监听页面变化（同步导航选中状态 + 触发懒加载）
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // The pager position is used directly as the menu index, so this relies on menu
                // order matching the cache positions.
                currentPosition = position
                bottomNav.menu.getItem(position).isChecked = true

                // 触发懒加载
                triggerLazyLoad(position)
            }
        })
    }

    private fun initBottomNav() {
        bottomNav.setOnNavigationItemSelectedListener { item ->
            val position = getPositionForMenuItem(item.itemId)
            // An id not found in the menu returns false, which tells BottomNavigationView not to
            // select the item.
            if (position != -1) {
                viewPager.setCurrentItem(position, isSmoothScrollEnabled) // 控制动画
                true
            } else {
                false
            }
        }
    }

    // 支持外部传入预定义 Fragment
    fun bindPredefinedTab(menuItemId: Int, fragment: Fragment) {
        // The fragment takes the index of an existing menu item, so nothing happens if that item
        // has not been added yet.
        val position = getPositionForMenuItem(menuItemId)
        if (position != -1) {
            fragmentCache.put(position, fragment)
            // A full refresh is used because filling a gap can make getItemCount grow by more than
            // one.
            viewPager.adapter?.notifyDataSetChanged()
            // 如果是第一个页面，默认选中
            if (fragmentCache.size() == 1) {
                // This runs only when this call produced the first cached fragment.
                viewPager.setCurrentItem(0, false)
            }
        }
    }

    // 添加 Tab（保持 position 与 MenuItem 一致）
    fun addTab(config: TabConfig) {
        // New tabs append after existing entries: with two cached fragments, the new tab gets
        // position 2 and menu order 2.
        val position = fragmentCache.size()
        val menuItem = bottomNav.menu.add(0, config.menuItemId, position, config.title ?: "")
        config.iconResId?.let { menuItem.setIcon(it) }

        fragmentCache.put(position, config.fragment)
        viewPager.adapter?.notifyItemInserted(position)
    }

    // 辅助：根据 MenuItem ID 获取 position
    private fun getPositionForMenuItem(menuItemId: Int): Int {
        val menu = bottomNav.menu
        for (i in 0 until menu.size()) {
            if (menu.getItem(i).itemId == menuItemId) {
                return i
            }
        }
        // A return of -1 means the id is not in the menu, and every caller treats that as a no-op.
        return -1
    }

    // 适配器
    private inner class TabPagerAdapter(fa: FragmentActivity) : FragmentStateAdapter(fa) {
        override fun getItemCount(): Int {
            // Only the unbroken run of bound positions from 0 is shown.
            var count = 0
            // With cache keys 0, 1 and 3 the count is 2, so position 3 stays hidden until position
            // 2 is bound.
            while (fragmentCache.indexOfKey(count) >= 0) count++
            return count
        }

        override fun createFragment(position: Int): Fragment {
            // Every position below getItemCount has a cached entry, so this throws only for
            // positions outside that range.
            return fragmentCache[position] ?: throw IllegalStateException("Fragment not found at position $position")
        }
    }

    // 触发懒加载（仅当 Fragment 实现了 LazyLoadFragment）
    private fun triggerLazyLoad(position: Int) {
        val fragment = fragmentCache[position]
        if (fragment is LazyLoadFragment) {
            // This runs on every selection of the page, not just the first one.
            fragment.onLazyLoad()
        }
    }

    // 控制动画开关（公开给外部使用）
    fun setSmoothScrollEnabled(enabled: Boolean) {
        isSmoothScrollEnabled = enabled
    }

    // 获取当前显示的 Fragment
    fun getCurrentFragment(): Fragment? {
        // This returns null while no fragment is cached at the current position.
        return fragmentCache[currentPosition]
    }
}
