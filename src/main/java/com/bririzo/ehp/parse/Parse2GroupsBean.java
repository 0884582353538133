/*
 * Appends one ConsultPatientGroupBean per data record to the list passed to the constructor, so
 * the caller sees the results through its own list.
 */
package com.bririzo.ehp.parse;

import com.bririzo.ehp.model.ConsultPatientGroupBean;
import com.xiaocoder.android.fw.general.jsonxml.XCJsonBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 患者分组数据解析
 *
 */
public class Parse2GroupsBean extends Parse2Bean {
    private List<ConsultPatientGroupBean> groupBeen;

    public Parse2GroupsBean(ArrayList<ConsultPatientGroupBean> groupBeen) {
        // If the argument is null, a private list takes its place, so the results go into a list
        // the caller did not pass in.
        if (groupBeen != null) {
            this.groupBeen = groupBeen;
        } else {
            this.groupBeen = new ArrayList<>();
        }
    }

    @Override
    public void parseJson(XCJsonBean jsonBean) {
        // Records are added without clearing the list, so parsing the same response twice
        // duplicates the groups. Each group starts with an empty patient list.
        if (jsonBean != null) {
            try {
                List<XCJsonBean> groups = jsonBean.getList("data");
                if (groups != null && groups.size() > 0) {
                    for (int j = 0; j < groups.size(); j++) {
                        ConsultPatientGroupBean group = new ConsultPatientGroupBean();
                        group.setGroupCount(groups.get(j).getString("groupCount"));
                        group.setGroupName(groups.get(j).getString("groupName"));
                        group.setId(groups.get(j).getString("id"));
                        group.setPatientList(new ArrayList<>());
                        groupBeen.add(group);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
