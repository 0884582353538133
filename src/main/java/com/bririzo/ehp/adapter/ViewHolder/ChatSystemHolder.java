package com.bririzo.ehp.adapter.ViewHolder;

import android.view.View;
import android.widget.TextView;

import com.bririzo.ehp.R;

/**
 * 系统提示消息 (付款, 撤回, 不支持的类型)
 */
public class ChatSystemHolder {

    public TextView textview;

    public ChatSystemHolder(View convertView) {
        textview = (TextView) convertView.findViewById(R.id.textview);
    }
}
