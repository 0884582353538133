/*
 * Defines the two consultation fee kinds, each with an icon resource, title, description, an
 * initially null price and a type code, and maps a type code string back to its constant.
 */
package com.bririzo.ehp.model.type;

import com.bririzo.ehp.R;

/**
 * <b>功能描述：</b>类型<br />
 * <b>使用方法：</b><br />
 */
public enum FeesType {

    PIC_TXT_TYPE(R.mipmap.ic_doctor_image, "图文问诊", "基础服务", null, "1"), VIDEO_TYPE(R.mipmap.ic_doctor_video, "视频问诊", "基础服务", null, "2");

    public int leftIcon;
    public String title;
    public String content;
    public String price;
    public final String type;

    FeesType(int leftIcon, String title, String content, String price, String type) {
        this.leftIcon = leftIcon;
        this.title = title;
        this.content = content;
        this.price = price;
        this.type = type;
    }

    /**
     * Matches the argument against each constant's code: "2" gives VIDEO_TYPE, while null or an
     * unknown code such as "9" falls back to PIC_TXT_TYPE.
     */
    public static FeesType getType(String feesType) {
        for (FeesType type : FeesType.values()) {
            if (type.type.equals(feesType)) {
                return type;
            }
        }
        return PIC_TXT_TYPE;
    }
}
