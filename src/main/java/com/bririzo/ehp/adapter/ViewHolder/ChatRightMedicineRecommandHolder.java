package com.bririzo.ehp.adapter.ViewHolder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bririzo.ehp.R;

/**
 * 右侧处方消息: 药品列表及审核状态
 */
public class ChatRightMedicineRecommandHolder extends ChatRightBaseHolder {

    public LinearLayout id_right_patient_medicine_show;
    public TextView details;
    public ListView sk_id_medichine_listview;
    public TextView right_show_ellipsis;
    public LinearLayout check_layout;
    public ImageView check_img;
    public TextView check_text;
    public TextView medicine_invalid_tv;

    public ChatRightMedicineRecommandHolder(View convertView) {
        super(convertView);
        id_right_patient_medicine_show = (LinearLayout) convertView.findViewById(R.id.id_right_patient_medicine_show);
        details = (TextView) convertView.findViewById(R.id.details);
        sk_id_medichine_listview = (ListView) convertView.findViewById(R.id.sk_id_medichine_listview);
        right_show_ellipsis = (TextView) convertView.findViewById(R.id.right_show_ellipsis);
        check_layout = (LinearLayout) convertView.findViewById(R.id.check_layout);
        check_img = (ImageView) convertView.findViewById(R.id.check_img);
        check_text = (TextView) convertView.findViewById(R.id.check_text);
        medicine_invalid_tv = (TextView) convertView.findViewById(R.id.medicine_invalid_tv);
    }
}
