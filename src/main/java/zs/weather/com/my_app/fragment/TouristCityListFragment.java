/*
 * Shows a three-column grid of cities for the type string passed in the fragment arguments, loaded
 * page by page from a server. A pull refresh clears the list, resets to page 1, calls requestData
 * and has the adapter run requestTopData. Scrolling to the end calls requestData again for the
 * next page. requestData builds the URL from mType, mPage and mRows and checks the reply's
 * "message" field. When the reply parses as JSON it maps the reply with Gson and appends the page
 * to the list it shares with TouristCityListAdapter. mState and isRefresh gate load-more in the
 * same way as in the other list screens.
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

import com.google.gson.Gson;
import com.squareup.okhttp.Request;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import zs.weather.com.my_app.R;
import zs.weather.com.my_app.adapter.TouristCityListAdapter;
import zs.weather.com.my_app.bean.TouristCityBean;
import zs.weather.com.my_app.util.OkHttpUtil;
import zs.weather.com.my_app.util.ToastUtils;

/**
 *@description : 城市列表-界面
 */
public class TouristCityListFragment extends Fragment {
    private Activity mActivity;
    public static final String GUO_WAI="1";             //国外
    public static final String GUO_NEI="2";             //国内
    public static final String ZHONG_SHAN="3";          //中山

    /**
     * Replaced in onCreateView by the "TYPE" argument, which must be a String for the cast to
     * succeed.
     */
    private String mType="3" ;                          //1:国外  , 2:国内 , 3:中山

    private int mPage=1;                                //请求页数
    private int mRows=21;                               //请求条目

    private RecyclerView mRecyclerView;
    private GridLayoutManager mGridLayoutManager;
    private TouristCityListAdapter mTouristCityListAdapter;
    private PtrClassicFrameLayout mPtr;
    /**
     * The adapter holds this same list, so it is only changed in place.
     */
    private ArrayList<TouristCityBean.DataEntity> mTouristCityListData =new ArrayList<>();

    /**
     * Starts as FOOT_STATUS_LOADING, so scrolling cannot start a load until the first reply sets
     * FOOT_STATUS_CLICK.
     */
    private int mState=TouristCityListAdapter.FOOT_STATUS_LOADING;
    private boolean isRefresh=false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tourist_city, container, false);
        mPtr = view.findViewById(R.id.tourist_refresh_framelayout);
        mRecyclerView = view.findViewById(R.id.tourist_recycler);
        mActivity=getActivity() ;
        // The arguments are read here, not in onActivityCreated, because the adapter takes mType
        // when it is built just below.
        Bundle bundle= getArguments() ;
        mType=(String) bundle.get("TYPE") ;
        mTouristCityListAdapter = new TouristCityListAdapter(getActivity(), mTouristCityListData, mType);
        mGridLayoutManager = new GridLayoutManager(getActivity(), 3);
        mRecyclerView.setLayoutManager(mGridLayoutManager);
        mRecyclerView.setAdapter(mTouristCityListAdapter);
        mGridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return mTouristCityListAdapter.isHeaderView(position) || mTouristCityListAdapter.isBottomView(position) ? mGridLayoutManager.getSpanCount() : 1;
            }
        });

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //水平滑动时不触发下拉刷新
        mPtr.disableWhenHorizontalMove(true);
        mPtr.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Uses the default check from PtrDefaultHandler instead of a tracked first-visible
                // position.
                return super.checkCanDoRefresh(frame,content,header);
            }
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The list is cleared and the page reset before the request, so the reply replaces
                // the old rows; isRefresh keeps scroll loads out meanwhile.
                mTouristCityListData.clear();
                mPage=1;
                isRefresh = true;
                requestData();
                mTouristCityListAdapter.requestTopData();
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
                mGridLayoutManager.findFirstCompletelyVisibleItemPosition();
                // Same end-of-list test as the other lists: fires when first visible plus visible
                // count reaches the item total, only in state 3 and not while a refresh loads page 1.
                if ((visibleItemCount + pastVisiblesItems) >= totalItemCount&&mState==TouristCityListAdapter.FOOT_STATUS_CLICK&&!isRefresh) {
                    requestData();
                }
            }
        });
    }
    private void requestData(){
        // For a load-more, moving off FOOT_STATUS_CLICK stops repeated scroll events from sending
        // a second request for the same page.
        if(!isRefresh){
            mTouristCityListAdapter.setFootViewStatus(TouristCityListAdapter.FOOT_STATUS_LOADING);
            mState=TouristCityListAdapter.FOOT_STATUS_LOADING;
        }
        // mType comes right after the tourist_city_list string, with no parameter name of its own.
        // For type "2" on page 1, the URL ends in "2&page=1&rows=21".
        String url= mActivity.getResources().getString(R.string.myip)+mActivity.getResources().getString(R.string.tourist_city_list)
                +mType+"&page="+mPage+"&rows="+mRows ;

        OkHttpUtil.getAsyn(url, new OkHttpUtil.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                ToastUtils.showToast(mActivity, "请检查网络设置");
                mTouristCityListAdapter.setFootViewStatus(TouristCityListAdapter.FOOT_STATUS_ERR);
                mState=TouristCityListAdapter.FOOT_STATUS_ERR;
                mPtr.refreshComplete();
                isRefresh=false ;
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // A "null" message only shows a toast and sets the footer to empty. The code
                    // then goes on to the Gson step below, which sets the footer again from the
                    // page size.
                    if (jsonObject.getString("message").equals("null")){
                        ToastUtils.showToast(mActivity, "数据为空或参数错误");
                        mTouristCityListAdapter.setFootViewStatus(TouristCityListAdapter.FOOT_STATUS_EMPTY);
                        mState=TouristCityListAdapter.FOOT_STATUS_EMPTY;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A reply that fails as JSON ends the refresh here and returns, so the code
                    // after the try block does not run for it.
                    mTouristCityListAdapter.setFootViewStatus(TouristCityListAdapter.FOOT_STATUS_ERR);
                    mState=TouristCityListAdapter.FOOT_STATUS_ERR;
                    ToastUtils.showToast(mActivity,"请求数据失败");
                    //无法解析的响应不再交给Gson
                    mPtr.refreshComplete();
                    isRefresh=false ;
                    return;
                }

                // Reached for every reply that parsed as JSON, whatever its message.
                Gson gson=new Gson() ;
                TouristCityBean touristCityBean=gson.fromJson(response,TouristCityBean.class);
                List<TouristCityBean.DataEntity> pageData =touristCityBean.getData() ;
                // A non-empty page is appended and the page number moves on, so the next scroll
                // load asks for the following page.
                if(pageData.size()>0){
                    mTouristCityListData.addAll(pageData) ;
                    mPage++ ;
                    mTouristCityListAdapter.setFootViewStatus(TouristCityListAdapter.FOOT_STATUS_CLICK);
                    mState=TouristCityListAdapter.FOOT_STATUS_CLICK;
                }else if(pageData.size()==0){
                    // FOOT_STATUS_EMPTY stops scroll loads until a refresh gets a non-empty page.
                    mTouristCityListAdapter.setFootViewStatus(TouristCityListAdapter.FOOT_STATUS_EMPTY);
                    mState=TouristCityListAdapter.FOOT_STATUS_EMPTY;
                }
                // Both Gson outcomes end the pull animation and clear isRefresh.
                mPtr.refreshComplete();
                isRefresh=false ;
            }
        });
    }
}
