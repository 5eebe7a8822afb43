package com.zendefen.zendefen.model.tip

import com.flyco.tablayout.a.a

class MainTabEntity(
    private val title: String,
    private val selectedIcon: Int,
    private val unselectedIcon: Int
) : a {
    override fun a(): Int {
        return selectedIcon
    }

    override fun b(): String {
        return title
    }

    override fun c(): Int {
        return unselectedIcon
    }
}
