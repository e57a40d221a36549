// Stand-in for the AMap navigation SDK's AmapNaviPage: opens StandInNaviActivity, a plain screen
// showing the start, the end and the travel mode it was given.
package com.amap.api.navi;

import android.content.Context;
import android.content.Intent;

public final class AmapNaviPage {

    private static final AmapNaviPage INSTANCE = new AmapNaviPage();

    private AmapNaviPage() {
    }

    public static AmapNaviPage getInstance() {
        return INSTANCE;
    }

    /**
     * The callback is ignored, unlike the SDK, which reports navigation events to it.
     */
    public void showRouteActivity(Context context, AmapNaviParams params, INaviInfoCallback callback) {
        Intent intent = new Intent(context, StandInNaviActivity.class)
                .putExtra(StandInNaviActivity.EXTRA_START, params.getStart().getName())
                .putExtra(StandInNaviActivity.EXTRA_END, params.getEnd().getName())
                .putExtra(StandInNaviActivity.EXTRA_NAVI_TYPE, params.getNaviType().name());
        context.startActivity(intent);
    }
}
