/*
 * Serializable model for one top-level medicine grouping entry, holding its id, display name, two
 * image strings, a selection flag, a change-state code and its child entries of
 * MedicineClassificationBModel. Every method only reads or writes one field, so nothing here keeps
 * the flag, the change code and the child list in step with each other.
 */
package com.bririzo.ehp.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 药品归类处方列表Bean
 *
 */
public class MedicineClassificationAModel implements Serializable {
    
    private String  id;
    private String  image;
    private String  imageChoosed;
    private String  name             = "";
    /**
     * 是否选中
     */
    private boolean isCheck          = false;
    
    //0 ：无修改  1：z折叠状态药品修改过 2：a级分类修改过       预留2状态
    private String diffFalg    = "0";
    
    /**
     * Starts as an empty list, so getListB returns non-null until setListB is given null; the
     * getter hands out this same list object, so edits made by callers change the model itself.
     */
    private List<MedicineClassificationBModel> listB = new ArrayList<>();
    
    public String getDiffFalg() {
        return diffFalg;
    }
    
    public void setDiffFalg(String diffFalg) {
        this.diffFalg = diffFalg;
    }
    
    public String getImage() {
        return image;
    }
    
    public void setImage(String image) {
        this.image = image;
    }
    
    public String getImageChoosed() {
        return imageChoosed;
    }
    
    public void setImageChoosed(String imageChoosed) {
        this.imageChoosed = imageChoosed;
    }
    
    public List<MedicineClassificationBModel> getListB() {
        return listB;
    }
    
    public void setListB(List<MedicineClassificationBModel> listB) {
        this.listB = listB;
    }
    
    public boolean isCheck() {
        return isCheck;
    }
    
    public void setCheck(boolean check) {
        isCheck = check;
    }
    
    public String getName() {
        return name;
    }
    
    public void setName(String name) {
        this.name = name;
    }
    
    public String getId() {
        return id;
    }
    
    public void setId(String id) {
        this.id = id;
    }
}
