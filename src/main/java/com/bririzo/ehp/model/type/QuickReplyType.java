package com.bririzo.ehp.model.type;

/**
 * <b>功能描述：</b>快捷回复类型 <br />
 * <b>使用方法：</b><br />
 * 1)评价类型<br />
 * 2)IM中类型<br />
 */
public class QuickReplyType {

    /**
     * String codes, so compare them with equals.
     */
    public static final String IM_TYPE = "0";

    public static final String EVALUATION_TYPE = "1";
}
