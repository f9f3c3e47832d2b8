package xpert.stm;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Checkable;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Drives the app on Robolectric the way a user does: starts the launcher activity, taps views by id name,
 * types text, lets time pass, goes back; follows every activity the app starts or finishes.
 * Used by the start command (AppStart) and by the tests.
 */
public class AppDriver {

    static {
        // Libraries tell a device by this name (Retrofit then hands its callbacks to the main looper, as on a phone).
        System.setProperty("java.vm.name", "Dalvik");
    }

    private static class Screen {
        final ActivityController<? extends Activity> controller;
        final Intent intent;
        Screen(ActivityController<? extends Activity> controller, Intent intent) {
            this.controller = controller;
            this.intent = intent;
        }
    }

    private final List<Screen> mStack = new ArrayList<>();
    private ShadowActivity.PermissionsRequest mAnswered;
    /** The time a screen gets to animate after each tap, key or text. */
    private static final long STEP = 500;
    /** Intents the app handed to other apps (a browser, a viewer, the system settings). */
    public final List<Intent> outside = new ArrayList<>();

    /** Starts the app from its launcher, as the home screen does. */
    public static AppDriver launch() {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return start(intent);
    }

    /** Starts the app at the activity that the intent names (an explicit intent, such as a notification's). */
    public static AppDriver start(Intent intent) {
        // Native graphics sets up its java.nio buffer classes at the first buffer call; the app's decoding threads making
        // it at once abort the process (JniConstants: Class not found), so it is made once here, on the main thread.
        Bitmap warm = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        warm.copyPixelsToBuffer(java.nio.ByteBuffer.allocate(warm.getByteCount()));
        installDocumentPicker();
        AppDriver driver = new AppDriver();
        LIVE.add(driver);
        driver.open(intent);
        driver.settle();
        return driver;
    }

    /** Starts the activity of this class name over the current screen, as an explicit intent does. */
    public AppDriver open(String className) {
        open(new Intent().setClassName(RuntimeEnvironment.getApplication(), className));
        pass(STEP);
        return this;
    }

    /** The drivers started in this sandbox whose screens are still open. */
    private static final List<AppDriver> LIVE = new ArrayList<>();

    /** Ends every screen the drivers opened, as the app's process ends, so no activity outlives its test. */
    public static void closeAll() {
        for (AppDriver driver : LIVE) {
            for (int i = driver.mStack.size() - 1; i >= 0; i--) {
                ActivityController<? extends Activity> controller = driver.mStack.get(i).controller;
                if (!controller.get().isDestroyed()) {
                    if (i == driver.mStack.size() - 1) {
                        controller.pause().stop();
                    }
                    controller.destroy();
                }
            }
            driver.mStack.clear();
        }
        LIVE.clear();
    }

    public Activity current() {
        return mStack.isEmpty() ? null : mStack.get(mStack.size() - 1).controller.get();
    }

    /** The visible views of the current screen (dialogs included) with this id name, in tree order. */
    public List<View> views(String idName) {
        int id = RuntimeEnvironment.getApplication().getResources().getIdentifier(idName, "id", "xpert.stm");
        List<View> found = new ArrayList<>();
        for (View root : roots()) {
            collect(root, id, found);
        }
        if (found.isEmpty()) {
            // Scrolls to it, as a user does, when it lies shown but off the screen in a scrolling view.
            for (View root : roots()) {
                View v = root.findViewById(id);
                if (v != null && v.isShown() && v.requestRectangleOnScreen(new android.graphics.Rect(0, 0, v.getWidth(), v.getHeight()), true)) {
                    settle();
                    collect(root, id, found);
                }
            }
        }
        return found;
    }

    public View view(String idName) {
        List<View> list = views(idName);
        if (list.isEmpty()) {
            throw new AssertionError("no view " + idName + " on " + describe());
        }
        return list.get(0);
    }

    public String text(String idName) {
        return ((TextView) view(idName)).getText().toString();
    }

    public AppDriver tap(String idName) {
        return tap(idName, 0);
    }

    public AppDriver tap(String idName, int index) {
        View v = enabled(views(idName).get(index));
        if (!v.performClick()) {
            v.callOnClick();
        }
        pass(STEP);
        return this;
    }

    /** The view, if a finger can work it: a disabled one takes no tap (performClick would run its listener still). */
    private View enabled(View v) {
        if (!v.isEnabled()) {
            String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
            throw new IllegalStateException(v.getClass().getSimpleName() + text + " is disabled: the tap does nothing");
        }
        return v;
    }

    /** Taps the visible view that shows this text (or its nearest clickable parent), as a list row is tapped. */
    public AppDriver tapText(String text) {
        List<View> found = new ArrayList<>();
        for (View root : roots()) {
            collectText(root, text, found);
        }
        if (found.isEmpty()) {
            throw new AssertionError("no text " + text + " on " + describe());
        }
        View v = found.get(0);
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        enabled(v).performClick();
        pass(STEP);
        return this;
    }

    private static void collectText(View v, String text, List<View> out) {
        if (v.getVisibility() != View.VISIBLE || !v.getGlobalVisibleRect(new android.graphics.Rect())) {
            return;
        }
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            out.add(v);
        }
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectText(group.getChildAt(i), text, out);
            }
        }
    }

    /** Long-presses the view (or its nearest long-clickable parent, as a touch on a list row's text reaches the row). */
    public AppDriver longTap(String idName, int index) {
        View v = views(idName).get(index);
        while (!v.isLongClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        enabled(v).performLongClick();
        pass(STEP);
        return this;
    }

    public AppDriver type(String idName, String text) {
        TextView v = (TextView) view(idName);
        v.requestFocus();
        v.setText(text);
        pass(STEP);
        return this;
    }

    /** Presses the keyboard's action key (search, done, go) on a text field. */
    public AppDriver enter(String idName) {
        TextView v = (TextView) view(idName);
        int action = v.getImeOptions() & android.view.inputmethod.EditorInfo.IME_MASK_ACTION;
        v.onEditorAction(action == 0 ? android.view.inputmethod.EditorInfo.IME_ACTION_DONE : action);
        pass(STEP);
        return this;
    }

    /** Touches the view at this point (pixels from its top left), as a finger on a drawn grid such as a calendar's day. */
    public AppDriver touch(String idName, float x, float y) {
        View v = view(idName);
        long now = android.os.SystemClock.uptimeMillis();
        android.view.MotionEvent down = android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0);
        android.view.MotionEvent up = android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0);
        v.dispatchTouchEvent(down);
        v.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
        pass(STEP);
        return this;
    }

    /**
     * Drags a finger across most of the view in this direction (left, right, up, down), with touch events through its
     * window over 150 ms, so that the app's own gesture code (pagers, lists, swipe listeners) decides what it does.
     */
    public AppDriver swipe(String idName, String direction) {
        View v = view(idName);
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float dx = 0;
        float dy = 0;
        switch (direction) {
            case "left": dx = -0.8f * v.getWidth(); break;
            case "right": dx = 0.8f * v.getWidth(); break;
            case "up": dy = -0.8f * v.getHeight(); break;
            case "down": dy = 0.8f * v.getHeight(); break;
            default: throw new IllegalArgumentException("swipe left, right, up or down, not " + direction);
        }
        float x = at[0] + (v.getWidth() - dx) / 2;
        float y = at[1] + (v.getHeight() - dy) / 2;
        long downTime = android.os.SystemClock.uptimeMillis();
        for (int step = 0; step <= 11; step++) {
            int action = step == 0 ? android.view.MotionEvent.ACTION_DOWN : step == 11 ? android.view.MotionEvent.ACTION_UP : android.view.MotionEvent.ACTION_MOVE;
            float done = Math.min(step, 10) / 10f;
            android.view.MotionEvent event = android.view.MotionEvent.obtain(downTime, android.os.SystemClock.uptimeMillis(), action, x + dx * done, y + dy * done, 0);
            v.getRootView().dispatchTouchEvent(event);
            event.recycle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(15));
        }
        pass(STEP);
        return this;
    }

    /**
     * Turns the open date-time picker's wheels to this day ("2026-12-20") and/or time ("09:30"), as a user does; the
     * picker's own buttons then confirm or cancel.
     */
    public AppDriver date(String text) {
        for (String part : text.trim().split("\\s+")) {
            if (part.contains(":")) {
                java.time.LocalTime time = java.time.LocalTime.parse(part);
                android.widget.TimePicker picker = find(android.widget.TimePicker.class);
                picker.setHour(time.getHour());
                picker.setMinute(time.getMinute());
            } else {
                java.time.LocalDate day = java.time.LocalDate.parse(part);
                find(android.widget.DatePicker.class).updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
            }
        }
        pass(STEP);
        return this;
    }

    /** The first view of this type in the topmost window that holds one, on any page of its pagers. */
    private <T extends View> T find(Class<T> type) {
        List<View> roots = roots();
        for (int i = roots.size() - 1; i >= 0; i--) {
            T found = find(roots.get(i), type);
            if (found != null) {
                return found;
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " open on " + describe());
    }

    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public AppDriver back() {
        Activity top = current();
        try {
            if (top.getClass().getMethod("onBackPressed").getDeclaringClass() == Activity.class) {
                // Android finishes a plain Activity on back through its own finish(); Robolectric's shadow skips an override.
                top.finish();
            } else {
                top.onBackPressed();
            }
        } catch (NoSuchMethodException e) {
            throw new IllegalStateException(e);
        }
        pass(STEP);
        return this;
    }

    /** Lets time pass on the main looper while background work (network, AsyncTask) runs for real. */
    public AppDriver pass(long millis) {
        for (long t = 0; t < millis; t += 100) {
            settle();
            awaitBackground();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        settle();
        return this;
    }

    /**
     * Waits (10 s at most) while the app's background work runs: its AsyncTasks, and the network calls that OkHttp
     * runs on threads it names after the call's URL. Time on the main looper stands still meanwhile, as if the
     * network were quick.
     */
    private static void awaitBackground() {
        java.util.concurrent.ThreadPoolExecutor tasks = (java.util.concurrent.ThreadPoolExecutor) android.os.AsyncTask.THREAD_POOL_EXECUTOR;
        long end = System.currentTimeMillis() + 10_000;
        do {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
            boolean busy = tasks.getActiveCount() > 0 || !tasks.getQueue().isEmpty();
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                busy |= thread.getName().startsWith("OkHttp http");
            }
            if (!busy) {
                return;
            }
        } while (System.currentTimeMillis() < end);
    }

    /**
     * Holds a QR code with this text before the current screen's camera: the Play services vision detector of the
     * screen hands it to its processor as one detection (the camera and the detector's decoding are devices); a screen
     * without one reads the frames of the device's camera (stubdevice.CameraStandIn), which now show that code.
     */
    @SuppressWarnings("unchecked")
    public AppDriver scan(String text) {
        com.google.android.gms.vision.barcode.Barcode barcode = new com.google.android.gms.vision.barcode.Barcode();
        barcode.format = com.google.android.gms.vision.barcode.Barcode.QR_CODE;
        barcode.rawValue = text;
        barcode.displayValue = text;
        android.util.SparseArray<com.google.android.gms.vision.barcode.Barcode> items = new android.util.SparseArray<>();
        items.put(0, barcode);
        try {
            for (Class<?> c = current().getClass(); c != Activity.class; c = c.getSuperclass()) {
                for (java.lang.reflect.Field field : c.getDeclaredFields()) {
                    if (com.google.android.gms.vision.Detector.class.isAssignableFrom(field.getType())) {
                        field.setAccessible(true);
                        Object detector = field.get(current());
                        for (java.lang.reflect.Field p : com.google.android.gms.vision.Detector.class.getDeclaredFields()) {
                            if (p.getType() == com.google.android.gms.vision.Detector.Processor.class) {
                                p.setAccessible(true);
                                ((com.google.android.gms.vision.Detector.Processor<com.google.android.gms.vision.barcode.Barcode>) p.get(detector))
                                        .receiveDetections(new com.google.android.gms.vision.Detector.Detections<>(items,
                                                new com.google.android.gms.vision.Frame.Metadata(), true));
                                pass(STEP);
                                return this;
                            }
                        }
                    }
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // Else the screen decodes the camera's frames itself: the code goes before the device's camera.
        stubdevice.CameraStandIn.sceneText = text;
        pass(2000);
        return this;
    }

    /** Firebase hands the messaging service that the app's manifest registers a new registration token. */
    public AppDriver newToken(String token) {
        messagingService().onNewToken(token);
        pass(STEP);
        return this;
    }

    /** Firebase delivers a data message (such as title and body) to the app's messaging service. */
    public AppDriver message(java.util.Map<String, String> data) {
        messagingService().onMessageReceived(new com.google.firebase.messaging.RemoteMessage.Builder("app").setData(data).build());
        pass(STEP);
        return this;
    }

    /** The user taps the latest notification the app posted. */
    public AppDriver tapNotification() {
        android.app.NotificationManager manager = (android.app.NotificationManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        List<android.app.Notification> all = shadowOf(manager).getAllNotifications();
        try {
            all.get(all.size() - 1).contentIntent.send();
        } catch (android.app.PendingIntent.CanceledException e) {
            throw new IllegalStateException(e);
        }
        if (current() == null) {
            open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        }
        pass(STEP);
        return this;
    }

    private com.google.firebase.messaging.FirebaseMessagingService messagingService() {
        Context context = RuntimeEnvironment.getApplication();
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(context.getPackageName());
        String name = context.getPackageManager().queryIntentServices(event, 0).get(0).serviceInfo.name;
        try {
            return Robolectric.buildService(Class.forName(name).asSubclass(com.google.firebase.messaging.FirebaseMessagingService.class)).create().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The device's document picker, which an app looks up before it asks the user for files. */
    private static void installDocumentPicker() {
        android.content.ComponentName picker = new android.content.ComponentName("com.android.documentsui", "com.android.documentsui.picker.PickActivity");
        android.content.IntentFilter filter = new android.content.IntentFilter(Intent.ACTION_OPEN_DOCUMENT);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            filter.addDataType("*/*");
        } catch (android.content.IntentFilter.MalformedMimeTypeException e) {
            throw new IllegalStateException(e);
        }
        org.robolectric.shadows.ShadowPackageManager manager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        manager.addActivityIfNotPresent(picker);
        manager.addIntentFilterForActivity(picker, filter);
    }

    /** The user picks these files in the picker (or other app) that the screen opened last, which hands them back to it. */
    public AppDriver pick(File... files) {
        Intent data = new Intent();
        for (File file : files) {
            android.content.ClipData.Item item = new android.content.ClipData.Item(android.net.Uri.fromFile(file));
            if (data.getClipData() == null) {
                data.setClipData(new android.content.ClipData("files", new String[] {"*/*"}, item));
            } else {
                data.getClipData().addItem(item);
            }
        }
        shadowOf(current()).receiveResult(outside.get(outside.size() - 1), Activity.RESULT_OK, data);
        pass(STEP);
        return this;
    }

    /** The text of the latest toast, or null. */
    public String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Runs what is due on the main looper and follows the activities started or finished meanwhile. */
    public void settle() {
        for (int round = 0; round < 20; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (View root : roots()) {
                root.draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
                stubdevice.CameraStandIn.showSurfaces(root);
            }
            boolean changed = answerPermissions();
            Activity top = current();
            ShadowActivity.IntentForResult next = top == null ? null : shadowOf(top).getNextStartedActivityForResult();
            if (next != null) {
                if (ownActivity(next.intent)) {
                    open(next.intent);
                } else {
                    outside.add(next.intent);
                    System.out.println("(handed to another app: " + next.intent + ")");
                }
                changed = true;
            }
            for (int i = mStack.size() - 1; i >= 0; i--) {
                Screen screen = mStack.get(i);
                Activity activity = screen.controller.get();
                if (activity.isFinishing() || activity.isDestroyed()) {
                    close(i);
                    changed = true;
                }
            }
            if (!changed) {
                return;
            }
        }
    }

    private boolean answerPermissions() {
        Activity top = current();
        ShadowActivity.PermissionsRequest request = top == null ? null : shadowOf(top).getLastRequestedPermission();
        if (request == null || request == mAnswered) {
            return false;
        }
        mAnswered = request;
        // The user grants them all (PERMISSION_GRANTED is 0).
        int[] results = new int[request.requestedPermissions.length];
        shadowOf(top.getApplication()).grantPermissions(request.requestedPermissions);
        top.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        return true;
    }

    private void open(Intent intent) {
        Activity top = current();
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            if (top != null) {
                mStack.get(mStack.size() - 1).controller.pause().stop();
            }
            while (!mStack.isEmpty()) {
                mStack.remove(mStack.size() - 1).controller.destroy();
            }
        } else if (top != null) {
            mStack.get(mStack.size() - 1).controller.pause().stop();
        }
        Class<? extends Activity> cls = activityClass(intent);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup().visible();
        mStack.add(new Screen(controller, intent));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void close(int index) {
        Screen screen = mStack.remove(index);
        Activity activity = screen.controller.get();
        boolean wasTop = index == mStack.size();
        if (!activity.isDestroyed()) {
            screen.controller.pause().stop().destroy();
        }
        if (wasTop && !mStack.isEmpty()) {
            Screen below = mStack.get(mStack.size() - 1);
            ShadowActivity shadow = shadowOf(activity);
            shadowOf(below.controller.get()).receiveResult(screen.intent, shadow.getResultCode(), shadow.getResultIntent());
            below.controller.restart().resume();
        }
    }

    private static boolean ownActivity(Intent intent) {
        Context context = RuntimeEnvironment.getApplication();
        if (intent.getComponent() == null) {
            android.content.pm.ResolveInfo info = context.getPackageManager().resolveActivity(intent, 0);
            if (info == null || !context.getPackageName().equals(info.activityInfo.packageName)) {
                return false;
            }
            intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        }
        return context.getPackageName().equals(intent.getComponent().getPackageName());
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        try {
            Object global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
            java.lang.reflect.Field field = global.getClass().getDeclaredField("mViews");
            field.setAccessible(true);
            Activity top = current();
            android.os.IBinder appToken = top == null ? null : top.getWindow().getAttributes().token;
            android.os.IBinder windowToken = top == null ? null : top.getWindow().getDecorView().getWindowToken();
            for (Object v : (List<?>) field.get(global)) {
                View view = (View) v;
                android.os.IBinder token = ((android.view.WindowManager.LayoutParams) view.getLayoutParams()).token;
                if (top == null || token == appToken || (token != null && token == windowToken)) {
                    roots.add(view);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        if (roots.isEmpty() && current() != null) {
            roots.add(current().getWindow().getDecorView());
        }
        return roots;
    }

    private static void collect(View v, int id, List<View> out) {
        if (v.getVisibility() != View.VISIBLE || !v.getGlobalVisibleRect(new android.graphics.Rect())) {
            return;
        }
        if (v.getId() == id) {
            out.add(v);
        }
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), id, out);
            }
        }
    }

    /** The current screen as an indented tree of its visible views: class, id name, text, checked state. */
    public String describe() {
        StringBuilder out = new StringBuilder();
        Activity top = current();
        out.append("== ").append(top == null ? "(no activity)" : top.getClass().getName()).append('\n');
        for (View root : roots()) {
            describe(root, 0, out);
        }
        return out.toString();
    }

    private static void describe(View v, int depth, StringBuilder out) {
        // A web page is listed with its address though it has no height here, where no page is drawn.
        if (v.getVisibility() != View.VISIBLE || !(v instanceof WebView || v.getGlobalVisibleRect(new android.graphics.Rect()))) {
            return;
        }
        StringBuilder line = new StringBuilder();
        if (v.getId() != View.NO_ID) {
            try {
                line.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (RuntimeException ignored) {
                // an id made in code
            }
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            line.append(" \"").append(((TextView) v).getText().toString().replace('\n', ' ')).append('"');
        }
        if (v instanceof Checkable && ((Checkable) v).isChecked()) {
            line.append(" [checked]");
        }
        if (v instanceof WebView && ((WebView) v).getUrl() != null) {
            line.append(" <").append(((WebView) v).getUrl()).append('>');
        }
        if (line.length() > 0 || v instanceof ViewGroup == false) {
            out.append("  ".repeat(depth)).append(v.getClass().getSimpleName()).append(line).append('\n');
        }
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            for (int i = 0; i < group.getChildCount(); i++) {
                describe(group.getChildAt(i), line.length() > 0 ? depth + 1 : depth, out);
            }
        }
    }

    /** Saves a PNG of the current screen (real pixels need Robolectric's native graphics mode). */
    public void screenshot(File file) throws Exception {
        View decor = current().getWindow().getDecorView();
        int w = Math.max(decor.getWidth(), 1);
        int h = Math.max(decor.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        file.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
