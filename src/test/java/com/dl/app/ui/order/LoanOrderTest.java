/*
 * Exercises the loan order flow end to end against the stub server from TestServer. Setup logs in
 * through TabsSession and, when a test needs it, saves every profile step straight through the
 * server's HTTP endpoints with the logged-in user's id and token. Helpers then drive the app: they
 * apply from the home list, catch started screens, open the confirm screen once its figures
 * arrive, pass the liveness check by building its screen and handing its result back, and fill the
 * bank form. Each test checks the outcome both on screen and in the server's state: orders,
 * messages and liveness checks.
 */
package com.dl.app.ui.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dl.app.R;
import com.dl.app.testing.AppReset;
import com.dl.app.testing.StartWalk;
import com.dl.app.testing.SystemPrompt;
import com.dl.app.testing.TestServer;
import com.dl.app.ui.MainTabActivity;
import com.dl.app.ui.mainTabs.TabsSession;
import com.dl.app.ui.mainTabs.mine.MineFragment;
import com.dl.app.ui.user.UserManager;
import com.dl.app.ui.user.information.infomationlist.PersonInfoFragmentActivity;
import com.dl.app.ui.user.login.LoginActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import ai.advance.liveness.sdk.activity.LivenessActivity;
import stubserver.State;
import stubserver.StubServer;

/** The loan order flow against the replacement server: apply, the confirm screen, liveness, submit. */
@RunWith(RobolectricTestRunner.class)
public class LoanOrderTest {

    @Rule
    public final AppReset appReset = new AppReset();

    private static StubServer SERVER;

    /**
     * Set by logIn from the app's UserManager and sent as headers by post, so post must not run
     * before logIn.
     */
    private String userId;
    private String token;
    /** Every screen the app has started so far in this test. */
    private final List<String> started = new ArrayList<>();

    @BeforeClass
    public static void startServer() {
        SERVER = TestServer.get();
    }

    // ---- setup through the server's own endpoints ----

    private void post(String path, String form, String json) throws Exception {
        // The body goes as JSON when json is given and as a form otherwise, and the other argument
        // is ignored, so callers pass null for it.
        HttpURLConnection c = (HttpURLConnection) new URL(SERVER.baseUrl() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", json != null ? "application/json" : "application/x-www-form-urlencoded");
        // These headers carry the credentials that logIn took from UserManager.
        c.setRequestProperty("userId", userId);
        c.setRequestProperty("token", token);
        try (OutputStream out = c.getOutputStream()) {
            out.write((json != null ? json : form).getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            // Reads the reply a byte at a time until end of stream; an HTTP error status makes
            // getInputStream throw instead.
            for (int b; (b = in.read()) >= 0; ) {
                body.write(b);
            }
        }
        JsonObject reply = new Gson().fromJson(body.toString("UTF-8"), JsonObject.class);
        // Every setup call must answer code 1; on any other code the whole reply becomes the
        // failure message.
        assertEquals(reply.toString(), 1, reply.get("code").getAsInt());
    }

    /** A user logged in through the app's login calls, with all four profile steps saved on the server, or none. */
    private State.User logIn(String phone, boolean completeSteps) throws Exception {
        TabsSession.logIn(phone);
        userId = UserManager.getInstance().getUserId();
        token = UserManager.getInstance().getToken();
        if (completeSteps) {
            // The KTP photo is posted as JSON with the user id also in the query, and the other
            // saves are forms. The relation list is JSON text URL-encoded into a single form
            // field.
            post("/pontus-image/api/v1/ocr/ktpOcr/save?userId=" + userId, null, "{\"image_content\":\"AAEC\"}");
            post("/pontus-user/api/v1/identity/save", "trueName=Budi+Santoso&idNumber=3171234567890001&gender=1", null);
            post("/pontus-user/api/v1/userInfo/save", "address=Jl.+Merdeka+1&province=DKI", null);
            post("/pontus-user/api/v1/workInfo/save", "companyName=PT+Maju&monthlySalary=1", null);
            post("/pontus-user/api/v1/user/relation/save", "relationItemList=" + URLEncoder.encode(
                    "[{\"name\":\"Siti\",\"phone\":\"0812999\",\"relationType\":\"1\"}]", "UTF-8"), null);
        }
        // Looked up by the id logIn took from the app, so later checks read the server's view of
        // this user.
        return SERVER.state().userById(userId);
    }

    // ---- app steps ----

    /** Taps Apply on the home card of Quick Cash (P1001). */
    private static void applyFromHome(MainTabActivity main) {
        ListView list = main.findViewById(R.id.lv_loan);
        // Taps Apply in row 0 of the home list; idle(0) then lets the main looper run the work the
        // tap posted.
        list.getAdapter().getView(0, null, list).findViewById(R.id.btn_loan).performClick();
        StartWalk.idle(0);
    }

    /** Waits until the app has started this screen; returns the intent it was started with. */
    private Intent awaitStarted(final Class<? extends Activity> screen) {
        final Intent[] found = new Intent[1];
        // Drains every start since the last drain, logs each into started, and keeps the latest
        // one for this screen. A start of another screen is not an error. The one-element array
        // lets the lambda hand back the match.
        TestServer.await(screen.getSimpleName() + " started", () -> {
            for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                started.add(String.valueOf(i.getComponent()) + " " + i.getExtras());
                found[0] = screen.getName().equals(i.getComponent().getClassName()) ? i : found[0];
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The confirm screen, once the server's figures are on it. */
    private static ActivityController<LoanDetailActivity> openDetail(Intent intent) {
        // setup() runs create, start and resume with the given intent; a non-empty repay amount is
        // taken as the sign that the product detail has loaded.
        ActivityController<LoanDetailActivity> screen = Robolectric.buildActivity(LoanDetailActivity.class, intent).setup();
        final LoanDetailActivity a = screen.get();
        TestServer.await("product detail", () -> text(a, R.id.tv_loan_repay_amount).length() > 0);
        return screen;
    }

    /** The extras LoanApplyHelper hands to the confirm screen for Quick Cash. */
    private static Intent detailIntent() {
        // Used by aLapsedLivenessCheckIsAskedForAgain to open the confirm screen without going
        // through the home tab.
        return new Intent(RuntimeEnvironment.getApplication(), LoanDetailActivity.class)
                .putExtra("productId", "P1001").putExtra("productName", "Quick Cash").putExtra("level", "1")
                .putExtra("loanAmount", "1000000").putExtra("termUnit", "day").putExtra("loanTerm", "1")
                .putExtra("termLength", "14");
    }

    /** First press of the submit button: the living dialog, the camera, the stand-in check, ocr/living. */
    private static void passLiveness(ActivityController<LoanDetailActivity> screen) {
        final LoanDetailActivity a = screen.get();
        StartWalk.idle(1100);
        // Robolectric lists every start among the starts for a result (this screen's own, too):
        // forget those so far: the check's screen comes after a permission check on another thread
        while (shadowOf(a).getNextStartedActivityForResult() != null) {
            continue;
        }
        // Submit, then the dialog's own button, then a granted permission prompt, in that order,
        // lead to the check screen being started for a result.
        a.findViewById(R.id.btn_submit).performClick();
        StartWalk.idle(0);
        Dialog living = ShadowDialog.getLatestDialog();
        living.findViewById(R.id.btn_submit).performClick();
        SystemPrompt.answer(true);
        TestServer.await("liveness screen", () -> shadowOf(a).peekNextStartedActivityForResult() != null);
        // Taking it here also asserts that it is the liveness screen and not some other start for
        // a result.
        Intent check = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(LivenessActivity.class.getName(), check.getComponent().getClassName());
        // the check's screen covers this one, then hands back its result
        screen.pause();
        Activity liveness = Robolectric.buildActivity(LivenessActivity.class, check).setup().get();
        // The check's own result code is passed back with no data; the wait below takes the
        // confirm screen's visible middle section as the check accepted.
        shadowOf(a).receiveResult(check, shadowOf(liveness).getResultCode(), null);
        screen.resume();
        TestServer.await("liveness accepted", () -> a.findViewById(R.id.loan_detail_middle).getVisibility() == View.VISIBLE);
    }

    /** Picks the bank in the given row of the picker, types the card and ticks the agreement. */
    private static void fillForm(LoanDetailActivity a, int bankRow, String card) {
        a.findViewById(R.id.rl_order_datail_bank_name).performClick();
        StartWalk.idle(0);
        ListView banks = ShadowDialog.getLatestDialog().findViewById(R.id.lv_bank);
        // populateItems lays out the dialog's rows; without it getChildAt would find no row to
        // tap.
        shadowOf(banks).populateItems();
        banks.getChildAt(bankRow).findViewById(R.id.ll_item_select).performClick();
        StartWalk.idle(0);
        ((EditText) a.findViewById(R.id.ed_order_datail_bank_card)).setText(card);
        ((CheckBox) a.findViewById(R.id.cb_agreement_check)).setChecked(true);
        // Gives the screen time to react to the card and the tick before a test reads the submit
        // button's state.
        StartWalk.idle(1100);
    }

    private static String tip() {
        // Reads the tip text from the most recent dialog; it throws if no dialog has been shown or
        // the latest one has no tv_tips view.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_tips)).getText().toString();
    }

    // ---- tests ----

    @Test
    public void applyWithCompleteStepsOpensTheConfirmScreenWithTheServersFigures() throws Exception {
        logIn("081377700001", true);
        applyFromHome(TabsSession.openApp());
        Intent intent = awaitStarted(LoanDetailActivity.class);
        assertEquals("P1001", intent.getStringExtra("productId"));

        LoanDetailActivity a = openDetail(intent).get();
        // P1001: Rp 1000000, a 20 % service fee, 0.1 % a day for 14 days
        assertEquals("Quick Cash", text(a, R.id.tv_loan_title));
        assertEquals("Rp 1000000", text(a, R.id.tv_loan_amount));
        // Worked figures: the fee is 20 % of 1000000, that is 200000, so 800000 is paid out.
        // Interest is 0.1 % × 14 days × 1000000 = 14000, so 1000000 + 14000 = 1014000 is repaid.
        assertEquals("Rp 800000", text(a, R.id.tv_loan_to_amount));
        assertEquals("Rp 1014000", text(a, R.id.tv_loan_repay_amount));
        assertEquals("14 days", text(a, R.id.tv_loan_time));
        // The hint beside the paid-out amount opens a dialog that breaks the fee down.
        a.findViewById(R.id.tv_loan_to_amount_hint).performClick();
        StartWalk.idle(0);
        TextView fees = ShadowDialog.getLatestDialog().findViewById(R.id.hint_content);
        assertTrue(fees.getText().toString(), fees.getText().toString().startsWith("Service fee Rp 200000"));
    }

    @Test
    public void applyLeadsToLoginThenToTheStepsScreenWhileStepsAreIncomplete() throws Exception {
        MainTabActivity main = TabsSession.openApp();
        // Applying while logged out is expected to start the login screen first.
        applyFromHome(main);
        awaitStarted(LoginActivity.class);

        logIn("081377700002", false);
        StartWalk.idle(1100);
        // The second Apply is made while logged in with no steps saved; it is answered by a tip
        // dialog, and 1500 ms later the steps screen is started.
        applyFromHome(main);
        TestServer.await("the 3002 tip", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_tips) != null);
        assertEquals("Please complete your profile first.", tip());
        StartWalk.idle(1500);
        awaitStarted(PersonInfoFragmentActivity.class);
    }

    @Test
    public void aPickedBankAndATypedCardAfterLivenessPlaceTheOrder() throws Exception {
        State.User user = logIn("081377700003", true);
        // Counted before the order, so the message the order adds is found at this index.
        int messages = user.messages.size();
        MainTabActivity main = TabsSession.openApp();
        applyFromHome(main);
        ActivityController<LoanDetailActivity> screen = openDetail(awaitStarted(LoanDetailActivity.class));
        LoanDetailActivity a = screen.get();
        passLiveness(screen);
        // The name shown is the one the identity save in logIn put on the server.
        assertEquals("Budi Santoso", text(a, R.id.tv_order_datail_user_name));

        fillForm(a, 0, "1234567890");
        assertEquals("Bank Central Asia (BCA)", text(a, R.id.tv_order_datail_bank_name));
        assertTrue(a.findViewById(R.id.btn_submit).isEnabled());
        a.findViewById(R.id.btn_submit).performClick();
        // The order is found by this test's userId among all the orders the server holds.
        TestServer.await("the order on the server", () -> SERVER.state().orders.stream().anyMatch(o -> o.userId.equals(userId)));
        State.Order order = SERVER.state().orders.stream().filter(o -> o.userId.equals(userId)).findFirst().get();
        // Bank row 0 picked in fillForm is expected to reach the server as this bank id.
        assertEquals("014", order.bankId);
        assertEquals("1234567890", order.bankCard);
        assertEquals("Budi Santoso", order.trueName);
        assertEquals(messages + 1, user.messages.size());
        assertEquals("Loan application received", user.messages.get(messages).title);

        // the success tip, then back to the mine tab, and the message page
        TestServer.await("the success tip", () -> "Your application has been submitted.".equals(tip()));
        StartWalk.idle(1500);
        assertTrue(a.isFinishing());
        assertTrue(main.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof MineFragment && f.isVisible()));
        // Keeps draining starts into started, on top of those awaitStarted logged, until one of
        // them mentions orders.html.
        TestServer.await("the message page", () -> {
            for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                started.add(String.valueOf(i.getComponent()) + " " + i.getExtras());
            }
            return started.stream().anyMatch(s -> s.contains("orders.html"));
        });
    }

    @Test
    public void aLapsedLivenessCheckIsAskedForAgain() throws Exception {
        State.User user = logIn("081377700004", true);
        ActivityController<LoanDetailActivity> screen = openDetail(detailIntent());
        LoanDetailActivity a = screen.get();
        passLiveness(screen);
        // the server no longer holds an unused accepted check (3015)
        user.livenessChecks.clear();
        // A different bank row and card this time; the submit then fails on the server's side and
        // hides the middle section again.
        fillForm(a, 1, "55550000");
        a.findViewById(R.id.btn_submit).performClick();

        TestServer.await("3015", () -> a.findViewById(R.id.loan_detail_middle).getVisibility() == View.GONE);
        assertEquals("Your face check has expired. Please do it again.", tip());
        // 1500 ms after the tip the living dialog shows again; dash_line is the view this test
        // uses to tell that dialog apart.
        StartWalk.idle(1500);
        // the living dialog again
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.dash_line));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    private static String toast() {
        if (ShadowToast.getLatestToast() == null || ShadowToast.getLatestToast().getView() == null) {
            return null;
        }
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_tips)).getText().toString();
    }
}
