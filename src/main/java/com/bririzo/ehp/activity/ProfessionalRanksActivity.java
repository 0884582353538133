package com.bririzo.ehp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.bririzo.ehp.R;
import com.bririzo.ehp.base.DBActivity;
import com.bririzo.ehp.model.DoctorInfoBean;
import com.bririzo.ehp.util.AppConfig;
import com.loopj.android.http.RequestParams;
import com.xiaocoder.android.fw.general.http.XCHttpAsyn;
import com.xiaocoder.android.fw.general.http.XCHttpResponseHandler;
import com.xiaocoder.android.fw.general.jsonxml.XCJsonBean;

import org.apache.http.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择职称（列表来自服务器），返回PROFESSIONAL_RANKS
 */
public class ProfessionalRanksActivity extends DBActivity {

    private String professionalRanks;
    private ListView lv_ranks;
    private List<XCJsonBean> ranks = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_professional_ranks);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initWidgets() {
        professionalRanks = getIntent().getStringExtra("PROFESSIONAL_RANKS");
        lv_ranks = getViewById(R.id.lv_ranks);
        requestRanks();
    }

    @Override
    public void listeners() {
        lv_ranks.setOnItemClickListener((parent, view, position, id) -> {
            DoctorInfoBean.DataEntity bean = new DoctorInfoBean.DataEntity();
            bean.setTitleId(ranks.get(position).getString("titleId"));
            bean.setTitle(ranks.get(position).getString("title"));
            setResult(RESULT_OK, new Intent().putExtra("PROFESSIONAL_RANKS", bean));
            myFinish();
        });
    }

    private void requestRanks() {
        XCHttpAsyn.postAsyn(this, AppConfig.getHostUrl("/user/titleList"), new RequestParams(), new XCHttpResponseHandler() {
            @Override
            public void onSuccess(int code, Header[] headers, byte[] bytes) {
                super.onSuccess(code, headers, bytes);
                if (result_boolean) {
                    ranks = result_bean.getList("data");
                    List<String> titles = new ArrayList<>();
                    for (XCJsonBean rank : ranks) {
                        titles.add(rank.getString("title"));
                    }
                    lv_ranks.setAdapter(new ArrayAdapter<>(ProfessionalRanksActivity.this,
                            android.R.layout.simple_list_item_1, titles));
                }
            }
        });
    }

    @Override
    public void onNetRefresh() {
    }
}
