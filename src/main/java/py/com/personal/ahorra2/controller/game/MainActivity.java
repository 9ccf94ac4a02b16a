/*
 * Lets the user pick single-player or multiplayer mode, then opens the next screen for that mode.
 * It also opens pending challenges, instructions and a video. The chosen mode lives in the shared
 * Singleton.GAME.mode, and the check icons only mirror that choice. onResume clears the shared
 * friend, random-user and challenge fields each time this screen returns to the front, so the next
 * game starts without them.
 */
package py.com.personal.ahorra2.controller.game;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import py.com.personal.ahorra2.R;
import py.com.personal.ahorra2.controller.BaseActivity;
import py.com.personal.ahorra2.controller.game.info.InstructionsActivity;
import py.com.personal.ahorra2.controller.game.info.VideoActivity;
import py.com.personal.ahorra2.controller.game.multiplayer.ChoiceContactActivity;
import py.com.personal.ahorra2.controller.game.multiplayer.DesafiosPendientesActivity;
import py.com.personal.ahorra2.extra.aux.Singleton;
import py.com.personal.ahorra2.extra.model.User;

public class MainActivity extends BaseActivity {

    private static final String TAG = "MainActivity";
    private ImageView check_singlegame, check_multiplayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choice_game_mode);

        showUserData();
        getUiElements();
        addOnClickListeners();
        defaultActionbar();

        // The flag is cleared before the pending-challenges screen starts, so a later onCreate,
        // such as after a configuration change, does not open it again.
        if (Singleton.notification) {
            Singleton.notification = false;
            startActivity(new Intent(getApplicationContext(), DesafiosPendientesActivity.class));
            overridePendingTransitionGoRight();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // clear singleton data
        Singleton.availableFriendHolder = null;
        Singleton.RETO.randomUser = null;
        Singleton.desafio = null;
    }

    private void getUiElements() {
        check_singlegame = (ImageView) findViewById(R.id.check_singlegame);
        check_multiplayer = (ImageView) findViewById(R.id.check_multiplayer);
    }

    private void addOnClickListeners() {
        // INVISIBLE rather than GONE, so the hidden back button still takes up its space in the
        // layout.
        findViewById(R.id.btn_volver).setVisibility(View.INVISIBLE);
        findViewById(R.id.btn_single_game).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The choice is stored at once in shared state, and the two icons are swapped so
                // only the tapped one shows as checked.
                Singleton.GAME.mode = Singleton.GAME.MODES.SinglePlayer;
                check_multiplayer.setImageResource(R.drawable.check_0);
                check_singlegame.setImageResource(R.drawable.check_1);
            }
        });
        findViewById(R.id.btn_multiplayer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Singleton.GAME.mode = Singleton.GAME.MODES.MultiPlayer;
                check_multiplayer.setImageResource(R.drawable.check_1);
                check_singlegame.setImageResource(R.drawable.check_0);
            }
        });
        findViewById(R.id.btn_continuar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens until a mode is set. The mode is static, so a choice made on an
                // earlier visit still counts here.
                if (Singleton.GAME.mode != null) {
                    if (Singleton.GAME.mode.equals(Singleton.GAME.MODES.MultiPlayer)) {
                        startActivity(new Intent(getApplicationContext(), ChoiceContactActivity.class));
                    } else {
                        startActivity(new Intent(getApplicationContext(), ChoiceLevelActivity.class));
                    }
                    overridePendingTransitionGoRight();
                }
            }
        });

        findViewById(R.id.btn_go_to_desafios_pendientes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplication(), DesafiosPendientesActivity.class));
                overridePendingTransitionGoRight();
            }
        });

        findViewById(R.id.btn_instrucciones).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                startActivity(new Intent(getApplicationContext(), InstructionsActivity.class));
                overridePendingTransitionGoRight();
            }
        });

        findViewById(R.id.btn_go_to_video).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Singleton.currentShowingVideo is replaced only when the current user has a
                // video; otherwise it keeps whatever it held before.
                if (User.getCurrentUser() != null && User.getCurrentUser().video != null){
                    Singleton.currentShowingVideo = User.getCurrentUser().video;
                }

                Log.i(TAG, String.valueOf(User.getCurrentUser()));
                Log.i(TAG, "Singleton.currentShowingVideo: " + Singleton.currentShowingVideo);

                startActivity(new Intent(getApplicationContext(), VideoActivity.class));
                overridePendingTransitionGoRight();
            }
        });
    }
}
