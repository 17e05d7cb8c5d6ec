/*
 * Walks the four-step profile screen (identity, personal, work and contacts) against the stub
 * server from TestServer. Each test calls open, which logs a fresh phone in through the login and
 * code screens that the steps route starts, saves the earlier steps straight on the server with
 * the app's own HTTP client, and builds the steps screen. Helpers then type, pick options,
 * addresses and album photos in a step's fragment, and read both the pager position and the
 * server's record for the phone. Pages reload when shown and answers arrive off the main thread,
 * so the helpers wait until no HTTP call is running or queued before acting, and tearDown does the
 * same before destroying the screen.
 */
package com.dl.app.ui.user.information;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dl.app.R;
import com.dl.app.server.ApiConfig;
import com.dl.app.testing.AppReset;
import com.dl.app.testing.SystemPrompt;
import com.dl.app.testing.TestServer;
import com.dl.app.ui.user.UserManager;
import com.dl.app.ui.user.information.autonym.AutonymFragment;
import com.dl.app.ui.user.information.credit.personalprofile.PersonalProfileFragment;
import com.dl.app.ui.user.information.credit.personalprofile.PersonalInfoFragment;
import com.dl.app.ui.user.information.credit.personalprofile.WorkInfoFragment;
import com.dl.app.ui.user.information.infomationlist.PersonInfoFragmentActivity;
import com.dl.app.ui.user.login.LoginActivity;
import com.dl.app.ui.user.login.PasswordActivity;
import com.fendarel.WebRouter;
import com.network.client.HttpRequest;
import com.network.client.api.RetrofitManager;
import com.network.client.callback.ResponseCallback;
import com.ui.model.SubBaseResponse;
import com.ui.widget.TitleBarLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import stubserver.State;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PersonInfoStepsTest {

    @Rule
    public final AppReset appReset = new AppReset();

    private static StubServer server;
    // a 1x1 PNG
    private static final String PHOTO = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGP4z8AAAAMBAQDJ/pLvAAAAAElFTkSuQmCC";
    /**
     * Counts the tests so far; setUp adds one before building the phone.
     */
    private static int users;

    private Application app;
    private String phone;
    /**
     * Set by open and read by tearDown; a test that destroys the screen itself sets it to null so
     * it is not destroyed twice.
     */
    private ActivityController<PersonInfoFragmentActivity> controller;
    private PersonInfoFragmentActivity steps;

    // Before the app is created (a static initializer runs after it): the app reads api.base at start.
    @BeforeClass
    public static void startServer() {
        server = TestServer.get();
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // READ_CONTACTS is granted for every test, so no test has to answer a prompt for it.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        // ++users gives 08130000001 for the first test and 08130000002 for the next, so each test
        // logs in with a phone of its own.
        phone = "0813000000" + (++users);
    }

    @After
    public void tearDown() {
        if (controller != null) {
            // an answer still on its way would reach the next test's looper after this screen is gone
            TestServer.await("answers in", PersonInfoStepsTest::noAnswerOnItsWay);
            // The second wait has a condition that always holds and is labelled for the answers
            // just received being handled.
            TestServer.await("answers handled", () -> true);
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void identityStepUploadsKtpPhotoSavesAndMovesOn() throws IOException {
        // No step is saved, so the pager starts on the identity page.
        open(0);
        AutonymFragment identity = page(AutonymFragment.class);
        pickAlbumPhoto(identity, R.id.rl_identity);
        // The upload counts as done once the server holds a KTP image for this user.
        TestServer.await("KTP uploaded", () -> user().ktpImage != null);

        text(identity, R.id.et_identity_name, "Budi Santoso");
        text(identity, R.id.et_identity_id_card, "3171010101900001");
        click(identity, R.id.rb_identity_sex_man);
        click(identity, R.id.btn_submit);
        // Submit first shows a confirm dialog, and its hint button sends the save.
        ShadowDialog.getLatestDialog().findViewById(R.id.hint_btn).performClick();

        TestServer.await("pager on personal", () -> current() == 1);
        assertTrue(user().stepDone(0));
        assertEquals("Budi Santoso", user().identity.get("trueName"));
        // The male radio button is saved as gender "0".
        assertEquals("0", user().identity.get("gender"));
    }

    @Test
    public void refusedIdentitySaveStaysOnStep() throws IOException {
        open(0);
        AutonymFragment identity = page(AutonymFragment.class);
        pickAlbumPhoto(identity, R.id.rl_identity);
        TestServer.await("KTP uploaded", () -> user().ktpImage != null);
        text(identity, R.id.et_identity_name, "Budi Santoso");
        text(identity, R.id.et_identity_id_card, "3171010101900001");
        click(identity, R.id.rb_identity_sex_woman);
        // the server has lost the photo: it refuses the save
        user().ktpImage = null;
        click(identity, R.id.btn_submit);
        ShadowDialog.getLatestDialog().findViewById(R.id.hint_btn).performClick();

        // the server's refusal (stubs/server data.json "ktpMissingMsg") is shown, and the steps stay
        TestServer.await("refusal shown", () -> "Please upload a photo of your KTP first.".equals(latestToastText()));
        // A second later the step is still not done and the pager has not moved.
        idle(1000);
        assertFalse(user().stepDone(0));
        assertEquals(0, current());
    }

    @Test
    public void laterStepStaysClosedUntilEarlierOnesAreDone() {
        open(0);
        // With no step done, taps on step three and on step two's label leave the pager on page 0.
        click(steps.findViewById(R.id.step_three));
        assertEquals(0, current());
        click(steps.findViewById(R.id.step_two_text));
        assertEquals(0, current());

        // Once step one is saved and the status reloaded, step two opens but step four, two steps
        // ahead, still does not.
        done(1);
        steps.onRefresh();
        // Element 0 of the lock states turns to 1 after this reload, and the test waits on it as
        // the sign that the new status arrived.
        TestServer.await("status reloaded", () -> PersonInfoFragmentActivity.getLockStates()[0] == 1);
        click(steps.findViewById(R.id.step_two));
        assertEquals(1, current());
        click(steps.findViewById(R.id.step_four));
        assertEquals(1, current());
    }

    @Test
    public void personalStepSavesPickedOptionsAndAddress() {
        open(1);
        click(steps.findViewById(R.id.step_two));
        PersonalInfoFragment personal = page(PersonalInfoFragment.class);
        loaded(personal);
        // The name comes from the identity saved by done(1).
        assertEquals("Budi Santoso", ((TextView) view(personal, R.id.tv_info_identity_user_name)).getText().toString());

        // Options are picked by their row in the list dialog; row 1 of the marriage list is
        // expected to reach the server as marrital "2".
        pickOption(personal, R.id.rl_info_marriage, 1);
        pickOption(personal, R.id.rl_info_educationt, 4);
        pickOption(personal, R.id.rl_info_children, 0);
        pickOption(personal, R.id.rl_info_company_address_time, 2);
        // pickAddress takes the first entry at each of three levels, which the server then holds
        // as province 31 and area 317101.
        pickAddress(personal, R.id.rl_info_company_address);
        text(personal, R.id.ed_info_company_detail_address, "Jl. Melati 5");
        text(personal, R.id.ed_info_whats_app, "081311112222");
        click(personal, R.id.btn_submit);

        TestServer.await("pager on work", () -> current() == 2);
        assertTrue(user().stepDone(1));
        assertEquals("2", user().personal.get("marrital"));
        assertEquals("31", user().personal.get("province"));
        assertEquals("317101", user().personal.get("area"));
    }

    @Test
    public void workStepUploadsCertificateSavesAndMovesOn() throws IOException {
        open(2);
        click(steps.findViewById(R.id.step_three));
        WorkInfoFragment work = page(WorkInfoFragment.class);
        loaded(work);
        // The certificate grid is expected to show four cells before any photo is picked.
        assertEquals(4, ((android.widget.GridView) view(work, R.id.work_certificate_gridview)).getAdapter().getCount());

        pickOption(work, R.id.rl_work_trade, 2);
        pickOption(work, R.id.rl_work_income, 1);
        pickAddress(work, R.id.rl_work_company_address);
        text(work, R.id.ed_work_company_detail_address, "Jl. Sudirman 1");
        text(work, R.id.ed_work_company, "PT Maju");
        text(work, R.id.ed_work_company_phone, "0215550000");
        pickAlbumPhoto(work, R.id.rl_work_certificate);
        // The test waits for the submit button to become enabled as the sign that the certificate
        // upload finished.
        TestServer.await("certificate uploaded", () -> view(work, R.id.btn_submit).isEnabled());
        click(work, R.id.btn_submit);

        TestServer.await("pager on contacts", () -> current() == 3);
        assertTrue(user().stepDone(2));
        // The saved work photo is a URL under the server's /upload/ path, so the photo went
        // through the server's upload.
        assertTrue(user().work.get("workPhoto").startsWith(server.baseUrl() + "/upload/"));
        assertEquals("PT Maju", user().work.get("companyName"));
    }

    @Test
    public void contactsStepTakesPhoneBookAndTypedContact() {
        // Registers PhoneBook as the contacts provider for this test, so the pick below resolves
        // against it.
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
        open(3);
        click(steps.findViewById(R.id.step_four));
        PersonalProfileFragment contacts = page(PersonalProfileFragment.class);
        loaded(contacts);

        pickOption(contacts, R.id.rl_contact_relation, 0);
        click(contacts, R.id.tv_contact_book);
        ShadowActivity.IntentForResult pick = shadowOf(steps).getNextStartedActivityForResult();
        // 4001 is the request code the contacts step is expected to use for the phone-book pick.
        assertEquals(4001, pick.requestCode);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The result points at contact 7; PhoneBook ignores the id and answers with its one entry.
        shadowOf(steps).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, "7")));
        idle(0);
        assertEquals("Siti Aminah", ((EditText) view(contacts, R.id.ed_contact_name)).getText().toString());

        pickOption(contacts, R.id.rl_contact_relation1, 2);
        text(contacts, R.id.ed_contact_name1, "Andi");
        text(contacts, R.id.ed_contact_phone1, "081299990000");
        click(contacts, R.id.btn_submit);

        TestServer.await("contacts saved", () -> user().stepDone(3));
        // The picked entry's number is saved with the first contact, not just its name.
        assertEquals("081255556666", user().contacts.get(0).get("phone"));
        assertEquals("Andi", user().contacts.get(1).get("name"));
        idle(1000);
        // After the save the pager stays on page 3, the last page.
        assertEquals(3, current());
    }

    @Test
    public void lockedUserGetsTheLockTipAndStepsTwoToFourReadOnly() {
        open(3, true);
        // The locked user gets the lock message as a toast as soon as the steps screen opens.
        assertEquals(steps.getString(R.string.info_order_lockMsg), latestToastText());

        click(steps.findViewById(R.id.step_two));
        PersonalInfoFragment personal = page(PersonalInfoFragment.class);
        loaded(personal);
        // Pages two to four are expected to show their fields disabled and no submit button.
        assertFalse(view(personal, R.id.rl_info_marriage).isEnabled());
        assertEquals(View.GONE, view(personal, R.id.btn_submit).getVisibility());

        click(steps.findViewById(R.id.step_three));
        WorkInfoFragment work = page(WorkInfoFragment.class);
        loaded(work);
        assertEquals(View.GONE, view(work, R.id.btn_submit).getVisibility());

        click(steps.findViewById(R.id.step_four));
        PersonalProfileFragment contacts = page(PersonalProfileFragment.class);
        loaded(contacts);
        assertFalse(view(contacts, R.id.ed_contact_name).isEnabled());
        assertEquals(View.GONE, view(contacts, R.id.btn_submit).getVisibility());
    }

    @Test
    public void aStepShownAsItIsCreatedIsToldWhenItIsLeft() {
        open(3);
        click(steps.findViewById(R.id.step_three));
        // Work is the page shown as its fragment is created; the static isPageHidden flag must
        // turn true once the pager moves on to contacts.
        loaded(page(WorkInfoFragment.class));
        assertFalse(WorkInfoFragment.isPageHidden);
        click(steps.findViewById(R.id.step_four));
        assertTrue(WorkInfoFragment.isPageHidden);
    }

    @Test
    public void aStepsLoadingDialogClosesWhenTheScreenFinishes() {
        open(0);
        // The loading dialog is opened by hand, then the screen is finished and destroyed; the
        // dialog must no longer be showing.
        page(AutonymFragment.class).showLoadingDialog();
        Dialog loading = ShadowDialog.getLatestDialog();
        steps.finish();
        controller.pause().stop().destroy();
        // Already destroyed, so tearDown must skip it.
        controller = null;
        assertFalse(loading.isShowing());
    }

    /** A phone book with one entry. */
    public static class PhoneBook extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * Answers every query, whatever its URI, projection or selection, with one row holding a
         * display name and a number; the contacts step reads the picked contact from it.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                    ContactsContract.CommonDataKinds.Phone.NUMBER});
            cursor.addRow(new Object[]{"Siti Aminah", "081255556666"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // The test only queries; the other operations answer null or 0.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Logs a new user in through the login screens that the steps route opens, saves the first
     * doneSteps steps on the server, and opens the steps screen the route asked for.
     */
    private void open(int doneSteps) {
        open(doneSteps, false);
    }

    /** The same, for a user whom the server has locked (blacklisted) or not. */
    private void open(int doneSteps, boolean locked) {
        // The route asks for the steps screen; while logged out, the login screen is started first
        // and the steps screen only after login.
        WebRouter.create("/auth/list").navigate();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, nextStarted(LoginActivity.class)).setup().get();
        ((EditText) login.findViewById(R.id.et_login_phone)).setText(phone);
        click(login.findViewById(R.id.btn_login));
        // The login tap starts the code screen for a result, and the server's SMS code for this
        // phone is typed there.
        TestServer.await("code page", () -> shadowOf(login).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult codePage = shadowOf(login).getNextStartedActivityForResult();
        PasswordActivity password = Robolectric.buildActivity(PasswordActivity.class, codePage.intent).setup().get();
        ((EditText) password.findViewById(R.id.passwordView)).setText(server.smsCode(phone));
        click(password.findViewById(R.id.btn_login));
        TestServer.await("login", () -> UserManager.getInstance().isLogin());
        // The code screen's result is handed back to login by hand before the steps screen is
        // looked for among the started screens.
        shadowOf(login).receiveResult(codePage.intent, shadowOf(password).getResultCode(), null);

        // Steps are saved and the lock flag set before the steps screen is built, so its first
        // status load already sees them.
        done(doneSteps);
        user().locked = locked;
        controller = Robolectric.buildActivity(PersonInfoFragmentActivity.class,
                nextStarted(PersonInfoFragmentActivity.class)).setup();
        steps = controller.get();
        // Robolectric also lists every plain start among the starts for a result: forget those so far
        ShadowActivity.IntentForResult earlier;
        // Draining here leaves pickAlbumPhoto and the contacts pick to see only their own starts.
        do {
            earlier = shadowOf(steps).getNextStartedActivityForResult();
        } while (earlier != null);
        idle(200);
        // The content's first child is the TitleBarLayout, and status 0 is taken as loaded, as in
        // loaded().
        TitleBarLayout screen = (TitleBarLayout) ((ViewGroup) steps.findViewById(android.R.id.content)).getChildAt(0);
        TestServer.await("steps loaded", () -> screen.getCurrentStatus() == 0);
        // Also waits for the identity fragment's own load, with no call left in flight.
        loaded(page(AutonymFragment.class));
    }

    /** Saves the first n steps straight on the server, as a finished earlier visit would have. */
    private void done(int n) {
        // Each level adds one step: n = 1 saves the KTP photo and identity, n = 2 adds the
        // personal info, and n = 3 adds the work info. Contacts are never saved here, so open(3)
        // leaves the last step to do.
        if (n > 0) {
            RequestBody photo = RequestBody.create(MediaType.parse("application/json"), "{\"image_content\":\"" + PHOTO + "\"}");
            // The photo goes as a JSON body through executeBody, while the other saves are forms.
            save(HttpRequest.builder().url(ApiConfig.buildUrl("/pontus-image/api/v1/ocr/ktpOcr/save"))
                    .param("userId", user().userId).body(photo), true);
            save(form("/pontus-user/api/v1/identity/save", "idNumber", "3171010101900001", "trueName", "Budi Santoso", "gender", "0"), false);
        }
        if (n > 1) {
            save(form("/pontus-user/api/v1/userInfo/save", "address", "Jl. Melati 5", "province", "31", "city", "3171",
                    "area", "317101", "marrital", "1", "education", "3", "childNum", "1", "residenceDuration", "1", "whatsapp", "0813"), false);
        }
        if (n > 2) {
            save(form("/pontus-user/api/v1/workInfo/save", "companyAddress", "Jl. Sudirman 1", "companyProvince", "31",
                    "companyCity", "3171", "companyArea", "317101", "workTrade", "1", "monthlySalary", "1", "companyName", "PT Maju",
                    "workPhoto", server.baseUrl() + "/upload/x.jpg", "workPhone", "0215550000"), false);
        }
    }

    private HttpRequest.HttpRequestBuilder form(String path, String... fields) {
        Map<String, String> map = new HashMap<>();
        // Fields are taken as name/value pairs: ("a", "1", "b", "2") gives {a=1, b=2}. An odd
        // count throws at fields[i + 1], and a repeated name keeps its last value.
        for (int i = 0; i < fields.length; i += 2) {
            map.put(fields[i], fields[i + 1]);
        }
        return HttpRequest.builder().url(ApiConfig.buildUrl(path)).params(map);
    }

    private void save(HttpRequest.HttpRequestBuilder request, boolean body) {
        // Written by the callback and read by the wait's lambda, so it has to be an effectively
        // final holder.
        AtomicInteger code = new AtomicInteger();
        ResponseCallback<SubBaseResponse> callback = new ResponseCallback<SubBaseResponse>() {
            @Override
            public void onSuccess(SubBaseResponse response) {
                code.set(response.code);
            }
        };
        if (body) {
            request.build().executeBody(callback);
        } else {
            request.build().execute(callback);
        }
        // Only a reply with code 1 ends the wait; a failed call or any other code never sets it,
        // so the wait does not pass.
        TestServer.await("saved", () -> code.get() == 1);
    }

    /** The album answers with a photo file. */
    private void pickAlbumPhoto(Fragment page, int area) throws IOException {
        // One file per tapped area, named after its id, in the app's cache folder.
        File file = new File(app.getCacheDir(), "photo" + area + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(Base64.decode(PHOTO, Base64.DEFAULT));
        }
        click(page, area);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_photo_album).performClick();
        // The camera permission prompt is answered only when the permission is not granted
        // already.
        if (app.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            SystemPrompt.answer(true);
        }
        TestServer.await("album opened", () -> shadowOf(steps).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult album = shadowOf(steps).getNextStartedActivityForResult();
        // 3021 is the request code the album pick is expected to use; the result hands back the
        // file's URI.
        assertEquals(3021, album.requestCode);
        shadowOf(steps).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    private void pickOption(Fragment page, int row, int position) {
        click(page, row);
        ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list_view);
        // Taps the row at position, passing the position also as the item id, then runs whatever
        // the choice posted.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle(0);
    }

    /** Picks the first province, city and district. */
    private void pickAddress(Fragment page, int row) {
        click(page, row);
        Dialog dialog = ShadowDialog.getLatestDialog();
        for (int level = 0; level < 3; level++) {
            ListView list = (ListView) dialog.findViewById(R.id.dialog_list_view);
            list.getAdapter().getView(0, null, list).findViewById(R.id.ll_loaction_name).performClick();
            idle(0);
        }
        // After the third level the address dialog is expected to have closed itself.
        assertFalse(dialog.isShowing());
    }

    /**
     * The page shows what it loaded, and no answer is still on its way: a page loads again when it
     * comes into view, and a late answer would overwrite the options picked after it.
     */
    private void loaded(Fragment page) {
        TestServer.await(page.getClass().getSimpleName() + " loaded",
                () -> page.getView() != null && ((TitleBarLayout) page.getView()).getCurrentStatus() == 0
                        && noAnswerOnItsWay());
    }

    private static boolean noAnswerOnItsWay() {
        // Reads the private OkHttpClient of the app's RetrofitManager by reflection. Running plus
        // queued calls on its dispatcher must add to 0, meaning no answer is on its way.
        OkHttpClient client = ReflectionHelpers.getField(RetrofitManager.getInstance(), "client");
        return client.dispatcher().runningCallsCount() + client.dispatcher().queuedCallsCount() == 0;
    }

    private <T extends Fragment> T page(Class<T> type) {
        for (Fragment fragment : steps.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        // Fails when the pager has not created this page yet.
        throw new AssertionError(type.getSimpleName() + " not created");
    }

    private int current() {
        return ((ViewPager) steps.findViewById(R.id.view_pager)).getCurrentItem();
    }

    private State.User user() {
        return server.state().users.get(phone);
    }

    private Intent nextStarted(Class<? extends Activity> type) {
        // Waits for any start, then asserts it was this screen, so an earlier start of another
        // screen still queued fails the assert.
        TestServer.await(type.getSimpleName(), () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static String latestToastText() {
        Toast toast = ShadowToast.getLatestToast();
        // Null when no toast was shown; the tip view comes from the com.ui resources.
        return toast == null ? null : ((TextView) toast.getView().findViewById(com.ui.R.id.tv_tips)).getText().toString();
    }

    private static View view(Fragment page, int id) {
        return page.getView().findViewById(id);
    }

    private static void text(Fragment page, int id, String text) {
        ((EditText) view(page, id)).setText(text);
    }

    private static void click(Fragment page, int id) {
        click(view(page, id));
    }

    /** A tap, a second after the last one (the app drops a repeated tap within a second). */
    private static void click(View view) {
        idle(1000);
        view.performClick();
        // idle(0) afterwards runs whatever the tap posted.
        idle(0);
    }

    private static void idle(long millis) {
        // Advances the main looper's clock by the given time and runs every task due by then; 0
        // runs only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
