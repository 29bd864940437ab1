/*
 * Carries a tab index as a public int set by the constructor.
 */
package com.norsarex.exinearn.source.event;

public class MainTabEvent {

    public int tab;

    public MainTabEvent(int tab) {
        this.tab = tab;
    }
}
