/*
 * Wraps a fastjson JSONObject reference, stored as given without copying.
 */
package com.norsarex.exinearn.source.event;

import com.alibaba.fastjson.JSONObject;

public class SourceEvent {
    public JSONObject sourceBean;

    public SourceEvent(JSONObject bean) {
        this.sourceBean = bean;
    }
}
