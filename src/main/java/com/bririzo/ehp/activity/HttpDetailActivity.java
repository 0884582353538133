/*
 * Shows every stored field of one recorded HTTP call on a read-only screen. The HttpBean arrives
 * serialized in the launching intent under the key "httpBean", which is how HttpListActivity
 * passes it. initWidgets unpacks it, sets up the title bar and writes each field into its own
 * TextView. listeners makes the left title area close the screen.
 */
package com.bririzo.ehp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.TextView;

import com.bririzo.ehp.R;
import com.bririzo.ehp.base.DBActivity;
import com.bririzo.ehp.view.TitleCommonLayout;
import com.xiaocoder.android.fw.general.db.HttpBean;

import org.json.JSONObject;

/**
 * http接口详情
 */
public class HttpDetailActivity extends DBActivity {

    private TitleCommonLayout titleCommonLayout; //标题栏样式view

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The content view is set before super.onCreate so that the ids looked up later resolve
        // even if the base class calls initWidgets or listeners from inside its onCreate.
        setContentView(R.layout.activity_http_detail);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initWidgets() {
        //参数：接收传进来的intent
        Intent intent = getIntent();
        //获取传进来的intent里面的序列化的bean对象
        HttpBean httpBean = (HttpBean) intent.getSerializableExtra("httpBean");
        //获取通用标题栏样式layout
        titleCommonLayout = getViewById(R.id.xc_id_model_titlebar);
        //第一个参数：true为显示，false为隐藏  第二个参数为：设置标题栏中间标题
        titleCommonLayout.setTitleCenter(true, "接口详情页");
        //第一个参数：true为显示，false为隐藏  第二个参数为：设置标题栏左边标题（一般为返回键）
        titleCommonLayout.setTitleLeft(true, "");

        /*
        通过findViewById(R.id.)获取xml中的TextView等控件，并通过TextView标签的setText()，来设置上面http里面的值
         */
        TextView tv_classname = (TextView) findViewById(R.id.tv_classname);
        // These two lines sit outside the try, so they are filled even when the time or data
        // fields below fail to parse.
        tv_classname.setText("className:" + httpBean.getClassName());
        TextView tv_requestType = (TextView) findViewById(R.id.tv_requestType);
        tv_requestType.setText("requestType:" + httpBean.getRequestType());

        /*
        时间解析或json解析出现异常时，由catch捕获并打印
         */
        try {
            /*
            通过DateFormat把毫秒值格式化为时间字符串
             */
            String request_time = DateFormat
                    .format("HH:mm:ss 毫秒值：" + httpBean.getRequestTime(), Long.parseLong(httpBean.getRequestTime()))
                    .toString();
            // As with the request time above, the raw millisecond string is appended into the
            // pattern itself. Its digits and the Chinese label are not format letters, so they
            // pass through literally: a value of 1000 shows the HH:mm:ss clock time followed by
            // 毫秒值：1000. A non-numeric value makes Long.parseLong throw, which skips every view
            // after this point.
            String respsonse_time = DateFormat
                    .format("HH:mm:ss 毫秒值：" + httpBean.getResponseTime(), Long.parseLong(httpBean.getResponseTime()))
                    .toString();

            TextView tv_request_time = (TextView) findViewById(R.id.tv_request_time);
            tv_request_time.setText("requestTime:" + request_time);
            TextView tv_response_time = (TextView) findViewById(R.id.tv_response_time);
            tv_response_time.setText("responseTime:" + respsonse_time);
            TextView tv_time_consuming = (TextView) findViewById(R.id.tv_time_consuming);
            // Elapsed time is response minus request in raw milliseconds, e.g. 1500 - 1200 shows
            // 耗时:300; no unit is appended.
            tv_time_consuming.setText("耗时:" + (Long.parseLong(httpBean.getResponseTime()) - Long
                    .parseLong(httpBean.getRequestTime())));

            TextView tv_url = (TextView) findViewById(R.id.tv_url);
            tv_url.setText("url:" + httpBean.getUrl());
            TextView tv_params = (TextView) findViewById(R.id.tv_params);
            tv_params.setText("params:" + httpBean.getParams());
            TextView tv_code = (TextView) findViewById(R.id.tv_code);
            tv_code.setText("code:" + httpBean.getCode());

            // The data must parse as a JSON object, and an array or plain text makes the
            // constructor throw. Only the data view is then left unfilled, because every other
            // field is already set. toString(4) pretty-prints the object with four spaces of
            // indent per nesting level.
            JSONObject jsonObject = new JSONObject(httpBean.getData());
            TextView tv_data = (TextView) findViewById(R.id.tv_data);
            tv_data.setText("data:" + jsonObject.toString(4));

        } catch (Exception e) {
            // A failure is only printed; views after the failing step keep whatever text the
            // layout gives them.
            e.printStackTrace();
        }
    }

    @Override
    public void onNetRefresh() {

    }

    @Override
    public void listeners() {
        titleCommonLayout.getXc_id_titlebar_left_layout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The left title area acts as the back button and simply finishes this screen.
                finish();
            }
        });
    }

}
