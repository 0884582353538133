/*
 * Holds the doctor's filing documents as a Serializable bean of Strings with plain getters and
 * setters. These are the ID card number and images, the qualification number and certificate
 * images, the title certificate, and the practising licence images. The static ParseJson copies
 * the first record of a response into an existing instance. It does not set the three practising
 * licence fields, which change only through their setters.
 */
package com.bririzo.ehp.parse;

import com.xiaocoder.android.fw.general.jsonxml.XCJsonBean;

import java.io.Serializable;
import java.util.List;

/**
 * Every field is a String, which keeps the class usable with Java serialization.
 */
public class Parse2HospitalBackupsBean implements Serializable {

    /** 医生信息 */
    private String doctorId;

    private String idCardNum;  //身份证

    private String idCardUpUrl; //身份证上

    private String idCardDownUrl; //身份证下

    private String titleCertificateUrl; //职称证明

    private String doctorQuqlificationUp; // 医师资格证上

    private String doctorQuqlificationDown; // 医师资格证下

    private String qualificationNumber; //医师资格证号码

    private String practisingOldUpImageUrl; //执业证 老 上

    private String practisingOldDownImageUrl; //执业证 老 下

    private String practisingNewImageUrl; // 执业证 新

    public String getQualificationNumber() {
        return qualificationNumber;
    }

    public void setQualificationNumber(String qualificationNumber) {
        this.qualificationNumber = qualificationNumber;
    }

    public String getPractisingNewImageUrl() {
        return practisingNewImageUrl;
    }

    public void setPractisingNewImageUrl(String practisingNewImageUrl) {
        this.practisingNewImageUrl = practisingNewImageUrl;
    }

    public String getPractisingOldUpImageUrl() {
        return practisingOldUpImageUrl;
    }

    public void setPractisingOldUpImageUrl(String practisingOldUpImageUrl) {
        this.practisingOldUpImageUrl = practisingOldUpImageUrl;
    }

    public String getPractisingOldDownImageUrl() {
        return practisingOldDownImageUrl;
    }

    public void setPractisingOldDownImageUrl(String practisingOldDownImageUrl) {
        this.practisingOldDownImageUrl = practisingOldDownImageUrl;
    }

    public String getDoctorQuqlificationUp() {
        return doctorQuqlificationUp;
    }

    public void setDoctorQuqlificationUp(String doctorQuqlificationUp) {
        this.doctorQuqlificationUp = doctorQuqlificationUp;
    }

    public String getDoctorQuqlificationDown() {
        return doctorQuqlificationDown;
    }

    public void setDoctorQuqlificationDown(String doctorQuqlificationDown) {
        this.doctorQuqlificationDown = doctorQuqlificationDown;
    }

    public Parse2HospitalBackupsBean() {
    }

    public String getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public String getIdCardDownUrl() {
        return idCardDownUrl;
    }

    public void setIdCardDownUrl(String idCardDownUrl) {
        this.idCardDownUrl = idCardDownUrl;
    }

    public String getIdCardNum() {
        return idCardNum;
    }

    public void setIdCardNum(String idCardNum) {
        this.idCardNum = idCardNum;
    }

    public String getIdCardUpUrl() {
        return idCardUpUrl;
    }

    public void setIdCardUpUrl(String idCardUpUrl) {
        this.idCardUpUrl = idCardUpUrl;
    }

    public String getTitleCertificateUrl() {
        return titleCertificateUrl;
    }

    public void setTitleCertificateUrl(String titleCertificateUrl) {
        this.titleCertificateUrl = titleCertificateUrl;
    }

    @Override
    public String toString() {
        // The text leaves out qualificationNumber and the three practising licence URLs, so logs
        // of this object will not show them.
        return "Parse2HospitalBackupsBean{" +
                "doctorId='" + doctorId + '\'' +
                ", idCardDownUrl='" + idCardDownUrl + '\'' +
                ", idCardNum='" + idCardNum + '\'' +
                ", idCardUpUrl='" + idCardUpUrl + '\'' +
                ", titleCertificateUrl='" + titleCertificateUrl + '\'' +
                ", doctorQuqlificationUp='" + doctorQuqlificationUp + '\'' +
                ", doctorQuqlificationDown='" + doctorQuqlificationDown + '\'' +
               '}';

    }


    /**
     * 解析返回数据json 及 保存到内存中
     */
    public static void ParseJson(List<XCJsonBean> dataList,Parse2HospitalBackupsBean bean){
        try{

            // Only the first record is read. An empty list throws into the catch and leaves the
            // bean unchanged.
            bean.setDoctorId(dataList.get(0).getString("doctorId"));

            XCJsonBean idCard = dataList.get(0).getModel("idCard");

            // If getModel gives no idCard object, this call fails after doctorId is set, and every
            // later field is skipped.
            bean.setIdCardNum(idCard.getString("number"));

            List<String> idCardUrls = idCard.getStringList("urls");

            // The front and back card images are set together or not at all. One URL leaves both
            // unset; three URLs use the first two.
            if(idCardUrls.size() >= 2){
                bean.setIdCardUpUrl(idCardUrls.get(0));
                bean.setIdCardDownUrl(idCardUrls.get(1));
            }

            XCJsonBean qualificationCertificate = dataList.get(0).getModel("qualificationCertificate");

            bean.setQualificationNumber(qualificationCertificate.getString("quaNumber"));

            List<String> qualificationCertificateUrls = qualificationCertificate.getStringList("urls");

            // The certificate pages are checked one by one, so a single URL sets only the first
            // page and leaves the second as it was.
            if(qualificationCertificateUrls.size() > 0){
                bean.setDoctorQuqlificationUp(qualificationCertificateUrls.get(0));
            }

            if(qualificationCertificateUrls.size() > 1){
                bean.setDoctorQuqlificationDown(qualificationCertificateUrls.get(1));
            }

            //职称证明
            bean.setTitleCertificateUrl(dataList.get(0).getString("titleCertificateUrl"));

        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
