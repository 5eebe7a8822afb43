/*
 * A factory object whose invoke call creates and returns a new HuodongListPresenter each time.
 */
package com.zendefen.zendefen.ui.fragment

import com.zendefen.zendefen.mvp.presenter.HuodongListPresenter

internal object HuodongListPresenterProvider : () -> HuodongListPresenter {
    override fun invoke():HuodongListPresenter {
        return HuodongListPresenter()
    }
}
