package com.bririzo.ehp.base;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.xiaocoder.android.fw.general.application.XCApplication;

/**
 * 项目中fragment的基类：onCreateView里return init(inflater, layoutId)，
 * init里依次调用initWidgets()、listeners()
 */
public abstract class DBFragment extends Fragment implements View.OnClickListener {

    /** 该fragment的根布局 */
    public View mContainer;

    public View init(LayoutInflater inflater, int layoutId) {
        mContainer = inflater.inflate(layoutId, null);
        initWidgets();
        listeners();
        return mContainer;
    }

    /** 找控件 */
    public abstract void initWidgets();

    /** 设置监听 */
    public abstract void listeners();

    /** 是否主页的某个tab（主体内容） */
    public boolean isBodyFragment() {
        return false;
    }

    /** 子类重写时先调super.onClick(v) */
    @Override
    public void onClick(View v) {
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getViewById(int id) {
        return (T) mContainer.findViewById(id);
    }

    public DBActivity getBaseActivity() {
        return (DBActivity) getActivity();
    }

    public void myStartActivity(Class<?> cls) {
        startActivity(new Intent(getActivity(), cls));
    }

    public void myStartActivity(Class<?> cls, String[] keys, Object[] values) {
        startActivity(DBActivity.putExtras(new Intent(getActivity(), cls), keys, values));
    }

    public void myStartActivityForResult(Class<?> cls, int requestCode, String[] keys, String[] values) {
        startActivityForResult(DBActivity.putExtras(new Intent(getActivity(), cls), keys, values), requestCode);
    }

    public void shortToast(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    public void printi(String tag, String msg) {
        XCApplication.base_log.i(tag, msg);
    }
}
