package com.bririzo.ehp.adapter.ViewHolder;

import android.view.View;
import android.widget.ImageView;

import com.bririzo.ehp.R;

/**
 * 左侧图片消息
 */
public class ChatLeftPhotoHolder extends ChatLeftBaseHolder {

    public ImageView xc_id_adapter_left_photo_imageview;

    public ChatLeftPhotoHolder(View convertView) {
        super(convertView);
        xc_id_adapter_left_photo_imageview = (ImageView) convertView.findViewById(R.id.xc_id_adapter_left_photo_imageview);
    }
}
