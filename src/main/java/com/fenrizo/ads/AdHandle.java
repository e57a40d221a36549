/*
 * Handle for one ad that the caller shows either by activity alone or inside a given container,
 * then destroys; isDestroyed lets callers check its state before reuse.
 */
package com.fenrizo.ads;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * One loaded or loading ad. show returns false when nothing could be shown.
 */
public interface AdHandle {

    boolean show(Activity activity);

    boolean show(Activity activity, ViewGroup container);

    void destroy();

    boolean isDestroyed();
}
