/*
 * Position states: opened to the left, opened to the right, or closed.
 */
package com.norsarex.baselib.widget;

public enum State{
    LEFTOPEN, RIGHTOPEN, CLOSE;
}
