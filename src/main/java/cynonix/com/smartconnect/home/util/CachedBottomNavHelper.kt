/*
 * Switches the tabs of a BottomNavigationView by hiding and showing fragments in one container
 * instead of replacing them, so a tab's fragment stays alive after its first visit. init rebuilds
 * the menu from the config list, recovers fragments the FragmentManager already holds under
 * "tab_<id>" tags, installs the selection listener and selects the first tab, which triggers the
 * first switchFragment call. fragmentCache maps menu ids to fragments that have been added,
 * currentTag records the tab being shown, and switchFragment reads and updates both.
 */
package cynonix.com.smartconnect.home.util

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.google.android.material.bottomnavigation.BottomNavigationView

class CachedBottomNavHelper(
    private val activity: FragmentActivity,
    private val containerId: Int, // FragmentContainerView 的 ID
    private val navViewId: Int    // BottomNavigationView 的 ID
) {

    /**
     * The config holds a fragment class rather than an instance.
     */
    data class TabConfig(
        val menuItemId: Int,
        val fragment: Class<out Fragment>,
        val title: String,
        val iconResId: Int? = null
    ) {
        @Throws(IllegalAccessException::class, InstantiationException::class)
        fun newInstance(): Fragment {
            return fragment.newInstance()
        }
    }

    private val navView by lazy { activity.findViewById<BottomNavigationView>(navViewId) }
    private var currentTag: String? = null
    /**
     * The map is keyed by menu id and is filled by init from restored tags and by switchFragment
     * on first add.
     */
    private val fragmentCache = mutableMapOf<Int, Fragment>()

    // 外部调用方法
    fun init(tabConfigs: List<TabConfig>) {
        val menu = navView.menu
        // Clearing first makes init rebuild the menu rather than append duplicates.
        menu.clear()
        // Reusing fragments found by tag, for example after the activity is recreated, keeps
        // switchFragment from adding a second copy under the same tag.
        tabConfigs.forEach { config ->
            activity.supportFragmentManager.findFragmentByTag("tab_${config.menuItemId}")?.let { fragmentCache[config.menuItemId] = it }
        }
        tabConfigs.forEachIndexed { index, config ->
            val menuItem = navView.menu.add(0, config.menuItemId, index, config.title)
            config.iconResId?.let { menuItem.setIcon(it) }
        }

        navView.setOnNavigationItemSelectedListener { item ->
            val config = tabConfigs.firstOrNull { it.menuItemId == item.itemId }
            config?.let {
                val tag = config.menuItemId
                // A fresh instance is created on every selection, but switchFragment uses it only
                // when the id has no cached fragment.
                val fragment = config.fragment.newInstance()
                switchFragment(tag, fragment)
                true
            } ?: false
        }


        if (tabConfigs.isNotEmpty()) {
            // Setting selectedItemId invokes the listener registered above, so this must come
            // after setOnNavigationItemSelectedListener.
            navView.selectedItemId = tabConfigs[0].menuItemId
        }
    }

    // 切换 Fragment 的核心方法
    private fun switchFragment(menuItemId: Int, fragment: Fragment) {
        val tag = "tab_$menuItemId"
        // currentTag starts as null, so the first selection always goes ahead.
        if (currentTag == tag) return // 避免重复切换当前页面

        // 1. 获取当前 Tab 对应的 Fragment（已初始化的缓存）
        var targetFragment = fragmentCache[menuItemId]

        // 2. 开启事务（隐藏所有 Fragment，显示或添加目标 Fragment）
        val transaction = activity.supportFragmentManager.beginTransaction()

        // 隐藏所有已初始化的 Fragment
        fragmentCache.forEach { (_, fragment) ->
            transaction.hide(fragment)
        }

        // 显示或添加目标 Fragment
        if (targetFragment != null) {
            // 已初始化过，直接显示
            transaction.show(targetFragment)
        } else {
            // 未初始化，添加到容器中
            transaction.add(containerId, fragment, tag)
            // Caching right after the add lets later switches show and hide this instance instead
            // of adding it again.
            fragmentCache[menuItemId] = fragment
            targetFragment = fragment
        }

        // 3. 提交事务
        transaction.commit()

        // 4. 更新当前 Tag
        currentTag = tag
        // 懒加载
        (targetFragment as? OnTabShowListener)?.onTabShown()
    }

    interface OnTabShowListener {
        /**
         * This is called on each switch, after commit has been scheduled but possibly before the
         * asynchronous transaction has run.
         */
        fun onTabShown()
    }


}
