/*
 * Holds one health-education article as string fields and converts a list of parsed JSON objects
 * into such beans. The static ParseJson walks the source list in order. For each element it builds
 * one bean by copying the keys that match the field names, then appends that bean to a list the
 * caller supplies and owns. Because the bean is Serializable, it can be passed whole wherever a
 * serializable object is required.
 */
package com.bririzo.ehp.parse;

import com.xiaocoder.android.fw.general.jsonxml.XCJsonBean;

import java.io.Serializable;
import java.util.List;

/**
 * 宣教文章Bean
 */
public class Parse2PublicityBean implements Serializable {

    /**
     * 宣教文章ID
     */

    private String eduId;


    /**
     * 宣教标题
     */

    private String eduTitle;


    /**
     * 文章来源
     */

    private String eduOrigin;


    /**
     * 文章跳转连接
     */

    private String eduUrl;


    /**
     * 阅读量
     */

    private String readCount;

    /**
     * 摘要
     */
    private String eduText;

    /**
     * 文章阅读用户
     */
    private String readersNumber;

    public String getEduId() {
        return eduId;
    }

    public void setEduId(String eduId) {
        this.eduId = eduId;
    }

    public String getEduTitle() {
        return eduTitle;
    }

    public void setEduTitle(String eduTitle) {
        this.eduTitle = eduTitle;
    }

    public String getEduOrigin() {
        return eduOrigin;
    }

    public void setEduOrigin(String eduOrigin) {
        this.eduOrigin = eduOrigin;
    }

    public String getEduUrl() {
        return eduUrl;
    }

    public void setEduUrl(String eduUrl) {
        this.eduUrl = eduUrl;
    }

    public String getReadCount() {
        return readCount;
    }

    public void setReadCount(String readCount) {
        this.readCount = readCount;
    }

    public String getEduText() {
        return eduText;
    }

    public void setEduText(String eduText) {
        this.eduText = eduText;
    }

    public String getReadersNumber() {
        return readersNumber;
    }

    public void setReadersNumber(String readersNumber) {
        this.readersNumber = readersNumber;
    }

    /**
     * Prints every field, including the summary, in declaration order with each value in single
     * quotes; a null field prints as null.
     */
    @Override
    public String toString() {
        return "Parse2PublicityBean{" +
            "eduId='" + eduId + '\'' +
            ", eduTitle='" + eduTitle + '\'' +
            ", eduOrigin='" + eduOrigin + '\'' +
            ", eduUrl='" + eduUrl + '\'' +
            ", readCount='" + readCount + '\'' +
            ", eduText='" + eduText + '\'' +
            ", readersNumber='" + readersNumber + '\'' +
            '}';
    }

    /**
     * jsonString转成javaBean具体方法
     *
     * @param jsonBeans     jsonBean对象 用于List迭代
     * @param parse2Bean    javaBean对象的list集合
     */
    public static void ParseJson(List<XCJsonBean> jsonBeans, List<Parse2PublicityBean> parse2Bean) {

        // A null or empty source list leaves the output list untouched. Otherwise the output list
        // must be non-null, since add is called on it. Existing entries are kept, so calling twice
        // with the same input appends each article twice.
        if (jsonBeans != null && jsonBeans.size() > 0) {

            for (int i = 0; i < jsonBeans.size(); i++) {

                // A fresh bean per element, so no two output entries share state.
                Parse2PublicityBean bean = new Parse2PublicityBean();

                bean.setEduId(jsonBeans.get(i).getString("eduId"));
                bean.setEduTitle(jsonBeans.get(i).getString("eduTitle"));
                bean.setEduOrigin(jsonBeans.get(i).getString("eduOrigin"));
                bean.setEduUrl(jsonBeans.get(i).getString("eduUrl"));
                bean.setReadCount(jsonBeans.get(i).getString("readCount"));
                bean.setReadersNumber(jsonBeans.get(i).getString("readersNumber"));

                // Output order follows input order: source element i becomes the next bean
                // appended after whatever the list already held.
                parse2Bean.add(bean);
            }
        }

    }
}
