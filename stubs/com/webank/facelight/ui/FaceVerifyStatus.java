/*
 * Plain stand-in for the WeBank cloud face-verification SDK (com.webank.facelight), an identity service that
 * can't be had: the verify modes.
 */
package com.webank.facelight.ui;

public class FaceVerifyStatus {

    public enum Mode {
        ACT
    }
}
