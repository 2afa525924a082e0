package com.elladex.base.mvp.presenter;

/**
 * Common base of the presenters.
 */
public abstract class BasePresenter {
}
