/*
 * Ties a TextView to an emoji state object that the constructor creates once. loadFromAttributes
 * reads from the view's styled attributes whether emoji support is on. The setters and getFilters
 * forward to the state's helper, cast to EmojiHelperImpl.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class EmojiTextViewHelper
{
    public final ShopSession emojiState;
    public final TextView textView;

    public EmojiTextViewHelper(@NonNull TextView textView)
    {
        this.textView = textView;
        this.emojiState = new ShopSession(textView);
    }

    public void loadFromAttributes(@Nullable AttributeSet attrs, int defStyleAttr)
    {
        // Used when the attribute is absent.
        boolean emojiEnabled = true;
        final Context c = textView.getContext();
        final TypedArray a = c.obtainStyledAttributes(attrs, StyleableAttrs.toolbarAttrs, defStyleAttr, 0);
        try
        {
            // Index 14 of StyleableAttrs.toolbarAttrs; only an explicit value overrides the
            // default of true.
            if (a.hasValue(14))
            {
                emojiEnabled = a.getBoolean(14, true);
            }
        }
        finally
        {
            // A TypedArray has to be recycled even if reading throws, so it is done in finally.
            a.recycle();
        }
        setEnabled(emojiEnabled);
    }

    public void setAllCaps(boolean allCaps)
    {
        ((EmojiHelperImpl) emojiState.helper).setAllCaps(allCaps);
    }

    public void setEnabled(boolean enabled)
    {
        ((EmojiHelperImpl) emojiState.helper).setEnabled(enabled);
    }

    public @NonNull InputFilter[] getFilters(@NonNull InputFilter[] filters)
    {
        return ((EmojiHelperImpl) emojiState.helper).getFilters(filters);
    }
}
