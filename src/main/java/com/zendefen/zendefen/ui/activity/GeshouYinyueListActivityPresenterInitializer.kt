/*
 * Function object that returns a new GeshouYinyueListPresenter on each invoke, usable wherever a
 * matching () -> presenter factory is expected.
 */
package com.zendefen.zendefen.ui.activity

import com.zendefen.zendefen.mvp.presenter.GeshouYinyueListPresenter

class GeshouYinyueListActivityPresenterInitializer : (() -> GeshouYinyueListPresenter) {
    override fun invoke(): GeshouYinyueListPresenter {
        return GeshouYinyueListPresenter()
    }
}
