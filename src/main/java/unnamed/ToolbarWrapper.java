/*
 * Abstract contract for subclasses to implement: getters and setters for a title, subtitle and
 * custom view, access to a MenuInflater and a MenuModel, and isShowing, dismiss and expand. It
 * also carries two plain shared fields.
 */
package unnamed;

import android.view.MenuInflater;
import android.view.View;

public abstract class ToolbarWrapper {

    public Object tag;
    public boolean titleVisible;

    public abstract MenuModel getCallbackHolder();
    public abstract MenuInflater getMenuInflater();

    public abstract View getCustomView();
    public abstract CharSequence getSubtitle();
    public abstract CharSequence getTitle();

    public abstract void setCustomView(View view);
    /**
     * The Res setters take resource ids, while the CharSequence setters take the text directly.
     */
    public abstract void setTitleRes(int resId);
    public abstract void setTitle(CharSequence title);
    public abstract void setHomeEnabled(boolean enabled);
    public abstract void setSubtitle(CharSequence subtitle);
    public abstract void setSubtitleRes(int resId);

    public abstract boolean isShowing();
    public abstract void dismiss();
    public abstract void expand();
}
