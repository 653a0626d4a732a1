/*
 * Stand-in for the Pangle ad SDK's ad slot (an ad service, not served here): only the members that
 * the gromore plugin calls.
 */
package com.bytedance.sdk.openadsdk;

public class AdSlot {
    final String codeId;
    final int rewardAmount;

    private AdSlot(String codeId, int rewardAmount) {
        this.codeId = codeId;
        this.rewardAmount = rewardAmount;
    }

    public static class Builder {
        private String codeId;
        private int rewardAmount;

        public Builder setCodeId(String codeId) {
            this.codeId = codeId;
            return this;
        }

        /**
         * The load type is dropped here, while the real builder keeps it in the slot it builds.
         */
        public Builder setAdLoadType(TTAdLoadType loadType) {
            return this;
        }

        public Builder setRewardAmount(int rewardAmount) {
            this.rewardAmount = rewardAmount;
            return this;
        }

        public AdSlot build() {
            return new AdSlot(codeId, rewardAmount);
        }
    }
}
