/*
 * Function object that returns a new MainPresenter on every invocation.
 */
package com.zendefen.zendefen.ui.activity

import com.zendefen.zendefen.mvp.presenter.MainPresenter

object MainPresenterProvider: () -> MainPresenter {
     override fun invoke() = MainPresenter()
}
