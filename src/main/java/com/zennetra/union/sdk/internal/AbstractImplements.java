/*
 * Two base adapters for SDK components. SampleContentProvider holds no data: queries and inserts
 * return null, updates and deletes report zero rows, and getType returns an empty string. It
 * serves only to run onProviderCreate when the system creates the provider.
 * SampleActivityLifecycleCallbacks forwards only the start, save-state and destroy events of each
 * activity to the LifecycleManager singleton and ignores the rest.
 */
package com.zennetra.union.sdk.internal;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.zennetra.union.sdk.internal.lifecycle.LifecycleEvent;
import com.zennetra.union.sdk.internal.lifecycle.LifecycleManager;

public class AbstractImplements {

    public abstract static class SampleContentProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            onProviderCreate();
            // Returning true tells the system the provider loaded. onProviderCreate runs first, so
            // an exception there propagates out of provider creation.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues contentValues) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues contentValues, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return "";
        }

        public abstract void onProviderCreate();
    }


    public static class SampleActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
            // Resumed, paused and stopped events are not forwarded, so LifecycleManager listeners
            // see only start, save-state and destroy through this class.
            LifecycleManager.get().notifyActivityLifecycleEvent(activity, LifecycleEvent.ON_START);
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            // The same Bundle is passed on, so listeners can read or add to the saved state.
            LifecycleManager.get().notifyActivityLifecycleEvent(activity, LifecycleEvent.ON_SAVE_STATE, bundle);
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            LifecycleManager.get().notifyActivityLifecycleEvent(activity, LifecycleEvent.ON_DESTROY);
        }
    }
}
