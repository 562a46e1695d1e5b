package com.norrono.zhongjinwang.view.marke.okhttp.entity.liutonggu;

import java.util.List;

/**
 * VipService/GPModels/Json 的返回：Data 为按请求顺序排列的 {Key, Value}
 */
public class GSModelsJson {

    private List<GSModels> Data;

    public List<GSModels> getData() {
        return Data;
    }

    public void setData(List<GSModels> data) {
        this.Data = data;
    }
}
