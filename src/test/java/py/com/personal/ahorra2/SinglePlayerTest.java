/*
 * Checks single-player play for Carla, who has only level 1 open. The test covers the mode and
 * level choice, a wrong answer, a countdown that runs out, and the result screen with the next
 * level opened. A second test replays level 1 as Ana and checks that a recycled level box shows
 * its own stars and that her saved maximum level holds.
 */
package py.com.personal.ahorra2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;

import java.time.Duration;

import org.junit.Test;

import py.com.personal.ahorra2.controller.game.ChoiceLevelActivity;
import py.com.personal.ahorra2.controller.game.MainActivity;
import py.com.personal.ahorra2.controller.game.PlayLevelActivity;
import py.com.personal.ahorra2.controller.game.ResultActivity;
import py.com.personal.ahorra2.extra.model.Answer;
import py.com.personal.ahorra2.extra.model.User;

public class SinglePlayerTest extends AppTest {

    @Test
    public void aLevelWithAWrongATimedOutAndARightAnswerShowsItsResultAndOpensTheNextLevel() {
        logIn("0981000003", "carla123");
        device.tap(R.id.btn_continuar);
        // Continuar with no mode picked leaves the screen on MainActivity.
        assertTrue("no mode picked: Continuar does nothing", device.top() instanceof MainActivity);
        device.tap(R.id.btn_single_game);
        assertEquals(R.drawable.check_1, image(R.id.check_singlegame, 0));
        device.tap(R.id.btn_continuar);
        device.waitFor(ChoiceLevelActivity.class);
        // Index 0 is level 1, which is open, and index 1 is level 2, which is locked.
        assertTrue(shown(R.id.btn_overlay, 0));
        assertTrue(shown(R.id.candado, 1));
        device.tap(R.id.btn_overlay, 0);
        device.tap(R.id.btn_jugar);
        device.waitFor(PlayLevelActivity.class);
        assertEquals("Pregunta: 1 / 3", device.text(R.id.textview_paginator));
        assertEquals("15", device.text(R.id.textview_timer));

        // A wrong answer is marked, the right one shown; a second tap saves nothing.
        int right = answer(true), wrong = answer(false);
        device.tap(wrong);
        assertEquals(color(R.color.error), background(device.find(wrong)));
        assertEquals(color(R.color.success), background(device.find(right)));
        device.tap(right);
        // Answer.count with no condition counts every stored Answer. One after two taps means only
        // the first tap was saved.
        assertEquals(1, Answer.count(Answer.class, null, null));
        device.tap(R.id.btn_siguiente);

        // The countdown runs out: the right answer is shown and a late tap saves nothing.
        assertEquals("Pregunta: 2 / 3", device.text(R.id.textview_paginator));
        right = answer(true);
        // The full 15 seconds bring the timer to 0 and hide Siguiente. One more second passes
        // before the right answer is marked.
        device.wait(Duration.ofSeconds(15));
        assertEquals("0", device.text(R.id.textview_timer));
        assertFalse(shown(R.id.btn_siguiente, 0));
        device.wait(Duration.ofSeconds(1));
        assertEquals(color(R.color.success), background(device.find(right)));
        device.tap(right);
        // The count rises from 1 to 2, so the timed-out question saved its answer and the late tap
        // added none.
        assertEquals(2, Answer.count(Answer.class, null, null));
        device.tap(R.id.btn_siguiente);

        // The last question submits the level.
        device.tap(answer(true));
        device.tap(R.id.btn_siguiente);
        device.waitFor(ResultActivity.class);
        // The timed-out answer counts as wrong, so 1 of 3 is right. The result shows one lit star
        // and 1 correct against 2 incorrect.
        assertEquals(R.drawable.star_big_active, image(R.id.star_1, 0));
        assertEquals(R.drawable.star_big_inactive, image(R.id.star_2, 0));
        assertEquals("Correctas: 1", device.text(R.id.textview_corrects));
        assertEquals("Incorrectas: 2", device.text(R.id.textview_incorrects));
        assertEquals("Respondiste bien 1 de 3 preguntas.", device.text(R.id.textview_message));

        device.back();
        device.back();
        device.waitFor(MainActivity.class);
        device.tap(R.id.btn_continuar);
        device.waitFor(ChoiceLevelActivity.class);
        // Level 2, at index 1, is now open, and level 1's box shows its result with
        // estrella_blanca.
        assertTrue(shown(R.id.btn_overlay, 1));
        assertEquals(R.drawable.estrella_blanca, image(R.id.star_1, 0));
    }

    @Test
    public void aReplayedLevelKeepsTheSavedProgressAndARecycledBoxShowsItsOwnLevel() {
        logIn("0981000001", "ana123");
        device.tap(R.id.btn_single_game);
        device.tap(R.id.btn_continuar);
        // Ana has levels 1 to 3 open. The grid comes from the activity that waitFor returns.
        GridView grid = (GridView) device.waitFor(ChoiceLevelActivity.class).findViewById(R.id.levelsGridView);
        device.tap(R.id.btn_overlay, 0);
        // Level 1's box (two stars) drawn again for level 3 (no star).
        View box = grid.getAdapter().getView(2, grid.getChildAt(0), grid);
        // Level 3 has no stars, so even a view reused from level 1 must show ic_dark_star.
        assertEquals(R.drawable.ic_dark_star, image(box.findViewById(R.id.star_1)));

        device.tap(R.id.btn_jugar);
        play(true, true, true);
        // Replaying level 1 with three right answers leaves Ana's stored maximum level at "3".
        assertEquals("3", User.getCurrentUser().maxlevel);
    }
}
