/*
 * The view side that every presenter relies on: starting and stopping a loading indicator.
 */
package com.zennetra.core.mvp;

public interface BaseView {

    void showLoading();

    void hideLoading();
}
