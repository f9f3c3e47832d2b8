package xpert.stm;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stmstub.StubServer;
import welnovex.feature.login.LoginActivity;

/** Base of the app's tests: a fresh server stand-in per test, the app pointed at it, started from its launcher. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(0);
        server.appSettings().forEach(System::setProperty);
    }

    @After
    public void stopServer() {
        AppDriver.closeAll();
        server.stop();
    }

    /** Starts the app from its launcher and waits past the splash. */
    protected AppDriver launch() {
        return AppDriver.launch().pass(4000);
    }

    /** Starts the app and logs in through the settings page's login screen, as a user does. */
    protected AppDriver launchLoggedIn(String account, String password) {
        AppDriver app = launch();
        app.tap("button_setting").tap("button_login");
        app.type("edit_account", account).type("edit_password", password).tap("button_login").pass(3000);
        // The server answers in real time, which a cold start can make longer than the time passed above.
        for (int i = 0; i < 20 && app.current() instanceof LoginActivity; i++) {
            app.pass(500);
        }
        return app;
    }
}
