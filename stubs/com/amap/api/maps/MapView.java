// Stand-in for AMap 3D map SDK (com.amap.api:3dmap): a view drawing its AMap's markers in Web Mercator, with pan, zoom buttons and marker taps.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

import java.util.List;

/**
 * Draws no tiles: a plain ground (by map type), the markers with the open info window, the logo
 * where UiSettings puts it and, if enabled, the zoom buttons. A drag pans the camera; a tap on a
 * zoom button zooms, on a marker goes to AMap.performMarkerClick, elsewhere closes the info window.
 */
public class MapView extends FrameLayout {

    private static final float TILE_SIZE_DP = 256f;

    private final AMap mMap;
    private final float mDensity;
    private final int mTouchSlop;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mZoomInRect = new RectF();
    private final RectF mZoomOutRect = new RectF();
    private float mDownX;
    private float mDownY;
    private float mLastX;
    private float mLastY;
    private boolean mDragging;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = context.getResources().getDisplayMetrics().density;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mMap = new AMap(this);
        setWillNotDraw(false);
        setClickable(true);
    }

    /**
     * The body is empty in this stub; the AMap SDK's MapView needs onCreate before the map can
     * show, so the caller should keep making this call.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
        invalidate();
    }

    public void onPause() {
    }

    /**
     * Drops the markers and the click listener.
     */
    public void onDestroy() {
        mMap.clear();
    }

    public AMap getMap() {
        return mMap;
    }

    private double worldSize(float zoom) {
        return TILE_SIZE_DP * mDensity * Math.pow(2, zoom);
    }

    /** World pixel x, y of a coordinate at the given zoom (Web Mercator). */
    private double[] project(LatLng latLng, float zoom) {
        double size = worldSize(zoom);
        double x = (latLng.longitude + 180.0) / 360.0 * size;
        double siny = Math.sin(Math.toRadians(latLng.latitude));
        siny = Math.max(-0.9999, Math.min(0.9999, siny));
        double y = (0.5 - Math.log((1 + siny) / (1 - siny)) / (4 * Math.PI)) * size;
        return new double[]{x, y};
    }

    private LatLng unproject(double x, double y, float zoom) {
        double size = worldSize(zoom);
        double lng = x / size * 360.0 - 180.0;
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / size))));
        return new LatLng(lat, lng);
    }

    /** Screen position of a coordinate under the current camera. */
    private float[] toScreen(LatLng latLng) {
        CameraPosition camera = mMap.getCameraPosition();
        double[] center = project(camera.target, camera.zoom);
        double[] p = project(latLng, camera.zoom);
        return new float[]{(float) (p[0] - center[0] + getWidth() / 2.0), (float) (p[1] - center[1] + getHeight() / 2.0)};
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(mMap.getMapType() == AMap.MAP_TYPE_SATELLITE ? Color.rgb(46, 59, 42) : Color.rgb(242, 239, 233));
        mPaint.setTextSize(12 * mDensity);
        if (mMap.isTrafficEnabled()) {
            mPaint.setColor(Color.rgb(0, 160, 60));
            canvas.drawText("实时路况", 8 * mDensity, 20 * mDensity, mPaint);
        }
        float pinRadius = 7 * mDensity;
        Marker open = null;
        for (Marker marker : mMap.getMapScreenMarkers()) {
            if (marker.getPosition() == null) {
                continue;
            }
            float[] p = toScreen(marker.getPosition());
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(Color.rgb(230, 60, 50));
            canvas.drawCircle(p[0], p[1] - pinRadius, pinRadius, mPaint);
            mPaint.setColor(Color.WHITE);
            canvas.drawCircle(p[0], p[1] - pinRadius, pinRadius / 3, mPaint);
            if (marker.isInfoWindowShown()) {
                open = marker;
            }
        }
        if (open != null && open.getTitle() != null) {
            float[] p = toScreen(open.getPosition());
            float textWidth = mPaint.measureText(open.getTitle());
            float pad = 6 * mDensity;
            RectF box = new RectF(p[0] - textWidth / 2 - pad, p[1] - 2 * pinRadius - 28 * mDensity,
                    p[0] + textWidth / 2 + pad, p[1] - 2 * pinRadius - 4 * mDensity);
            mPaint.setColor(Color.WHITE);
            canvas.drawRoundRect(box, 4 * mDensity, 4 * mDensity, mPaint);
            mPaint.setColor(Color.DKGRAY);
            canvas.drawText(open.getTitle(), box.left + pad, box.bottom - 8 * mDensity, mPaint);
        }
        drawLogo(canvas);
        drawZoomControls(canvas);
    }

    private void drawLogo(Canvas canvas) {
        String logo = "高德地图";
        UiSettings ui = mMap.getUiSettings();
        float width = mPaint.measureText(logo);
        float margin = 8 * mDensity;
        float x;
        switch (ui.getLogoPosition()) {
            case UiSettings.LOGO_POSITION_BOTTOM_CENTER:
                x = (getWidth() - width) / 2;
                break;
            case UiSettings.LOGO_POSITION_BOTTOM_RIGHT:
                x = getWidth() - width - margin;
                break;
            default:
                x = margin;
                break;
        }
        mPaint.setColor(Color.GRAY);
        canvas.drawText(logo, x, getHeight() - ui.getLogoBottomMargin() - margin, mPaint);
    }

    private void drawZoomControls(Canvas canvas) {
        if (!mMap.getUiSettings().isZoomControlsEnabled()) {
            mZoomInRect.setEmpty();
            mZoomOutRect.setEmpty();
            return;
        }
        float size = 40 * mDensity;
        float right = getWidth() - 8 * mDensity;
        float bottom = getHeight() / 2f + size;
        mZoomInRect.set(right - size, bottom - 2 * size, right, bottom - size);
        mZoomOutRect.set(right - size, bottom - size, right, bottom);
        mPaint.setColor(Color.WHITE);
        canvas.drawRect(mZoomInRect, mPaint);
        canvas.drawRect(mZoomOutRect, mPaint);
        mPaint.setColor(Color.DKGRAY);
        mPaint.setTextSize(20 * mDensity);
        mPaint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText("+", mZoomInRect.centerX(), mZoomInRect.centerY() + 7 * mDensity, mPaint);
        canvas.drawText("−", mZoomOutRect.centerX(), mZoomOutRect.centerY() + 7 * mDensity, mPaint);
        mPaint.setTextAlign(Paint.Align.LEFT);
        mPaint.setTextSize(12 * mDensity);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = event.getX();
                mDownY = mLastY = event.getY();
                mDragging = false;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && Math.hypot(event.getX() - mDownX, event.getY() - mDownY) > mTouchSlop) {
                    mDragging = true;
                }
                if (mDragging) {
                    pan(mLastX - event.getX(), mLastY - event.getY());
                    mLastX = event.getX();
                    mLastY = event.getY();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!mDragging) {
                    tap(event.getX(), event.getY());
                }
                mDragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void pan(float dx, float dy) {
        CameraPosition camera = mMap.getCameraPosition();
        double[] center = project(camera.target, camera.zoom);
        LatLng target = unproject(center[0] + dx, center[1] + dy, camera.zoom);
        mMap.moveCamera(CameraUpdateFactory.changeLatLng(target));
    }

    private void tap(float x, float y) {
        if (mZoomInRect.contains(x, y)) {
            mMap.animateCamera(CameraUpdateFactory.zoomIn());
            return;
        }
        if (mZoomOutRect.contains(x, y)) {
            mMap.animateCamera(CameraUpdateFactory.zoomOut());
            return;
        }
        float pinRadius = 7 * mDensity;
        float hitRadius = 24 * mDensity;
        List<Marker> markers = mMap.getMapScreenMarkers();
        // The last added marker is drawn on top, so it is hit first.
        for (int i = markers.size() - 1; i >= 0; i--) {
            Marker marker = markers.get(i);
            if (marker.getPosition() == null) {
                continue;
            }
            float[] p = toScreen(marker.getPosition());
            if (Math.hypot(x - p[0], y - (p[1] - pinRadius)) <= hitRadius) {
                mMap.performMarkerClick(marker);
                return;
            }
        }
        for (Marker marker : markers) {
            marker.hideInfoWindow();
        }
        performClick();
    }
}
