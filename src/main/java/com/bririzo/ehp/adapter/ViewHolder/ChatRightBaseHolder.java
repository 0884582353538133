package com.bririzo.ehp.adapter.ViewHolder;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bririzo.ehp.R;

/**
 * 右侧(医生)消息的通用部分: 时间, 头像, 发送状态
 */
public class ChatRightBaseHolder {

    public TextView xc_id_adapter_right_time;
    public ImageView xc_id_adapter_right_head;
    public RelativeLayout xc_id_chat_right_net_layout;
    public ProgressBar xc_id_chat_right_net_progress_bar;
    public ImageView xc_id_chat_right_net_fail_hint_imageview;

    public ChatRightBaseHolder(View convertView) {
        xc_id_adapter_right_time = (TextView) convertView.findViewById(R.id.xc_id_adapter_right_time);
        xc_id_adapter_right_head = (ImageView) convertView.findViewById(R.id.xc_id_adapter_right_head);
        xc_id_chat_right_net_layout = (RelativeLayout) convertView.findViewById(R.id.xc_id_chat_right_net_layout);
        xc_id_chat_right_net_progress_bar = (ProgressBar) convertView.findViewById(R.id.xc_id_chat_right_net_progress_bar);
        xc_id_chat_right_net_fail_hint_imageview = (ImageView) convertView.findViewById(R.id.xc_id_chat_right_net_fail_hint_imageview);
    }
}
