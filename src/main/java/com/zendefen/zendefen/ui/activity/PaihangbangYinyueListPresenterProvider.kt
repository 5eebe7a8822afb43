/*
 * Function object that returns a new ShitingPresenter on every invocation.
 */
package com.zendefen.zendefen.ui.activity

import com.zendefen.zendefen.mvp.presenter.ShitingPresenter

object PaihangbangYinyueListPresenterProvider: () -> ShitingPresenter {
    override fun invoke() = ShitingPresenter()
}
