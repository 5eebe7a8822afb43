/*
 * Function object used as a presenter factory: each call constructs and returns a new
 * ShitingPresenter.
 */
package com.zendefen.zendefen.ui.activity

import com.zendefen.zendefen.mvp.presenter.ShitingPresenter

object ShitingPresenterProvider : () -> ShitingPresenter {
    override fun invoke(): ShitingPresenter {
        return ShitingPresenter()
    }
}
