package com.zendefen.zendefen.ui.activity

import com.zendefen.zendefen.mvp.presenter.ShitingPresenter

object PaihangbangYinyueListActivityMPresenterClosure2: () -> ShitingPresenter {
    override fun invoke() = ShitingPresenter()
}
