package com.bririzo.ehp.adapter.ViewHolder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bririzo.ehp.R;

/**
 * 左侧语音消息
 */
public class ChatLeftVoiceHolder extends ChatLeftBaseHolder {

    public TextView xc_id_adapter_left_content_text;
    public ImageView xc_id_adapter_left_voice_imageview;
    public ImageView xc_id_adapter_left_voice_point;
    public TextView xc_id_adapter_left_voice_time;

    public ChatLeftVoiceHolder(View convertView) {
        super(convertView);
        xc_id_adapter_left_content_text = (TextView) convertView.findViewById(R.id.xc_id_adapter_left_content_text);
        xc_id_adapter_left_voice_imageview = (ImageView) convertView.findViewById(R.id.xc_id_adapter_left_voice_imageview);
        xc_id_adapter_left_voice_point = (ImageView) convertView.findViewById(R.id.xc_id_adapter_left_voice_point);
        xc_id_adapter_left_voice_time = (TextView) convertView.findViewById(R.id.xc_id_adapter_left_voice_time);
    }
}
