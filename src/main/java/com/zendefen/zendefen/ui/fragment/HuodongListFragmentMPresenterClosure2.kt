package com.zendefen.zendefen.ui.fragment

import com.zendefen.zendefen.mvp.presenter.HuodongListPresenter

internal object HuodongListFragmentMPresenterClosure2 : () -> HuodongListPresenter {
    override fun invoke():HuodongListPresenter {
        return HuodongListPresenter()
    }
}
