/*
 * Lists target app stores, pairing each brand key with the store's package name and the
 * package-name suffix that marks a host app built for that store.
 */
package com.eg.core.market

internal enum class EGAppStore(val brand: String, val appStorePackageName: String, val appPackageSuffix: String) {
    OPPO("oppo", "com.heytap.market", ".nearme.gamecenter"),
    VIVO("vivo", "com.bbk.appstore", ".vivo"),
    HUAWEI("huawei", "com.huawei.appmarket", ".huawei"),
    HONOR("honor", "com.huawei.appmarket", ".huawei"),
    XIAOMI("xiaomi", "com.xiaomi.market", ".mi"),
    REDMI("redmi", "com.xiaomi.market", ".mi"),
    GOOGLE("google", "com.android.vending", ""),
    HYKB("hykb","com.xmcy.hykb",""),
    TAPTAP("taptap","com.taptap",""),
}
