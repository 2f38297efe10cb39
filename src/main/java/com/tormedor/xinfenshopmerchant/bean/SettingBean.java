/*
 * Immutable pair of a settings row title and the class to open when that row is chosen.
 */
package com.tormedor.xinfenshopmerchant.bean;

public class SettingBean {
    private String title;
    private Class<?> targetCls; // 点击后跳转的类

    public SettingBean(String title, Class<?> targetCls) {
        this.title = title;
        this.targetCls = targetCls;
    }

    public String getTitle() { return title; }
    public Class<?> getTargetCls() { return targetCls; }
}
