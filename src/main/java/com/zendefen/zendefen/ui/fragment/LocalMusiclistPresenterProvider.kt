/*
 * A factory object whose invoke call creates and returns a new LocalMusiclistPresenter each time.
 */
package com.zendefen.zendefen.ui.fragment

import com.zendefen.zendefen.mvp.presenter.LocalMusiclistPresenter

internal object LocalMusiclistPresenterProvider : () -> LocalMusiclistPresenter {
    override fun invoke(): LocalMusiclistPresenter {
        return LocalMusiclistPresenter()
    }
}
