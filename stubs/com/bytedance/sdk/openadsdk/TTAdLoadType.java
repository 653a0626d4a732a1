/*
 * Stand-in for the Pangle ad SDK's load types (an ad service, not served here).
 */
package com.bytedance.sdk.openadsdk;

public enum TTAdLoadType {
    PRELOAD
}
