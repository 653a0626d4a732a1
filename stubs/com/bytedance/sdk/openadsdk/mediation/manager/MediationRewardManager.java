/*
 * Stand-in for the Pangle ad SDK's mediation manager (an ad service, not served here).
 */
package com.bytedance.sdk.openadsdk.mediation.manager;

public class MediationRewardManager {
    public void destroy() {
        System.out.println("[pangle] mediation manager destroyed");
    }
}
