/*
 * Turns patient-list responses into CheckPatientBean objects stored in lists the caller owns. The
 * one-list constructor goes with parseJsonToGroup, which appends a group's patients to a flat
 * list. The two-list constructor goes with parseJsonToAll, which appends one letter and one
 * patient list per index letter, so both lists stay in step index by index. Each constructor
 * leaves the other's fields null, so a wrong pairing fails inside that method's try and adds
 * nothing.
 */
package com.bririzo.ehp.parse;

import android.text.TextUtils;

import com.bririzo.ehp.model.CheckPatientBean;
import com.xiaocoder.android.fw.general.jsonxml.XCJsonBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 分组患者列表及全部患者列表数据解析
 *
 */
public class Parse2GroupsPatientBean extends Parse2Bean {
    private List<CheckPatientBean> mPatientBeanList;
    private List<List<CheckPatientBean>> mCheckPatientBeanList; // 所有患者
    private List<String> mLetterList; // 左侧字母列表

    public Parse2GroupsPatientBean(List<CheckPatientBean> patientBeen) {
        if (patientBeen != null) {
            this.mPatientBeanList = patientBeen;
        } else {
            mPatientBeanList = new ArrayList<>();
        }
    }

    public Parse2GroupsPatientBean(List<List<CheckPatientBean>> patientBeen, List<String> letters) {
        if (patientBeen != null) {
            this.mCheckPatientBeanList = patientBeen;
        } else {
            mCheckPatientBeanList = new ArrayList<>();
        }

        if (letters != null) {
            this.mLetterList = letters;
        } else {
            mLetterList = new ArrayList<>();
        }
    }

    /**
     * Does nothing; parseJsonToGroup and parseJsonToAll do the parsing.
     */
    @Override
    public void parseJson(XCJsonBean jsonBean) {

    }

    /**
     * 解析患者的组数据
     */
    public void parseJsonToGroup(XCJsonBean jsonBean) {
        if (jsonBean != null) {
            try {
                List<XCJsonBean> groups = jsonBean.getList("data");
                if (groups != null && groups.size() > 0) {
                    for (int j = 0; j < groups.size(); j++) {
                        CheckPatientBean patientBean = new CheckPatientBean();
                        patientBean.setPatientId(groups.get(j).getString("patientId"));
                        patientBean.setPatientName(groups.get(j).getString("name"));
                        patientBean.setPayAmount(groups.get(j).getString("consultCost"));
                        // Every patient starts unchecked, and consultCost is stored as the pay
                        // amount.
                        patientBean.setCheck(false);
                        patientBean.setPatientAge(groups.get(j).getString("age"));
                        patientBean.setPatientGender(groups.get(j).getString("gender"));
                        patientBean.setPatientImgHead(groups.get(j).getString("headUrl"));
                        mPatientBeanList.add(patientBean);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 解析全部患者
     *
     * @return 解析出的患者总数
     */
    public int parseJsonToAll(XCJsonBean jsonBean) {
        int number = 0; // 患者总数
        if (jsonBean != null) {
            try {
                List<XCJsonBean> groups = jsonBean.getList("data");
                if (groups != null && groups.size() > 0) {
                    for (int i = 0; i < groups.size(); i++) {
                        // 字母
                        String key = groups.get(i).getString("key");
                        // 该字母下的患者
                        List<XCJsonBean> voList = groups.get(i).getList("voList");
                        // A group is kept only when both its key and its voList are non-empty. Its
                        // letter is added just before its patients, so letter i matches list i.
                        // Example: A with 2 patients, B with an empty voList and C with 1 patient
                        // give letters [A, C], lists of sizes 2 and 1, and a return value of 3.
                        if (!TextUtils.isEmpty(key) && (voList != null && voList.size() > 0)) {
                            mLetterList.add(key);
                            List<CheckPatientBean> list = new ArrayList<>();
                            for (int j = 0; j < voList.size(); j++) {
                                CheckPatientBean patientBean = new CheckPatientBean();
                                patientBean.setPatientId(voList.get(j).getString("id"));
                                // A non-empty remarkName replaces the patient's own name.
                                if (TextUtils.isEmpty(voList.get(j).getString("remarkName"))) {
                                    patientBean.setPatientName(voList.get(j).getString("name"));
                                } else {
                                    patientBean.setPatientName(voList.get(j).getString("remarkName"));
                                }
                                patientBean.setPayAmount(voList.get(j).getString("consultCost"));
                                patientBean.setCheck(false);
                                patientBean.setPatientAge(voList.get(j).getString("age"));
                                patientBean.setPatientLetter(voList.get(j).getString("abcKey"));
                                patientBean.setPatientGender(voList.get(j).getString("gender"));
                                patientBean.setPatientImgHead(voList.get(j).getString("patientIcon"));
                                list.add(patientBean);
                                // number counts patients across all kept groups. After a failure
                                // it still reports the patients parsed before it.
                                number++;
                            }
                            mCheckPatientBeanList.add(list);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return number;
    }
}
