package com.bririzo.ehp.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bririzo.ehp.R;
import com.bririzo.ehp.activity.RecommendActivity;
import com.bririzo.ehp.base.DBFragment;
import com.bririzo.ehp.db.im.chatmodel.ChatModel;
import com.bririzo.ehp.model.PatientDrugInfo;
import com.bririzo.ehp.model.eventbus.EventBean;
import com.bririzo.ehp.util.AppConfig;
import com.bririzo.ehp.util.BasicInfoUtil;
import com.bririzo.ehp.util.ChatUtil;
import com.bririzo.ehp.util.GeneralReqExceptionProcess;
import com.bririzo.ehp.util.InquirerUtils;
import com.bririzo.ehp.util.RecomMedicineHelper;
import com.bririzo.ehp.util.SP.UtilSP;
import com.loopj.android.http.RequestParams;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.xiaocoder.android.fw.general.http.XCHttpAsyn;
import com.xiaocoder.android.fw.general.http.XCHttpResponseHandler;
import com.xiaocoder.android.fw.general.jsonxml.XCJsonBean;
import com.xiaocoder.android.fw.general.util.UtilString;

import org.apache.http.Header;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * 求药列表的一页，参数(key为类名)：状态 "1"待处理 "2"已处理 "99"全部；点一条为该患者开处方（从处方申请进入），开方后刷新
 */
public class ApplyPrescriptionFragment extends DBFragment {

    private String status;
    private int page = 1;
    private SmartRefreshLayout mSmartRefreshLayout;
    private List<XCJsonBean> list = new ArrayList<>();
    private RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_apply_prescription, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final XCJsonBean bean = list.get(position);
            ((TextView) holder.itemView).setText(bean.getString("patientName") + " " + ChatUtil.parserGender(bean.getString("patientGender"))
                    + " " + bean.getString("patientAge") + "岁\n求药：" + bean.getString("drugs") + "\n" + bean.getString("time")
                    + ("1".equals(bean.getString("status")) ? "  待处理" : "  已处理"));
            holder.itemView.setOnClickListener(v -> toRecommend(bean));
        }

        @Override
        public int getItemCount() {
            return list.size();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return init(inflater, R.layout.fragment_apply_prescription);
    }

    @Override
    public void initWidgets() {
        status = getArguments().getString(ApplyPrescriptionFragment.class.getName());
        mSmartRefreshLayout = getViewById(R.id.smartRefreshLayout);
        RecyclerView mRecyclerView = getViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(adapter);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void listeners() {
        mSmartRefreshLayout.setOnRefreshListener(v -> requestList(page = 1));
        mSmartRefreshLayout.setOnLoadMoreListener(v -> requestList(++page));
        requestList(page);
    }

    /**
     * 开方确认后刷新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(EventBean.EventRefreshPrescriptionList event) {
        requestList(page = 1);
    }

    /**
     * 为求药的患者开处方，同会话里的开药（问诊信息为这次求药的）
     */
    private void toRecommend(XCJsonBean bean) {
        PatientDrugInfo patientDrugInfo = new PatientDrugInfo();
        patientDrugInfo.setChatModel(BasicInfoUtil.getAllBasicInfo(new ChatModel(), bean.getString("patientId"), UtilSP.getUserId()));
        patientDrugInfo.getChatModel().setRequireId(bean.getString("requireId"));
        InquirerUtils.setInquirer(bean.getString("patientId"), UtilString.toLong(bean.getString("inquirerId")));
        RecomMedicineHelper.getInstance().setFlag("1");
        RecomMedicineHelper.getInstance().setXC_patientDrugInfo(patientDrugInfo);
        RecommendActivity.launch(getContext(), true);
    }

    private void requestList(final int page) {
        RequestParams params = new RequestParams();
        params.put("page", page);
        params.put("num", 10);
        params.put("status", status);
        XCHttpAsyn.getAsyn(false, getContext(), AppConfig.getTuijianUrl("/recom/require/list"), params, new XCHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
                super.onSuccess(statusCode, headers, binaryData);
                if (page == 1) {
                    list.clear();
                    mSmartRefreshLayout.finishRefresh();
                } else {
                    mSmartRefreshLayout.finishLoadMore();
                }
                if (result_boolean && !result_bean.getList("data").isEmpty()) {
                    XCJsonBean data = result_bean.getList("data").get(0);
                    list.addAll(data.getList("result"));
                    if (!data.getBoolean("hasNext")) {
                        mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
                    }
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] binaryData, Throwable error) {
                super.onFailure(statusCode, headers, binaryData, error);
                if (page == 1) {
                    mSmartRefreshLayout.finishRefresh();
                } else {
                    mSmartRefreshLayout.finishLoadMore(false);
                    ApplyPrescriptionFragment.this.page--;
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                GeneralReqExceptionProcess.checkCode(getContext(), getCode(), getMsg());
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
