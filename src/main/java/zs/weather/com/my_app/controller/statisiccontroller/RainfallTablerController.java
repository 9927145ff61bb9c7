/*
 * Builds a rainfall statistics page with two side-by-side lists, one of station names and one of
 * rainfall values, plus a start/end time range and sortable column headers. A query or a header
 * tap calls getData, which sends the range, the type, a sort field and an order to the server,
 * parses the JSON reply into mData and installs fresh adapters on both lists, so rows of the two
 * lists line up by position. Six boolean flags decide which direction each header asks for next
 * and which icon it shows, and a tap on one header resets the others. setCascading keeps both
 * lists scrolled together, and initData relies on the views and default times that initContentView
 * sets.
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
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.squareup.okhttp.Request;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import zs.weather.com.my_app.R;
import zs.weather.com.my_app.activity.RainfallParticularActivity;
import zs.weather.com.my_app.bean.RainfallTablerStationBean;
import zs.weather.com.my_app.controller.ContentPagerController;
import zs.weather.com.my_app.pickerview.view.TimePickerView;
import zs.weather.com.my_app.util.OkHttpUtil;
import zs.weather.com.my_app.util.ToastUtils;

/**
 * One instance serves a single type value, fixed at construction and sent as the type parameter of
 * every request; its state lives in fields shared by the click handlers, the date picker callback
 * and the network callback.
 */
public class RainfallTablerController extends ContentPagerController implements View.OnClickListener {

    /**
     * Candidate values for mType, sent unchanged as the type query parameter.
     */
    public static final int TYPE_TARGET = 1;
    public static final int TYPE_ALL = 2;
    /**
     * Field names sent as the sort parameter of a request, one per sortable column header.
     */
    public static final String _ID = "staId";
    public static final String RAINH1 = "rainH1";
    public static final String RAINH3 = "rainH3";
    public static final String RAINHOLD1 = "rainBH1";
    public static final String RAINHOLD3 = "rainBH3";
    public static final String RAIN = "rain";
    /**
     * Direction values sent as the order parameter; the sort parameter carries the field, the
     * order parameter the direction.
     */
    public static final String ASC = "asc";
    public static final String DASC = "desc";

    private int mType;
    private Context mContext;
    private ListView mStationList;
    private ListView mStationNameList;
    private TextView mStartTime;
    private TextView mEndTime;
    private TimePickerView pvTime;
    private Button mQure;
    /**
     * Despite the names, these hold epoch milliseconds, not text; initContentView sets the
     * defaults, the date picker overwrites them, and the query button compares them before
     * fetching.
     */
    private long mStartTimeText;
    private long mEndTimeText;
    private TextView mStationName;
    private TextView mStationID;
    private TextView mRainfall_1h;
    private TextView mRainfall_3h;
    private TextView mRainfall_old1h;
    private TextView mRainfall_old3h;
    private TextView mRainfall;
    /**
     * Each flag belongs to one header: true means its next tap requests descending order and shows
     * the descending icon, false means ascending. All start false, so before any query the first
     * tap on a header requests ascending order.
     */
    private boolean rainh1_sort = false;
    private boolean rainh3_sort = false;
    private boolean oldrainh1_sort = false;
    private boolean oldrainh3_sort = false;
    private boolean rainh_sort = false;
    private boolean id_sort = false;

    /**
     * Replaced as a whole by each successful response; both adapters and the name list's item
     * click index into it by position, so it must stay the same list for all three.
     */
    private List<RainfallTablerStationBean.DataEntity> mData = new ArrayList<>();
    /**
     * Station names in the same order as mData, rebuilt after each response; an empty response
     * gives an empty array.
     */
    private String[] mStationArr;

    public RainfallTablerController(Context context, int type) {
        super(context);
        mContext = context;
        mType = type;
    }

    @Override
    protected View initContentView(Context context) {
        // Inflates the page layout and caches its views; the header TextViews double as sort
        // buttons.
        View inflate = View.inflate(context, R.layout.rainfall_statistic_tab, null);
        mStationList = inflate.findViewById(R.id.station_listview);
        mStationNameList = inflate.findViewById(R.id.station_name_listview);
        mStartTime = inflate.findViewById(R.id.rainfall_statistic_startime);
        mEndTime = inflate.findViewById(R.id.rainfall_statistic_endtime);
        mQure = inflate.findViewById(R.id.rainfall_statisic_qure);
        mStationName = inflate.findViewById(R.id.station_name);
        mStationID = inflate.findViewById(R.id.station_id);
        mRainfall_1h = inflate.findViewById(R.id.station_rainfall_1h);
        mRainfall_3h = inflate.findViewById(R.id.station_rainfall_3h);
        mRainfall_old1h = inflate.findViewById(R.id.station_oldrainfall_1h);
        mRainfall_old3h = inflate.findViewById(R.id.station_oldrainfall_3h);
        mRainfall = inflate.findViewById(R.id.station_rainfall_accumulative);

        Calendar instance = Calendar.getInstance();
        int year = instance.get(Calendar.YEAR);
        int month = instance.get(Calendar.MONTH);
        int day = instance.get(Calendar.DAY_OF_MONTH);
        int hour = instance.get(Calendar.HOUR_OF_DAY);

        // Computes the default start time from the current clock.
        System.out.println("hour = " + hour);
        // Before 20:01 the default start is 20:01 of the previous day. From 20:01 on it is 20:01
        // today. For example, at 08:30 on the 15th the start is the 14th 20:01, and at 21:00 on
        // the 15th it is the 15th 20:01.
        if (hour < 20 || hour == 20 && instance.get(Calendar.MINUTE) < 1) {
            // On the first of a month this gives day 0; Calendar is lenient by default, so set()
            // rolls it to the last day of the previous month, e.g. 08:00 on the 1st yields 20:01
            // on the last day of the month before.
            day = day - 1;
        }

        //起始日期
        Calendar startCalendar = Calendar.getInstance();
        // The second is set to 0 but the millisecond field keeps the current value; the request
        // format stops at seconds, so it does not reach the server.
        startCalendar.set(year, month, day, 20, 1, 0);
        long timeInMillis = startCalendar.getTimeInMillis();


        //结束日期,选择时间即可
        Date date = new Date();
        // The default end is the moment the view is built, so the default range runs from the last
        // 20:01 up to now.
        mEndTimeText = date.getTime();
        mStartTimeText = timeInMillis;


        // The labels use a month-day hour:minute display format, while requests use getTime1's
        // full format with seconds.
        String startTime = getTime(new Date(mStartTimeText));
        String endTime = getTime(date);

        mStartTime.setText(startTime);
        mEndTime.setText(endTime);


        // Binds the touch and scroll listeners that keep the two lists aligned; it needs the list
        // views found above.
        setCascading();

        // All header, time and query views share onClick, which dispatches on the view id.
        mEndTime.setOnClickListener(this);
        mStartTime.setOnClickListener(this);
        mQure.setOnClickListener(this);
        mStationName.setOnClickListener(this);
        mRainfall_1h.setOnClickListener(this);
        mRainfall_3h.setOnClickListener(this);
        mRainfall_old1h.setOnClickListener(this);
        mRainfall_old3h.setOnClickListener(this);
        mRainfall.setOnClickListener(this);
        mStationID.setOnClickListener(this);

        return inflate;
    }


    @Override
    public void initData() {
        // Loads the default range at once, sorted ascending by 1h rainfall; the header flags are
        // not touched here.
        getData(mStartTimeText, mEndTimeText, ASC, RAINH1);
        // Only the name list opens the detail screen; position indexes mData, which matches the
        // rows because both come from the same list. The receiving activity must read the same
        // extra key strings as written here.
        mStationNameList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext, RainfallParticularActivity.class);
                intent.putExtra("sationName", mData.get(position).getStaName());
                intent.putExtra("sationId", mData.get(position).getStaId());
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rainfall_statistic_startime:
                //日期选择器
                selectDate(mStartTime);
                break;
            case R.id.rainfall_statistic_endtime:
                //日期选择器
                selectDate(mEndTime);
                break;
            case R.id.rainfall_statisic_qure:
                // Both checks compare millisecond values, so two picks in the same minute that
                // differ only in seconds are accepted.
                if (mStartTimeText == mEndTimeText) {
                    ToastUtils.showToast(mContext, "结束时间不能与开始时间一致");
                    return;
                } else if (mStartTimeText > mEndTimeText) {
                    ToastUtils.showToast(mContext, "结束时间不能早于开始时间");
                    return;
                }
                // A new query always asks for ascending 1h rainfall first; the 1h icon shows that
                // order and its next click asks for descending.
                getData(mStartTimeText, mEndTimeText, ASC, RAINH1);
                // Every other header is reset to true, so each shows the descending icon and its
                // next tap requests descending order.
                rainh_sort = true;//降
                rainh3_sort = true;
                rainh1_sort = true;
                id_sort = true;
                oldrainh3_sort = true;
                oldrainh1_sort = true;
                refreshTextViewDrawable(rainh_sort, mRainfall);
                refreshTextViewDrawable(!rainh1_sort, mRainfall_1h);
                refreshTextViewDrawable(rainh3_sort, mRainfall_3h);
                refreshTextViewDrawable(id_sort, mStationID);
                refreshTextViewDrawable(oldrainh1_sort, mRainfall_old1h);
                refreshTextViewDrawable(oldrainh3_sort, mRainfall_old3h);
                break;
            case R.id.station_rainfall_1h:
                //小时降雨量

                if (rainh1_sort) {
                    getData(mStartTimeText, mEndTimeText, DASC, RAINH1);
                } else {
                    getData(mStartTimeText, mEndTimeText, ASC, RAINH1);
                }
                // The icon is refreshed before the flip so it shows the direction just requested,
                // not the next one.
                refreshTextViewDrawable(rainh1_sort, mRainfall_1h);
                rainh1_sort = !rainh1_sort;//变为下一次排序
                // Resetting the other flags to true means switching columns always starts that
                // column in descending order.
                rainh_sort = true;//降
                rainh3_sort = true;
                id_sort = true;
                oldrainh3_sort = true;
                oldrainh1_sort = true;
                refreshTextViewDrawable(rainh_sort, mRainfall);
                refreshTextViewDrawable(rainh3_sort, mRainfall_3h);
                refreshTextViewDrawable(id_sort, mStationID);
                refreshTextViewDrawable(oldrainh1_sort, mRainfall_old1h);
                refreshTextViewDrawable(oldrainh3_sort, mRainfall_old3h);
                break;
            case R.id.station_rainfall_3h:
                //3小时降雨量
                if (rainh3_sort) {
                    getData(mStartTimeText, mEndTimeText, DASC, RAINH3);
                } else {
                    getData(mStartTimeText, mEndTimeText, ASC, RAINH3);
                }
                refreshTextViewDrawable(rainh3_sort, mRainfall_3h);
                rainh3_sort = !rainh3_sort;//变为下一次排序
                rainh_sort = true;//降
                rainh1_sort = true;
                id_sort = true;
                oldrainh3_sort = true;
                oldrainh1_sort = true;
                refreshTextViewDrawable(rainh_sort, mRainfall);
                refreshTextViewDrawable(rainh1_sort, mRainfall_1h);
                refreshTextViewDrawable(id_sort, mStationID);
                refreshTextViewDrawable(oldrainh1_sort, mRainfall_old1h);
                refreshTextViewDrawable(oldrainh3_sort, mRainfall_old3h);
                break;
            case R.id.station_id:
                //测站ID
                if (id_sort) {
                    getData(mStartTimeText, mEndTimeText, DASC, _ID);
                } else {
                    getData(mStartTimeText, mEndTimeText, ASC, _ID);
                }
                refreshTextViewDrawable(id_sort, mStationID);
                id_sort = !id_sort;//变为下一次排序
                rainh_sort = true;//降
                rainh3_sort = true;
                rainh1_sort = true;
                oldrainh3_sort = true;
                oldrainh1_sort = true;
                refreshTextViewDrawable(rainh3_sort, mRainfall_3h);
                refreshTextViewDrawable(rainh1_sort, mRainfall_1h);
                refreshTextViewDrawable(rainh_sort, mRainfall);
                refreshTextViewDrawable(oldrainh1_sort, mRainfall_old1h);
                refreshTextViewDrawable(oldrainh3_sort, mRainfall_old3h);
                break;

            case R.id.station_rainfall_accumulative:
                //累计降雨量
                if (rainh_sort) {
                    getData(mStartTimeText, mEndTimeText, DASC, RAIN);
                } else {
                    //上升
                    getData(mStartTimeText, mEndTimeText, ASC, RAIN);
                }
                refreshTextViewDrawable(rainh_sort, mRainfall);
                rainh_sort = !rainh_sort;//变为下一次排序
                rainh3_sort = true;
                id_sort = true;
                rainh1_sort = true;
                oldrainh3_sort = true;
                oldrainh1_sort = true;
                refreshTextViewDrawable(rainh3_sort, mRainfall_3h);
                refreshTextViewDrawable(rainh1_sort, mRainfall_1h);
                refreshTextViewDrawable(id_sort, mStationID);
                refreshTextViewDrawable(oldrainh1_sort, mRainfall_old1h);
                refreshTextViewDrawable(oldrainh3_sort, mRainfall_old3h);
                break;

            case R.id.station_oldrainfall_1h:
                //前期1小时
                if (oldrainh1_sort) {
                    getData(mStartTimeText, mEndTimeText, DASC, RAINHOLD1);
                } else {
                    getData(mStartTimeText, mEndTimeText, ASC, RAINHOLD1);
                }
                refreshTextViewDrawable(oldrainh1_sort, mRainfall_old1h);
                oldrainh1_sort = !oldrainh1_sort;//变为下一次排序
                rainh_sort = true;
                rainh3_sort = true;
                rainh1_sort = true;
                oldrainh3_sort = true;
                id_sort = true;
                refreshTextViewDrawable(rainh3_sort, mRainfall_3h);
                refreshTextViewDrawable(rainh1_sort, mRainfall_1h);
                refreshTextViewDrawable(rainh_sort, mRainfall);
                refreshTextViewDrawable(oldrainh3_sort, mRainfall_old3h);
                refreshTextViewDrawable(id_sort, mStationID);
                break;

            case R.id.station_oldrainfall_3h:
                //前期3小时
                if (oldrainh3_sort) {
                    getData(mStartTimeText, mEndTimeText, DASC, RAINHOLD3);
                } else {
                    getData(mStartTimeText, mEndTimeText, ASC, RAINHOLD3);
                }
                refreshTextViewDrawable(oldrainh3_sort, mRainfall_old3h);
                oldrainh3_sort = !oldrainh3_sort;//变为下一次排序
                rainh_sort = true;
                rainh3_sort = true;
                rainh1_sort = true;
                oldrainh1_sort = true;
                id_sort = true;
                refreshTextViewDrawable(rainh3_sort, mRainfall_3h);
                refreshTextViewDrawable(rainh1_sort, mRainfall_1h);
                refreshTextViewDrawable(rainh_sort, mRainfall);
                refreshTextViewDrawable(oldrainh1_sort, mRainfall_old1h);
                refreshTextViewDrawable(id_sort, mStationID);
                break;
        }
    }

    /**
     * 刷新小图标
     *
     * @param sort        true 显示降序图标，false 显示升序图标
     * @param textView    要刷新图标的表头
     */
    private void refreshTextViewDrawable(boolean sort, TextView textView) {
        // setCompoundDrawables draws a drawable within its own bounds, so each icon is given its
        // intrinsic minimum size first; without setBounds it would have empty bounds and draw
        // nothing. The icon goes on the right of the header text.
        if (sort) {
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.statisic_descending);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            textView.setCompoundDrawables(null, null, drawable, null);
        } else {
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.statisic_ascending);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            textView.setCompoundDrawables(null, null, drawable, null);
        }
    }

    /**
     * 获取数据
     */
    private void getData(long startTimeText, long endTimeText, String order, String sort) {
        // Each request opens its own progress dialog; both the error and the success callback
        // dismiss it.
        final ProgressDialog pd = new ProgressDialog(mContext);
        pd.setMessage("正在加载，请稍后……");
        pd.show();
        // Both ends are formatted as year-month-day hour:minute:second in the device's default
        // time zone.
        String startTime = getTime1(startTimeText);
        String endTime = getTime1(endTimeText);
        String rain_statistic = mContext.getResources().getString(R.string.rain_statistic);
        // The host and path strings from resources are joined as-is ahead of the query parameters;
        // the values are appended without encoding.
        String URL =  mContext.getResources().getString(R.string.myip)+rain_statistic +
                "type=" + mType +
                "&startDate=" + startTime +
                "&endDate=" + endTime +
                "&order=" + order +
                "&sort=" + sort;
        System.out.println("url = " + URL);
        // The callbacks run later; fields read in them, such as mData, may have changed since the
        // request was sent.
        OkHttpUtil.getAsyn(URL, new OkHttpUtil.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                ToastUtils.showToast(mContext, "服务器或网络异常");
                pd.dismiss();
            }

            @Override
            public void onResponse(String response) {
                System.out.println("response = " + response);
                // Gson maps the reply onto RainfallTablerStationBean, and only its data list is
                // used.
                RainfallTablerStationBean rainfallTablerStationBean = new Gson().fromJson(response, RainfallTablerStationBean.class);
                // The list is replaced and new adapters are set instead of notifying the old ones;
                // both adapters read the field, so each always shows the newest list.
                mData = rainfallTablerStationBean.getData();
                mStationList.setAdapter(new StationAdapter());
                mStationNameList.setAdapter(new StationNameAdapter());
                // Rebuilt after mData so the names match the new order.
                getStationArr();
                pd.dismiss();
                // Marks the page as having data; it is called only from the success path.
                setHaveData(true);
            }
        });

    }

    /**
     * 获取测站数组
     */
    private void getStationArr() {
        mStationArr = new String[mData.size()];
        for (int i = 0; i < mData.size(); i++) {
            mStationArr[i] = mData.get(i).getStaName();
        }
    }

    /**
     * 选择日期
     */
    private void selectDate(final TextView textView) {

        // A new picker is created on every tap; its listener decides which time field receives the
        // result.
        pvTime = new TimePickerView(mContext, TimePickerView.Type.ALL);

        Calendar instance = Calendar.getInstance();
        int year = instance.get(Calendar.YEAR);
        int month = instance.get(Calendar.MONTH);
        int day = instance.get(Calendar.DAY_OF_MONTH);
        int hour = instance.get(Calendar.HOUR_OF_DAY);
        int min = instance.get(Calendar.MINUTE);

        // The selectable range spans from two years back to the present.
        pvTime.setRange(year - 2, year);
        // Calendar.MONTH counts from zero, so one is added to give the current month number as the
        // end limit; the day, hour and minute limits stop the picker at the present moment.
        pvTime.setEndMonth(month + 1);
        pvTime.setEndDay(day);
        pvTime.setEndHours(hour);
        pvTime.setEndMins(min);

        // The picker opens at the current time, not at the time already shown in the label.
        pvTime.setTime(new Date());
        pvTime.setCyclic(false);
        pvTime.setCancelable(true);
        pvTime.show();


        // A selection only updates the label and the stored milliseconds; no data is fetched until
        // the query button is pressed.
        pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                textView.setText(getTime(date));
                // Identity comparison against the two cached views decides which stored time
                // changes.
                if (textView == mStartTime) {
                    mStartTimeText = date.getTime();
                } else if (textView == mEndTime) {
                    mEndTimeText = date.getTime();
                }
            }
        });
    }

    /**
     * Display format for the time labels; a new SimpleDateFormat is made per call in the default
     * locale and time zone.
     */
    public static String getTime(Date date) {//可根据需要自行截取数据显示

        SimpleDateFormat format = new SimpleDateFormat("MM月dd日 HH:mm");
        return format.format(date);

    }

    /**
     * Same idea, with year and without the localized month and day labels.
     */
    public static String getTime(long time) {//可根据需要自行截取数据显示

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return format.format(new Date(time));

    }

    /**
     * Format used for the startDate and endDate request parameters, down to the second.
     */
    public static String getTime1(long time) {//可根据需要自行截取数据显示

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(new Date(time));

    }

    /**
     * 测站名称适配
     */
    class StationNameAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Row count follows mData, so this list and the value list always report the same
            // number of rows.
            return mData.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns null and 0 here; the item click handler works from the position and mData
            // instead.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {


            StationValueHolder mStationValueHolder;
            // Standard view-holder reuse: a recycled row already carries its holder in the tag, so
            // the lookup by id runs only when a row is first inflated.
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.meteorology_statistic_startionname_item, null);
                mStationValueHolder = new StationValueHolder();

                mStationValueHolder.stationNameValue = convertView.findViewById(R.id.station_name_v);

                convertView.setTag(mStationValueHolder);
            } else {
                mStationValueHolder = (StationValueHolder) convertView.getTag();
            }

            RainfallTablerStationBean.DataEntity dataEntity = mData.get(position);

            // Station names are trimmed before display.
            mStationValueHolder.stationNameValue.setText(dataEntity.getStaName().trim());


            return convertView;
        }

        /**
         * Caches the name view of one row so recycled rows skip findViewById.
         */
        class StationValueHolder {
            TextView stationNameValue;
        }
    }


    /**
     * 测站适配
     */
    class StationAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Uses the same mData as the name adapter, so row n here belongs to the station in row
            // n of the name list.
            return mData.size();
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

            StationValueHolder mStationValueHolder;
            if (convertView == null) {
                // Inflates a row and caches its six value views; recycled rows reuse them through
                // the tag.
                convertView = View.inflate(mContext, R.layout.rainfall_statistic_table_item, null);
                mStationValueHolder = new StationValueHolder();
                mStationValueHolder.stationIdValue = convertView.findViewById(R.id.station_id_v);
                mStationValueHolder.station1hRainfallValue = convertView.findViewById(R.id.station_rainfall_1h_v);
                mStationValueHolder.station3hRainfallValue = convertView.findViewById(R.id.station_rainfall_3h_v);
                mStationValueHolder.stationOld1hRainfallValue = convertView.findViewById(R.id.station_rainfall_old1h_v);
                mStationValueHolder.stationOld3hRainfallValue = convertView.findViewById((R.id.station_rainfall_old3h_v));
                mStationValueHolder.stationAccumulativeRainfallValue = convertView.findViewById(R.id.station_rainfall_accumulative_v);

                convertView.setTag(mStationValueHolder);
            } else {
                mStationValueHolder = (StationValueHolder) convertView.getTag();
            }

            RainfallTablerStationBean.DataEntity dataEntity = mData.get(position);

            mStationValueHolder.stationIdValue.setText(dataEntity.getStaId());
            // Rainfall values are shown as received, each followed by "mm".
            mStationValueHolder.station1hRainfallValue.setText(dataEntity.getRainH1() + "mm");
            mStationValueHolder.station3hRainfallValue.setText(dataEntity.getRainH3() + "mm");
            mStationValueHolder.stationAccumulativeRainfallValue.setText(dataEntity.getRain() + "mm");
            mStationValueHolder.stationOld1hRainfallValue.setText(dataEntity.getRainBH1() + "mm");
            mStationValueHolder.stationOld3hRainfallValue.setText(dataEntity.getRainBH3() + "mm");

            return convertView;
        }

        class StationValueHolder {
            TextView stationIdValue, station1hRainfallValue, station3hRainfallValue, stationOld1hRainfallValue, stationOld3hRainfallValue, stationAccumulativeRainfallValue;
        }
    }


    /**
     * 计算测站名称列表中子条目的可见区域
     *
     * @param child 测站名称列表条目
     * @param rect  输出的可见区域坐标
     * @return 子条目与列表区域是否相交
     */
    public boolean getChildVisibleRect(View child, Rect rect) {
        //按列表内容的滚动距离偏移子条目的位置
        rect.offset(child.getLeft() - mStationNameList.getScrollX(), child.getTop() - mStationNameList.getScrollY());
        // The caller passes an empty rect, so after the offset it is a zero-size point at the
        // child's position relative to the list. intersect clamps the rect and returns true only
        // when that point lies strictly inside the list bounds; a child at left 0 fails the check,
        // so the rect keeps its unclamped top, which is negative when the first row is partly
        // scrolled off.
        return rect.intersect(0, 0,
                mStationNameList.getRight() - mStationNameList.getLeft(),
                mStationNameList.getBottom() - mStationNameList.getTop());
    }


    /**
     * 这个要跟getChildVisibleRect一起，解决滚动联动问题
     */
    private void setCascading() {

        // Touches on the value list are copied to the name list; returning false lets the value
        // list handle them as well.
        mStationList.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                mStationNameList.dispatchTouchEvent(event);
                return false;
            }
        });
        // Scrolling of the name list drives the value list, so either list can be dragged and both
        // end up at the same row.
        mStationNameList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

                // An empty list has no child at 0, so nothing is synced until rows exist.
                if (mStationNameList.getChildAt(0) != null) {
                    Rect rect = new Rect();
                    getChildVisibleRect(mStationNameList.getChildAt(0), rect);
                    int top = rect.top;

                    //把滚动比例同步到listview中，实现同步滚动(联动)
                    mStationList.setSelectionFromTop(mStationNameList.getFirstVisiblePosition(), top);
                }
            }
        });

    }


}
