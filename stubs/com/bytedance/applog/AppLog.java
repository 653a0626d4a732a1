/*
 * Stand-in for ByteDance AppLog (an analytics service, not served here): records and prints what
 * it is given, for AppLog itself, its game helper and the conversion SDK beside it. Only the
 * members that com.zennetra.tracker.ByteDanceTrack calls, plus the record it keeps.
 */
package com.bytedance.applog;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class AppLog {
    private static final List<String> RECORDED = new ArrayList<>();

    private AppLog() {
    }

    public static void setEncryptAndCompress(boolean enable) {
        record("encryptAndCompress " + enable);
    }

    public static IAppLogInstance newInstance() {
        return new IAppLogInstance() {
            @Override
            public void init(Context context, InitConfig config) {
                record("init " + config);
            }
        };
    }

    /** Prints one call given to the stand-ins and keeps it for {@link #recorded()}. */
    public static synchronized void record(String call) {
        System.out.println("[applog] " + call);
        RECORDED.add(call);
    }

    /** The calls given so far, oldest first. */
    public static synchronized List<String> recorded() {
        return new ArrayList<>(RECORDED);
    }
}
