package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import gameserver.GameServer;
import py.com.personal.ahorra2.controller.InitActivity;
import py.com.personal.ahorra2.controller.game.PlayLevelActivity;
import py.com.personal.ahorra2.controller.gcm.MessageListenerService;
import py.com.personal.ahorra2.extra.aux.Singleton;

/**
 * The phone, under Robolectric: it runs the game server's stand-in, starts the app from its
 * launcher, opens the activities and runs the services that the app starts, keeps the back stack,
 * and lets a user tap, type, wait and go back.
 */
public class Device {
    public static final GameServer SERVER = new GameServer();
    private static int port;
    private static boolean offline;
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private Toast seenToast;

    /** The phone's contacts, which the app reads through ContactsContract: a name and a number each. */
    public static class PhoneContacts extends ContentProvider {
        static final List<Object[]> ROWS = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (Object[] row : ROWS) cursor.addRow(row);
            return cursor;
        }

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

    /** A phone with the app's process new, no contacts and the game server in its first state. */
    public Device() throws IOException {
        if (port == 0) {
            port = SERVER.start(0);
            System.setProperty("ahorra2.backend", "http://127.0.0.1:" + port + "/");
        }
        network(true);
        SERVER.reset();
        PhoneContacts.ROWS.clear();
        Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        // A new process: the app's static state as the class first has it.
        Singleton.availableFriendHolder = null;
        Singleton.oldHolder = null;
        Singleton.playing = null;
        Singleton.levelinfo = null;
        Singleton.singlegame = null;
        Singleton.current_level = 0;
        Singleton.current_question = 0;
        Singleton.desafio = null;
        Singleton.successResponse = null;
        Singleton.notification = false;
        Singleton.GAME.mode = null;
        Singleton.GCM.deviceRegistrationToken = "";
        Singleton.RETO.randomUser = null;
        PlayLevelActivity.elapsed = 0;
    }

    /** The phone loses its network, or gets it back: the game server can't be reached meanwhile. */
    public void network(boolean on) throws IOException {
        if (on && offline) SERVER.start(port);
        if (!on && !offline) SERVER.stop();
        offline = !on;
    }

    public void addContact(String name, String number) {
        PhoneContacts.ROWS.add(new Object[]{name, number});
    }

    /** Taps the app's icon: a new task with the launcher activity. */
    public void launch() {
        for (ActivityController<? extends Activity> c : stack) close(c);
        stack.clear();
        open(new Intent(app, InitActivity.class));
        settle();
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** Waits, letting the network answer, until the screen on top is of the given class. */
    public <T extends Activity> T waitFor(final Class<T> screen) {
        waitUntil(() -> screen.isInstance(top()), screen.getSimpleName());
        return screen.cast(top());
    }

    /** Waits for a toast not seen before and returns its text. */
    public String toast() {
        waitUntil(() -> ShadowToast.getLatestToast() != null && ShadowToast.getLatestToast() != seenToast, "a toast");
        seenToast = ShadowToast.getLatestToast();
        return ShadowToast.getTextOfLatestToast();
    }

    public void waitUntil(BooleanSupplier condition, String what) {
        long end = System.currentTimeMillis() + 10000;
        settle();
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("waited for " + what + "; the screen is:\n" + describe());
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            settle();
        }
    }

    /** The n-th view (0 first) with this id on the screen on top, list rows included. */
    public View find(int id, int n) {
        List<View> found = new ArrayList<>();
        collect(layout(), id, found);
        if (n >= found.size()) {
            throw new AssertionError("no view " + app.getResources().getResourceEntryName(id) + " #" + n
                    + "; the screen is:\n" + describe());
        }
        return found.get(n);
    }

    public View find(int id) {
        return find(id, 0);
    }

    public String text(int id) {
        return ((TextView) find(id)).getText().toString();
    }

    public void type(int id, String text) {
        ((TextView) find(id)).setText(text);
    }

    public void tap(int id) {
        tap(id, 0);
    }

    public void tap(int id, int n) {
        View view = find(id, n);
        if (view.isShown() && view.isEnabled()) view.performClick();
        settle();
    }

    /** Taps the n-th row of a list whose rows are picked as a whole. */
    public void tapRow(int listId, int n) {
        AdapterView<?> list = (AdapterView<?>) find(listId);
        list.performItemClick(list.getChildAt(n - list.getFirstVisiblePosition()), n, n);
        settle();
    }

    /** A push message arrives from GCM. */
    public void push(String message) {
        Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE");
        intent.setClass(app, MessageListenerService.class);
        intent.putExtra("message", message);
        app.startService(intent);
        settle();
    }

    /** The notification last posted, or null. */
    public Notification notification() {
        List<Notification> all = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        return all.isEmpty() ? null : all.get(all.size() - 1);
    }

    /** Taps the notification last posted. */
    public void openNotification() throws PendingIntent.CanceledException {
        notification().contentIntent.send();
        settle();
    }

    public void back() {
        top().onBackPressed();
        settle();
    }

    /** Lets this much time pass on the phone's clock, as for a countdown. */
    public void wait(Duration time) {
        for (long step = 0; step < time.toMillis(); step += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        settle();
    }

    /** Runs what the app has queued: started services, finished and started activities. */
    public void settle() {
        boolean changed = true;
        while (changed) {
            shadowOf(Looper.getMainLooper()).idle();
            changed = runServices();
            for (ActivityController<? extends Activity> c : new ArrayList<>(stack)) {
                if (c.get().isFinishing()) {
                    close(c);
                    stack.remove(c);
                    changed = true;
                }
            }
            Intent next;
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                open(next);
                changed = true;
            }
            if (top() != null && !top().isResumed()) {
                stack.get(stack.size() - 1).resume();
                changed = true;
            }
        }
    }

    private boolean runServices() {
        boolean ran = false;
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            Class<? extends Service> service = component(intent).asSubclass(Service.class);
            if (IntentService.class.isAssignableFrom(service)) {
                Robolectric.buildIntentService(service.asSubclass(IntentService.class), intent).create().handleIntent().destroy();
            } else {
                Robolectric.buildService(service, intent).create().startCommand(0, 1).destroy();
            }
            ran = true;
        }
        shadowOf(Looper.getMainLooper()).idle();
        return ran;
    }

    private void open(Intent intent) {
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            for (ActivityController<? extends Activity> c : stack) close(c);
            stack.clear();
        } else if (top() != null && top().isResumed()) {
            stack.get(stack.size() - 1).pause();
        }
        stack.add(Robolectric.buildActivity(component(intent).asSubclass(Activity.class), intent).setup());
        runServices();
        // A splash or a screen that waits a moment before going on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
    }

    private void close(ActivityController<? extends Activity> c) {
        if (c.get().isResumed()) c.pause();
        c.stop().destroy();
    }

    private Class<?> component(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Lays the screen on top out, as a frame would, so that lists have their rows. */
    private View layout() {
        View root = top().getWindow().getDecorView();
        int width = app.getResources().getDisplayMetrics().widthPixels;
        int height = app.getResources().getDisplayMetrics().heightPixels;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height * 3, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height * 3);
        return root;
    }

    private static void collect(View view, int id, List<View> found) {
        if (view.getId() == id) found.add(view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), id, found);
        }
    }

    /** The screen on top: its class and the texts shown, with the ids of the views that hold them. */
    public String describe() {
        if (top() == null) return "(no screen)";
        StringBuilder out = new StringBuilder("[" + top().getClass().getSimpleName() + "]\n");
        describe(layout(), out, "  ");
        return out.toString();
    }

    private void describe(View view, StringBuilder out, String indent) {
        if (view.getVisibility() != View.VISIBLE) return;
        String name = view.getId() > 0 && view.getId() >>> 24 == 0x7f ? app.getResources().getResourceEntryName(view.getId()) : null;
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            String text = tv.getText().length() > 0 ? tv.getText().toString()
                    : tv.getHint() != null ? "(" + tv.getHint() + ")" : "";
            if (view instanceof CompoundButton) text = (((CompoundButton) view).isChecked() ? "[x] " : "[ ] ") + text;
            if (!view.isEnabled()) text += " (disabled)";
            if (view.getBackground() instanceof ColorDrawable) {
                text += String.format(" {#%06X}", ((ColorDrawable) view.getBackground()).getColor() & 0xFFFFFF);
            }
            if (name != null || text.length() > 0) out.append(indent).append(name == null ? "-" : name).append(": ").append(text).append('\n');
        } else if (view instanceof ImageView && name != null) {
            Drawable image = ((ImageView) view).getDrawable();
            int res = image == null ? 0 : shadowOf(image).getCreatedFromResId();
            out.append(indent).append(name).append(res > 0 ? ": " + app.getResources().getResourceEntryName(res) : "").append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) describe(group.getChildAt(i), out, indent);
        }
    }
}
