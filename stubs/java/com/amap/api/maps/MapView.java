// Stand-in for the AMap map SDK's MapView: a plain view that paints a solid background for the map
// type, with polylines, route arrows and markers as lines and dots, and keeps the map's state.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.NavigateArrow;
import com.amap.api.maps.model.Polyline;

import java.util.List;

public class MapView extends View {

    private static final String STATE_KEY = "com.amap.api.maps.MapView.camera";

    private final AMap map = new AMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AMap getMap() {
        return map;
    }

    public void onCreate(Bundle savedInstanceState) {
        double[] saved = savedInstanceState == null ? null : savedInstanceState.getDoubleArray(STATE_KEY);
        if (saved != null) {
            map.restoreCamera(new CameraPosition(new LatLng(saved[0], saved[1]),
                    (float) saved[2], (float) saved[3], (float) saved[4]));
        }
    }

    /**
     * Empty, as is onPause, unlike AMap's MapView, whose onResume and onPause resume and pause map
     * rendering.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        map.clear();
    }

    public void onSaveInstanceState(Bundle outState) {
        CameraPosition c = map.getCameraPosition();
        outState.putDoubleArray(STATE_KEY,
                new double[]{c.target.latitude, c.target.longitude, c.zoom, c.tilt, c.bearing});
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        map.onTouch(event, markerRadius() * 2);
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(map.getMapType() == AMap.MAP_TYPE_SATELLITE ? 0xFF6E7F62 : 0xFFF2EFE9);
        Projection projection = map.getProjection();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        for (Polyline line : map.getPolylines()) {
            drawLine(canvas, projection, line.getPoints(), line.getColor(), line.getWidth());
        }
        for (NavigateArrow arrow : map.getNavigateArrows()) {
            drawLine(canvas, projection, arrow.getPoints(), arrow.getTopColor(), arrow.getWidth());
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(markerRadius() * 2);
        for (Marker marker : map.getMarkers()) {
            float[] p = projection.toScreen(marker.getPosition());
            BitmapDescriptor icon = marker.getIcon();
            paint.setColor(Color.HSVToColor(new float[]{icon == null ? 0f : icon.getHue(), 1f, 1f}));
            canvas.drawCircle(p[0], p[1], markerRadius(), paint);
            if (marker.isInfoWindowShown() && marker.getTitle() != null) {
                paint.setColor(Color.BLACK);
                canvas.drawText(marker.getTitle(), p[0] + markerRadius() * 1.5f, p[1], paint);
            }
        }
    }

    private void drawLine(Canvas canvas, Projection projection, List<LatLng> points, int color, float width) {
        paint.setColor(color);
        paint.setStrokeWidth(width);
        for (int i = 1; i < points.size(); i++) {
            float[] a = projection.toScreen(points.get(i - 1));
            float[] b = projection.toScreen(points.get(i));
            canvas.drawLine(a[0], a[1], b[0], b[1], paint);
        }
    }

    private float markerRadius() {
        return 8 * getResources().getDisplayMetrics().density;
    }
}
