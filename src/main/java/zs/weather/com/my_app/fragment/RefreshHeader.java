/*
 * Builds a header row in code, a small spinner followed by a text label, and updates it through
 * the PtrUIHandler callbacks of the pull-to-refresh layout. Reset and prepare show the pull hint
 * with the spinner hidden, begin shows the spinner with the refreshing text, and complete hides
 * the spinner and shows the done text. While the finger is still pulling, position changes switch
 * the label between the pull and release hints.
 */
package zs.weather.com.my_app.fragment;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

/**
 * 下拉刷新的头部：随下拉状态显示 "下拉刷新" / "释放立即刷新" / "正在刷新…" / "刷新完成"
 */
public class RefreshHeader extends LinearLayout implements PtrUIHandler {

    private static final String TEXT_PULL = "下拉刷新";
    private static final String TEXT_RELEASE = "释放立即刷新";
    private static final String TEXT_REFRESHING = "正在刷新…";
    private static final String TEXT_COMPLETE = "刷新完成";

    private TextView mTitle;
    private ProgressBar mProgress;

    public RefreshHeader(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // dp() turns 15 density-independent pixels into device pixels, for equal top and bottom
        // padding.
        int padding = dp(15);
        setPadding(0, padding, 0, padding);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // A small system spinner in a 20dp square with an 8dp gap before the label.
        mProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        LayoutParams progressParams = new LayoutParams(dp(20), dp(20));
        progressParams.rightMargin = dp(8);
        addView(mProgress, progressParams);

        mTitle = new TextView(context);
        mTitle.setTextColor(Color.WHITE);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        addView(mTitle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        // Starts in the pull state, so the label has text before the first callback.
        showPull();
    }

    private int dp(float value) {
        // The cast truncates: 15dp at density 1.5 is 22.5, which gives 22 pixels.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    private void showPull() {
        mProgress.setVisibility(View.GONE);
        mTitle.setText(TEXT_PULL);
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        // Both reset and prepare go back to the pull hint, so "刷新完成" from the previous refresh
        // does not stay on screen.
        showPull();
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        showPull();
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        mProgress.setVisibility(View.VISIBLE);
        mTitle.setText(TEXT_REFRESHING);
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        mProgress.setVisibility(View.GONE);
        mTitle.setText(TEXT_COMPLETE);
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
        // Only a pull in progress switches between the two hints, when the header crosses the
        // refresh line in either direction.
        if (status != PtrFrameLayout.PTR_STATUS_PREPARE || !isUnderTouch) {
            return;
        }
        int offsetToRefresh = frame.getOffsetToRefresh();
        int currentPos = ptrIndicator.getCurrentPosY();
        int lastPos = ptrIndicator.getLastPosY();
        // Example with offsetToRefresh 100: last 105 and current 98 shows the pull hint; last 95
        // and current 105 shows the release hint; a current position of exactly 100 matches
        // neither branch and keeps the label.
        if (currentPos < offsetToRefresh && lastPos >= offsetToRefresh) {
            mTitle.setText(TEXT_PULL);
        } else if (currentPos > offsetToRefresh && lastPos <= offsetToRefresh) {
            mTitle.setText(TEXT_RELEASE);
        }
    }
}
