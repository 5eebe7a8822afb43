package com.zendefen.zendefen.ui.activity

import com.zendefen.zendefen.mvp.presenter.SplashPresenter

internal object SplashActivityMPresenterClosure2 : () -> SplashPresenter{
    override fun invoke(): SplashPresenter {
        return SplashPresenter()
    }
}
