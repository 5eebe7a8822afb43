/*
 * Supplies a new SearchPresenter each time it is invoked.
 */
package com.zendefen.zendefen.ui.activity

import com.zendefen.zendefen.mvp.presenter.SearchPresenter

internal object SearchPresenterProvider : () -> SearchPresenter {
    override fun invoke() =
            SearchPresenter()
}
