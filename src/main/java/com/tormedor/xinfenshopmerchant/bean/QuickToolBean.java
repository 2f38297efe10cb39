/*
 * Immutable pair of a tool's display name and an icon resource id, both fixed by the constructor.
 */
package com.tormedor.xinfenshopmerchant.bean;

public class QuickToolBean {
    private final String name;
    private final int iconRes;

    public QuickToolBean(String name, int iconRes) {
        this.name = name;
        this.iconRes = iconRes;
    }

    public String getName() { return name; }
    public int getIconRes() { return iconRes; }
}
