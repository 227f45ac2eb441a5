/*
 * Hands a tab's title and its selected and unselected icon resource ids to the tab layout through
 * the CustomTabEntity getters.
 */
package tab

import com.flyco.tablayout.listener.CustomTabEntity

/**
 * 底部导航的一个标签：标题、未选中图标、选中图标
 */
class TabEntity(var title: String, private var unSelectedIcon: Int, private var selectedIcon: Int) : CustomTabEntity {

    override fun getTabTitle(): String = title

    override fun getTabSelectedIcon(): Int = selectedIcon

    override fun getTabUnselectedIcon(): Int = unSelectedIcon
}
