package com.zennetra.union.sdk.internal.lifecycle;

/**
 * LifecycleManager dispatches only ON_APP_CREATE, ON_APP_CONFIG_CHANGED, ON_CREATE, ON_RESUME and
 * ON_PAUSE to channels.
 */
public enum LifecycleEvent {

    /* application 级别 */
    ON_APP_CREATE,  // application
    ON_APP_CONFIG_CHANGED, // configuration changed
    ON_LOW_MEMORY,  // on low memory
    ON_TRIM_MEMORY, // on trim memory

    /* activity 级别 */
    ON_CREATE,
    ON_START,
    ON_RESUME,
    ON_PAUSE,
    ON_STOP,
    ON_DESTROY,
    ON_SAVE_STATE
}
