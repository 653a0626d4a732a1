/*
 * A contract that takes channel settings as JSON and reports SDK properties as a string map, both
 * for a given activity.
 */
package com.zennetra.sdk.internal.interfaces;

import android.app.Activity;

import java.util.Map;

import org.json.JSONObject;

public interface SdkPropertiesInterface {

    void setChannel(Activity activity, JSONObject jsonObject);

    Map<String, String> getSdkProperties(Activity activity);
}
