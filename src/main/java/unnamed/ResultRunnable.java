package unnamed;

import android.content.Context;
import android.widget.Toast;

import com.tormedor.xinfenshopmerchant.fragment.WorkbenchFragment;

/**
 * Delivers a background result on the UI thread. Kind 1: a message for its activity (banner
 * screen); 2: an uploaded chat image url for the chat callback; 4: a failed feedback submit;
 * 8: a failed poster save on the workbench.
 */
public final class ResultRunnable implements Runnable {
    public final Object target;
    public final int kind;
    public final Object value;

    public ResultRunnable(Object target, int kind, Object value) {
        this.target = target;
        this.kind = kind;
        this.value = value;
    }

    @Override
    public void run() {
        switch (kind) {
            case 1:
                Toast.makeText((Context) target, (String) value, Toast.LENGTH_SHORT).show();
                return;
            case 2:
                ((ChatCallback) target).onSuccess((String) value);
                return;
            case 4:
                Toast.makeText((Context) target, "提交失败：" + ((Exception) value).getMessage(), Toast.LENGTH_SHORT).show();
                return;
            default:
                Toast.makeText(((WorkbenchFragment) target).context, "海报保存失败：" + ((Exception) value).getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
