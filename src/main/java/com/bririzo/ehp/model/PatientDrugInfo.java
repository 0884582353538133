/*
 * Carries a prescription's drug list together with a map of checked drugs keyed by sku id. The
 * drug list lives inside recommendInfo, which starts as a RecommendInfoV2, so getList and setList
 * reach through it and replacing recommendInfo also replaces the list. setList and
 * reSetCheckDrugMap rebuild checkDrugMap so every listed sku id maps to true, and obtQuantity
 * copies quantities and usage back onto matching drugs.
 */
package com.bririzo.ehp.model;

import com.bririzo.ehp.db.im.chatmodel.ChatModel;
import com.bririzo.ehp.model.record.DrRecordVOBean;
import com.bririzo.ehp.util.CollectionUtil;
import com.xiaocoder.android.fw.general.util.UtilString;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 处方笺药品信息对接model
 *
 */
public class PatientDrugInfo implements Serializable {

    /**
     * 删除已开药的提示语
     */
    private String             diagnoseDeleteTip = "";
    private List<DiagnoseBean> diagnoseBeanList  = new ArrayList<>();

    /**
     * Returns the live list held by recommendInfo; edits through it change the model, and a null
     * recommendInfo makes this throw NullPointerException.
     */
    public List<DrugBean> getList() {
        return recommendInfo.getDrugInfoBean();
    }

    public void setList(List<DrugBean> list) {
        // Acts only when the list differs by List.equals, which also skips a caller passing back
        // the list from getList, whose own clear would empty it before addAll. Null clears both
        // list and map. Duplicate sku ids collapse: skus A, B, A leave three drugs and the map
        // {A=true, B=true}.
        if(!recommendInfo.getDrugInfoBean().equals(list)) {
            recommendInfo.getDrugInfoBean().clear();
            checkDrugMap.clear();
            if (null != list) {
                recommendInfo.getDrugInfoBean().addAll(list);
                HashMap<String, Boolean> checkDrugMapTemp = new HashMap<>();
                for (DrugBean bean : list) {
                    checkDrugMapTemp.put(bean.getSkuId(), true);
                }
                checkDrugMap.putAll(checkDrugMapTemp);
            }
        }
    }

    /**
     * Swaps in the map object itself, so later rebuilds clear and fill the map passed here.
     */
    public void setCheckDrugMap(Map<String, Boolean> checkDrugMap) {
        this.checkDrugMap = checkDrugMap;
    }

    /**
     * Rebuilds from the current list, so any entry set to false or for a dropped drug goes away.
     */
    public void reSetCheckDrugMap(){
        checkDrugMap.clear();
        HashMap<String, Boolean> checkDrugMapTemp = new HashMap<>();
        for (DrugBean bean : getList()) {
            checkDrugMapTemp.put(bean.getSkuId(), true);
        }
        checkDrugMap.putAll(checkDrugMapTemp);
    }

    public Map<String, Boolean> getCheckDrugMap() {
        return checkDrugMap;

    }

    public Map<String, Boolean> checkDrugMap = new HashMap<>();

    @Override
    public String toString() {
        return "XC_PatientDrugInfo{" +
                "msg='" + msg + '\'' +
                ", list=" + recommendInfo.getDrugInfoBean() +
                '}';
    }

    public String getMsg() {
        // A null message is replaced by "" and kept, so callers never receive null.
        if (msg == null){
            msg = "";
        }
        return msg;
    }
    
    public DrRecordVOBean getDrRecordVOBean() {
        return drRecordVOBean;
    }
    
    public void setDrRecordVOBean(DrRecordVOBean drRecordVOBean) {
        this.drRecordVOBean = drRecordVOBean;
    }
    
    private DrRecordVOBean drRecordVOBean = new DrRecordVOBean();

    public String getDiagnoseDeleteTip() {
        return diagnoseDeleteTip;
    }

    public void setDiagnoseDeleteTip(String diagnoseDeleteTip) {
        this.diagnoseDeleteTip = diagnoseDeleteTip;
    }

    public long getVideoId() {
        return videoId;
    }

    public void setVideoId(long videoId) {
        this.videoId = videoId;
    }

    private long videoId;
    public void setPatientBuy(boolean isPatientBuy) {
        for (DrugBean bean : recommendInfo.getDrugInfoBean()){
            bean.setPatientBuy(isPatientBuy);
        }
    }

    private ChatModel chatModel;
    private String msg = "";
    private RecommendInfo recommendInfo = new RecommendInfoV2();

    public RecommendInfo getRecommendInfo() {
        return recommendInfo;
    }

    public void setRecommendInfo(RecommendInfo recommendInfo) {
        this.recommendInfo = recommendInfo;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public ChatModel getChatModel() {
        return chatModel;
    }

    public void setChatModel(ChatModel chatModel) {
        this.chatModel = chatModel;
    }

    public List<DiagnoseBean> getDiagnoseBeanList() {
        return diagnoseBeanList;
    }

    public void setDiagnoseBeanList(List<DiagnoseBean> diagnoseBeanList) {
        this.diagnoseBeanList = diagnoseBeanList;
    }

    private boolean isCheckInventoryInfo;

    public boolean isCheckInventoryInfo() {
        return isCheckInventoryInfo;
    }

    public void setCheckInventoryInfo(boolean checkInventoryInfo) {
        isCheckInventoryInfo = checkInventoryInfo;
    }

    /**
     * 处方带回数量
     */
    public void obtQuantity(List<DrugBean> quantityList){
        // Stops when CollectionUtil.isBlank reports either list. For each incoming drug with a
        // non-blank id, only the first current drug with that id is updated, e.g. incoming id "7"
        // with quantity 3 sets count and quantity to 3 there, plus its sku id, imUsage and bakup.
        // checkDrugMap is left as is.
        if(CollectionUtil.isBlank(quantityList) || CollectionUtil.isBlank(getList())){
            return;
        }
        for (DrugBean drugBean : quantityList){
            String id = drugBean.getId();
            if(UtilString.isBlank(id)){
                continue;
            }
            for(DrugBean drugBeanA : getList()){
                if(id.equals(drugBeanA.getId())){
                    drugBeanA.setCount(drugBean.getQuantity());
                    drugBeanA.setQuantity(drugBean.getQuantity());
                    drugBeanA.setSkuId(drugBean.getSkuId());
                    drugBeanA.setImUsage(drugBean.getImUsage());
                    drugBeanA.setBakup(drugBean.getBakup());
                    break;
                }
            }
        }
    }
}
