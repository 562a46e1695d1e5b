/*
 * Holds three String values whose fields and accessor names use the same Chinese identifiers; any
 * name-based mapping must match that exact spelling.
 */
package com.norrono.zhongjinwang.view.marke.okhttp.entity.liutonggu;

public class GSModelValue {
    private String 总股本;
    private String 每股收益;
    private String 流通总股本;

    public String get总股本() {
        return 总股本;
    }

    public void set总股本(String 总股本) {
        this.总股本 = 总股本;
    }

    public String get每股收益() {
        return 每股收益;
    }

    public void set每股收益(String 每股收益) {
        this.每股收益 = 每股收益;
    }

    public String get流通总股本() {
        return 流通总股本;
    }

    public void set流通总股本(String 流通总股本) {
        this.流通总股本 = 流通总股本;
    }
}
