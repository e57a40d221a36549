/*
 * Puts one GroMore ad object, or none, behind the AdHandle interface. Each static factory rejects
 * null and fills exactly one of the eight final fields, so each method branches on whichever field
 * is non-null. Full-screen ads are wrapped in a GroMoreFullScreenAdController, and the
 * package-private factory accepts any FullScreenAdController. A destroyed flag makes destroy run
 * once and makes both show methods return false afterwards.
 */
package com.fenrizo.ads.internal.gromore;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.fenrizo.ads.AdHandle;
import com.fenrizo.ads.gromore.GroMoreSdk;

public final class GroMoreAdHandleAdapter implements AdHandle {

    private final GroMoreSdk.SplashHandle splashHandle;
    private final GroMoreSdk.SplashAd splashAd;
    private final GroMoreSdk.RewardedAd rewardedAd;
    private final FullScreenAdController fullScreenAd;
    private final GroMoreSdk.BannerAd bannerAd;
    private final GroMoreSdk.FeedAd feedAd;
    private final GroMoreSdk.DrawAd drawAd;
    private final GroMoreSdk.AdHandle legacyHandle;
    /**
     * Set only by destroy; it is not reset anywhere.
     */
    private boolean destroyed;

    private GroMoreAdHandleAdapter(GroMoreSdk.SplashHandle splashHandle,
                                   GroMoreSdk.SplashAd splashAd,
                                   GroMoreSdk.RewardedAd rewardedAd,
                                   FullScreenAdController fullScreenAd,
                                   GroMoreSdk.BannerAd bannerAd,
                                   GroMoreSdk.FeedAd feedAd,
                                   GroMoreSdk.DrawAd drawAd,
                                   GroMoreSdk.AdHandle legacyHandle) {
        this.splashHandle = splashHandle;
        this.splashAd = splashAd;
        this.rewardedAd = rewardedAd;
        this.fullScreenAd = fullScreenAd;
        this.bannerAd = bannerAd;
        this.feedAd = feedAd;
        this.drawAd = drawAd;
        this.legacyHandle = legacyHandle;
    }

    /**
     * With every field null, both show methods return false, and destroy only sets the flag.
     */
    public static GroMoreAdHandleAdapter unsupported() {
        return new GroMoreAdHandleAdapter(null, null, null, null, null, null, null, null);
    }

    public static GroMoreAdHandleAdapter splash(GroMoreSdk.SplashHandle splashHandle) {
        if (splashHandle == null) {
            throw new IllegalArgumentException("splashHandle == null");
        }
        return new GroMoreAdHandleAdapter(splashHandle, null, null, null, null, null, null, null);
    }

    public static GroMoreAdHandleAdapter splashAd(GroMoreSdk.SplashAd splashAd) {
        if (splashAd == null) {
            throw new IllegalArgumentException("splashAd == null");
        }
        return new GroMoreAdHandleAdapter(null, splashAd, null, null, null, null, null, null);
    }

    /**
     * The legacy handle is used only by destroy and isDestroyed; neither show method checks it, so
     * they return false for this kind.
     */
    public static GroMoreAdHandleAdapter legacy(GroMoreSdk.AdHandle legacyHandle) {
        if (legacyHandle == null) {
            throw new IllegalArgumentException("legacyHandle == null");
        }
        return new GroMoreAdHandleAdapter(null, null, null, null, null, null, null, legacyHandle);
    }

    public static GroMoreAdHandleAdapter rewarded(GroMoreSdk.RewardedAd rewardedAd) {
        if (rewardedAd == null) {
            throw new IllegalArgumentException("rewardedAd == null");
        }
        return new GroMoreAdHandleAdapter(null, null, rewardedAd, null, null, null, null, null);
    }

    public static GroMoreAdHandleAdapter fullScreen(GroMoreSdk.FullScreenAd fullScreenAd) {
        if (fullScreenAd == null) {
            throw new IllegalArgumentException("fullScreenAd == null");
        }
        return fullScreen(new GroMoreFullScreenAdController(fullScreenAd));
    }

    static GroMoreAdHandleAdapter fullScreen(FullScreenAdController fullScreenAd) {
        if (fullScreenAd == null) {
            throw new IllegalArgumentException("fullScreenAd == null");
        }
        return new GroMoreAdHandleAdapter(null, null, null, fullScreenAd, null, null, null, null);
    }

    public static GroMoreAdHandleAdapter banner(GroMoreSdk.BannerAd bannerAd) {
        if (bannerAd == null) {
            throw new IllegalArgumentException("bannerAd == null");
        }
        return new GroMoreAdHandleAdapter(null, null, null, null, bannerAd, null, null, null);
    }

    public static GroMoreAdHandleAdapter feed(GroMoreSdk.FeedAd feedAd) {
        if (feedAd == null) {
            throw new IllegalArgumentException("feedAd == null");
        }
        return new GroMoreAdHandleAdapter(null, null, null, null, null, feedAd, null, null);
    }

    public static GroMoreAdHandleAdapter draw(GroMoreSdk.DrawAd drawAd) {
        if (drawAd == null) {
            throw new IllegalArgumentException("drawAd == null");
        }
        return new GroMoreAdHandleAdapter(null, null, null, null, null, null, drawAd, null);
    }

    /**
     * Splash kinds are shown in the activity's content view. Banner, feed and draw ads need an
     * explicit container, so this method returns false for them.
     */
    @Override
    public boolean show(Activity activity) {
        if (isDestroyed()) {
            return false;
        }
        if (splashHandle != null) {
            ViewGroup container = defaultContainer(activity);
            // If no content view is found, the method returns false without calling into the
            // splash handle.
            return container != null && splashHandle.show(container);
        }
        if (splashAd != null) {
            ViewGroup container = defaultContainer(activity);
            return container != null && splashAd.show(container);
        }
        if (rewardedAd != null) {
            return rewardedAd.show(activity);
        }
        if (fullScreenAd != null) {
            return fullScreenAd.show(activity);
        }
        return false;
    }

    @Override
    public boolean show(Activity activity, ViewGroup container) {
        if (isDestroyed()) {
            return false;
        }
        if (splashHandle != null) {
            return splashHandle.show(container);
        }
        if (splashAd != null) {
            return splashAd.show(container);
        }
        if (bannerAd != null) {
            return bannerAd.show(activity, container);
        }
        if (feedAd != null) {
            return feedAd.show(activity, container);
        }
        if (drawAd != null) {
            return drawAd.show(activity, container);
        }
        return show(activity);
    }

    /**
     * Safe to call more than once: the flag is set before any underlying destroy call, so later
     * calls return at once.
     */
    @Override
    public void destroy() {
        if (destroyed) {
            return;
        }
        destroyed = true;
        if (splashHandle != null) {
            splashHandle.destroy();
        }
        if (splashAd != null) {
            splashAd.destroy();
        }
        if (rewardedAd != null) {
            rewardedAd.destroy();
        }
        if (fullScreenAd != null) {
            fullScreenAd.destroy();
        }
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        if (feedAd != null) {
            feedAd.destroy();
        }
        if (drawAd != null) {
            drawAd.destroy();
        }
        if (legacyHandle != null) {
            legacyHandle.destroy();
        }
    }

    @Override
    public boolean isDestroyed() {
        // Also reports true when the underlying splash or legacy handle says it is destroyed, even
        // if destroy here was never called. The other kinds rely on this object's own flag.
        return destroyed
                || (splashHandle != null && splashHandle.isDestroyed())
                || (legacyHandle != null && legacyHandle.isDestroyed());
    }

    /**
     * Looks up android.R.id.content, the activity's content frame. It returns null for a null
     * activity or for a view that is not a ViewGroup.
     */
    private static ViewGroup defaultContainer(Activity activity) {
        if (activity == null) {
            return null;
        }
        View content = activity.findViewById(android.R.id.content);
        return content instanceof ViewGroup ? (ViewGroup) content : null;
    }
}
