/*
 * Turns a numeric server error code into a readable message in English, Simplified Chinese or
 * Traditional Chinese. The language comes from the JVM default locale at the moment of each call.
 * parseCodeToMessage is the only public entry: it calls parse, whose when table picks the entry
 * for the code, and every branch goes through t. t asks isZhHant, then isZhHans, to choose one of
 * its three strings. Nothing is cached, so a change to the default locale shows up on the next
 * call.
 */
package com.eg.core.network

import java.util.Locale

object EGServerErrorParser {
    /**
     * Appends the raw code in brackets so it stays visible even for unknown codes: under an
     * English locale, 10005 gives "Not logged in [10005]" and 99999 gives "Request failed, please
     * try again later! [99999]".
     */
    fun parseCodeToMessage(errorCode: Int): String =
        parse(errorCode) + " [$errorCode]"

    /**
     * True for a Chinese language with a Traditional region or script. zh-TW, zh-HK and zh-MO
     * match by country, and a tag such as zh-Hant-SG matches by the case-insensitive "Hant" check;
     * zh-CN matches neither.
     */
    private fun isZhHant(): Boolean {
        val locale = Locale.getDefault()
        val country = locale.country.uppercase(Locale.ROOT)
        val tag = locale.toLanguageTag()
        return locale.language.startsWith("zh") &&
                (setOf("TW", "HK", "MO").contains(country) || tag.contains("Hant", true))
    }

    /**
     * Same test as isZhHant with the region/script part negated, so for any zh locale exactly one
     * of the two is true; zh-CN or a bare zh gives true here.
     */
    private fun isZhHans(): Boolean {
        val locale = Locale.getDefault()
        val country = locale.country.uppercase(Locale.ROOT)
        val tag = locale.toLanguageTag()
        return locale.language.startsWith("zh") &&
                !(setOf("TW", "HK", "MO").contains(country) || tag.contains("Hant", true))
    }

    /**
     * Traditional is checked first. Both checks need a language starting with "zh", so every other
     * language, such as en or ja, falls through to the English text.
     */
    private fun t(en: String, zhCN: String, zhTW: String): String =
        when {
            isZhHant() -> zhTW
            isZhHans() -> zhCN
            else -> en
        }

    /**
     * Codes are grouped in numeric ranges by area: general, token, login, third-party login, app,
     * SMS and WeChat. Any code not listed, including gaps such as 11002, gets the generic retry
     * message from the else branch.
     */
    private fun parse(errorCode: Int): String = when (errorCode) {
        // 0 is the success code, so a successful response passed through here also gets readable
        // text.
        0 -> t("Request success", "请求成功", "請求成功")
        
        // 10000系列：通用错误
        10001 -> t("Invalid parameters", "参数错误", "參數錯誤")
        10002 -> t("System error", "系统错误", "系統錯誤")
        10003 -> t("Permission denied", "没有权限", "沒有權限")
        10004 -> t("Database error", "数据库错误", "資料庫錯誤")
        10005 -> t("Not logged in", "没有登录", "未登入")
        10006 -> t("User token expired, please log in again to obtain a new token", "用户token过期，需要重新登录获取token", "使用者 token 已過期，請重新登入取得 token")
        10007 -> t("User does not exist", "用户不存在", "使用者不存在")
        10008 -> t("User already exists", "用户已存在", "使用者已存在")
        10009 -> t("JSON parsing failed", "JSON 解析失败", "JSON 解析失敗")
        10010 -> t("Decryption failed", "解密失败", "解密失敗")
        10011 -> t("Socket connection does not exist", "长链接不存在", "長連線不存在")
        10012 -> t("Exceeded maximum video viewing times", "超出最大看视频次数", "超出最大觀看影片次數")
        10013 -> t("System not unlocked", "系统没解锁", "系統未解鎖")
        10014 -> t("Configuration error", "配置错误", "設定錯誤")
        10015 -> t("Invalid input content", "输入内容不合法", "輸入內容不合法")
        10016 -> t("Server not in service", "服务器不在服务中", "伺服器未提供服務")
        10017 -> t("No such data", "没有此数据", "無此資料")
        10018 -> t("Too many requests", "访问太频繁", "訪問過於頻繁")
        // 10019 reports that the requested data equals the cached copy, in the manner of HTTP 304,
        // rather than a real failure.
        10019 -> t("Request data matches cache (304)", "请求数据与缓存一致 304", "請求資料與快取一致（304）")
        10020 -> t("Internal service error", "内部服务错误", "內部服務錯誤")
        10021 -> t("Client platform not correct", "客户端平台不正确", "客戶端平台不正確")
        10022 -> t("Account does not exist", "账户不存在", "帳戶不存在")
        10023 -> t("ID card number already registered", "身份证号已注册", "身分證號已註冊")
        10024 -> t("Real-name verification failed", "实名认证未通过", "實名認證未通過")
        10025 -> t("Session expired", "session过期", "Session 已過期")
        10026 -> t("File not found", "找不到文件", "找不到檔案")
        10027 -> t("Minimum age not reached", "未达最小年龄", "未達最小年齡")
        10028 -> t("Account already exists", "账号已存在", "帳號已存在")
        10029 -> t("Anti-addiction limit", "防沉迷限制", "防沉迷限制")
        10030 -> t("Phone number already registered", "手机号已注册", "手機號已註冊")
        10031 -> t("New phone number is the same as the original", "新手机号与原手机号相同", "新手機號與原手機號相同")
        10032 -> t("Already bound by another user", "他人已绑定", "已由他人綁定")
        10033 -> t("Already unbound", "已解除绑定", "已解除綁定")
        10034 -> t("Encryption failed", "加密失败", "加密失敗")
        10035 -> t("Failed to update account deletion cooldown", "更新账号删除冷静期失败", "更新帳號刪除冷靜期失敗")
        10036 -> t("Failed to decrypt OpenID", "解密OpenID失败", "解密 OpenID 失敗")
        10037 -> t("Account deletion cooldown not finished", "账号删除冷静期未结束", "帳號刪除冷靜期未結束")
        
        // 10100系列：token 错误
        10101 -> t("Invalid token", "token 错误", "token 錯誤")
        10102 -> t("Token expired", "token 过期", "token 過期")
        10103 -> t("Failed to decode uid in token", "token 中的 uid 解码失败", "token 中的 uid 解碼失敗")
        10104 -> t("Token was tampered", "token 被篡改", "token 被竄改")
        10105 -> t("Token version too low", "token 版本低", "token 版本過低")
        
        // 11000系列：登录错误
        11001 -> t("SMS verification code does not exist", "手机验证码不存在", "簡訊驗證碼不存在")
        11003 -> t("Incorrect SMS verification code", "手机验证码不正确", "簡訊驗證碼不正確")
        11004 -> t("Failed to create login session code", "登录 session 码创建失败", "登入 session 碼建立失敗")
        11005 -> t("Failed to set identity information during login", "登录设置身份信息失败", "登入設定身分資訊失敗")
        11006 -> t("Login identity verification failed", "登录身份信息认证失败", "登入身分資訊認證失敗")
        11007 -> t("Login identity code is incorrect or expired", "登录身份码不正确或已失效", "登入身分碼不正確或已失效")
        11008 -> t("Login session code is incorrect or expired", "登录 session 码不正确或已失效", "登入 session 碼不正確或已失效")
        
        // 11013-11022：第三方登录验证错误
        11013 -> t("Vivo login verification failed", "vivo登录验证失败", "vivo 登入驗證失敗")
        11014 -> t("OPPO login verification failed", "oppo登录验证失败", "OPPO 登入驗證失敗")
        11015 -> t("Huawei login verification failed", "华为登录验证失败", "華為 登入驗證失敗")
        11016 -> t("Xiaomi login verification failed", "小米登录验证失败", "小米 登入驗證失敗")
        11017 -> t("Facebook login verification failed", "facebook登录验证失败", "Facebook 登入驗證失敗")
        11018 -> t("Facebook debug token validation error", "facebook调试token验证错误", "Facebook debug token 驗證錯誤")
        11019 -> t("Facebook debug token validation failed", "facebook调试token验证失败", "Facebook debug token 驗證失敗")
        11020 -> t("Facebook debug token expired", "facebook调试token验证过期", "Facebook debug token 已過期")
        11021 -> t("Facebook profile validation error", "facebook用户资料验证错误", "Facebook 使用者資料驗證錯誤")
        11022 -> t("Apple login verification failed", "苹果登录验证失败", "Apple 登入驗證失敗")
        
        // 12000系列：应用错误
        12001 -> t("Invalid App ID", "应用ID不正确", "應用 ID 不正確")
        12002 -> t("App information not found", "应用信息找不到", "找不到應用資訊")
        12003 -> t("Gray rollout weight not 100%", "灰度权重未达到 100%", "灰度權重未達 100%")
        12004 -> t("Invalid App secret", "应用密钥不正确", "應用密鑰不正確")
        
        // 14000系列：SMS错误
        14001 -> t("SMS failed operation", "短信失败操作", "簡訊操作失敗")
        14002 -> t("SMS service internal error", "短信服务内部错误", "簡訊服務內部錯誤")
        14003 -> t("SMS parameter invalid", "短信参数不合法", "簡訊參數不合法")
        14004 -> t("SMS limit exceeded", "短信超出限制", "簡訊超出限制")
        14005 -> t("SMS recipient list is empty", "短信传入的号码列表为空", "傳入的簡訊號碼列表為空")
        14006 -> t("SMS unauthorized operation", "短信未授权操作", "簡訊未授權操作")
        14007 -> t("SMS unsupported operation", "短信不支持的操作", "簡訊不支援的操作")
        14008 -> t("SMS sending failed", "短信发送失败", "簡訊發送失敗")
        
        // 27000系列：微信错误
        27000 -> t("WeChat authorization failed", "微信权限验证失败", "WeChat 權限驗證失敗")
        27001 -> t("WeChat authorization returned error", "微信权限验证返回错误", "WeChat 權限驗證返回錯誤")
        27002 -> t("WeChat API call returned error", "微信 api 调用返回错误", "WeChat API 呼叫返回錯誤")
        
        else -> t("Request failed, please try again later!", "请求失败，请稍候再试!", "請求失敗，請稍後再試！")
    }
}
