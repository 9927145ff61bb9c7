/*
 * Shows a two-column grid of entries for one type and category, loaded page by page from a server.
 * A pull-to-refresh clears the list and reloads page 1, and scrolling to the end asks for the next
 * page. Both paths go through RequstWeatherShadowData, which builds the URL from mCategory, mType,
 * mPage and mRows. It appends each returned page to mList, which ShadowAdapter also holds, then
 * advances mPage and sets the footer status. mState and isRefresh together decide whether a scroll
 * may start another load. onCreateView must run before onActivityCreated, which uses the adapter,
 * layout manager and refresh layout that it builds.
 */
package zs.weather.com.my_app.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.squareup.okhttp.Request;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import zs.weather.com.my_app.R;
import zs.weather.com.my_app.adapter.ShadowAdapter;
import zs.weather.com.my_app.bean.WeatherShadowBean;
import zs.weather.com.my_app.util.OkHttpUtil;
import zs.weather.com.my_app.util.ToastUtils;

/**
 *@description : 看点美景-界面
 */
public class ShadowListFragment extends Fragment {

    private Activity mActivity;
    private TextView mNoData;
    public static final int TYPE_GUOYU = 1;                     //国语
    public static final int TYPE_YUEYU = 2;                     //粤语

    public static final int CATEGORY_PROGRAM = 1;               //精彩节目
    public static final int CATEGORY_SPECIAL = 2;               //特色专辑

    /**
     * These are only defaults: onActivityCreated replaces both from the "TYPE" and "CATEGORY"
     * arguments, which must be present as Integer values or the unboxing cast throws.
     */
    private int mType=TYPE_GUOYU ;                             //获取 国语 or 粤语
    private int mCategory=CATEGORY_PROGRAM ;                  //精彩节目 or 特色专辑

    /**
     * Starts at 1, goes up by one after each non-empty page, and is set back to 1 by a pull
     * refresh.
     */
    private int mPage=1 ;                                       //请求页数
    /**
     * Sent as the rows parameter, so each request asks for up to 21 entries.
     */
    private int mRows=21 ;                                      //请求条目

    private RecyclerView mRecyclerView;
    private GridLayoutManager mGridLayoutManager;
    private ShadowAdapter mShadowAdapter;
    private PtrClassicFrameLayout mPtr;

    /**
     * Set on every scroll event; checkCanDoRefresh allows a pull only while this is 0, meaning the
     * first item is fully visible.
     */
    private int mFirstCompletelyVisible;                        //判断是否偏移到顶部

    /**
     * The adapter is given this same list object, so it is changed in place with clear and addAll
     * and never reassigned.
     */
    private ArrayList<WeatherShadowBean.DataEntity> mList=new ArrayList<>();//请求到的json数据(专辑/节目)
    private boolean isRefresh=false;                                        //是否刷新
    /**
     * Mirrors the footer status sent to the adapter: 1 loading, 2 no more data, 3 ready, 4 error.
     * Load-more fires only at 3.
     */
    private int mState=ShadowAdapter.FOOT_STATUS_CLICK;                     //加载状态

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shadow, container, false);
        mActivity=getActivity() ;
        mRecyclerView = view.findViewById(R.id.shadow_recycler);
        mNoData = view.findViewById(R.id.shadow_no_data);

        mShadowAdapter = new ShadowAdapter(mActivity, mList) ;
        mGridLayoutManager = new GridLayoutManager(mActivity, 2);
        mRecyclerView.setLayoutManager(mGridLayoutManager);
        mRecyclerView.setAdapter(mShadowAdapter);
        mGridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Header and bottom rows take both columns, and every other item takes one cell of
                // the two-column grid.
                return mShadowAdapter.isHeaderView(position) || mShadowAdapter.isBottomView(position) ? mGridLayoutManager.getSpanCount() : 1;
            }
        });
        mPtr = view.findViewById(R.id.shadow_refresh_framelayout);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle= getArguments() ;
        mType=(int) bundle.get("TYPE") ;
        mCategory=(int) bundle.get("CATEGORY") ;
        //-----------------下拉刷新
        mPtr.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The list is cleared and the page reset before the request, so page 1 replaces
                // the old contents; isRefresh blocks scroll loads until the reply arrives.
                mList.clear();
                mPage=1;
                isRefresh = true;
                RequstWeatherShadowData();
            }
            //判断是否可以下拉刷新
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                if (mFirstCompletelyVisible==0)
                    return true;
                else
                    return false;
            }
        });
        //--首次进入自动刷新
        mPtr.autoRefresh();


        //-----------------上拉加载
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //获取已显示的item的条目数
                int visibleItemCount = mGridLayoutManager.getChildCount();
                int totalItemCount = mGridLayoutManager.getItemCount();
                int pastVisiblesItems = mGridLayoutManager.findFirstVisibleItemPosition();
                // Stored here for checkCanDoRefresh rather than computed when the pull starts.
                mFirstCompletelyVisible = mGridLayoutManager.findFirstCompletelyVisibleItemPosition();
                // True once the last item is on screen, e.g. first visible 17 plus 6 visible
                // reaches a total of 23 items.
                // Not while a refresh is loading page 1.
                if ((visibleItemCount + pastVisiblesItems) >= totalItemCount&&mState==ShadowAdapter.FOOT_STATUS_CLICK&&!isRefresh) {
                    RequstWeatherShadowData();
                }
            }
        });
    }
    private void RequstWeatherShadowData(){
        // During a refresh the pull header already shows progress, so the footer is left alone.
        // For a load-more the state leaves FOOT_STATUS_CLICK, so further scroll events cannot send
        // a second request for the same page.
        if(!isRefresh) {
            mShadowAdapter.setFootViewStatus(ShadowAdapter.FOOT_STATUS_LOADING);
            mState=ShadowAdapter.FOOT_STATUS_LOADING;
        }
        // For category 2, type 1 and page 3, the string resources are followed by
        // "category=2&type=1&page=3&rows=21".
        String url = getString(R.string.myip) + getString(R.string.product_weathershadow_homepage) +
                "category="+mCategory+"&type="+mType+
                "&page="+mPage+"&rows="+mRows ;

        System.out.println("RequstWeatherShadowData url = "+url);
        OkHttpUtil.getAsyn(url, new OkHttpUtil.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                ToastUtils.showToast(mActivity, "网络或服务器异常");
                mShadowAdapter.setFootViewStatus(ShadowAdapter.FOOT_STATUS_ERR);
                mState=ShadowAdapter.FOOT_STATUS_ERR;
                // Every outcome ends the pull animation and clears isRefresh, so scroll loads are
                // possible again once the state is FOOT_STATUS_CLICK.
                mPtr.refreshComplete();
                isRefresh=false ;
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Only the message "成功" is read as data; any other message is treated as a
                    // failure and sets the error footer.
                    if (jsonObject.getString("message").equals("成功")) {
                        Gson gson=new Gson();
                        WeatherShadowBean bean=gson.fromJson(response,WeatherShadowBean.class) ;
                        ArrayList<WeatherShadowBean.DataEntity> data=bean.getData() ;
                        // A non-empty page is appended after earlier pages, and the page number
                        // moves on, so the next scroll load asks for the following page.
                        if(data.size()>0){
                            mList.addAll(data) ;
                            mNoData.setVisibility(View.GONE);
                            mPage++ ;
                            mShadowAdapter.setFootViewStatus(ShadowAdapter.FOOT_STATUS_CLICK);
                            mState=ShadowAdapter.FOOT_STATUS_CLICK;
                        }else if(data.size()==0){
                            // An empty page shows the no-data label when nothing has been loaded at
                            // all; a non-empty page hides it above.
                            if(mList.size()==0){
                                mNoData.setVisibility(View.VISIBLE);
                            }else{
                                mNoData.setVisibility(View.GONE);
                            }
                            // FOOT_STATUS_EMPTY stops scroll loads, since they need
                            // FOOT_STATUS_CLICK, until a refresh gets a non-empty page.
                            mShadowAdapter.setFootViewStatus(ShadowAdapter.FOOT_STATUS_EMPTY);
                            mState=ShadowAdapter.FOOT_STATUS_EMPTY;
                        }
                    } else {
                        ToastUtils.showToast(mActivity, "解析异常");
                        mShadowAdapter.setFootViewStatus(ShadowAdapter.FOOT_STATUS_ERR);
                        mState=ShadowAdapter.FOOT_STATUS_ERR;
                    }
                } catch (JSONException e) {
                    // This is reached when the body is not JSON or has no "message" key; the raw
                    // response text is shown as the toast.
                    e.printStackTrace();
                    ToastUtils.showToast(mActivity, response);
                    mShadowAdapter.setFootViewStatus(ShadowAdapter.FOOT_STATUS_ERR);
                    mState=ShadowAdapter.FOOT_STATUS_ERR;
                }
                // Runs after both the data branch and the error branches, so the refresh always
                // finishes once a reply is handled.
                mPtr.refreshComplete();
                isRefresh=false;
            }
        });
    }

}
