/*
 * Holds fixed default values shared across the app as static constants.
 */
package com.bririzo.ehp.util.bizInfo;

public class BaseInfoUtil {
    //医生端预约接诊时间范围
    public final static String DEFAULT_SERVER_TIME = "09:00-23:00";
    //客服电话
    public static final String DEFAULT_CUSTOMER_SERV_PHONE = "";
}
