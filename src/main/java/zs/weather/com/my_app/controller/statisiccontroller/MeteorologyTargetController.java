/*
 * Shows a table of weather stations with temperature, r20, r08, wind speed, wind direction,
 * humidity, pressure and visibility columns, fetched from a server and re-sorted when a column
 * header is tapped. initContentView inflates the layout and finds the list and header views;
 * initData then starts the first load, ascending by temperature, and registers the click
 * listeners. Each header tap goes through onClick, which picks an order and a sort key, calls
 * getData, and updates the per-column boolean flags and header arrow icons. getData fetches JSON
 * asynchronously, parses it with Gson, swaps in a new StationAdapter over the parsed list and
 * rebuilds a parallel array of station names. Tapping a row opens StatisticParticularActivity with
 * the row position and that name array.
 */
package zs.weather.com.my_app.controller.statisiccontroller;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.squareup.okhttp.Request;

import java.util.List;

import zs.weather.com.my_app.R;
import zs.weather.com.my_app.activity.StatisticParticularActivity;
import zs.weather.com.my_app.bean.StationListBean;
import zs.weather.com.my_app.controller.ContentPagerController;
import zs.weather.com.my_app.util.OkHttpUtil;
import zs.weather.com.my_app.util.ToastUtils;

/**
 * 气象统计_站点
 */
@Deprecated
public class MeteorologyTargetController extends ContentPagerController {

    /**
     * Values for the constructor's type argument, which getData sends unchanged as the type query
     * parameter; the comments mark 1 as a single station and 2 as all.
     */
    public static final int TYPE_TARGET = 1;//代表站点
    public static final int TYPE_ALL = 2;//代表全部
    /**
     * Sort keys sent verbatim as the sort query parameter; onClick pairs each one with a single
     * header column, so the server has to recognise these exact strings.
     */
    public static final String TEMP = "temp";
    public static final String VIS = "vis";
    public static final String RH = "rh";
    public static final String PRE = "pre";
    public static final String R20 = "r20";
    public static final String R08 = "r08";
    public static final String WINDIR = "winDir";
    public static final String WINVAL = "winVal";
    /**
     * Order values sent as the order query parameter: ASC for ascending and DASC, spelled as it
     * stands, for descending.
     */
    public static final String ASC = "asc";
    public static final String DASC = "dasc";
    /**
     * Kept for resources, toasts, the progress dialog, row inflation and starting the detail
     * activity.
     */
    private Context mContext;
    /**
     * All flags but temp_sort start false, winVal_sort through the field default. Before any header
     * has been tapped, the first tap on any other column therefore requests ascending order; the
     * list first loads ascending by temperature, so the first tap on its header requests descending.
     */
    private boolean r20_sort = false, r08_sort = false, vis_sort = false, pre_sort = false, rh_sort = false, winVal_sort, winDir_sort = false, temp_sort = true;
    /**
     * Fixed at construction and included in every request this controller makes.
     */
    private int type;
    /**
     * Replaced as a whole by each successful response and read live by StationAdapter and
     * getStationArr; it stays null until the first response arrives.
     */
    private List<StationListBean.DataEntity> mStationData;
    private TextView mTemp;
    private TextView mR20;
    private TextView mR08;
    private TextView mWindSpeed;
    private TextView mWindDirection;
    private TextView mHumidity;
    private TextView mAir;
    private TextView mVisibility;
    private ListView mStationList;
    /**
     * Parallel to mStationData: index i holds the name of row i, so the position from a row click
     * selects the matching name in the array passed to the detail screen.
     */
    private String[] mStationArr;

    /**
     * The context is kept in mContext as well as passed to the superclass, because the callbacks
     * and the adapter use it after construction.
     */
    public MeteorologyTargetController(Context context, int type) {
        super(context);
        mContext = context;
        this.type = type;
    }

    @Override
    protected View initContentView(Context context) {
        // Inflated with no parent; the header TextViews found below only get their click listeners
        // later, in initData, so initContentView must run before initData.
        View view = View.inflate(context, R.layout.meteorology_statistic_target, null);
        mStationList = view.findViewById(R.id.meteorology_statistic_target_lv);
        mTemp = view.findViewById(R.id.station_temp);
        mR20 = view.findViewById(R.id.station_r20);
        mR08 = view.findViewById(R.id.station_r08);
        mWindSpeed = view.findViewById(R.id.station_windspeed);
        mWindDirection = view.findViewById(R.id.station_winddirection);
        mHumidity = view.findViewById(R.id.station_humidity);
        mAir = view.findViewById(R.id.station_air);
        mVisibility = view.findViewById(R.id.station_visibility);
        return view;
    }

    /**
     * Starts the first request before wiring any listener; no header icon is set here, so the
     * headers keep the layout's own drawables until the first tap.
     */
    @Override
    public void initData() {
        //默认升序排列
        getData(ASC, TEMP);
        // getData returns at once, so a header can be tapped before the first response arrives;
        // that starts a second request, and whichever response lands last sets the list.
        mTemp.setOnClickListener(this);
        mR20.setOnClickListener(this);
        mR08.setOnClickListener(this);
        mWindSpeed.setOnClickListener(this);
        mWindDirection.setOnClickListener(this);
        mHumidity.setOnClickListener(this);
        mAir.setOnClickListener(this);
        mVisibility.setOnClickListener(this);

        // Rows exist only after an onResponse has set the adapter, and that callback fills
        // mStationArr right after, so a row position lines up with a name in the array.
        mStationList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(mContext, StatisticParticularActivity.class);
                // The receiving activity has to read these exact key strings, including sattionArr
                // as spelled, to get the index and the names.
                intent.putExtra("currentStationIndex", i);
                intent.putExtra("sattionArr", mStationArr);
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * Picks the arrow from the flag: true shows the descending icon and false the ascending one.
     * setCompoundDrawables draws a drawable only within bounds already set on it, so setBounds
     * gives it its intrinsic minimum size first; without that call the icon has no size.
     */
    private void refreshTextViewDrawable(boolean sort, TextView view) {
        if (sort) {
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.statisic_descending);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            view.setCompoundDrawables(null, null, drawable, null);
        } else {
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.statisic_ascending);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            view.setCompoundDrawables(null, null, drawable, null);
        }
    }



    /**
     * Builds the URL by joining two string resources with the query parameters directly after the
     * second one and no separator. Example: type 1, order DASC, sort TEMP appends
     * "type=1&order=dasc&sort=temp", so that resource has to end where a parameter can begin.
     */
    private void getData(String order, final String sort) {
        // A new dialog is created for each call, and each callback dismisses only its own dialog,
        // so overlapping requests show stacked dialogs that close one by one.
        final ProgressDialog pd = new ProgressDialog(mContext);
        pd.setMessage("正在加载，请稍后……");
        pd.show();
        OkHttpUtil.getAsyn(mContext.getResources().getString(R.string.myip) + mContext.getResources().getString(R.string.meteorological_statistics_list)
                + "type=" + type + "&order=" + order + "&sort=" + sort, new OkHttpUtil.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                ToastUtils.showToast(mContext, "请检查网络设置");
                pd.dismiss();
            }

            @Override
            public void onResponse(String response) {
                // Rows are shown in the order of the response; the client does no sorting of its
                // own, so the order and sort parameters alone decide the order on screen.
                StationListBean bean = new Gson().fromJson(response, StationListBean.class);
                mStationData = bean.getData();
                // A fresh adapter is set after mStationData is replaced, and getStationArr runs
                // before the dialog closes, so the list and name array always come from the same
                // response.
                mStationList.setAdapter(new StationAdapter());
                getStationArr();
                pd.dismiss();
            }
        });
    }

    /**
     * Copies each station name in list order; an empty data list yields a zero-length array.
     */
    private void getStationArr() {
        mStationArr = new String[mStationData.size()];
        for (int i = 0; i < mStationData.size(); i++) {
            mStationArr[i] = mStationData.get(i).getStaName();
        }
    }

    /**
     * Every header follows one pattern: a true flag for the tapped column requests DASC, a false
     * flag requests ASC. The icon is drawn from the flag before it is flipped, then every other
     * column's flag is forced to true with a descending icon. Trace: after the first load
     * temp_sort is true, so tapping temperature requests dasc, shows the descending arrow and sets
     * temp_sort false; tapping it again requests asc. Tapping humidity next finds rh_sort already
     * set true by the temperature tap, so it requests descending first.
     */
    @Override
    public void onClick(View view) {
        // View ids not listed below fall through without a default and do nothing.
        switch (view.getId()) {
            case R.id.station_temp:
                if (temp_sort) {
                    ToastUtils.showToast(mContext, "温度降序");
                    getData(DASC, TEMP);
                    // The flag still holds the direction just requested, so true here draws the
                    // descending arrow to match the DASC request.
                    refreshTextViewDrawable(temp_sort, mTemp);
                    temp_sort = !temp_sort;
                    // Forcing the other columns to true means that after any header tap, the first
                    // tap on a different column requests descending order.
                    r20_sort = true;
                    r08_sort = true;
                    vis_sort = true;
                    pre_sort = true;
                    rh_sort = true;
                    winVal_sort = true;
                    winDir_sort = true;
                    refreshTextViewDrawable(r20_sort, mR20);
                    refreshTextViewDrawable(r08_sort, mR08);
                    refreshTextViewDrawable(vis_sort, mVisibility);
                    refreshTextViewDrawable(pre_sort, mAir);
                    refreshTextViewDrawable(rh_sort, mHumidity);
                    refreshTextViewDrawable(winVal_sort, mWindSpeed);
                    refreshTextViewDrawable(winDir_sort, mWindDirection);
                } else {
                    ToastUtils.showToast(mContext, "温度升序");
                    getData(ASC, TEMP);
                    refreshTextViewDrawable(temp_sort, mTemp);
                    temp_sort = !temp_sort;
                    r20_sort = true;
                    r08_sort = true;
                    vis_sort = true;
                    pre_sort = true;
                    rh_sort = true;
                    winVal_sort = true;
                    winDir_sort = true;
                    refreshTextViewDrawable(r20_sort, mR20);
                    refreshTextViewDrawable(r08_sort, mR08);
                    refreshTextViewDrawable(vis_sort, mVisibility);
                    refreshTextViewDrawable(pre_sort, mAir);
                    refreshTextViewDrawable(rh_sort, mHumidity);
                    refreshTextViewDrawable(winVal_sort, mWindSpeed);
                    refreshTextViewDrawable(winDir_sort, mWindDirection);
                }
                break;
            // The r20 header pairs the R20 key with r20_sort; the branches differ only in toast
            // text and order.
            case R.id.station_r20:
                if (r20_sort) {
                    ToastUtils.showToast(mContext, "r20降序");
                    getData(DASC, R20);
                    refreshTextViewDrawable(r20_sort, mR20);
                    r20_sort = !r20_sort;
                    temp_sort = true;
                    r08_sort = true;
                    vis_sort = true;
                    pre_sort = true;
                    rh_sort = true;
                    winVal_sort = true;
                    winDir_sort = true;
                    refreshTextViewDrawable(temp_sort, mTemp);
                    refreshTextViewDrawable(r08_sort, mR08);
                    refreshTextViewDrawable(vis_sort, mVisibility);
                    refreshTextViewDrawable(pre_sort, mAir);
                    refreshTextViewDrawable(rh_sort, mHumidity);
                    refreshTextViewDrawable(winVal_sort, mWindSpeed);
                    refreshTextViewDrawable(winDir_sort, mWindDirection);
                } else {
                    ToastUtils.showToast(mContext, "r20升序");
                    getData(ASC, R20);
                    refreshTextViewDrawable(r20_sort, mR20);
                    r20_sort = !r20_sort;
                    temp_sort = true;
                    r08_sort = true;
                    vis_sort = true;
                    pre_sort = true;
                    rh_sort = true;
                    winVal_sort = true;
                    winDir_sort = true;
                    refreshTextViewDrawable(temp_sort, mTemp);
                    refreshTextViewDrawable(r08_sort, mR08);
                    refreshTextViewDrawable(vis_sort, mVisibility);
                    refreshTextViewDrawable(pre_sort, mAir);
                    refreshTextViewDrawable(rh_sort, mHumidity);
                    refreshTextViewDrawable(winVal_sort, mWindSpeed);
                    refreshTextViewDrawable(winDir_sort, mWindDirection);
                }
                break;
            // The r08 header pairs the R08 key with r08_sort and follows the same flip-and-reset
            // steps as the temperature case.
            case R.id.station_r08:
                if (r08_sort) {
                    ToastUtils.showToast(mContext, "R08降序");
                    getData(DASC, R08);
                    refreshTextViewDrawable(r08_sort, mR08);
                    r08_sort = !r08_sort;
                    temp_sort = true;
                    r20_sort = true;
                    vis_sort = true;
                    pre_sort = true;
                    rh_sort = true;
                    winVal_sort = true;
                    winDir_sort = true;
                    refreshTextViewDrawable(temp_sort, mTemp);
                    refreshTextViewDrawable(r20_sort, mR20);
                    refreshTextViewDrawable(vis_sort, mVisibility);
                    refreshTextViewDrawable(pre_sort, mAir);
                    refreshTextViewDrawable(rh_sort, mHumidity);
                    refreshTextViewDrawable(winVal_sort, mWindSpeed);
                    refreshTextViewDrawable(winDir_sort, mWindDirection);
                } else {
                    ToastUtils.showToast(mContext, "RO8升序");
                    getData(ASC, R08);
                    refreshTextViewDrawable(r08_sort, mR08);
                    r08_sort = !r08_sort;
                    temp_sort = true;
                    r20_sort = true;
                    winVal_sort = true;
                    vis_sort = true;
                    pre_sort = true;
                    rh_sort = true;
                    winDir_sort = true;
                    refreshTextViewDrawable(temp_sort, mTemp);
                    refreshTextViewDrawable(r20_sort, mR20);
                    refreshTextViewDrawable(vis_sort, mVisibility);
                    refreshTextViewDrawable(pre_sort, mAir);
                    refreshTextViewDrawable(rh_sort, mHumidity);
                    refreshTextViewDrawable(winVal_sort, mWindSpeed);
                    refreshTextViewDrawable(winDir_sort, mWindDirection);
                }
                break;
            // The wind speed header pairs WINVAL with winVal_sort.
            case R.id.station_windspeed:
                if (winVal_sort) {
                    ToastUtils.showToast(mContext, "风速降序");
                    getData(DASC, WINVAL);
                    refreshTextViewDrawable(winVal_sort, mWindSpeed);
                    winVal_sort = !winVal_sort;
                    temp_sort = true;
                    r20_sort = true;
                    vis_sort = true;
                    pre_sort = true;
                    rh_sort = true;
                    r08_sort = true;
                    winDir_sort = true;
                    refreshTextViewDrawable(temp_sort, mTemp);
                    refreshTextViewDrawable(r20_sort, mR20);
                    refreshTextViewDrawable(vis_sort, mVisibility);
                    refreshTextViewDrawable(pre_sort, mAir);
                    refreshTextViewDrawable(rh_sort, mHumidity);
                    refreshTextViewDrawable(r08_sort, mR08);
                    refreshTextViewDrawable(winDir_sort, mWindDirection);
                } else {
                    ToastUtils.showToast(mContext, "风速升序");
                    getData(ASC, WINVAL);
                    refreshTextViewDrawable(winVal_sort, mWindSpeed);
                    winVal_sort = !winVal_sort;
                    temp_sort = true;
                    r20_sort = true;
                    vis_sort = true;
                    pre_sort = true;
                    rh_sort = true;
                    r08_sort = true;
                    winDir_sort = true;
                    refreshTextViewDrawable(temp_sort, mTemp);
                    refreshTextViewDrawable(r20_sort, mR20);
                    refreshTextViewDrawable(vis_sort, mVisibility);
                    refreshTextViewDrawable(pre_sort, mAir);
                    refreshTextViewDrawable(rh_sort, mHumidity);
                    refreshTextViewDrawable(r08_sort, mR08);
                    refreshTextViewDrawable(winDir_sort, mWindDirection);
                }
                break;
            // The wind direction header pairs WINDIR with winDir_sort; how directions compare is
            // left to the server, since rows are displayed in response order.
            case R.id.station_winddirection:
                if (winDir_sort) {
                    ToastUtils.showToast(mContext, "风向降序");
                    getData(DASC, WINDIR);
                    refreshTextViewDrawable(winDir_sort, mWindDirection);
                    winDir_sort = !winDir_sort;
                    temp_sort = true;
                    r20_sort = true;
                    r08_sort = true;
                    vis_sort = true;
                    pre_sort = true;
                    rh_sort = true;
                    winVal_sort = true;
                    refreshTextViewDrawable(temp_sort, mTemp);
                    refreshTextViewDrawable(r20_sort, mR20);
                    refreshTextViewDrawable(vis_sort, mVisibility);
                    refreshTextViewDrawable(pre_sort, mAir);
                    refreshTextViewDrawable(rh_sort, mHumidity);
                    refreshTextViewDrawable(r08_sort, mR08);
                    refreshTextViewDrawable(winVal_sort, mWindSpeed);
                } else {
                    ToastUtils.showToast(mContext, "风向升序");
                    getData(ASC, WINDIR);
                    refreshTextViewDrawable(winDir_sort, mWindDirection);
                    winDir_sort = !winDir_sort;
                    temp_sort = true;
                    r20_sort = true;
                    r08_sort = true;
                    vis_sort = true;
                    pre_sort = true;
                    rh_sort = true;
                    winVal_sort = true;
                    refreshTextViewDrawable(temp_sort, mTemp);
                    refreshTextViewDrawable(r20_sort, mR20);
                    refreshTextViewDrawable(vis_sort, mVisibility);
                    refreshTextViewDrawable(pre_sort, mAir);
                    refreshTextViewDrawable(rh_sort, mHumidity);
                    refreshTextViewDrawable(r08_sort, mR08);
                    refreshTextViewDrawable(winVal_sort, mWindSpeed);
                }
                break;
            // The humidity header pairs RH with rh_sort.
            case R.id.station_humidity:
                if (rh_sort) {
                    ToastUtils.showToast(mContext, "湿度降序");
                    getData(DASC, RH);
                    refreshTextViewDrawable(rh_sort, mHumidity);
                    rh_sort = !rh_sort;
                    temp_sort = true;
                    r20_sort = true;
                    r08_sort = true;
                    vis_sort = true;
                    pre_sort = true;
                    winVal_sort = true;
                    winDir_sort = true;
                    refreshTextViewDrawable(temp_sort, mTemp);
                    refreshTextViewDrawable(r20_sort, mR20);
                    refreshTextViewDrawable(vis_sort, mVisibility);
                    refreshTextViewDrawable(pre_sort, mAir);
                    refreshTextViewDrawable(r08_sort, mR08);
                    refreshTextViewDrawable(winVal_sort, mWindSpeed);
                    refreshTextViewDrawable(winDir_sort, mWindDirection);
                } else {
                    ToastUtils.showToast(mContext, "湿度升序");
                    getData(ASC, RH);
                    refreshTextViewDrawable(rh_sort, mHumidity);
                    rh_sort = !rh_sort;
                    temp_sort = true;
                    r20_sort = true;
                    r08_sort = true;
                    vis_sort = true;
                    pre_sort = true;
                    winVal_sort = true;
                    winDir_sort = true;
                    refreshTextViewDrawable(temp_sort, mTemp);
                    refreshTextViewDrawable(r20_sort, mR20);
                    refreshTextViewDrawable(vis_sort, mVisibility);
                    refreshTextViewDrawable(pre_sort, mAir);
                    refreshTextViewDrawable(r08_sort, mR08);
                    refreshTextViewDrawable(winVal_sort, mWindSpeed);
                    refreshTextViewDrawable(winDir_sort, mWindDirection);
                }
                break;
            // The header held in mAir pairs the PRE key with pre_sort; its toasts name it as air
            // pressure.
            case R.id.station_air:
                if (pre_sort) {
                    ToastUtils.showToast(mContext, "气压降序");
                    getData(DASC, PRE);
                    refreshTextViewDrawable(pre_sort, mAir);
                    pre_sort = !pre_sort;
                    temp_sort = true;
                    r20_sort = true;
                    r08_sort = true;
                    vis_sort = true;
                    winVal_sort = true;
                    rh_sort = true;
                    winDir_sort = true;
                    refreshTextViewDrawable(temp_sort, mTemp);
                    refreshTextViewDrawable(r20_sort, mR20);
                    refreshTextViewDrawable(vis_sort, mVisibility);
                    refreshTextViewDrawable(r08_sort, mR08);
                    refreshTextViewDrawable(rh_sort, mHumidity);
                    refreshTextViewDrawable(winVal_sort, mWindSpeed);
                    refreshTextViewDrawable(winDir_sort, mWindDirection);
                } else {
                    ToastUtils.showToast(mContext, "气压升序");
                    getData(ASC, PRE);
                    refreshTextViewDrawable(pre_sort, mAir);
                    pre_sort = !pre_sort;
                    temp_sort = true;
                    r20_sort = true;
                    r08_sort = true;
                    vis_sort = true;
                    winVal_sort = true;
                    rh_sort = true;
                    winDir_sort = true;
                    refreshTextViewDrawable(temp_sort, mTemp);
                    refreshTextViewDrawable(r20_sort, mR20);
                    refreshTextViewDrawable(vis_sort, mVisibility);
                    refreshTextViewDrawable(r08_sort, mR08);
                    refreshTextViewDrawable(rh_sort, mHumidity);
                    refreshTextViewDrawable(winVal_sort, mWindSpeed);
                    refreshTextViewDrawable(winDir_sort, mWindDirection);
                }
                break;
            // The visibility header pairs VIS with vis_sort; as in every case, the other seven
            // flags are reset to true and redrawn.
            case R.id.station_visibility:
                if (vis_sort) {
                    ToastUtils.showToast(mContext, "能见度降序");
                    getData(DASC, VIS);
                    refreshTextViewDrawable(vis_sort, mVisibility);
                    vis_sort = !vis_sort;
                    temp_sort = true;
                    r20_sort = true;
                    r08_sort = true;
                    pre_sort = true;
                    winVal_sort = true;
                    rh_sort = true;
                    winDir_sort = true;
                    refreshTextViewDrawable(temp_sort, mTemp);
                    refreshTextViewDrawable(r20_sort, mR20);
                    refreshTextViewDrawable(r08_sort, mR08);
                    refreshTextViewDrawable(pre_sort, mAir);
                    refreshTextViewDrawable(rh_sort, mHumidity);
                    refreshTextViewDrawable(winVal_sort, mWindSpeed);
                    refreshTextViewDrawable(winDir_sort, mWindDirection);
                } else {
                    ToastUtils.showToast(mContext, "能见度升序");
                    getData(ASC, VIS);
                    refreshTextViewDrawable(vis_sort, mVisibility);
                    vis_sort = !vis_sort;
                    temp_sort = true;
                    r20_sort = true;
                    r08_sort = true;
                    pre_sort = true;
                    winVal_sort = true;
                    rh_sort = true;
                    winDir_sort = true;
                    refreshTextViewDrawable(temp_sort, mTemp);
                    refreshTextViewDrawable(r20_sort, mR20);
                    refreshTextViewDrawable(r08_sort, mR08);
                    refreshTextViewDrawable(pre_sort, mAir);
                    refreshTextViewDrawable(rh_sort, mHumidity);
                    refreshTextViewDrawable(winVal_sort, mWindSpeed);
                    refreshTextViewDrawable(winDir_sort, mWindDirection);
                }
                break;
        }
    }

    /**
     * Reads the outer mStationData field on each call instead of keeping its own copy, so its row
     * count follows whatever list the latest response stored.
     */
    class StationAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mStationData.size();
        }

        /**
         * The row click handler works from the position index alone, so no item object is needed
         * here.
         */
        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            StationValueHolder holder;
            if (null == view) {
                view = View.inflate(mContext, R.layout.meteorology_statistic_target_item, null);
                holder = new StationValueHolder();
                holder.stationNameValue = view.findViewById(R.id.station_name_v);
                holder.stationIdValue = view.findViewById(R.id.station_id_v);
                holder.stationTempValue = view.findViewById(R.id.station_temp_v);
                holder.station20RainfallValue = view.findViewById(R.id.station_20rainfall_v);
                holder.station08RainfallValue = view.findViewById(R.id.station_08rainfall_v);
                holder.stationWindspeedValue = view.findViewById(R.id.station_windspeed_v);
                holder.stationWinddirectionValue = view.findViewById(R.id.station_winddirection_v);
                holder.stationHumidityValue = view.findViewById(R.id.station_humidity_v);
                holder.stationAirValue = view.findViewById(R.id.station_air_v);
                holder.stationVisibilityValue = view.findViewById(R.id.station_visibility_v);
                view.setTag(holder);
            } else {
                holder = (StationValueHolder) view.getTag();
            }
            // The list position indexes mStationData directly, matching the index used for
            // mStationArr.
            StationListBean.DataEntity bean = mStationData.get(i);
            holder.stationNameValue.setText(bean.getStaName());
            holder.stationIdValue.setText(bean.getStaId());
            // Units are appended here, so the response values are shown with ℃, mm, m/s, %, pa and
            // m; station name, id and wind direction are set without a suffix.
            holder.stationTempValue.setText(bean.getTemp() + "℃");
            holder.station20RainfallValue.setText(bean.getR20() + "mm");
            holder.station08RainfallValue.setText(bean.getR08() + "mm");
            holder.stationWindspeedValue.setText(bean.getWinVal() + "m/s");
            holder.stationWinddirectionValue.setText(bean.getWinDir());
            holder.stationHumidityValue.setText(bean.getRh() + "%");
            holder.stationAirValue.setText(bean.getPre() + "pa");
            holder.stationVisibilityValue.setText(bean.getVis() + "m");
            return view;
        }

        /**
         * Caches the ten value TextViews of one row so that reused row views can be refilled
         * without searching the view tree again.
         */
        class StationValueHolder {
            public TextView stationNameValue;
            public TextView stationIdValue;
            public TextView stationTempValue;
            public TextView station20RainfallValue;
            public TextView station08RainfallValue;
            public TextView stationWindspeedValue;
            public TextView stationWinddirectionValue;
            public TextView stationHumidityValue;
            public TextView stationAirValue;
            public TextView stationVisibilityValue;
        }
    }
}
