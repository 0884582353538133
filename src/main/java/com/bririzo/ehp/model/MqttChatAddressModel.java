/*
 * Holds the connection settings for an MQTT chat client as strings, mostly topic names, host,
 * port, timeouts, a token and ids, and is Serializable so the whole set can be stored or passed as
 * one object. Most getters return the raw text, but getCleanSession, getQos and getRetained turn
 * their text into a boolean or int through UtilString, each with a fallback from the private
 * constants. clear wipes most settings back to empty strings, and toString prints them for logs.
 * Setters do no checks, so any text, including null, is stored as given.
 */
package com.bririzo.ehp.model;

import com.xiaocoder.android.fw.general.util.UtilString;

import java.io.Serializable;

public class MqttChatAddressModel implements Serializable {

	/**
	 * Fixed serialization id; changing it makes copies serialized earlier fail to deserialize into
	 * this class.
	 */
	private static final long serialVersionUID = 8461633826093329302L;
	/**
	 * Every string setting starts as the empty string rather than null.
	 */
	private String            host                  = "";
	private String            port                  = "";
	private String            keepAliveInterval     = "";
	private String            cleanSession          = "";
	private String            statusTopicName       = "";
	private String            willTopicName         = "";
	private String            connectionTimeout     = "";
	private String            qos                   = "";
	private String            retained              = "";
	private String            tracehost             = "";
	private String            msgPrivateTopicName   = "";
	private String            msgPublicTopicName    = "";
	private String            pushPublicTopicName   = "";
	private String            pushPrivateTopicName  = "";
	private String            sessionTimeout        = "";
	private String            token                 = "";
	private String            doctorId              = "";
	private String            uniqueId              = "";
	/**
	 * The final topic names are separate fields from msgPrivateTopicName and pushPrivateTopicName;
	 * nothing here derives one from the other, so each pair is set on its own.
	 */
	private String            finalPushPrivateTopicName = "";
	private String            finalMsgPrivateTopicName = "";
	/**
	 * Separate from host and port; nothing here builds the address from them.
	 */
	private String              address                      = "";
	public static final String TCP_HEAD = "tcp://";
	/**
	 * Fallbacks passed by the three converting getters: clean session false, QoS level 2, retained
	 * publish false.
	 */
	private static final boolean DEFAULT_CLEAN_SESSION = false;
	private static final int DEFAULT_QOS = 2;
	private static final boolean DEFAULT_RETAINED_PUBLISH = false;
	/**
	 * clear leaves this value as is and toString does not print it.
	 */
	private String devicesId ="";
	public String getDevicesId() {
		return devicesId;
	}

	public void setDevicesId(String devicesId) {
		this.devicesId = devicesId;
	}

	public String getFinalPushPrivateTopicName() {
		return finalPushPrivateTopicName;
	}

	public void setFinalPushPrivateTopicName(String finalPushPrivateTopicName) {
		this.finalPushPrivateTopicName = finalPushPrivateTopicName;
	}

	public String getUniqueId() {
		return uniqueId;
	}

	public void setUniqueId(String uniqueId) {
		this.uniqueId = uniqueId;
	}


	public String getFinalMsgPrivateTopicName() {
		return finalMsgPrivateTopicName;
	}

	public void setFinalMsgPrivateTopicName(String finalMsgPrivateTopicName) {
		this.finalMsgPrivateTopicName = finalMsgPrivateTopicName;
	}

	public final static String KEY_MQTT_ADDRESS_MODEL = "KEY_MQTT_ADDRESS_MODEL";

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public String getPort() {
		return port;
	}

	public void setPort(String port) {
		this.port = port;
	}

	public String getKeepAliveInterval() {
		return keepAliveInterval;
	}

	public void setKeepAliveInterval(String keepAliveInterval) {
		this.keepAliveInterval = keepAliveInterval;
	}

	public boolean getCleanSession() {
		// Converts the stored text with UtilString.toBool, passing DEFAULT_CLEAN_SESSION (false)
		// as the fallback, so after clear the result depends on how toBool treats an empty string.
		return UtilString.toBool(cleanSession, DEFAULT_CLEAN_SESSION);
	}

	/**
	 * Stores the raw text; getCleanSession parses it on every read, so the stored form stays as
	 * received.
	 */
	public void setCleanSession(String cleanSession) {
		this.cleanSession = cleanSession;
	}

	public String getStatusTopicName() {
		return statusTopicName;
	}

	public void setStatusTopicName(String statusTopicName) {
		this.statusTopicName = statusTopicName;
	}

	public String getWillTopicName() {
		return willTopicName;
	}

	public void setWillTopicName(String willTopicName) {
		this.willTopicName = willTopicName;
	}

	public String getMsgPrivateTopicName() {
		return msgPrivateTopicName;
	}

	public void setMsgPrivateTopicName(String msgPrivateTopicName) {
		this.msgPrivateTopicName = msgPrivateTopicName;
	}

	public String getConnectionTimeout() {
		return connectionTimeout;
	}

	public void setConnectionTimeout(String connectionTimeout) {
		this.connectionTimeout = connectionTimeout;
	}

	public int getQos() {
		// The returned int comes from UtilString.toInt on the stored text, with DEFAULT_QOS (2)
		// passed as its fallback.
		return UtilString.toInt(qos, DEFAULT_QOS);
	}

	public void setQos(String qos) {
		this.qos = qos;
	}

	public boolean getRetained() {
		// Same conversion as getCleanSession, with DEFAULT_RETAINED_PUBLISH (false) as the
		// fallback.
		return UtilString.toBool(retained, DEFAULT_RETAINED_PUBLISH);
	}

	public void setRetained(String retained) {
		this.retained = retained;
	}

	public String getTracehost() {
		return tracehost;
	}

	public void setTracehost(String tracehost) {
		this.tracehost = tracehost;
	}

	public String getMsgPublicTopicName() {
		return msgPublicTopicName;
	}

	public void setMsgPublicTopicName(String msgPublicTopicName) {
		this.msgPublicTopicName = msgPublicTopicName;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getPushPublicTopicName() {
		return pushPublicTopicName;
	}

	public void setPushPublicTopicName(String pushPublicTopicName) {
		this.pushPublicTopicName = pushPublicTopicName;
	}

	public String getPushPrivateTopicName() {
		return pushPrivateTopicName;
	}

	public void setPushPrivateTopicName(String pushPrivateTopicName) {
		this.pushPrivateTopicName = pushPrivateTopicName;
	}

	public String getSessionTimeout() {
		return sessionTimeout;
	}

	public void setSessionTimeout(String sessionTimeout) {
		this.sessionTimeout = sessionTimeout;
	}


	public String getDoctorId() {
		return doctorId;
	}

	public void setDoctorId(String doctorId) {
		this.doctorId = doctorId;
	}

	/**
	 * 清除缓存
	 */
	public void clear(){
		// Resets nineteen fields to the empty string; tracehost, sessionTimeout and devicesId keep
		// their values, so a cleared model still carries them.
		host = "";
		port = "";
		keepAliveInterval = "";
		cleanSession = "";
		statusTopicName = "";
		willTopicName = "";
		msgPrivateTopicName = "";
		connectionTimeout = "";
		qos = "";
		retained = "";
		msgPublicTopicName = "";
		pushPublicTopicName = "";
		pushPrivateTopicName = "";
		token = "";
		doctorId = "";
		uniqueId = "";
		finalPushPrivateTopicName = "";
		finalMsgPrivateTopicName = "";
		address = "";
	}

	@Override
	public String toString() {
		// Prints every string setting except devicesId.
		return "XC_MqttChatAddressModel{" +
				"host='" + host + '\'' +
				", port='" + port + '\'' +
				", keepAliveInterval='" + keepAliveInterval + '\'' +
				", cleanSession='" + cleanSession + '\'' +
				", statusTopicName='" + statusTopicName + '\'' +
				", willTopicName='" + willTopicName + '\'' +
				", msgPrivateTopicName='" + msgPrivateTopicName + '\'' +
				", connectionTimeout='" + connectionTimeout + '\'' +
				", qos='" + qos + '\'' +
				", retained='" + retained + '\'' +
				", tracehost='" + tracehost + '\'' +
				", msgPublicTopicName='" + msgPublicTopicName + '\'' +
				", pushPublicTopicName='" + pushPublicTopicName + '\'' +
				", pushPrivateTopicName='" + pushPrivateTopicName + '\'' +
				", sessionTimeout='" + sessionTimeout + '\'' +
				", token='" + token + '\'' +
				", doctorId='" + doctorId + '\'' +
				", uniqueId='" + uniqueId + '\'' +
				", finalPushPrivateTopicName='" + finalPushPrivateTopicName + '\'' +
				", finalMsgPrivateTopicName='" + finalMsgPrivateTopicName + '\'' +
				", address='" + address + '\'' +
				'}';
	}
}
