/*
 * Runs a started service that shows a draggable overlay button over other apps. onCreate inflates
 * the layout, adds it to the window manager at the top-left corner and measures it. Touches move
 * the window so the button stays centred on the finger, and a click opens the system settings
 * activity. onDestroy removes the overlay.
 */
package com.bririzo.ehp.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bririzo.ehp.R;
import com.bririzo.ehp.activity.SystemSettingActivity;

public class FloatBtnService extends Service {
    ImageView mFloatView;
    LinearLayout mFloatLayout;
    WindowManager mWindowManager;
    WindowManager.LayoutParams wmParams;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        createFloatView();
    }

    private void createFloatView() {
        wmParams = new WindowManager.LayoutParams();
        mWindowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        //设置window type 下面变量2002是在屏幕区域显示，2003则可以显示在状态栏之上
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            // Below Android O the system-alert type is used; from O on, overlays must use
            // TYPE_APPLICATION_OVERLAY.
            wmParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        } else {
            wmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }
        //像素格式 RGBA_8888
        wmParams.format = 1;
        //FLAG_NOT_FOCUSABLE  该浮动窗不会获得焦点，但可以获得拖动
        wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // 调整悬浮窗口至左上角
        wmParams.gravity = Gravity.LEFT | Gravity.TOP;
        wmParams.x = 0;
        wmParams.y = 0;
        //设置悬浮窗口长宽数据
        wmParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        wmParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        LayoutInflater inflater = LayoutInflater.from(getApplication());
        //获取浮动窗口视图所在布局
        mFloatLayout = (LinearLayout) inflater.inflate(R.layout.float_layout, null);
        // The layout is added to the window before listeners are attached; the measure call that
        // follows supplies the sizes the touch handler reads.
        mWindowManager.addView(mFloatLayout, wmParams);//创建View

        mFloatView = (ImageView) mFloatLayout.findViewById(R.id.btn_float);
        //调用measure，让系统测量出控件的大小
        //在onCreate中，因为视图尚未绘制，所以要手动 measure
        mFloatLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        //绑定触摸移动监听
        mFloatView.setOnTouchListener(new View.OnTouchListener() {
            // Example: with a 100×100 button and a raw touch at (300, 500), the window moves to x
            // 250 and y 425, which is 500 − 50 − 25.
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //获取相对屏幕的坐标，即以屏幕左上角为原点
                wmParams.x = (int) event.getRawX() - mFloatView.getMeasuredWidth() / 2;
                //减25为状态栏的高度
                wmParams.y = (int) event.getRawY() - mFloatView.getMeasuredHeight() / 2 - 25;

                mWindowManager.updateViewLayout(mFloatLayout, wmParams);  //刷新,更新
                return false;//此处必须返回false,否则OnClickListener获取不到监听
            }
        });

        mFloatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // NEW_TASK is needed because a service has no activity task to start into.
                Intent intent = new Intent(FloatBtnService.this, SystemSettingActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onDestroy() {
        // The check keeps onDestroy from removing a view that was never added.
        if (mFloatLayout != null) {
            //移除悬浮窗口
            mWindowManager.removeView(mFloatLayout);
        }
        super.onDestroy();
    }
}
