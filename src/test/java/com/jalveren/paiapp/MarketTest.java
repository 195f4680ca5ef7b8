/*
 * Robolectric tests for the main screen and the insurance order market, run against the test
 * server. They cover tab switching, the bell and log-out on MainPage, picking a city from the
 * bundled database through CityListActivity or the cascading menu, and the open-order list with
 * owner, covers, images and marks. They also cover collecting and quoting an order, publishing one
 * with photos from FaBu, and the gates by user type. Helpers seed orders under the server's lock,
 * wait for list rows to bind, and gather the visible texts of a view tree. The user type is read
 * from the cached userinfo preferences: 0 asks for certification, -1 is under review, and 1 and 3
 * are let through.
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
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.TakePhoteActivity;
import com.eltetor.citylist.CityListActivity;
import com.eltetor.citylist.widget.ContactItemComparator;
import com.jalveren.paiapp.activity.BaoJia;
import com.jalveren.paiapp.activity.FaBu;
import com.jalveren.paiapp.activity.Login;
import com.jalveren.paiapp.activity.MainPage;
import com.jalveren.paiapp.baidu.CascadingMenuPopWindow;
import com.jalveren.paiapp.baidu.DBhelper;
import com.jalveren.paiapp.myview.MyViewPager;
import com.jalveren.paiapp.shadow.ShadowViewHelper;
import com.jalveren.paiapp.until.Area;
import com.jalveren.paiapp.whole.Whole;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Jobs 7-12 and 32 (main screen, city, area menu, open orders, collect, quote, publish) and the type gates. */
public class MarketTest extends AppTest {

    /**
     * Robolectric records the resource a drawable came from, so icons and backgrounds are compared
     * by resource id.
     */
    private static int res(Drawable d) {
        return shadowOf(d).getCreatedFromResId();
    }

    private static int icon(MainPage page, int id) {
        return res(((ImageView) page.findViewById(id)).getDrawable());
    }

    private static int color(MainPage page, int id) {
        return ((TextView) page.findViewById(id)).getCurrentTextColor();
    }

    /**
     * Adds an owner with phone 139 plus the order id and the given nickname, then an open order
     * (status 1). fields alternate name and value, so it must hold an even count; order("101",
     * "x", "clssx", "车辆损失险") adds one field.
     */
    private void order(String id, String nick, String... fields) {
        synchronized (server) {
            String owner = server.addUser("139" + id, "pw", "3");
            server.users.get(owner).put("nickname", nick);
            // Copies into a LinkedHashMap because Map.of is immutable and the fields are added
            // after it.
            Map<String, String> o = new LinkedHashMap<>(Map.of("id", id, "userId", owner, "status", "1"));
            for (int i = 0; i < fields.length; i += 2) {
                o.put(fields[i], fields[i + 1]);
            }
            server.orders.put(id, o);
        }
    }

    /**
     * Rows appear only after the order request returns, so this waits until the list has exactly
     * count child views.
     */
    private ListView rows(MainPage page, int count) {
        ListView list = page.findViewById(R.id.mainPageList);
        waitUntil(() -> list.getChildCount() == count);
        return list;
    }

    /**
     * Depth-first walk that keeps the non-empty texts, so blank labels never count as content.
     */
    private static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out;
    }

    /**
     * Reads the adapter's items rather than child views, so rows scrolled out of sight are
     * included.
     */
    private static List<String> items(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.add(list.getAdapter().getItem(i).toString());
        }
        return out;
    }

    /**
     * Popups live in their own windows outside the activity, so every window root is searched;
     * only attached roots count, so a dismissed popup gives null.
     */
    private static View shownWindowView(int id) {
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            View found = root.findViewById(id);
            if (found != null && root.isAttachedToWindow()) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void mainPageTabsShadowBellAndLogOut() {
        signIn("13800000001", "1");
        prefs("userinfo").edit().putString("nickname", "阿强").commit();
        MainPage page = start(MainPage.class);
        MyViewPager pager = page.findViewById(R.id.mainPage);
        TextView title = page.findViewById(R.id.mainPageTitle);
        TextView city = page.findViewById(R.id.topLeftBack);
        ImageView sign = page.findViewById(R.id.loginSign);
        int blue = app.getColor(R.color.myblue);
        int grey = app.getColor(R.color.sbc_snippet_text);
        // The bottom bar's background is a drawable class nested in ShadowViewHelper.
        assertEquals(ShadowViewHelper.class, page.findViewById(R.id.mainBottom).getBackground().getClass().getEnclosingClass());

        // The order tab is page 1: its icon and label turn blue, the main tab's turn grey, and the
        // city and action buttons are hidden.
        click(page, R.id.mainPageOrder);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("保单", title.getText().toString());
        assertEquals(R.drawable.orderl, icon(page, R.id.orderTabPage));
        assertEquals(R.drawable.mainpage, icon(page, R.id.mainTabPage));
        assertEquals(blue, color(page, R.id.orderTabPageT));
        assertEquals(grey, color(page, R.id.mainTabPageT));
        assertFalse(shown(city) || shown(sign));

        click(page, R.id.mainPageMine);
        assertEquals(2, pager.getCurrentItem());
        // The mine tab's title is the nickname cached in userinfo.
        assertEquals("阿强", title.getText().toString());
        assertEquals(R.drawable.minel, icon(page, R.id.mineTabPage));
        assertEquals(R.drawable.order, icon(page, R.id.orderTabPage));
        assertEquals(blue, color(page, R.id.mineTabPageT));
        assertEquals(grey, color(page, R.id.orderTabPageT));
        assertEquals(R.drawable.out, res(sign.getDrawable()));
        // On the mine tab the left button is a bell that switches between bell and unbell on each
        // click.
        assertEquals(R.drawable.bell, res(city.getBackground()));
        click(page, R.id.topLeftBack);
        assertEquals(R.drawable.unbell, res(city.getBackground()));
        click(page, R.id.topLeftBack);
        assertEquals(R.drawable.bell, res(city.getBackground()));
        click(page, R.id.loginSign);
        assertEquals("是否退出登录", shadowOf(latestDialog()).getTitle().toString());
        // Cancel leaves the user signed in and MainPage open.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(latestDialog().isShowing() || page.isFinishing());

        click(page, R.id.mainPageMain);
        assertEquals(0, pager.getCurrentItem());
        assertEquals("首页", title.getText().toString());
        assertEquals(R.drawable.mainpagel, icon(page, R.id.mainTabPage));
        assertEquals(R.drawable.mine, icon(page, R.id.mineTabPage));
        assertEquals(blue, color(page, R.id.mainTabPageT));
        assertEquals(grey, color(page, R.id.mineTabPageT));
        // On the main tab the left button shows the city, 南京 at start, tagged location, and the
        // action button becomes the camera.
        assertEquals("南京", city.getText().toString());
        assertEquals("location", city.getTag());
        assertEquals(R.drawable.camera, res(sign.getDrawable()));
        // A second sign-in on a fresh MainPage checks that log-out works again after the
        // preferences were cleared once.
        logOut(page);
        signIn("13800000002", "1");
        logOut(start(MainPage.class));
    }

    /** The mine tab's "确定" clears the cached profile, opens Login and closes the main screen. */
    private void logOut(MainPage page) {
        click(page, R.id.mainPageMine);
        click(page, R.id.loginSign);
        press(DialogInterface.BUTTON_POSITIVE);
        assertOpens(Login.class, nextStarted());
        assertTrue(page.isFinishing());
        assertTrue(prefs("userinfo").getAll().isEmpty());
    }

    @Test
    public void pickedCityShowsInTitle() {
        signIn("13800000001", "1");
        MainPage page = start(MainPage.class);
        click(page, R.id.topLeftBack);
        Intent intent = nextStarted();
        assertEquals(CityListActivity.class.getName(), intent.getComponent().getClassName());
        Activity cities = follow(intent);
        ListView list = cities.findViewById(R.id.cityList);
        Map<String, String> pinyin = new HashMap<>();
        // Builds a name-to-pinyin map from the same database the list reads, to check the list's
        // order.
        for (Area a : new DBhelper(app).getAllCity()) {
            pinyin.put(a.getName(), a.getItemForIndex());
        }
        List<String> names = items(list);
        assertEquals(new DBhelper(app).getAllCity().size(), names.size());
        assertEquals("阿坝藏族羌族自治州", names.get(0));
        // Each row's pinyin must be no smaller than the one before it, which proves ascending
        // order over the whole list.
        for (int i = 1; i < names.size(); i++) {
            assertTrue(names.get(i), pinyin.get(names.get(i - 1)).compareTo(pinyin.get(names.get(i))) <= 0);
        }
        // An area with no pinyin checks the comparator: swapping the arguments flips the sign, and
        // two null indexes compare equal.
        Area unindexed = new Area("0", "无", null);
        Area first = new Area("1", names.get(0), pinyin.get(names.get(0)));
        ContactItemComparator byIndex = new ContactItemComparator();
        assertEquals(-byIndex.compare(unindexed, first), byIndex.compare(first, unindexed));
        assertEquals(0, byIndex.compare(unindexed, unindexed));

        // Picking a row closes the city list, and the city title on MainPage changes to the chosen
        // name.
        list.performItemClick(null, names.indexOf("苏州市"), 0);
        idle();
        assertTrue(cities.isFinishing());
        assertEquals("苏州市", ((TextView) page.findViewById(R.id.topLeftBack)).getText().toString());
    }

    @Test
    public void cascadingMenuHandsTheCityToTheListener() {
        MainPage page = start(MainPage.class);
        List<Area> picked = new ArrayList<>();
        CascadingMenuPopWindow menu = new CascadingMenuPopWindow(page, new DBhelper(page).getProvince());
        menu.setMenuViewOnSelectListener(picked::add);
        menu.showAtLocation((View) page.findViewById(R.id.mainPage), Gravity.TOP, 0, 0);
        idle();
        ViewGroup content = (ViewGroup) menu.getContentView();
        // The content holds the province list at child 0 and the city list at child 1.
        ListView provinces = (ListView) content.getChildAt(0);
        ListView cities = (ListView) content.getChildAt(1);
        provinces.performItemClick(null, items(provinces).indexOf("江苏省"), 0);
        idle();
        List<String> names = items(cities);
        // The database lists 13 cities for Jiangsu.
        assertEquals(13, names.size());
        assertTrue(names.contains("南京市"));

        cities.performItemClick(null, names.indexOf("苏州市"), 0);
        idle();
        assertEquals(1, picked.size());
        assertEquals("苏州市", picked.get(0).getName());
        // GB/T 2260 codes start with the province's two digits, and Jiangsu's are 32; the menu
        // closes after the pick.
        assertTrue(picked.get(0).getCode().startsWith("32"));
        assertFalse(menu.isShowing());
    }

    @Test
    public void openOrdersShowOwnerCoversTimeAndMarks() {
        String me = signIn("13800000001", "1");
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // A real JPEG, so the app can decode the images it downloads from the files path.
        Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        server.files.put("p.jpg", jpeg.toByteArray());
        String pic = server.baseUrl() + "files/p.jpg";
        order("101", "老王", "fabuTime", "2024-05-01 10:00", "jqx", "交强险＋税", "clssx", "车辆损失险",
                "dszzrx", "第三者责任险", "dszzrxV", "100万", "blddpsx", "玻璃单独破碎险", "blddpsxV", "进口玻璃",
                "xingshiImage", pic, "shenfenImage", pic);
        order("102", "小李", "fabuTime", "2024-05-02 11:00", "clssx", "车辆损失险");
        synchronized (server) {
            server.users.get(server.orders.get("101").get("userId")).put("picture", pic);
            // Order 103 has status 2 and belongs to the viewer, and rows(page, 2) shows it is left
            // out.
            server.orders.put("103", new HashMap<>(Map.of("id", "103", "userId", me, "status", "2")));
            // The viewer's quote on 102 is what marks row b with the quoted mark.
            server.quotes.put("104", new HashMap<>(Map.of("id", "104", "baoJiaId", "102", "userId", me,
                    "baoJia", "800元", "baoJiaStatus", "1")));
        }
        MainPage page = start(MainPage.class);
        ListView list = rows(page, 2);
        View a = list.getChildAt(0);
        View b = list.getChildAt(1);
        ImageView avatar = a.findViewById(R.id.orderOfferTou);
        ImageView licence = a.findViewById(R.id.carImage1);
        ImageView id = a.findViewById(R.id.carImage2);
        // Names, times and images arrive asynchronously after the rows exist, so the test waits
        // for all of them together.
        waitUntil(() -> texts(a).contains("老王") && texts(b).contains("小李") && texts(b).contains("2024-05-02 11:00")
                && avatar.getDrawable() != null && licence.getDrawable() != null && id.getDrawable() != null);
        assertTrue(texts(a).contains("2024-05-01 10:00"));

        // closelist opens the row's cover details.
        a.findViewById(R.id.closelist).performClick();
        idle();
        assertTrue(shown(a.findViewById(R.id.father)));
        List<String> covers = new ArrayList<>();
        ExpandableListView expand = a.findViewById(R.id.myExpandListView);
        for (int i = 0; i < expand.getChildCount(); i++) {
            covers.add(String.join(" ", texts(expand.getChildAt(i))));
        }
        // Groups appear with their children (compulsory, basic, additional), and a chosen value
        // shares its cover's row.
        assertEquals(List.of("强制险", "交强险＋税", "基本险", "车辆损失险", "第三者责任险 100万", "附加险", "玻璃单独破碎险 进口玻璃"), covers);
        ExpandableListAdapter other = ((ExpandableListView) b.findViewById(R.id.myExpandListView)).getExpandableListAdapter();
        // Order 102 names only vehicle damage, so group 1 has one child and the other groups have
        // none.
        assertEquals(List.of(0, 1, 0), List.of(other.getChildrenCount(0), other.getChildrenCount(1), other.getChildrenCount(2)));
        assertEquals("车辆损失险", other.getChild(1, 0));

        // Only b carries the viewer's quote, and neither row is collected.
        assertFalse(shown(a.findViewById(R.id.baojiahong)));
        assertTrue(shown(b.findViewById(R.id.baojiahong)));
        assertFalse(shown(a.findViewById(R.id.shoucanghong)) || shown(b.findViewById(R.id.shoucanghong)));
    }

    @Test
    public void ownersLastOrderShowsNoValueFromAnEarlierOrder() {
        signIn("13800000001", "1");
        // Same owner twice: the second order names third-party cover without a value, and its row
        // must not show the first order's 100万.
        order("101", "老王", "dszzrx", "第三者责任险", "dszzrxV", "100万");
        synchronized (server) {
            server.orders.put("102", new HashMap<>(Map.of("id", "102", "userId", server.orders.get("101").get("userId"),
                    "status", "1", "dszzrx", "第三者责任险")));
        }
        ExpandableListView expand = rows(start(MainPage.class), 2).getChildAt(1).findViewById(R.id.myExpandListView);
        waitUntil(() -> expand.getExpandableListAdapter() != null);
        // Builds the child view straight from the adapter to read its texts.
        assertEquals(List.of("第三者责任险"), texts(expand.getExpandableListAdapter().getChildView(1, 0, false, null, expand)));
    }

    @Test
    public void certifiedInsurerCollectsARow() {
        signIn("13800000001", "1");
        order("101", "老王");
        View row = rows(start(MainPage.class), 1).getChildAt(0);
        ImageView icon = row.findViewById(R.id.shoucangI);
        row.findViewById(R.id.shoucang).performClick();
        idle();
        assertEquals("确认收藏吗？", shadowOf(latestDialog()).getMessage().toString());
        // Before confirming, the icon is not yet the collected one.
        assertTrue(res(icon.getBackground()) != R.drawable.shoucang);
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(R.drawable.shoucang, res(icon.getBackground()));
    }

    @Test
    public void quoteReachesTheServer() {
        // Whole is static and shared across tests, so a company left from another test is cleared
        // first.
        Whole.companyName = null;
        String me = signIn("13800000001", "1");
        order("101", "老王");
        rows(start(MainPage.class), 1).getChildAt(0).findViewById(R.id.baojia).performClick();
        idle();
        Intent intent = nextStarted();
        assertEquals(BaoJia.class.getName(), intent.getComponent().getClassName());
        assertEquals("101", intent.getStringExtra("ID"));
        Activity quote = follow(intent);
        EditText amount = quote.findViewById(R.id.jiage);
        amount.setText("1234567");
        // The amount field keeps only five characters, so 1234567 becomes 12345.
        assertEquals("12345", amount.getText().toString());
        click(quote, R.id.companyList);
        shadowOf(latestDialog()).clickOnItem(1);
        idle();
        assertEquals(Whole.company[1], ((TextView) quote.findViewById(R.id.companyList)).getText().toString());
        ((EditText) quote.findViewById(R.id.liping)).setText("送洗车");
        click(quote, R.id.loginSign);
        // Submitting returns to MainPage at once while the request lands later, so the test waits
        // on the quotes map.
        assertEquals(MainPage.class.getName(), nextStarted().getComponent().getClassName());

        waitUntil(() -> {
            synchronized (server) {
                return !server.quotes.isEmpty();
            }
        });
        synchronized (server) {
            Map<String, String> q = server.quotes.values().iterator().next();
            assertEquals("平安保险", q.get("companyName"));
            // The server receives the amount with 元 appended.
            assertEquals("12345元", q.get("baoJia"));
            assertEquals("送洗车", q.get("beiZhu"));
            assertEquals("101", q.get("baoJiaId"));
            assertEquals(me, q.get("userId"));
        }
    }

    /**
     * Finds the label among the flattened rows and scrolls to it so its view exists; the child
     * index is taken relative to the first visible position.
     */
    private static View fabuRow(ExpandableListView list, String label) {
        for (int pos = 0; pos < list.getCount(); pos++) {
            if (label.equals(list.getItemAtPosition(pos))) {
                list.setSelection(pos);
                idle();
                View row = list.getChildAt(pos - list.getFirstVisiblePosition());
                assertEquals(label, ((TextView) row.findViewById(R.id.fabuLeftT)).getText().toString());
                return row;
            }
        }
        // Fails with the label's name if no row carries it.
        throw new AssertionError(label);
    }

    private void photograph(Activity fabu, int id) {
        click(fabu, id);
        Intent camera = nextStarted();
        assertEquals(TakePhoteActivity.class.getName(), camera.getComponent().getClassName());
        takePhoto(camera);
    }

    @Test
    public void driverPublishesCoversAndPhotos() {
        String me = signIn("13800000003", "3");
        MainPage page = start(MainPage.class);
        click(page, R.id.mainPageMain);
        click(page, R.id.loginSign);
        Intent intent = nextStarted();
        assertEquals(FaBu.class.getName(), intent.getComponent().getClassName());
        Activity fabu = follow(intent);
        ExpandableListView list = fabu.findViewById(R.id.fabu);

        // Clicking vehicle damage's checkbox leaves that cover out of the order (clssx is null
        // below).
        fabuRow(list, "车辆损失险").findViewById(R.id.fabuLeftI).performClick();
        View third = fabuRow(list, "第三者责任险");
        third.findViewById(R.id.fabuRightI).performClick();
        idle();
        // Index 5 of Whole.five is 100万; the row is fetched again because scrolling can rebind row
        // views.
        shadowOf(latestDialog()).clickOnItem(5);
        idle();
        assertEquals("100万", ((TextView) fabuRow(list, "第三者责任险").findViewById(R.id.fabuRightT)).getText().toString());
        View theft = fabuRow(list, "全车盗抢险");
        theft.findViewById(R.id.fabuLeftI).performClick();
        assertEquals(R.drawable.checked, res(theft.findViewById(R.id.fabuLeftI).getBackground()));
        // Glass is checked without a value being picked, and the order stores 国产玻璃 for it.
        fabuRow(list, "玻璃单独破碎险").findViewById(R.id.fabuLeftI).performClick();

        photograph(fabu, R.id.xingshi);
        photograph(fabu, R.id.shenfen);
        assertTrue(shown(fabu.findViewById(R.id.xingshi1)) && shown(fabu.findViewById(R.id.shenfen1)));
        // A slot that already has a photo shows it in a popup with a veil instead of starting the
        // camera.
        click(fabu, R.id.xingshi);
        View veil = shownWindowView(R.id.pop_zhezhao);
        assertNotNull(veil);
        // The popup shows the same drawable instance the slot holds.
        assertSame(((ImageView) fabu.findViewById(R.id.xingshi)).getDrawable(), shownWindowView(R.id.pop_list_item).getBackground());
        veil.performClick();
        idle();
        assertNull(shownWindowView(R.id.pop_zhezhao));

        click(fabu, R.id.loginSign);
        // Publishing closes the screen at once while both uploads continue, so the test waits
        // until the server holds two files.
        assertTrue(fabu.isFinishing());
        waitUntil(() -> {
            synchronized (server) {
                return server.files.size() == 2;
            }
        });
        synchronized (server) {
            assertEquals(1, server.orders.size());
            Map<String, String> o = server.orders.values().iterator().next();
            assertEquals(me, o.get("userId"));
            assertEquals("1", o.get("status"));
            assertEquals("交强险＋税", o.get("jqx"));
            assertNull(o.get("clssx"));
            assertEquals("第三者责任险", o.get("dszzrx"));
            assertEquals("100万", o.get("dszzrxV"));
            // This cover is stored even though the test never clicked it.
            assertEquals("不计免陪特约险", o.get("bjmptyx"));
            assertEquals("全车盗抢险", o.get("qcdqx"));
            assertEquals("国产玻璃", o.get("blddpsxV"));
            // Each image URL points at a file the server received with content.
            for (String image : new String[] {o.get("xingshiImage"), o.get("shenfenImage")}) {
                assertTrue(image, image.startsWith(server.baseUrl() + "files/"));
                assertTrue(server.files.get(image.substring(image.lastIndexOf('/') + 1)).length > 0);
            }
        }
    }

    @Test
    public void typeGatesOnPublishOrdersTabAndRows() {
        signIn("13800000009", "0");
        order("101", "老王");
        MainPage page = start(MainPage.class);
        View row = rows(page, 1).getChildAt(0);
        View[] gates = {page.findViewById(R.id.loginSign), page.findViewById(R.id.mainPageOrder),
                row.findViewById(R.id.shoucang), row.findViewById(R.id.baojia)};
        // The type changes after MainPage has started, and each gate shows a different dialog per
        // type, so the gates read the type at click time.
        for (String type : new String[] {"0", "-1"}) {
            prefs("userinfo").edit().putString("type", type).commit();
            for (View gate : gates) {
                gate.performClick();
                idle();
                AlertDialog dialog = latestDialog();
                assertTrue(dialog.isShowing());
                if (type.equals("0")) {
                    assertEquals("请进行身份认证", shadowOf(dialog).getTitle().toString());
                } else {
                    assertEquals("您的身份正在审核中...", shadowOf(dialog).getMessage().toString());
                }
                // Dismissed so the next gate's dialog is the one whose showing state is checked.
                dialog.dismiss();
            }
        }
        // Type 3 passes the gates, but collecting and quoting do nothing for it: no new dialog, no
        // started screen, and the pager stays on the main page.
        prefs("userinfo").edit().putString("type", "3").commit();
        int dialogs = ShadowDialog.getShownDialogs().size();
        row.findViewById(R.id.shoucang).performClick();
        row.findViewById(R.id.baojia).performClick();
        idle();
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        assertNull(nextStarted());
        assertEquals(0, ((MyViewPager) page.findViewById(R.id.mainPage)).getCurrentItem());
    }
}
