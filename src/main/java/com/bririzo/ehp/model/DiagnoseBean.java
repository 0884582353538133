/*
 * Holds one diagnosis entry in public fields: id, name, type and three codes. The serialVersionUID
 * is fixed, and toString prints every field.
 */
package com.bririzo.ehp.model;

import java.io.Serializable;

public class DiagnoseBean implements Serializable{

    private static final long serialVersionUID = 2166156251771010545L;

    public Integer id = 0;

    public String name = "";

    public Integer type = 0;

    public String code = "";

    public String attachCode = "";

    public String mainCode = "";

    /**
     * This is the only field without a default, so it stays null until assigned, and toString then
     * prints it as 'null'.
     */
    public String deleteLineShow;

    @Override
    public String toString() {
        return "DiagnoseBean{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", type=" + type +
                ", code='" + code + '\'' +
                ", attachCode='" + attachCode + '\'' +
                ", mainCode='" + mainCode + '\'' +
                ", deleteLineShow='" + deleteLineShow + '\'' +
                '}';
    }
}
