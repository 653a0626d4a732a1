/*
 * Picks and holds one implementation for each of the five plugin kinds: channel, ad, social, crash
 * and tracker. createPluginImpl takes the section names from the platform config and builds each
 * implementation by reflection from a class name derived from that name. It falls back to the
 * matching Empty plugin when the config is absent or creation throws. Built instances are cached
 * per name in one map for each kind, so the same name yields the same object. Only the channel
 * plugin is attached to LifecycleManager, and the getters return whatever the last
 * createPluginImpl call stored.
 */
package com.zennetra.union.sdk.internal;

import com.zennetra.union.sdk.internal.common.log.JSdkLogger;
import com.zennetra.union.sdk.internal.lifecycle.LifecycleManager;
import com.zennetra.union.sdk.plugin.IAd;
import com.zennetra.union.sdk.plugin.IChannel;
import com.zennetra.union.sdk.plugin.ICrash;
import com.zennetra.union.sdk.plugin.ISocial;
import com.zennetra.union.sdk.plugin.ITracker;
import com.zennetra.union.sdk.plugin.empty.EmptyAdPlugin;
import com.zennetra.union.sdk.plugin.empty.EmptyChannelPlugin;
import com.zennetra.union.sdk.plugin.empty.EmptyCrashPlugin;
import com.zennetra.union.sdk.plugin.empty.EmptySocialPlugin;
import com.zennetra.union.sdk.plugin.empty.EmptyTrackerPlugin;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("unchecked")
public class PluginCreator {
    /**
     * Active plugins read through the getters; either createPluginImpl overload sets all five.
     */
    private static IChannel sChannel;
    private static IAd sAd;
    private static ISocial sSocial;
    private static ICrash sCrash;
    private static ITracker sTracker;

    /**
     * Plugin classes are found by naming convention. For example, channel name "foo" resolves to
     * com.zennetra.union.sdk.plugin.channel.foo.PluginChannelSdkImpl.
     */
    private static final String BASE_PACKAGE = "com.zennetra.union.sdk.plugin.";
    /**
     * %s is replaced by the section name; for example, ad name "bar" gives
     * com.zennetra.union.sdk.plugin.ad.bar.PluginAdSdkImpl.
     */
    private static final String PLUGIN_CHANNEL_NAME = BASE_PACKAGE + "channel.%s.PluginChannelSdkImpl";
    private static final String PLUGIN_AD_NAME = BASE_PACKAGE + "ad.%s.PluginAdSdkImpl";
    private static final String PLUGIN_SOCIAL_NAME = BASE_PACKAGE + "social.%s.PluginSocialSdkImpl";
    private static final String PLUGIN_CRASH_NAME = BASE_PACKAGE + "crash.%s.PluginCrashSdkImpl";
    private static final String PLUGIN_TRACKER_NAME = BASE_PACKAGE + "tracker.%s.PluginTrackerSdkImpl";
    /**
     * Caches keyed by section name, a null key included; nothing here clears them, and a failed
     * creation stores nothing.
     */
    private static final Map<String, IChannel> sChannelImplMap = new HashMap<>();
    private static final Map<String, IAd> sAdImplMap = new HashMap<>();
    private static final Map<String, ISocial> sSocialImplMap = new HashMap<>();
    private static final Map<String, ICrash> sCrashImplMap = new HashMap<>();
    private static final Map<String, ITracker> sTrackerImplMap = new HashMap<>();

    public static void createPluginImpl(JYSdkPlatform sdkPlatform) {
        // With no config at all, every plugin becomes its Empty variant and no reflection is
        // attempted.
        if (sdkPlatform == null) {
            JSdkLogger.error("Can not find channel config in JY_SDK_Platform.json, please check!!!");
            createEmptyPluginImpl();
        } else {
            if (sdkPlatform.channel == null) {
                JSdkLogger.info("Can not find channel config in JY_SDK_Platform.json");
                sChannel = new EmptyChannelPlugin();
            }
            if (sdkPlatform.ad == null) {
                JSdkLogger.info("Can not find ad config in JY_SDK_Platform.json");
                sAd = new EmptyAdPlugin();
            }
            if (sdkPlatform.social == null) {
                JSdkLogger.info("Can not find social config in JY_SDK_Platform.json");
                sSocial = new EmptySocialPlugin();
            }
            if (sdkPlatform.crash == null) {
                JSdkLogger.info("Can not find crash config in JY_SDK_Platform.json");
                sCrash = new EmptyCrashPlugin();
            }
            if (sdkPlatform.tracker == null) {
                JSdkLogger.info("Can not find tracker config in JY_SDK_Platform.json");
                sTracker = new EmptyTrackerPlugin();
            }
            // A section name of "" or null, as for a missing section, still reaches the reflective
            // lookup. The class lookup then fails and falls back to the empty plugin.
            createPluginImpl(
                    sdkPlatform.channel == null ? null : sdkPlatform.channel.name,
                    sdkPlatform.ad == null ? null : sdkPlatform.ad.name,
                    sdkPlatform.social == null ? null : sdkPlatform.social.name,
                    sdkPlatform.crash == null ? null : sdkPlatform.crash.name,
                    sdkPlatform.tracker == null ? null : sdkPlatform.tracker.name);
        }
    }

    /**
     * Matches the overload below for the no-config case, including attaching the channel plugin to
     * LifecycleManager.
     */
    private static void createEmptyPluginImpl() {
        sChannel = new EmptyChannelPlugin();
        sAd = new EmptyAdPlugin();
        sSocial = new EmptySocialPlugin();
        sCrash = new EmptyCrashPlugin();
        sTracker = new EmptyTrackerPlugin();
        LifecycleManager.get().attach(sChannel);
    }

    public static void createPluginImpl(String channel, String ad, String social, String crash, String tracker) {

        try {
            // Each kind is created in its own try so one failing plugin does not stop the others;
            // catching Exception also covers a ClassCastException when the loaded class does not
            // implement the interface.
            sChannel = createSdkImpl(channel);
        } catch (Exception e) {
            JSdkLogger.error(e, "Create channel [" + channel + "] plugin error.");
            sChannel = new EmptyChannelPlugin();
        }

        // Attached after the fallback so the lifecycle manager receives a channel plugin, Empty or
        // real; the other four kinds are not attached.
        LifecycleManager.get().attach(sChannel);
        try {
            sAd = createAdImpl(ad);
        } catch (Exception e) {
            JSdkLogger.error(e, "Create ad [" + ad + "] plugin error.");
            sAd = new EmptyAdPlugin();
        }

        try {
            sSocial = createSocialImpl(social);
        } catch (Exception e) {
            JSdkLogger.error(e, "Create ad [" + social + "] plugin error.");
            sSocial = new EmptySocialPlugin();
        }

        try {
            sCrash = createCrashImpl(crash);
        } catch (Exception e) {
            JSdkLogger.error(e, "Create ad [" + crash + "] plugin error.");
            sCrash = new EmptyCrashPlugin();
        }

        try {
            sTracker = createTrackerImpl(tracker);
        } catch (Exception e) {
            JSdkLogger.error("Can not find channel plugin: " + channel);
            sTracker = new EmptyTrackerPlugin();
        }
    }

    public static IChannel createSdkImpl(String channel) throws ReflectiveOperationException {
        // A null name formats as the text "null", so the lookup targets a class in a package named
        // null.
        final String cls = String.format(PLUGIN_CHANNEL_NAME, channel);
        IChannel impl = sChannelImplMap.get(channel);
        // On a cache miss the class is loaded and instantiated; if that throws, the exception
        // leaves before put, so a later call tries the lookup again.
        if (impl == null) {
            impl = createImpl(cls);
            sChannelImplMap.put(channel, impl);
        }
        JSdkLogger.info("createSdkImpl:" + impl.getClass());
        return impl;
    }

    /**
     * Same caching and naming scheme as createSdkImpl, for ad plugins; the social, crash and
     * tracker methods below follow it too.
     */
    public static IAd createAdImpl(String ad) throws ReflectiveOperationException {
        final String cls = String.format(PLUGIN_AD_NAME, ad);
        IAd impl = sAdImplMap.get(ad);
        if (impl == null) {
            impl = createImpl(cls);
            sAdImplMap.put(ad, impl);
        }
        JSdkLogger.info("createAdImpl:" + impl.getClass());
        return impl;
    }

    public static ISocial createSocialImpl(String social) throws ReflectiveOperationException {
        final String cls = String.format(PLUGIN_SOCIAL_NAME, social);
        ISocial impl = sSocialImplMap.get(social);
        if (impl == null) {
            impl = createImpl(cls);
            sSocialImplMap.put(social, impl);
        }
        JSdkLogger.info("createSocialImpl:" + impl.getClass());
        return impl;
    }

    public static ICrash createCrashImpl(String crash) throws ReflectiveOperationException {
        final String cls = String.format(PLUGIN_CRASH_NAME, crash);
        ICrash impl = sCrashImplMap.get(crash);
        if (impl == null) {
            impl = createImpl(cls);
            sCrashImplMap.put(crash, impl);
        }
        JSdkLogger.info("createCrashImpl:" + impl.getClass());
        return impl;
    }

    public static ITracker createTrackerImpl(String tracker) throws ReflectiveOperationException {
        final String cls = String.format(PLUGIN_TRACKER_NAME, tracker);
        ITracker impl = sTrackerImplMap.get(tracker);
        if (impl == null) {
            impl = createImpl(cls);
            sTrackerImplMap.put(tracker, impl);
        }
        JSdkLogger.info("createTrackerImpl:" + impl.getClass());
        return impl;
    }

    /**
     * Null until a createPluginImpl overload has run.
     */
    public static IChannel getChannel() {
        return sChannel;
    }

    public static IAd getAd() {
        return sAd;
    }

    public static ISocial getSocial() {
        return sSocial;
    }

    public static ICrash getCrash() {
        return sCrash;
    }

    public static ITracker getTracker() {
        return sTracker;
    }

    /**
     * Loads and initializes the named class and calls its no-argument constructor, made accessible
     * so a private one also works. A missing class or constructor throws a
     * ReflectiveOperationException, and the unchecked cast to T is checked only where the caller
     * assigns the result.
     */
    private static <T> T createImpl(String cls) throws ReflectiveOperationException {
        Class<?> pluginClass = Class.forName(cls);
        Constructor<?> defaultConstructor = pluginClass.getDeclaredConstructor();
        defaultConstructor.setAccessible(true);
        return (T) defaultConstructor.newInstance();
    }
}
