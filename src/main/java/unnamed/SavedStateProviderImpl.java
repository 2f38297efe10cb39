/*
 * Supplies a saved-state Bundle in one of two modes chosen by the constructor. Kind 0 wraps an
 * activity, calls its l() and returns an empty Bundle. Kind 1 keeps a set of class names,
 * registers itself under the Restarter key and saves that set as a list under classes_to_restore.
 */
package unnamed;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.LinkedHashSet;

public final class SavedStateProviderImpl implements SavedStateProvider
{
    public final int kind;
    public final Object target;

    public SavedStateProviderImpl(AppCompatActivity activity)
    {
        kind = 0;
        this.target = activity;
    }

    public SavedStateProviderImpl(StateRegistry registry)
    {
        kind = 1;
        // LinkedHashSet keeps the names unique and in insertion order, and the saved list keeps
        // that order.
        this.target = new LinkedHashSet<>();
        registry.registerProvider("androidx.savedstate.Restarter", this);
    }

    @NonNull
    @Override
    public Bundle saveState()
    {
        switch (kind)
        {
            case 0:
                Bundle bundle = new Bundle();
                ((AppCompatActivity) target).l();
                return bundle;
            default:
                Bundle outState = new Bundle();
                outState.putStringArrayList("classes_to_restore", new ArrayList<>((LinkedHashSet<String>) target));
                return outState;
        }
    }
}
