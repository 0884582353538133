package com.bririzo.ehp.adapter.ViewHolder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bririzo.ehp.R;

/**
 * 左侧(患者)消息的通用部分: 时间, 患者提示, 头像
 */
public class ChatLeftBaseHolder {

    public TextView xc_id_adapter_left_time;
    public TextView chat_adapter_patient_notice_head;
    public ImageView xc_id_adapter_left_head;

    public ChatLeftBaseHolder(View convertView) {
        xc_id_adapter_left_time = (TextView) convertView.findViewById(R.id.xc_id_adapter_left_time);
        chat_adapter_patient_notice_head = (TextView) convertView.findViewById(R.id.chat_adapter_patient_notice_head);
        xc_id_adapter_left_head = (ImageView) convertView.findViewById(R.id.xc_id_adapter_left_head);
    }
}
