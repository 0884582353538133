package com.bririzo.ehp.adapter.ViewHolder;

import android.view.View;
import android.widget.ImageView;

import com.bririzo.ehp.R;

/**
 * 右侧图片消息
 */
public class ChatRightPhotoHolder extends ChatRightBaseHolder {

    public ImageView xc_id_adapter_right_photo_imageview;

    public ChatRightPhotoHolder(View convertView) {
        super(convertView);
        xc_id_adapter_right_photo_imageview = (ImageView) convertView.findViewById(R.id.xc_id_adapter_right_photo_imageview);
    }
}
