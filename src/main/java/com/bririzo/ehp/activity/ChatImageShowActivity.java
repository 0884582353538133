package com.bririzo.ehp.activity;

import android.content.Context;
import android.content.Intent;

import com.bririzo.ehp.base.DBActivity;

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
    public void initWidgets() {
        pictures = (ArrayList<String>) getIntent().getSerializableExtra(PICTURES_KEY);
        index = getIntent().getIntExtra(INDEX, 0);
        isShowTitle = getIntent().getBooleanExtra(IS_SHOW_TITLE, false);
        titleName = getIntent().getStringExtra(TITLE_NAME);
    }

    @Override
    public void listeners() {
    }

    @Override
    public void onNetRefresh() {
    }
}
