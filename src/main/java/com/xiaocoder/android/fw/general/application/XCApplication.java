package com.xiaocoder.android.fw.general.application;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.xiaocoder.android.fw.general.io.XCLog;
import com.xiaocoder.android.fw.general.io.XCSP;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * 框架的application：activity栈、base_sp、base_log、base_imageloader
 */
public class XCApplication extends Application {

    private static XCApplication instance;

    public static XCSP base_sp;
    public static XCLog base_log;
    public static ImageLoader base_imageloader;

    /** lateinit()是否执行过（需要存储权限的初始化） */
    public static boolean isAlreadyInit;

    private static final DisplayImageOptions DEFAULT_OPTIONS = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true).build();

    private final Stack<Activity> activityStack = new Stack<Activity>();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        base_sp = new XCSP(this, getPackageName() + "_sp");
        base_log = new XCLog(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activityStack.add(activity);
            }

            public void onActivityDestroyed(Activity activity) {
                activityStack.remove(activity);
            }

            public void onActivityStarted(Activity activity) {
            }

            public void onActivityResumed(Activity activity) {
            }

            public void onActivityPaused(Activity activity) {
            }

            public void onActivityStopped(Activity activity) {
            }

            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            lateinit();
        }
    }

    public static XCApplication getInstance() {
        return instance;
    }

    /** 得到了存储权限后的初始化：图片加载（带磁盘缓存） */
    public static void lateinit() {
        ImageLoader imageLoader = ImageLoader.getInstance();
        if (!imageLoader.isInited()) {
            imageLoader.init(new ImageLoaderConfiguration.Builder(instance)
                    .defaultDisplayImageOptions(DEFAULT_OPTIONS)
                    .build());
        }
        base_imageloader = imageLoader;
        isAlreadyInit = true;
    }

    // ------------------------------ activity栈 ------------------------------

    public static List<Activity> getActivity(Class<? extends Activity> cls) {
        List<Activity> list = new ArrayList<Activity>();
        for (Activity activity : instance.activityStack) {
            if (activity.getClass().equals(cls)) {
                list.add(activity);
            }
        }
        return list;
    }

    public static boolean isActivityExist(Class<? extends Activity> cls) {
        return getActivity(cls).size() > 0;
    }

    public static void finishActivities(Class<? extends Activity> cls) {
        for (Activity activity : getActivity(cls)) {
            activity.finish();
        }
    }

    /** 关闭所有activity，退出应用 */
    public static void AppExit() {
        for (Activity activity : new ArrayList<Activity>(instance.activityStack)) {
            activity.finish();
        }
        instance.activityStack.clear();
    }

    // ------------------------------ 图片 ------------------------------

    public static void displayImage(String url, ImageView imageView) {
        base_imageloader.displayImage(url, imageView);
    }

    public static void displayImage(String url, ImageView imageView, DisplayImageOptions options) {
        base_imageloader.displayImage(url, imageView, options);
    }

    /** 圆角图片，round为圆角的像素 */
    public static void displayRoundImage(String url, ImageView imageView, int round) {
        displayRoundImage(url, imageView, round, null);
    }

    public static void displayRoundImage(String url, ImageView imageView, int round, ImageLoadingListener listener) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cloneFrom(DEFAULT_OPTIONS)
                .displayer(new RoundedBitmapDisplayer(round))
                .build();
        base_imageloader.displayImage(url, imageView, options, listener);
    }

    public static void cancelDisplayImage(ImageView imageView) {
        base_imageloader.cancelDisplayTask(imageView);
    }

    public static void longToast(String msg) {
        base_log.longToast(msg);
    }
}
