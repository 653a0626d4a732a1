/*
 * Holds the SDK platform settings read from the JY_SDK_Platform.json asset. loadPlatformConfig
 * reads the asset text through Assets.readConfig, parses it in the constructor, and then sets
 * isDebug, which the JSON does not carry. Each top-level section (channel, ad, social, crash,
 * tracker) is parsed into its own nested class with a matching field layout. Missing keys become
 * empty strings, and a missing section gives an object whose fields all stay null.
 */
package com.zennetra.union.sdk.internal;

import com.zennetra.union.sdk.internal.common.Assets;
import com.zennetra.union.sdk.internal.common.log.JSdkLogger;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class JYSdkPlatform {

    private static final String CONFIG_PATH = "JY_SDK_Platform.json";

    /**
     * Set by loadPlatformConfig from its argument, not from the JSON.
     */
    public boolean isDebug;
    public String appName;
    public String appId;
    /**
     * optInt gives 0 when the key is absent, boxed here, so this is null only when parsing failed.
     */
    public Integer orientation;
    public String baseUrl;
    public String basePayUrl;
    public Channel channel;
    public Ad ad;
    public Social social;
    public Crash crash;
    public Tracker tracker;

    public JYSdkPlatform(String jsonString) {
        try {
            // Only this parse can throw; if it does, every field, the sections included, stays
            // null and the error is logged.
            JSONObject object = new JSONObject(jsonString);
            appName = object.optString("app_name");
            appId = object.optString("app_id");
            orientation = object.optInt("orientation");
            baseUrl = object.optString("base_url");
            basePayUrl = object.optString("base_pay_url");
            JSONObject channelObj = object.optJSONObject("channel");
            // optJSONObject returns null for an absent or non-object section, yet a section object
            // is still built, so after a successful parse none of the five section fields is null.
            channel = new Channel(channelObj);
            JSONObject adObj = object.optJSONObject("ad");
            ad = new Ad(adObj);
            JSONObject socialObj = object.optJSONObject("social");
            social = new Social(socialObj);
            JSONObject crashObj = object.optJSONObject("crash");
            crash = new Crash(crashObj);
            JSONObject trackerObj = object.optJSONObject("tracker");
            tracker = new Tracker(trackerObj);
        } catch (JSONException e) {
            JSdkLogger.error(e, "Read JY_SDK_Platform.json error.");
        }
    }

    /**
     * Returns null only when the asset cannot be read; text that fails to parse still yields an
     * instance whose fields are null.
     */
    public static JYSdkPlatform loadPlatformConfig(boolean isDebug, boolean encrypted) {
        try {
            String content = Assets.readConfig(CONFIG_PATH, encrypted);
            JYSdkPlatform platform = new JYSdkPlatform(content);
            platform.isDebug = isDebug;
            return platform;
        } catch (IOException e) {
            JSdkLogger.error(e, "Read JY_SDK_Platform.json error.");
        }
        return null;
    }

    /**
     * Connection settings for the channel plugin; name selects the plugin class in PluginCreator.
     */
    public static class Channel {
        public String name;
        public String appId;
        public String appKey;
        public String appSecret;
        public JSONObject extra;

        public Channel(JSONObject object) {
            // A null section leaves every field null, including name, which PluginCreator then
            // formats as the text "null" into the class name.
            if (object == null) {
                return;
            }
            name = object.optString("name");
            appId = object.optString("app_id");
            appKey = object.optString("app_key");
            appSecret = object.optString("app_secret");
            // extra is null when the key is absent or not an object.
            extra = object.optJSONObject("extra");
        }
    }

    /**
     * Ad plugin settings; besides the shared keys it holds one slot id per ad format, each "" when
     * absent.
     */
    public static class Ad {
        public String name;
        public String appId;
        public String appKey;
        public String appSecret;
        public String rewardSlotId;
        public String bannerSlotId;
        public String splashSlotId;
        public String interstitialSlotId;
        public JSONObject extra;

        public Ad(JSONObject object) {
            if (object == null) {
                return;
            }
            name = object.optString("name");
            appId = object.optString("app_id");
            appKey = object.optString("app_key");
            appSecret = object.optString("app_secret");
            rewardSlotId = object.optString("reward_slot_id");
            bannerSlotId = object.optString("banner_slot_id");
            splashSlotId = object.optString("splash_slot_id");
            interstitialSlotId = object.optString("interstitial_slot_id");
            extra = object.optJSONObject("extra");
        }
    }

    /**
     * Social plugin settings, parsed and null-handled like Channel.
     */
    public static class Social {
        public String name;
        public String appId;
        public String appKey;
        public String appSecret;
        public JSONObject extra;

        public Social(JSONObject object) {
            if (object == null) {
                return;
            }
            name = object.optString("name");
            appId = object.optString("app_id");
            appKey = object.optString("app_key");
            appSecret = object.optString("app_secret");
            extra = object.optJSONObject("extra");
        }
    }

    /**
     * Crash plugin settings, parsed and null-handled like Channel.
     */
    public static class Crash {
        public String name;
        public String appId;
        public String appKey;
        public String appSecret;
        public JSONObject extra;

        public Crash(JSONObject object) {
            if (object == null) {
                return;
            }
            name = object.optString("name");
            appId = object.optString("app_id");
            appKey = object.optString("app_key");
            appSecret = object.optString("app_secret");
            extra = object.optJSONObject("extra");
        }
    }

    /**
     * Tracker plugin settings, parsed and null-handled like Channel.
     */
    public static class Tracker {
        public String name;
        public String appId;
        public String appKey;
        public String appSecret;
        public JSONObject extra;

        public Tracker(JSONObject object) {
            if (object == null) {
                return;
            }
            name = object.optString("name");
            appId = object.optString("app_id");
            appKey = object.optString("app_key");
            appSecret = object.optString("app_secret");
            extra = object.optJSONObject("extra");
        }
    }
}
