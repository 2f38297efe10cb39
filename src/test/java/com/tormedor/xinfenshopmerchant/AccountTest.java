package com.tormedor.xinfenshopmerchant;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.tormedor.xinfenshopmerchant.activity.AccountSafeActivity;
import com.tormedor.xinfenshopmerchant.activity.MerchantMainActivity;
import com.tormedor.xinfenshopmerchant.activity.ShopForgotPasswordActivity;
import com.tormedor.xinfenshopmerchant.activity.ShopLoginActivity;
import com.tormedor.xinfenshopmerchant.activity.ShopRegisterActivity;
import com.tormedor.xinfenshopmerchant.utils.MerchantUserManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import unnamed.ShopSession;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J2 log in, J3 register, J4 forgot password, J6 log out, J28 change password. */
public class AccountTest extends AppTest {
    @Test
    public void loginRefusesEmptyAndShortShowsServerMessageThenStoresSession() {
        ShopLoginActivity login = launch(ShopLoginActivity.class);
        click(login, R.id.btn_login);
        assertEquals("请输入商家账号", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_account, PHONE);
        type(login, R.id.et_password, "12345");
        click(login, R.id.btn_login);
        assertEquals("密码长度不能少于6位", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_password, "654321");
        click(login, R.id.btn_login);
        waitForToast("账号或密码错误");
        assertTrue(login.findViewById(R.id.btn_login).isEnabled());
        assertFalse(login.isFinishing());
        assertEquals("", ShopSession.getMerchantToken());

        logIn(PHONE, PASSWORD);
        assertFalse(ShopSession.getMerchantToken().isEmpty());
        assertFalse(ShopSession.getMerchantId().isEmpty());
        assertEquals("鑫分小馆", MerchantUserManager.getInstance(login).getCurrentUser().getShopName());
    }

    @Test
    public void registerChecksItsFieldsAndTheNewShopLogsIn() {
        ShopLoginActivity login = launch(ShopLoginActivity.class);
        click(login, R.id.tv_register);
        Intent open = nextStarted(login);
        ShopRegisterActivity back = launch(ShopRegisterActivity.class, open);
        click(back, R.id.tv_have_account);
        assertEquals(ShopLoginActivity.class.getName(), nextStarted(back).getComponent().getClassName());
        assertTrue(back.isFinishing());
        ShopRegisterActivity reg = launch(ShopRegisterActivity.class, open);
        type(reg, R.id.et_shop_name, "新开小店");
        type(reg, R.id.et_phone, "1390000000");
        type(reg, R.id.et_password, "abc123");
        type(reg, R.id.et_confirm_password, "abc123");
        click(reg, R.id.btn_register);
        assertEquals("请输入正确的11位手机号", ShadowToast.getTextOfLatestToast());
        type(reg, R.id.et_phone, PHONE);
        click(reg, R.id.btn_register);
        waitForToast("该手机号已注册");
        type(reg, R.id.et_phone, "13900000001");
        type(reg, R.id.et_confirm_password, "abc124");
        click(reg, R.id.btn_register);
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        type(reg, R.id.et_confirm_password, "abc123");
        click(reg, R.id.btn_register);
        waitFor("register", reg::isFinishing);
        assertEquals("注册成功，请登录", ShadowToast.getTextOfLatestToast());
        logIn("13900000001", "abc123");
    }

    @Test
    public void forgotPasswordCountsDownRefusesWrongCodeAndResets() {
        ShopLoginActivity login = launch(ShopLoginActivity.class);
        click(login, R.id.tv_forget_password);
        ShopForgotPasswordActivity fp = launch(ShopForgotPasswordActivity.class, nextStarted(login));
        TextView send = fp.findViewById(R.id.tv_send_code);
        type(fp, R.id.et_phone, PHONE);
        click(fp, R.id.tv_send_code);
        waitForToast("验证码已发送");
        ShadowLooper.idleMainLooper();
        assertEquals("60s后重新获取", send.getText().toString());
        assertFalse(send.isEnabled());
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertTrue(send.isEnabled());
        assertEquals("重新获取验证码", send.getText().toString());

        type(fp, R.id.et_code, "1");
        type(fp, R.id.et_new_password, "654321");
        type(fp, R.id.et_confirm_password, "654321");
        click(fp, R.id.btn_confirm);
        waitForToast("验证码错误或已过期");
        type(fp, R.id.et_code, server.lastSmsCode(PHONE));
        click(fp, R.id.btn_confirm);
        waitFor("reset", fp::isFinishing);
        logIn(PHONE, "654321");
    }

    @Test
    public void logoutFromMineForgetsTheLogin() {
        logIn(PHONE, PASSWORD);
        MerchantMainActivity main = launch(MerchantMainActivity.class);
        click(main, R.id.tab_mine);
        ShadowLooper.idleMainLooper();
        click(main, R.id.tv_logout);
        pressPositive();
        waitFor("logout", main::isFinishing);
        assertLoggedOut(nextStarted(main));
    }

    @Test
    public void accountSafetyChangesPasswordThenLogsOut() {
        logIn(PHONE, PASSWORD);
        MerchantMainActivity main = launch(MerchantMainActivity.class);
        click(main, R.id.tab_mine);
        ShadowLooper.idleMainLooper();
        click(main, R.id.layout_account_safe);
        AccountSafeActivity safe = launch(AccountSafeActivity.class, nextStarted(main));
        assertFalse(safe.isFinishing());

        click(safe, R.id.ll_modify_pwd);
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.et_old_pwd)).setText(PASSWORD);
        ((EditText) d.findViewById(R.id.et_new_pwd)).setText("abc12345");
        ((EditText) d.findViewById(R.id.et_confirm_pwd)).setText("abc1234");
        d.findViewById(R.id.tv_confirm).performClick();
        assertEquals("两次输入的新密码不一致", ShadowToast.getTextOfLatestToast());
        ((EditText) d.findViewById(R.id.et_confirm_pwd)).setText("abc12345");
        d.findViewById(R.id.tv_confirm).performClick();
        waitForToast("密码修改成功");
        assertFalse(d.isShowing());

        click(safe, R.id.btn_logout);
        pressPositive();
        waitFor("logout", safe::isFinishing);
        ShopLoginActivity login = assertLoggedOut(nextStarted(safe));
        type(login, R.id.et_account, PHONE);
        type(login, R.id.et_password, PASSWORD);
        click(login, R.id.btn_login);
        waitForToast("账号或密码错误");
        logIn(PHONE, "abc12345");
    }

    /** Login opens alone in a new task, no token is left, and it stays to ask for the login. */
    private static ShopLoginActivity assertLoggedOut(Intent next) {
        assertEquals(ShopLoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
        assertEquals("", ShopSession.getMerchantToken());
        assertEquals("", ShopSession.getMerchantId());
        ShopLoginActivity login = launch(ShopLoginActivity.class, next);
        assertFalse(login.isFinishing());
        return login;
    }

    private static void pressPositive() {
        Dialog d = ShadowDialog.getLatestDialog();
        (d instanceof AlertDialog ? ((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE)
                : ((androidx.appcompat.app.AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE)).performClick();
    }
}
