package com.bririzo.ehp.activity;

import com.bririzo.ehp.base.DBActivity;
import com.bririzo.ehp.model.VideoItemBean;
import com.bririzo.ehp.model.record.DrRecordVOBean;

/**
 * 视频问诊病例 诊疗/手术详情
 */
public class VideoMedicalRecordDetailActivity extends DBActivity {

    private DrRecordVOBean recordDetail;
    private boolean isDetail;
    private VideoItemBean.ResultBean resultBean;

    @Override
    public void initWidgets() {
        recordDetail = (DrRecordVOBean) getIntent().getSerializableExtra("recordDetail");
        isDetail = getIntent().getBooleanExtra("isDetail", false);
        resultBean = (VideoItemBean.ResultBean) getIntent().getSerializableExtra(VideoMedicalRecordDetailActivity.class.getName());
    }

    @Override
    public void listeners() {
    }

    @Override
    public void onNetRefresh() {
    }
}
