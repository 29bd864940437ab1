/*
 * A marker type with no fields; its empty constructor sets nothing.
 */
package com.norsarex.exinearn.source.event;

/**
 * 更新用户信息
 */
public class UpdateUserEvent {

    public UpdateUserEvent() {
    }
}
