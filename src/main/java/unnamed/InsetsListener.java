/*
 * Applies window insets as padding on two bars, reading the system-bar and keyboard insets
 * together. The title bar's top padding becomes the top inset. The input bar's bottom padding
 * becomes the bottom inset. The other sides keep their current padding.
 */
package unnamed;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

/** Pads the title bar below the status bar and the input bar above the navigation bar or keyboard. */
public final class InsetsListener implements OnApplyWindowInsetsListener {
    public final View titleBar;
    public final View inputBar;

    public InsetsListener(View titleBar, View inputBar) {
        this.titleBar = titleBar;
        this.inputBar = inputBar;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        // Combined types take the larger inset on each side, so the bottom is the keyboard's
        // height while it is open and the navigation bar's otherwise.
        Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.ime());
        // The padding is replaced, not added to, so repeated inset passes do not pile up.
        titleBar.setPadding(titleBar.getPaddingLeft(), bars.top, titleBar.getPaddingRight(), titleBar.getPaddingBottom());
        inputBar.setPadding(inputBar.getPaddingLeft(), inputBar.getPaddingTop(), inputBar.getPaddingRight(), bars.bottom);
        // Returned unconsumed, so child views still receive the insets.
        return insets;
    }
}
