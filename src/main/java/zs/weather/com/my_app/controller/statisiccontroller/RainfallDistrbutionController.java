/*
 * Shows a rainfall distribution map for a chosen time window and rain type (1-hour, 3-hour or
 * total) as one page of the statistics screen. A radio change or the query button calls
 * RequstImageData, which sends an async GET with the window and the current mRainType. The
 * callback decodes a Base64 image from the JSON field "rain", shows it, and writes it to external
 * storage under the type's name. mFilePath is then the path opened when the image is tapped.
 * destroy removes the saved files for all three types.
 */
package zs.weather.com.my_app.controller.statisiccontroller;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.squareup.okhttp.Request;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import zs.weather.com.my_app.R;
import zs.weather.com.my_app.activity.StatisticActivity;
import zs.weather.com.my_app.controller.ContentPagerController;
import zs.weather.com.my_app.fragment.ImageFragment;
import zs.weather.com.my_app.pickerview.view.TimePickerView;
import zs.weather.com.my_app.util.OkHttpUtil;
import zs.weather.com.my_app.util.SharedPreferenceUtils;
import zs.weather.com.my_app.util.ToastUtils;

/**
 * 功    能：分布图的页面
 */
public class RainfallDistrbutionController extends ContentPagerController implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    private TextView mStartTime;
    private TextView mEndTime;
    private Button mQure;
    private TimePickerView pvTime;
    /**
     * Epoch milliseconds of the window start, despite the name; set by initContentView and by the
     * picker, then read by every request.
     */
    private long mStartTimeText;
    private long mEndTimeText;
    private RadioGroup mRadioGroup;
    private ImageView mImageView;
    public static final String RAINH1 = "rainH1";
    public static final String RAINH3 = "rainH3";
    public static final String RAIN = "rain";
    private String photo;
    /**
     * Stays null until the first image decodes and saves; onClick only opens the image viewer once
     * it is non-null.
     */
    private String mFilePath;
    /**
     * File base names that delAllBitmap deletes on destroy; they match the names saveBitmap uses,
     * because saveBitmap is passed mRainType.
     */
    private String[] allBitMap = {RAINH1, RAINH3, RAIN};
    /**
     * Sent as the "type" query parameter and reused as the saved file's name, so each type
     * overwrites only its own file.
     */
    private String mRainType = RAINH1;
    List<String> photos = new ArrayList<>();
    private Context mContext;
    private StatisticActivity mStatisticActivity;
    /**
     * Stays 10 until initData reads the stored "type"; only 3 unlocks the pickers and the query
     * button.
     */
    private int mUserType = 10;

    public RainfallDistrbutionController(Context context) {
        super(context);
        mContext = context;
        // The cast throws ClassCastException unless this page is hosted by StatisticActivity,
        // which the photo tap relies on.
        mStatisticActivity = (StatisticActivity) context;
    }

    //填充页面
    @Override
    protected View initContentView(Context context) {
        View view = View.inflate(context, R.layout.rainfall_statisic_distrbution, null);

        mStartTime = view.findViewById(R.id.rainfall_statistic_startime_dis);
        mEndTime = view.findViewById(R.id.rainfall_statistic_endtime_dis);
        mQure = view.findViewById(R.id.rainfall_statisic_qure_dis);

        mRadioGroup = view.findViewById(R.id.rainfall_statistic_dis_rg);
        //默认开始时间：最近一次的20:01
        Calendar calendar = Calendar.getInstance();
        int years = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DATE);
        int hours = calendar.get(Calendar.HOUR_OF_DAY);
        // Before 20:00 the latest 20:01 was yesterday. At 09:30 the start is yesterday 20:01; at
        // 21:15 it is today 20:01. With day 1, day 0 rolls back to the previous month's last day
        // because Calendar is lenient.
        if (hours < 20) {
            day = day - 1;
        }

        Calendar startCalendar = Calendar.getInstance();
        startCalendar.set(years, month, day, 20, 1, 0);
        long timeInMillis = startCalendar.getTimeInMillis();
        Date date = new Date();
        long nowMillis = date.getTime();

        // The window runs from that 20:01 up to now, and this is what the first request uses.
        mStartTimeText = timeInMillis;
        mEndTimeText = nowMillis;
        mStartTime.setText(getTime(new Date(mStartTimeText)));
        mEndTime.setText(getTime(new Date(nowMillis)));

        mImageView = view.findViewById(R.id.photo);
        return view;
    }

    @Override
    public void initData() {
        mEndTime.setOnClickListener(this);
        mStartTime.setOnClickListener(this);
        mQure.setOnClickListener(this);
        mImageView.setOnClickListener(this);
        mRadioGroup.setOnCheckedChangeListener(this);
        // The listener is attached first, so if this check changes the selection, onCheckedChanged
        // fires a 1-hour request at once.
        mRadioGroup.check(R.id.rainfall_statistic_dis_1h);

        /***当用户的类型是专业用户，放开时间选择控件**/
        mUserType = Integer.valueOf(SharedPreferenceUtils.getString(mContext, "type", "10"));
        // The stored value must parse as an int, or Integer.valueOf throws NumberFormatException.
        // Only non-type-3 users get their controls greyed out; the radio requests run for every
        // user type.
        if (mUserType == 3) {

        } else {
            mQure.setBackgroundColor(mContext.getResources().getColor(R.color.color_999999));
            mStartTime.setBackgroundColor(mContext.getResources().getColor(R.color.color_f2f2f2));
            mEndTime.setBackgroundColor(mContext.getResources().getColor(R.color.color_f2f2f2));
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rainfall_statisic_qure_dis://点击查询按钮查询
                /***当用户的类型是专业用户，放开时间选择控件**/
                if (mUserType == 3) {
                    // Equal and reversed windows are rejected before any network call, so only
                    // start < end reaches RequstImageData.
                    if (mStartTimeText == mEndTimeText) {
                        ToastUtils.showToast(mContext, "结束时间不能与开始时间一致");
                        return;
                    }
                    if (mStartTimeText > mEndTimeText) {
                        ToastUtils.showToast(mContext, "结束时间不能早于开始时间");
                        return;
                    }
                    RequstImageData(mStartTimeText, mEndTimeText);
                } else {
                    ToastUtils.showToast(mContext, "您还不是专业用户，不能使用该功能");
                }
                break;
            case R.id.rainfall_statistic_startime_dis:
                if (mUserType == 3) {
                    selectDate(mStartTime);
                } else {
                    ToastUtils.showToast(mContext, "您还不是专业用户，不能使用该功能");
                }
                break;
            case R.id.rainfall_statistic_endtime_dis:
                if (mUserType == 3) {
                    selectDate(mEndTime);
                } else {
                    ToastUtils.showToast(mContext, "您还不是专业用户，不能使用该功能");
                }
                break;
            case R.id.photo:
                // The tapped view's screen position and size are passed on, so the viewer can
                // start from where the thumbnail sits.
                if (mFilePath != null) {
                    int[] location = new int[2];
                    v.getLocationOnScreen(location);
                    ImageFragment imageFragment = ImageFragment.newInstance(mFilePath, location, v.getWidth(), v.getHeight());
                    ((StatisticActivity) mContext).addImagePagerFragment(imageFragment);
                }

                break;
        }
    }

    /**
     * 从服务器获取图片信息
     *
     * @param startTime 开始时间
     * @param endTime   结束时间
     */
    private void RequstImageData(long startTime, long endTime) {
        // The dialog cannot be dismissed by an outside touch, so it stays up until onError or
        // onResponse calls dismiss.
        final ProgressDialog progressDialog = new ProgressDialog(mContext);
        progressDialog.setMessage("正在加载，请稍后……");
        progressDialog.show();
        progressDialog.setCanceledOnTouchOutside(false);
        String startTime1 = getTime1(startTime);
        String endTime1 = getTime1(endTime);
        // Both times go out as "yyyy-MM-dd HH:mm:ss", so a 20:01 start is sent as 20:01:00. The
        // URL prefix comes from a string resource and must end ready for the start date value.
        String url = mContext.getString(R.string.yuliangtongjitu) + startTime1 + "&endDate=" + endTime1 + "&type=" + mRainType;
        System.out.println("url = " + url);
        OkHttpUtil.getAsyn(url, new OkHttpUtil.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                ToastUtils.showToast(mContext, "网络或服务器异常" + e.getMessage());
                System.out.println("e.getMessage() = " + e.getMessage());
                progressDialog.dismiss();
            }

            @Override
            public void onResponse(String response) {
                System.out.println("response = " + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getString throws JSONException when "rain" is missing; the catch below shows
                    // a toast, and the dialog is still dismissed afterwards.
                    String rain = jsonObject.getString("rain");
                    Bitmap bitmap = stringtoBitmap(rain);
                    System.out.println("bitmap = " + bitmap);
                    if (bitmap != null) {
                        mImageView.setImageBitmap(bitmap);
                        // The path is stored only after a successful decode, so a failed fetch
                        // leaves the previous image and path in place. If saving fails, mFilePath
                        // becomes null and image taps do nothing.
                        mFilePath = saveBitmap(bitmap, mRainType);
                        photos.clear();
                        photos.add(mFilePath);
                    } else {
                        ToastUtils.showToast(mContext, "获取图片失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showToast(mContext, "网络或服务器异常" + e.getMessage());
                }
                // Both the success and JSON-error paths reach this dismiss.
                progressDialog.dismiss();
            }
        });
    }

    /**
     * 保存图片
     */
    public String saveBitmap(Bitmap bm, String picName) {
        String path = null;
        try {
            // Writes to the root of external storage as "<picName>.png". Repeat saves of the same
            // type replace the earlier file.
            File f = new File(Environment.getExternalStorageDirectory(), picName + ".png");
            FileOutputStream out = new FileOutputStream(f);
            // PNG is lossless, so the quality value 100 has no effect.
            bm.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            path = f.getAbsolutePath();
            System.out.println("path = " + path);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Returns null if the file could not be opened or written.
        return path;
    }

    /**
     * 删除所有图片
     */
    public void delAllBitmap() {
        System.out.println(" 删除调文件图片");
        // Runs over all three type names whether or not a file was ever saved; deleteBitmap skips
        // missing ones.
        for (int i = 0; i < allBitMap.length; i++) {
            String path = new File(Environment.getExternalStorageDirectory(), allBitMap[i] + ".png").getPath();
            deleteBitmap(path);
        }
    }

    public void deleteBitmap(String imagePath) {
        File file = new File(imagePath);
        // Only existing regular files are deleted; a directory with the same name is left alone.
        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            }
        }
    }

    /**
     * 将string转换为bitmap
     *
     * @param string
     * @return
     */
    public Bitmap stringtoBitmap(String string) {
        Bitmap bitmap = null;
        try {
            // Malformed Base64 throws IllegalArgumentException, which the catch absorbs.
            // decodeByteArray returns null for bytes that are not an image, so callers must check
            // for null.
            byte[] bitmapArray = Base64.decode(string, Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    //rg 的点击监听改变radioButton的状态
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each button sets the type first, then requests with the current window. Switching type
        // therefore re-queries at once, without the user-type and order checks the query button
        // applies.
        switch (checkedId) {
            case R.id.rainfall_statistic_dis_1h:
                mRainType = RAINH1;
                RequstImageData(mStartTimeText, mEndTimeText);
                break;
            case R.id.rainfall_statistic_dis_3h:
                mRainType = RAINH3;
                RequstImageData(mStartTimeText, mEndTimeText);
                break;
            case R.id.rainfall_statistic_dis_:
                mRainType = RAIN;
                RequstImageData(mStartTimeText, mEndTimeText);
                break;
            default:
                break;
        }
    }

    /**
     * 显示时间选择器
     */
    private void selectDate(final TextView textView) {
        pvTime = new TimePickerView(mContext, TimePickerView.Type.ALL);
        //控制时间范围
        Calendar c = Calendar.getInstance();
        // Picker years run from two years ago to this year. The end limits are set to the current
        // minute, so future times cannot be chosen.
        pvTime.setRange(c.get(Calendar.YEAR) - 2, c.get(Calendar.YEAR));
        // Calendar.MONTH is zero-based, so +1 turns it into a 1 to 12 month for the picker.
        pvTime.setEndMonth(c.get(Calendar.MONTH) + 1);
        pvTime.setEndDay(c.get(Calendar.DAY_OF_MONTH));
        pvTime.setEndHours(c.get(Calendar.HOUR_OF_DAY));
        pvTime.setEndMins(c.get(Calendar.MINUTE));
        pvTime.setTime(new Date());
        pvTime.setCyclic(false);
        pvTime.setCancelable(true);
        pvTime.show();

        pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                textView.setText(getTime(date));
                // The reference comparison decides which bound the picked date updates; any other
                // TextView only gets its text changed.
                if (textView == mStartTime) {
                    mStartTimeText = date.getTime();
                } else if (textView == mEndTime) {
                    mEndTimeText = date.getTime();
                }
            }
        });
    }

    //时间转化
    public static String getTime(Date date) {//可根据需要自行截取数据显示
        // Display form, without the year, for the two time fields.
        SimpleDateFormat format = new SimpleDateFormat("MM月dd日 HH:mm");
        return format.format(date);
    }

    //时间转化
    public static String getTime(long timeMillis) {//可根据需要自行截取数据显示
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return format.format(new Date(timeMillis));
    }

    //时间转化
    public static String getTime1(long timeMillis) {//可根据需要自行截取数据显示
        // Request form, with seconds, used only to build the query URL.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(new Date(timeMillis));
    }

    @Override
    public void destroy() {
        // Removes the images saved by this page so they do not stay in external storage after it
        // is destroyed.
        delAllBitmap();//删除保存的图片
    }
}
