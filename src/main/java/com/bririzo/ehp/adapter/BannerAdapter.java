package com.bririzo.ehp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bririzo.ehp.R;
import com.bririzo.ehp.model.BannerInfoBean_V2;
import com.jude.rollviewpager.RollPagerView;
import com.xiaocoder.android.fw.general.application.XCApplication;
import com.xiaocoder.android.fw.general.imageloader.XCImageLoaderHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页 banner 的图片页 (轮播由 RollPagerView 负责)
 */
public class BannerAdapter extends PagerAdapter {

    private Context context;
    private List<BannerInfoBean_V2> bannerInfoBean;

    public BannerAdapter(Context context, RollPagerView rollPagerView, List<BannerInfoBean_V2> bannerInfoBean) {
        this.context = context;
        this.bannerInfoBean = bannerInfoBean == null ? new ArrayList<BannerInfoBean_V2>() : bannerInfoBean;
    }

    public void setBannerInfoBean(List<BannerInfoBean_V2> bannerInfoBean) {
        this.bannerInfoBean = bannerInfoBean == null ? new ArrayList<BannerInfoBean_V2>() : bannerInfoBean;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return bannerInfoBean.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        XCApplication.displayImage(bannerInfoBean.get(position).getImageUrl(), imageView,
                XCImageLoaderHelper.getDisplayImageOptions(R.mipmap.bg_pic_default));
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
