package com.bririzo.ehp.adapter.ViewHolder;

import android.view.View;
import android.widget.TextView;

import com.bririzo.ehp.R;

/**
 * 左侧文字消息
 */
public class ChatLeftTextHolder extends ChatLeftBaseHolder {

    public TextView xc_id_adapter_left_content_text;

    public ChatLeftTextHolder(View convertView) {
        super(convertView);
        xc_id_adapter_left_content_text = (TextView) convertView.findViewById(R.id.xc_id_adapter_left_content_text);
    }
}
