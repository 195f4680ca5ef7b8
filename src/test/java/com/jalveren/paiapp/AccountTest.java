/*
 * Robolectric tests for the account screens, run against the test server from AppTest: logging in
 * and caching the profile in the userinfo and first preferences, signing up, certification with
 * camera photos, resetting and changing passwords, feedback, and the About, agreement and dialog
 * screens. Each test seeds server state under the server's lock, drives views by id, and then
 * checks the next started intent, the shared preferences or the server's maps. Requests run on
 * background threads. When a test expects an effect it waits for it with waitUntil or
 * awaitStarted. When it asserts that nothing happened, it first calls quiet so a stray request has
 * time to land.
 */
package com.jalveren.paiapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.TakePhoteActivity;
import com.jalveren.paiapp.MyDialog.CommitDialog;
import com.jalveren.paiapp.MyDialog.ImageDialog;
import com.jalveren.paiapp.MyDialog.InputDialog;
import com.jalveren.paiapp.MyDialog.ListDialog;
import com.jalveren.paiapp.activity.About;
import com.jalveren.paiapp.activity.FeedBack;
import com.jalveren.paiapp.activity.GetPass;
import com.jalveren.paiapp.activity.GetPassWord;
import com.jalveren.paiapp.activity.Login;
import com.jalveren.paiapp.activity.MainPage;
import com.jalveren.paiapp.activity.PersonalInfo;
import com.jalveren.paiapp.activity.Register;
import com.jalveren.paiapp.activity.Register2;
import com.jalveren.paiapp.activity.XieYi;
import com.jalveren.paiapp.whole.Whole;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** Jobs 3-6, 23-26 and 31: log-in, sign-up, certification, passwords, feedback, about, agreement, dialogs. */
public class AccountTest extends AppTest {

    /** Gives a request the app should not have sent time to land. */
    private static void quiet() {
        // Runs posted work, sleeps so a request already on its way can reach the server and post
        // its answer, then runs the looper again to apply that answer; without this wait a
        // negative check could pass too early.
        idle();
        try {
            Thread.sleep(300);
        } catch (InterruptedException e) {
            // An interruption becomes a test failure instead of letting the checks run before the
            // wait is over.
            throw new AssertionError(e);
        }
        idle();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static int resId(ImageView view) {
        // Robolectric records the resource a drawable was loaded from, so icons are compared by
        // resource id rather than by pixels.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private Activity minePage() {
        // Caches a signed-in user so MainPage opens with a profile; the mine tab holds the About
        // and feedback entries the tests below open.
        signIn("13900000009", "3");
        MainPage page = start(MainPage.class);
        click(page, R.id.mainPageMine);
        return page;
    }

    private Login login(String phone, String password) {
        Login login = start(Login.class);
        type(login, R.id.loginName, phone);
        type(login, R.id.loginPass, password);
        // Returns right after the click, while the request it sent is still finishing on another
        // thread, so callers wait for its effect.
        click(login, R.id.loginButton);
        return login;
    }

    @Test
    public void logInCachesProfileAndOpensMainPage() {
        String id = server.addUser("13800000001", "secret", "3");
        // The server's own threads read these maps, so every test reads or writes them under the
        // server's lock.
        synchronized (server) {
            server.users.get(id).put("nickname", "老王");
        }
        login("13800000001", "secret");
        // awaitStarted keeps running the looper until the login response has started MainPage.
        assertOpens(MainPage.class, awaitStarted());
        assertEquals(id, prefs("userinfo").getString("userId", null));
        assertEquals("3", prefs("userinfo").getString("type", null));
        assertEquals("老王", prefs("userinfo").getString("nickname", null));
        assertEquals("13800000001", prefs("userinfo").getString("phoneNumber", null));
        // Type 3 maps to the third certification label, Whole.choice[2], which is cached in the
        // first preferences.
        assertEquals("投保个人认证", prefs("first").getString("userCard", null));
    }

    @Test
    public void logInRules() {
        server.addUser("13800000001", "secret", "3");
        login("13800000001", "wrong");
        // A refused log-in still writes a type into userinfo, so waiting on that key shows the
        // response was handled before the check that no screen opened.
        waitUntil(() -> prefs("userinfo").contains("type"));
        assertNull(nextStarted());

        // Clears that partly written profile so the next checks start from empty preferences.
        prefs("userinfo").edit().clear().commit();
        Login login = login("13800000001", "");
        // An empty password is refused on the device with this dialog; quiet and the empty
        // preferences then show that no request got through.
        assertEquals("输入信息不完整", shadowOf(latestDialog()).getMessage().toString());
        quiet();
        assertTrue(prefs("userinfo").getAll().isEmpty());

        // BaseUrl now points into the server's files area, so the login path returns this stored
        // non-JSON page instead of a real answer.
        server.files.put("login", "<html>502 Bad Gateway</html>".getBytes());
        Whole.BaseUrl = server.baseUrl() + "files/";
        login("13800000001", "secret");
        // Waits for the background task queue to empty, so the unparseable reply has been handled
        // before the checks run.
        drainTasks();
        assertNull(nextStarted());
        assertTrue(prefs("userinfo").getAll().isEmpty());

        // The first back press only keeps the screen open; the second one closes it.
        login.onBackPressed();
        assertFalse(login.isFinishing());
        login.onBackPressed();
        assertTrue(login.isFinishing());
    }

    @Test
    public void signUpCreatesAccountAndOpensRegister2() {
        click(start(Login.class), R.id.loginSign);
        Activity register = follow(nextStarted());
        assertTrue(register instanceof Register);
        type(register, R.id.loginName, "13700000002");
        type(register, R.id.loginPass, "abc123");
        click(register, R.id.loginButton);
        assertOpens(Register2.class, awaitStarted());
        synchronized (server) {
            // Exactly one stored user shows that sign-up created the account; type 0 is the
            // uncertified state that the gates in MarketTest refuse.
            assertEquals(1, server.users.size());
            Map<String, String> user = server.users.values().iterator().next();
            assertEquals(Arrays.asList("13700000002", "abc123", "0"),
                    Arrays.asList(user.get("phoneNumber"), user.get("password"), user.get("type")));
        }
    }

    @Test
    public void certificationPicksTypePhotographsSlotsAndSubmits() {
        String id = signIn("13600000003", "0");
        Register2 sign = start(Register2.class);
        // Register2 opens the type picker as soon as it starts, offering Whole.choice in order.
        AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(Arrays.asList(Whole.choice), Arrays.asList(shadowOf(choice).getItems()));

        // Item 2 needs only the identity photos, so the four extra slots are hidden and the first
        // caption asks for the ID card front.
        shadowOf(choice).clickOnItem(2);
        idle();
        int[] hidden = {R.id.all3, R.id.all4, R.id.all5, R.id.all6};
        for (int all : hidden) {
            assertFalse(shown(sign.findViewById(all)));
        }
        assertEquals("上传身份证正面清晰照片", ((TextView) sign.findViewById(R.id.image1)).getText().toString());

        // Switching to item 0 shows those slots again and changes the first caption to the account
        // administrator's ID card.
        click(sign, R.id.signChoice);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        idle();
        assertEquals("保险公司认证", ((TextView) sign.findViewById(R.id.signChoice)).getText().toString());
        for (int all : hidden) {
            assertTrue(shown(sign.findViewById(all)));
        }
        assertEquals("上传帐号管理员身份证正面清晰照片", ((TextView) sign.findViewById(R.id.image1)).getText().toString());

        // Each of the six slots must start the camera screen, and the returned picture becomes
        // that slot's background.
        for (int slot : new int[] {R.id.idCardZ, R.id.idCardF, R.id.xinshiCardZ, R.id.xinshiCardF,
                R.id.qitaCardF, R.id.qitaCardT}) {
            click(sign, slot);
            Intent camera = nextStarted();
            // The slot's resource name goes into the message, so a failure points at the slot that
            // started nothing.
            assertNotNull("slot " + sign.getResources().getResourceEntryName(slot), camera);
            assertOpens(TakePhoteActivity.class, camera);
            takePhoto(camera);
            assertTrue(sign.findViewById(slot).getBackground() instanceof BitmapDrawable);
        }

        // Skipping goes to Login without submitting anything.
        click(sign, R.id.tiaoguo);
        assertOpens(Login.class, nextStarted());

        // Submitting with item 0 stores appliedType 1 on the server and sets type -1, the state
        // that MarketTest's gates report as under review.
        click(sign, R.id.loginSign);
        assertOpens(Login.class, awaitStarted());
        synchronized (server) {
            assertEquals("-1", server.users.get(id).get("type"));
            assertEquals("1", server.users.get(id).get("appliedType"));
        }
    }

    @Test
    public void forgottenPasswordFormIcons() {
        click(start(Login.class), R.id.getpass);
        Activity form = follow(nextStarted());
        assertTrue(form instanceof GetPass);
        type(form, R.id.loginName, "13500000004");
        // The phone field's icon clears the field.
        click(form, R.id.mobileflag);
        assertEquals("", ((EditText) form.findViewById(R.id.loginName)).getText().toString());

        ImageView eye = form.findViewById(R.id.passflag);
        type(form, R.id.loginPass1, "x");
        // The eye icon follows whether the password field has text: open while it has text, closed
        // when it is empty.
        assertEquals(R.drawable.pass_open, resId(eye));
        type(form, R.id.loginPass1, "");
        assertEquals(R.drawable.pass_close, resId(eye));
    }

    @Test
    public void changePasswordNeedsTwoEqualEntries() {
        String id = signIn("13400000005", "3");
        click(start(PersonalInfo.class), R.id.personalInfoChangeL);
        Activity change = follow(nextStarted());
        assertTrue(change instanceof GetPassWord);

        // The two entries differ, so no request is sent; quiet then shows that no screen opened
        // and the server still holds the password signIn gave, pw.
        type(change, R.id.loginName, "new1");
        type(change, R.id.loginPass, "new2");
        click(change, R.id.loginButton);
        quiet();
        assertNull(nextStarted());
        synchronized (server) {
            assertEquals("pw", server.users.get(id).get("password"));
        }

        // Once the entries match, the change reaches the server and the app returns to Login.
        type(change, R.id.loginPass, "new1");
        click(change, R.id.loginButton);
        assertOpens(Login.class, awaitStarted());
        synchronized (server) {
            assertEquals("new1", server.users.get(id).get("password"));
        }
    }

    @Test
    public void dialogs() {
        Activity host = start(About.class);
        List<Intent> got = new ArrayList<>();
        IntentFilter filter = new IntentFilter("dialogText");
        filter.addAction("pick");
        filter.addAction("company");
        // Registered on the application and not exported, this receiver collects the broadcasts
        // the dialogs send in order; the broadcasts arrive only when the looper runs.
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                got.add(intent);
            }
        }, filter, Context.RECEIVER_NOT_EXPORTED);

        InputDialog.show(host);
        AlertDialog input = latestDialog();
        ((EditText) input.findViewById(R.id.dialogInput)).setText("张三");
        input.findViewById(R.id.inputCommit).performClick();
        idle();
        assertFalse(input.isShowing());
        // The input dialog closes itself and broadcasts the typed text under the dialogText
        // action.
        assertEquals("dialogText", got.get(0).getAction());
        assertEquals("张三", got.get(0).getStringExtra("text"));

        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        ImageDialog.show(host, bitmap);
        AlertDialog image = latestDialog();
        ImageView shown = image.findViewById(R.id.imageDialog);
        // The dialog shows the very bitmap passed in, and a tap on the image closes it.
        assertSame(bitmap, ((BitmapDrawable) shown.getDrawable()).getBitmap());
        shown.performClick();
        assertFalse(image.isShowing());

        // show broadcasts the picked item under the given action. show2 broadcasts under the
        // company action and carries its own string as flag. Both put the item in extra aaa: index
        // 1 of Whole.company is 平安保险 and index 0 of Whole.five is 5万.
        ListDialog.show(host, Whole.company, "pick");
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ListDialog.show2(host, Whole.five, "f1");
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // A single idle delivers both picks, so got holds them at positions 1 and 2 in click
        // order.
        idle();
        assertEquals("pick", got.get(1).getAction());
        assertEquals("平安保险", got.get(1).getStringExtra("aaa"));
        assertEquals("company", got.get(2).getAction());
        assertEquals("5万", got.get(2).getStringExtra("aaa"));
        assertEquals("f1", got.get(2).getStringExtra("flag"));

        // The commit dialog's button leads to the certification screen, Register2.
        CommitDialog.show(host);
        AlertDialog commit = latestDialog();
        commit.findViewById(R.id.inputCommit).performClick();
        assertFalse(commit.isShowing());
        assertOpens(Register2.class, nextStarted());
    }

    @Test
    public void aboutShowsNameAndVersion() {
        // On the mine tab, bottom3 opens About and bottom2 opens feedback.
        minePage().findViewById(R.id.bottom3).performClick();
        Activity about = follow(nextStarted());
        assertTrue(about instanceof About);
        ArrayList<View> name = new ArrayList<>();
        // The app name is searched for by its text anywhere in the window rather than by view id.
        about.getWindow().getDecorView().findViewsWithText(name, "PaiApp", View.FIND_VIEWS_WITH_TEXT);
        assertTrue(name.get(0).isShown());
        assertEquals("版本 1.0", ((TextView) about.findViewById(R.id.aboutVersion)).getText().toString());
    }

    @Test
    public void agreementLoadsBundledPage() throws Exception {
        XieYi xieYi = start(XieYi.class);
        idle();
        // The agreement is a page bundled in assets; reading one byte shows that the file exists
        // and is not empty.
        assertEquals("file:///android_asset/index.html",
                shadowOf((WebView) xieYi.findViewById(R.id.web)).getLastLoadedUrl());
        assertTrue(app.getAssets().open("index.html").read() >= 0);
    }

    @Test
    public void feedbackReachesServerAndCloses() {
        minePage().findViewById(R.id.bottom2).performClick();
        Activity feedback = follow(nextStarted());
        assertTrue(feedback instanceof FeedBack);
        // This is the id signIn cached; the feedback request must carry it.
        String id = prefs("userinfo").getString("userId", null);

        // With empty text nothing is sent and the screen stays open.
        click(feedback, R.id.loginSign);
        quiet();
        assertFalse(feedback.isFinishing());
        synchronized (server) {
            assertTrue(server.feedback.isEmpty());
        }

        type(feedback, R.id.feedbackText, "报价太慢");
        click(feedback, R.id.loginSign);
        // The screen finishing is the signal to check that the server stored exactly one entry.
        waitUntil(feedback::isFinishing);
        synchronized (server) {
            assertEquals(1, server.feedback.size());
            assertEquals(id, server.feedback.get(0).get("userId"));
            assertEquals("报价太慢", server.feedback.get(0).get("content"));
        }
    }
}
