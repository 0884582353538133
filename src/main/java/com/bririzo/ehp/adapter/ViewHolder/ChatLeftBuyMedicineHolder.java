package com.bririzo.ehp.adapter.ViewHolder;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bririzo.ehp.R;

/**
 * 左侧患者求药消息
 */
public class ChatLeftBuyMedicineHolder extends ChatLeftBaseHolder {

    public ListView id_left_medichine_patient_listview;
    public TextView left_show_ellipsis;
    public TextView totalNum;

    public ChatLeftBuyMedicineHolder(View convertView) {
        super(convertView);
        id_left_medichine_patient_listview = (ListView) convertView.findViewById(R.id.id_left_medichine_patient_listview);
        left_show_ellipsis = (TextView) convertView.findViewById(R.id.left_show_ellipsis);
        totalNum = (TextView) convertView.findViewById(R.id.totalNum);
    }
}
