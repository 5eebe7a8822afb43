package com.zendefen.zendefen.ui.fragment

import com.zendefen.zendefen.mvp.presenter.LocalMusiclistPresenter

internal object LocalMusiclistFragmentMPresenterClosure2 : () -> LocalMusiclistPresenter {
    override fun invoke(): LocalMusiclistPresenter {
        return LocalMusiclistPresenter()
    }
}
