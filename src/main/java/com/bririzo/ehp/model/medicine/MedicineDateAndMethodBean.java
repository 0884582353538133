/*
 * Plain holder pairing a takeDate string with a takeMethod string; both start null and are stored
 * without checks.
 */
package com.bririzo.ehp.model.medicine;

public class MedicineDateAndMethodBean {
    private String takeDate;

    private String takeMethod;

    public String getTakeDate() {
        return takeDate;
    }

    public void setTakeDate(String takeDate) {
        this.takeDate = takeDate;
    }

    public String getTakeMethod() {
        return takeMethod;
    }

    public void setTakeMethod(String takeMethod) {
        this.takeMethod = takeMethod;
    }
}
