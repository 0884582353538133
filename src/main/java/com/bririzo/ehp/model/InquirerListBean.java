/*
 * Holds one inquirer entry: name, age, ID card number, relation code and name, gender, a choose
 * flag, and the guardian's name, phone and ID card. Numeric fields are long and start at 0,
 * strings start as null, and every accessor stores or returns the value unchanged.
 */
package com.bririzo.ehp.model;

/**
 * Unlike most other beans here, this class does not implement Serializable.
 */
public class InquirerListBean {

	private String age;
	/**
	 * canChoose, gender and relation are kept as long codes. This class does not check them
	 * against any set of values, so 0 cannot be told apart from an unset field.
	 */
	private long canChoose;
	private long gender;
	private String guardianIdCard;
	private String guardianName;
	private String guardianPhone;
	private String idCard;
	private long inquirerId;
	private String name;
	private long relation;
	private String relationName;

	public String getAge() {
		return age;
	}
	public void setAge(String age) {
		this.age = age;
	}
	public long getCanChoose() {
		return canChoose;
	}
	public void setCanChoose(long canChoose) {
		this.canChoose = canChoose;
	}
	public long getGender() {
		return gender;
	}
	public void setGender(long gender) {
		this.gender = gender;
	}
	public String getGuardianIdCard() {
		return guardianIdCard;
	}
	public void setGuardianIdCard(String guardianIdCard) {
		this.guardianIdCard = guardianIdCard;
	}
	public String getGuardianName() {
		return guardianName;
	}
	public void setGuardianName(String guardianName) {
		this.guardianName = guardianName;
	}
	public String getGuardianPhone() {
		return guardianPhone;
	}
	public void setGuardianPhone(String guardianPhone) {
		this.guardianPhone = guardianPhone;
	}
	public String getIdCard() {
		return idCard;
	}
	public void setIdCard(String idCard) {
		this.idCard = idCard;
	}
	public long getInquirerId() {
		return inquirerId;
	}
	public void setInquirerId(long inquirerId) {
		this.inquirerId = inquirerId;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public long getRelation() {
		return relation;
	}
	public void setRelation(long relation) {
		this.relation = relation;
	}
	public String getRelationName() {
		return relationName;
	}
	public void setRelationName(String relationName) {
		this.relationName = relationName;
	}
}
