package com.bririzo.ehp.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bririzo.ehp.R;
import com.bririzo.ehp.model.PatientDisesaeBean;
import com.xiaocoder.android.fw.general.application.XCApplication;
import com.xiaocoder.android.fw.general.imageloader.XCImageLoaderHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 线下病历宫格: 先图片, 后 PDF 文件名
 */
public class OfflineCasesAdapter extends BaseAdapter {

    private Context context;
    private List<String> imageList = new ArrayList<>();
    private List<PatientDisesaeBean.FileVO> pdfList = new ArrayList<>();

    public OfflineCasesAdapter(Context context) {
        this.context = context;
    }

    public void setImageList(List<String> imageList) {
        this.imageList = imageList == null ? new ArrayList<String>() : imageList;
        notifyDataSetChanged();
    }

    public void setPdfList(List<PatientDisesaeBean.FileVO> pdfList) {
        this.pdfList = pdfList == null ? new ArrayList<PatientDisesaeBean.FileVO>() : pdfList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return imageList.size() + pdfList.size();
    }

    @Override
    public Object getItem(int position) {
        return position < imageList.size() ? imageList.get(position) : pdfList.get(position - imageList.size());
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return position < imageList.size() ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int size = (int) (72 * context.getResources().getDisplayMetrics().density);
        if (getItemViewType(position) == 0) {
            ImageView imageView = (ImageView) convertView;
            if (imageView == null) {
                imageView = new ImageView(context);
                imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            XCApplication.displayImage(imageList.get(position), imageView, XCImageLoaderHelper.getDisplayImageOptions(R.mipmap.bg_pic_default));
            return imageView;
        }
        TextView textView = (TextView) convertView;
        if (textView == null) {
            textView = new TextView(context);
            textView.setLayoutParams(new AbsListView.LayoutParams(size, size));
            textView.setGravity(Gravity.CENTER);
        }
        textView.setText(pdfList.get(position - imageList.size()).getName());
        return textView;
    }
}
