package com.bririzo.ehp.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bririzo.ehp.R;
import com.bririzo.ehp.base.DBActivity;
import com.bririzo.ehp.view.TitleCommonLayout;
import com.xiaocoder.android.fw.general.application.XCApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片浏览
 */
public class ChatImageShowActivity extends DBActivity {

    private ArrayList<String> pictures;
    private int index;
    private boolean isShowTitle;
    private String titleName;

    public static final String PICTURES_KEY = "pictures";
    public static final String INDEX = "index";
    public static final String IS_SHOW_TITLE = "isShowTitle";
    public static final String TITLE_NAME = "titleName";

    /**
     * 浏览图片，从第index张开始
     */
    public static void showPic(Context context, int index, List<String> pictures) {
        Intent intent = new Intent(context, ChatImageShowActivity.class);
        intent.putExtra(PICTURES_KEY, pictures == null ? new ArrayList<String>() : new ArrayList<String>(pictures));
        intent.putExtra(INDEX, index);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_chat_image_show);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initWidgets() {
        pictures = (ArrayList<String>) getIntent().getSerializableExtra(PICTURES_KEY);
        index = getIntent().getIntExtra(INDEX, 0);
        isShowTitle = getIntent().getBooleanExtra(IS_SHOW_TITLE, false);
        titleName = getIntent().getStringExtra(TITLE_NAME);
        TitleCommonLayout titlebar = getViewById(R.id.xc_id_model_titlebar);
        titlebar.setTitleCenter(isShowTitle, titleName);
        titlebar.setVisibility(isShowTitle ? View.VISIBLE : View.GONE);
        // 左右滑动看每张图，从第index张开始
        ViewPager vp_pictures = getViewById(R.id.vp_pictures);
        vp_pictures.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pictures == null ? 0 : pictures.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(container.getContext());
                XCApplication.displayImage(pictures.get(position), imageView);
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        vp_pictures.setCurrentItem(index);
    }

    @Override
    public void listeners() {
    }

    @Override
    public void onNetRefresh() {
    }
}
