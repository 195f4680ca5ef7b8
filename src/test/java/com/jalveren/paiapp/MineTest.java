/*
 * Drives the app's personal-centre screens under Robolectric against the test server inherited
 * from AppTest. It checks what each screen shows and what lands in the server's user, file and
 * address maps and in shared preferences. Each test seeds server or preference state, starts an
 * activity and simulates taps and typing. Child screens started for a result are followed by hand,
 * and their results are fed back with receiveResult. Background work is awaited with waitUntil,
 * awaitStarted or drainTasks before asserting.
 */
package com.jalveren.paiapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.TakePhoteActivity;
import com.jalveren.paiapp.activity.About;
import com.jalveren.paiapp.activity.AddressAdd;
import com.jalveren.paiapp.activity.AddressChange;
import com.jalveren.paiapp.activity.BaoJia;
import com.jalveren.paiapp.activity.FeedBack;
import com.jalveren.paiapp.activity.MainPage;
import com.jalveren.paiapp.activity.MyEdite;
import com.jalveren.paiapp.activity.MyHistory;
import com.jalveren.paiapp.activity.MyPay;
import com.jalveren.paiapp.activity.MySave;
import com.jalveren.paiapp.activity.PersonalInfo;
import com.jalveren.paiapp.asynctask.GetAddressList;
import com.jalveren.paiapp.asynctask.OrderAsyncTask;
import com.jalveren.paiapp.asynctask.UpdataUserAsyncTask;
import com.jalveren.paiapp.whole.Whole;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Jobs 20-22, 27-30, 33, 34: the mine page, Alipay, profile, collections, history, addresses, update tasks, camera. */
public class MineTest extends AppTest {

    /**
     * Returns one attribute of a server-side user record, or null if that key was never set; an
     * unknown id throws NullPointerException. The read holds the server's lock, as the other
     * server reads here do.
     */
    private String field(String id, String key) {
        synchronized (server) {
            return server.users.get(id).get(key);
        }
    }

    /**
     * Works for any TextView subclass, EditText included; a view of another type throws
     * ClassCastException.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Replaces the field's content directly, with no key events, so only listeners on the text
     * itself see the change.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Returns the live list the receiver appends to, so callers can count later deliveries.
     * Broadcasts arrive on the main looper, so callers must idle or wait before reading the list.
     */
    private List<Intent> receive(String... actions) {
        List<Intent> got = new ArrayList<>();
        IntentFilter filter = new IntentFilter();
        for (String action : actions) {
            filter.addAction(action);
        }
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                got.add(intent);
            }
        }, filter, Context.RECEIVER_NOT_EXPORTED);
        return got;
    }

    @Test
    public void minePageShowsAvatarAndCertificationAndOpensItsRows() {
        String id = signIn("13800000001", "0");
        // A 7-pixel-wide picture makes the downloaded avatar recognisable by width in the check
        // below.
        Bitmap picture = Bitmap.createBitmap(7, 5, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        // The avatar URL points at the test server's file store, so the page must fetch it. The
        // server record and the cached "touxiang" preference carry the same URL.
        String url = server.baseUrl() + "files/me.jpg";
        synchronized (server) {
            server.files.put("me.jpg", jpeg.toByteArray());
            server.users.get(id).put("picture", url);
        }
        prefs("userinfo").edit().putString("touxiang", url).commit();
        prefs("first").edit().putString("userCard", "未认证").commit();

        MainPage page = start(MainPage.class);
        click(page, R.id.mainPageMine);
        ImageView avatar = page.findViewById(R.id.personalMainImage);
        // The avatar loads asynchronously, so the check polls until a BitmapDrawable is set before
        // reading its width of 7.
        waitUntil(() -> avatar.getDrawable() instanceof BitmapDrawable);
        assertEquals(7, ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth());
        assertEquals("未认证", text(page, R.id.personalIntroduce));

        // Tapping the certification label must open a dialog whose commit input is visible.
        click(page, R.id.personalIntroduce);
        assertTrue(latestDialog().isShowing());
        assertTrue(latestDialog().findViewById(R.id.inputCommit).isShown());
        latestDialog().dismiss();

        // The two arrays are parallel: tapping rows[i] must start screens[i], and the avatar
        // itself opens PersonalInfo.
        int[] rows = {R.id.top2, R.id.bottom2, R.id.bottom3, R.id.personalMainImage};
        Class<?>[] screens = {MyPay.class, FeedBack.class, About.class, PersonalInfo.class};
        for (int i = 0; i < rows.length; i++) {
            click(page, rows[i]);
            assertOpens(screens[i], nextStarted());
        }
    }

    @Test
    public void alipayAccountIsEditedShownAndStored() {
        String id = signIn("13800000002", "3");
        MyPay myPay = start(MyPay.class);
        click(myPay, R.id.mypay);
        // MyEdite is started for a result. Robolectric does not route results between activities
        // here, so the test follows the intent and later hands MyEdite's result code and intent
        // back to MyPay.
        Intent asked = nextStarted();
        MyEdite myEdite = (MyEdite) follow(asked);
        assertEquals("支付宝账号", text(myEdite, R.id.mainPageTitle));
        type(myEdite, R.id.myEidit, "pay@example.com");
        click(myEdite, R.id.loginSign);
        // A non-empty entry makes the editor finish itself.
        assertTrue(myEdite.isFinishing());
        shadowOf(myPay).receiveResult(asked, shadowOf(myEdite).getResultCode(), shadowOf(myEdite).getResultIntent());
        idle();
        // The screen shows the account as soon as the result is handled. The server write runs in
        // the background, so it is polled; the value is stored under "reserved1".
        assertEquals("pay@example.com", text(myPay, R.id.mypayt));
        waitUntil(() -> "pay@example.com".equals(field(id, "reserved1")));
    }

    @Test
    public void profileFieldsAreEditedStoredAndAvatarUploaded() {
        String id = signIn("13800000003", "3");
        PersonalInfo info = start(PersonalInfo.class);
        int[] rows = {R.id.personalInfoNickR, R.id.personalInfoSexR, R.id.personalInfoCityR,
                R.id.personalInfoMobileR, R.id.personalInfoAddressR, R.id.personalInfoCarR};
        // labels[i] is the editor title that rows[i] must show. The row with id personalInfoCarR
        // edits the value stored as userName.
        String[] labels = {"昵称", "性别", "城市", "手机", "地址", "姓名"};
        String[] values = {"Neo", "女", "南京", "13900000003", "中山路1号", "张三"};
        for (int i = 0; i < rows.length; i++) {
            click(info, rows[i]);
            Intent asked = nextStarted();
            MyEdite edit = (MyEdite) follow(asked);
            assertEquals(labels[i], text(edit, R.id.mainPageTitle));
            type(edit, R.id.myEidit, values[i]);
            click(edit, R.id.loginSign);
            shadowOf(info).receiveResult(asked, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        }
        // Only the last edit is awaited. The later server checks on the earlier fields assume
        // their updates have finished by then.
        waitUntil(() -> "张三".equals(field(id, "userName")) && text(info, R.id.personalInfoCarR).equals("张三"));
        // Each row's label now shows the value typed for it.
        for (int i = 0; i < rows.length; i++) {
            assertEquals(values[i], text(info, rows[i]));
        }
        assertEquals("Neo", field(id, "nickname"));
        assertEquals("南京", field(id, "city"));
        assertEquals("13900000003", field(id, "phoneNumber"));
        assertEquals("中山路1号", field(id, "address"));

        ImageView avatar = info.findViewById(R.id.personalInfoTouR);
        click(info, R.id.personalInfoTouR);
        Intent camera = nextStarted();
        // The avatar row starts TakePhoteActivity, and takePhoto completes the capture.
        assertOpens(TakePhoteActivity.class, camera);
        takePhoto(camera);
        assertTrue(avatar.getBackground() instanceof BitmapDrawable);
        waitUntil(() -> field(id, "picture") != null);
        synchronized (server) {
            // The stored URL ends in "/files/" plus the key used in server.files, so stripping
            // everything through that segment yields the key. For example, base + "files/x.jpg"
            // becomes "x.jpg".
            String name = field(id, "picture").replaceAll(".*/files/", "");
            assertTrue(server.files.get(name).length > 0);
        }
    }

    @Test
    public void emptyEditSendsNothingAndStaysOpen() {
        String id = signIn("13800000004", "3");
        // The editor is started directly, with the "name" extra giving its title.
        MyEdite edit = start(MyEdite.class, new Intent().putExtra("name", "昵称"));
        click(edit, R.id.loginSign);
        // Flushes pending background work, so an update wrongly sent for the empty entry would
        // show up in the checks below.
        drainTasks();
        assertFalse(edit.isFinishing());
        assertNull(field(id, "nickname"));
        assertFalse(prefs("userinfo").contains("nickname"));
    }

    @Test
    public void collectionsShowCoversCloseOnCollectAndOpenQuote() {
        MySave save = start(MySave.class);
        ListView list = save.findViewById(R.id.mainPageList);
        // No sign-in or server data is seeded, yet the list must still have rows.
        assertTrue(list.getChildCount() > 0);
        for (int i = 0; i < list.getChildCount(); i++) {
            ExpandableListView covers = list.getChildAt(i).findViewById(R.id.myExpandListView);
            assertEquals(3, covers.getExpandableListAdapter().getGroupCount());
            // Passing a null convertView makes the adapter build a fresh group view for the third
            // group.
            assertEquals("附加险", ((TextView) covers.getExpandableListAdapter()
                    .getGroupView(2, false, null, covers).findViewById(R.id.groupId)).getText().toString());
        }
        // Each row's quote button opens BaoJia, and its collect button closes the whole
        // collections screen.
        list.getChildAt(0).findViewById(R.id.baojia).performClick();
        assertOpens(BaoJia.class, nextStarted());
        list.getChildAt(0).findViewById(R.id.shoucang).performClick();
        assertTrue(save.isFinishing());
    }

    @Test
    public void historyRowsExpandAndCollapseTheThirdGroup() {
        // A 2000dp-tall screen lets the ListView lay out all three rows. On a shorter screen, only
        // the visible children would exist and getChildCount would be smaller.
        RuntimeEnvironment.setQualifiers("h2000dp");
        MyHistory history = start(MyHistory.class);
        ListView list = history.findViewById(R.id.mainPageList);
        assertEquals(3, list.getChildCount());
        View row = list.getChildAt(0);
        ExpandableListView covers = row.findViewById(R.id.myExpandListView);
        assertEquals(3, covers.getExpandableListAdapter().getGroupCount());
        assertFalse(covers.isGroupExpanded(2));
        // Expanding group 2 hides the openOrClose control, and closeFlag collapses the group and
        // shows the control again.
        row.findViewById(R.id.openOrClose).performClick();
        assertTrue(covers.isGroupExpanded(2));
        assertFalse(shown(row.findViewById(R.id.openOrClose)));
        row.findViewById(R.id.closeFlag).performClick();
        assertFalse(covers.isGroupExpanded(2));
        assertTrue(shown(row.findViewById(R.id.openOrClose)));
    }

    /** Fills the address form (AddressAdd and AddressChange share it), saves, and waits for it to close. */
    private void saveAddress(Activity form, String person, String mobile, String address) {
        type(form, R.id.getPerson, person);
        type(form, R.id.getMobile, mobile);
        type(form, R.id.getAddress, address);
        click(form, R.id.loginSign);
        // Later server checks rely on the form finishing only after its save has reached the
        // server.
        waitUntil(form::isFinishing);
    }

    @Test
    public void addedAddressReachesServerAndScreenCloses() {
        String id = signIn("13800000005", "3");
        AddressAdd add = start(AddressAdd.class);
        saveAddress(add, "李四", "13900000005", "北京路2号");
        // The user's address list must hold exactly one entry with these three keys.
        synchronized (server) {
            assertEquals(List.of(Map.of("userName", "李四", "phoneNumber", "13900000005", "street", "北京路2号")),
                    server.addresses.get(id));
        }
    }

    @Test
    public void savedAddressOpensInAddModeThenPrefilledForUpdate() {
        String id = signIn("13800000006", "3");
        // A bare activity hosts GetAddressList, which starts AddressChange itself with a mode
        // flag. The start comes from a background task, so it is awaited instead of read at once.
        Activity host = start(Activity.class);
        new GetAddressList(host, id).execute();
        Intent asked = awaitStarted();
        // With no saved address the flag is "add" and the form opens empty; once one exists, the
        // flag is "updata" and the form is prefilled.
        assertEquals("add", asked.getStringExtra("flag"));
        AddressChange change = (AddressChange) follow(asked);
        assertEquals("", text(change, R.id.getPerson));
        saveAddress(change, "王五", "13900000006", "上海路3号");

        new GetAddressList(host, id).execute();
        asked = awaitStarted();
        assertEquals("updata", asked.getStringExtra("flag"));
        change = (AddressChange) follow(asked);
        assertEquals("王五", text(change, R.id.getPerson));
        assertEquals("13900000006", text(change, R.id.getMobile));
        assertEquals("上海路3号", text(change, R.id.getAddress));
        type(change, R.id.getAddress, "广州路4号");
        // The single-element list checked below shows the update replaced the earlier entry rather
        // than adding a second.
        click(change, R.id.loginSign);
        waitUntil(change::isFinishing);
        synchronized (server) {
            assertEquals(List.of(Map.of("userName", "王五", "phoneNumber", "13900000006", "street", "广州路4号")),
                    server.addresses.get(id));
        }
    }

    @Test
    public void updateTasksStoreFieldCacheItAndReport() {
        String id = signIn("13800000007", "3");
        List<String> callbacks = new ArrayList<>();
        // The map names one field (pName) and its new value (pValue) for the user. The task must
        // store it on the server, cache it in the userinfo preferences and pass "回调" once to the
        // notice.
        new UpdataUserAsyncTask(Whole.BaseUrl + Whole.update, app, Map.of("userId", id, "pName", "city", "pValue", "苏州"),
                new BaseNotice() {
                    @Override
                    public void httpReback(String result) {
                        callbacks.add(result);
                    }
                }).execute();
        waitUntil(() -> !callbacks.isEmpty());
        assertEquals(List.of("回调"), callbacks);
        assertEquals("苏州", field(id, "city"));
        assertEquals("苏州", prefs("userinfo").getString("city", null));

        // The receiver is registered before the task runs, so its "orderDone" broadcast cannot be
        // missed.
        List<Intent> got = receive("orderDone");
        new OrderAsyncTask(Whole.BaseUrl + Whole.update, app, Map.of("userId", id, "pName", "address", "pValue", "园区5号"),
                "orderDone").execute();
        waitUntil(() -> !got.isEmpty());
        assertEquals("园区5号", field(id, "address"));
        assertEquals("园区5号", prefs("userinfo").getString("address", null));

        // Registering another user with 13900000007 makes that number taken. Both attempts to
        // switch to it must leave the server and cached phone at 13800000007. OrderAsyncTask must
        // send no second "orderDone", so the count stays 1.
        server.addUser("13900000007", "pw", "3");
        prefs("userinfo").edit().putString("phoneNumber", "13800000007").commit();
        Map<String, String> taken = Map.of("userId", id, "pName", "phoneNumber", "pValue", "13900000007");
        new UpdataUserAsyncTask(Whole.BaseUrl + Whole.update, app, taken, null).execute();
        new OrderAsyncTask(Whole.BaseUrl + Whole.update, app, taken, "orderDone").execute();
        drainTasks();
        assertEquals("13800000007", field(id, "phoneNumber"));
        assertEquals("13800000007", prefs("userinfo").getString("phoneNumber", null));
        assertEquals(1, got.size());
    }

    @Test
    public void cameraPictureIsSavedAndBroadcastCancelBroadcastsNothing() {
        List<Intent> got = receive("imagepath", "payImage");
        // The "ipath" extra names the action the picture is broadcast under, and the saved file's
        // path rides in the "imagepath" extra.
        takePhoto(new Intent(app, TakePhoteActivity.class).putExtra("ipath", "payImage"));
        assertEquals(1, got.size());
        assertEquals("payImage", got.get(0).getAction());
        String path = got.get(0).getStringExtra("imagepath");
        assertTrue(new File(path).isFile());
        // Decoding the file proves it holds a readable image of the expected width.
        assertEquals(40, BitmapFactory.decodeFile(path).getWidth());

        // Started with no extras, the activity at once asks for a camera capture for a result. A
        // cancelled capture must finish it without broadcasting anything.
        TakePhoteActivity camera = start(TakePhoteActivity.class);
        Intent asked = shadowOf(camera).getNextStartedActivityForResult().intent;
        shadowOf(camera).receiveResult(asked, Activity.RESULT_CANCELED, null);
        idle();
        assertTrue(camera.isFinishing());
        assertEquals(1, got.size());
    }
}
