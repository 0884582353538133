/*
 * Holds a doctor's home-screen summary: identity, department, avatar, audit status, counts and
 * rates as strings, a public-KPI flag and two banner lists. Most members are plain accessors.
 * getApplyingPoint and getCommentCount also replace a null or blank value with "0" and store that
 * back in the field. Count and rate fields start as "0" or "", and the two lists start empty but
 * non-null.
 */
package com.bririzo.ehp.model;

import java.io.Serializable;
import java.util.ArrayList;

public class HomeBaseInfoBean implements Serializable {

	private String doctorId = "";
	/**
	 * 医生名字
	 */
	private String doctorName = "";
	/**
	 * 医生所在科室id
	 */
	private String departmentId = "";
	/**
	 * 头像url
	 */
	private String headerImageUrl = "";
	/**
	 * 认证状态
	 */
	private String auditStatus = "0";
	/**
	 * 积累试用次数
	 */
	private String recomTrialTimes = "";
	/**
	 * 申请疗效点
	 */
	private String applyingPoint = "";
	/**
	 * 评论数
	 */
	private String commentCount = "";
	/**
	 * 荐药正确率
	 */
	private String recomAuditRate = "0";
	/**
	 * 个人病人数
	 */
	private String personalPatientNum = "0";
	/**
	 * 未处理问诊数
	 */
	private String untreatedRequireNum = "0";
	/**
	 * 未处理荐药
	 */
	private String requireRecomNum = "0";
	/**
	 * 是否公开KPI
	 */
	private String isPublic = "1";//1:公开   0：不公开
	/**
	 * Both lists start empty and non-null. setBannerArrayList and setLayerArrayList store the
	 * caller's reference as is, including null, and the getters return that same list.
	 */
	private ArrayList<BannerInfoBean_V2> bannerArrayList = new ArrayList<>();
	private ArrayList<BannerInfoBean_V2> layerArrayList = new ArrayList<>();
	public String getDepartmentId() {
		return departmentId;
	}

	public void setDepartmentId(String departmentId) {
		this.departmentId = departmentId;
	}

	public String getDoctorName() {
		return doctorName;
	}

	public void setDoctorName(String doctorName) {
		this.doctorName = doctorName;
	}

	public String getUntreatedRequireNum() {
		return untreatedRequireNum;
	}

	public void setUntreatedRequireNum(String untreatedRequireNum) {
		this.untreatedRequireNum = untreatedRequireNum;
	}

	public ArrayList<BannerInfoBean_V2> getLayerArrayList() {
		return layerArrayList;
	}

	public void setLayerArrayList(ArrayList<BannerInfoBean_V2> layerArrayList) {
		this.layerArrayList = layerArrayList;
	}

	public String getRequireRecomNum() {
		return requireRecomNum;
	}

	public void setRequireRecomNum(String requireRecomNum) {
		this.requireRecomNum = requireRecomNum;
	}

	public String getRecomAuditRate() {
		return recomAuditRate;
	}

	public void setRecomAuditRate(String recomAuditRate) {
		this.recomAuditRate = recomAuditRate;
	}

	public String getPersonalPatientNum() {
		return personalPatientNum;
	}

	public void setPersonalPatientNum(String personalPatientNum) {
		this.personalPatientNum = personalPatientNum;
	}

	/**
	 * Returns the stored text as is. Unlike applyingPoint and commentCount, an empty
	 * recomTrialTimes stays "" here.
	 */
	public String getRecomTrialTimes() {
		return recomTrialTimes;
	}

	/**
	 * Replaces null or whitespace-only text with "0" in the field itself before returning, so this
	 * getter changes state. For example, after setApplyingPoint("  ") this returns "0", and later
	 * reads also see "0".
	 */
	public String getApplyingPoint() {
		if(null == applyingPoint || applyingPoint.trim().length() == 0){
			applyingPoint = "0";
		}
		return applyingPoint;
	}

	public void setApplyingPoint(String applyingPoint) {
		this.applyingPoint = applyingPoint;
	}

	/**
	 * Follows the same rule as getApplyingPoint: null or blank becomes "0" and is kept. A value
	 * such as " 5 " is not trimmed and is returned with its spaces.
	 */
	public String getCommentCount() {
		if(null == commentCount || commentCount.trim().length() == 0){
			commentCount = "0";
		}
		return commentCount;
	}

	public void setCommentCount(String commentCount) {
		this.commentCount = commentCount;
	}

	public void setRecomTrialTimes(String recomTrialTimes) {
		this.recomTrialTimes = recomTrialTimes;
	}

	public String getDoctorId() {
		return doctorId;
	}
	public void setDoctorId(String doctorId) {
		this.doctorId = doctorId;
	}
	public String getHeaderImageUrl() {
		return headerImageUrl;
	}
	public void setHeaderImageUrl(String headerImageUrl) {
		this.headerImageUrl = headerImageUrl;
	}
	public String getAuditStatus() {
		return auditStatus;
	}
	public void setAuditStatus(String auditStatus) {
		this.auditStatus = auditStatus;
	}
	public ArrayList<BannerInfoBean_V2> getBannerArrayList() {
		return bannerArrayList;
	}
	public void setBannerArrayList(ArrayList<BannerInfoBean_V2> bannerArrayList) {
		this.bannerArrayList = bannerArrayList;
	}

	public String getIsPublic() {
		return isPublic;
	}

	public void setIsPublic(String isPublic) {
		this.isPublic = isPublic;
	}
}
