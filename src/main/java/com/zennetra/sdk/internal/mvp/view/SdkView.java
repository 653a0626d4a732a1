/*
 * Marker view type for SdkPresenter; it adds nothing to BaseView.
 */
package com.zennetra.sdk.internal.mvp.view;

import com.zennetra.core.mvp.BaseView;

public interface SdkView extends BaseView {
}
