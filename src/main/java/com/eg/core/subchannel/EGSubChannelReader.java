/*
 * Resolves a channel string and an extra string from two readers, WalleChannelReader and
 * ByteDanceHumeSdk, through a lazily created singleton obtained with get(). getChannel and
 * getExtra query both readers on every call and prefer the Hume value when it is non-empty,
 * falling back to Walle and then to null. getChannel3Ways instead prints all four values and
 * returns only Walle's channel or the caller's default.
 */
package com.eg.core.subchannel;

import android.content.Context;
import android.text.TextUtils;

import com.eg.core.subchannel.hume.ByteDanceHumeSdk;
import com.meituan.android.walle.WalleChannelReader;

public class EGSubChannelReader {

    public static String DEFAULT_CHANNEL = "1";
    private EGSubChannelReader() {
    }

    /**
     * Holder is initialized only on the first get(), so the JVM creates the single instance lazily
     * and exactly once.
     */
    private static class Holder {
        private static final EGSubChannelReader INSTANCE = new EGSubChannelReader();
    }

    public static EGSubChannelReader get() {
        return EGSubChannelReader.Holder.INSTANCE;
    }

    public String getChannel(Context context) {
        String channelByWalle = getChannelByWalle(context);
        // Both readers run before either result is checked, so Walle is queried even when the Hume
        // value wins.
        String channelByHumeSdk = getChannelByHumeSdk(context);
        //优先取 hume sdk 渠道号
        if (!TextUtils.isEmpty(channelByHumeSdk)) {
            System.out.println("||hume sdk channel  = " + channelByHumeSdk);
            return channelByHumeSdk;
        } if (!TextUtils.isEmpty(channelByWalle)) {
            System.out.println("||walle channel  = " + channelByWalle);
            return channelByWalle;
        } else {
            // Returns null, not DEFAULT_CHANNEL, when both readers give null or an empty string.
            return null;
        }
    }

    /**
     * Same precedence as getChannel, pairing Hume's extra with Walle's raw value.
     */
    public String getExtra(Context context) {
        String rawByWalle = getRawByWalle(context);
        String extraByHumeSdk = getExtraByHumeSdk(context);
        //优先取 hume sdk
        if (!TextUtils.isEmpty(extraByHumeSdk)) {
            System.out.println("||hume sdk extra  = " + extraByHumeSdk);
            return extraByHumeSdk;
        } if (!TextUtils.isEmpty(rawByWalle)) {
            System.out.println("||walle raw  = " + rawByWalle);
            return rawByWalle;
        } else {
            return null;
        }
    }

    /**
     * Hume values are fetched only for printing and never affect the result.
     */
    public String getChannel3Ways(Context context, String defaultChannel) {
        String channel = WalleChannelReader.getChannel(context);
        String raw = WalleChannelReader.getRaw(context);

        String channelByHumeSdk = ByteDanceHumeSdk.getChannel(context);
        String extraByHumeSdk = ByteDanceHumeSdk.getExtra(context);
        System.out.println("/\\================================================================================================");
        String string = String.format("||walle channel  = %s, walle raw = %s\n", channel, raw);
        String channelAndHumeExtra = String.format("||hume channel = %s, hume extra = %s \n", channelByHumeSdk, extraByHumeSdk);
        System.out.println(string + channelAndHumeExtra);
        System.out.println("\\/================================================================================================");
        // Example: with a Walle channel of "" and a default of "1", the result is "1" even if Hume
        // reports a channel.
        if(!TextUtils.isEmpty(channel)){
            return channel;
        }else{
            return defaultChannel;
        }
    }

    private String getChannelByWalle(Context context){
        return WalleChannelReader.getChannel(context);
    }

    private String getRawByWalle(Context context){
        return WalleChannelReader.getRaw(context);
    }

    private String getChannelByHumeSdk(Context context) {
        return  ByteDanceHumeSdk.getChannel(context);
    }

    private String getExtraByHumeSdk(Context context) {
        return  ByteDanceHumeSdk.getExtra(context);
    }
}
