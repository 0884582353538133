package com.bririzo.ehp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bririzo.ehp.model.DrugBean;
import com.xiaocoder.android.fw.general.adapter.XCBaseAdapter;

import java.util.List;

/**
 * 聊天中患者求药消息里的药品行: 药名 规格
 */
public class ChatLeftMedichineAdapter extends XCBaseAdapter<DrugBean> {

    public ChatLeftMedichineAdapter(Context context, List<DrugBean> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView = convertView == null ? new TextView(context) : (TextView) convertView;
        DrugBean bean = list.get(position);
        textView.setText(bean.getName() + " " + bean.getSpec());
        textView.setSingleLine(true);
        return textView;
    }
}
