/*
 * Exercises the home menu in two parts. The calendar entry routes through login before reaching
 * the main screen. Web entries load a page into an embedded WebView, whose back key first walks
 * the page history and only then leaves the page.
 */
package welnovex.feature.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import org.junit.Test;

import xpert.stm.AppDriver;
import xpert.stm.AppTest;
import xpert.stm.R;

import welnovex.feature.login.LoginActivity;
import welnovex.feature.main.MainActivity;

/** The home menu; the calendar asks for login first, web options open the embedded page. */
public class HomeActivityHolderTest extends AppTest {

    @Test
    public void calendarOpensAfterLoginAndWebPageWalksBack() {
        AppDriver app = launch();
        app.tapText("行事曆");
        // Tapping the calendar without a session lands on the login screen first.
        assertTrue(app.current() instanceof LoginActivity);
        app.type("edit_account", "A123456789").type("edit_password", "staff123").tap("button_login").pass(6000);
        assertTrue(app.current() instanceof MainActivity);
        assertEquals(1, app.views("button_month").size());
        app.back();

        app.tapText("預約掛號");
        assertEquals("預約掛號", app.text("text_title"));
        WebView web = app.current().findViewById(R.id.web_content);
        String first = "https://flw.hospital.example/reg?idno=A123456789&brth=790512";
        assertEquals(first, shadowOf(web).getLastLoadedUrl());
        // Two history entries are pushed so that the first back press has a page to return to.
        shadowOf(web).pushEntryToHistory(first);
        shadowOf(web).pushEntryToHistory("https://flw.hospital.example/reg/dept");
        app.back();
        assertEquals(first, web.getUrl());
        assertEquals(1, app.views("text_title").size());
        // With the history back at its first entry, the next back press closes the web page and
        // its title goes away.
        app.back();
        assertTrue(app.views("text_title").isEmpty());
        // The ID goes only over https.
        app.tapText("預約慢箋領藥");
        web = app.current().findViewById(R.id.web_content);
        assertEquals("https://reg1.hospital.example/inj/inj.asp?ck=A123456789", shadowOf(web).getLastLoadedUrl());
    }
}
