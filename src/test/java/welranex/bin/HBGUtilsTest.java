/*
 * Calls the bin and util helpers directly, without launching the app. The first test covers Base64
 * through two codecs, MD5, an AES round trip, the two ID checks, URL query parsing and calendar
 * formatting. The second covers the location-provider check and its settings intent, then the
 * SQLite helpers on an in-memory database.
 */
package welranex.bin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.location.LocationManager;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.GregorianCalendar;

import brariza.util.MimeCodec;
import tordevia.util.HBGVerifyUtils;

/** The utilities with no app caller. */
@RunWith(RobolectricTestRunner.class)
public class HBGUtilsTest {

    @Test
    public void codecsAndChecksGiveStandardResults() throws Exception {
        // Base64 of a last partial group: both codecs must pad it with zero bits, then decode back.
        assertEquals("YWJjZA==", HBGEncodeUtils.MIME.encode("abcd"));
        // Five bytes are one full 3-byte group plus two left over, giving three characters and one
        // '='. Four bytes leave one, giving two characters and "==".
        assertEquals("YWJjZGU=", MimeCodec.encode("abcde"));
        assertEquals("abcd", HBGEncodeUtils.MIME.decode("YWJjZA=="));
        assertEquals("abcde", MimeCodec.decodeToString("YWJjZGU="));
        // The well-known MD5 digest of "abc", in lowercase hex.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", HBGEncryptionUtils.MD5.encrypt("abc"));
        // Short key and IV strings are accepted. Only the round trip of non-ASCII text is checked,
        // not the cipher text.
        String secret = HBGEncryptionUtils.AES.encrypt256("key", "iv", "病歷 42");
        assertEquals("病歷 42", HBGEncryptionUtils.AES.decrypt256("key", "iv", secret));
        // A lowercase first letter is accepted. Changing only the last digit of a valid-looking ID
        // makes it fail, so the last digit is checked against the rest.
        assertTrue(HBGVerifyUtils.getIsRocLocalId("a123456789"));
        assertFalse(HBGVerifyUtils.getIsRocLocalId("A123456788"));
        assertTrue(HBGVerifyUtils.getIsRocOtherId("AB12345678"));
        // With true, '+' decodes to a space; the three query parts yield only two entries.
        assertEquals("a b", HBGHttpUrlUtils.getArgs("http://h/p?x=a+b&y&z=1", true).get("x"));
        assertEquals(2, HBGHttpUrlUtils.getArgs("http://h/p?x=a+b&y&z=1", true).size());
        // GregorianCalendar months start at 0, so month 2 is March and prints as 03 through the
        // zero-padded format.
        assertEquals("2024-03-05 15:04:09", HBGCalendarUtils.toStringYMD_HMS(
                new GregorianCalendar(2024, 2, 5, 15, 4, 9), "%04d-%02d-%02d %02d:%02d:%02d"));
    }

    @Test
    public void gpsAndDatabaseUtilsWorkOnTheDevice() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        LocationManager lm = activity.getSystemService(LocationManager.class);
        // With both providers off the check is false; the network provider alone is enough to make
        // it true.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        assertFalse(new HBGGpsUtils().isEnable(activity));
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        assertTrue(new HBGGpsUtils().isEnable(activity));
        new HBGGpsUtils().setEnable(activity);
        // setEnable sends the user to the system location settings rather than switching a
        // provider on itself.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        // A null path makes an in-memory database that disappears with the test.
        SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE t (name TEXT, age INTEGER)");
        assertTrue(HBGDatabaseUtils.isTableExist(db, "t"));
        assertFalse(HBGDatabaseUtils.isTableExist(db, "u"));
        assertTrue(HBGDatabaseUtils.isTableColumnExist(db, "t", "age"));
        ContentValues values = new ContentValues();
        values.put("name", "a");
        assertEquals(1, HBGDatabaseUtils.insert(db, "t", values));
        values.put("name", "b");
        // The update turns the one row's name from a to b, the query then finds one row, and
        // delete with a null clause removes every row, here one.
        assertEquals(1, HBGDatabaseUtils.update(db, "t", values, "name='a'"));
        assertEquals(1, HBGDatabaseUtils.query(db, "SELECT * FROM t WHERE name='b'").getCount());
        assertEquals(1, HBGDatabaseUtils.delete(db, "t", null));
    }
}
