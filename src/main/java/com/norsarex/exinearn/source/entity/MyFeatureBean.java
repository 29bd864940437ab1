package com.norsarex.exinearn.source.entity;

/**
 * One tile of the mine page: its icon and title resources.
 */
public class MyFeatureBean {
    /**
     * title is a string resource id; resolve it with getString before showing it.
     */
    private int icon;
    private int title;

    /**
     * Both arguments are ints, so a swapped icon and title compile without error.
     */
    public MyFeatureBean(int icon, int title) {
        this.icon = icon;
        this.title = title;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public int getTitle() {
        return title;
    }

    public void setTitle(int title) {
        this.title = title;
    }
}
