package com.bririzo.ehp.adapter.ViewHolder;

import android.view.View;
import android.widget.TextView;

import com.bririzo.ehp.R;

/**
 * 用药记录提示消息
 */
public class ChatMedicineRecordHolder {

    public TextView textview;

    public ChatMedicineRecordHolder(View convertView) {
        textview = (TextView) convertView.findViewById(R.id.textview);
    }
}
