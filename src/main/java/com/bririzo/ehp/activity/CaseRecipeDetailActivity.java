package com.bririzo.ehp.activity;

import android.os.Bundle;

import com.bririzo.ehp.R;
import com.bririzo.ehp.base.DBActivity;
import com.bririzo.ehp.db.im.chatmodel.UserPatient;
import com.bririzo.ehp.fragment.RecipeDetailFragment;
import com.bririzo.ehp.model.RecommendInfo;
import com.bririzo.ehp.model.record.DrRecordVOBean;

/**
 * 电子处方 处方详情，内容为RecipeDetailFragment
 */
public class CaseRecipeDetailActivity extends DBActivity {

    private DrRecordVOBean drRecordVOBean;
    private RecommendInfo recommendInfo;
    private int tab;
    private String flag;
    private UserPatient userPatient;

    /** 处方是否已作废 "0"否 "1"是 */
    private String recipeInvalid = "0";
    /** 作废后的IM状态 */
    private String imStaus = "";

    public void setRecipeInvalid(String recipeInvalid) {
        this.recipeInvalid = recipeInvalid;
    }

    /** 作废状态（RecipeDetailFragment作废后读回） */
    public String getCaseInvalid() {
        return recipeInvalid;
    }

    public void setImStaus(String imStaus) {
        this.imStaus = imStaus;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_fragment_host);
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            RecipeDetailFragment fragment = new RecipeDetailFragment();
            fragment.setData(recommendInfo == null ? new RecommendInfo() : recommendInfo,
                    drRecordVOBean == null ? new DrRecordVOBean() : drRecordVOBean,
                    userPatient == null ? new UserPatient() : userPatient, flag);
            addFragment(R.id.fragment_container, fragment);
        }
    }

    @Override
    public void initWidgets() {
        drRecordVOBean = (DrRecordVOBean) getIntent().getSerializableExtra("drRecordVOBean");
        recommendInfo = (RecommendInfo) getIntent().getSerializableExtra("recommendInfo");
        tab = getIntent().getIntExtra("tab", 0);
        flag = getIntent().getStringExtra("flag");
        userPatient = (UserPatient) getIntent().getSerializableExtra("userPatient");
    }

    @Override
    public void listeners() {
    }

    @Override
    public void onNetRefresh() {
    }
}
