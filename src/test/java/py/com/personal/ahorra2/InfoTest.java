/*
 * Checks the two information screens reached from the mode choice after Ana logs in. The
 * instructions text must mention the three answers. The video screen's WebView must load Ana's own
 * page, read back through Robolectric's shadow as the last URL loaded.
 */
package py.com.personal.ahorra2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import org.junit.Test;

import py.com.personal.ahorra2.controller.game.info.InstructionsActivity;
import py.com.personal.ahorra2.controller.game.info.VideoActivity;

public class InfoTest extends AppTest {

    @Test
    public void instructionsShowTheRules() {
        logIn("0981000001", "ana123");
        device.tap(R.id.btn_instrucciones);
        device.waitFor(InstructionsActivity.class);
        assertTrue(device.text(R.id.textview_instructions).contains("tres respuestas"));
    }

    @Test
    public void videoLoadsTheUsersVideo() {
        logIn("0981000001", "ana123");
        device.tap(R.id.btn_go_to_video);
        device.waitFor(VideoActivity.class);
        assertEquals("https://www.example.com/videos/ahorro-ana.html",
                shadowOf((WebView) device.find(R.id.webview_video)).getLastLoadedUrl());
    }
}
