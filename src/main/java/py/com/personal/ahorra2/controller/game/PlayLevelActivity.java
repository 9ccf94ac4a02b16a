/*
 * Plays one question of a level per activity instance: tapping "next" starts a fresh instance with
 * Singleton.current_question advanced and finishes this one. The level comes from the single-game
 * list, or is built from Singleton.desafio's questions when that is set. The three answers are
 * shuffled, and a one-second countdown runs with a length taken from the level info. Each answer,
 * or a timeout saved with answer id 0, is stored as an Answer row under the current play id. After
 * the last question, submitLevel reads those rows back, posts them, stores the response in
 * Singleton.successResponse, updates level progress and opens ResultActivity.
 */
package py.com.personal.ahorra2.controller.game;

import android.app.ProgressDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

import py.com.personal.ahorra2.R;
import py.com.personal.ahorra2.controller.BaseActivity;
import py.com.personal.ahorra2.extra.aux.Singleton;
import py.com.personal.ahorra2.extra.gson.game.Level;
import py.com.personal.ahorra2.extra.gson.game.Levelgame;
import py.com.personal.ahorra2.extra.gson.result.Pregunta;
import py.com.personal.ahorra2.extra.gson.result.Respuesta;
import py.com.personal.ahorra2.extra.gson.submitlevel.Preguntas;
import py.com.personal.ahorra2.extra.gson.submitlevel.SubmitLevel;
import py.com.personal.ahorra2.extra.gson.submitlevel.SubmitLevelData;
import py.com.personal.ahorra2.extra.gson.submitlevel.SuccessResponse;
import py.com.personal.ahorra2.extra.model.Answer;
import py.com.personal.ahorra2.extra.model.User;

public class PlayLevelActivity extends BaseActivity {

    private static final String TAG = "PlayLevelActivity";
    private MediaPlayer mediaPlayer;
    private TextView btn_siguiente, textview_paginator, btn_respuesta1, btn_respuesta2, btn_respuesta3;
    private TextView textview_timer;
    /**
     * Once true, answer clicks no longer record anything and the timer stops rescheduling itself.
     * Only showBtnSiguiente sets it.
     */
    private boolean answered = false;
    /**
     * Turned off in onDestroy and onBackPressed, so timerCicle posts no further ticks.
     */
    private boolean timerOn = true;
    /**
     * Seconds allowed for this question, read from the current level's entry in
     * Singleton.levelinfo.
     */
    private int segundos;
    /**
     * Counts elapsed seconds. It is static, so it survives into the next question's instance,
     * which is why onCreate, a timeout and an answer each set it back to 0.
     */
    public static int elapsed = 0;// its relative to current question
    private RelativeLayout timer_container;
    private Handler handler;
    private Levelgame current_game;
    private Runnable timerAction;
    private Pregunta pregunta;
    private Respuesta respuesta1, respuesta2, respuesta3;
    private ProgressDialog mProgressDialog;
    private AQuery aq;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_level);

        aq = new AQuery(this);

        // The Handler is created on the UI thread in onCreate, so timerAction runs on that thread
        // and may touch the views.
        handler = new Handler();

        // Runs once per second through timerCicle. With segundos = 10 the display counts 9 down to
        // 0 over ten ticks. The eleventh run, with elapsed == 10, is the timeout, about 11 s after
        // start.
        timerAction = new Runnable() {

            @Override
            public void run() {

                // Once answered, the runnable does not post itself again, so the tick chain ends
                // here.
                if (!answered) {
                    if (elapsed < segundos) {
                        elapsed++;
                        textview_timer.setText(String.valueOf(segundos - elapsed));
                        timerCicle();
                    } else {// time out

                        playErrorSound();
                        // timeout, not answered
                        if (respuesta1.isCorrecta()) {
                            btn_respuesta1.setBackgroundResource(R.color.success);
                            btn_respuesta1.setTextColor(getResources().getColor(R.color.white));
                        }
                        if (respuesta2.isCorrecta()) {
                            btn_respuesta2.setBackgroundResource(R.color.success);
                            btn_respuesta2.setTextColor(getResources().getColor(R.color.white));
                        }
                        if (respuesta3.isCorrecta()) {
                            btn_respuesta3.setBackgroundResource(R.color.success);
                            btn_respuesta3.setTextColor(getResources().getColor(R.color.white));
                        }
                        // mark as incorrecta, id = 0
                        saveElectedOption(new Respuesta(0, "", false));
                        // showBtnSiguiente sets answered, so any later click on an answer records
                        // nothing.
                        showBtnSiguiente();

                        elapsed = 0; // reset
                    }
                } else {
                    elapsed = 0; // reset
                }
            }

        };

        // The new question's instance starts counting from zero even if the previous instance left
        // the static counter part-way. A return to the same instance keeps counting.
        elapsed = 0;

        // Order matters. setUiElements must run before initGameData, which writes textview_timer.
        // initGameData must run before buildLevelGame, which reads pregunta and the three shuffled
        // answers.
        setUiElements();
        initGameData();
        addClickListeners();
        showUserData();
        buildLevelGame();
        initDialog();

        defaultActionbar();
        // The next button stays hidden until an answer or a timeout calls showBtnSiguiente.
        btn_siguiente.setVisibility(View.GONE);

        // The index is 0-based, so question index 0 of a 5-question level shows "Pregunta: 1 / 5".
        textview_paginator.setText("Pregunta: " + (Singleton.current_question + 1)
                + " / "
                + current_game.getPreguntas().size());

    }

    private void initGameData() {
        if (current_game == null) {
            // A null desafio means single play: the level is taken from the list by the 0-based
            // current_level. Otherwise a level is built with the 1-based number current_level + 1
            // and the challenge's questions and id.
            if (Singleton.desafio == null) {
                List<Levelgame> singlegame = Singleton.singlegame.getSinglegame();
                current_game = singlegame.get(Singleton.current_level);
            } else {
                current_game = new Levelgame(Singleton.current_level + 1,
                        Singleton.desafio.getPreguntas(),
                        Singleton.desafio.getDesafio_id());
            }
        }

        List<Pregunta> preguntas = current_game.getPreguntas();
        pregunta = preguntas.get(Singleton.current_question);
        // randomize game ui elements
        List<Respuesta> respuestas = pregunta.getRespuestas();
        // Reorders the list returned by getRespuestas in place. Only the first three entries are
        // shown, so each question needs at least three answers.
        Collections.shuffle(respuestas, new Random(System.nanoTime()));
        respuesta1 = respuestas.get(0);
        respuesta2 = respuestas.get(1);
        respuesta3 = respuestas.get(2);

        // Uses the same current_level index as the single-game list, so both lists must line up by
        // level.
        segundos = Singleton.levelinfo.getLevels().get(Singleton.current_level).getSegundos();
        textview_timer.setText(String.valueOf(segundos));
        // The first tick runs one second from here; each tick then posts the next.
        timerCicle();

    }

    private void timerCicle() {
        Log.i(TAG, "timerCicle()");
        // Each run posts itself only once, so a single tick chain is active per instance.
        if (timerOn)
            handler.postDelayed(timerAction, 1000);
    }

    private void setUiElements() {
        btn_respuesta1 = (TextView) findViewById(R.id.btn_respuesta1);
        btn_respuesta2 = (TextView) findViewById(R.id.btn_respuesta2);
        btn_respuesta3 = (TextView) findViewById(R.id.btn_respuesta3);
        btn_siguiente = (TextView) findViewById(R.id.btn_siguiente);
        textview_paginator = (TextView) findViewById(R.id.textview_paginator);
        timer_container = (RelativeLayout) findViewById(R.id.timer_container);
        textview_timer = (TextView) findViewById(R.id.textview_timer);
    }

    /**
     * Spinner shown while the level is submitted and cancelled in the response callback. Being
     * cancelable, the user may also dismiss it.
     */
    private void initDialog() {
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage("Calculando premios ...");
        mProgressDialog.setIndeterminate(false);
        mProgressDialog.setMax(100);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setCancelable(true);
    }

    private void addClickListeners() {
        btn_siguiente.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // For 5 questions, indices 0 to 3 advance to the next question and index 4 submits
                // the level. The new instance reads the incremented index in initGameData. finish
                // keeps back from returning to an already answered question.
                if (Singleton.current_question < current_game.getPreguntas().size() - 1) {// next question
                    Singleton.current_question++;
                    startActivity(new Intent(getApplicationContext(), PlayLevelActivity.class));
                    finish();
                    overridePendingTransitionGoRight();

                } else {// game over

                    submitLevel();
                }

            }
        });

        // Leaves without submitting; Singleton.current_question and the saved Answer rows stay as
        // they are.
        findViewById(R.id.btn_volver).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransitionGoLeft();
            }
        });

    }

    private void submitLevel() {
        Log.i(TAG, "postUserData()");

        mProgressDialog.show();

        final User user = User.getCurrentUser();

        List<Preguntas> preguntas = new ArrayList<>();

        // Picks this play's rows by playid, one per answered or timed-out question.
        List<Answer> respuestas = Answer.find(Answer.class, "playid=?", String.valueOf(Singleton.playing.getId()));

        int corrects = 0;
        int incorrects = 0;

        for (Answer respuesta : respuestas) {
            Preguntas resp = new Preguntas();
            // Correctness is stored as text; Boolean.valueOf gives true only for "true", ignoring
            // case, so any other value counts as incorrect.
            if (Boolean.valueOf(respuesta.respuesta_correct)) {
                corrects++;
                Log.w(TAG, "correctas: " + corrects + ", respuesta: " + respuesta.toString());
            } else {
                incorrects++;
                Log.e(TAG, "incorrectas: " + incorrects + ", respuesta: " + respuesta.toString());
            }
            // The ids were saved as strings and are parsed back here. A timeout row carries
            // respuesta_id "0".
            resp.setPregunta_id(Integer.parseInt(respuesta.pregunta_id));
            resp.setRespuesta_id(Integer.parseInt(respuesta.respuesta_id));
            preguntas.add(resp);
        }

        Log.i(TAG, "correctas: " + corrects + ", " +
                "incorrectas: " + incorrects);

        // The level number is sent 1-based: level index 2 is sent as 3.
        SubmitLevel submitLevel = new SubmitLevel(
                user.token,
                user.email,
                Singleton.current_level + 1,
                current_game.getDesafio_id(),
                preguntas);

        SubmitLevelData jsdata = new SubmitLevelData();
        jsdata.setData(submitLevel);

        Gson gson = new Gson();
        // Only the inner SubmitLevel is serialized, not the SubmitLevelData wrapper.
        String jsonToSend = gson.toJson(jsdata.getData());

        // send zero ids as empty strings
        //   "desafio_id": 0
        jsonToSend = jsonToSend.replace("\"desafio_id\":0", "\"desafio_id\":\"\"");
        // Every match is replaced; for example a timeout entry {"pregunta_id":7,"respuesta_id":0}
        // becomes {"pregunta_id":7,"respuesta_id":""}. The match relies on Gson's default compact
        // output, which puts no space after the colon.
        jsonToSend = jsonToSend.replace("\"respuesta_id\":0", "\"respuesta_id\":\"\"");

        Log.i(TAG, "jsonToSend: " + jsonToSend);

        // POST params
        Map<String, Object> params = new HashMap<>();
        // AQuery posts the map entries as form fields, so the JSON goes as a single field named
        // data.
        params.put("data", jsonToSend);

        // Final copies are needed so the anonymous callback can read the counts.
        final int finalCorrects = corrects;
        final int finalIncorrects = incorrects;
        aq.ajax(URL_SUBMITLEVEL, params, JSONObject.class, new AjaxCallback<JSONObject>() {

            @Override
            public void callback(String url, JSONObject json, AjaxStatus status) {

                // The dialog is closed whether or not a response arrived.
                mProgressDialog.cancel();

                Log.i(TAG, "url: " + url);
                Log.w(TAG, "status: " + status.getMessage());
                Log.w(TAG, "status: " + status.getCode());

                System.out.print(json);
                // When json is null, the failure is only logged. The next button stays visible, so
                // tapping it again calls submitLevel and re-reads every saved row.
                if (json != null) {

                    Log.i(TAG, "HTTP json: " + json.toString());

                    Gson gson = new Gson();
                    Singleton.successResponse = gson.fromJson(json.toString(), SuccessResponse.class);


                    // Counts from the local Answer rows replace whatever counts the response held.
                    Singleton.successResponse.setCorrects(finalCorrects);
                    Singleton.successResponse.setIncorrects(finalIncorrects);

                    // reset question index
                    Singleton.current_question = 0;

                    // The next level is compared against the text "null". Progress is stored only
                    // when the response names a next level, and never lowered by a replay.
                    if (!Singleton.successResponse.getNextlevel().equals("null")) {// not last level

                        // next level enable, Sqlite save
                        user.maxlevel = String.valueOf(Math.max(Singleton.current_level + 1, Integer.parseInt(user.maxlevel)));
                        // For example, finishing level index 2 with maxlevel "1" saves max(3, 1) =
                        // 3; replaying index 0 afterwards saves max(1, 3) = 3. In memory, stars
                        // for the level are only raised, and the next level is enabled only when
                        // the new star count beats the stored one.
                        user.save();

                        // next level enable, main memory save
                        if (Singleton.levelinfo.getLevels().get(Singleton.current_level).getStars()
                                < Integer.parseInt(Singleton.successResponse.getStars())) {

                            // show stars
                            Singleton.levelinfo.getLevels().get(Singleton.current_level)
                                    .setStars(Integer.parseInt(Singleton.successResponse.getStars()));

                            // enable next level
                            Singleton.levelinfo.getLevels().get(Singleton.current_level + 1)
                                    .setHabilitado(true);

                        }
                    }

                    // Finishing this instance means back from the result screen does not return to
                    // the finished level.
                    startActivity(new Intent(getApplicationContext(), ResultActivity.class));
                    finish();
                    overridePendingTransitionGoRight();

                } else {
                    // No retry or user message is shown here; the screen stays as it was.
                    Log.e(TAG, "ERROR message: " + status.getMessage());
                }
            }

        });

    }

    /**
     * Shows the question and the shuffled answers, then wires the three answer buttons. Each
     * button records at most one answer, guarded by answered, and marks the correct option.
     */
    private void buildLevelGame() {

        TextView textview_pregunta;
        textview_pregunta = (TextView) findViewById(R.id.textview_pregunta);
        textview_pregunta.setText(pregunta.getTexto());

        btn_respuesta1.setText(respuesta1.getTexto());
        btn_respuesta2.setText(respuesta2.getTexto());
        btn_respuesta3.setText(respuesta3.getTexto());

        // answer option click
        btn_respuesta1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A repeated tap after answering skips recording and only calls showBtnSiguiente
                // again, which changes nothing.
                if (!answered) {
                    saveElectedOption(respuesta1);

                    // UI : mark correct answer
                    btn_respuesta1.setTextColor(getResources().getColor(R.color.white));
                    if (respuesta1.isCorrecta()) {
                        btn_respuesta1.setBackgroundResource(R.color.success);
                        playCorrectSound();

                    } else {
                        playErrorSound();

                        btn_respuesta1.setBackgroundResource(R.color.error);
                        // On a wrong pick, whichever of the other two answers is correct is shown
                        // in the success color.
                        if (respuesta2.isCorrecta()) {
                            btn_respuesta2.setBackgroundResource(R.color.success);
                            btn_respuesta2.setTextColor(getResources().getColor(R.color.white));
                        }
                        if (respuesta3.isCorrecta()) {
                            btn_respuesta3.setBackgroundResource(R.color.success);
                            btn_respuesta3.setTextColor(getResources().getColor(R.color.white));
                        }
                    }
                }
                // wait turn
                showBtnSiguiente();
            }
        });

        // answer option click
        btn_respuesta2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Same flow as the first button, with the first and third answers as the other two
                // options.
                if (!answered) {
                    saveElectedOption(respuesta2);
                    // UI : mark correct answer
                    btn_respuesta2.setTextColor(getResources().getColor(R.color.white));
                    if (respuesta2.isCorrecta()) {
                        btn_respuesta2.setBackgroundResource(R.color.success);
                        playCorrectSound();

                    } else {
                        playErrorSound();

                        btn_respuesta2.setBackgroundResource(R.color.error);
                        if (respuesta1.isCorrecta()) {
                            btn_respuesta1.setBackgroundResource(R.color.success);
                            btn_respuesta1.setTextColor(getResources().getColor(R.color.white));
                        }
                        if (respuesta3.isCorrecta()) {
                            btn_respuesta3.setBackgroundResource(R.color.success);
                            btn_respuesta3.setTextColor(getResources().getColor(R.color.white));
                        }
                    }
                }
                // wait turn
                showBtnSiguiente();
            }
        });

        // answer option click
        btn_respuesta3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Same flow again, with the first and second answers as the other two options.
                if (!answered) {
                    saveElectedOption(respuesta3);
                    // UI : mark correct answer
                    btn_respuesta3.setTextColor(getResources().getColor(R.color.white));
                    if (respuesta3.isCorrecta()) {
                        btn_respuesta3.setBackgroundResource(R.color.success);
                        playCorrectSound();

                    } else {
                        btn_respuesta3.setBackgroundResource(R.color.error);
                        playErrorSound();

                        if (respuesta1.isCorrecta()) {
                            btn_respuesta1.setBackgroundResource(R.color.success);
                            btn_respuesta1.setTextColor(getResources().getColor(R.color.white));
                        }
                        if (respuesta2.isCorrecta()) {
                            btn_respuesta2.setBackgroundResource(R.color.success);
                            btn_respuesta2.setTextColor(getResources().getColor(R.color.white));
                        }
                    }
                }
                // wait turn
                showBtnSiguiente();
            }
        });
    }

    /**
     * A new MediaPlayer is created on each call; the field keeps only the latest one, which
     * onPause releases.
     */
    private void playErrorSound() {
        if (!muted) {
            mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.errorv2);
            mediaPlayer.start(); // no need to call prepare(); create() does that for you
        }
    }

    private void playCorrectSound() {
        if (!muted) {
            mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.correctov2);
            mediaPlayer.start(); // no need to call prepare(); create() does that for you
        }
    }

    /**
     * Stores one row per question: play id, 0-based level index (unlike the 1-based number
     * submitted), question id, answer id, and correctness as "true" or "false", which submitLevel
     * reads back.
     */
    void saveElectedOption(Respuesta respuesta) {

        Log.i(TAG, "saveElectedOption()");
        Log.i(TAG, "pregunta: " + pregunta.toString());
        Log.i(TAG, "respuesta: " + respuesta.toString());

        Answer answer = new Answer(Singleton.playing.getId(),
                String.valueOf(Singleton.current_level),
                String.valueOf(pregunta.getId()),
                String.valueOf(respuesta.getId()),
                String.valueOf(respuesta.isCorrecta()));
        answer.save();
    }

    /**
     * Setting answered does not remove a tick that is already posted; that tick sees the flag,
     * resets elapsed and stops.
     */
    private void showBtnSiguiente() {
        Log.i(TAG, "showBtnSiguiente()");
        answered = true;
        btn_siguiente.setVisibility(View.VISIBLE);
        timer_container.setVisibility(View.GONE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases only the last sound's player; it is recreated on the next sound.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The finish in the "next" flow ends here, so the old instance's tick cannot fire and
        // change the static elapsed that the next question's instance is using.
        timerOn = false;
        handler.removeCallbacks(timerAction);
    }

    @Override
    public void onBackPressed() {
        // Stops the countdown on back as well, so no tick runs after leaving.
        super.onBackPressed();
        timerOn = false;
        overridePendingTransitionGoLeft();
        handler.removeCallbacks(timerAction);
    }

}
