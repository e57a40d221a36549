package com.fenrizo.gaoqing.ui.main.base;

import android.util.Log;

import androidx.fragment.app.Fragment;

/**
 * Application-level Fragment base class.
 *
 * <p>Visible-page ad state is owned by the host Activity.</p>
 */
public class BaseFragment extends Fragment {

    private static final String TAG = "BaseFragment";

    /**
     * Kept as no-ops that only log, because the host Activity drives full-screen ads.
     */
    public void resetFullScreenAdState() {
        Log.d(TAG, "resetFullScreenAdState ignored: fragment ads are controlled by host Activity");
    }

    public void reloadFullScreenAd() {
        Log.d(TAG, "reloadFullScreenAd ignored: fragment ads are controlled by host Activity");
    }

    /**
     * Fragments request no full-screen ad by default.
     */
    protected boolean shouldShowFullScreenAd() {
        return false;
    }
}
