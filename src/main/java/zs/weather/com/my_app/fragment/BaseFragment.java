package zs.weather.com.my_app.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment 基类：子类在 initView 中创建布局，在 initData 中填充数据
 */
public abstract class BaseFragment extends Fragment {

    /**
     * The host activity, set in onCreate so that initView can already use it as a Context.
     */
    protected Activity mActivity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return initView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The views returned by initView exist by now.
        initData();
    }

    /**
     * 初始化布局，返回值作为 Fragment 的根布局
     */
    protected abstract View initView();

    /**
     * 初始化数据，在 onActivityCreated 中调用
     */
    protected void initData() {

    }
}
