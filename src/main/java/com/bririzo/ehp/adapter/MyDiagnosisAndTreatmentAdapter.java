package com.bririzo.ehp.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bririzo.ehp.model.ConsultSessionBean;
import com.bririzo.ehp.util.ChatUtil;
import com.bririzo.ehp.util.StringUtils;

import java.util.List;

/**
 * 我的问诊列表: 患者、时间、费用、病情描述
 */
public class MyDiagnosisAndTreatmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<ConsultSessionBean.ResultBean> mList;

    public MyDiagnosisAndTreatmentAdapter(Context context, List<ConsultSessionBean.ResultBean> list) {
        this.context = context;
        this.mList = list;
    }

    public void setmList(List<ConsultSessionBean.ResultBean> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView textView = new TextView(context);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        textView.setPadding(pad, pad, pad, pad);
        textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(textView) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ConsultSessionBean.ResultBean bean = mList.get(position);
        String text = bean.getPatientName() + "  " + ChatUtil.parserGender(bean.getGender()) + " " + nonNull(bean.getAge())
                + "\n" + nonNull(bean.getConsultTime()) + "    ￥" + StringUtils.getMoneyString(bean.getPrice() == null ? 0 : bean.getPrice())
                + "\n" + nonNull(bean.getDesc());
        ((TextView) holder.itemView).setText(text);
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }
}
