/*
 * Holds a single string field, mphone, read and written through one getter and setter.
 */
package com.norrono.zhongjinwang.entitiy.about;

public class Phone {
    private String mphone;

    public String getMphone() {
        return mphone;
    }

    public void setMphone(String mphone) {
        this.mphone = mphone;
    }
}
