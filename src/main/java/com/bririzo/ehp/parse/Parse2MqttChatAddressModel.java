package com.bririzo.ehp.parse;

import com.bririzo.ehp.model.MqttChatAddressModel;
import com.bririzo.ehp.util.AppConfig;
import com.bririzo.ehp.util.SP.GlobalConfigSP;
import com.bririzo.ehp.util.SP.UtilSP;
import com.xiaocoder.android.fw.general.application.XCApplication;
import com.xiaocoder.android.fw.general.jsonxml.XCJsonBean;

import java.util.List;

/**
 * Function: 用于配置mqtt消息的交互地址.
 */
public class Parse2MqttChatAddressModel {

	/**
	 * There is no try block here, so result must be non-null and any exception reaches the caller.
	 */
	public static MqttChatAddressModel parse(XCJsonBean result) {
		MqttChatAddressModel mqttChatAddressModel = new MqttChatAddressModel();

		List<XCJsonBean> bean_list = result.getList("data");
		if (bean_list != null && bean_list.size() > 0) {
				XCJsonBean bean = bean_list.get(0);
				if(bean != null) {
					mqttChatAddressModel.setCleanSession(bean.getString("cleanSession"));
					mqttChatAddressModel.setConnectionTimeout(bean.getString("connectionTimeout"));
					mqttChatAddressModel.setHost(bean.getString("host"));
					mqttChatAddressModel.setKeepAliveInterval(bean.getString("keepAliveInterval"));
					mqttChatAddressModel.setPort(bean.getString("port"));
					mqttChatAddressModel.setStatusTopicName(bean.getString("statusTopicName"));

					// Will相关设置
					mqttChatAddressModel.setWillTopicName(bean.getString("willTopicName"));

					mqttChatAddressModel.setQos(bean.getString("qos"));
					mqttChatAddressModel.setRetained(bean.getString("retained"));

					// 私有消息topic前缀
					mqttChatAddressModel.setMsgPrivateTopicName(bean.getString("msgTopicName"));
					// 公共消息topic前缀
					mqttChatAddressModel.setMsgPublicTopicName(bean.getString("publicTopicName"));
					// 公共推送topic前缀
					mqttChatAddressModel.setPushPublicTopicName(bean.getString("publicPushTopicName"));
					// 私有推送topic前缀
					mqttChatAddressModel.setPushPrivateTopicName(bean.getString("privatePushTopicName"));
					// traceHost
					mqttChatAddressModel.setTracehost(bean.getString("tracehost"));
					// sessionTimeout
					mqttChatAddressModel.setSessionTimeout(bean.getString("sessionTimeout"));

					// The doctor id must be set first, because the client id and both final
					// private topics are built from it.
					mqttChatAddressModel.setDoctorId(UtilSP.getUserId());
					mqttChatAddressModel.setUniqueId(AppConfig.getMqttClientID(mqttChatAddressModel.getDoctorId()));
					mqttChatAddressModel.setToken(UtilSP.getUserToken());
					mqttChatAddressModel.setAddress("tcp://" + mqttChatAddressModel.getHost() + ":" + mqttChatAddressModel.getPort());
					mqttChatAddressModel.setDevicesId(GlobalConfigSP.getDeviceId(XCApplication.getInstance()));
					// Each final private topic is its prefix followed directly by the doctor id,
					// with no separator added. For example, prefix "p/" and id "12" give "p/12".
					mqttChatAddressModel.setFinalPushPrivateTopicName(mqttChatAddressModel.getPushPrivateTopicName() + mqttChatAddressModel.getDoctorId());
					mqttChatAddressModel.setFinalMsgPrivateTopicName(mqttChatAddressModel.getMsgPrivateTopicName() + mqttChatAddressModel.getDoctorId());
				}
		}
		return mqttChatAddressModel;
	}
}
