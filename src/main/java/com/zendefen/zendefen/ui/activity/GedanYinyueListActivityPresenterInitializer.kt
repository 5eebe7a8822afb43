/*
 * Function object that returns a new ShitingPresenter on each invoke, usable wherever a () ->
 * ShitingPresenter is expected.
 */
package com.zendefen.zendefen.ui.activity

import com.zendefen.zendefen.mvp.presenter.ShitingPresenter

class GedanYinyueListActivityPresenterInitializer : (() -> ShitingPresenter) {
    override fun invoke(): ShitingPresenter {
        return ShitingPresenter()
    }
}
