package com.bririzo.ehp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bririzo.ehp.model.DrugBean;
import com.bririzo.ehp.model.medicine.MedicineUsageBean;

import java.util.List;

/**
 * 处方详情: 头部(患者、诊断) + 药品行 + 尾部(医生、药师、总价)
 */
public class RecipeDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HEAD = 1;
    private static final int TYPE_FOOT = 2;
    private static final int TYPE_DRUG = 3;

    private Context context;
    private List<DrugBean> data;
    private View headView;
    private View footView;

    public RecipeDetailAdapter(Context context, List<DrugBean> data) {
        this.context = context;
        this.data = data;
    }

    public void setData(List<DrugBean> data) {
        this.data = data;
    }

    public void addHeadView(View headView) {
        this.headView = headView;
    }

    public void addFootView(View footView) {
        this.footView = footView;
    }

    private int headCount() {
        return headView == null ? 0 : 1;
    }

    private int dataCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headCount()) {
            return TYPE_HEAD;
        }
        if (position >= headCount() + dataCount()) {
            return TYPE_FOOT;
        }
        return TYPE_DRUG;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == TYPE_HEAD) {
            view = headView;
        } else if (viewType == TYPE_FOOT) {
            view = footView;
        } else {
            TextView textView = new TextView(context);
            int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
            textView.setPadding(pad, pad, pad, pad);
            view = textView;
        }
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) != TYPE_DRUG) {
            return;
        }
        DrugBean bean = data.get(position - headCount());
        MedicineUsageBean usage = bean.getMedicineUsageBean();
        StringBuilder sb = new StringBuilder();
        sb.append(position - headCount() + 1).append(". ").append(bean.getName()).append("  ").append(bean.getSpec());
        if (usage != null) {
            sb.append("  x").append(usage.getQuantity()).append(usage.getQuantityUnit());
            if (usage.getUsages() != null) {
                sb.append("\n").append(usage.getUsages());
            }
        }
        ((TextView) holder.itemView).setText(sb.toString());
    }

    @Override
    public int getItemCount() {
        return headCount() + dataCount() + (footView == null ? 0 : 1);
    }
}
