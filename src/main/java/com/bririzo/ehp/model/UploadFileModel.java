/*
 * Wraps a single httpPath string, empty until set.
 */
package com.bririzo.ehp.model;

public class UploadFileModel {

    private String httpPath = "";

    public String getHttpPath() {
        return httpPath;
    }

    public void setHttpPath(String httpPath) {
        this.httpPath = httpPath;
    }

}
