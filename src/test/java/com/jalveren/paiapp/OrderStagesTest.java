/*
 * Tests the orders tab of MainPage: a pager of six stage pages, each a child fragment of
 * OrderPageFragment, chosen by the top tabs or by broadcasts. order() seeds the server with one
 * order at a given status, its quotes and one process step per status up to it. open, show and
 * folded build MainPage and reach a stage page's view, and list waits for the page's
 * asynchronously filled lists. The photo and signing stages check that the action raises the
 * status by one, moves the pager and sends that stage's done broadcast. The last test runs the two
 * list tasks directly.
 */
package com.jalveren.paiapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.TakePhoteActivity;
import com.jalveren.paiapp.activity.MainPage;
import com.jalveren.paiapp.asynctask.GetBaoJiaList;
import com.jalveren.paiapp.asynctask.GetLiuChengList;
import com.jalveren.paiapp.entity.BaoJiaPoJo;
import com.jalveren.paiapp.entity.LiuChengPoJo;
import com.jalveren.paiapp.fragment.OderFinishedFragment;
import com.jalveren.paiapp.fragment.OrderCommitFragment;
import com.jalveren.paiapp.fragment.OrderExpressFragment;
import com.jalveren.paiapp.fragment.OrderOfferFragment;
import com.jalveren.paiapp.fragment.OrderPageFragment;
import com.jalveren.paiapp.fragment.OrderPayFragment;
import com.jalveren.paiapp.fragment.OrderShowFragment;
import com.jalveren.paiapp.myview.MyViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Jobs 13-19: the orders tab's six stage pages, and the list tasks' status-to-action rule. */
public class OrderStagesTest extends AppTest {
    /**
     * Indexed by status, so STEPS[s] is the seeded name of step s for s from 1 to 6; index 0 is
     * never used.
     */
    static final String[] STEPS = {"", "已发布", "已确认投保", "商家已接单", "已支付", "保单已快递", "保单已签收"};
    /**
     * TABS and TAB_TEXTS are parallel and indexed by pager page 0-5. TAB_TEXTS[t] is the label
     * whose colour marks tab t as selected.
     */
    static final int[] TABS = {R.id.orderTopOffer, R.id.orderTopCommit, R.id.orderTopPay, R.id.orderTopShow,
            R.id.orderTopExpress, R.id.orderTopFinished};
    static final int[] TAB_TEXTS = {R.id.topoffT, R.id.orderTopCommitT, R.id.orderTopPayT, R.id.orderTopShowT,
            R.id.orderTopExpressT, R.id.orderTopFinishedT};

    /**
     * Kept so a test can drive MainPage through its lifecycle to destroy.
     */
    private ActivityController<MainPage> controller;
    private MainPage main;
    /**
     * Set by order() to the signed-in user's id; the list-task test passes it to the tasks.
     */
    private String driver;

    /** The signed-in driver's order at that status, one quote per "company:price" (the first chosen once past 1). */
    private String order(String status, String... offers) {
        driver = signIn("13800000001", "3");
        // The order id is "f" plus the status, e.g. "f3".
        String id = "f" + status;
        synchronized (server) {
            Map<String, String> order = record("id", id, "userId", driver, "status", status, "jqx", "交强险＋税",
                    "dszzrx", "第三者责任险", "dszzrxV", "50万", "fabuTime", "2024-05-01 09:00");
            server.orders.put(id, order);
            for (String offer : offers) {
                // Each quoting company becomes a new user whose phone is "139" plus the current
                // user count, which keeps numbers distinct as users accumulate.
                String by = server.addUser("139" + server.users.size(), "pw", "1");
                server.quotes.put("q" + by, record("id", "q" + by, "baoJiaId", id, "userId", by, "companyName",
                        offer.split(":")[0], "baoJia", offer.split(":")[1], "beiZhu", "", "baoJiaStatus", status));
                if (!status.equals("1")) {
                    // putIfAbsent keeps the first offer as the chosen quote when there are
                    // several.
                    order.putIfAbsent("toubaoId", "q" + by);
                }
            }
            // Seeds steps 1 through the status. For status 3, that gives keys "f31", "f32" and
            // "f33", named STEPS[1] to STEPS[3].
            for (int s = 1; s <= Integer.parseInt(status); s++) {
                server.steps.put(id + s, record("id", id + s, "fabuid", id, "userId", driver, "liuChengStatus", "" + s,
                        "liuChengName", STEPS[s], "liuChengContent", "", "liuChengContent2", "", "liuChengTime", "2024-05-0" + s));
            }
        }
        return id;
    }

    /**
     * Builds a map from alternating key and value arguments, kept in insertion order. An odd count
     * throws ArrayIndexOutOfBoundsException.
     */
    private static Map<String, String> record(String... kv) {
        Map<String, String> r = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            r.put(kv[i], kv[i + 1]);
        }
        return r;
    }

    private String status(String id) {
        synchronized (server) {
            return server.orders.get(id).get("status");
        }
    }

    /** MainPage's orders tab, on the stage tab given. */
    private View open(int tab, Class<? extends Fragment> page) {
        // Each call builds a fresh MainPage, stored for pageShown, show and the lifecycle calls.
        controller = Robolectric.buildActivity(MainPage.class).setup();
        main = controller.get();
        click(main, R.id.mainPageOrder);
        return show(tab, page);
    }

    /** Taps a stage tab; its page's view. */
    private View show(int tab, Class<? extends Fragment> page) {
        click(main, tab);
        // Looks inside the top-level OrderPageFragment's child fragments for one of the requested
        // class, and returns its view or fails if none exists.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof OrderPageFragment) {
                for (Fragment g : f.getChildFragmentManager().getFragments()) {
                    if (page.isInstance(g)) {
                        return g.getView();
                    }
                }
            }
        }
        throw new AssertionError(page + " not created");
    }

    private int pageShown() {
        return ((MyViewPager) main.findViewById(R.id.orderViewPager)).getCurrentItem();
    }

    /** The shown texts in a view's tree, joined by "|". */
    private static String text(View view) {
        // A TextView adds its text only while shown, and any other non-group view adds nothing.
        // The check comes first, so a TextView subclass counts as text.
        if (view instanceof TextView) {
            return shown(view) ? ((TextView) view).getText().toString() : "";
        }
        StringBuilder all = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String t = text(((ViewGroup) view).getChildAt(i));
            // Empty parts get no separator, so children "A", "" and "B" join as "A|B".
            all.append(t.isEmpty() || all.length() == 0 ? "" : "|").append(t);
        }
        return all.toString();
    }

    private static ListView list(View page, int id, int rows) {
        ListView list = page.findViewById(id);
        // Waits until the adapter is set and exactly that many rows are laid out. This counts only
        // rows that fit on screen.
        waitUntil(() -> list.getAdapter() != null && list.getChildCount() == rows);
        return list;
    }

    @Test
    public void tabsAndBroadcastsSwitchTheStagePages() {
        signIn("13800000001", "3");
        open(R.id.orderTopOffer, OrderOfferFragment.class);
        // The tabs are tapped in order 1 to 5, then 0. Each broadcast action then must move the
        // pager to the page at the same index in pages, e.g. "get" to 5 and "cancel" to 0.
        int[] tapped = {1, 2, 3, 4, 5, 0};
        String[] actions = {"get", "cancel", "toubao", "chexiaoc", "toubaosuccess", "paysuccess", "showsuccess", "expresssuccess"};
        int[] pages = {5, 0, 1, 0, 1, 2, 3, 4};
        for (int i = 0; i < tapped.length + actions.length; i++) {
            int page = i < tapped.length ? tapped[i] : pages[i - tapped.length];
            if (i < tapped.length) {
                click(main, TABS[page]);
            } else {
                app.sendBroadcast(new Intent(actions[i - tapped.length]));
                idle();
            }
            assertEquals(page, pageShown());
            for (int t = 0; t < 6; t++) {
                // Only the current page's tab label is blue, rgb(51, 153, 255); all five others
                // are grey, rgb(204, 204, 204).
                int colour = t == page ? Color.rgb(51, 153, 255) : Color.rgb(204, 204, 204);
                assertEquals("tab " + t + " at page " + page, colour, ((TextView) main.findViewById(TAB_TEXTS[t])).getCurrentTextColor());
            }
        }
    }

    @Test
    public void stage1ShowsTheQuotesAndChoosingOneMovesToStage2() {
        String id = order("1", "中国人保:3000", "平安保险:2800");
        View page = open(R.id.orderTopOffer, OrderOfferFragment.class);
        ListView quotes = list(page, R.id.myListViewOrderOffer, 2);
        // Matches the seeded cover names and amount with the adapter's own group title between
        // them.
        assertTrue(text(page.findViewById(R.id.myExpandListView)).contains("交强险＋税|基本险|第三者责任险|50万"));
        assertTrue(text(quotes.getChildAt(0)).startsWith("中国人保:3000"));
        assertTrue(text(quotes.getChildAt(1)).startsWith("平安保险:2800"));

        TextView order = page.findViewById(R.id.offerRight);
        // Each tap on offerRight flips its sort label between low-to-high and high-to-low.
        order.performClick();
        assertEquals("价格由低到高", order.getText().toString());
        order.performClick();
        assertEquals("价格由高到低", order.getText().toString());

        // Choosing the quote in the second row and confirming the dialog must set the order to
        // status 2, switch to page 1 and record that row's company as the chosen quote.
        quotes.getChildAt(1).findViewById(R.id.toubaoButton).performClick();
        idle();
        press(DialogInterface.BUTTON_POSITIVE);
        waitUntil(() -> pageShown() == 1);
        synchronized (server) {
            assertEquals("2", status(id));
            assertEquals("平安保险", server.quotes.get(server.orders.get(id).get("toubaoId")).get("companyName"));
        }
    }

    @Test
    public void stage2ShowsTheChosenQuoteAndTheProcessNewestFirst() {
        order("2", "中国人保:3000", "平安保险:2800");
        View page = open(R.id.orderTopCommit, OrderCommitFragment.class);
        // Stage 2 lists only the chosen quote, and its process list is newest first. Only the
        // newest step carries the cancel action text.
        ListView quote = list(page, R.id.myListViewOrderOffer, 1);
        ListView steps = list(page, R.id.liucheng, 2);
        assertTrue(text(page.findViewById(R.id.myExpandListView)).contains("第三者责任险|50万"));
        assertEquals("中国人保:3000", text(quote.getChildAt(0)));
        assertEquals("已确认投保|撤销", text(steps.getChildAt(0)));
        assertEquals("已发布", text(steps.getChildAt(1)));
    }

    /**
     * The stage page, its view made again (the first tab's page is shown between), its process
     * list folded before the list arrives and unfolded after.
     */
    private View folded(int tab, Class<? extends Fragment> type, int rows) {
        View page;
        synchronized (server) {
            open(tab, type);
            show(TABS[0], OrderOfferFragment.class);
            page = show(tab, type);
            // The fold tap is made while this code still holds the server's lock. This places it
            // before the process list is loaded.
            page.findViewById(R.id.liuchengflag).performClick();
        }
        // While folded, the process list shows a single row; unfolding must bring back all of
        // them.
        list(page, R.id.liucheng, 1);
        page.findViewById(R.id.liuchengflag).performClick();
        list(page, R.id.liucheng, rows);
        return page;
    }

    /**
     * ipath is the broadcast action the camera intent must carry, rows is the expected process
     * rows, next is the page the pager must reach, and done is the action sent once the stage
     * completes.
     */
    private void photoStage(String status, int tab, Class<? extends Fragment> type, String ipath, int rows, int next,
            String done) throws InterruptedException {
        String id = order(status, "中国人保:3000");
        ListView steps = list(folded(tab, type, rows), R.id.liucheng, rows);
        View button = steps.getChildAt(0).findViewById(R.id.rightButtom);
        assertEquals("拍照", ((TextView) button).getText().toString());
        button.performClick();
        idle();
        press(DialogInterface.BUTTON_POSITIVE);
        Intent camera = nextStarted();
        assertEquals(TakePhoteActivity.class.getName(), camera.getComponent().getClassName());
        assertEquals(ipath, camera.getStringExtra("ipath"));
        takePhoto(camera);
        waitUntil(() -> pageShown() == next);
        assertEquals(String.valueOf(Integer.parseInt(status) + 1), status(id));
        // Queues a marker on AsyncTask's serial executor and waits up to 10 seconds for it. That
        // executor runs tasks one at a time in order, so reaching the marker means every task
        // queued earlier has finished.
        CountDownLatch tasksDone = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(tasksDone::countDown);
        assertTrue(tasksDone.await(10, TimeUnit.SECONDS));
        idle();
        // Exactly one done broadcast must appear among those Robolectric recorded for the
        // application.
        assertEquals(1, shadowOf(app).getBroadcastIntents().stream().filter(i -> done.equals(i.getAction())).count());
    }

    @Test
    public void stage3PaidPolicyPhotoMovesTheOrderTo4() throws InterruptedException {
        // For stage 3, the pay image moves the pager to page 3, and the order to status 4.
        photoStage("3", R.id.orderTopPay, OrderPayFragment.class, "payImage", 4, 3, "showsuccess");
    }

    @Test
    public void stage4ShippingNotePhotoMovesTheOrderTo5() throws InterruptedException {
        // For stage 4, the show image moves the pager to page 4, and the order to status 5.
        photoStage("4", R.id.orderTopShow, OrderShowFragment.class, "showImage", 6, 4, "expresssuccess");
    }

    @Test
    public void stage5SigningMovesTheOrderTo6AndMainPageClosesCleanly() {
        String id = order("5", "中国人保:3000");
        ListView steps = list(folded(R.id.orderTopExpress, OrderExpressFragment.class, 6), R.id.liucheng, 6);
        assertTrue(text(steps.getChildAt(0)).startsWith("保单已快递"));
        // The newest row's right-hand button signs for the policy. Confirming must set status 6
        // and move the pager to the last page.
        steps.getChildAt(0).findViewById(R.id.rightButtom).performClick();
        idle();
        press(DialogInterface.BUTTON_POSITIVE);
        waitUntil(() -> pageShown() == 5);
        assertEquals("6", status(id));
        carPhotos(R.id.orderTopExpress, OrderExpressFragment.class);
        // Runs MainPage through pause, stop and destroy; the test fails if any step throws.
        controller.pause().stop().destroy();
    }

    @Test
    public void stage6ShowsTheFinishedOrderAndItsProcess() {
        order("6", "中国人保:3000");
        View page = folded(R.id.orderTopFinished, OderFinishedFragment.class, 7);
        ListView steps = list(page, R.id.liucheng, 7);
        assertTrue(text(page.findViewById(R.id.myExpandListView)).contains("第三者责任险|50万"));
        // The top row is a completion step not among those order() seeds, above the seeded
        // status-6 step.
        assertTrue(text(steps.getChildAt(0)).startsWith("投保已完成"));
        assertTrue(text(steps.getChildAt(1)).startsWith("保单已签收"));
        carPhotos(R.id.orderTopFinished, OderFinishedFragment.class);
    }

    /** Each car image of the stage page opens the photo screen, and then shows the picture taken. */
    private void carPhotos(int tab, Class<? extends Fragment> type) {
        for (int car : new int[]{R.id.carImage1, R.id.carImage2}) {
            // The page's view is looked up again for each image, after the previous capture.
            ImageView image = show(tab, type).findViewById(car);
            image.performClick();
            Intent camera = nextStarted();
            assertOpens(TakePhoteActivity.class, camera);
            takePhoto(camera);
            assertTrue(image.getDrawable() instanceof BitmapDrawable);
        }
    }

    @Test
    public void listTasksBroadcastEachStatusUnderItsOwnAction() {
        String id = order("2", "中国人保:3000");
        // A TreeMap sorts the received actions, so the key list compares as a fixed string. A
        // repeated action would keep only its last intent.
        Map<String, Intent> got = new TreeMap<>();
        IntentFilter filter = new IntentFilter();
        List<AsyncTask<?, ?, ?>> tasks = new ArrayList<>();
        // Each status s gets a quote task broadcasting "baojialist" plus s. From status 2 on, it
        // also gets a process task broadcasting "liuchenglist" plus s.
        for (int s = 1; s <= 6; s++) {
            filter.addAction("baojialist" + s);
            filter.addAction("liuchenglist" + s);
            tasks.add(new GetBaoJiaList(app, driver, id, "" + s).execute());
            if (s > 1) {
                tasks.add(new GetLiuChengList(app, id, driver, "" + s).execute());
            }
        }
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                got.put(intent.getAction(), intent);
            }
        }, filter);
        waitUntil(() -> tasks.stream().allMatch(t -> t.getStatus() == AsyncTask.Status.FINISHED));
        assertEquals("[baojialist1, baojialist2, baojialist3, baojialist4, baojialist5, baojialist6, liuchenglist2, "
                + "liuchenglist3, liuchenglist4, liuchenglist5, liuchenglist6]", got.keySet().toString());
        for (int s = 1; s <= 6; s++) {
            // The extras are serialized lists. For every status, the first quote and the first
            // process step must be those seeded for the single status-2 order.
            assertEquals("中国人保", ((List<BaoJiaPoJo>) got.get("baojialist" + s).getSerializableExtra("baojialist")).get(0).getCompanyName());
            if (s > 1) {
                assertEquals("已确认投保", ((List<LiuChengPoJo>) got.get("liuchenglist" + s).getSerializableExtra("liuchenglist")).get(0).getLiuChengName());
            }
        }
    }
}
