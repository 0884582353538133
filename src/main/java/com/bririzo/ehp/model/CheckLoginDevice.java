/*
 * Carries one login record: a logged-out flag, plus login time, device model and login address as
 * strings. All four fields start unset (false or null) and change only through the setters.
 */
package com.bririzo.ehp.model;

import java.io.Serializable;

public class CheckLoginDevice implements Serializable {

    private boolean logout;
    private String  loginTime;
    private String  model;
    private String  loginAddr;

    public void setLogout(boolean logout) {
        this.logout = logout;
    }

    public void setLoginTime(String loginTime) {
        this.loginTime = loginTime;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setLoginAddr(String loginAddr) {
        this.loginAddr = loginAddr;
    }

    public boolean isLogout() {
        return logout;
    }

    public String getLoginTime() {
        return loginTime;
    }

    public String getModel() {
        return model;
    }

    public String getLoginAddr() {
        return loginAddr;
    }
}
