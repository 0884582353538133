package com.bririzo.ehp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bririzo.ehp.model.DrugBean;
import com.bririzo.ehp.model.medicine.MedicineUsageBean;
import com.xiaocoder.android.fw.general.adapter.XCBaseAdapter;
import com.xiaocoder.android.fw.general.application.XCConfig;

import java.util.List;

/**
 * 开处方页的药品行: 药名规格、用法、数量单价、"修改用法"; 编辑状态下显示 "删除"
 */
public class RecommendAdapter extends XCBaseAdapter<DrugBean> {

    private boolean isShowEdt;
    private RecommendAdapterOnClickListener recommendAdapterOnClickListener;

    public RecommendAdapter(Context context, List<DrugBean> list) {
        super(context, list);
    }

    public void showEdtLinearLayout() {
        isShowEdt = true;
        notifyDataSetChanged();
    }

    public void hideEdtLinearLayout() {
        isShowEdt = false;
        notifyDataSetChanged();
    }

    public void setRecommendAdapterOnClickListener(RecommendAdapterOnClickListener listener) {
        this.recommendAdapterOnClickListener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder(context);
            convertView = holder.layout;
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        DrugBean bean = list.get(position);
        MedicineUsageBean usage = bean.getMedicineUsageBean();
        holder.tv_name.setText(bean.getName() + " " + bean.getSpec());
        holder.tv_usage.setText(usage == null || usage.getUsages() == null ? "" : usage.getUsages());
        String quantity = usage == null ? "" : usage.getQuantity() + usage.getQuantityUnit();
        holder.tv_price.setText(XCConfig.RMB + bean.getSalePrice() + "  x" + quantity);
        holder.tv_remove.setVisibility(isShowEdt ? View.VISIBLE : View.GONE);
        holder.tv_edit_usage.setTag(bean);
        holder.tv_remove.setTag(bean);
        holder.tv_edit_usage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recommendAdapterOnClickListener != null) {
                    recommendAdapterOnClickListener.OnEditUsageDataClickListener(v, position);
                }
            }
        });
        holder.tv_remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recommendAdapterOnClickListener != null) {
                    recommendAdapterOnClickListener.OnRemoveClickListener(v, position);
                }
            }
        });
        return convertView;
    }

    public interface RecommendAdapterOnClickListener {
        /** 删除, v 的 tag 为 DrugBean */
        void OnRemoveClickListener(View v, int position);

        /** 修改用法, v 的 tag 为 DrugBean */
        void OnEditUsageDataClickListener(View v, int position);
    }

    static class Holder {
        LinearLayout layout;
        TextView tv_name, tv_usage, tv_price, tv_edit_usage, tv_remove;
        LinearLayout ll_edit;

        Holder(Context context) {
            int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
            layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setPadding(pad, pad, pad, pad);
            tv_name = new TextView(context);
            tv_usage = new TextView(context);
            tv_price = new TextView(context);
            layout.addView(tv_name);
            layout.addView(tv_usage);
            layout.addView(tv_price);
            ll_edit = new LinearLayout(context);
            tv_edit_usage = new TextView(context);
            tv_edit_usage.setText("修改用法");
            tv_remove = new TextView(context);
            tv_remove.setText("删除");
            tv_remove.setPadding(pad * 2, 0, 0, 0);
            ll_edit.addView(tv_edit_usage);
            ll_edit.addView(tv_remove);
            layout.addView(ll_edit);
        }
    }
}
