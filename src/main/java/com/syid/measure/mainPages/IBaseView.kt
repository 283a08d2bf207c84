package com.syid.measure.mainPages

/**
 * View half of an MVP contract: the presenter is handed to the view through setPresenter.
 */
interface IBaseView<T> {
    fun setPresenter(presenter: T)
}
