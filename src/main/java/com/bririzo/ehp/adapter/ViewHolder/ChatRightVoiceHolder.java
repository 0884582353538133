package com.bririzo.ehp.adapter.ViewHolder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bririzo.ehp.R;

/**
 * 右侧语音消息
 */
public class ChatRightVoiceHolder extends ChatRightBaseHolder {

    public TextView xc_id_adapter_right_content_text;
    public ImageView xc_id_adapter_right_voice_imageview;
    public TextView xc_id_adapter_right_content_voice_time;

    public ChatRightVoiceHolder(View convertView) {
        super(convertView);
        xc_id_adapter_right_content_text = (TextView) convertView.findViewById(R.id.xc_id_adapter_right_content_text);
        xc_id_adapter_right_voice_imageview = (ImageView) convertView.findViewById(R.id.xc_id_adapter_right_voice_imageview);
        xc_id_adapter_right_content_voice_time = (TextView) convertView.findViewById(R.id.xc_id_adapter_right_content_voice_time);
    }
}
