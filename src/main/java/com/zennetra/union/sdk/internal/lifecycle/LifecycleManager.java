/*
 * Keeps the registered IChannel plug-ins and fans Application and Activity lifecycle events out to
 * them in the order they were attached. The Application set through attachApplication is read for
 * each channel during app-level dispatch, so it must be set before that runs with channels
 * present. Only create and configuration-change reach channels at app level, and only create,
 * resume and pause reach them at activity level.
 */
package com.zennetra.union.sdk.internal.lifecycle;

import android.app.Activity;
import android.app.Application;

import com.zennetra.union.sdk.internal.common.SystemHelper;
import com.zennetra.union.sdk.internal.common.log.JSdkLogger;
import com.zennetra.union.sdk.plugin.IChannel;

import java.util.ArrayList;
import java.util.List;

public class LifecycleManager {
    public static LifecycleManager get() {
        return INSTANCE;
    }

    private final static LifecycleManager INSTANCE = new LifecycleManager();

    private LifecycleManager() {
    }

    // 应用初始化时设置的 Application
    private Application mApplication;
    public synchronized void attachApplication(Application application) {
        this.mApplication = application;
    }

    // 注册进来的lifecycle
    private final List<IChannel> mChannels = new ArrayList<IChannel>();

    // 配置进来的lifecycle,如果重复 , 则忽略
    public synchronized void attach(IChannel channel) {
        if (channel == null) {
            JSdkLogger.error("Can not attach lifecycle , channel is null");
            return;
        }

        // Duplicates are found through equals, so attaching the same channel twice leaves it
        // registered only once and called only once per event.
        if (mChannels.contains(channel)) {
            return;
        }
        mChannels.add(channel);
    }


    /**
     * 发布消息给所有组件
     */
    public void notifyAppLifecycleEvent(LifecycleEvent event, Object... params) {
        // The log line and dispatch run once per channel. With no channels attached, nothing is
        // logged and mApplication is never read.
        for (IChannel channel : mChannels) {

            JSdkLogger.info("Application:%s callback lifecycle:%s",
                    mApplication.getClass().getSimpleName(), event.name());

            // 挨个分发
            switch (event) {
                case ON_APP_CREATE:
                    channel.onAppCreate(mApplication);
                    break;
                case ON_APP_CONFIG_CHANGED:
                    channel.onAppConfigurationChanged(mApplication);
                    break;
                // ON_LOW_MEMORY, ON_TRIM_MEMORY and any activity-level event fall through here
                // with no call to the channel.
                default:
                    break;
            }
        }
    }

    /**
     * 发布消息给所有组件
     */
    public void notifyActivityLifecycleEvent(Activity activity, LifecycleEvent event, Object... params) {
        for (IChannel channel : mChannels) {
            JSdkLogger.info("Activity:%s callback lifecycle:%s",
                    SystemHelper.getActivityName(activity), event.name());
            switch (event) {
                case ON_CREATE: {
                    channel.onCreate(activity);
                } break;

                case ON_RESUME: {
                    channel.onResume(activity);
                } break;

                case ON_PAUSE: {
                    channel.onPause(activity);
                } break;

                // ON_START, ON_STOP, ON_DESTROY, ON_SAVE_STATE and the app-level events reach no
                // channel method, although each one is still logged per channel.
                default:
                    break;
            }
        }
    }
}
