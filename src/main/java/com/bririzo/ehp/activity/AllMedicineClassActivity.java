package com.bririzo.ehp.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.loopj.android.http.RequestParams;
import com.bririzo.ehp.R;
import com.bririzo.ehp.base.DBActivity;
import com.bririzo.ehp.model.DrugBean;
import com.bririzo.ehp.model.PatientDrugInfo;
import com.bririzo.ehp.parse.Parse2DrugBean;
import com.bririzo.ehp.util.AppConfig;
import com.bririzo.ehp.util.CommonConfig;
import com.bririzo.ehp.util.RecomMedicineHelper;
import com.xiaocoder.android.fw.general.application.XCConfig;
import com.xiaocoder.android.fw.general.http.XCHttpAsyn;
import com.xiaocoder.android.fw.general.http.XCHttpResponseHandler;
import com.xiaocoder.android.fw.general.jsonxml.XCJsonBean;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 所有用药分类：药品列表，选中的药品放入处方
 */
public class AllMedicineClassActivity extends DBActivity {

    private int interFlag;
    private ListView lv_medicine;
    private List<DrugBean> drugList = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    public static final String INTER_FLAG = "interFlag";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_all_medicine_class);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initWidgets() {
        interFlag = getIntent().getIntExtra(INTER_FLAG, 0);
        lv_medicine = getViewById(R.id.lv_medicine);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        lv_medicine.setAdapter(adapter);
        requestDrugList();
    }

    @Override
    public void listeners() {
        lv_medicine.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DrugBean bean = drugList.get(position);
                if (CommonConfig.ALL_MEDICINE_FLAG_2 == interFlag) {
                    // 新开处方：放入处方的药品列表
                    PatientDrugInfo info = RecomMedicineHelper.getInstance().getXC_patientDrugInfo();
                    info.getList().add(bean);
                    info.getCheckDrugMap().put(bean.getSkuId(), true);
                    RecommendActivity.launch(AllMedicineClassActivity.this);
                } else if (CommonConfig.ALL_MEDICINE_FLAG_4 == interFlag) {
                    // 处方页添加药品：带回处方页
                    RecommendActivity.launch(AllMedicineClassActivity.this, bean);
                }
            }
        });
    }

    private void requestDrugList() {
        XCHttpAsyn.postAsyn(this, AppConfig.getTuijianUrl(AppConfig.medicine_list), new RequestParams(), new XCHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                if (!result_boolean || isDestroy) {
                    return;
                }
                Parse2DrugBean parser = new Parse2DrugBean();
                for (XCJsonBean json : result_bean.getList("data")) {
                    DrugBean bean = parser.parse(new DrugBean(), json);
                    drugList.add(bean);
                    adapter.add(bean.getName() + " " + bean.getSpec() + "  " + XCConfig.RMB + bean.getSalePrice());
                }
            }
        });
    }

    @Override
    public void onNetRefresh() {
    }
}
