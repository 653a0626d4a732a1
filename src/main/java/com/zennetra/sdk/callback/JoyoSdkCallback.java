/*
 * One method carries every result, so the game tells operations apart by requestCode alone.
 */
package com.zennetra.sdk.callback;

/**
 * The game side's listener of every SDK result: requestCode names the operation
 * (SdkConst.RequestCode), resultCode its outcome (SdkConst.ResultCode).
 */
public interface JoyoSdkCallback {

    void onResult(int requestCode, int resultCode, String message);
}
