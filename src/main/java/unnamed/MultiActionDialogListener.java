/*
 * Handles the confirm buttons of several dialogs, with kind choosing the action: 0 and 4 log out,
 * 1 and 2 finish the host with finishAffinity, 3 opens the dialer, and any other kind closes the
 * shop from the workbench. For logout this instance is also the Retrofit callback. Once the logout
 * request answers or fails, clearSession wipes the stored login data and restarts at the login
 * screen. host is cast per kind, so it must be the matching activity or fragment.
 */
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
import com.tormedor.xinfenshopmerchant.bean.ApiResponse;
import com.tormedor.xinfenshopmerchant.fragment.MineFragment;
import com.tormedor.xinfenshopmerchant.fragment.WorkbenchFragment;
import com.tormedor.xinfenshopmerchant.net.RetrofitClient;
import com.tormedor.xinfenshopmerchant.utils.MerchantUserManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class MultiActionDialogListener implements DialogInterface.OnClickListener, Callback<ApiResponse<String>> {
    public final Object host;
    public final int kind;

    public MultiActionDialogListener(int kind, Object host) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        Intent intent;
        switch (kind) {
            case 0:
            case 4:
                // Logout (0 Account Safety, 4 Mine). POST logout goes out while the token is still
                // stored; the session is cleared once it answers or fails (clearSession).
                RetrofitClient.getApiService().logout().enqueue(this);
                return;
            case 1:
                BaseActivity baseActivity = (BaseActivity) host;
                dialogInterface.dismiss();
                // finishAffinity finishes this activity and every activity below it in the task
                // that shares its affinity.
                baseActivity.finishAffinity();
                return;
            case 2:
                MerchantMainActivity merchantMainActivity = (MerchantMainActivity) host;
                dialogInterface.dismiss();
                merchantMainActivity.finishAffinity();
                return;
            case 3:
                HelpCenterActivity helpCenterActivity = (HelpCenterActivity) host;
                // ACTION_DIAL only fills in the dialer with the number; the user still places the
                // call.
                intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:4000000000"));
                helpCenterActivity.startActivity(intent);
                return;
            default:
                WorkbenchFragment workbenchFragment = (WorkbenchFragment) host;
                // The view updates before the write. apply() is asynchronous, so the status is
                // persisted after the UI already shows it.
                workbenchFragment.isOpen = false;
                workbenchFragment.updateBusinessStatusView();
                workbenchFragment.context.getSharedPreferences("business_status_sp", Context.MODE_PRIVATE).edit().putBoolean("key_is_open", workbenchFragment.isOpen).apply();
                // The server is told only after the local state has changed, and its answer goes
                // to TaskDispatcher kind 15.
                RetrofitClient.getApiService().updateBusinessStatus(0).enqueue(new TaskDispatcher(workbenchFragment, 15, null));
                Toast.makeText(workbenchFragment.context, "已打烊，停止接收新订单", Toast.LENGTH_SHORT).show();
                return;
        }
    }

    @Override
    public void onResponse(Call<ApiResponse<String>> call, Response<ApiResponse<String>> response) {
        // The answer's content is not read, so the session is cleared whether or not the server
        // accepted the logout.
        clearSession();
    }

    @Override
    public void onFailure(Call<ApiResponse<String>> call, Throwable t) {
        clearSession();
    }

    /**
     * Forgets the login (token and merchant id included, so the next start asks to log in again)
     * and opens the login screen as the only screen of a new task.
     */
    public final void clearSession() {
        // Kind 0 treats host as the account-safety activity, and every other kind treats it as
        // MineFragment; onClick enqueues this instance only for kinds 0 and 4.
        switch (this.kind) {
            case 0:
                AccountSafeActivity accountSafeActivity = (AccountSafeActivity) host;
                ShopSession shopSession = ShopSession.getInstance(accountSafeActivity);
                ((SharedPreferences) shopSession.target).edit().remove("login_account").remove("login_pwd").remove("is_login").apply();
                ((SharedPreferences) shopSession.target).edit().remove("merchant_token").remove("merchant_id").apply();
                MerchantUserManager.getInstance(accountSafeActivity).logout();
                Intent intent2 = new Intent(accountSafeActivity, ShopLoginActivity.class);
                // NEW_TASK with CLEAR_TASK removes every existing activity of the task, so Back
                // from the login screen cannot return to a signed-in screen.
                intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                accountSafeActivity.startActivity(intent2);
                accountSafeActivity.finish();
                return;
            default:
                MineFragment mineFragment = (MineFragment) host;
                MerchantUserManager appStorage = MerchantUserManager.getInstance(mineFragment.context);
                // This branch wipes more than kind 0 does: all MerchantUserManager data and, when
                // ShopSession has an app context, every key in its preferences.
                appStorage.clearAllData();
                Context context = ShopSession.appContext;
                if (context != null) {
                    ShopSession shopSession2 = ShopSession.getInstance(context);
                    ((SharedPreferences) shopSession2.target).edit().clear().apply();
                }
                Intent intent3 = new Intent(mineFragment.context, ShopLoginActivity.class);
                intent3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                mineFragment.startActivity(intent3);
                // The fragment may no longer be attached, so its activity is finished only when
                // getActivity() returns one.
                if (mineFragment.getActivity() != null) {
                    mineFragment.getActivity().finish();
                    return;
                }
                return;
        }
    }
}
