/*
 * Pages through a fixed list of prebuilt views, one per page. Each view is returned as its own
 * page key, so isViewFromObject compares by identity.
 */
package com.ixlefen.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class EmojiPagerAdapter extends PagerAdapter {

    private List<View> viewList = new ArrayList<View>();

    public EmojiPagerAdapter(List<View> viewList){
        this.viewList = viewList;
    }

    @Override
    public int getCount() {
        return viewList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A View may have only one parent, so any parent it still has is emptied before it is
        // added here; removeAllViews also detaches that parent's other children.
        ViewGroup parent = (ViewGroup) viewList.get(position).getParent();
        if(parent!=null){
            parent.removeAllViews();
        }
        container.addView(viewList.get(position));
        return viewList.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(viewList.get(position));
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
