/*
 * Each public field holds its own name as a string, such as code holding "code" and abckey holding
 * "abckey", so an instance is a bundle of key names rather than patient data. The keys cover a
 * response envelope, per-patient details such as name, gender, age, city and group, and the
 * patient group activity tags, each tag key paired with a matching Msg key. The fields are not
 * final, so code that reassigns one changes the text every later reader of that field sees.
 */
package com.bririzo.ehp.model;

/**
 * 患者abc返回的bean
 * 
 *
 */
public class PatientAbcBean {
    /**
     * Plain public strings with no accessors, read and replaced directly.
     */
    public       String code           = "code";
    public       String msg            = "msg";
    public       String data           = "data";
    public       String key            = "key";
    public       String voList         = "voList";
    public       String id             = "id";
    public       String patientIcon    = "patientIcon";
    public       String headUrl        = "headUrl";
    public       String name           = "name";
    public       String remarkName     = "remarkName";
    public       String gender         = "gender";
    public       String age            = "age";
    public       String createTime     = "createTime";
    public       String shield         = "shield";
    public       String accountStatus  = "accountStatus";
    public       String specList       = "specList";
    public       String abcList        = "abcList";
    public       String abckey         = "abckey";
    public       String cityName       = "cityName";
    public       String patientId      = "patientId";
    public       String source         = "source";
    public       String groupId        = "groupId";
    public       String city           = "city";
    public       String consultCost    = "consultCost";
    public       String phone          = "phone";
    public       String showTips       = "showTips"; //针对跟患者基础信息中的枚举值一样
    public       String diagnosis      = "diagnosis";
    public       String myGroup        = "myGroup";
    
    /**
     ================ 患者群活动字段 start =====================
     */
    public       String subscribe          = "subscribe"; // 新订阅标签布尔值(0 不是新添加标签, 1 是新添加标签)
    public       String subscribeMsg       = "subscribeMsg"; // 新订阅内容
    public       String xdayRevisit        = "xdayRevisit"; // x日未复诊标签(0 不是x日未复诊, 1 是x日未复诊)
    public       String xdayRevisitMsg     = "xdayRevisitMsg";// 最近一次复诊时间
    public       String xdayNoMedicine     = "xdayNoMedicine"; // x日未取药标签(0 不是x日未取药，1 是x日未取药)
    public       String xdayNoMedicineMsg  = "xdayNoMedicineMsg";// 处方签发时间
    public       String repurchase         = "repurchase"; // 慢病患者是否复购
    public       String repurchaseMsg      = "repurchaseMsg"; //上次购买药品时间
    public       String loyalCustomers     = "loyalCustomers"; //是否忠诚用户
    public       String loyalCustomersMsg  = "loyalCustomersMsg"; //复购药品次数
    /**
     ================ 患者群活动字段 end =======================
     */
}
