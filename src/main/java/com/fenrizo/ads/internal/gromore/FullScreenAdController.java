/*
 * Package-private contract for a full-screen ad: set a listener, load a slot, show it on an
 * activity, and destroy it.
 */
package com.fenrizo.ads.internal.gromore;

import android.app.Activity;
import android.content.Context;

import com.fenrizo.ads.gromore.GroMoreFullScreenListener;

interface FullScreenAdController {

    void setListener(GroMoreFullScreenListener listener);

    void load(Context context, String slotId, GroMoreFullScreenListener listener);

    boolean show(Activity activity);

    void destroy();
}
