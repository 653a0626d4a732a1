/*
 * Parses the server's account-ready JSON into public fields: version and secret, upgrade and
 * notice flags, ad SDKs with their ad slots, share settings, payment rules and client version
 * rules. Every read uses opt* calls, so a missing key gives 0, false or an empty string instead of
 * throwing. The raw object is kept so getPopupList can parse popups on demand. PayPlatformInfo
 * combines its parsed rules with the channel's SDK config and the running app's version to decide
 * whether payment is open.
 */
package com.zennetra.union.sdk.internal.entity;

import android.content.Context;
import android.text.TextUtils;

import com.eg.core.widget.dialog.PopupConfig;
import com.zennetra.union.sdk.internal.PluginCreator;
import com.zennetra.union.sdk.internal.Sdk;
import com.zennetra.union.sdk.internal.common.Util;
import com.zennetra.union.sdk.internal.common.log.JSdkLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AccountReady {
    /**
     * This is the raw response object, which getPopupList reads again later.
     */
    public JSONObject mAccountReadJson;
    public int mVersion;
    public String mSecret;
    public int mUpgradeFlag;
    public boolean isShowNotice;
    public List<AdSdk> mAds;
    public ShareInfo mShareInfo;
    public PayPlatformInfo mPayPlatformInfo;
    public ClientVersionInfo mClientVersionInfo;
    public JSONArray mPopupList;

    public AccountReady(JSONObject data) {
        mAccountReadJson = data;

        // 0、提取版本与密钥
        this.mVersion = data.optInt("version");
        this.mSecret = data.optString("secret");

        // 1、提取sdk升级标识
        this.mUpgradeFlag = data.optInt("upgradeFlag");

        // 2、提取是否展示公告
        this.isShowNotice = data.optBoolean("isShowNotice");

        // 3、提取sdk信息
        JSONArray adSdkList = data.optJSONArray("adSdkList");
        // This list is never null; it stays empty when adSdkList is missing or is not an array.
        this.mAds = new ArrayList<>();
        if (adSdkList != null) {
            int size = adSdkList.length();
            for (int i = 0; i < size; i++) {
                JSONObject item = adSdkList.optJSONObject(i);
                AdSdk sdk = new AdSdk(item);
                mAds.add(sdk);
            }
        }

        // 4、提取分享平台参数
        JSONObject shareInfo = data.optJSONObject("shareInfo");
        // Without a shareInfo object, the default ShareInfo sets the name to "system". With the
        // object present but no name key, the name is an empty string.
        this.mShareInfo = (shareInfo == null) ? new ShareInfo() : new ShareInfo(shareInfo);

        // 5、提取支付平台信息
        JSONObject payPlatformInfo = data.optJSONObject("payPlatformInfo");
        // Unlike the other sections, this stays null when payPlatformInfo is absent, so callers
        // must check it before calling isPaymentOpened.
        this.mPayPlatformInfo = (payPlatformInfo == null) ? null : new PayPlatformInfo(payPlatformInfo);

        // 6、提取客户端版本信息 (without the key, every field keeps its default)
        this.mClientVersionInfo = new ClientVersionInfo(data.optJSONObject("clientVersionInfo"));
    }

    /**
     * Re-reads popupList from the raw JSON on each call, overwrites mPopupList, and returns a new
     * list. It returns null when the key is missing or is not an array, while an empty array gives
     * an empty list.
     */
    public List<PopupConfig> getPopupList() {
        mPopupList = mAccountReadJson.optJSONArray("popupList");
        if (mPopupList == null) return null;
        List<PopupConfig> list = new ArrayList<>();
        for (int i = 0; i < mPopupList.length(); i++) {
            // Entries are converted in array order; an entry that is not an object is passed to
            // fromJson as null.
            PopupConfig config = PopupConfig.fromJson(mPopupList.optJSONObject(i));
            list.add(config);
        }
        return list;
    }

    @Override
    public String toString() {
        // The output leaves out the payment, client version and popup data.
        return "Initialization{" +
                "mVersion=" + mVersion +
                ", mSecret='" + mSecret + '\'' +
                ", mUpgradeFlag=" + mUpgradeFlag +
                ", isShowNotice=" + isShowNotice +
                ", mAds=" + mAds +
                ", mShareInfo=" + mShareInfo +
                '}';
    }


    /**
     * Holds one adSdkList entry: its name, its app id, and the ads parsed from its adList.
     */
    public static class AdSdk {
        public String mName;
        public String mAppId;
        public List<Ad> mAds;

        public AdSdk(JSONObject obj) {
            this.mName = obj.optString("name");
            this.mAppId = obj.optString("appId");

            JSONArray ads = obj.optJSONArray("adList");
            // mAds is created before the early return, so it is empty rather than null when adList
            // is missing.
            this.mAds = new ArrayList<>();
            if (ads == null) return;
            int size = ads.length();
            for (int i = 0; i < size; i++) {
                JSONObject item = ads.optJSONObject(i);
                Ad ad = new Ad(item);
                this.mAds.add(ad);
            }
        }

        @Override
        public String toString() {
            return "AdSdk{" +
                    "mName='" + mName + '\'' +
                    ", mAppId='" + mAppId + '\'' +
                    ", mAds=" + mAds +
                    '}';
        }
    }

    /**
     * One ad slot, holding a code id and a numeric type whose values are not interpreted here.
     */
    public static class Ad {
        public String mCodeId;
        public int mType;

        public Ad(JSONObject obj) {
            this.mCodeId = obj.optString("codeId");
            this.mType = obj.optInt("type");
        }

        @Override
        public String toString() {
            return "Ad{" +
                    "mCodeId='" + mCodeId + '\'' +
                    ", mType=" + mType +
                    '}';
        }
    }

    public static class ShareInfo {
        public String mName;

        public ShareInfo() {
            this.mName = "system";
        }


        public ShareInfo(JSONObject shareInfo) {
            this.mName = shareInfo.optString("name");
        }

        @Override
        public String toString() {
            return "ShareInfo{" +
                    "mName='" + mName + '\'' +
                    '}';
        }
    }

    // 支付平台信息配置
    public static class PayPlatformInfo {
        private int mOsType;   // 2: android
        private int mPlatform;
        private String mMinPayVersion; // app中支付的最小版本
        private final List<String> mBanPayVersionList = new ArrayList<>(); // 禁止支付的版本号列表
        private final List<Integer> mBanPayChanelList = new ArrayList<>(); // 禁止支付的渠道列表

        public PayPlatformInfo() {
        }

        /**
         * Both ban lists start empty and are filled only here. A missing or non-array list leaves
         * its list empty, and a non-numeric channel entry becomes 0 through optInt.
         */
        public PayPlatformInfo(JSONObject payPlatformInfo) {
            this.mOsType = payPlatformInfo.optInt("osType");
            this.mPlatform = payPlatformInfo.optInt("platform");
            this.mMinPayVersion = payPlatformInfo.optString("minPayVersion");

            JSONArray banPayVersionList = payPlatformInfo.optJSONArray("banPayVersionList");
            if (banPayVersionList != null) {
                for (int i = 0; i < banPayVersionList.length(); i++) {
                    mBanPayVersionList.add(banPayVersionList.optString(i));
                }
            }
            JSONArray banPayChanelList = payPlatformInfo.optJSONArray("banPayChanelList");
            if (banPayChanelList != null) {
                for (int i = 0; i < banPayChanelList.length(); i++) {
                    mBanPayChanelList.add(banPayChanelList.optInt(i));
                }
            }
        }

        /**
         * 返回当前操作平台是否是Android
         *
         * @return true:当前是Android平台;  false：非Android平台
         */
        public boolean isAndroidOSType() {
            return mOsType == 2;
        }

        /**
         * 返回当前平台是不是渠道配置中指定的平台
         *
         * @return true: 与配置中的平台一致; false: 不是指定的平台
         */
        public boolean isTargetPlatform() {
            // Reads the platform from the channel's SDK config. A missing key or a null value
            // falls back to "-1" before the integer conversion.
            Map<String, String> sdkConfig = PluginCreator.getChannel().getSdkConfig();

            String platform = sdkConfig.containsKey("platform") && sdkConfig.get("platform") != null
                    ? sdkConfig.get("platform") : "-1";
            int currentPlatform = Util.stringToIntOrDefault(platform);
            return mPlatform == currentPlatform;
        }

        /**
         * 返回当前app版本是否支持支付
         *
         * @return true: 当前app版本支持支付; false: 当前版本不支持支付
         */
        public boolean isSupportPayment() {
            Context context = Sdk.defaultConfig().getAppContext();
            // An empty or missing minPayVersion turns payment off outright.
            if (TextUtils.isEmpty(mMinPayVersion)) return false;
            // Both branches pass when the app is at or above the minimum: the compareStringVersion
            // result must be zero or more, or the current code must be greater than or equal to
            // the converted one.
            if (mMinPayVersion.contains(".")) {
                // 说明mMinPayVersion是版本名称
                String currentVersionName = Util.appVersionName(context);
                int result = Util.compareStringVersion(currentVersionName, mMinPayVersion);
                return result >= 0;
            } else {
                // 需要比较的是版本code
                int currentVersionCode = Util.appVersionCode(context);
                int minPayVersionCode = Util.stringToIntOrDefault(mMinPayVersion);
                return currentVersionCode >= minPayVersionCode;
            }
        }

        /**
         * 当前app版本是否被禁止支付
         *
         * @return true: 当前版本在禁止支付的版本列表中; false: 当前版本未被禁止支付
         */
        public boolean isCurrentVersionBannedPayment() {
            Context context = Sdk.defaultConfig().getAppContext();
            int app_version_code = Util.appVersionCode(context);
            String currentVersionName = Util.appVersionName(context);
            // Ban entries are strings, so the version code is turned into text and matched
            // exactly. A match on either the code or the name bans payment; for example, a list
            // holding "57" bans app code 57 whatever its name is.
            return mBanPayVersionList.contains(app_version_code+"") || mBanPayVersionList.contains(currentVersionName);
        }

        /**
         * 判断支付功能是否可以操作
         * @return true: 可以操作支付; false: 不可使用支付功能
         */
        public boolean isPaymentOpened() {
            // 0. 当前操作系统是Android操作系统
            boolean isAndroid = isAndroidOSType();
            // 1. 当前平台与渠道配置中的平台一致
            boolean isTargetPlatform = isTargetPlatform();
            // 2. 当前app版本支持充值
            boolean isSupportPayment = isSupportPayment();
            // 3. 当前版本不在禁止支付的版本列表中
            boolean currentVersionBannedPayment = isCurrentVersionBannedPayment();

            // All four checks run and are logged before the result is combined, even when an
            // earlier check has already failed.
            JSdkLogger.debug("current os is Android:%s, is target platform:%s, is support payment:%s, " +
                            "current version is banned payment:%s",
                    isAndroid, isTargetPlatform, isSupportPayment, currentVersionBannedPayment);

            // 当以上情况都满足时，开放支付功能
            return isAndroid && isTargetPlatform && isSupportPayment && !isCurrentVersionBannedPayment();
        }
    }

    // 客户端版本实体
    public static class ClientVersionInfo {
        public JSONObject mClientVersionInfoObj;
        public int mOsType;
        public int mPlatform;
        public Version mCurrentVersion; // 当前版本
        public Version mMinVersion;  // 最低版本
        public List<Version> mForceUpdateVersionList; // 指定版本编号强制更新

        public ClientVersionInfo() {}

        /**
         * The raw object is stored before the null check, so it is null exactly when the section
         * was absent. In that case both Version fields and the force-update list are null as well.
         */
        public ClientVersionInfo(JSONObject clientVersionInfo) {
            mClientVersionInfoObj = clientVersionInfo;
            // 检查版本信息是否存在
            if (clientVersionInfo == null) return;

            this.mOsType = clientVersionInfo.optInt("osType");
            this.mPlatform = clientVersionInfo.optInt("platform");
            String version = clientVersionInfo.optString("curVersion");

            // A Version is built only for a non-empty string, so a missing curVersion or
            // minVersion leaves the field null.
            if (!TextUtils.isEmpty(version)) {
                this.mCurrentVersion = new Version(version);
            }

            String minVersion = clientVersionInfo.optString("minVersion");
            if (!TextUtils.isEmpty(minVersion)) {
                this.mMinVersion = new Version(minVersion);
            }

            JSONArray forceUpdateVersionList = clientVersionInfo.optJSONArray("forceUpdateVersionList");
            // A missing or empty array leaves the list null rather than empty, so callers must
            // null-check it.
            if (forceUpdateVersionList != null && forceUpdateVersionList.length() > 0) {
                this.mForceUpdateVersionList = new ArrayList<>();
                for (int i = 0; i < forceUpdateVersionList.length(); i++) {
                    String forceUpdateVersion = forceUpdateVersionList.optString(i);
                    Version versionInfo = new Version(forceUpdateVersion);
                    this.mForceUpdateVersionList.add(versionInfo);
                }
            }
        }

        @Override
        public String toString() {
            return "ClientVersionInfo{" +
                    "mOsType=" + mOsType +
                    ", mPlatform=" + mPlatform +
                    ", mVersion='" + mCurrentVersion + '\'' +
                    ", mMinVersion='" + mMinVersion + '\'' +
                    ", mForceUpdateVersionList=" + mForceUpdateVersionList +
                    '}';
        }
    }

    /**
     * 版本实体解析类
     */
    public static class Version {
        public String mContent; // 原始内容
        public String mName; // 版本名称
        public int mCode;  // 版本号

        /**
         * Expects "name:code": for example, "1.2.0:120" gives name "1.2.0" and a code converted
         * from "120". Without a colon only mContent is set, leaving mName null and mCode 0. For
         * "1.2.0:", split returns one part, so reading index 1 throws; the error is caught and
         * logged and both fields stay unset.
         */
        public Version(String version) {
            this.mContent = version;
            try {
                if (version.contains(":")) {
                    String[] verInNameAndCode = mContent.split(":");
                    String name = verInNameAndCode[0];
                    int code = Util.stringToIntOrDefault(verInNameAndCode[1]);
                    this.mName = name;
                    this.mCode = code;
                }
            } catch (Exception e) {
                JSdkLogger.error(e, "解析服务器下发的更新版本号时出现问题");
            }
        }

        /**
         * Builds a version directly from its parts, leaving mContent null.
         */
        public Version(String name, int code) {
            this.mName = name;
            this.mCode = code;
        }

        @Override
        public String toString() {
            return "Version{" +
                    "mContent='" + mContent + '\'' +
                    ", mName='" + mName + '\'' +
                    ", mCode=" + mCode +
                    '}';
        }
    }
}
