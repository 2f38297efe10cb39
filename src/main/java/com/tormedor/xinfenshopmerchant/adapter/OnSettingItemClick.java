/*
 * Callback that receives the activity class a settings row should open.
 */
package com.tormedor.xinfenshopmerchant.adapter;

public interface OnSettingItemClick {
    void jumpTargetActivity(Class<?> cls);
}
