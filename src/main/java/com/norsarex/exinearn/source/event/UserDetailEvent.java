/*
 * Wraps a UserBean in a public field.
 */
package com.norsarex.exinearn.source.event;

import com.norsarex.exinearn.source.entity.response.UserBean;

public class UserDetailEvent {
    public UserBean userBean;

    /**
     * Leaves userBean null, so receivers must check it before use.
     */
    public UserDetailEvent() {
    }

    public UserDetailEvent(UserBean bean) {
        this.userBean = bean;
    }
}
