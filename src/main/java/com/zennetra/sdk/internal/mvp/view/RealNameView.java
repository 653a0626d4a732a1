/*
 * Reports real-name verification: IdCheckInfo on success, an exception or a code with message
 * otherwise, then whether play may continue with that IdCheckInfo or is blocked.
 */
package com.zennetra.sdk.internal.mvp.view;

import com.zennetra.core.mvp.BaseView;
import com.zennetra.sdk.internal.mvp.entity.IdCheckInfo;

public interface RealNameView extends BaseView {


    void realNameAuthSuccess(IdCheckInfo idCheckInfo);

    void realNameAuthError(Exception e);

    void realNameAuthFailed(int code, String message);

    /**
     * 可以继续玩
     */
    void showFcmViewCanContinueToPlay(IdCheckInfo idCheckInfo);

    /**
     * 不可以继续玩
     */
    void showFcmViewCanNotContinueToPlay();
}
