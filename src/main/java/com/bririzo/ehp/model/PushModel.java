/*
 * Holds a push message's fields as strings: a jump type, a module, a web link, extension text, the
 * alert, badge, sound and title, plus the K and V pair used for custom jumps. Every getter
 * replaces a null field with "" and stores it, so callers never get null even after a setter was
 * given null. is2ChatDetail and getPatientId read K and V to tell whether the push opens a chat
 * and for which patient.
 */
package com.bririzo.ehp.model;

import com.xiaocoder.android.fw.general.util.UtilString;

public class PushModel {

    public final static String KEY_APS = "aps";
    //推送跳转type
    private String t = "";
    //operate跳转模块
    private String o = "";
    //H5跳转url
    private String linkUrl = "";
    //推送扩展字段
    private String extend = "";

    //apns的内容展示
    private String alert = "";
    private String badge = "";
    private String sound = "";
    private String title = "";


    //自定义跳转相关字段
    private String K = "";
    private String V = "";

    public String getT() {
        if (t==null){
            this.t = "";
        }
        return t;
    }

    public void setT(String t) {
        this.t = t;
    }

    public String getLinkUrl() {
        if(linkUrl == null){
            linkUrl = "";
        }
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getExtend() {
        if (extend == null) {
            extend = "";
        }
        return extend;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    public String getAlert() {
        if (alert == null) {
            alert = "";
        }
        return alert;
    }

    public void setAlert(String alert) {
        this.alert = alert;
    }

    public String getBadge() {
        if (badge == null) {
            badge = "";
        }
        return badge;
    }

    public void setBadge(String badge) {
        this.badge = badge;
    }

    public String getSound() {
        if (sound == null) {
            sound = "";
        }
        return sound;
    }

    public void setSound(String sound) {
        this.sound = sound;
    }

    public String getTitle() {
        if (title == null) {
            title = "";
        }
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getO() {
        if (o == null) {
            o = "";
        }

        return o;
    }

    public void setO(String o) {
        this.o = o;
    }

    public String getK() {
        if (K == null) {
            K = "";
        }

        return K;
    }

    public void setK(String k) {
        K = k;
    }

    public String getV() {
        if (V == null) {
            V = "";
        }

        return V;
    }

    public void setV(String v) {
        V = v;
    }

    @Override
    public String toString() {
        // Prints the raw fields, so a field set to null prints as null unless a getter has already
        // replaced it.
        return "XC_PushModel{" +
                "t='" + t + '\'' +
                ", o='" + o + '\'' +
                ", linkUrl='" + linkUrl + '\'' +
                ", extend='" + extend + '\'' +
                ", alert='" + alert + '\'' +
                ", badge='" + badge + '\'' +
                ", sound='" + sound + '\'' +
                ", title='" + title + '\'' +
                ", K='" + K + '\'' +
                ", V='" + V + '\'' +
                '}';
    }

    /**
     * 是否跳转到chat detail
     */
    public boolean is2ChatDetail(){
        // Returns true only when K is exactly "chatDetail"; getK never returns null, so the blank
        // check only cuts short an empty or blank K.
        if(UtilString.isBlank(getK())){
            return false;
        }

        if("chatDetail".equals(getK())){
            return true;
        }

        return false;
    }

    // V 按 "_" 分成三段时，中间一段为患者id
    public int getPatientId(){
        if(is2ChatDetail()){
            String tmp = getV();
            // String.split drops trailing empty pieces, so V "a_12_" splits into two parts and
            // gives 0, while "a_12_b" gives three parts and passes "12" to UtilString.toInt. Any
            // other count of parts, or a K other than "chatDetail", also returns 0.
            String [] ss = tmp.split("_");
            if(ss.length == 3) {
                String patientId = ss[1];
                return UtilString.toInt(patientId);
            }
        }

        return 0;
    }
}
