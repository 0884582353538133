/*
 * Supplies a grid with one square ImageView per EmojiItem, showing the item's drawable at a pixel
 * size chosen by the caller. Item ids are simply list positions.
 */
package com.ixlefen.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ixlefen.model.EmojiItem;

import java.util.ArrayList;
import java.util.List;

public class EmojiGridAdapter extends BaseAdapter {
    private List<EmojiItem> smileItemList;
    private Context context;
    private int emojiSize;

    public EmojiGridAdapter(Context context, List<EmojiItem> smileItemList, int emojiSize) {
        this.smileItemList = new ArrayList<EmojiItem>();
        // The caller's list is kept by reference, so later changes to it show up after
        // notifyDataSetChanged.
        this.smileItemList = smileItemList;
        this.context = context;
        this.emojiSize = emojiSize;
    }

    @Override
    public int getCount() {
        return smileItemList.size();
    }

    @Override
    public Object getItem(int position) {
        return smileItemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        EmojiItem smileItem = smileItemList.get(position);
        // A new ImageView is built on every call and convertView is never reused.
        ImageView smileImage = new ImageView(context);
        // Padding is an eighth of the size on each side: with emojiSize 64 that is 8 px, leaving
        // 48 px for the image.
        smileImage.setPadding(emojiSize/8, emojiSize/8, emojiSize/8, emojiSize/8);
        smileImage.setLayoutParams(new AbsListView.
                LayoutParams(emojiSize, emojiSize));
        smileImage.setImageResource(smileItem.getEmojiId());
        return smileImage;
    }
}
