/*
 * Tests the multiplayer challenge flow. A friend is picked from the phone's contacts and
 * challenged on a level both players have open, then each side plays it, and the result is read
 * from the pending and completed lists. Before each test, AppTest's fresh device gets three phone
 * contacts from phoneContacts, and AppTest's login, answer and play helpers drive the screens.
 * Other tests cover retries without network and the random-opponent button. The last test builds
 * rows of the Pendientes and Completados adapters directly from JSON to check their layout.
 */
package py.com.personal.ahorra2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

import host.Device;
import py.com.personal.ahorra2.controller.game.ChoiceLevelActivity;
import py.com.personal.ahorra2.controller.game.PlayLevelActivity;
import py.com.personal.ahorra2.controller.game.multiplayer.ChoiceContactActivity;
import py.com.personal.ahorra2.controller.game.multiplayer.DesafiosPendientesActivity;
import py.com.personal.ahorra2.controller.session.InitActivity;
import py.com.personal.ahorra2.controller.session.ProfileActivity;
import py.com.personal.ahorra2.extra.adapter.Completados;
import py.com.personal.ahorra2.extra.adapter.Pendientes;
import py.com.personal.ahorra2.extra.aux.Singleton;
import py.com.personal.ahorra2.extra.gson.multilevel.completados.Completado;
import py.com.personal.ahorra2.extra.gson.multilevel.pendientes.response.ItemDesafio;

public class ChallengeTest extends AppTest {

    @Before
    public void phoneContacts() {
        // The first test expects exactly two friends. So of these three, only Beto (0981000002,
        // even though it is written with spaces) and Carla (0981000003) are expected to match seed
        // users, and Tía is left out.
        device.addContact("Beto", "0981 000 002");
        device.addContact("Carla", "0981000003");
        device.addContact("Tía", "0991123456");
    }

    /**
     * Callers must be on the mode choice, as after logIn. Waiting for ChoiceContactActivity makes
     * the caller's next tap land on the contact list.
     */
    private void openMultiPlayer() {
        device.tap(R.id.btn_multiplayer);
        device.tap(R.id.btn_continuar);
        device.waitFor(ChoiceContactActivity.class);
    }

    /**
     * Runs from the mode choice. The second wait holds until the list has an adapter, so row
     * lookups that follow have rows to read.
     */
    private void openPending() {
        device.tap(R.id.btn_go_to_desafios_pendientes);
        device.waitFor(DesafiosPendientesActivity.class);
        device.waitUntil(() -> ((ListView) device.find(R.id.desafiosListView)).getAdapter() != null, "the list");
    }

    /**
     * Reads a view's text inside a row that an adapter built directly, as in the last test.
     */
    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void aFriendIsChallengedOnALevelOpenToBothAndBothFinishIt() {
        logIn("0981000001", "ana123");
        openMultiPlayer();
        // Polls until both friends are listed before reading the first row, which is Beto's.
        device.waitUntil(() -> ((ListView) device.find(R.id.contactsListView)).getCount() == 2, "the friends");
        assertEquals("Beto", device.text(R.id.textview_contact_name));
        // Beto's row shows his highest open level, which is 2 for that seed user.
        assertEquals("Nivel máximo: 2", device.text(R.id.level_label));
        device.tap(R.id.btn_jugar);
        assertTrue("no friend picked: Jugar does nothing", device.top() instanceof ChoiceContactActivity);
        // Row 0 is Beto's, so this picks him.
        device.tap(R.id.rowContainer, 0);
        // Beto's row drawn again for Carla: the pick stays Beto.
        ListView friends = (ListView) device.find(R.id.contactsListView);
        // The pick is kept in Singleton.availableFriendHolder, not in the row view, so rebinding
        // the row must leave Beto's email there.
        friends.getAdapter().getView(1, friends.getChildAt(0), friends);
        assertEquals("beto@example.com", Singleton.availableFriendHolder.data.getEmail());
        device.tap(R.id.btn_jugar);

        // Ana has levels 1 to 3, Beto 1 and 2: only 1 and 2 open.
        device.waitFor(ChoiceLevelActivity.class);
        // Indexes start at 0. Overlay 1 is level 2, which is playable, and lock 2 is level 3,
        // which is the first level above Beto's maximum.
        assertTrue(shown(R.id.btn_overlay, 1));
        assertTrue(shown(R.id.candado, 2));
        device.tap(R.id.btn_overlay, 1);
        device.tap(R.id.btn_jugar);
        device.waitFor(PlayLevelActivity.class);
        // Level 2's first question, which Beto must get as well when he answers the challenge.
        assertEquals("¿Cuál es un gasto fijo?", device.text(R.id.textview_pregunta));
        // Ana answers all three right, and two backs leave the result for the screen with the
        // pending button.
        play(true, true, true);
        device.back();
        device.back();

        openPending();
        assertEquals("Ana", device.text(R.id.user_name_a));
        assertEquals("Beto", device.text(R.id.user_name_b));
        device.tapRow(R.id.desafiosListView, 0);
        // Re-tapping a challenge Ana already played only gives this toast.
        assertEquals("Ya has jugado este reto. Aún no ha respondido tu competidor.", device.toast());
        device.back();

        // Logging out through the profile lets Beto log in on the same device.
        device.tap(R.id.hamburgermenu);
        device.waitFor(ProfileActivity.class);
        device.tap(R.id.btn_logout);
        device.waitFor(InitActivity.class);
        logIn("0981000002", "beto123");
        // A look at the level grid first leaves no level picked.
        device.tap(R.id.btn_single_game);
        device.tap(R.id.btn_continuar);
        device.waitFor(ChoiceLevelActivity.class);
        device.back();
        openPending();
        // Ana sent the challenge, so she stays on side a in Beto's list too.
        assertEquals("Ana", device.text(R.id.user_name_a));
        device.tapRow(R.id.desafiosListView, 0);
        device.waitFor(PlayLevelActivity.class);
        // The challenged game's countdown begins at 12 seconds.
        assertEquals("12", device.text(R.id.textview_timer));
        assertEquals("¿Cuál es un gasto fijo?", device.text(R.id.textview_pregunta));
        // One right against Ana's three makes Ana the winner. Her side shows the win mark, with
        // her third star lit, while Beto's first star is lit and his second is not.
        play(true, false, false);
        device.back();

        openPending();
        device.tap(R.id.btn_completados);
        // The completed tab swaps in a Completados adapter, so the wait checks the adapter's type.
        device.waitUntil(() -> ((ListView) device.find(R.id.desafiosListView)).getAdapter() instanceof Completados, "completados");
        assertEquals("Nivel 2", device.text(R.id.nivel_desc));
        assertTrue(shown(R.id.reto_gano_1, 0));
        assertTrue(shown(R.id.reto_perdio_2, 0));
        assertEquals(R.drawable.star_big_active, image(R.id.start_a3, 0));
        assertEquals(R.drawable.star_big_active, image(R.id.start_b1, 0));
        assertEquals(R.drawable.star_big_inactive, image(R.id.start_b2, 0));
        // A completed challenge can't be tapped into a game.
        device.tapRow(R.id.desafiosListView, 0);
        assertTrue(device.top() instanceof DesafiosPendientesActivity);
    }

    @Test
    public void pendingWithoutNetworkIsAskedForThreeTimesMoreThenOnceATab() throws Exception {
        logIn("0981000001", "ana123");
        device.network(false);
        device.tap(R.id.btn_go_to_desafios_pendientes);
        for (int i = 0; i < 3; i++) {
            assertEquals("Problema de conexión a internet. Reintentando...", device.toast());
            device.wait(Duration.ofSeconds(5));
        }
        assertEquals("Problema de conexión a internet.", device.toast());
        device.network(true);
        // Re-selecting the tab starts a fresh load, now with the network on.
        device.tap(R.id.btn_pendientes);
        device.waitUntil(() -> ((ListView) device.find(R.id.desafiosListView)).getAdapter() instanceof Pendientes, "the list");
    }

    @Test
    public void randomShowsTheServersMessageWithNobodyElseAndElseChallengesAnotherPlayer() {
        // After the server is reset with Ana's number, the random button is expected to show the
        // server's message that nobody can be challenged.
        Device.SERVER.reset("0981000001");
        logIn("0981000001", "ana123");
        openMultiPlayer();
        device.tap(R.id.btn_random);
        assertEquals("No hay otros jugadores para desafiar.", device.toast());

        // A plain reset gives back other players to pick from.
        Device.SERVER.reset();
        logIn("0981000001", "ana123");
        openMultiPlayer();
        device.tap(R.id.btn_random);
        device.waitFor(ChoiceLevelActivity.class);
        assertNotEquals("ana@example.com", Singleton.RETO.randomUser.getEmail());
        // With the opponent's max level 2, index 2 is level 3's box. Its overlay must be hidden
        // because levels above the opponent's max are closed.
        assertFalse(shown(R.id.btn_overlay, Singleton.RETO.randomUser.getMaxLevel()));
    }

    @Test
    public void pendingRowsPutTheUserOnTheirSideAndCompletedRowsMarkTheWinner() {
        logIn("0981000001", "ana123");
        List<ItemDesafio> pending = new Gson().fromJson("[{'Proponente':'beto@example.com','Nombre':'Beto'},"
                + "{'Proponente':'ana@example.com','Nombre':'Carla'},{'Proponente':'beto@example.com','Nombre':'Beto'},"
                + "{'Proponente':'ana@example.com','Nombre':'Carla'}]", new TypeToken<List<ItemDesafio>>() {}.getType());
        // The proposer always sits on side a. A received challenge from Beto reads Beto|Ana, a
        // sent one to Carla reads Ana|Carla, and active rows follow the same rule.
        pending.get(0).setSection(ItemDesafio.Section.RECIBIDO);
        pending.get(1).setSection(ItemDesafio.Section.ENVIADO);
        pending.get(2).setSection(ItemDesafio.Section.ACTIVO);
        pending.get(3).setSection(ItemDesafio.Section.ACTIVO);
        Pendientes pendientes = new Pendientes(device.top(), pending);
        String[] columns = {"Beto|Ana", "Ana|Carla", "Beto|Ana", "Ana|Carla"};
        for (int i = 0; i < columns.length; i++) {
            View row = pendientes.getView(i, null, null);
            assertEquals(columns[i], text(row, R.id.user_name_a) + "|" + text(row, R.id.user_name_b));
        }

        List<Completado> completed = new Gson().fromJson("[{'NombreProponente':'Ana','NombreDesafiado':'Beto',"
                + "'ganadorNombre':'Beto','starsProponente':0,'starsDesafiado':2},{'NombreProponente':'Ana',"
                + "'NombreDesafiado':'Beto','ganadorNombre':'Empate','starsProponente':1,'starsDesafiado':1}]",
                new TypeToken<List<Completado>>() {}.getType());
        Completados completados = new Completados(device.top(), completed);
        // Beto, who was challenged (side 2), wins 2 stars to 0, so side 2 gets the win mark and
        // side 1 the loss. For "Empate", neither side gets the win mark.
        View won = completados.getView(0, null, null), tie = completados.getView(1, null, null);
        assertEquals(View.VISIBLE, won.findViewById(R.id.reto_gano_2).getVisibility());
        assertEquals(View.VISIBLE, won.findViewById(R.id.reto_perdio_1).getVisibility());
        assertEquals(View.INVISIBLE, tie.findViewById(R.id.reto_gano_1).getVisibility());
        assertEquals(View.INVISIBLE, tie.findViewById(R.id.reto_gano_2).getVisibility());
    }
}
