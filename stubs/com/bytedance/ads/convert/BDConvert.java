/*
 * Stand-in for ByteDance's conversion SDK (an ad attribution service, not served here): records
 * and prints the AppLog instance it is started with (see AppLog.recorded()).
 */
package com.bytedance.ads.convert;

import android.content.Context;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.IAppLogInstance;

public final class BDConvert {
    private static final BDConvert INSTANCE = new BDConvert();

    private BDConvert() {
    }

    public static BDConvert getInstance() {
        return INSTANCE;
    }

    public void init(Context context, IAppLogInstance instance) {
        AppLog.record("convert init " + context.getPackageName() + (instance == null ? " without" : " with") + " an AppLog instance");
    }
}
