/*
 * Wraps a UnReadBean reference, stored as given, null included, without copying.
 */
package com.norsarex.exinearn.source.event;

import com.norsarex.exinearn.source.entity.UnReadBean;

public class MessageReadEvent {
    public UnReadBean unReadBean;

    public MessageReadEvent(UnReadBean unReadBean) {
        this.unReadBean = unReadBean;
    }

}
