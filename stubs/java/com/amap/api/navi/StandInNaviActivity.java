// Stand-in for the AMap navigation SDK's route/navigation screen: a plain screen, built in code,
// listing the start, the end and the travel mode from its Intent extras.
package com.amap.api.navi;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class StandInNaviActivity extends Activity {

    public static final String EXTRA_START = "com.amap.api.navi.start";
    public static final String EXTRA_END = "com.amap.api.navi.end";
    public static final String EXTRA_NAVI_TYPE = "com.amap.api.navi.naviType";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        text.setPadding(padding, padding, padding, padding);
        text.setTextSize(18);
        text.setText("起点：" + getIntent().getStringExtra(EXTRA_START)
                + "\n终点：" + getIntent().getStringExtra(EXTRA_END)
                + "\n出行方式：" + modeLabel(getIntent().getStringExtra(EXTRA_NAVI_TYPE)));
        setContentView(text);
    }

    private static String modeLabel(String naviType) {
        switch (AmapNaviType.valueOf(naviType)) {
            case RIDE:
                return "骑行";
            case WALK:
                return "步行";
            default:
                return "驾车";
        }
    }
}
