/*
 * Dispatches three unrelated taps by index, each casting host to the activity that branch needs.
 * Index 0 and the fallback branch build androidx AlertDialogs with a cancel button. Index 2
 * inflates a custom layout into a platform AlertDialog and wires its cancel and confirm views
 * before showing it. A host of the wrong type fails with ClassCastException on click.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.tormedor.xinfenshopmerchant.R;
import com.tormedor.xinfenshopmerchant.activity.AccountSafeActivity;
import com.tormedor.xinfenshopmerchant.activity.BancherManageActivity;

/**
 * 0: Account Safety's logout button asks to confirm (MultiActionDialogListener kind 0 logs out).
 * 1: the banquet hall screen's add-hall text asks for the hall's name (DialogActionListener adds it).
 * 2: Account Safety's modify-password row opens the change-password dialog.
 */
public final class IndexedClickListener implements View.OnClickListener {
    public final int index;
    public final Object host;

    public IndexedClickListener(int index, Object host) {
        this.index = index;
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        if (index == 0) {
            AccountSafeActivity a = (AccountSafeActivity) host;
            new AlertDialog.Builder(a).setTitle("退出登录").setMessage("确定退出当前账号吗？")
                    .setPositiveButton("退出", new MultiActionDialogListener(0, a))
                    .setNegativeButton("取消", new DialogCancelListener(0)).show();
            return;
        }
        if (index == 2) {
            AccountSafeActivity a = (AccountSafeActivity) host;
            View view = LayoutInflater.from(a).inflate(R.layout.dialog_change_password, null);
            // Created, not shown, so the listeners below get the dialog reference before it
            // appears.
            android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(a).setView(view).create();
            view.findViewById(R.id.tv_cancel).setOnClickListener(new DialogDismissListener(dialog, 2));
            // The confirm listener gets the three password inputs and the dialog it can close.
            view.findViewById(R.id.tv_confirm).setOnClickListener(new ChangePasswordClickListener(a,
                    view.findViewById(R.id.et_old_pwd), view.findViewById(R.id.et_new_pwd),
                    view.findViewById(R.id.et_confirm_pwd), dialog));
            // Shown last, once both buttons are wired.
            dialog.show();
            return;
        }
        // Every index other than 0 and 2 lands here, not only 1.
        BancherManageActivity a = (BancherManageActivity) host;
        // A new EditText for each tap, so no name typed earlier is carried over.
        EditText nameInput = new EditText(a);
        nameInput.setHint("请输入厅名称");
        new AlertDialog.Builder(a).setTitle("新增厅").setView(nameInput)
                .setPositiveButton("确定", new DialogActionListener(a, DialogActionListener.ACT_BANCHER_ADD, nameInput))
                .setNegativeButton("取消", new DialogCancelListener(0)).show();
    }
}
