/*
 * Shows a two-column grid of competition photos for the phase given in the arguments, fetched from
 * the server page by page as JSON. A pull on the refresh layout resets to page 1; reaching the
 * footer by scrolling, or tapping it, requests the next page. requestData and finish share mPage,
 * mState and isRefresh: requestData marks the load as running, its callback replaces or extends
 * mPics, and finish writes the footer status, closes the refresh header and clears isRefresh.
 * Tapping a photo opens the details screen with its id and image URLs.
 */
package zs.weather.com.my_app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.squareup.okhttp.Request;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import zs.weather.com.my_app.R;
import zs.weather.com.my_app.activity.PhotographyDetailsActivity;
import zs.weather.com.my_app.adapter.ContentItemClickListener;
import zs.weather.com.my_app.adapter.HeaderBottomAdapter;
import zs.weather.com.my_app.adapter.LoadClickListener;
import zs.weather.com.my_app.bean.PhotographyCompetitionBean;
import zs.weather.com.my_app.util.OkHttpUtil;
import zs.weather.com.my_app.util.ToastUtils;

/**
 * 摄影大赛：一届（参数 "phase"）的优秀作品列表，下拉刷新、滑到底部加载下一页
 */
public class PhotographyFragment extends Fragment {

    /**
     * Sent as the rows parameter, and also the test for the last page: a page with fewer items
     * than this ends the list.
     */
    private static final int ROWS = 20;

    private String mPhase;
    private PtrClassicFrameLayout mPtr;
    private RecyclerView mRecyclerView;
    private GridLayoutManager mGridLayoutManager;
    private HeaderBottomAdapter mAdapter;
    private TextView mNoData;
    /**
     * Handed to the adapter once and afterwards only cleared or appended to, never reassigned.
     */
    private ArrayList<PhotographyCompetitionBean.DataEntity.PicsEntity> mPics = new ArrayList<>();

    /**
     * Next page to request, 1-based; advanced only after a non-empty page.
     */
    private int mPage = 1;
    /**
     * Mirrors the footer status: 1 loading, 2 nothing more, 3 ready, 4 error. Load-more starts
     * only at 3 and while no refresh is running.
     */
    private int mState = HeaderBottomAdapter.FOOT_STATUS_CLICK;
    /**
     * True from onRefreshBegin until finish; while set, neither the scroll nor the footer tap
     * starts a load-more, so a refresh and a next-page request are not started together.
     */
    private boolean isRefresh = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_photography, container, false);
        // getArguments() must be non-null here, or this line throws NullPointerException.
        mPhase = getArguments().getString("phase");
        mNoData = view.findViewById(R.id.photography_no_data);
        mRecyclerView = view.findViewById(R.id.photography_recycler);
        mAdapter = new HeaderBottomAdapter(getActivity(), mPics);
        // Two spans: each photo takes one cell, so photos pair up two per row.
        mGridLayoutManager = new GridLayoutManager(getActivity(), 2);
        mGridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The footer row takes the whole width.
                return mAdapter.isHeaderView(position) || mAdapter.isBottomView(position) ? mGridLayoutManager.getSpanCount() : 1;
            }
        });
        mRecyclerView.setLayoutManager(mGridLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        mPtr = view.findViewById(R.id.photography_refresh_framelayout);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mPtr.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The shown list is replaced only when page 1 arrives.
                mPage = 1;
                // Set before requestData so that it leaves the footer alone; during a refresh the
                // pull header shows the progress instead.
                isRefresh = true;
                requestData();
            }
        });

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Example: first visible position 14 with 6 visible children against a total of 20
                // gives 14 + 6 = 20, which reaches the total, so the last item is on screen.
                int visibleItemCount = mGridLayoutManager.getChildCount();
                int totalItemCount = mGridLayoutManager.getItemCount();
                int firstVisibleItem = mGridLayoutManager.findFirstVisibleItemPosition();
                // The footer is on screen: load the next page.
                if (visibleItemCount + firstVisibleItem >= totalItemCount && mState == HeaderBottomAdapter.FOOT_STATUS_CLICK && !isRefresh) {
                    requestData();
                }
            }
        });

        // The footer's "点击加载更多" also loads the next page.
        mAdapter.setLoadClickListener(new LoadClickListener() {
            @Override
            public void onItemClick() {
                // Unlike the scroll path this does not look at mState, so a tap can retry after an
                // error.
                if (!isRefresh) {
                    requestData();
                }
            }
        });

        mAdapter.setContentItemClickListener(new ContentItemClickListener() {
            @Override
            public void onContentItemClick(View v, int position) {
                PhotographyCompetitionBean.DataEntity.PicsEntity pic = mPics.get(position);
                Intent intent = new Intent(getActivity(), PhotographyDetailsActivity.class);
                // PhotographyDetailsActivity reads the id as a String.
                intent.putExtra(PhotographyDetailsActivity.IMAGE_ID, String.valueOf(pic.getId()));
                intent.putExtra(PhotographyDetailsActivity.IMAGE_URL, pic.getImgUrl());
                intent.putExtra(PhotographyDetailsActivity.IMAGE_THUMBNAIL_URL, pic.getThumbnailUrl());
                startActivity(intent);
            }
        });

        // The first page comes through the refresh handler.
        mPtr.autoRefresh();
    }

    private void requestData() {
        // During a refresh the footer keeps its current status.
        if (!isRefresh) {
            mAdapter.setFootViewStatus(HeaderBottomAdapter.FOOT_STATUS_LOADING);
        }
        // Set even for a refresh, which keeps scroll-triggered load-more off until finish runs.
        mState = HeaderBottomAdapter.FOOT_STATUS_LOADING;
        // The callback works with this captured page, so it decides between replacing and
        // appending by the page it asked for, even if mPage changes meanwhile.
        final int page = mPage;
        // For example, phase 5 and page 2 append "phase=5&page=2&rows=20" to the two string
        // resources.
        String url = getString(R.string.myip) + getString(R.string.product_photography_getImages)
                + "phase=" + mPhase + "&page=" + page + "&rows=" + ROWS;
        OkHttpUtil.getAsyn(url, new OkHttpUtil.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                // The response can arrive after the fragment has been detached; without this check
                // getActivity() and the views would be used after that.
                if (!isAdded()) {
                    return;
                }
                ToastUtils.showToast(getActivity(), "网络或服务器异常");
                finish(HeaderBottomAdapter.FOOT_STATUS_ERR);
            }

            @Override
            public void onResponse(String response) {
                if (!isAdded()) {
                    return;
                }
                PhotographyCompetitionBean bean;
                try {
                    bean = new Gson().fromJson(response, PhotographyCompetitionBean.class);
                } catch (JsonParseException e) {
                    // A malformed body becomes null here, so a parse exception and a null result
                    // share one error path.
                    bean = null;
                }
                if (bean == null) {
                    ToastUtils.showToast(getActivity(), "解析异常");
                    finish(HeaderBottomAdapter.FOOT_STATUS_ERR);
                    return;
                }
                // A code of "0" is handled as an error, and the server's message is shown.
                if ("0".equals(bean.getCode())) {
                    ToastUtils.showToast(getActivity(), bean.getMessage());
                    finish(HeaderBottomAdapter.FOOT_STATUS_ERR);
                    return;
                }
                List<PhotographyCompetitionBean.DataEntity.PicsEntity> pics = null;
                if (bean.getData() != null) {
                    pics = bean.getData().getPics();
                }
                if (page == 1) {
                    // Cleared even when page 1 comes back empty, so the no-data view can appear.
                    mPics.clear();
                }
                if (pics != null && pics.size() > 0) {
                    mPics.addAll(pics);
                    // Derived from the requested page, not from mPage + 1, so after a refresh the
                    // next page is always 2.
                    mPage = page + 1;
                }
                mNoData.setVisibility(mPics.isEmpty() ? View.VISIBLE : View.GONE);
                // A short page is the last one.
                if (pics == null || pics.size() < ROWS) {
                    // With ROWS 20: a page of 13 items, or none, sets status 2 and stops
                    // load-more; exactly 20 sets status 3, since more may follow.
                    finish(HeaderBottomAdapter.FOOT_STATUS_EMPTY);
                } else {
                    finish(HeaderBottomAdapter.FOOT_STATUS_CLICK);
                }
            }
        });
    }

    /**
     * Sets the footer (which also redraws the list), the state and closes the refresh header.
     */
    private void finish(int footStatus) {
        mState = footStatus;
        mAdapter.setFootViewStatus(footStatus);
        mPtr.refreshComplete();
        // Cleared last, so the next scroll or tap may start a load-more.
        isRefresh = false;
    }
}
