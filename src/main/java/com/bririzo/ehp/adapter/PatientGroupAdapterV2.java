package com.bririzo.ehp.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bririzo.ehp.R;
import com.bririzo.ehp.db.im.chatmodel.ChatModel;
import com.bririzo.ehp.db.im.chatmodel.UserPatient;
import com.xiaocoder.android.fw.general.application.XCApplication;
import com.xiaocoder.android.fw.general.imageloader.XCImageLoaderHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 患者列表: 按首字母分组, 长按患者回调(删除)
 */
public class PatientGroupAdapterV2 extends BaseExpandableListAdapter {

    private List<List<ChatModel>> childList;
    private List<String> parentList;
    private int width;
    private Context context;
    /** 字母 -> 分组在展开列表中的位置 */
    private Map<String, Integer> abcPosition = new HashMap<>();
    private OnLongClickItem onLongClickItem;

    public PatientGroupAdapterV2(List<List<ChatModel>> childList, List<String> parentList, int width, Context context) {
        this.childList = childList;
        this.parentList = parentList;
        this.width = width;
        this.context = context;
    }

    public List<String> getGroupDate() {
        return parentList;
    }

    /**
     * 重新计算每个字母分组的位置 (各组均展开)
     */
    public void updateABCPosition() {
        abcPosition.clear();
        int position = 0;
        for (int i = 0; i < parentList.size(); i++) {
            abcPosition.put(parentList.get(i), position);
            position += 1 + getChildrenCount(i);
        }
    }

    /**
     * @return 字母分组的位置, 没有该字母时为 null
     */
    public Integer getPositionFromLetter(String letter) {
        return abcPosition.get(letter);
    }

    public void setOnLongClickItem(OnLongClickItem onLongClickItem) {
        this.onLongClickItem = onLongClickItem;
    }

    @Override
    public int getGroupCount() {
        return parentList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return groupPosition < childList.size() ? childList.get(groupPosition).size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return parentList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childList.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        TextView textView = (TextView) convertView;
        if (textView == null) {
            textView = new TextView(context);
            int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
            textView.setPadding(pad, pad / 2, pad, pad / 2);
            textView.setBackgroundColor(Color.parseColor("#F0F1F5"));
        }
        textView.setText(parentList.get(groupPosition));
        return textView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        LinearLayout layout = (LinearLayout) convertView;
        if (layout == null) {
            int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
            layout = new LinearLayout(context);
            layout.setGravity(Gravity.CENTER_VERTICAL);
            layout.setPadding(pad, pad, pad, pad);
            layout.setLayoutParams(new AbsListView.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
            ImageView head = new ImageView(context);
            layout.addView(head, new LinearLayout.LayoutParams(pad * 4, pad * 4));
            TextView name = new TextView(context);
            name.setPadding(pad, 0, 0, 0);
            layout.addView(name);
        }
        final ChatModel model = childList.get(groupPosition).get(childPosition);
        UserPatient patient = model.getUserPatient();
        XCApplication.displayImage(patient.getPatientImgHead(), (ImageView) layout.getChildAt(0),
                XCImageLoaderHelper.getDisplayImageOptions2(R.mipmap.ic_head_default));
        String gender = "1".equals(patient.getPatientGender()) ? "男" : "0".equals(patient.getPatientGender()) ? "女" : "";
        ((TextView) layout.getChildAt(1)).setText(patient.getPatientDisplayName() + "  " + gender + " " + patient.getPatientAge());
        layout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onLongClickItem != null) {
                    onLongClickItem.onClickAttention(model, groupPosition, childPosition);
                }
                return true;
            }
        });
        return layout;
    }

    public interface OnLongClickItem {
        void onClickAttention(ChatModel patientBean, int group, int position);
    }
}
