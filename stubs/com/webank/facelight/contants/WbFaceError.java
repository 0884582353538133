/*
 * Plain stand-in for the WeBank cloud face-verification SDK (com.webank.facelight): an error of the SDK.
 */
package com.webank.facelight.contants;

import java.io.Serializable;

public class WbFaceError implements Serializable {

    private final String desc;

    public WbFaceError(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }
}
