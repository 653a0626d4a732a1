/*
 * A singleton that fans calls out: each public method loops over the registered trackers and hands
 * every one of them the same arguments. The constructor registers a single backend,
 * ByteDanceTrack, so init configures it and later events go to that same instance.
 */
package com.zennetra.tracker;

import android.app.Application;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {

    private final List<ITrack> mTracks = new ArrayList<>();

    /**
     * The holder class delays creating the instance until get is first called, and class loading
     * makes that creation happen once.
     */
    private static class Holder {
        private static final Tracker INSTANCE = new Tracker();
    }

    public static Tracker get() {

        return Holder.INSTANCE;
    }

    private Tracker() {

        mTracks.add(new ByteDanceTrack());
    }

    public void init(Application application, Map<String,String> parameters) {

        for (ITrack track : mTracks) {

            track.init(application,parameters);
        }
    }

    /**
     * 订单追踪
     * @param transactionId 交易Id
     * @param amountFen 交易金额（单位：分）
     */
    public void trackOrder(String transactionId, String amountFen) {

        // Example: amountFen "1234" becomes the amount "12.34" with currency "CNY"; a non-numeric
        // amount throws from Util.fenToYuan before any tracker is called.
        Map<String,String> param = new HashMap<>();
        param.put(TrackParameter.TRANSACTION_ID,transactionId);
        param.put(TrackParameter.CURRENCY_TYPE,TrackParameter.Currency.CNY.toString());
        param.put(TrackParameter.CURRENCY_AMOUNT, Util.fenToYuan(amountFen).toString());

        trackEvent(TrackParameter.EVENT_ORDER,param);
    }

    /**
     * 支付追踪
     */
    public void trackPurchase(Map<String, String> parameters) {

        trackEvent(TrackParameter.EVENT_PURCHASE, parameters);
    }

    /**
     * 事件追踪
     * @param event 事件Id
     */
    public void trackEvent(String event, Map<String, String> parameters) {

        for (ITrack track : mTracks) {

            track.trackEvent(event,parameters);
        }
    }

    /**
     * 事件追踪
     * @param event 事件Id
     */
    public void trackEvent(String event, Map<String, String> parameters, ITrack.JYTrackCallback callback) {

        for (ITrack track : mTracks) {

            track.trackEvent(event,parameters,callback);
        }
    }

}
