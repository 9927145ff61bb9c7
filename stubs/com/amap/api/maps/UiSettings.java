// Stand-in for AMap 3D map SDK (com.amap.api:3dmap): the map's logo placement and zoom buttons, drawn by MapView.
package com.amap.api.maps;

public class UiSettings {

    public static final int LOGO_POSITION_BOTTOM_LEFT = 0;
    public static final int LOGO_POSITION_BOTTOM_CENTER = 1;
    public static final int LOGO_POSITION_BOTTOM_RIGHT = 2;

    private final Runnable mOnChange;
    private int mLogoPosition = LOGO_POSITION_BOTTOM_LEFT;
    private int mLogoBottomMargin = 0;
    private boolean mZoomControlsEnabled = true;

    UiSettings(Runnable onChange) {
        mOnChange = onChange;
    }

    /**
     * 0 bottom left, 1 bottom centre, 2 bottom right.
     */
    public void setLogoPosition(int position) {
        mLogoPosition = position;
        mOnChange.run();
    }

    /**
     * Pixels between the logo and the map's bottom edge.
     */
    public void setLogoBottomMargin(int pixels) {
        mLogoBottomMargin = pixels;
        mOnChange.run();
    }

    public void setZoomControlsEnabled(boolean enabled) {
        mZoomControlsEnabled = enabled;
        mOnChange.run();
    }

    public int getLogoPosition() {
        return mLogoPosition;
    }

    int getLogoBottomMargin() {
        return mLogoBottomMargin;
    }

    public boolean isZoomControlsEnabled() {
        return mZoomControlsEnabled;
    }
}
