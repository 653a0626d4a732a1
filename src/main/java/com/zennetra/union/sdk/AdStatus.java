/*
 * Lists the ad lifecycle states, each with a numeric code and the name of the callback it reports
 * through, and holds fixed message texts for rewarded-ad results. Callers read the code or the
 * callback name through the getters; the nested interface only holds constant strings.
 */
package com.zennetra.union.sdk;

/**
 * 广告状态。
 */
public enum AdStatus {
    /**
     * Codes run from 1 to 8 in declaration order and no two are the same; each function string
     * names one callback.
     */
    AD_CACHED(1, "onAdCached"),
    AD_SHOWED(2,"onAdShowed"),
    AD_COMPLETE(3,"onAdComplete"),
    AD_CLICKED(4, "onAdClicked"),
    AD_ERROR(5, "onAdError"),
    /**
     * This callback name is onRewarded, without the Ad prefix the other names share.
     */
    AD_REWARDED(6, "onRewarded"),
    AD_CLOSED(7, "onAdClosed"),
    AD_SKIP(8, "onAdSkip");

    /**
     * Set once in the constructor and read through the getters, since the fields are private and
     * have no setters.
     */
    private int mCode;
    private String mFunction;

    AdStatus(int code, String function) {
        this.mCode = code;
        this.mFunction = function;
    }

    /**
     * 获取广告状态方法名
     *
     * @return 广告状态方法名
     */
    public String getFunction() {
        return mFunction;
    }

    /**
     * 获取广告状态方法 Code
     *
     * @return 广告状态方法 Code
     */
    public int getCode() {
        return mCode;
    }

    /**
     * 激励广告回调消息。
     */
    public interface RewardMessage {
        /**
         * 缓存广告成功
         */
        String AD_CACHED_SUCCESS = "激励广告缓存完毕，接下来开始播放";

        /**
         * 广告已显示
         */
        String AD_SHOWED = "激励广告已显示";

        /**
         * 广告已完成播放
         */
        String AD_COMPLETED = "激励广告播放完毕";

        /**
         * 点击广告
         */
        String AD_CLICKED = "点击激励广告";

        /**
         * 可以发放奖励了
         */
        String AD_REWARDED = "激励广告可以发放奖励了";

        /**
         * 广告已关闭
         */
        String AD_CLOSED = "激励广告已关闭";

        /**
         * 广告被跳过
         */
        String AD_SKIP = "激励广告被跳过";

        /**
         * 激励广告加载出错。
         */
        String AD_LOAD_ERROR = "激励广告加载出错";

        /**
         * 激励广告素材展示是出错
         */
        String AD_VIDEO_ERROR = "激励广告素材展示是出错";

        /**
         * 广告 SDK 广告位 id 为空
         */
        String AD_SLOT_ID_IS_NULL = "广告 SDK 广告位 id 为空";

        /**
         * 广告 SDK app id 为空
         */
        String APP_ID_IS_NULL = "广告 SDK app id 为空";

        /**
         * Vivo 广告联盟 SDK 需要微信 AppId。
         */
        String WECHAT_ID_IS_NULL = "Vivo 广告联盟 SDK 需要微信 app id 为空";

        /**
         * 广告初始化成功。
         */
        String AD_INIT_SUCCESS = "广告 SDK 初始化成功";
    }

}
