package host;

import android.app.Notification;
import android.content.Context;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app as a phone would: the game server's stand-in runs, the launcher activity opens,
 * and each screen the app reaches is printed with its texts and the ids of the views that hold
 * them. Lines read from the input are what the user does:
 *   type ID TEXT     types into a field
 *   tap ID [N]       taps the view with that id (the N-th one, 0 first, where rows repeat it)
 *   row ID N         picks row N of the list with that id
 *   wait SECONDS     lets time pass, as for a countdown
 *   back             the back button
 *   push MESSAGE     a push message arrives; notification taps its notification
 *   restart          closes the app and opens it again
 *   contact NUMBER NAME  adds a contact to the phone
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    private static Toast shownToast;
    private static Notification shownNotification;

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Start.class);
        for (Failure failure : result.getFailures()) System.err.println(failure.getTrace());
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        Device device = new Device();
        Context app = RuntimeEnvironment.getApplication();
        device.launch();
        show(device);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            String[] word = line.trim().split(" ", 3);
            if (word[0].isEmpty()) continue;
            System.out.println("> " + line.trim());
            int id = word.length > 1 ? app.getResources().getIdentifier(word[1], "id", app.getPackageName()) : 0;
            try {
                switch (word[0]) {
                    case "type": device.type(id, word.length > 2 ? word[2] : ""); break;
                    case "tap": device.tap(id, word.length > 2 ? Integer.parseInt(word[2]) : 0); break;
                    case "row": device.tapRow(id, Integer.parseInt(word[2])); break;
                    case "wait": device.wait(Duration.ofSeconds(Long.parseLong(word[1]))); break;
                    case "back": device.back(); break;
                    case "push": device.push(line.trim().substring(5)); break;
                    case "notification": device.openNotification(); break;
                    case "restart": device.launch(); break;
                    case "contact": device.addContact(word[2], word[1]); break;
                    default: System.out.println("unknown: " + word[0]);
                }
            } catch (RuntimeException | AssertionError e) {
                System.out.println("could not: " + e.getMessage());
            }
            show(device);
        }
    }

    /** Prints the screen once it is quiet: nothing new for half a second, the network included. */
    private static void show(Device device) throws InterruptedException {
        String screen = device.describe();
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() - quietSince < 500) {
            Thread.sleep(50);
            device.settle();
            String now = device.describe();
            if (!now.equals(screen)) {
                screen = now;
                quietSince = System.currentTimeMillis();
            }
        }
        System.out.print(screen);
        Toast toast = ShadowToast.getLatestToast();
        if (toast != null && toast != shownToast) {
            System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
            shownToast = toast;
        }
        Notification notification = device.notification();
        if (notification != null && notification != shownNotification) {
            System.out.println("  notification: " + notification.extras.getCharSequence(Notification.EXTRA_TEXT));
            shownNotification = notification;
        }
    }
}
