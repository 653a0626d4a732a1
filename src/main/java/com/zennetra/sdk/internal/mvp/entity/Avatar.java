/*
 * One grid cell's data. It is either an avatar parsed from server JSON, with its URL and in-use
 * flag, or the upload cell made by uploadItem, which has no URL. Only the selection flag can
 * change after construction.
 */
package com.zennetra.sdk.internal.mvp.entity;

import org.json.JSONObject;

/**
 * One cell of the avatar grid: an avatar the server offers, or the upload item at the head.
 */
public class Avatar {
    private final String mUri;
    private final boolean mInUse;
    private final boolean mUploadItem;
    private boolean mSelected;

    public Avatar(JSONObject jsonObject) {
        mUri = jsonObject.optString("url");
        mInUse = jsonObject.optBoolean("inUse");
        mUploadItem = false;
    }

    /**
     * Private, so the upload cell can only be made through uploadItem.
     */
    private Avatar() {
        mUri = null;
        mInUse = false;
        mUploadItem = true;
    }

    public static Avatar uploadItem() {
        return new Avatar();
    }

    public String getUri() {
        return mUri;
    }

    public boolean isInUse() {
        return mInUse;
    }

    public boolean isUploadItem() {
        return mUploadItem;
    }

    public boolean isSelected() {
        return mSelected;
    }

    public void setSelected(boolean selected) {
        mSelected = selected;
    }
}
