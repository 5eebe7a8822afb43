/*
 * Builds a new SplashPresenter on every invocation, so it can serve as a presenter factory
 * function.
 */
package com.zendefen.zendefen.ui.activity

import com.zendefen.zendefen.mvp.presenter.SplashPresenter

internal object SplashPresenterProvider : () -> SplashPresenter{
    override fun invoke(): SplashPresenter {
        return SplashPresenter()
    }
}
