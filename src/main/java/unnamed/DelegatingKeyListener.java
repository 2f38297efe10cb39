/*
 * Wraps another KeyListener and passes every callback through to it, except that key-down for
 * backward and forward delete is first offered to KeyHandler.handleDeleteKey. The delegate only
 * receives that key-down when the handler returns false.
 */
package unnamed;

import android.text.Editable;
import android.text.method.KeyListener;
import android.text.method.MetaKeyKeyListener;
import android.view.KeyEvent;
import android.view.View;

/**
 * 将所有回调委托出去，但可以自定义键处理过程中产生的事件
 */
public final class DelegatingKeyListener implements KeyListener {
    public final KeyListener delegate;

    public DelegatingKeyListener(KeyListener delegate) {
        this.delegate = delegate;
    }

    @Override
    public final int getInputType() {
        return delegate.getInputType();
    }

    @Override
    public final boolean onKeyDown(View view, Editable content, int keyCode, KeyEvent event) {
        boolean success;
        // Only DEL (backward, flag false) and FORWARD_DEL (flag true) are tried locally. Any other
        // key code leaves success false, so the delegate decides.
        switch (keyCode) {
            case KeyEvent.KEYCODE_DEL:
                success = KeyHandler.handleDeleteKey(content, event, false);
                break;
            case KeyEvent.KEYCODE_FORWARD_DEL:
                success = KeyHandler.handleDeleteKey(content, event, true);
                break;
            default:
                success = false;
                break;
        }

        // A delete handled here never reaches the delegate, so adjustMetaAfterKeypress is called
        // to update the meta state in content. Without it, a shift or alt pressed once would still
        // apply to the next key.
        if (success) {
            MetaKeyKeyListener.adjustMetaAfterKeypress(content);
            return true;
        } else if (delegate.onKeyDown(view, content, keyCode, event)) {
            return true;
        }
        return false;
    }

    @Override
    public final boolean onKeyUp(View view, Editable content, int keyCode, KeyEvent event) {
        return delegate.onKeyUp(view, content, keyCode, event);
    }

    @Override
    public final boolean onKeyOther(View view, Editable content, KeyEvent event) {
        return delegate.onKeyOther(view, content, event);
    }

    @Override
    public final void clearMetaKeyState(View view, Editable content, int states) {
        delegate.clearMetaKeyState(view, content, states);
    }
}
