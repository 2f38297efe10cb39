/*
 * Mutable holder for the parts of an alert dialog (title, message, custom view, list items or
 * adapter, check state, two buttons with listeners, icon) that are collected before the dialog is
 * built.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListAdapter;

public final class AlertParams
{
    public final ContextThemeWrapper context;
    public final LayoutInflater inflater;
    public CharSequence title;
    public String message;
    public View customView;
    public CharSequence[] items;
    public ListAdapter adapter;
    public boolean checkable;
    /**
     * Starts at -1, below any valid list index.
     */
    public int checkedItem = -1;
    public boolean cancelable;
    public String positiveButtonText;
    public DialogInterface.OnClickListener positiveButtonListener;
    public DialogInterface.OnClickListener itemListener;
    public String negativeButtonText;
    public DialogInterface.OnClickListener negativeButtonListener;
    public Drawable icon;
    public DialogConfig dialogConfig;

    public AlertParams(ContextThemeWrapper context)
    {
        this.context = context;
        // Dialogs start cancelable, so a caller has to clear this flag to block dismissal.
        cancelable = true;
        // The inflater is taken from the themed context, so views inflated through it pick up that
        // context's theme.
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
}
