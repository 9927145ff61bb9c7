/*
 * Shows a two-pane table of weather-station readings: a left list of station names and a right
 * list of value columns. Both lists are filled from one server request that carries a station
 * type, a sort field and a sort order. initContentView must run before initData, because initData
 * wires the header views and lists that initContentView looks up. getData fetches rows
 * asynchronously, replaces the shared mStationData list and attaches fresh adapters to both lists,
 * so row i of each list is the same station. Header clicks re-request the data sorted by that
 * column and redraw every header's arrow, while setCascading keeps the two lists scrolled
 * together.
 */
package zs.weather.com.my_app.controller.statisiccontroller;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

import zs.weather.com.my_app.R;
import zs.weather.com.my_app.activity.StatisticParticularActivity;
import zs.weather.com.my_app.bean.StationListBean;
import zs.weather.com.my_app.controller.ContentPagerController;
import zs.weather.com.my_app.util.OkHttpUtil;
import zs.weather.com.my_app.util.SharedPreferenceUtils;
import zs.weather.com.my_app.util.ToastUtils;

/**
 * Acts as the click listener for every column header, since initData passes this to each header's
 * setOnClickListener and onClick below dispatches on the header's view id; setHaveData comes from
 * ContentPagerController.
 */
public class MeteorologyAllController extends ContentPagerController {

    /**
     * Right-hand list of value columns; it is kept aligned with the name list by
     * setSelectionFromTop in setCascading.
     */
    private ListView mStationList;
    /**
     * Left-hand list of station names; its scroll events drive the value list, and its rows open
     * the station detail screen.
     */
    private ListView mStationNameList;
    /**
     * Used for inflating rows, reading resources, showing the progress dialog and toasts, and
     * starting the detail activity.
     */
    private Context mContext;

    //站号
    private TextView mStationId;
    // 温度
    private TextView mTemp;
    //20时雨量
    private TextView mR20;
    //08时雨量
    private TextView mR08;
    //全天极大风速 1小时极大风速 全天最大风速 1小时最大风速
    private TextView mStationGreatwin;
    private TextView mStationGreatwin1h;
    private TextView mStationMaxwin;
    private TextView mStationMaxwin1h;
    //风速
    private TextView mWindSpeed;
    //风向
    private TextView mWindDirection;
    //湿度
    private TextView mHumidity;
    //气压
    private TextView mAir;
    //能见度
    private TextView mVisibility;
    //更新时间
    private TextView mRefreshTime;

    //类型
    private int type;
    /*状态数据*/
    public static final int TYPE_TARGET = 1;
    /**
     * Values meant for the constructor's type argument, which getData sends unchanged as the type
     * query parameter.
     */
    public static final int TYPE_ALL = 2;
    /*************服务器参数*****************************************/
    //20时雨量 08时雨量 能见度 气压 湿度 风速 风向 ID 全天极大风速 全天最大风速 1小时极大风速 1小时最大风速 小时气温
    public static final String _ID = "staId";
    /**
     * Each of these strings is a field name the server accepts as the sort query parameter;
     * onClick maps each header view to exactly one of them.
     */
    public static final String R20 = "r20";
    public static final String R08 = "r08";
    public static final String VIS = "vis";
    public static final String PRE = "pre";
    public static final String RH = "rh";
    public static final String WINVAL = "winVal";
    public static final String GREATWIN = "dayGreatWinVal"; // 全天极大风速
    public static final String MAXWIN = "dayMaxWinVal";      // 全天最大风速
    public static final String GREATWIN1H = "greatWinVal1h"; // 1小时极大风速
    public static final String MAXWIN1H = "maxWinVal1h"; // 1小时最大风速
    public static final String WINDIR = "winDir";
    public static final String TEMP = "temp";
    //升序或降序
    public static final String ASC = "asc";
    /**
     * Sent as the order parameter for descending order; ASC is sent for ascending.
     */
    public static final String DASC = "desc";

    // 静态的是服务器端按哪个排序参数的名称。动态的是按什么方式排列
    private boolean r20_sort = false;
    /**
     * Per-column flag read by onClick. False means the next click on that header requests
     * ascending order and draws the ascending arrow; true means descending order with the
     * descending arrow. After a click, the clicked column's flag flips and the other twelve flags
     * are set to true.
     */
    private boolean r08_sort = false;
    private boolean vis_sort = false;
    private boolean pre_sort = false;
    private boolean rh_sort = false;
    private boolean winVal_sort = false;
    private boolean winDir_sort = false;
    private boolean temp_sort = false;
    private boolean id_sort = false;
    private boolean maxWin_sort = false;
    private boolean greatWin_sort = false;

    /**
     * The two one-hour wind columns follow the same flag rule as the columns above.
     */
    private boolean maxWin1h_sort = false;
    private boolean greatWin1h_sort = false;

    /**
     * Starts empty and is replaced wholesale by each successful response, never edited in place.
     * Both adapters read it by position, so the name list and the value list line up row by row
     * only while they render the same instance.
     */
    private List<StationListBean.DataEntity> mStationData = new ArrayList<StationListBean.DataEntity>();
    /**
     * Station names in the same order as mStationData, rebuilt by getStationArr after every
     * successful load.
     */
    private String[] mStationArr;

    /**
     * The type value is stored as given and only used as the type query parameter in getData.
     */
    public MeteorologyAllController(Context context, int type) {
        super(context);
        mContext = context;
        this.type = type;
    }

    @Override
    protected View initContentView(Context context) {
        // The layout must contain both list views and all thirteen header TextViews looked up
        // below; a missing id leaves a null field that initData then dereferences.
        View view = View.inflate(context, R.layout.meteorology_statistic_all, null);
        // The value columns are in the list with the "two" id and the station names in the list
        // with the "one" id.
        mStationList = view.findViewById(R.id.meteorology_statistic_two_lv);
        mStationNameList = view.findViewById(R.id.meteorology_statistic_one_lv);

        //气温 20时雨量 08时雨量 风速 风向 湿度 气压 能见度
        mTemp = view.findViewById(R.id.station_temp);
        mR20 = view.findViewById(R.id.station_r20);
        mR08 = view.findViewById(R.id.station_r08);
        mWindSpeed = view.findViewById(R.id.station_windspeed);
        mWindDirection = view.findViewById(R.id.station_winddirection);
        mHumidity = view.findViewById(R.id.station_humidity);
        mAir = view.findViewById(R.id.station_air);
        mVisibility = view.findViewById(R.id.station_visibility);
        mRefreshTime = view.findViewById(R.id.refresh_time);
        mStationId = view.findViewById(R.id.station_id);
        //全天极大风速 全天最大风速 1小时极大风速 1小时最大风速
        mStationGreatwin = view.findViewById(R.id.station_greatwin);
        mStationMaxwin = view.findViewById(R.id.station_maxwin);
        mStationGreatwin1h = view.findViewById(R.id.station_greatwin1h);
        mStationMaxwin1h = view.findViewById(R.id.station_maxwin1h);


        // Only the inflated root is returned; the fields assigned above are what initData and
        // onClick depend on.
        return view;
    }

    /**
     * setCascading runs before the first request, so scroll syncing is active when the adapters
     * arrive. The initial load asks for ascending temperature, but temp_sort stays false, so the
     * first click on the temperature header requests ascending order again.
     */
    @Override
    public void initData() {
        //设置联动的listview
        setCascading();
        //获取网路数据
        getData(ASC, TEMP);

        // All thirteen headers share this controller as their listener; onClick tells them apart
        // by view id, so a header added here needs a matching case there.
        mTemp.setOnClickListener(this);
        mR20.setOnClickListener(this);
        mR08.setOnClickListener(this);
        mWindSpeed.setOnClickListener(this);
        mWindDirection.setOnClickListener(this);
        mHumidity.setOnClickListener(this);
        mAir.setOnClickListener(this);
        mVisibility.setOnClickListener(this);
        mStationId.setOnClickListener(this);
        mStationGreatwin.setOnClickListener(this);
        mStationMaxwin.setOnClickListener(this);
        mStationGreatwin1h.setOnClickListener(this);
        mStationMaxwin1h.setOnClickListener(this);

    }

    //开启气象详细统计
    void startParticularActivity(String stationId, String stationLat, String stationLon, String stationName) {
        // The detail screen receives the station id, coordinates and name as string extras under
        // these four keys; latitude and longitude arrive in that parameter order from
        // StationNameAdapter.
        Intent intent = new Intent(mContext, StatisticParticularActivity.class);
        intent.putExtra("currentStationID", stationId);
        intent.putExtra("currentStationLon", stationLon);
        intent.putExtra("currentStationLat", stationLat);
        intent.putExtra("currentStationName", stationName);
        mContext.startActivity(intent);
    }

    /**
     * Puts a sort arrow at the right edge of a header: true draws the descending icon, false the
     * ascending one. onClick passes a column's flag before flipping it, so the arrow shows the
     * order that was just requested.
     */
    private void refreshTextViewDrawable(boolean sort, TextView textView) {
        if (sort) {
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.statisic_descending);
            // setCompoundDrawables uses the drawable's existing bounds, so without setBounds the
            // icon would have zero size and not appear; the minimum width and height give it its
            // natural size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            textView.setCompoundDrawables(null, null, drawable, null);
        } else {
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.statisic_ascending);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            textView.setCompoundDrawables(null, null, drawable, null);
        }
    }

    /**
     * 按指定排序方式和排序字段请求站点列表
     *
     * @param order 升序或降序
     * @param sort  排序字段
     */
    private void getData(String order, String sort) {
        // A new dialog is shown on every call and only this call's callbacks dismiss it, so rapid
        // header clicks stack several dialogs that close one by one as their responses arrive.
        final ProgressDialog pd = new ProgressDialog(mContext);
        pd.setMessage("正在加载，请稍后……");
        pd.show();

        // The query string is appended straight after the two resource strings, so the second one
        // must already end where parameters begin. For example, type 2, order "desc" and sort
        // "winVal" add "type=2&order=desc&sort=winVal".
        String url = mContext.getResources().getString(R.string.myip)
                + mContext.getResources().getString(R.string.meteorological_statistics_list)
                + "type=" + type + "&order=" + order + "&sort=" + sort;
        System.out.println("url = " + url);
        // The request is asynchronous, so onClick has already flipped the sort flags and redrawn
        // the arrows before any response arrives; a failed request leaves the arrows showing an
        // order whose data never loaded.
        OkHttpUtil.getAsyn(url, new OkHttpUtil.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                // On failure, the previous rows and adapters stay as they were; only a toast
                // asking the user to check the network is shown and the dialog closed.
                ToastUtils.showToast(mContext, "请检查网络设置");
                pd.dismiss();
            }

            @Override
            public void onResponse(String response) {
                // The dialog is closed before parsing, so it does not stay open if parsing or
                // binding throws.
                pd.dismiss();
                Gson gson = new Gson();
                //解析Json数据
                StationListBean stationListBean = gson.fromJson(response, StationListBean.class);
                //将解析得到的源数据赋值给mStationData
                mStationData = stationListBean.getData();

                // New adapters are created each time rather than notifying the old ones. Both read
                // the just-replaced mStationData, which keeps the name list and value list in the
                // same row order.
                mStationList.setAdapter(new StationAdapter());
                mStationNameList.setAdapter(new StationNameAdapter());
                // Must run after mStationData is replaced so the name array matches the new sort
                // order.
                getStationArr();
                //显示有效页面
                setHaveData(true);
                //设置最新更新时间
                for (StationListBean.DataEntity dataEntity : mStationData) {
                    // Only the station whose id equals SharedPreferenceUtils.ZHONSHAN_STATION_ID
                    // supplies the update time. If no row matches, the label keeps its previous
                    // text; if several rows match, the last one written wins.
                    if (dataEntity.getStaId().equals(SharedPreferenceUtils.ZHONSHAN_STATION_ID)) {
                        String pubTime = dataEntity.getPubTime();
                        // Keeps the first 16 characters of pubTime, so the value must be at least
                        // that long or substring throws.
                        pubTime = pubTime.substring(0, 16);
                        mRefreshTime.setText("更新时间：" + pubTime + "（气温以紫马岭为准）");
                    }
                }
            }
        });


    }

    /**
     * Fills a new array whose length equals the list size, copying names in list order; an empty
     * list gives a zero-length array.
     */
    private void getStationArr() {
        mStationArr = new String[mStationData.size()];
        for (int i = 0; i < mStationData.size(); i++) {
            mStationArr[i] = mStationData.get(i).getStaName();
        }
    }

    //实现滑动同步
    //得到的是可视的第一个条目的位置范围
    public boolean getChildVisibleRect(View child, Rect r) {
        // The caller passes a fresh empty Rect, so the offset places a zero-size rectangle at the
        // child's top-left corner, minus the name list's own scroll.
        r.offset(child.getLeft() - mStationNameList.getScrollX(), child.getTop() - mStationNameList.getScrollY());
        // With a zero-size rectangle, intersect either fails and leaves r untouched, or clamps
        // each edge to a value it already has. In both cases r.top ends as the child's top
        // relative to the list, e.g. -20 when the first row is 20 pixels scrolled off the top.
        return r.intersect(0, 0, mStationNameList.getRight() - mStationNameList.getLeft(), mStationNameList.getBottom() - mStationNameList.getTop());
    }


    /**
     * Links the two lists both ways. Touches on the value list are replayed into the name list,
     * and the name list's scroll position is copied onto the value list on every scroll callback.
     */
    private void setCascading() {
        //触摸的listview是 mStationList 但是我们要将触摸给mStationNameList
        mStationList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //把我们的触摸事件传递给mStationNameList
                mStationNameList.dispatchTouchEvent(event);
                // Returning false lets the value list also handle the same event itself, so its
                // own touch handling still runs after the name list has received the event.
                return false;
            }
        });

        //直接监听mStationNameList的滑动事件
        mStationNameList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                // getChildAt(0) is null while the name list has no rows, for example before the
                // first response or when the data is empty, so syncing is skipped then.
                if (mStationNameList.getChildAt(0) != null) {
                    Rect rect = new Rect();
                    getChildVisibleRect(mStationNameList.getChildAt(0), rect);
                    // This offset and the name list's first visible position are given to
                    // setSelectionFromTop. For example, if row 5 is first and its top is at -20,
                    // the value list also shows row 5 first, shifted up by 20 pixels, keeping rows
                    // level across both lists.
                    int itemOffsetTop = rect.top;
                    //使用listView自带的同步联动方法
                    mStationList.setSelectionFromTop(mStationNameList.getFirstVisiblePosition(), itemOffsetTop);
                }
            }
        });
    }


    /**
     * 监听表头的点击事件，切换排序方式
     *
     * @param v 被点击的表头
     */
    @Override
    public void onClick(View v) {
        // Each case follows the same order: request data using the column's current flag, draw
        // that header's arrow from the same flag, flip the flag, then set the other twelve flags
        // to true and redraw their headers with the descending arrow.
        switch (v.getId()) {
            case R.id.station_temp:
                // Example: after loading, temp_sort is false, so a click requests "asc" with
                // "temp", draws the ascending arrow and sets temp_sort to true. A second click
                // then requests "desc" and sets it back to false.
                if (temp_sort) {
                    getData(DASC, TEMP);
                } else {
                    getData(ASC, TEMP);
                }
                // The arrow must be drawn before the flip below; swapping the two lines would show
                // the opposite of the order just requested.
                refreshTextViewDrawable(temp_sort, mTemp);
                //改变排列方式
                temp_sort = !temp_sort;

                // Setting the other columns to true means that switching to a different column
                // first requests descending order there, since its flag now reads true.
                r20_sort = true;
                r08_sort = true;
                vis_sort = true;
                pre_sort = true;
                rh_sort = true;
                winVal_sort = true;
                winDir_sort = true;
                id_sort = true;
                maxWin_sort = true;
                greatWin_sort = true;
                greatWin1h_sort = true;
                maxWin1h_sort = true;

                // Each other header is redrawn from its freshly set flag, so all of them now show
                // the descending arrow.
                refreshTextViewDrawable(maxWin1h_sort, mStationMaxwin1h);
                refreshTextViewDrawable(greatWin1h_sort, mStationGreatwin1h);
                refreshTextViewDrawable(maxWin_sort, mStationMaxwin);
                refreshTextViewDrawable(greatWin_sort, mStationGreatwin);
                refreshTextViewDrawable(r20_sort, mR20);
                refreshTextViewDrawable(r08_sort, mR08);
                refreshTextViewDrawable(vis_sort, mVisibility);
                refreshTextViewDrawable(pre_sort, mAir);
                refreshTextViewDrawable(rh_sort, mHumidity);
                refreshTextViewDrawable(winVal_sort, mWindSpeed);
                refreshTextViewDrawable(winDir_sort, mWindDirection);
                refreshTextViewDrawable(id_sort, mStationId);
                break;
            // For the 20-hour rainfall column: same steps as the temperature case, with temp_sort
            // now among the twelve flags that are reset.
            case R.id.station_r20:

                if (r20_sort) {
                    getData(DASC, R20);
                } else {
                    getData(ASC, R20);
                }
                refreshTextViewDrawable(r20_sort, mR20);
                r20_sort = !r20_sort;

                temp_sort = true;
                r08_sort = true;
                vis_sort = true;
                pre_sort = true;
                rh_sort = true;
                winVal_sort = true;
                winDir_sort = true;
                id_sort = true;
                maxWin_sort = true;
                greatWin_sort = true;
                greatWin1h_sort = true;
                maxWin1h_sort = true;

                refreshTextViewDrawable(maxWin1h_sort, mStationMaxwin1h);
                refreshTextViewDrawable(greatWin1h_sort, mStationGreatwin1h);
                refreshTextViewDrawable(maxWin_sort, mStationMaxwin);
                refreshTextViewDrawable(greatWin_sort, mStationGreatwin);
                refreshTextViewDrawable(temp_sort, mTemp);
                refreshTextViewDrawable(r08_sort, mR08);
                refreshTextViewDrawable(vis_sort, mVisibility);
                refreshTextViewDrawable(pre_sort, mAir);
                refreshTextViewDrawable(rh_sort, mHumidity);
                refreshTextViewDrawable(winVal_sort, mWindSpeed);
                refreshTextViewDrawable(winDir_sort, mWindDirection);
                refreshTextViewDrawable(id_sort, mStationId);
                break;
            // For the 08-hour rainfall column, sorted by the r08 field.
            case R.id.station_r08:
                if (r08_sort) {
                    getData(DASC, R08);
                } else {
                    getData(ASC, R08);
                }
                refreshTextViewDrawable(r08_sort, mR08);
                r08_sort = !r08_sort;
                temp_sort = true;
                r20_sort = true;
                vis_sort = true;
                pre_sort = true;
                rh_sort = true;
                winVal_sort = true;
                winDir_sort = true;
                id_sort = true;
                maxWin_sort = true;
                greatWin_sort = true;
                greatWin1h_sort = true;
                maxWin1h_sort = true;

                refreshTextViewDrawable(maxWin1h_sort, mStationMaxwin1h);
                refreshTextViewDrawable(greatWin1h_sort, mStationGreatwin1h);
                refreshTextViewDrawable(maxWin_sort, mStationMaxwin);
                refreshTextViewDrawable(greatWin_sort, mStationGreatwin);
                refreshTextViewDrawable(temp_sort, mTemp);
                refreshTextViewDrawable(r20_sort, mR20);
                refreshTextViewDrawable(vis_sort, mVisibility);
                refreshTextViewDrawable(pre_sort, mAir);
                refreshTextViewDrawable(rh_sort, mHumidity);
                refreshTextViewDrawable(winVal_sort, mWindSpeed);
                refreshTextViewDrawable(winDir_sort, mWindDirection);
                refreshTextViewDrawable(id_sort, mStationId);

                break;
            // Wind-speed header; sorts by winVal, the same value the value list shows with its
            // wind level appended.
            case R.id.station_windspeed:

                if (winVal_sort) {
                    getData(DASC, WINVAL);
                } else {
                    getData(ASC, WINVAL);
                }
                refreshTextViewDrawable(winVal_sort, mWindSpeed);
                winVal_sort = !winVal_sort;
                temp_sort = true;
                r20_sort = true;
                vis_sort = true;
                pre_sort = true;
                rh_sort = true;
                r08_sort = true;
                winDir_sort = true;
                id_sort = true;
                maxWin_sort = true;
                greatWin_sort = true;
                greatWin1h_sort = true;
                maxWin1h_sort = true;


                refreshTextViewDrawable(maxWin1h_sort, mStationMaxwin1h);
                refreshTextViewDrawable(greatWin1h_sort, mStationGreatwin1h);
                refreshTextViewDrawable(maxWin_sort, mStationMaxwin);
                refreshTextViewDrawable(greatWin_sort, mStationGreatwin);
                refreshTextViewDrawable(temp_sort, mTemp);
                refreshTextViewDrawable(r20_sort, mR20);
                refreshTextViewDrawable(vis_sort, mVisibility);
                refreshTextViewDrawable(pre_sort, mAir);
                refreshTextViewDrawable(rh_sort, mHumidity);
                refreshTextViewDrawable(r08_sort, mR08);
                refreshTextViewDrawable(winDir_sort, mWindDirection);
                refreshTextViewDrawable(id_sort, mStationId);
                break;
            // Wind-direction header; the server sorts on winDir, and the value list shows that
            // field unchanged.
            case R.id.station_winddirection:

                if (winDir_sort) {
                    getData(DASC, WINDIR);
                } else {
                    getData(ASC, WINDIR);
                }
                refreshTextViewDrawable(winDir_sort, mWindDirection);
                winDir_sort = !winDir_sort;
                temp_sort = true;
                r20_sort = true;
                r08_sort = true;
                vis_sort = true;
                pre_sort = true;
                rh_sort = true;
                winVal_sort = true;
                id_sort = true;
                maxWin_sort = true;
                greatWin_sort = true;
                greatWin1h_sort = true;
                maxWin1h_sort = true;

                refreshTextViewDrawable(maxWin1h_sort, mStationMaxwin1h);
                refreshTextViewDrawable(greatWin1h_sort, mStationGreatwin1h);
                refreshTextViewDrawable(maxWin_sort, mStationMaxwin);
                refreshTextViewDrawable(greatWin_sort, mStationGreatwin);
                refreshTextViewDrawable(temp_sort, mTemp);
                refreshTextViewDrawable(r20_sort, mR20);
                refreshTextViewDrawable(vis_sort, mVisibility);
                refreshTextViewDrawable(pre_sort, mAir);
                refreshTextViewDrawable(rh_sort, mHumidity);
                refreshTextViewDrawable(r08_sort, mR08);
                refreshTextViewDrawable(winVal_sort, mWindSpeed);
                refreshTextViewDrawable(id_sort, mStationId);
                break;


            // Humidity header, sorted by the rh field.
            case R.id.station_humidity:

                if (rh_sort) {
                    getData(DASC, RH);
                } else {
                    getData(ASC, RH);
                }
                refreshTextViewDrawable(rh_sort, mHumidity);
                rh_sort = !rh_sort;


                temp_sort = true;
                r20_sort = true;
                r08_sort = true;
                vis_sort = true;
                pre_sort = true;
                winVal_sort = true;
                winDir_sort = true;
                id_sort = true;
                maxWin_sort = true;
                greatWin_sort = true;
                greatWin1h_sort = true;
                maxWin1h_sort = true;

                refreshTextViewDrawable(maxWin1h_sort, mStationMaxwin1h);
                refreshTextViewDrawable(greatWin1h_sort, mStationGreatwin1h);
                refreshTextViewDrawable(maxWin_sort, mStationMaxwin);
                refreshTextViewDrawable(greatWin_sort, mStationGreatwin);
                refreshTextViewDrawable(temp_sort, mTemp);
                refreshTextViewDrawable(r20_sort, mR20);
                refreshTextViewDrawable(vis_sort, mVisibility);
                refreshTextViewDrawable(pre_sort, mAir);
                refreshTextViewDrawable(r08_sort, mR08);
                refreshTextViewDrawable(winVal_sort, mWindSpeed);
                refreshTextViewDrawable(winDir_sort, mWindDirection);
                refreshTextViewDrawable(id_sort, mStationId);
                break;

            // Pressure header; its view is mAir and the server field is pre.
            case R.id.station_air:

                if (pre_sort) {
                    getData(DASC, PRE);
                } else {
                    getData(ASC, PRE);
                }
                refreshTextViewDrawable(pre_sort, mAir);
                pre_sort = !pre_sort;

                temp_sort = true;
                r20_sort = true;
                r08_sort = true;
                vis_sort = true;
                rh_sort = true;
                winVal_sort = true;
                winDir_sort = true;
                id_sort = true;
                maxWin_sort = true;
                greatWin_sort = true;
                greatWin1h_sort = true;
                maxWin1h_sort = true;

                refreshTextViewDrawable(maxWin1h_sort, mStationMaxwin1h);
                refreshTextViewDrawable(greatWin1h_sort, mStationGreatwin1h);
                refreshTextViewDrawable(maxWin_sort, mStationMaxwin);
                refreshTextViewDrawable(greatWin_sort, mStationGreatwin);
                refreshTextViewDrawable(temp_sort, mTemp);
                refreshTextViewDrawable(r20_sort, mR20);
                refreshTextViewDrawable(vis_sort, mVisibility);
                refreshTextViewDrawable(r08_sort, mR08);
                refreshTextViewDrawable(rh_sort, mHumidity);
                refreshTextViewDrawable(winVal_sort, mWindSpeed);
                refreshTextViewDrawable(winDir_sort, mWindDirection);
                refreshTextViewDrawable(id_sort, mStationId);
                break;

            // Visibility header, sorted by the vis field.
            case R.id.station_visibility:

                if (vis_sort) {
                    getData(DASC, VIS);
                } else {
                    getData(ASC, VIS);
                }
                refreshTextViewDrawable(vis_sort, mVisibility);
                vis_sort = !vis_sort;

                temp_sort = true;
                r20_sort = true;
                r08_sort = true;
                pre_sort = true;
                rh_sort = true;
                winVal_sort = true;
                winDir_sort = true;
                id_sort = true;
                maxWin_sort = true;
                greatWin_sort = true;
                greatWin1h_sort = true;
                maxWin1h_sort = true;

                refreshTextViewDrawable(maxWin1h_sort, mStationMaxwin1h);
                refreshTextViewDrawable(greatWin1h_sort, mStationGreatwin1h);
                refreshTextViewDrawable(maxWin_sort, mStationMaxwin);
                refreshTextViewDrawable(greatWin_sort, mStationGreatwin);
                refreshTextViewDrawable(temp_sort, mTemp);
                refreshTextViewDrawable(r20_sort, mR20);
                refreshTextViewDrawable(r08_sort, mR08);
                refreshTextViewDrawable(pre_sort, mAir);
                refreshTextViewDrawable(rh_sort, mHumidity);
                refreshTextViewDrawable(winVal_sort, mWindSpeed);
                refreshTextViewDrawable(winDir_sort, mWindDirection);
                refreshTextViewDrawable(id_sort, mStationId);
                break;

            // Station-number header; it sends the staId field name held in _ID.
            case R.id.station_id:

                if (id_sort) {
                    getData(DASC, _ID);
                } else {
                    getData(ASC, _ID);
                }
                refreshTextViewDrawable(id_sort, mStationId);
                id_sort = !id_sort;

                temp_sort = true;
                r20_sort = true;
                r08_sort = true;
                pre_sort = true;
                rh_sort = true;
                winVal_sort = true;
                winDir_sort = true;
                vis_sort = true;
                maxWin_sort = true;
                greatWin_sort = true;
                greatWin1h_sort = true;
                maxWin1h_sort = true;

                refreshTextViewDrawable(maxWin1h_sort, mStationMaxwin1h);
                refreshTextViewDrawable(greatWin1h_sort, mStationGreatwin1h);
                refreshTextViewDrawable(maxWin_sort, mStationMaxwin);
                refreshTextViewDrawable(greatWin_sort, mStationGreatwin);
                refreshTextViewDrawable(temp_sort, mTemp);
                refreshTextViewDrawable(r20_sort, mR20);
                refreshTextViewDrawable(r08_sort, mR08);
                refreshTextViewDrawable(pre_sort, mAir);
                refreshTextViewDrawable(rh_sort, mHumidity);
                refreshTextViewDrawable(winVal_sort, mWindSpeed);
                refreshTextViewDrawable(winDir_sort, mWindDirection);
                refreshTextViewDrawable(vis_sort, mVisibility);


                break;
            // Whole-day gust column, sorted by dayGreatWinVal; the three other wind-maximum
            // columns are reset here like the rest.
            case R.id.station_greatwin:

                if (greatWin_sort) {
                    getData(DASC, GREATWIN);
                } else {
                    getData(ASC, GREATWIN);
                }
                refreshTextViewDrawable(greatWin_sort, mStationGreatwin);
                greatWin_sort = !greatWin_sort;

                temp_sort = true;
                r20_sort = true;
                r08_sort = true;
                pre_sort = true;
                winVal_sort = true;
                rh_sort = true;
                winDir_sort = true;
                vis_sort = true;
                maxWin_sort = true;
                id_sort = true;
                greatWin1h_sort = true;
                maxWin1h_sort = true;

                refreshTextViewDrawable(maxWin1h_sort, mStationMaxwin1h);
                refreshTextViewDrawable(greatWin1h_sort, mStationGreatwin1h);
                refreshTextViewDrawable(maxWin_sort, mStationMaxwin);
                refreshTextViewDrawable(id_sort, mStationId);
                refreshTextViewDrawable(temp_sort, mTemp);
                refreshTextViewDrawable(r20_sort, mR20);
                refreshTextViewDrawable(r08_sort, mR08);
                refreshTextViewDrawable(pre_sort, mAir);
                refreshTextViewDrawable(rh_sort, mHumidity);
                refreshTextViewDrawable(winVal_sort, mWindSpeed);
                refreshTextViewDrawable(winDir_sort, mWindDirection);
                refreshTextViewDrawable(vis_sort, mVisibility);
                break;
            // Whole-day maximum-wind column, sorted by dayMaxWinVal.
            case R.id.station_maxwin:

                if (maxWin_sort) {
                    getData(DASC, MAXWIN);
                } else {
                    getData(ASC, MAXWIN);
                }
                refreshTextViewDrawable(maxWin_sort, mStationMaxwin);
                maxWin_sort = !maxWin_sort;

                temp_sort = true;
                r20_sort = true;
                r08_sort = true;
                pre_sort = true;
                winVal_sort = true;
                rh_sort = true;
                winDir_sort = true;
                vis_sort = true;
                greatWin_sort = true;
                id_sort = true;
                greatWin1h_sort = true;
                maxWin1h_sort = true;

                refreshTextViewDrawable(maxWin1h_sort, mStationMaxwin1h);
                refreshTextViewDrawable(greatWin1h_sort, mStationGreatwin1h);
                refreshTextViewDrawable(greatWin_sort, mStationGreatwin);
                refreshTextViewDrawable(id_sort, mStationId);
                refreshTextViewDrawable(temp_sort, mTemp);
                refreshTextViewDrawable(r20_sort, mR20);
                refreshTextViewDrawable(r08_sort, mR08);
                refreshTextViewDrawable(pre_sort, mAir);
                refreshTextViewDrawable(rh_sort, mHumidity);
                refreshTextViewDrawable(winVal_sort, mWindSpeed);
                refreshTextViewDrawable(winDir_sort, mWindDirection);
                refreshTextViewDrawable(vis_sort, mVisibility);

                break;

            // One-hour gust column, sorted by greatWinVal1h.
            case R.id.station_greatwin1h:

                if (greatWin1h_sort) {
                    getData(DASC, GREATWIN1H);
                } else {
                    getData(ASC, GREATWIN1H);
                }

                refreshTextViewDrawable(greatWin1h_sort, mStationGreatwin1h);
                greatWin1h_sort = !greatWin1h_sort;

                temp_sort = true;
                r20_sort = true;
                r08_sort = true;
                pre_sort = true;
                winVal_sort = true;
                rh_sort = true;
                winDir_sort = true;
                vis_sort = true;
                maxWin_sort = true;
                greatWin_sort = true;
                id_sort = true;
                maxWin1h_sort = true;

                refreshTextViewDrawable(maxWin1h_sort, mStationMaxwin1h);
                refreshTextViewDrawable(maxWin_sort, mStationMaxwin);
                refreshTextViewDrawable(greatWin_sort, mStationGreatwin);
                refreshTextViewDrawable(id_sort, mStationId);
                refreshTextViewDrawable(temp_sort, mTemp);
                refreshTextViewDrawable(r20_sort, mR20);
                refreshTextViewDrawable(r08_sort, mR08);
                refreshTextViewDrawable(pre_sort, mAir);
                refreshTextViewDrawable(rh_sort, mHumidity);
                refreshTextViewDrawable(winVal_sort, mWindSpeed);
                refreshTextViewDrawable(winDir_sort, mWindDirection);
                refreshTextViewDrawable(vis_sort, mVisibility);

                break;

            // One-hour maximum-wind column, sorted by maxWinVal1h.
            case R.id.station_maxwin1h:

                if (maxWin1h_sort) {
                    getData(DASC, MAXWIN1H);
                } else {
                    getData(ASC, MAXWIN1H);
                }

                refreshTextViewDrawable(maxWin1h_sort, mStationMaxwin1h);
                maxWin1h_sort = !maxWin1h_sort;

                temp_sort = true;
                r20_sort = true;
                r08_sort = true;
                pre_sort = true;
                winVal_sort = true;
                rh_sort = true;
                winDir_sort = true;
                vis_sort = true;
                maxWin_sort = true;
                id_sort = true;
                greatWin_sort = true;
                greatWin1h_sort = true;

                refreshTextViewDrawable(greatWin1h_sort, mStationGreatwin1h);
                refreshTextViewDrawable(maxWin_sort, mStationMaxwin);
                refreshTextViewDrawable(greatWin_sort, mStationGreatwin);
                refreshTextViewDrawable(id_sort, mStationId);
                refreshTextViewDrawable(temp_sort, mTemp);
                refreshTextViewDrawable(r20_sort, mR20);
                refreshTextViewDrawable(r08_sort, mR08);
                refreshTextViewDrawable(pre_sort, mAir);
                refreshTextViewDrawable(rh_sort, mHumidity);
                refreshTextViewDrawable(winVal_sort, mWindSpeed);
                refreshTextViewDrawable(winDir_sort, mWindDirection);
                refreshTextViewDrawable(vis_sort, mVisibility);

                break;
            // Clicks from views without a header id change neither the data nor any flag.
            default:
                break;
        }
    }


    /**
     * Left-hand name column. Each row is bound from mStationData at the same index as in
     * StationAdapter, which keeps names beside their values.
     */
    class StationNameAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mStationData.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns null and id 0 for every row; row content comes straight from mStationData by
            // position instead.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            StationValueHolder holder;

            // Reuses a recycled row and its cached TextView when available, and only inflates and
            // looks up the view for new rows.
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.meteorology_statistic_startionname_item, null);
                holder = new StationValueHolder();

                //站名
                holder.stationNameValue = convertView.findViewById(R.id.station_name_v);

                convertView.setTag(holder);
            } else {
                holder = (StationValueHolder) convertView.getTag();
            }

            // Position comes from the list and must be below mStationData.size(), which getCount
            // guarantees for the current data.
            StationListBean.DataEntity dataEntity = mStationData.get(position);
            //站名
            holder.stationNameValue.setText(dataEntity.getStaName());
            // These values are captured per bind, and a new listener is set each time. A recycled
            // row therefore opens the station it currently shows, not the one it was first created
            // for.
            final String stationID = dataEntity.getStaId();
            final String stationLon = String.valueOf(dataEntity.getLon());
            final String stationLat = String.valueOf(dataEntity.getLat());
            final String stationName = String.valueOf(dataEntity.getStaName());
            //给左边的listview条目添加点击事件
            holder.stationNameValue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the detail screen for the clicked name; only the name text is
                    // clickable, not the whole row.
                    startParticularActivity(stationID, stationLat, stationLon, stationName);
                }
            });
            return convertView;
        }

        /**
         * Caches the name TextView on the row via setTag, so getView skips findViewById for
         * recycled rows.
         */
        class StationValueHolder {
            public TextView stationNameValue;
        }
    }

    /**
     * Right-hand value columns, one row per entry of mStationData at the same index as the name
     * list.
     */
    class StationAdapter extends BaseAdapter {

        @Override
        public int getCount() {

            // Returns 0 when the list is null, so an absent data list shows an empty table instead
            // of throwing here.
            return mStationData != null ? mStationData.size() : 0;

        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            StationValueHolder holder;

            if (convertView == null) {
                // New rows inflate the wide value layout; its thirteen TextViews are looked up
                // once and cached in the holder.
                convertView = View.inflate(mContext, R.layout.meteorology_statistic_all_item, null);
                holder = new StationValueHolder();

                //站号，气温，20时雨量、 08时雨量、 风速、 风向、 湿度、 气压、 能见度
                holder.stationIdValue = convertView.findViewById(R.id.station_id_v);
                holder.stationTempValue = convertView.findViewById(R.id.station_temp_v);
                holder.station20RainfallValue = convertView.findViewById(R.id.station_20rainfall_v);
                holder.station08RainfallValue = convertView.findViewById(R.id.station_08rainfall_v);
                holder.stationWindspeedValue = convertView.findViewById(R.id.station_windspeed_v);
                holder.stationWinddirectionValue = convertView.findViewById(R.id.station_winddirection_v);
                holder.stationHumidityValue = convertView.findViewById(R.id.station_humidity_v);
                holder.stationAirValue = convertView.findViewById(R.id.station_air_v);
                holder.stationVisibilityValue = convertView.findViewById(R.id.station_visibility_v);
                //全天极大风速、全天最大风速、1小时极大风速、1小时最大风速
                holder.stationStationGreatWinValue = convertView.findViewById(R.id.station_greatwin_v);
                holder.stationStationMaxWinValue = convertView.findViewById(R.id.station_maxwin_v);
                holder.stationStationGreatWinValue1h = convertView.findViewById(R.id.station_greatwin_v1h);
                holder.stationStationMaxWinValue1h = convertView.findViewById(R.id.station_maxwin_v1h);

                convertView.setTag(holder);
            } else {
                holder = (StationValueHolder) convertView.getTag();
            }
            // Each text field below is read with equals directly, so the parsed entry must hold
            // non-null strings for all of them.
            StationListBean.DataEntity dataEntity = mStationData.get(position);
            //站号，气温，20时雨量、 08时雨量、 风速、 风向、 湿度、 气压、 能见度
            holder.stationIdValue.setText(dataEntity.getStaId());
            String temp = dataEntity.getTemp();
            // "--" marks a missing reading and is shown as is; any other value gets its unit
            // appended, e.g. "25.3" becomes "25.3℃".
            holder.stationTempValue.setText(temp.equals("--") ? "--" : temp + "℃");
            String r20 = dataEntity.getR20();
            holder.station20RainfallValue.setText(r20.equals("--") ? "--" : r20 + "mm");
            String r08 = dataEntity.getR08();
            holder.station08RainfallValue.setText(r08.equals("--") ? "--" : r08 + "mm");
            String winVal = dataEntity.getWinVal();
            // Wind speed also appends the entry's wind level after the unit, e.g. "3.2" becomes
            // "3.2m/s" followed by getWinLevel().
            holder.stationWindspeedValue.setText(winVal.equals("--") ? "--" : winVal + "m/s" + dataEntity.getWinLevel());
            String winDir = dataEntity.getWinDir();
            holder.stationWinddirectionValue.setText(winDir.equals("--") ? "--" : winDir);
            String rh = dataEntity.getRh();
            holder.stationHumidityValue.setText(rh.equals("--") ? "--" : rh + "%");
            String pre = dataEntity.getPre();
            // Pressure gets the "pa" suffix, and visibility below gets "m", with "--" passed
            // through unchanged for both.
            holder.stationAirValue.setText(pre.equals("--") ? "--" : pre + "pa");
            String vis = dataEntity.getVis();
            holder.stationVisibilityValue.setText(vis.equals("--") ? "--" : vis + "m");

            String dayGreatWinVal = dataEntity.getDayGreatWinVal();
            // The whole-day gust and maximum-wind columns follow the same pattern as wind speed,
            // each with its own level appended.
            holder.stationStationGreatWinValue.setText(dayGreatWinVal.equals("--") ? "--" : dayGreatWinVal + "m/s" + dataEntity.getDayGreatWinLevel());
            String dayMaxWinVal = dataEntity.getDayMaxWinVal();
            holder.stationStationMaxWinValue.setText(dayMaxWinVal.equals("--") ? "--" : dayMaxWinVal + "m/s" + dataEntity.getDayMaxWinLevel());
            String greatWinVal1h = dataEntity.getGreatWinVal1h();
            String maxWinVal1h = dataEntity.getMaxWinVal1h();
            // The one-hour wind values are shown as received, with no "--" check and no unit or
            // level added.
            holder.stationStationGreatWinValue1h.setText(greatWinVal1h);
            holder.stationStationMaxWinValue1h.setText(maxWinVal1h);

            return convertView;
        }

        //站号，气温，20时雨量、 08时雨量、 风速、 风向、 湿度、 气压、 能见度
        class StationValueHolder {
            /**
             * One cached TextView per value column, filled once when the row is inflated and
             * reused on every later bind.
             */
            public TextView stationIdValue;
            public TextView stationTempValue;
            public TextView station20RainfallValue;
            public TextView station08RainfallValue;
            public TextView stationWindspeedValue;
            public TextView stationWinddirectionValue;
            public TextView stationHumidityValue;
            public TextView stationAirValue;
            public TextView stationVisibilityValue;
            public TextView stationStationGreatWinValue;
            public TextView stationStationMaxWinValue;
            public TextView stationStationGreatWinValue1h;
            public TextView stationStationMaxWinValue1h;
        }

    }


}
