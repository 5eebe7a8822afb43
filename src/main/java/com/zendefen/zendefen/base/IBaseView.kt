/*
 * The loading indicator pair that every view given to a presenter must offer.
 */
package com.zendefen.zendefen.base

interface IBaseView {

    fun showLoading()

    fun dismissLoading()
}
