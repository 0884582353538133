/*
 * Turns each element of the data array into a SearchModel holding only its name. On a null input
 * or any exception while reading, the error is printed and the list gathered so far, possibly
 * empty, is returned.
 */
package com.bririzo.ehp.parse;

import com.bririzo.ehp.model.SearchModel;
import com.xiaocoder.android.fw.general.jsonxml.XCJsonBean;

import java.util.ArrayList;
import java.util.List;

public class Parse2SearchModel {

    public List<SearchModel> parse(XCJsonBean jsonBean){
        List<SearchModel> list = new ArrayList<>();
        try{
            for(XCJsonBean dataBean : jsonBean.getList("data")){
                SearchModel model = new SearchModel();
                model.setName(dataBean.getString("name"));
                list.add(model);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return list;
    }
}
