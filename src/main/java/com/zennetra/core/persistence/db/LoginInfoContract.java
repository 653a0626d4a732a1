package com.zennetra.core.persistence.db;

/**
 * A login remembered on this device.
 */
public class LoginInfoContract {

    public static class LoginInfoEntry {
        public String mPhoneNum;
    }
}
