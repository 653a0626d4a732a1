/*
 * Content provider whose creation starts the shared Sdk initialization, skipped when no context is
 * available.
 */
package com.zennetra.union.sdk.internal;

import android.content.Context;

public final class JYSdkInitProvider extends AbstractImplements.SampleContentProvider {
    @Override
    public void onProviderCreate() {
        Context context = getContext();
        if (context != null) {
            Sdk.defaultConfig().sdkInitialize(context);
        }
    }
}
