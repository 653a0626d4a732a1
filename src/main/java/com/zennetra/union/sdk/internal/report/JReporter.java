/*
 * Sends analytics events for the SDK's flows to a reporting endpoint. Callers either use the
 * shared JReporter instance, whose helpers each fix a module and forward the caller's event codes
 * and reason, or take a fresh Builder from newBuilder() to set more fields. Builder.report() turns
 * the collected values into a flat string map, leaving out any optional value that is null or
 * empty, and passes it to JSdkNetwork.request with Url.CLIENT_REPORT_UPLOAD. The request listener
 * only writes debug logs, so no result or failure reaches the caller. Module and event type must
 * be set before report(), since both are dereferenced without a check.
 */
package com.zennetra.union.sdk.internal.report;

import android.text.TextUtils;
import android.util.Log;

import com.zennetra.union.sdk.JSdkNetwork;
import com.zennetra.union.sdk.internal.Url;
import com.zennetra.union.sdk.internal.common.log.JSdkLogger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 埋点上报
 */
public class JReporter {
    public static final String JOYO = "joyo";

    /**
     * Private, so the only instance is the one Holder creates.
     */
    private JReporter() {
    }

    /**
     * Returns the single shared instance; it has no instance fields, so sharing it carries no
     * state from one report to the next.
     */
    public static JReporter get() {
        return Holder.INSTANCE;
    }

    /**
     * Static and returns a new Builder on each call, so separate reports never share field values;
     * the helpers below start from here rather than from get().
     */
    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * 初始化
     */
    public void initReport(
            JReportEnums.EventType eventType,
            String reason) {
        // No category is set, so the eventCategory key is left out of the request.
        newBuilder()
                .module(JReportEnums.Module.INIT)
                .eventType(eventType)
                .reason(reason)
                .report();
    }

    /**
     * JOYO 登录
     */
    public void joyoLoginReport(
            JReportEnums.EventCategory eventCategory,
            JReportEnums.EventType eventType,
            String reason) {
        // The caller's category may be null, in which case it is not sent.
        newBuilder()
                .module(JReportEnums.Module.JOYO_LOGIN)
                .eventCategory(eventCategory)
                .eventType(eventType)
                .reason(reason)
                .report();
    }

    /**
     * 实名认证
     */
    public void joyoRealAuthReport(
            JReportEnums.EventType eventType,
            String reason,
            Boolean isPlayable) {
        // Category is fixed to JOYO_LOGIN_REAL_AUTH; a null isPlayable leaves the playable key
        // out, while true or false is sent as that text.
        newBuilder()
                .module(JReportEnums.Module.JOYO_LOGIN)
                .eventCategory(JReportEnums.EventCategory.JOYO_LOGIN_REAL_AUTH)
                .eventType(eventType)
                .isPlayable(isPlayable)
                .reason(reason)
                .report();
    }

    /**
     * 渠道登录
     */
    public void unionLoginReport(
            JReportEnums.EventCategory eventCategory,
            JReportEnums.EventType eventType,
            String reason) {
        newBuilder()
                .module(JReportEnums.Module.UNION_LOGIN)
                .eventCategory(eventCategory)
                .eventType(eventType)
                .reason(reason)
                .report();
    }

    /**
     * 渠道登录失败
     */
    public void unionLoginReportFailed(
            JReportEnums.EventCategory eventCategory,
            JReportEnums.EventType eventType,
            String reason,
            int errCode,
            String errMsg) {
        // errCode + "" gives the decimal text of the int, e.g. -1 becomes "-1"; that text is never
        // empty, so errCode is always sent, even for 0, while a null or empty errMsg is dropped.
        newBuilder()
                .module(JReportEnums.Module.UNION_LOGIN)
                .eventCategory(eventCategory)
                .eventType(eventType)
                .reason(reason)
                .errorCode(errCode + "")
                .errorMessage(errMsg)
                .report();
    }

    /**
     * 游戏登录
     */
    public void gameLoginReport(
            JReportEnums.EventCategory eventCategory,
            JReportEnums.EventType eventType,
            String reason) {
        newBuilder()
                .module(JReportEnums.Module.GAME_LOGIN)
                .eventCategory(eventCategory)
                .eventType(eventType)
                .reason(reason)
                .report();
    }

    /**
     * 广告
     */
    public void adReport(
            JReportEnums.EventType eventType,
            String reason) {
        // As with shareReport, no category is set.
        newBuilder().module(JReportEnums.Module.AD)
                .eventType(eventType)
                .reason(reason)
                .report();
    }

    /**
     * 分享
     */
    public void shareReport(
            JReportEnums.EventType eventType,
            String reason) {
        newBuilder()
                .module(JReportEnums.Module.SHARE)
                .eventType(eventType)
                .reason(reason)
                .report();
    }

    /**
     * Absent keys read as 0, which matches no code, so the lookup yields null. A null category is
     * simply omitted. A module or eventType that doesn't resolve drops the report, because
     * report() dereferences both. No reason or extra fields are copied from the JSON.
     */
    public void report(JSONObject jsonObject) {
        int module = jsonObject.optInt("module");
        int eventCategory = jsonObject.optInt("eventCategory");
        int eventType = jsonObject.optInt("eventType");
        if (JReportEnums.Module.indexOf(module) == null || JReportEnums.EventType.indexOf(eventType) == null) {
            return;
        }
        // Each code is looked up again here; the guard above has already ensured that module and
        // eventType resolve, so report() gets non-null values for both.
        newBuilder()
                .module(JReportEnums.Module.indexOf(module))
                .eventCategory(JReportEnums.EventCategory.indexOf(eventCategory))
                .eventType(JReportEnums.EventType.indexOf(eventType))
                .report();
    }

    /**
     * Initialization-on-demand holder: the JVM creates INSTANCE once, when get() first touches
     * this class.
     */
    private static class Holder {
        private static final JReporter INSTANCE = new JReporter();
    }

    /**
     * Each setter overwrites the previous value and returns this for chaining; report() resets
     * nothing, so calling it again sends the same fields again.
     */
    public static final class Builder {

        private JReportEnums.Module mModule;                // 模块
        private JReportEnums.EventCategory mEventCategory;  // 事件分类
        private JReportEnums.EventType mEventType;          // 事件类型
        private String mReason;                             // 事件原因
        /**
         * Boxed so it has three states; null means the value is not reported.
         */
        private Boolean isPlayable;                         // 是否可玩
        /**
         * Sent as its toString() text under extraJson; an object with no keys is left out.
         */
        private JSONObject mExtraJson;                      // 扩展参数
        private String mErrorCode;                          // 错误代码
        private String mErrorMessage;                       // 错误信息
        private String mGameUserId;                         // 客户端角色id
        private String mSdkUserId;                          // JSDK用户id
        private String mExtraId;                            // 额外的单个
        private String mExtraIds;                           // 额外的多个
        private String mExtraType;                          // 额外的类型

        public Builder() {
        }

        public Builder module(JReportEnums.Module module) {
            this.mModule = module;
            return this;
        }

        public Builder eventCategory(JReportEnums.EventCategory eventCategory) {
            this.mEventCategory = eventCategory;
            return this;
        }

        public Builder eventType(JReportEnums.EventType eventType) {
            this.mEventType = eventType;
            return this;
        }

        public Builder reason(String reason) {
            this.mReason = reason;
            return this;
        }

        public Builder isPlayable(Boolean playable) {
            this.isPlayable = playable;
            return this;
        }

        public Builder extraJson(JSONObject extraJson) {
            this.mExtraJson = extraJson;
            return this;
        }

        public Builder errorMessage(String errorMessage) {
            this.mErrorMessage = errorMessage;
            return this;
        }

        public Builder errorCode(String errorCode) {
            this.mErrorCode = errorCode;
            return this;
        }

        public Builder gameUserId(String gameUserId) {
            this.mGameUserId = gameUserId;
            return this;
        }

        public Builder sdkUserId(String sdkUserId) {
            this.mSdkUserId = sdkUserId;
            return this;
        }

        public Builder extraId(String extraId) {
            this.mExtraId = extraId;
            return this;
        }

        public Builder extraIds(String extraIds) {
            this.mExtraIds = extraIds;
            return this;
        }

        public Builder extraType(String extraType) {
            this.mExtraType = extraType;
            return this;
        }

        /**
         * Builds the params map from the fields. Some keys differ from the field names
         * (moduleName, errMsg, errCode, playable), and every value is a string.
         */
        public void report() {
            Map<String, String> params = new HashMap<>();
            // moduleName carries the numeric code, not the constant name, e.g. PAY is sent as "7";
            // a null module throws NullPointerException here before any request is made.
            params.put("moduleName", String.valueOf(mModule.index()));
            if (mEventCategory != null) {
                params.put("eventCategory", String.valueOf(mEventCategory.index()));
            }
            // Required like the module; a null event type throws here.
            params.put("eventType", String.valueOf(mEventType.index()));
            // TextUtils.isEmpty is true for both null and "", so either one leaves the key out.
            if (!TextUtils.isEmpty(mReason)) {
                params.put("reason", mReason);
            }
            if (isPlayable != null) {
                // String.valueOf of a Boolean gives "true" or "false".
                params.put("playable", String.valueOf(isPlayable));
            }
            if (mExtraJson != null && mExtraJson.length() != 0) {
                params.put("extraJson", mExtraJson.toString());
            }
            if (!TextUtils.isEmpty(mErrorMessage)) {
                params.put("errMsg", mErrorMessage);
            }
            if (!TextUtils.isEmpty(mErrorCode)) {
                params.put("errCode", mErrorCode);
            }
            if (!TextUtils.isEmpty(mGameUserId)) {
                params.put("gameUserId", mGameUserId);
            }
            if (!TextUtils.isEmpty(mSdkUserId)) {
                params.put("sdkUserId", mSdkUserId);
            }
            if (!TextUtils.isEmpty(mExtraId)) {
                params.put("extraId", mExtraId);
            }
            if (!TextUtils.isEmpty(mExtraIds)) {
                params.put("extraIds", mExtraIds);
            }
            if (!TextUtils.isEmpty(mExtraType)) {
                params.put("extraType", mExtraType);
            }

            // The anonymous listener keeps a reference to this Builder, so commonLog reads the
            // fields when each callback runs; changing the builder after report() changes what
            // later log lines show.
            JSdkNetwork.request(Url.CLIENT_REPORT_UPLOAD, params, new JSdkNetwork.OnRequestListener<JSONObject>() {
                @Override
                public void onStart() {
                    JSdkLogger.debug(commonLog() + ":onStart");
                }

                @Override
                public void onSuccess(JSONObject object) {
                    JSdkLogger.debug(commonLog() + ";success");
                }

                @Override
                public void onFailure(int code, String msg) {
                    JSdkLogger.debug(commonLog() + ";onFailure:code=" + code + ", message=" + msg);
                }

                @Override
                public void onError(Throwable e) {
                    JSdkLogger.debug(commonLog() + ";onError:" + Log.getStackTraceString(e));
                }

                @Override
                public void onComplete() {
                    // Logs only a fixed tag, without the event details that the other callbacks
                    // add.
                    JSdkLogger.debug("report::%s", "onComplete");
                }

                // Uses constant names rather than codes, e.g.
                // "report::moduleName=PAY;eventType=PREPAY_START;Reason=timeout", and leaves out
                // the error and user fields.
                private String commonLog() {
                    String log = "report::moduleName=" + mModule.name();
                    if (mEventCategory != null && !TextUtils.isEmpty(mEventCategory.name())) {
                        log += ";eventCategory=" + mEventCategory.name();
                    }
                    if (mEventType != null && !TextUtils.isEmpty(mEventType.name())) {
                        log += ";eventType=" + mEventType.name();
                    }
                    if (!TextUtils.isEmpty(mReason)) {
                        log += ";Reason=" + mReason;
                    }
                    if (isPlayable != null) {
                        log += ";Playable=" + String.valueOf(isPlayable);
                    }
                    // Unlike report(), this prints an empty JSON object too, as {}.
                    if (mExtraJson != null) {
                        log += ";Extra=" + String.valueOf(mExtraJson);
                    }
                    return log;
                }
            });


        }
    }
}
