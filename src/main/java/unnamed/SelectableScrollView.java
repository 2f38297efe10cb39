/*
 * Abstract horizontal scroll view that also listens for adapter item selection. Its only
 * constructor passes a null Context to the superclass.
 */
package unnamed;

import android.widget.AdapterView;
import android.widget.HorizontalScrollView;

public abstract class SelectableScrollView extends HorizontalScrollView implements
        AdapterView.OnItemSelectedListener {
    @SuppressWarnings("UnusedDeclaration")
    protected SelectableScrollView() {
        super(null);
    }
}
