/*
 * Opens an app store page for the host app by picking a target store and sending it a view intent.
 * The public openAppStore first matches the host package name against store suffixes, then looks
 * for a store key inside the given uri. The chosen store is launched through openCommon, which
 * limits the intent to the store's package and opens the optional appStoreUrl in a browser when
 * that launch cannot happen.
 */
package com.eg.core.market

import android.content.Intent
import android.net.Uri
import android.os.Build
import com.eg.core.extensions.openBrowserSafely
import com.eg.core.internal.EGCore
import com.eg.core.log.logD
import com.eg.core.log.logE
import java.util.Locale

public object EGAppStoreLauncher {
    private const val XIAOMI_MARKET_BROWSER = "https://app.mi.com/details?id="

    private const val PREFIX_ACTION_INTENT = "intent:"

    private const val EASYGAME_OFFICIAL_WEB_PORTAL = "https://vendor.example/index.php?m=home&c=Lists&a=index&tid=1"

    public fun openAppStore(
        uri: String,
        appStoreUrl: String? = null
    ) {
        val appPackageName = EGCore.appContext.packageName
        logD("Current app package name:${appPackageName}; appStoreUrl:${appStoreUrl}")
        // Suffix branches are tried in order and pass no appStoreUrl, so a failed store launch on
        // them has no browser fallback; HONOR shares HUAWEI's suffix and is caught by that branch.
        when {
            appPackageName.endsWith(EGAppStore.OPPO.appPackageSuffix) -> {
                openAppStore(EGAppStore.OPPO, uri)
                return
            }

            appPackageName.endsWith(EGAppStore.VIVO.appPackageSuffix) -> {
                openAppStore(EGAppStore.VIVO, uri)
                return
            }

            appPackageName.endsWith(EGAppStore.HUAWEI.appPackageSuffix) -> {
                openAppStore(EGAppStore.HUAWEI, uri)
                return
            }

            // For this suffix the uri is ignored, and a web details page is built from the host
            // package name instead.
            appPackageName.endsWith(EGAppStore.XIAOMI.appPackageSuffix) -> {
                "$XIAOMI_MARKET_BROWSER$appPackageName".openBrowserSafely()
                return
            }
            else -> {
                val appStore = getAppStoreByUri(uri)
                logD("Current app store:${appStore}")
                // When the uri names no known store, only the browser fallback remains; with
                // appStoreUrl null nothing opens.
                appStore ?: run {
                    appStoreUrl?.let {
                        it.openBrowserSafely()
                    }
                    return
                }
                openAppStore(appStore, uri, appStoreUrl)
            }
        }
    }

    private fun openAppStore(appStore: EGAppStore, uri: String, appStoreUrl: String? = null) {
        openCommon(appStore.appStorePackageName, removePrefix(uri), appStoreUrl)
    }

    private fun openCommon(packageName: String, uri: String, appStoreUrl: String? = null) {
        val pUri = Uri.parse(uri)
        val mStartMarket = Intent(Intent.ACTION_VIEW, pUri)
        // Starting an activity from the application context rather than from an Activity requires
        // a new task flag.
        mStartMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        mStartMarket.setPackage(packageName)
        try {
            val context = EGCore.appContext
            // A null result means no activity in the store package handles this uri, so the
            // browser url is used instead of a start that would throw.
            mStartMarket.resolveActivity(context.packageManager)?.let {
                context.startActivity(mStartMarket)
            } ?: kotlin.run {
                appStoreUrl?.let {
                    it.openBrowserSafely()
                }
            }
        } catch (e: Exception) {
            // Any launch failure is logged and handled the same way as a missing store.
            logE(e, "Open App Store error")
            appStoreUrl?.let {
                it.openBrowserSafely()
            }
        }
    }

    private fun removePrefix(uri: String): String {
        val finalUri = uri.removePrefix(PREFIX_ACTION_INTENT).removePrefix("${EGAppStore.HYKB.brand}:").removePrefix("${EGAppStore.TAPTAP.brand}:")
        logD("open uri:$finalUri")
        return finalUri
    }

    private fun getAppStoreByBrand(): EGAppStore? {
        val brand = Build.BRAND.lowercase(Locale.ROOT)
        logD("brand: $brand")
        with(brand) {
            return when {
                contains(EGAppStore.OPPO.brand) -> {
                    EGAppStore.OPPO
                }

                contains(EGAppStore.VIVO.brand) -> {
                    EGAppStore.VIVO
                }

                contains(EGAppStore.HUAWEI.brand) -> {
                    EGAppStore.HUAWEI
                }

                contains(EGAppStore.HONOR.brand) -> {
                    EGAppStore.HUAWEI
                }

                contains(EGAppStore.XIAOMI.brand) -> {
                    EGAppStore.XIAOMI
                }

                contains(EGAppStore.REDMI.brand) -> {
                    EGAppStore.XIAOMI
                }
                contains(EGAppStore.GOOGLE.brand) -> {
                    EGAppStore.GOOGLE
                }
                else -> {
                    null
                }
            }
        }
    }

    /**
     * Matching is by substring after stripping "intent:", so a key anywhere in the uri counts, and
     * when both keys appear the first check wins.
     */
    private fun getAppStoreByUri(uri: String): EGAppStore? {
        val finalUri = uri.removePrefix(PREFIX_ACTION_INTENT)
        with(finalUri) {
            return when {
                contains(EGAppStore.HYKB.brand) -> {
                    EGAppStore.HYKB
                }
                contains(EGAppStore.TAPTAP.brand) -> {
                    EGAppStore.TAPTAP
                }

                else -> {
                    null
                }
            }
        }
    }
}
