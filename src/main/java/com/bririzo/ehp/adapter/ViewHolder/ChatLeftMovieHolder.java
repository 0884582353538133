package com.bririzo.ehp.adapter.ViewHolder;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.bririzo.ehp.R;

/**
 * 左侧视频消息
 */
public class ChatLeftMovieHolder extends ChatLeftBaseHolder {

    public RelativeLayout xc_id_adapter_left_moive_content_layout;
    public ImageView xc_id_adapter_left_moive_content_imageview;
    public ProgressBar progressBar;

    public ChatLeftMovieHolder(View convertView) {
        super(convertView);
        xc_id_adapter_left_moive_content_layout = (RelativeLayout) convertView.findViewById(R.id.xc_id_adapter_left_moive_content_layout);
        xc_id_adapter_left_moive_content_imageview = (ImageView) convertView.findViewById(R.id.xc_id_adapter_left_moive_content_imageview);
        progressBar = (ProgressBar) convertView.findViewById(R.id.progressBar);
    }
}
