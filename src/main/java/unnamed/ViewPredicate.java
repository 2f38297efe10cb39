/*
 * Single-method test over an Android View; accept returns whether the view passes.
 */
package unnamed;

import android.view.View;

public interface ViewPredicate {
    boolean accept(View view);
}
