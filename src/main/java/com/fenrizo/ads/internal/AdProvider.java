/*
 * Contract for an ad backend, with two load and two show overloads, one pair taking a container,
 * each taking a request and an AdCallback and returning an AdHandle. The clearPreloadedAds and
 * onSdkInitialized hooks do nothing unless overridden.
 */
package com.fenrizo.ads.internal;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.fenrizo.ads.AdCallback;
import com.fenrizo.ads.AdHandle;
import com.fenrizo.ads.AdRequest;

public interface AdProvider {

    AdHandle load(Activity activity, AdRequest request, AdCallback callback);

    AdHandle show(Activity activity, ViewGroup container, AdRequest request, AdCallback callback);

    AdHandle load(Activity activity, ViewGroup container, AdRequest request, AdCallback callback);

    AdHandle show(Activity activity, AdRequest request, AdCallback callback);

    default void clearPreloadedAds() {
    }

    default void onSdkInitialized(Context context) {
    }
}
