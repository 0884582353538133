/*
 * Lists stored HTTP call records and lets the user open one or wipe them all. initWidgets fills
 * the httpBeans list once from HttpBeanDb.queryAllByIdDesc and binds HttpListAdapter, which reads
 * that same list for its count, items and rows. listeners wires three actions onto that shared
 * list. The right title button deletes the table and empties the list, an item tap passes the
 * chosen HttpBean to HttpDetailActivity as a serializable extra, and the left title area finishes
 * the screen.
 */
package com.bririzo.ehp.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bririzo.ehp.R;
import com.bririzo.ehp.base.DBActivity;
import com.bririzo.ehp.view.TitleCommonLayout;
import com.xiaocoder.android.fw.general.db.HttpBean;
import com.xiaocoder.android.fw.general.db.HttpBeanDb;

import java.util.ArrayList;

/**
 * http接口列表
 */
public class HttpListActivity extends DBActivity {

    private TitleCommonLayout titleCommonLayout; //标题栏样式view
    private ListView lv_http_list;    //listview
    /**
     * Shared by the adapter and the click handlers; it is created at declaration, so getCount
     * returns 0 rather than failing before initWidgets fills it.
     */
    private ArrayList<HttpBean> httpBeans = new ArrayList<HttpBean>();    //bean链表
    private HttpBeanDb httpBeanDb;    //http记录数据库
    private HttpListAdapter adapter;  //listview的adapter

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_http_list);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initWidgets() {

        //获取通用标题栏样式layout
        titleCommonLayout = getViewById(R.id.xc_id_model_titlebar);
        //第一个参数：true为显示，false为隐藏  第二个参数为：设置标题栏中间标题
        titleCommonLayout.setTitleCenter(true, "接口列表页");
        //第一个参数：true为显示，false为隐藏  第二个参数为：设置标题栏左边标题（一般为返回键）
        titleCommonLayout.setTitleLeft(true, "");
        //第一个参数：true为显示，false为隐藏  第三个参数为：设置标题栏右边标题2
        titleCommonLayout.setTitleRight2(true, 0, "清空列表");
        lv_http_list = (ListView) findViewById(R.id.lv_http_list);

        httpBeanDb = new HttpBeanDb(this);

        // Loaded once here; rows appear in exactly the order queryAllByIdDesc returns them.
        httpBeans.addAll(httpBeanDb.queryAllByIdDesc());

        adapter = new HttpListAdapter(this);

        lv_http_list.setAdapter(adapter);

    }

    @Override
    public void onNetRefresh() {

    }

    /**
     * Caches the four row TextViews on each inflated row, so recycled rows skip repeated
     * findViewById calls.
     */
    static class ViewHolder {

        TextView tv_className;        //类名控件
        TextView tv_url;            //url链接控件
        TextView tv_classCnName;    //页面标题控件
        TextView tv_code;

    }

    class HttpListAdapter extends BaseAdapter {

        /**
         * 布局加载器，用来加载item布局
         */
        private LayoutInflater mInflater;

        public HttpListAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return httpBeans.size();
        }

        @Override
        public Object getItem(int position) {
            return httpBeans.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is just the position, so ids shift whenever the list changes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder viewHolder = null;
            HttpBean httpBean = httpBeans.get(position);

            if (convertView == null) {
                viewHolder = new ViewHolder();
                // Inflated without a parent, so the root layout params from the item XML are not
                // applied; the holder is attached as the tag for later reuse.
                convertView = mInflater.inflate(R.layout.item_http_list, null);
                viewHolder.tv_className = (TextView) convertView.findViewById(R.id.tv_className);
                viewHolder.tv_url = (TextView) convertView.findViewById(R.id.tv_url);
                viewHolder.tv_classCnName = (TextView) convertView.findViewById(R.id.tv_classCnName);
                viewHolder.tv_code = (TextView) convertView.findViewById(R.id.tv_code);

                convertView.setTag(viewHolder);
            } else {

                viewHolder = (ViewHolder) convertView.getTag();
            }

            // split takes a regex, so the dot is escaped; "com.app.LoginActivity" yields
            // "LoginActivity" as the last segment.
            String[] array = httpBean.getClassName().split("\\.");

            // split drops trailing empty strings, so a name made only of dots such as "..." gives
            // an empty array. In that case a recycled row keeps its old class name text.
            if (array.length > 0) {

                viewHolder.tv_className.setText(array[array.length - 1]);
            }
            viewHolder.tv_url.setText(httpBean.getUrl());
            viewHolder.tv_classCnName.setText(httpBean.getActivityTitle());
            viewHolder.tv_code.setText("code: " + httpBean.getCode());

            return convertView;
        }

    }

    @Override
    public void listeners() {
        titleCommonLayout.getXc_id_titlebar_right2_layout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The table and the in-memory list are cleared together, and then
                // notifyDataSetChanged tells the ListView the count is now 0. Changing the list
                // without notifying makes ListView throw on its next layout pass.
                httpBeanDb.deleteAll();
                httpBeans.clear();
                adapter.notifyDataSetChanged();
            }
        });

        lv_http_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // No header views are added to this ListView, so position indexes httpBeans
                // directly.
                HttpBean httpBean = httpBeans.get(position);

                Intent intent = new Intent(HttpListActivity.this, HttpDetailActivity.class);
                intent.putExtra("httpBean", httpBean);
                myStartActivity(intent);
            }
        });
        titleCommonLayout.getXc_id_titlebar_left_layout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

}
