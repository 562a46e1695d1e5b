/*
 * Drives the account tab's flows end to end under Robolectric, against a local server started for
 * each test. Each test taps views, fills fields and reads toasts, UserController state and the
 * header text on MainActivity's about tab. Robolectric only records activity starts, so a test
 * builds each started activity from its recorded intent. When that screen is done, the test hands
 * the result back to main with receiveResult and then idles, so the tab can redraw. The logIn and
 * bind helpers are shared across tests, and AccountRoutes.SMS_INBOX is the static map where the
 * server's SMS codes can be read, keyed by phone.
 */
package com.norrono.zhongjinwang.view.about;

import static com.norrono.zhongjinwang.view.about.AccountHost.click;
import static com.norrono.zhongjinwang.view.about.AccountHost.idle;
import static com.norrono.zhongjinwang.view.about.AccountHost.open;
import static com.norrono.zhongjinwang.view.about.AccountHost.type;
import static com.norrono.zhongjinwang.Screens.waitFor;
import static com.norrono.zhongjinwang.view.about.AccountHost.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norrono.zhongjinwang.R;
import com.norrono.zhongjinwang.controller.AboutController;
import com.norrono.zhongjinwang.controller.NewsController;
import com.norrono.zhongjinwang.controller.UserController;
import com.norrono.zhongjinwang.util.Code;
import com.norrono.zhongjinwang.view.MainActivity;
import com.norrono.zhongjinwang.view.comment.MyCollectionActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import standin.AccountRoutes;
import standin.StandInServer;

/** The 我的 tab's jobs, each from AboutFragment as MainActivity hosts it, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * One server per test: started in setUp before the tab is shown, stopped in tearDown.
     */
    private StandInServer server;
    /**
     * The main screen already showing the about tab; header(), the header clicks and every
     * receiveResult go through it.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        server = AccountHost.startServer();
        AccountHost.pauseBetweenTaps();
        main = AccountHost.showAboutTab();
    }

    @After
    public void tearDown() {
        // The screen is closed before the server stops, and the app.server property is cleared so
        // that it does not carry into the next test.
        AccountHost.closeMainScreen();
        server.stop();
        System.clearProperty("app.server");
    }

    /**
     * Per the asserts below, this reads "登录/注册" while logged out and the account's nickname once
     * logged in.
     */
    private TextView header() {
        return (TextView) main.findViewById(R.id.tv_unlogin_tips);
    }

    /** 我的 header → 登录: fills the form and logs in; the header then shows the nickname. */
    private void logIn(String name, String pwd) throws Exception {
        // Precondition: no one is logged in, because this method always builds a LoginActivity
        // from whatever intent the header click recorded.
        click(main, R.id.ll_login);
        Intent login = shadowOf(main).getNextStartedActivityForResult().intent;
        LoginActivity activity = org.robolectric.Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        type(activity, R.id.phone_number, name);
        type(activity, R.id.phone_number_password, pwd);
        click(activity, R.id.login_btn);
        // Waits for either outcome: a good login finishes the activity, and a refused one shows
        // this toast. Without the second branch, a wrong password would wait until waitFor gave
        // up.
        waitFor(() -> activity.isFinishing() || "请输入正确的账号信息！".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        // The result is always RESULT_CANCELED with no data, so the header checks that follow rely
        // on the tab reading login state itself.
        shadowOf(main).receiveResult(login, Activity.RESULT_CANCELED, null);
        // Runs the work posted to the main looper before any caller reads the header.
        idle();
    }

    /** Log in with phone/name and password; a wrong password is refused. */
    @Test
    public void logIn_andWrongPasswordRefused() throws Exception {
        assertEquals("登录/注册", header().getText().toString());
        logIn("zhangwei", "wrong-pwd");
        // A refused login leaves both the stored state and the header unchanged.
        assertFalse(UserController.isUserLogin(main));
        assertEquals("登录/注册", header().getText().toString());

        logIn("zhangwei", "abc123");
        assertTrue(UserController.isUserLogin(main));
        // The user id and nickname checked here come from the server's account data for this name.
        assertEquals(1001, UserController.getBDUserInfo(main).getUser_Id());
        assertEquals("张伟", header().getText().toString());
    }

    /** Third-party login through the WeChat sign-in service makes and keeps one account per openid. */
    @Test
    public void logInWithWeChat() throws Exception {
        click(main, R.id.ll_login);
        Intent login = shadowOf(main).getNextStartedActivityForResult().intent;
        LoginActivity activity = org.robolectric.Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        // The WeChat button needs no form fields, so the test waits on login state rather than on
        // a toast.
        click(activity, R.id.im_login_winxin);
        waitFor(() -> UserController.isUserLogin(main));
        // 3 is the registration type stored after this kind of login.
        assertEquals(3, UserController.getBDUserRegType(main));
        assertEquals("WEIXIN user", UserController.getBDUserInfo(main).getUserNickName());
        // The id is kept so the second WeChat login can be checked to land on the same account
        // rather than a new one.
        int uid = UserController.getBDUserInfo(main).getUser_Id();
        shadowOf(main).receiveResult(login, Activity.RESULT_CANCELED, null);
        idle();
        assertEquals("WEIXIN user", header().getText().toString());

        AccountHost.pauseBetweenTaps();
        // Built without an intent because nothing in main starts it. The test waits for it to
        // finish, since the login state is already true from the first round.
        LoginActivity again = org.robolectric.Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(again, R.id.im_login_winxin);
        waitFor(again::isFinishing);
        assertEquals(uid, UserController.getBDUserInfo(main).getUser_Id());
    }

    /**
     * Register a new name with the captcha, which logs in at once; a taken name is refused. The
     * device id may not be read, as on any Android 10+ device.
     */
    @Test
    public void register_andTakenNameRefused() throws Exception {
        // Denies the phone-state permission, so registration has to complete without reading the
        // device id.
        shadowOf(main.getSystemService(android.telephony.TelephonyManager.class)).setReadPhoneStatePermission(false);
        click(main, R.id.ll_login);
        Intent login = shadowOf(main).getNextStartedActivityForResult().intent;
        LoginActivity loginActivity = org.robolectric.Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        click(loginActivity, R.id.tv_text_login);
        RegisterActivity register = open(RegisterActivity.class);

        click(register, R.id.get_code);
        type(register, R.id.phone_number, "zhangwei");
        type(register, R.id.password, "secret66");
        type(register, R.id.code, Code.getInstance().getCode());
        click(register, R.id.register_btn);
        // The first name is already on the server, so registration is refused and no one is logged
        // in.
        waitForToast("用户名重复！");
        assertFalse(UserController.isUserLogin(register));

        // Only the name is retyped; the password and code fields keep their earlier values.
        type(register, R.id.phone_number, "wangfang");
        click(register, R.id.register_btn);
        waitFor(() -> UserController.isUserLogin(register));
        assertEquals("wangfang", UserController.getBDUserInfo(register).getUserNickName());
        assertTrue(register.isFinishing());
        // the login screen finished when 快速注册 opened; as the OS does, 我的 gets its result when back on top
        assertTrue(loginActivity.isFinishing());
        // The result code comes from the finished login screen, so main sees whatever that screen
        // set when registration ended.
        shadowOf(main).receiveResult(login, shadowOf(loginActivity).getResultCode(), null);
        idle();
        assertEquals("wangfang", header().getText().toString());
    }

    /** Reset the password with the SMS code, then log in with the new one. */
    @Test
    public void resetPassword() throws Exception {
        click(main, R.id.ll_login);
        Intent login = shadowOf(main).getNextStartedActivityForResult().intent;
        LoginActivity loginActivity = org.robolectric.Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        click(loginActivity, R.id.forgot_password);
        ResetPasswordActivity2 step1 = open(ResetPasswordActivity2.class);
        type(step1, R.id.phone_number_resetpwd, "13800000001");
        click(step1, R.id.get_code_resetpwd);
        // A key in SMS_INBOX for this phone means the server has handled the send request.
        waitFor(() -> AccountRoutes.SMS_INBOX.containsKey("13800000001"));
        idle();

        type(step1, R.id.code_reset_pwd, "000000x");
        click(step1, R.id.reset_pwd_btn);
        // Read straight after the click with no wait, so the wrong code is refused before any
        // reply from the server.
        assertEquals("请输入正确的验证码！", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        // The typing and click repeat on each poll until an activity start is recorded, so the
        // step is retried rather than tapped once.
        waitFor(() -> {
            type(step1, R.id.code_reset_pwd, AccountRoutes.SMS_INBOX.get("13800000001"));
            click(step1, R.id.reset_pwd_btn);
            return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
        });
        ResetPasswordActivity3 step2 = open(ResetPasswordActivity3.class);
        type(step2, R.id.pwd_new1, "newpass1");
        type(step2, R.id.pwd_new2, "newpass1");
        click(step2, R.id.reset_pwd_btn);
        waitForToast("密码修改成功！");

        // Logs in with the phone number as the account name and the new password.
        logIn("13800000001", "newpass1");
        assertTrue(UserController.isUserLogin(main));
    }

    /** The account page changes the nickname (shown back on 我的), the password and the avatar; logging out clears the header. */
    @Test
    public void manageAccount() throws Exception {
        logIn("zhangwei", "abc123");
        // Once logged in, the same header click starts the account page instead of the login
        // screen.
        click(main, R.id.ll_login);
        Intent manage = shadowOf(main).getNextStartedActivityForResult().intent;
        AccountManagementActivity account = org.robolectric.Robolectric.buildActivity(AccountManagementActivity.class, manage).setup().get();
        // This account's bound phone; the same number is the one refused as taken in
        // bindPhone_andTakenPhoneRefused.
        assertEquals("13800000001", ((TextView) account.findViewById(R.id.tv_account_phone)).getText().toString());

        click(account, R.id.tv_change_nickname);
        ChangeNicknameActivity nick = open(ChangeNicknameActivity.class);
        type(nick, R.id.nick_name, "张伟伟");
        click(nick, R.id.chanage_nickname_btn);
        // Waits on the stored user info, which is what the header is later read from.
        waitFor(() -> "张伟伟".equals(UserController.getBDUserInfo(main).getUserNickName()));
        // The fragment's onResume is called by hand so it rereads the saved nickname, because main
        // is never paused in this test.
        AccountHost.aboutFragment(main).onResume();
        idle();
        assertEquals("张伟伟", header().getText().toString());

        click(account, R.id.tv_change_password);
        ChangePasswordActivity pwd = open(ChangePasswordActivity.class);
        type(pwd, R.id.password_old, "abc123");
        // The new password abc456 is the one the final logIn uses after logout.
        type(pwd, R.id.password_new, "abc456");
        type(pwd, R.id.password_new2, "abc456");
        click(pwd, R.id.chanage_password_btn);
        waitForToast("密码修改成功！");

        // a new avatar picked from the gallery is shown on 我的 when the account page returns
        click(account, R.id.user_icon_account);
        // The avatar tap starts a gallery pick for result; only the recorded intent is checked and
        // answered.
        Intent pick = shadowOf(account).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        android.net.Uri photo = android.net.Uri.parse("content://media/external/images/media/7");
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        // A 200×200 PNG is registered as the content behind the media URI, so the account page can
        // read real image bytes when the pick result arrives.
        android.graphics.Bitmap.createBitmap(200, 200, android.graphics.Bitmap.Config.ARGB_8888)
                .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(account.getContentResolver()).registerInputStream(photo, new java.io.ByteArrayInputStream(png.toByteArray()));
        shadowOf(account).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        ImageView icon = (ImageView) main.findViewById(R.id.user_icon_about);
        android.graphics.drawable.Drawable before = icon.getDrawable();
        shadowOf(main).receiveResult(manage, Activity.RESULT_OK, null);
        idle();
        assertTrue(icon.getDrawable() != before);

        click(main, R.id.ll_login);
        Intent manageAgain = shadowOf(main).getNextStartedActivityForResult().intent;
        AccountManagementActivity again = org.robolectric.Robolectric.buildActivity(AccountManagementActivity.class, manageAgain).setup().get();
        // Logout takes effect at once on the click; the header only resets after the result
        // reaches main and the looper idles.
        click(again, R.id.logout_btn);
        assertFalse(UserController.isUserLogin(main));
        shadowOf(main).receiveResult(manageAgain, Activity.RESULT_OK, null);
        idle();
        assertEquals("登录/注册", header().getText().toString());
        logIn("zhangwei", "abc456");
        assertTrue(UserController.isUserLogin(main));
    }

    /** Binding a phone with its SMS code; a phone another account holds is refused. */
    @Test
    public void bindPhone_andTakenPhoneRefused() throws Exception {
        // This account has no bound phone, as the "未绑定手机" label checked next shows.
        logIn("lina88", "lina8888");
        click(main, R.id.ll_login);
        Intent manage = shadowOf(main).getNextStartedActivityForResult().intent;
        AccountManagementActivity account = org.robolectric.Robolectric.buildActivity(AccountManagementActivity.class, manage).setup().get();
        assertEquals("未绑定手机", ((TextView) account.findViewById(R.id.tv_account_phone)).getText().toString());
        click(account, R.id.tv_binding_phone);
        PhoneBindingActivity binding = open(PhoneBindingActivity.class);

        // This phone is already held by the first account, so binding is refused.
        bind(binding, "13800000001");
        waitForToast("手机号已被其他用户绑定！");
        // The code sent to one phone binds no other phone typed after it.
        bind(binding, "13900000002", "13900000005");
        waitForToast("请输入正确的验证码！");
        // Retyping the phone the code was sent to makes the code still in its field valid.
        type(binding, R.id.phone_number_binding, "13900000002");
        AccountHost.pauseBetweenTaps();
        click(binding, R.id.binding_btn);
        waitForToast("手机绑定成功！");
        assertTrue(binding.isFinishing());
        // A fresh account page built from the same intent reads the stored account, so it shows
        // the newly bound phone.
        account = org.robolectric.Robolectric.buildActivity(AccountManagementActivity.class, manage).setup().get();
        assertEquals("13900000002", ((TextView) account.findViewById(R.id.tv_account_phone)).getText().toString());
    }

    /** Asks for the SMS code of the phone, then binds with the code the phone received. */
    private static void bind(PhoneBindingActivity binding, String phone) throws Exception {
        bind(binding, phone, phone);
    }

    /** Asks for the SMS code of the phone, then binds the phone typed after it with that code. */
    private static void bind(PhoneBindingActivity binding, String phone, String typedAfter) throws Exception {
        // Removes any earlier entry first, so the wait below only passes on a code from this
        // request and not a leftover from an earlier call.
        AccountRoutes.SMS_INBOX.remove(phone);
        type(binding, R.id.phone_number_binding, phone);
        click(binding, R.id.get_code_binding);
        waitFor(() -> AccountRoutes.SMS_INBOX.containsKey(phone));
        AccountHost.pauseBetweenTaps();
        idle();
        type(binding, R.id.phone_number_binding, typedAfter);
        type(binding, R.id.code_binding, AccountRoutes.SMS_INBOX.get(phone));
        click(binding, R.id.binding_btn);
    }

    /** My collections list the server's collections; a long press cancels one. Not logged in → login. */
    @Test
    public void myCollections_andNotLoggedInGoesToLogin() throws Exception {
        click(main, R.id.tv_myCollection);
        // While logged out, the collections entry starts LoginActivity instead of the list.
        assertEquals(LoginActivity.class.getName(), AccountHost.nextStarted().getComponent().getClassName());

        logIn("zhangwei", "abc123");
        click(main, R.id.tv_myCollection);
        MyCollectionActivity collections = open(MyCollectionActivity.class);
        ListView list = (ListView) collections.findViewById(R.id.lv_collection);
        // The server holds one collection for this account.
        waitFor(() -> list.getAdapter().getCount() == 1);

        // The long-press listener is called directly with a null view at row 0. The dialog's
        // positive button then confirms the cancel, and the list empties after the server's reply.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> list.getAdapter().getCount() == 0);
    }

    /** Feedback is sent with a contact; empty feedback is refused. */
    @Test
    public void feedback_andEmptyRefused() throws Exception {
        click(main, R.id.tv_feedback);
        FeedBackActivity feedback = open(FeedBackActivity.class);
        // Submitting with an empty field is refused at once with a toast, before any request.
        click(feedback, R.id.ab_right);
        assertEquals("请输入意见或建议", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        type(feedback, R.id.ed_feedback, "希望增加夜间推送免打扰");
        type(feedback, R.id.ed_qq, "12345678");
        click(feedback, R.id.ab_right);
        waitForToast("提交成功");
    }

    /** Settings — list font size, list images, cache clearing (which also re-downloads the code tables), agreement and WeChat pages. */
    @Test
    public void settings() throws Exception {
        click(main, R.id.tv_setting);
        SystemSettingActivity settings = open(SystemSettingActivity.class);

        click(settings, R.id.tv_font_icon);
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.rb_big).performClick();
        popup.getContentView().findViewById(R.id.tv_font_size_finish).performClick();
        // Choosing rb_big and finishing stores font type 2, and the label shows "大".
        assertEquals(2, NewsController.getNewListFontType(settings));
        assertEquals("大", ((TextView) settings.findViewById(R.id.tv_font_value)).getText().toString());

        CheckBox images = (CheckBox) settings.findViewById(R.id.cb_ishave_icon);
        // The stored value is read before the click, so the check holds whichever way the setting
        // starts.
        boolean before = NewsController.getNewsIcon(settings);
        images.performClick();
        assertEquals(!before, NewsController.getNewsIcon(settings));

        // A 300 KB file in the cache's "iamge" folder makes the cache non-empty before it is
        // cleared.
        File cache = new File(settings.getCacheDir(), "iamge");
        cache.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(cache, "a.png"))) {
            out.write(new byte[300 * 1024]);
        }
        final int[] refresh = {0};
        android.support.v4.content.LocalBroadcastManager.getInstance(settings).registerReceiver(new android.content.BroadcastReceiver() {
            @Override
            public void onReceive(android.content.Context context, Intent intent) {
                refresh[0] = intent.getIntExtra("type", 0);
            }
        }, new android.content.IntentFilter(com.norrono.zhongjinwang.tcpconn.utils.ConstUtils.BORDCAST_SERVICE_ACTION));
        click(settings, R.id.tv_cache_icon);
        // Passes whether clearing deletes the folder or only empties it.
        assertEquals(0, cache.exists() ? cache.list().length : 0);
        assertEquals("the quote code tables are asked to download again", 6, refresh[0]);
        assertEquals("当前缓存：0.0M", ((TextView) settings.findViewById(R.id.tv_cache_value)).getText().toString());

        click(settings, R.id.tv_xieyi);
        XieYiActivity agreement = open(XieYiActivity.class);
        // The agreement page loads a page packaged in the app's assets.
        assertEquals("file:///android_asset/xieyi.html",
                shadowOf((android.webkit.WebView) agreement.findViewById(R.id.webview_xiyi)).getLastLoadedUrl());

        click(settings, R.id.tv_weixin);
        assertNotNull(open(AuthorityWeiXinActivity.class));
    }

    /** The push switch stops and resumes push and is remembered. */
    @Test
    public void pushSetting() throws Exception {
        click(main, R.id.tv_setting);
        SystemSettingActivity settings = open(SystemSettingActivity.class);
        click(settings, R.id.tv_pushSetting);
        PushSettingActivity push = open(PushSettingActivity.class);
        CheckBox box = (CheckBox) push.findViewById(R.id.cb_push);
        // Push starts on. Each click stores the new state at once, so the two clicks check off and
        // then on again.
        assertTrue(box.isChecked());
        box.performClick();
        assertFalse(AboutController.getPushIcon(push));
        box.performClick();
        assertTrue(AboutController.getPushIcon(push));
    }

    /** 检测版本 finds the stand-in's newer version; 更新 downloads the apk into the app's own storage, where no other app can swap it, and hands it to the installer with a read grant. */
    @Test
    public void updateCheck() throws Exception {
        click(main, R.id.tv_setting);
        SystemSettingActivity settings = open(SystemSettingActivity.class);
        click(settings, R.id.tv_check_version_icon);
        // The version check answers asynchronously; the update screen is opened only after its
        // start is recorded.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        UpdateVersionActivity update = open(UpdateVersionActivity.class);
        // The size label is filled from the server's version data.
        assertEquals("0.1M", ((TextView) update.findViewById(R.id.tv_about_update_appsize1)).getText().toString());

        click(update, R.id.ib_about_updates);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        File apk = new File(update.getCacheDir(), "zhongjinwang.apk");
        // The download goes to the cache dir. It is complete once its length equals that of the
        // file the server serves from its data dir.
        waitFor(() -> apk.length() == new File(StandInServer.dataDir(), "account/zhongjinwang.apk").length());
        // FileProvider keeps the roots of its first call in a static cache: only this case may reach the installer
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent install = AccountHost.nextStarted();
        assertEquals("content", install.getData().getScheme());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertFalse(new File(Environment.getExternalStorageDirectory(), "zhongjinwang.apk").exists());
    }

    /** The night switch stores night mode and recolours the main screen. */
    @Test
    public void nightMode() throws Exception {
        CheckBox night = (CheckBox) main.findViewById(R.id.cb_isnight);
        night.performClick();
        assertTrue(AboutController.getNightModle(main));
        // The night switch both stores the mode and sets main_layout's background to the night
        // colour at once, without a restart.
        assertEquals(main.getResources().getColor(R.color.main_background_night),
                ((android.graphics.drawable.ColorDrawable) main.findViewById(R.id.main_layout).getBackground()).getColor());
        night.performClick();
        assertFalse(AboutController.getNightModle(main));
    }
}
