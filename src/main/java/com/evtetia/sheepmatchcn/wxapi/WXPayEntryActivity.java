/*
 * Adds no members; all behaviour is inherited from BaseWXEntryActivity.
 */
package com.evtetia.sheepmatchcn.wxapi;

import com.zennetra.sdk.internal.BaseWXEntryActivity;

public class WXPayEntryActivity extends BaseWXEntryActivity {
}
