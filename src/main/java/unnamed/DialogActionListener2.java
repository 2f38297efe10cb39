package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.Toast;

import com.tormedor.xinfenshopmerchant.activity.AccountSafeActivity;
import com.tormedor.xinfenshopmerchant.activity.BaseActivity;
import com.tormedor.xinfenshopmerchant.activity.HelpCenterActivity;
import com.tormedor.xinfenshopmerchant.activity.MerchantMainActivity;
import com.tormedor.xinfenshopmerchant.activity.ShopLoginActivity;
import com.tormedor.xinfenshopmerchant.fragment.MineFragment;
import com.tormedor.xinfenshopmerchant.fragment.WorkbenchFragment;

/**
 * Dialog button actions selected by kind. host must be the activity or fragment type cast for that
 * kind.
 */
public final class DialogActionListener2 implements DialogInterface.OnClickListener {
    public final Object host;
    public final int kind;

    public DialogActionListener2(int i, Object obj) {
        this.kind = i;
        this.host = obj;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        Intent intent;
        int i2 = this.kind;
        Object obj = this.host;
        switch (i2) {
            case 0:
                AccountSafeActivity accountSafeActivity = (AccountSafeActivity) obj;
                int i3 = AccountSafeActivity.DEFAULT_VALUE;
                ShopSession shopSession = ShopSession.getInstance(accountSafeActivity);
                ((SharedPreferences) shopSession.target).edit().remove("login_account").remove("login_pwd").remove("is_login").apply();
                Intent intent2 = new Intent(accountSafeActivity, ShopLoginActivity.class);
                // NEW_TASK | CLEAR_TASK starts login in a fresh task and drops the existing back
                // stack, so Back cannot return to these screens.
                intent2.setFlags(268468224);
                accountSafeActivity.startActivity(intent2);
                accountSafeActivity.finish();
                return;
            case 1:
                BaseActivity baseActivity = (BaseActivity) obj;
                int i4 = BaseActivity.DEFAULT_STATE;
                dialogInterface.dismiss();
                // finishAffinity also finishes the activities below this one in the task that
                // share its affinity.
                baseActivity.finishAffinity();
                return;
            case 2:
                MerchantMainActivity merchantMainActivity = (MerchantMainActivity) obj;
                int i5 = BaseActivity.DEFAULT_STATE;
                dialogInterface.dismiss();
                merchantMainActivity.finishAffinity();
                return;
            case 3:
                HelpCenterActivity helpCenterActivity = (HelpCenterActivity) obj;
                String[] strArr = HelpCenterActivity.faqAnswers;
                // ACTION_DIAL only opens the dialer with the number filled in and places no call,
                // so no call permission is needed.
                intent = new Intent("android.intent.action.DIAL");
                intent.setData(Uri.parse("tel:4000000000"));
                helpCenterActivity.startActivity(intent);
                return;
            case 4:
                MineFragment mineFragment = (MineFragment) obj;
                AppStorage appStorage = AppStorage.getInstance(mineFragment.context);
                ((SharedPreferences) appStorage.target).edit().clear().apply();
                Context context = ShopSession.appContext;
                // The session store is cleared only when its app context has already been set;
                // otherwise that step is skipped.
                if (context != null) {
                    ShopSession shopSession2 = ShopSession.getInstance(context);
                    ((SharedPreferences) shopSession2.target).edit().clear().apply();
                }
                Intent intent3 = new Intent(mineFragment.context, ShopLoginActivity.class);
                intent3.setFlags(268468224);
                mineFragment.W(intent3);
                if (mineFragment.p() != null) {
                    mineFragment.p().finish();
                    return;
                }
                return;
            default:
                WorkbenchFragment workbenchFragment = (WorkbenchFragment) obj;
                // The view updates before the write. apply() is asynchronous, so the status is
                // persisted after the UI already shows it. Mode 0 is MODE_PRIVATE.
                workbenchFragment.isOpen = false;
                workbenchFragment.updateBusinessStatusView();
                workbenchFragment.context.getSharedPreferences("business_status_sp", 0).edit().putBoolean("key_is_open", workbenchFragment.isOpen).apply();
                Toast.makeText(workbenchFragment.context, "已打烊，停止接收新订单", 0).show();
                return;
        }
    }
}
