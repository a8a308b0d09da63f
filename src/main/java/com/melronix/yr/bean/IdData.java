/*
 * Holds two string identifiers. The only constructor takes both values, so every instance starts
 * with both supplied, and the setters can replace either one later.
 */
package com.melronix.yr.bean;

public class IdData {
    private String uesrid;
    private String id_1;

    public String getUesrid() {
        return uesrid;
    }

    public void setUesrid(String uesrid) {
        this.uesrid = uesrid;
    }

    public String getId_1() {
        return id_1;
    }

    public void setId_1(String id_1) {
        this.id_1 = id_1;
    }

    public IdData(String uesrid, String id_1) {
        this.uesrid = uesrid;
        this.id_1 = id_1;
    }
}
