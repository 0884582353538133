/*
 * Holds constant values shared across the app. It defines display strings for marital status,
 * string codes for gender and for kinds of medical chat card, string keys for passing data between
 * screens, integer request codes, an action string and two fixed prompt texts. Every member is a
 * static field, and most are final.
 */
package com.bririzo.ehp.util;

public final class CommonConfig {

	/**
	 * 已婚
	 */
	static public final String MARRIED = "\u5df2\u5a5a";

	/**
	 * 未婚
	 */
	static public final String UNMARRIED = "\u672a\u5a5a";

	/**
	 * 男
	 */
	static public final String GENDER_MALE = "1";
	/**
	 * 女
	 */
	static public final String GENDER_FEMALE = "0";

	/**
	 * 旧患者卡片
	 */
	static public final String MEDICAL_PATIENT_OLD = "1";

	/**
	 * 处方卡片
	 */
	static public final String MEDICAL_PRESCRIPTION = "2";

	/**
	 * 新患者卡片
	 */
	static public final String MEDICAL_PATIENT_NEW = "3";

	/**
	 * 医生评价卡片
	 */
	static public final String MEDICAL_DOCTOR = "4";

	/**
	 * 病情记录单卡片
	 */
	static public final String MEDICAL_CONDITION_RECORD = "5";

	/**
	 * 处方单确认卡片
	 */
	static public final String MEDICAL_CONDITION_PRESCRIPTION = "6";

	/**
	 * 医生设置的处方单卡片
	 */
	static public final String MEDICAL_DOCTOR_PRESCRIPTION = "7";

	/**
	 * 一条病历记录
	 */
	static public final String MEDICAL_RECORD = "0";

	/**
	 * 没有 一条病历记录
	 */
	static public final String NO_MEDICAL_RECORD = "-1";

	/**
	 * Continues the string codes of the MEDICAL_ card constants after "7". Like them it is
	 * compared as text, and "0" and "-1" are already taken by the record constants.
	 */
	static public final String MEDICAL_CONSULT_ROOM = "8";

	static public final String MEDICAL_PATIENT_SCALE = "9";

	/**
	 * 自定义消息连续请求的code
	 */
	public static final String RECOMMEND_NEW = "recommendNew";

	public static final String RECOMMEND_SHOW = "NewRecommendShow";
	
	/**
	 * 疾病推荐种类 code
	 */
	
	public static final String RECOMMEND_Type = "caseType";
	
	/**
	 * 疾病病例code
	 */
	public static final String RECOMMEND_RECORD_MODEL = "drRecordVOBean";

	/**
	 * 激进无禁忌
	 */
	public static final String UNAVOID = "13050119";

	/**
	 * 聊天参数
	 */
	public static final String CHAT_PARAMS_MODEL = "chat_params_model";

	/**
	 * 患者病历
	 */
	public static final String PATIENT_MEDICALRECORD = "patient_medcialrecord_params_model";

	/**
	 * 个人咨询费
	 */
	public static final String PERSONAL_CONSULTING_FEES = "PersonalConsultingFees";
	/**
	 * The request codes in this class are 0x65 to 0x6a and 0x6c (101 to 106 and 108). A new code
	 * must differ from all of them so that returned results can still be told apart.
	 */
	public static final int SET_PERSONAL_CONSULTING_FEES_CODE = 0x6c;
	/**
	 * 疾病推荐处方
	 */
	public static final String RECOMMEND_PERSCIPTION = "NewRecommendPersciption";

	public static final String MEDICINE_FIFTER_CODE = "30320";

	/**
	 * 城市
	 */
	public static final String EREA = "city";
	/**
	 * 购药提醒
	 */
	public static final String RE_BUY_NOTIC = "reBuyNotic";
	public static final String PATIENT_ID = "patientId";

	// 从药直购-医生推荐主页跳转的标识
	public static final String RECOMMEND = "recommendActivity";
	public static final String RECOMMEND_OLD = "recommendOld";

	// 从推荐方疾病推荐界面跳转的标识
	public static final String RECOMMEND_CHAT = "recommend_chat";

	/**
	 * 询问备案 随访 标记
	 */
	public static final String RECOMMEND_BOTTOM = "recommendBottom";
	
	public static final String PUBLICITY_EDUCATION_DATA="publicity_education_data";

	// 变更处方来源
	public static String RESERVATION_ID = "reservationId";
	// 药品收费标准代码
	public static final String INDIVIDUATION_COST_JSON = "IndividuationCostJson";
	/**
	 * 0x6a is 106.
	 */
	public static final int INDIVIDUATION_COST_REQUESED_CODE = 0x6a;

	// 聊天界面的前一界面标识
	public static final String CHAT_SETTING_FROM = "chatFrom";
	// 聊天界面的前一界面标识-聊天
	public static final String CHAT_SETTING_FROM_CHAT = "chatFrom";
	// 聊天界面的前一界面标识-来自患者信息
	public static final String CHAT_SETTING_FROM_PATIENT = "patientFrom";

	//聊天界面进入快捷回复标识
	public static final int REQUEST_CODE_QUICK_REPLY = 0x65;
	/**
	 * Key for the quick reply result; REQUEST_CODE_QUICK_REPLY is 0x65 (101).
	 */
	public static final String QUICK_REPLY_KEY = "reply_result";

	//聊天界面进入药品选择界面
	public static final int REQUEST_CODE_CHOICE_MEDICINE = 0x66;
	//聊天界面进入聊天设置
	public static final int REQUEST_CODE_CHAT_SETTING = 0x67;
	//聊天界面进入患者信息页面
	public static final int REQUEST_CODE_PATIENT_INFO = 0x68;


	//聊天界面进入聊天设置中的谈话名称标识
	public static final String REMARK_NAME = "remarkName";
	//聊天界面进入聊天设置中的谈话真实名称标识
	public static final String REAL_NAME = "realName";
	//聊天界面跳转标识
	public static final String CHAT_SETTING_PATIENT_INFO = "chatSettingPatientInfo";
	//说明书
	public static final String EXPLAIN_FLAG = "explainFlag";


	//聊天界面-临时取全部营养方
	public static final int ALL_MEDICINE_FLAG_0 = 0;
	/**
	 * The five ALL_MEDICINE_FLAG values are the consecutive ints 0 to 4.
	 */
	public static final int ALL_MEDICINE_FLAG_1 = 1;
	public static final int ALL_MEDICINE_FLAG_2 = 2;
	public static final int ALL_MEDICINE_FLAG_3 = 3;
	public static final int ALL_MEDICINE_FLAG_4 = 4;

	public static final String COME_FROM_VIDEO = "come_from_video";

	public static final String RECIPE_DETAIL = "recipeDetail";

	public static final String SESSION_END_REOPEN_MESSAGE = "session_end_reopen_message";

	/**
	 * A fully qualified action string, which must match exactly wherever it is sent and received.
	 */
	public static final String DEL_PATIENT_ACTION = "com.netrain.yyrk.hosptialdel_patient";


	/**
	 * 0x69 is 105 and sits between the chat codes 0x65 to 0x68 and the cost code 0x6a.
	 */
	public static final int REQUEST_CODE_SESSION_END = 0x69;

	/**
	 * Each prompt joins two escaped parts with a newline, so it shows as two lines.
	 */
	public static final String RECOMMEND_PATH = "\u7a0d\u540e\u60a8\u53ef\u4ee5\u5728" + "\n" + "\u4e2a\u4eba\u4e2d\u5fc3>\u4e92\u8054\u7f51\u533b\u9662\u5907\u6848\uff0c\u63d0\u4ea4\u5907\u6848\u8d44\u6599";
	/**
	 * Shares its first part with RECOMMEND_PATH and differs only after the newline.
	 */
	public static final String SIGN_PATH = "\u7a0d\u540e\u60a8\u53ef\u4ee5\u5728" + "\n" + "\u4e2a\u4eba\u4e2d\u5fc3>\u4e92\u8054\u7f51\u533b\u9662\u5907\u6848>\u7535\u5b50\u7b7e\u540d\uff0c\u8bbe\u7f6e\u7535\u5b50\u7b7e\u540d";
}
