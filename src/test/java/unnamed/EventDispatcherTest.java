/*
 * Starts the voice assistant service with a saved activated unit, a location fix, a known place
 * and a contacts provider. It then speaks commands into the speech engine and waits on the main
 * looper for each effect. The wake word must start recognition and be answered with the wake-up
 * text. The navigate command must start navigation from the fix to the place, and the call command
 * must launch ACTION_CALL after the calling tip is spoken. tearDown undoes each global the test
 * set.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.services.help.StandInPlaces;
import com.baidu.speech.StandInSpeechEngine;
import com.cytefen.thinkride.R;
import com.cytefen.thinkride.manager.AsrService;
import com.cytefen.thinkride.manager.PreferencesManager;
import com.cytefen.thinkride.sdk.SQSdk;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * As the app runs the assistant (the map's navigation service bound for real, its voice
 * speaking, a saved unit, a fix): the wake word gets the spoken prompt, "navigate to" a known
 * place starts the navigation on the route there from the rider's place, and "call" a contact
 * starts the call once the calling tip has been spoken.
 */
@RunWith(RobolectricTestRunner.class)
public class EventDispatcherTest {

    /**
     * Kept so tearDown can destroy the service the test started.
     */
    private ServiceController<AsrService> asr;

    /** The phone's contacts (the host's part): one name with one number. */
    public static class PhoneContacts extends ContentProvider {
        /**
         * An in-memory database, filled each time the provider is created.
         */
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            db.execSQL("create table contacts(_id integer primary key, display_name, sort_key, phonebook_label_alt)");
            db.execSQL("create table phones(contact_id, display_name, data1)");
            db.execSQL("insert into contacts values(7, '王芳', 'WANG 王 FANG 芳', 'W')");
            db.execSQL("insert into phones values(7, '王芳', '138 0000 1111')");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Any URI other than the contacts URI, such as the phone numbers URI, is answered from
            // the phones table; selection, arguments and order pass straight to SQLite.
            String table = uri.equals(ContactsContract.Contacts.CONTENT_URI) ? "contacts" : "phones";
            return db.query(table, projection, selection, args, null, null, order);
        }

        /**
         * Only queries are served; the other operations do nothing.
         */
        @Override
        public String getType(Uri uri) {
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

    /** Lets the main looper's clock run (the assistant waits on timed messages) until done holds. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Runs at most 500 rounds, each advancing the main looper's clock by 10 ms and sleeping 20
        // ms of real time for background threads, so about 5 s of looper time pass before the
        // assertion fails.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    @After
    public void tearDown() {
        if (asr != null) {
            asr.destroy();
        }
        StandInPlaces.clear();
        // Saved units are deleted and the device list refreshed so that the connection helper's
        // copy matches the empty table.
        GlobalData.getDaoSession().getSqDeviceDao().deleteAll();
        ConnectHelper.getInstance().refreshDeviceList();
        PrivacyConsent.releaseMapService();
        // the app's exit: the SDK (and the assistant it made for this app) goes, so the next test's app starts it afresh
        SQSdk.release();
    }

    @Test
    public void theAssistantNavigatesToASpokenPlaceAndCallsASpokenContact() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        shadowOf(app).grantPermissions(PermissionManager.getPhonePermissions());
        // Registers the provider under the contacts authority, so the app's queries on contact
        // URIs reach it.
        Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
        SqDevice unit = new SqDevice();
        unit.setMac("AA:BB:CC:00:00:75");
        unit.setTuc("SQ86001234567875");
        unit.setActivationStatus(1);
        unit.setIsItCertified(1);
        GlobalData.getDaoSession().getSqDeviceDao().insertOrReplace(unit);
        // Reloading the device list picks up the unit saved just above, which is marked activated
        // and certified.
        ConnectHelper.getInstance().refreshDeviceList();
        PrivacyConsent.agreedWithMapService();
        LocationInfo here = PrivacyConsent.fix(30.25, 120.15);
        StandInPlaces.add("Lakeside Inn", "8 Lake Road", "", 30.2600, 120.1700, "B0001");
        // The saved name is the wake word that follows "hey" in the spoken commands.
        PreferencesManager.saveVoiceAssistantName("Lumo");
        Robolectric.buildActivity(Activity.class).setup(); // the screen in front, which the assistant's dialog shows over
        GlobalData.getInstance().startAsrService();
        // startAsrService only requests the service; the test builds the service from that
        // recorded intent and starts it by hand.
        asr = Robolectric.buildService(AsrService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        // The navigation instance also holds the voice; its spoken list records every prompt
        // checked below.
        AMapNavi voice = AMapNavi.getInstance(app);

        StandInSpeechEngine.hear("hey Lumo");
        waitFor(() -> SpeechEngine.isAsrRunning());
        assertEquals(SpeechTexts.getWakeupText(), voice.spoken.get(voice.spoken.size() - 1));
        StandInSpeechEngine.hear("navigate to Lakeside Inn");
        waitFor(() -> AppEnvironment.getInstance().isInNavigation());
        List<NaviLatLng> route = voice.getNaviPath().getCoordList();
        // The route starts at the fix and ends at the place's latitude, within 1e-6.
        assertEquals(here.getLatitude(), route.get(0).getLatitude(), 1e-6);
        assertEquals(30.2600, route.get(route.size() - 1).getLatitude(), 1e-6);

        StandInSpeechEngine.hear("hey Lumo");
        waitFor(() -> SpeechEngine.isAsrRunning());
        StandInSpeechEngine.hear("打电话给王芳");
        // peek leaves the intent queued, so the call intent is still there for the assertion
        // below.
        waitFor(() -> {
            Intent call = shadowOf(app).peekNextStartedActivity();
            return call != null && Intent.ACTION_CALL.equals(call.getAction());
        });
        // The number was stored with spaces, and the tel: URI is expected without them.
        assertEquals("tel:13800001111", shadowOf(app).getNextStartedActivity().getDataString());
        assertTrue(voice.spoken.contains(app.getString(R.string.calling_tip, "王芳")));
    }
}
