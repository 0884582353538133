package com.bririzo.ehp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.bririzo.ehp.R;
import com.xiaocoder.android.fw.general.adapter.XCBaseAdapter;
import com.xiaocoder.android.fw.general.application.XCApplication;
import com.xiaocoder.android.fw.general.imageloader.XCImageLoaderHelper;

import java.util.List;

/**
 * 视频问诊病历里的图片宫格 (GridView)
 */
public class ImageAdapter2 extends XCBaseAdapter<String> {

    public ImageAdapter2(Context context, List<String> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new ImageView(context);
            int size = (int) (72 * context.getResources().getDisplayMetrics().density);
            imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        XCApplication.displayImage(list.get(position), imageView, XCImageLoaderHelper.getDisplayImageOptions(R.mipmap.bg_pic_default));
        return imageView;
    }
}
