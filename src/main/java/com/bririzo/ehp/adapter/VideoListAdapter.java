package com.bririzo.ehp.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bririzo.ehp.activity.VideoPatientMedicalRecordActivity;
import com.bririzo.ehp.model.VideoItemBean;
import com.bririzo.ehp.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频问诊列表: 患者、状态(待接诊的剩余确认时间)、费用、通话时长; 无数据时显示空布局
 */
public class VideoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_EMPTY = 1;

    private List<VideoItemBean.ResultBean> data = new ArrayList<>();
    private int emptyLayoutId;

    public List<VideoItemBean.ResultBean> getData() {
        return data;
    }

    public void setList(List<VideoItemBean.ResultBean> list) {
        data = list == null ? new ArrayList<VideoItemBean.ResultBean>() : list;
        notifyDataSetChanged();
    }

    public void addData(List<VideoItemBean.ResultBean> list) {
        if (list != null) {
            boolean wasEmpty = showEmpty();
            int start = data.size();
            data.addAll(list);
            if (wasEmpty) {
                notifyDataSetChanged();
            } else {
                notifyItemRangeInserted(start, list.size());
            }
        }
    }

    /**
     * 数据为空时显示的布局
     */
    public void setEmptyView(int layoutId) {
        emptyLayoutId = layoutId;
        notifyDataSetChanged();
    }

    private boolean showEmpty() {
        return data.isEmpty() && emptyLayoutId != 0;
    }

    @Override
    public int getItemViewType(int position) {
        return showEmpty() ? TYPE_EMPTY : 0;
    }

    @Override
    public int getItemCount() {
        return showEmpty() ? 1 : data.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == TYPE_EMPTY) {
            view = LayoutInflater.from(parent.getContext()).inflate(emptyLayoutId, parent, false);
        } else {
            TextView textView = new TextView(parent.getContext());
            int pad = (int) (12 * parent.getResources().getDisplayMetrics().density);
            textView.setPadding(pad, pad, pad, pad);
            textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            view = textView;
        }
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_EMPTY) {
            return;
        }
        VideoItemBean.ResultBean bean = data.get(position);
        StringBuilder sb = new StringBuilder(bean.getPatientName()).append("  ").append(statusText(bean.getStatus()));
        if (bean.getStatus() == 1 && bean.getRemainderConfirmTime() != null) {
            sb.append("  剩余 ").append(bean.getRemainderConfirmTime());
        }
        sb.append("\n费用 ￥").append(StringUtils.getMoneyString(bean.getPrice() == null ? 0 : bean.getPrice()));
        if (bean.getTalkTime() != null) {
            sb.append("    通话 ").append(bean.getTalkTime());
        }
        ((TextView) holder.itemView).setText(sb.toString());
        holder.itemView.setOnClickListener(v -> VideoPatientMedicalRecordActivity.actionStart(v.getContext(), bean));
    }

    /**
     * 状态: 1 待接诊, 2/3 进行中, 4 已取消, 5 已完成 (同问诊病历页)
     */
    private static String statusText(int status) {
        switch (status) {
            case 1:
                return "待接诊";
            case 2:
            case 3:
                return "进行中";
            case 4:
                return "已取消";
            case 5:
                return "已完成";
            default:
                return "";
        }
    }
}
