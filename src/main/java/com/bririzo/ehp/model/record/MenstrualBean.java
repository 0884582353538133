/*
 * Holds menstrual details as a serializable bean with three int counts and three strings, read and
 * written through plain accessors with no checks.
 */
package com.bririzo.ehp.model.record;

import java.io.Serializable;

public class MenstrualBean implements Serializable {
    /**
     * The int fields default to 0, so an unset value and a stored zero look the same to readers,
     * and negative values are accepted.
     */
    private int cycle; //周期 天
    /**
     * The string fields start null until set.
     */
    private String dysmenorrhea; //痛经
    private int firstAge; //初潮年龄 岁
    private String part; //部位    左
    private int processDays; //行径
    private String status; //正常

    public int getCycle() {
        return cycle;
    }

    public void setCycle(int cycle) {
        this.cycle = cycle;
    }

    public String getDysmenorrhea() {
        return dysmenorrhea;
    }

    public void setDysmenorrhea(String dysmenorrhea) {
        this.dysmenorrhea = dysmenorrhea;
    }

    public int getFirstAge() {
        return firstAge;
    }

    public void setFirstAge(int firstAge) {
        this.firstAge = firstAge;
    }

    public String getPart() {
        return part;
    }

    public void setPart(String part) {
        this.part = part;
    }

    public int getProcessDays() {
        return processDays;
    }

    public void setProcessDays(int processDays) {
        this.processDays = processDays;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
