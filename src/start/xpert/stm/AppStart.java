package xpert.stm;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import stmstub.StubServer;

/**
 * The app's start as a user would make it: starts the server stand-in (stubs/server) on this machine, points the
 * app at it, boots the app on Robolectric from its manifest and launcher, then follows commands from the
 * arguments (separated by ';') or, without arguments, from standard input (a terminal or a pipe), one a line, each run
 * as it comes; quit or the end of the input ends the run:
 * <pre>
 *   tap ID [N]      tap the (N-th) view with that id name      long ID [N]   long-press it
 *   press TEXT      tap the view that shows this text (a list row, a tile)
 *   type ID TEXT    type text into a view                      wait MS       let time pass (default 1000)
 *   back            the back key                               relaunch      start the launcher again
 *   shot NAME       save a PNG                                 show          print the screen again
 *   scan TEXT       hold a QR code with this text before the screen's camera (check-in and property scanners)
 *   pick FILE...    pick these files in the picker the screen opened (a photo from the gallery)
 *   token TEXT      Firebase hands the app a new push token    push TITLE|BODY   Firebase delivers a message
 *   notification    tap the latest notification
 *   enter ID        the keyboard's action key on a text field (search)
 *   touch ID X Y    touch the view at this point in pixels (a day of the month grid)
 *   open CLASS      start the activity of this class name, as an explicit intent does
 *   swipe ID DIR    drag a finger across the view: left, right, up or down (pages, months, long lists)
 *   date DAY TIME   turn the open date-time picker's wheels to 2026-12-20 and/or 09:30 (then tap button_done)
 *   quit
 * </pre>
 * After each command it prints the screen's view tree and saves a PNG in target/screens.
 */
public class AppStart {

    public static void main(String[] args) throws Exception {
        StubServer server = StubServer.start(0);
        server.appSettings().forEach(System::setProperty);
        String joined = String.join(" ", args).trim();
        if (!joined.isEmpty()) {
            System.setProperty("start.commands", joined.replace(';', '\n'));
        }
        Result result = JUnitCore.runClasses(Session.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        server.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @org.robolectric.annotation.Config(shadows = {stubdevice.CameraStandIn.LensCamera.class,
            stubdevice.CameraStandIn.LensSession.class, stubdevice.CameraStandIn.LensReader.class,
            stubdevice.CameraStandIn.LensSurface.class})
    public static class Session {
        private int mStep = 0;
        private android.widget.Toast mShownToast;

        @Test
        public void run() throws Exception {
            AppDriver driver = AppDriver.launch();
            stubdevice.CameraStandIn.install(driver.current());
            show(driver, "start");
            // Without arguments each line of standard input runs as it comes, its screen shown before the next is read.
            String given = System.getProperty("start.commands");
            BufferedReader in = new BufferedReader(given != null ? new StringReader(given) : new InputStreamReader(System.in, "UTF-8"));
            for (String line = in.readLine(); line != null; line = in.readLine()) {
                String command = line.trim();
                if (command.isEmpty()) {
                    continue;
                }
                String[] words = command.split("\\s+", 3);
                int index = words.length > 2 && words[2].matches("\\d+") ? Integer.parseInt(words[2]) : 0;
                System.out.println("> " + command);
                try {
                    switch (words[0]) {
                        case "tap": driver.tap(words[1], index); break;
                        case "press": driver.tapText(command.substring(6).trim()); break;
                        case "long": driver.longTap(words[1], index); break;
                        case "type": driver.type(words[1], words.length > 2 ? words[2] : ""); break;
                        case "wait": driver.pass(words.length > 1 ? Long.parseLong(words[1]) : 1000); break;
                        case "back": driver.back(); break;
                        case "scan": driver.scan(command.substring(5).trim()); break;
                        case "pick": {
                            List<File> files = new ArrayList<>();
                            for (String path : command.substring(5).trim().split("\\s+")) {
                                files.add(new File(path));
                            }
                            driver.pick(files.toArray(new File[0]));
                            break;
                        }
                        case "token": driver.newToken(words[1]); break;
                        case "push": {
                            String[] parts = command.substring(5).trim().split("\\|", 2);
                            driver.message(java.util.Map.of("title", parts[0], "body", parts.length > 1 ? parts[1] : ""));
                            break;
                        }
                        case "notification": driver.tapNotification(); break;
                        case "enter": driver.enter(words[1]); break;
                        case "touch": {
                            String[] point = words[2].trim().split("\\s+");
                            driver.touch(words[1], Float.parseFloat(point[0]), Float.parseFloat(point[1]));
                            break;
                        }
                        case "open": driver.open(words[1]); break;
                        case "swipe": driver.swipe(words[1], words.length > 2 ? words[2] : ""); break;
                        case "date": driver.date(command.substring(5).trim()); break;
                        case "relaunch": driver = AppDriver.launch(); break;
                        case "shot": driver.screenshot(new File(System.getProperty("shot.dir", "target/screens"), words[1] + ".png")); break;
                        case "show": break;
                        case "quit": return;
                        default: System.out.println("unknown command: " + words[0]);
                    }
                } catch (RuntimeException | AssertionError e) {
                    System.out.println("! " + e);
                }
                show(driver, words[0]);
            }
        }

        private void show(AppDriver driver, String name) throws Exception {
            android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
            if (toast != null && toast != mShownToast) {
                mShownToast = toast;
                System.out.println("toast: " + driver.toast());
            }
            System.out.print(driver.describe());
            if (driver.current() != null) {
                driver.screenshot(new File(System.getProperty("shot.dir", "target/screens"), String.format("%02d-%s.png", mStep++, name)));
            }
        }
    }
}
