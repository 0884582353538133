package com.bririzo.ehp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bririzo.ehp.model.PastBean;

import java.util.List;

/**
 * 过敏史/既往史的常用项: 每组一个标题和一排可点的选项, 点选项回调其文字
 */
public class PastItemAdapter extends RecyclerView.Adapter<PastItemAdapter.PastHolder> {

    private Context context;
    private List<PastBean> list;
    private OnUIRefreshListener onUIRefreshListener;

    public PastItemAdapter(Context context, List<PastBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public PastHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new PastHolder(layout);
    }

    @Override
    public void onBindViewHolder(PastHolder holder, int position) {
        PastBean bean = list.get(position);
        holder.tv_name.setText(bean.getName());
        holder.ll_items.removeAllViews();
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        if (bean.getItemList() == null) {
            return;
        }
        for (final String item : bean.getItemList()) {
            TextView tv = new TextView(context);
            tv.setText(item);
            tv.setPadding(pad, pad / 2, pad, pad / 2);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onUIRefreshListener != null) {
                        onUIRefreshListener.setPastTv(item);
                    }
                }
            });
            holder.ll_items.addView(tv);
        }
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public void setOnUIRefreshListener(OnUIRefreshListener onUIRefreshListener) {
        this.onUIRefreshListener = onUIRefreshListener;
    }

    public interface OnUIRefreshListener {
        void setPastTv(String name);
    }

    static class PastHolder extends RecyclerView.ViewHolder {
        TextView tv_name;
        LinearLayout ll_items;

        PastHolder(LinearLayout itemView) {
            super(itemView);
            tv_name = new TextView(itemView.getContext());
            ll_items = new LinearLayout(itemView.getContext());
            itemView.addView(tv_name);
            itemView.addView(ll_items);
        }
    }
}
