package com.bririzo.ehp.model;

import java.io.Serializable;

/**
 * webview 基础参数model bean
 */
public class WebviewBean  implements Serializable {
	
	/**
	 * 显示的url 参数
	 */
	public String url = "";
	/**
	 * 显示的标题
	 */
	public String title = "";

	/**
	 * 是否是传的html 内容进来 0 url形式 1 string 内容形式
	 */
	public int htmlFlag = 0;

	/**
	 * 是否显示分享 0不显示按钮，1 显示 默认0
	 */
	public String isShowShare = "0";

	/**
	 * 自定义分享title
	 */
	public String shareTitle = "";

	/**
	 * 返回上一页的参数
	 */
	public String backJson = "";

	/**
	 * 判断title bar 显示类别 0 显示返回 ，1显示关闭 默认显示0
	 */
	public int titleBarType = 0;
	
	/**
	 * cdss内容
	 */
	public String cdssContent = "";
	
	
	/**
	 * 此字段用于判断是否是cdss 主动索要，邀请用户处方功能
	 */
	public boolean isShowCdssInvite = false;


	/**
	 * 
	 * @param url url地址
	 */
	public WebviewBean(String url) {
		// The only constructor. Every other field keeps its default until it is assigned directly,
		// and a null url is stored as is.
		this.url = url;
	}
}
