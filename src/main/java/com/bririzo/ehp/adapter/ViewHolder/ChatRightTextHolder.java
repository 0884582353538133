package com.bririzo.ehp.adapter.ViewHolder;

import android.view.View;
import android.widget.TextView;

import com.bririzo.ehp.R;

/**
 * 右侧文字消息
 */
public class ChatRightTextHolder extends ChatRightBaseHolder {

    public TextView xc_id_adapter_right_content_text;

    public ChatRightTextHolder(View convertView) {
        super(convertView);
        xc_id_adapter_right_content_text = (TextView) convertView.findViewById(R.id.xc_id_adapter_right_content_text);
    }
}
