package com.bririzo.ehp.adapter.ViewHolder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bririzo.ehp.R;

/**
 * 右侧病历消息: 病历摘要, 处方及审核状态
 */
public class ChatRighMedicalRecordHolder extends ChatRightBaseHolder {

    public LinearLayout sk_id_medical_rl;
    public TextView medical_record_name;
    public TextView medical_record_main_complaint;
    public TextView medical_record_diagnosis;
    public TextView medical_record_doctor_advice;
    public LinearLayout medical_record_operation;
    public LinearLayout id_right_patient_medicine_show;
    public LinearLayout check_layout;
    public ImageView check_img;
    public TextView check_text;

    public ChatRighMedicalRecordHolder(View convertView) {
        super(convertView);
        sk_id_medical_rl = (LinearLayout) convertView.findViewById(R.id.sk_id_medical_rl);
        medical_record_name = (TextView) convertView.findViewById(R.id.medical_record_name);
        medical_record_main_complaint = (TextView) convertView.findViewById(R.id.medical_record_main_complaint);
        medical_record_diagnosis = (TextView) convertView.findViewById(R.id.medical_record_diagnosis);
        medical_record_doctor_advice = (TextView) convertView.findViewById(R.id.medical_record_doctor_advice);
        medical_record_operation = (LinearLayout) convertView.findViewById(R.id.medical_record_operation);
        id_right_patient_medicine_show = (LinearLayout) convertView.findViewById(R.id.id_right_patient_medicine_show);
        check_layout = (LinearLayout) convertView.findViewById(R.id.check_layout);
        check_img = (ImageView) convertView.findViewById(R.id.check_img);
        check_text = (TextView) convertView.findViewById(R.id.check_text);
    }
}
