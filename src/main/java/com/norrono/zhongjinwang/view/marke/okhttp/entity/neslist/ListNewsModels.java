/*
 * Wraps a list of ListNewsModelsValue entries with RequestId and Timestamp strings. The list
 * reference is stored and returned as given, so changes made through it are seen by every holder.
 */
package com.norrono.zhongjinwang.view.marke.okhttp.entity.neslist;

import java.util.List;

public class ListNewsModels {

    /**
     * Null until setContent is called; nothing here turns it into an empty list.
     */
    private List<ListNewsModelsValue> Content;
    private String RequestId;
    private String Timestamp;

    public void setContent(List<ListNewsModelsValue> Content) {
        this.Content = Content;
    }

    public List<ListNewsModelsValue> getContent() {
        return Content;
    }

    public void setRequestId(String RequestId) {
        this.RequestId = RequestId;
    }

    public String getRequestId() {
        return RequestId;
    }

    public void setTimestamp(String Timestamp) {
        this.Timestamp = Timestamp;
    }

    public String getTimestamp() {
        return Timestamp;
    }


}
