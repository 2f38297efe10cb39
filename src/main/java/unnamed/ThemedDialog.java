/*
 * A Dialog that acts as its own lifecycle owner, back-press dispatcher owner and saved-state
 * registry owner. Before any content is set, it tags its window's decor view with itself under the
 * three view-tree owner ids, so views inside can find these owners. Back presses go through
 * backDispatcher instead of Dialog's own handling, and on API 33 and up onCreate also links it to
 * the window's back-invoked dispatcher. The lifecycle registry is created lazily and is dropped in
 * onStop, so any later create, start or getLifecycle call builds a fresh one.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.window.OnBackInvokedDispatcher;

import com.tormedor.xinfenshopmerchant.R;

public class ThemedDialog extends Dialog implements LifecycleProvider, StateRegistryProvider {
    public final androidx.activity.a backDispatcher;
    public androidx.lifecycle.a lifecycleRegistry;
    public final CategoryUpdateCallback savedStateController;

    public ThemedDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.savedStateController = new CategoryUpdateCallback(this);
        this.backDispatcher = new androidx.activity.a(new ActionRunnable(5, this));
        context.getClass();
    }

    // Runs Dialog's own back handling, bypassing the dispatcher.
    public static void onBackPressedFallback(ThemedDialog dialog) {
        dialog.superOnBackPressed();
    }

    @Override
    public void setContentView(View view) {
        // A null view throws here, before the decor view is tagged.
        view.getClass();
        setDecorViewOwners();
        super.setContentView(view);
    }

    @Override
    public void setContentView(int layoutResID) {
        setDecorViewOwners();
        super.setContentView(layoutResID);
    }

    @Override
    public void setContentView(View view, android.view.ViewGroup.LayoutParams layoutParams) {
        view.getClass();
        setDecorViewOwners();
        super.setContentView(view, layoutParams);
    }

    @Override
    public void addContentView(View view, android.view.ViewGroup.LayoutParams layoutParams) {
        view.getClass();
        setDecorViewOwners();
        super.addContentView(view, layoutParams);
    }

    @Override
    public final StateRegistry getSavedStateRegistry() {
        // The registry is read from the controller built in the constructor and cast to
        // StateRegistry.
        return (StateRegistry) this.savedStateController.savedStateRegistry;
    }

    public final void setDecorViewOwners() {
        Window window = getWindow();
        window.getClass();
        View decorView = window.getDecorView();
        decorView.getClass();
        // All three tags hold this same dialog, and the window and decor view are fetched afresh
        // for each one.
        decorView.setTag(R.id.view_tree_lifecycle_owner, this);

        Window window2 = getWindow();
        window2.getClass();
        View decorView2 = window2.getDecorView();
        decorView2.getClass();
        decorView2.setTag(R.id.view_tree_on_back_pressed_dispatcher_owner, this);

        Window window3 = getWindow();
        window3.getClass();
        View decorView3 = window3.getDecorView();
        decorView3.getClass();
        decorView3.setTag(R.id.view_tree_saved_state_registry_owner, this);
    }

    @Override
    public final androidx.lifecycle.a getLifecycle() {
        androidx.lifecycle.a registry = this.lifecycleRegistry;
        if (registry == null) {
            // getLifecycle creates the registry on first use, as onCreate, onStart and onStop also
            // do when it is null.
            registry = new androidx.lifecycle.a(this);
            this.lifecycleRegistry = registry;
        }
        return registry;
    }

    @Override
    public final void onBackPressed() {
        // Dialog's own back handling is not called here; onBackPressedFallback reaches it through
        // superOnBackPressed.
        this.backDispatcher.b();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            OnBackInvokedDispatcher invokedDispatcher = getOnBackInvokedDispatcher();
            invokedDispatcher.getClass();
            androidx.activity.a dispatcher = this.backDispatcher;
            dispatcher.getClass();
            dispatcher.e = invokedDispatcher;
            dispatcher.c(dispatcher.g);
        }
        // Saved state is restored after the API 33 back wiring and before ON_CREATE is dispatched.
        this.savedStateController.performRestore(savedInstanceState);
        androidx.lifecycle.a lifecycleRegistry = this.lifecycleRegistry;
        if (lifecycleRegistry == null) {
            androidx.lifecycle.a lifecycleRegistry2 = new androidx.lifecycle.a(this);
            this.lifecycleRegistry = lifecycleRegistry2;
            lifecycleRegistry = lifecycleRegistry2;
        }
        lifecycleRegistry.d(LifecycleEvent.ON_CREATE);
    }

    @Override
    public final Bundle onSaveInstanceState() {
        Bundle saveInstanceState = super.onSaveInstanceState();
        saveInstanceState.getClass();
        // The controller writes into the bundle that Dialog produced, and that same bundle is
        // returned.
        this.savedStateController.performSave(saveInstanceState);
        return saveInstanceState;
    }

    @Override
    public void onStart() {
        super.onStart();
        androidx.lifecycle.a lifecycleRegistry = this.lifecycleRegistry;
        if (lifecycleRegistry == null) {
            androidx.lifecycle.a lifecycleRegistry2 = new androidx.lifecycle.a(this);
            this.lifecycleRegistry = lifecycleRegistry2;
            lifecycleRegistry = lifecycleRegistry2;
        }
        // onStart hands ON_RESUME to the registry, creating the registry first if onStop had
        // cleared it.
        lifecycleRegistry.d(LifecycleEvent.ON_RESUME);
    }

    @Override
    public void onStop() {
        androidx.lifecycle.a lifecycleRegistry = this.lifecycleRegistry;
        if (lifecycleRegistry == null) {
            androidx.lifecycle.a lifecycleRegistry2 = new androidx.lifecycle.a(this);
            this.lifecycleRegistry = lifecycleRegistry2;
            lifecycleRegistry = lifecycleRegistry2;
        }
        // ON_DESTROY is dispatched and the registry is cleared before Dialog's own onStop runs.
        lifecycleRegistry.d(LifecycleEvent.ON_DESTROY);
        this.lifecycleRegistry = null;
        super.onStop();
    }

    private void superOnBackPressed() {
        super.onBackPressed();
    }
}
