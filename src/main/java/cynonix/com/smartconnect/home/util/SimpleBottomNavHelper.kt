/*
 * Builds a BottomNavigationView menu from a list of tab configs at runtime and switches one
 * fragment per tab inside a container by hiding and showing, so each tab's fragment is created
 * once and then kept. init must run first: it stores the configs, fills the menu, installs the
 * selection listener and opens the default tab. A selection maps the menu item id back to its
 * index and goes through switchToTab, which looks for the fragment in fragmentMap, then in the
 * FragmentManager by class-name tag, and creates it only when both miss.
 */
package cynonix.com.smartconnect.home.util

import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.google.android.material.bottomnavigation.BottomNavigationView

/**
 * 极简版 BottomNavigationView + Fragment 管理
 * - 只用于底部 Tab 切换
 * - 支持动态 tab 配置
 * - Fragment 隐藏复用，状态保留
 */
class SimpleBottomNavHelper(
    private val activity: FragmentActivity,
    @IdRes private val containerId: Int,
    @IdRes private val navViewId: Int
) {

    // Tab 配置
    data class TabConfig(
        val menuItemId: Int,
        val fragmentClass: Class<out Fragment>,
        val title: String,
        @DrawableRes val iconResId: Int? = null
    ) {
        /**
         * Builds the fragment by reflection through its no-argument constructor; any failure, such
         * as a class without one, is rethrown as a RuntimeException naming the class.
         */
        fun newInstance(): Fragment {
            return try {
                fragmentClass.getDeclaredConstructor().newInstance()
            } catch (e: Exception) {
                throw RuntimeException("Cannot create instance of $fragmentClass", e)
            }
        }
    }

    /**
     * Looked up on first use, so init must be called after the layout holding navViewId is set on
     * the activity.
     */
    private val navView: BottomNavigationView by lazy {
        activity.findViewById(navViewId)
    }
    private var tabConfigs: List<TabConfig> = emptyList()
    private val fragmentMap = mutableMapOf<Int, Fragment>()
    var currentFragment: Fragment? = null
    private var _currentTabIndex: Int = 0

    /**
     * 初始化一次
     * @param tabConfigs 动态配置
     * @param defaultIndex 默认显示哪个（默认第一个）
     */
    fun init(tabConfigs: List<TabConfig>, defaultIndex: Int = 0) {
        this.tabConfigs = tabConfigs

        // 1. 动态设置菜单
        navView.menu.clear()
        tabConfigs.forEachIndexed { index, config ->
            val item = navView.menu.add(0, config.menuItemId, index, config.title)
            config.iconResId?.let { item.setIcon(it) }
        }

        // 2. 监听切换
        navView.setOnNavigationItemSelectedListener { item ->
            val index = tabConfigs.indexOfFirst { it.menuItemId == item.itemId }
            // An id not found in tabConfigs returns false, so that item is not shown as selected.
            if (index != -1) {
                switchToTab(index)
                true
            } else false
        }

        // 3. 加载默认
        if (tabConfigs.isNotEmpty()) {
            // Out-of-range defaults are clamped: with three tabs, 5 becomes 2 and -1 becomes 0.
            val validIndex = defaultIndex.coerceIn(0, tabConfigs.size - 1)
            switchToTab(validIndex)
            // If this selection reaches the listener, switchToTab runs again for the same index,
            // finds the fragment in fragmentMap and only shows it.
            navView.selectedItemId = tabConfigs[validIndex].menuItemId
        }
    }

    /**
     * 切换到指定 Tab（隐藏当前 Fragment）
     */
    fun switchToTab(index: Int) {
        // Calls made before init are ignored too, because tabConfigs is still empty.
        if (index !in tabConfigs.indices) return

        val fm = activity.supportFragmentManager
        val config = tabConfigs[index]

        var fragment: Fragment? = fragmentMap[config.menuItemId]

        if (fragment == null) {
            // ✅ 尝试从系统 FM 恢复（关键！）
            fragment = fm.findFragmentByTag(config.fragmentClass.name)
            if (fragment != null) {
                fragmentMap[config.menuItemId] = fragment
            }
        }

        if (fragment == null) {
            // 创建新的
            fragment = config.newInstance()
            fragmentMap[config.menuItemId] = fragment

            val transaction = fm.beginTransaction()
            // This tag is what the lookup above searches for; tabs that share one fragment class
            // would share one tag.
            transaction.add(containerId, fragment, config.fragmentClass.name)
            // 隐藏当前显示的
            currentFragment?.let { transaction.hide(it) }
            transaction.commit()
        } else {
            // 已存在：先 hide 当前，再 show 目标
            val transaction = fm.beginTransaction()
            // 隐藏当前（但要避免隐藏自己）
            currentFragment?.let {
                // Re-selecting the current tab must not hide the fragment that is about to be
                // shown.
                if (it != fragment) {
                    transaction.hide(it)
                }
            }
            // 显示目标
            transaction.show(fragment)
            transaction.commit()
        }

        currentFragment = fragment
        _currentTabIndex = index
    }

    /**
     * 隐藏所有 Tab 中的 Fragment（除了 current）
     */
    private fun hideAllFragmentsExcept(current: Fragment) {
        val fm = activity.supportFragmentManager
        val transaction = fm.beginTransaction()
        var hasHidden = false
        for (config in tabConfigs) {
            // 优先从 fragmentMap 找
            val fragment = fragmentMap[config.menuItemId]
                ?: fm.findFragmentByTag(config.fragmentClass.name)

            // Only attached, visible fragments are hidden, so fragments that are already hidden
            // add nothing to the transaction.
            if (fragment != null && fragment.isAdded && fragment.isVisible && fragment != current) {
                transaction.hide(fragment)
                hasHidden = true
            }
        }
        // 提交隐藏操作（commitNow 确保立即生效）
        if (hasHidden) {
            // Runs the hides at once even after state is saved, and an empty transaction is not
            // committed.
            transaction.commitNowAllowingStateLoss() // ✅ 关键：立即执行 hide
        }
    }

    fun getCurrentTabIndex(): Int = _currentTabIndex
}
