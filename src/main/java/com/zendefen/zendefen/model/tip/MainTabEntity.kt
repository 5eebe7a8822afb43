/*
 * Adapts a title and two icon values to the tab layout's CustomTabEntity, returning them unchanged
 * for the selected and unselected states.
 */
package com.zendefen.zendefen.model.tip

import com.flyco.tablayout.listener.CustomTabEntity

class MainTabEntity(
    private val title: String,
    private val selectedIcon: Int,
    private val unselectedIcon: Int
) : CustomTabEntity {
    override fun getTabSelectedIcon(): Int {
        return selectedIcon
    }

    override fun getTabTitle(): String {
        return title
    }

    override fun getTabUnselectedIcon(): Int {
        return unselectedIcon
    }
}
