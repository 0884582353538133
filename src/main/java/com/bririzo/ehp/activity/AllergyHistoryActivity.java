/*
 * Edits a patient's allergy-history text and returns it to the caller as an activity result. The
 * text field is filled from the passed allergyHistory extra, otherwise by merging six history
 * fields of the passed CaseInitBean, and options tapped in the PastItemAdapter list are appended
 * to it. The requiredFlag and isNewLine fields are set while loading. They later decide whether
 * the save button is enabled, whether empty text may be saved, and how the next picked option is
 * joined. Saving marks the CaseInitBean as saved and sends both back, and leaving with unsaved
 * text asks for confirmation first.
 */
package com.bririzo.ehp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bririzo.ehp.R;
import com.bririzo.ehp.adapter.PastItemAdapter;
import com.bririzo.ehp.base.DBActivity;
import com.bririzo.ehp.model.PastBean;
import com.bririzo.ehp.model.record.CaseInitBean;
import com.bririzo.ehp.util.PastCommonUtil;
import com.bririzo.ehp.util.SP.GlobalConfigSP;
import com.bririzo.ehp.util.StringUtils;
import com.bririzo.ehp.view.CommonDialog;
import com.bririzo.ehp.view.TitleCommonLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 过敏史编辑页
 *
 */
public class AllergyHistoryActivity extends DBActivity implements View.OnTouchListener {

    private Context             mContext;
    private TitleCommonLayout   mTitleBar;//顶部标题栏布局

    private RecyclerView         mPastRecyclerView;
    /*adapter*/
    private PastItemAdapter     mPastItemAdapter;
    /*list*/
    private List<PastBean>        mList        = new ArrayList<>();
    private ListView            mPastListView;
    private CommonDialog         mDialog;
    private EditText            mEditText;
    private TextView            mClearTv;
    private TextView             tv_save;
    private CaseInitBean        mCaseInitBean;
    private String                medical;
    private TextView             sx_id_word_count_record;
    private TextView             sx_id_write_content_max;

    int     maxLength    = 0;
    int     minLength    = 0;
    private boolean isNewLine    = false; //已载入病历内容时为true，下一个选项换行追加,否则为false
    private boolean requiredFlag = false;//过敏史之前是否有数据 true: 有之前有数据  false: 之前没数据

    /**
     * Starts the editor with request code 1009; on save, the caller's onActivityResult receives
     * RESULT_OK with the trimmed text under allergyHistory and the updated CaseInitBean under the
     * same key used here.
     */
    public static void actionStart(Activity activity,String medicallergy, CaseInitBean caseInitBean) {
        Intent intent = new Intent(activity, AllergyHistoryActivity.class);
        intent.putExtra("allergyHistory",medicallergy);
        intent.putExtra("CaseInitBean", caseInitBean);
        activity.startActivityForResult(intent,1009);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mContext = this;
        // The layout is set before super.onCreate, so its views already exist while the base
        // class's creation code runs.
        setContentView(R.layout.activity_past_history);
        super.onCreate(savedInstanceState);
        initDialog();
    }

    @Override
    public void onNetRefresh() {

    }

    @Override
    public void initWidgets() {

        // Replaces the field's initial empty list with the preset allergy options, which must
        // happen before the adapter below is built from mList.
        mList = PastCommonUtil.getAllergyBeanList();

        mTitleBar = (TitleCommonLayout) getViewById(R.id.title_common_layout);
        mTitleBar.setTitleCenter(true, "过敏史");
        mTitleBar.setTitleRight2(true, 0, "保存");

        mPastRecyclerView = (RecyclerView) getViewById(R.id.recycler_past);
        mPastRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mPastItemAdapter = new PastItemAdapter(mContext, mList);

        mEditText = (EditText) findViewById(R.id.sx_id_past_edit);
        mClearTv = (TextView) findViewById(R.id.sx_id_date_show);
        tv_save = (TextView) findViewById(R.id.tv_save);
        sx_id_word_count_record = (TextView) findViewById(R.id.sx_id_word_count_record);
        sx_id_write_content_max = (TextView) findViewById(R.id.sx_id_write_content_max);

        mPastRecyclerView.setAdapter(mPastItemAdapter);
        // Called when an option is tapped; the name is appended to the trimmed current text.
        mPastItemAdapter.setOnUIRefreshListener(new PastItemAdapter.OnUIRefreshListener() {
            @Override
            public void setPastTv(String name) {
                String content = mEditText.getText().toString().trim();
                //需要换行时换行追加，否则已有内容时用","分隔追加
                if (isNewLine) {
                    isNewLine = false;
                    content += "\n";
                    content += name;
                } else {
                    if (!TextUtils.isEmpty(content)) {
                        content += ",";
                    }
                    content += name;
                }
                // Text is capped at 1000 characters here; e.g. 995 existing characters plus ","
                // and a 10-character name give 1006, which is cut to the first 1000. The
                // LengthFilter from initWidgetsData also applies on setText, so a smaller
                // configured maxLength trims further.
                if (content.length() <= 1000) {
                    mEditText.setText(content);
                    mEditText.setSelection(mEditText.getText().length());
                } else {
                    //超出字数限制，截取前1000个字符展示
                    mEditText.setText(content.substring(0, 1000));
                    mEditText.setSelection(mEditText.getText().length());
                }
            }
        });

        initWidgetsData();
    }

    @Override
    public void listeners() {
        mTitleBar.getXc_id_titlebar_left_textview().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AllergyHistoryActivity.this.onBackPressed();
            }
        });
        //save
        mTitleBar.getXc_id_titlebar_right2_layout().setOnClickListener(v -> save());
        mEditText.setOnTouchListener(this);
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String content = mEditText.getText().toString().trim();
                // When the text is non-empty, save is enabled. When it is empty, a required flag
                // of "1" disables save, and "0" enables it only if the page opened with content.
                // Any other value leaves the button as it was.
                if (!TextUtils.isEmpty(content)) {
                    mTitleBar.getXc_id_titlebar_right2_textview().setEnabled(true);
                } else {
                    if ("1".equals(GlobalConfigSP.getRequiredFlag())) {
                        mTitleBar.getXc_id_titlebar_right2_textview().setEnabled(false);
                    } else if(requiredFlag && "0".equals(GlobalConfigSP.getRequiredFlag())) {
                        mTitleBar.getXc_id_titlebar_right2_textview().setEnabled(true);
                    } else if(!requiredFlag && "0".equals(GlobalConfigSP.getRequiredFlag())) {
                        mTitleBar.getXc_id_titlebar_right2_textview().setEnabled(false);
                    }
                }
                // The counter shows the trimmed length, so leading and trailing spaces and
                // newlines are not counted.
                sx_id_word_count_record.setText(content.length() + "");
            }
        });
        mClearTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resetting isNewLine means the next picked option goes into the now empty field
                // with no leading newline.
                isNewLine = false;
                mEditText.setText("");
            }
        });

    }

    /**
     * Loads the length limits, fills the text field from the intent, then derives requiredFlag and
     * the save button state from what was loaded.
     */
    private void initWidgetsData() {
        //获取配置信息中"最小验证个数"及"文本内容最大字符数"两个配置参数
        minLength = GlobalConfigSP.getLimitValue("casePast", 1, 3);
        maxLength = GlobalConfigSP.getLimitValue("casePast", 0, 1000);

        mCaseInitBean = (CaseInitBean) getIntent().getSerializableExtra("CaseInitBean");

        String medicAllergy = getIntent().getStringExtra("allergyHistory");
        // A non-empty allergyHistory extra takes priority over the CaseInitBean fields.
        if (!TextUtils.isEmpty(medicAllergy)) {
            mEditText.setText(medicAllergy);
            sx_id_word_count_record.setText(medicAllergy.length() + "");
            //将光标移到最尾部
            mEditText.setSelection(medicAllergy.length());
        } else {//第一次进来就有数据的时候,新进来的数据跟之前数据拼接
            if (mCaseInitBean != null) {
                // Once this page has been saved for the case, the merged fields are not loaded
                // again and the field starts empty.
                if(mCaseInitBean.isSaveAllergy()) {
                    mEditText.setText("");
                } else {
                    String medicAllergys = mCaseInitBean.getMedicAllergys();
                    String familyDiseases = mCaseInitBean.getFamilyDiseases();
                    String hereditaryDiseases = mCaseInitBean.getHereditaryDiseases();
                    String pastDiseases = mCaseInitBean.getPastDiseases();
                    String smoke = mCaseInitBean.getSmoke();
                    String drink = mCaseInitBean.getDrink();
                    //过敏既往...(合并显示)
                    if(TextUtils.isEmpty(medicAllergys) && TextUtils.isEmpty(familyDiseases) && TextUtils.isEmpty(hereditaryDiseases)
                            && TextUtils.isEmpty(pastDiseases) && TextUtils.isEmpty(smoke) && TextUtils.isEmpty(drink)) {
                        isNewLine = false;
                    } else {
                        // Set whenever any part is non-empty, so the next picked option begins a
                        // new line.
                        isNewLine = true;
                        // Each non-empty part gets a trailing newline only when some later part is
                        // non-empty, so the parts end up one per line with no trailing newline;
                        // e.g. allergy "A", smoke "S" and the rest empty strings give "A\nS".
                        if(!TextUtils.isEmpty(medicAllergys) && (!TextUtils.isEmpty(familyDiseases) || !TextUtils.isEmpty(hereditaryDiseases)
                                || !TextUtils.isEmpty(pastDiseases) || !TextUtils.isEmpty(smoke) || !TextUtils.isEmpty(drink))) {
                            medicAllergys += "\n";
                        }
                        if(!TextUtils.isEmpty(familyDiseases) && (!TextUtils.isEmpty(hereditaryDiseases)
                                || !TextUtils.isEmpty(pastDiseases) || !TextUtils.isEmpty(smoke) || !TextUtils.isEmpty(drink))) {
                            familyDiseases += "\n";
                        }
                        if(!TextUtils.isEmpty(hereditaryDiseases) && (!TextUtils.isEmpty(pastDiseases)
                                || !TextUtils.isEmpty(smoke) || !TextUtils.isEmpty(drink))) {
                            hereditaryDiseases += "\n";
                        }
                        if(!TextUtils.isEmpty(pastDiseases) && (!TextUtils.isEmpty(smoke) || !TextUtils.isEmpty(drink))) {
                            pastDiseases += "\n";
                        }
                        if(!TextUtils.isEmpty(smoke) && (!TextUtils.isEmpty(drink))) {
                            smoke += "\n";
                        }
                        medical = medicAllergys + familyDiseases + hereditaryDiseases + pastDiseases + smoke + drink;

                        if (!TextUtils.isEmpty(medical)) {
                            mEditText.setText(medical);
                            sx_id_word_count_record.setText(medical.length() + "");
                            //将光标移到最尾部
                            mEditText.setSelection(medical.length());
                        }
                    }
                }
            }
        }
        // requiredFlag records that the page opened with non-empty content and is never cleared
        // afterwards, so deleting all text still lets save go through when the required flag is
        // "0".
        String content = mEditText.getText().toString().trim();
        if (!TextUtils.isEmpty(content)) {
            requiredFlag = true;
            mTitleBar.getXc_id_titlebar_right2_textview().setEnabled(true);
        } else {
            mTitleBar.getXc_id_titlebar_right2_textview().setEnabled(false);
        }
        mEditText.setHint("输入不少于" + minLength + "个字");
        //根据配置参数，设置输入内容的最大值
        mEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
        sx_id_write_content_max.setText(maxLength + "");
    }

    private void initDialog() {
        // confirmBtn only closes the dialog and keeps the user editing; cancelBtn closes the page
        // through myFinish without setting a result.
        mDialog = new CommonDialog(this, "放弃保存吗？", "放弃", "取消") {
            @Override
            public void confirmBtn() {
                dismiss();
            }

            @Override
            public void cancelBtn() {
                super.cancelBtn();
                AllergyHistoryActivity.this.myFinish();
            }
        };
        mDialog.setCanceledOnTouchOutside(true);
    }

    private void save() {
        // The checks run in this order: emoji, then the empty-allowed case, then the minimum
        // length; e.g. with minLength 3, "ab" shows the too-short toast and the page stays open.
        String content = mEditText.getText().toString().trim();
        if (StringUtils.containsEmoji(content)) {
            shortToast("不能输入表情");
            return;
        }
        //edit content validate
        if(requiredFlag && "0".equals(GlobalConfigSP.getRequiredFlag())) {
            //如果为保存的时候，且过敏史原先存在数据的情况，原先可以输入为空，那么直接跳转
            mCaseInitBean.setSaveAllergy(true);
            // When the page opened with content and the required flag is "0", any text is
            // returned, even if it is empty or shorter than minLength.
            Intent call = new Intent();
            call.putExtra("allergyHistory", content);
            call.putExtra("CaseInitBean", mCaseInitBean);
            setResult(Activity.RESULT_OK, call);
            myFinish();
        } else if(content.length() >= minLength) {
            // setSaveAllergy(true) is what makes a later opening with an empty extra start blank
            // instead of merging the case fields again.
            mCaseInitBean.setSaveAllergy(true);
            Intent call = new Intent();
            call.putExtra("allergyHistory", content);
            call.putExtra("CaseInitBean", mCaseInitBean);
            setResult(Activity.RESULT_OK, call);
            myFinish();
        } else {
            shortToast("输入内容小于" + minLength + "个字符，请重新输入");
        }
    }

    @Override
    public void onBackPressed() {
        // Empty text skips the dialog and finishes without setting a result.
        String content = mEditText.getText().toString().trim();
        if (!TextUtils.isEmpty(content)) {//内容不为空提示放弃保存
            mDialog.show();
        } else {
            myFinish();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // While a finger is down on the edit field, its parent may not intercept touches, so
        // dragging scrolls the text inside the field rather than the surrounding view; ACTION_UP
        // gives interception back.
        int id = v.getId();
        if (id == R.id.sx_id_past_edit) {
            v.getParent().requestDisallowInterceptTouchEvent(true);
            switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                v.getParent().requestDisallowInterceptTouchEvent(false);
                break;
            }
        }
        // Returning false leaves the event to the EditText's own handling, such as placing the
        // cursor.
        return false;
    }
}
