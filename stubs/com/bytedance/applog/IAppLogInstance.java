/*
 * Stand-in for ByteDance AppLog's instance type (an analytics service, not served here): only the
 * member that com.zennetra.tracker.ByteDanceTrack calls.
 */
package com.bytedance.applog;

import android.content.Context;

public interface IAppLogInstance {
    void init(Context context, InitConfig config);
}
