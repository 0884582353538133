package cn.org.bjca.sdk.core.bean;

import java.io.Serializable;

/**
 * 调用方定制的标题栏样式
 */
public class ActionbarBean implements Serializable {
    private String actionBarColor;
    private String statusBarColor;
    private String title;
    private String titleColor;
    private int backIcon;

    public String getActionBarColor() {
        return actionBarColor;
    }

    public String getStatusBarColor() {
        return statusBarColor;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleColor() {
        return titleColor;
    }

    public int getBackIcon() {
        return backIcon;
    }
}
