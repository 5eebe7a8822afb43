/*
 * A factory object: each invoke call creates and returns a new GedanPresenter.
 */
package com.zendefen.zendefen.ui.fragment

import com.zendefen.zendefen.mvp.presenter.GedanPresenter

internal object GedanPresenterProvider : () -> GedanPresenter {
    override fun invoke(): GedanPresenter {
        return GedanPresenter()
    }
}
