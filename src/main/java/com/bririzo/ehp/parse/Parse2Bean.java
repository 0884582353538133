/*
 * Base for parsers that write an XCJsonBean into a target object through parseJson; isTestInfo
 * starts false.
 */
package com.bririzo.ehp.parse;

import com.xiaocoder.android.fw.general.jsonxml.XCJsonBean;

import java.io.Serializable;

/**
 * <b>功能描述：</b>json 转 bean <br />
 * <b>使用方法：</b><br />
 */
public abstract class Parse2Bean implements Serializable {
    public boolean isTestInfo = false;

    public abstract void parseJson(XCJsonBean xcJsonBean);
}
