package com.zendefen.zendefen.ui.activity

import com.zendefen.zendefen.mvp.presenter.MainPresenter

object MainActivityMPresenterClosure2: () -> MainPresenter {
     override fun invoke() = MainPresenter()
}
