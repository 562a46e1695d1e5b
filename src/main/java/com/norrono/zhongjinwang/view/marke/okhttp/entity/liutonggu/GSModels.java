/*
 * Pairs a String Key with a GSModelValue; fields are capitalized, and both are null until set.
 */
package com.norrono.zhongjinwang.view.marke.okhttp.entity.liutonggu;

public class GSModels {
    private String Key;
    private GSModelValue Value;


    public String getKey() {
        return Key;
    }

    public void setKey(String key) {
        this.Key = key;
    }

    public GSModelValue getValue() {
        return Value;
    }

    public void setValue(GSModelValue value) {
        this.Value = value;
    }
}
