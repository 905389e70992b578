/*
 * Serves as the menu shown after login, with the same portrait, full-screen, music-stream setup
 * and cached vibration flag as the opening screen. On each creation, onCreate overwrites the
 * juego_solitario and juego_unovsuno stores with starting values and commits them. Three buttons
 * each open a dialog that cannot be cancelled, for starting a game, learning how to play or
 * viewing rankings. Each dialog choice dismisses the dialog and calls a method that starts the
 * chosen activity with a custom transition and finishes this one. The options menu adds settings
 * and about entries to sharing and rating. Leaving through the back key clears the login flag and
 * the stored wsKeyPref, then stops the music service.
 */
package es.zalretix.swad.triswados;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

public class TriswadosSubMain extends Activity {

    private Vibrator vibrator;
    /**
     * Read once in onCreate from vibracionAPP with true as the default, so a changed preference
     * takes effect only when this activity is next created.
     */
    private Boolean vibracion;
    private SharedPreferences prefs;
    /**
     * Handle to the juego_solitario store; onCreate is the only place it is used.
     */
    private SharedPreferences juegoSol;
    /**
     * Handle to the juego_unovsuno store, likewise only used in onCreate.
     */
    private SharedPreferences juegoDos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Bloquear orientación de la pantalla to Portrait
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // Pantalla completa
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFormat(PixelFormat.RGBA_8888);

        // Definir la imagen y el menu del xml
        setContentView(R.layout.triswados_submain);

        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

        prefs = getSharedPreferences("opciones_juego", MODE_PRIVATE);
        vibracion = prefs.getBoolean("vibracionAPP", true);

        // ---- ESTÁTICAS ENTRE ACTIVITY

        juegoSol = getSharedPreferences("juego_solitario", MODE_PRIVATE);

        // Since the navigation methods finish this activity, any return to it runs onCreate again
        // and repeats this reset, discarding whatever these keys held from earlier play.
        SharedPreferences.Editor editJuegoSol = juegoSol.edit();

        editJuegoSol.putInt("contadorPreguntas", 0);
        editJuegoSol.putInt("preguntasCorrectas", 0);
        editJuegoSol.putInt("puntuacionSolitario", 0);
        editJuegoSol.putInt("nivelAreaS", 0);
        editJuegoSol.putInt("contadorAreaCorrecta", 0);
        // These string keys are reset to fixed placeholder words rather than removed, so a later
        // getString returns the placeholder and not the caller's default.
        editJuegoSol.putString("areaSeleccionada", "AreaNula");
        editJuegoSol.putString("listaTitulaciones", "ListaVacia");
        editJuegoSol.putString("valorLowerArea", "NoValor");
        editJuegoSol.putString("valorUpperArea", "NoValor");

        // Nine area colour slots here and nine valorQC slots below are all zeroed, numbered 1 to 9
        // with no slot 0.
        editJuegoSol.putInt("area1Color", 0);
        editJuegoSol.putInt("area2Color", 0);
        editJuegoSol.putInt("area3Color", 0);
        editJuegoSol.putInt("area4Color", 0);
        editJuegoSol.putInt("area5Color", 0);
        editJuegoSol.putInt("area6Color", 0);
        editJuegoSol.putInt("area7Color", 0);
        editJuegoSol.putInt("area8Color", 0);
        editJuegoSol.putInt("area9Color", 0);

        editJuegoSol.putInt("valorQC1", 0);
        editJuegoSol.putInt("valorQC2", 0);
        editJuegoSol.putInt("valorQC3", 0);
        editJuegoSol.putInt("valorQC4", 0);
        editJuegoSol.putInt("valorQC5", 0);
        editJuegoSol.putInt("valorQC6", 0);
        editJuegoSol.putInt("valorQC7", 0);
        editJuegoSol.putInt("valorQC8", 0);
        editJuegoSol.putInt("valorQC9", 0);

        // commit writes synchronously and returns once the values are stored; since this runs on
        // the UI thread, the reset is finished before any button can start a game.
        editJuegoSol.commit();

        //--------------- JUEGO VS

        juegoDos = getSharedPreferences("juego_unovsuno", MODE_PRIVATE);

        SharedPreferences.Editor editJuegoDos = juegoDos.edit();
        // Every key of the versus store listed here restarts at 0, with the entries for user 1 and
        // user 2 reset alike.
        editJuegoDos.putInt("turnoJugador", 0);
        editJuegoDos.putInt("juegoVS", 0);
        editJuegoDos.putInt("puntosTurno1", 0);
        editJuegoDos.putInt("puntosTurno2", 0);
        editJuegoDos.putInt("contadorArea1", 0);
        editJuegoDos.putInt("questionCUser1", 0);
        editJuegoDos.putInt("questionCUser2", 0);
        editJuegoDos.putInt("nivelAreasUser1", 0);
        editJuegoDos.putInt("nivelAreasUser2", 0);
        editJuegoDos.putInt("nivelesSuperados", 0);

        editJuegoDos.commit();

    }

    public void detener_musica() {
        stopService(new Intent(this, ElServicioMusica.class));
    }

    @Override
    public boolean onKeyDown (int keyCode, KeyEvent event) {

        // Vibrates for any key that reaches this activity, not only back.
        if (vibracion) {vibrator.vibrate(100);}

        // Cerrar Aplicación
        if (keyCode == KeyEvent.KEYCODE_BACK){
            final Dialog customDialog = new Dialog(TriswadosSubMain.this,R.style.Theme_Dialog_Translucent);
            //deshabilitamos el título por defecto
            customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            //obligamos al usuario a pulsar los botones para cerrarlo
            customDialog.setCancelable(false);
            //establecemos el contenido de nuestro dialog
            customDialog.setContentView(R.layout.dialog_salir);

            TextView tituloImagen = (TextView)customDialog.findViewById(R.id.titulo);
            tituloImagen.setText("SALIR DEL JUEGO");
            TextView textoImagen= (TextView)customDialog.findViewById(R.id.contenido);
            textoImagen.setText("¿Quieres salir de TriSWADos?");
            Button aceptarImagen = (Button) customDialog
                    .findViewById(R.id.aceptar);
            aceptarImagen.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (vibracion) {vibrator.vibrate(100);}
                    customDialog.dismiss();

                    // Clears the login flag held by Login before the stored key is erased.
                    Login.setLogged(false);

                    //borrar WSKEY en cerrar app
                    prefs = getSharedPreferences("opciones_juego", MODE_PRIVATE);
                    SharedPreferences.Editor editor = prefs.edit();
                    // SharedPreferences treats putting null for a string as removing the key, so
                    // wsKeyPref is absent afterwards and later reads get their default.
                    editor.putString("wsKeyPref",null);
                    // The synchronous commit stores the removal before the music stops and the
                    // activity finishes.
                    editor.commit();

                    detener_musica();
                    finish();
                }
            });
            Button cancelarImagen = (Button) customDialog
                    .findViewById(R.id.cancelar);
            cancelarImagen.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (vibracion) {vibrator.vibrate(100);}
                    customDialog.dismiss();
                    Toast.makeText(TriswadosSubMain.this, "Sigue jugando a ¡¡TriSWADos!!", Toast.LENGTH_SHORT).show();
                }
            });
            //now that the dialog is set up, it's time to show it
            customDialog.show();
            // El diálogo decide si se cierra la actividad
            return true;

        }
        // Keys other than back keep the default handling.
        return super.onKeyDown(keyCode, event);
    }

    //----- Creación del Menú de la App (Tres puntos Superior)
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        //Inflamos el fichero xml que define el menu
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.triswados_submenu, menu);
        return true;
    }

    //----- Funcionalidades del Menú de la App (Tres puntos Superior)
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only an unknown item id makes this false, leaving the item to the framework.
        boolean consumido=true;

        switch(item.getItemId()){
            case R.id.action_compartir_app:
                if (vibracion) {vibrator.vibrate(100);}
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, getString(R.string.cuerpoCompartir));	// Texto
                startActivity(Intent.createChooser(sharingIntent, getString(R.string.tituloCompartir)));
                break;
            case R.id.action_calificar_app:
                Intent siguiente = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=es.zalretix.swad.triswados"));
                if (vibracion) {vibrator.vibrate(100);}
                try {
                    startActivity(siguiente);
                } catch (ActivityNotFoundException e) {
                    // No app on the device opens store links: there is nothing to open.
                }
                break;
            case R.id.action_opciones_juego:
                // The menu entries reuse the button handlers and pass null, because those handlers
                // never read their View argument.
                OpcionesJuegoSUBMAIN(null);
                break;
            case R.id.action_acerca_de:
                AcercaDeSUBMAIN(null);
                break;
            default:
                consumido = false;
        }
        return consumido;
    }

    //----- Intent a Opciones Juego
    public void OpcionesJuegoSUBMAIN(View v) {

        // Like every navigation method here, this starts the target, applies the transition right
        // after startActivity, and finishes this screen.
        Intent siguiente= new Intent(this,OpcionesJuego.class);
        if (vibracion) {vibrator.vibrate(100);}
        startActivity(siguiente);
        overridePendingTransition(R.animator.animation1, R.animator.animation2);
        finish();

    }

    //----- Intent a Acerca De
    public void AcercaDeSUBMAIN(View v) {

        Intent siguiente= new Intent(this,AcercaDe.class);
        if (vibracion) {vibrator.vibrate(100);}
        startActivity(siguiente);
        overridePendingTransition(R.animator.animation1, R.animator.animation2);
        finish();

    }

    // ----- BOTÓN IniciarJuego
    public void IniciarJuegoSUBMAIN(View v) {

        // Built anew on each press and kept as a final local so the listeners below can dismiss
        // it; nothing holds it after it closes.
        final Dialog customDialog = new Dialog(TriswadosSubMain.this,R.style.Theme_Dialog_Translucent);
        //deshabilitamos el título por defecto
        customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        //obligamos al usuario a pulsar los botones para cerrarlo
        customDialog.setCancelable(false);
        //establecemos el contenido de nuestro dialog
        customDialog.setContentView(R.layout.dialog_juego);

        TextView tituloImagen = (TextView)customDialog.findViewById(R.id.titulo);
        tituloImagen.setText("Juego TriSWADos");

        // Vibrates once when the dialog opens; the two mode buttons do not vibrate in their own
        // listeners because the methods they call vibrate when they navigate.
        if (vibracion) {vibrator.vibrate(100);}

        Button botonJS = (Button) customDialog.findViewById(R.id.botonSolitario);
        botonJS.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first keeps the dialog from outliving this activity, which
                // juegoSolitario finishes.
                customDialog.dismiss();
                // The button's view is passed along, but the called method ignores it.
                juegoSolitario(v);
            }
        });
        Button botonJU = (Button) customDialog.findViewById(R.id.botonUnoContraUno);
        botonJU.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialog.dismiss();
                juegoUnoContraUno(v);
            }
        });

        // The back image button only vibrates and closes the dialog, leaving the menu screen as it
        // was.
        ImageButton botonJA = (ImageButton) customDialog.findViewById(R.id.botonjuegoAtras);
        botonJA.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (vibracion) {vibrator.vibrate(100);}
                customDialog.dismiss();
            }
        });
        //now that the dialog is set up, it's time to show it
        customDialog.show();
    }

    //----- Métodos para los botones de inicio del juego
    protected void juegoSolitario(View view){

        // Starts TableroJuego after the juego_solitario reset in onCreate has already been
        // committed.
        Intent siguiente= new Intent(this,TableroJuego.class);
        if (vibracion) {vibrator.vibrate(100);}
        startActivity(siguiente);
        overridePendingTransition(R.animator.animation1, R.animator.animation2);
        finish();
    }

    protected void juegoUnoContraUno(View view){

        // Starts TableroJuegoVS after the juego_unovsuno reset has been committed, then finishes
        // this screen.
        Intent siguiente= new Intent(this,TableroJuegoVS.class);
        if (vibracion) {vibrator.vibrate(100);}
        startActivity(siguiente);
        overridePendingTransition(R.animator.animation1, R.animator.animation2);
        finish();
    }

    // -----BOTÓN ComoJugar
    public void ComoJugarSUBMAIN(View v ) {

        // Follows the same dialog pattern as the game dialog, with the dialog_como_jugar layout
        // and its own button ids; if an id were missing from that layout, findViewById would
        // return null and the following setOnClickListener would throw.
        final Dialog customDialog = new Dialog(TriswadosSubMain.this,R.style.Theme_Dialog_Translucent);
        //deshabilitamos el título por defecto
        customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        //obligamos al usuario a pulsar los botones para cerrarlo
        customDialog.setCancelable(false);
        //establecemos el contenido de nuestro dialog
        customDialog.setContentView(R.layout.dialog_como_jugar);

        TextView tituloImagen = (TextView)customDialog.findViewById(R.id.titulo);
        tituloImagen.setText("Como Jugar a TriSWADos");

        if (vibracion) {vibrator.vibrate(100);}

        Button botonJS = (Button) customDialog.findViewById(R.id.botonJugarSolitario);
        botonJS.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialog.dismiss();
                comoJugarSolitario(v);
            }
        });
        Button botonJU = (Button) customDialog.findViewById(R.id.botonJugarUnoContraUno);
        botonJU.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialog.dismiss();
                comoJugarUnoContraUno(v);
            }
        });
        ImageButton botonJA = (ImageButton) customDialog.findViewById(R.id.botoncomoJugarAtras);
        botonJA.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (vibracion) {vibrator.vibrate(100);}
                customDialog.dismiss();
            }
        });
        //now that the dialog is set up, it's time to show it
        customDialog.show();
    }

    //----- Asignación de los métodos para los botones del Modo de Juego
    protected void comoJugarSolitario(View view){

        // Reached only from the how-to-play dialog; the View argument is not read.
        Intent siguiente= new Intent(this,CJSolitario.class);
        if (vibracion) {vibrator.vibrate(100);}
        startActivity(siguiente);
        overridePendingTransition(R.animator.animation1, R.animator.animation2);
        finish();
    }

    //----- Asignación de los métodos para los botones del Modo de Juego
    protected void comoJugarUnoContraUno (View view){

        // Same steps as comoJugarSolitario, targeting CJUnovsuno.
        Intent siguiente= new Intent(this,CJUnovsuno.class);
        if (vibracion) {vibrator.vibrate(100);}
        startActivity(siguiente);
        overridePendingTransition(R.animator.animation1, R.animator.animation2);
        finish();
    }

    // ----- BOTÓN Ranking

    public void RankingSUBMAIN(View v) {

        // Same dialog pattern again, with the dialog_ranking layout; each of the two choices
        // dismisses it before calling its private ranking method.
        final Dialog customDialog = new Dialog(TriswadosSubMain.this,R.style.Theme_Dialog_Translucent);
        //deshabilitamos el título por defecto
        customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        //obligamos al usuario a pulsar los botones para cerrarlo
        customDialog.setCancelable(false);
        //establecemos el contenido de nuestro dialog
        customDialog.setContentView(R.layout.dialog_ranking);

        TextView tituloImagen = (TextView)customDialog.findViewById(R.id.titulo);
        tituloImagen.setText("Ranking TriSWADos");

        if (vibracion) {vibrator.vibrate(100);}

        Button botonRG = (Button) customDialog.findViewById(R.id.botonrankingGanadas);
        botonRG.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialog.dismiss();
                btnRankingGanadas(v);
            }
        });
        Button botonRP = (Button) customDialog.findViewById(R.id.botonrankingPorcentaje);
        botonRP.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialog.dismiss();
                btnRankingPorcentaje(v);
            }
        });

        ImageButton botonRA = (ImageButton) customDialog.findViewById(R.id.botonrankingAtras);
        botonRA.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (vibracion) {vibrator.vibrate(100);}
                customDialog.dismiss();
            }
        });
        //now that the dialog is set up, it's time to show it
        customDialog.show();
    }

    /**
     * Called only from the ranking dialog listener; the View argument is not read.
     */
    private void btnRankingGanadas(View view) {

        Intent siguiente= new Intent(this,RankingGanadas.class);
        if (vibracion) {vibrator.vibrate(100);}
        startActivity(siguiente);
        overridePendingTransition(R.animator.animation1, R.animator.animation2);
        finish();
    }

    /**
     * Same steps as btnRankingGanadas, targeting RankingPorcentaje.
     */
    private void btnRankingPorcentaje(View view) {

        Intent siguiente= new Intent(this,RankingPorcentaje.class);
        if (vibracion) {vibrator.vibrate(100);}
        startActivity(siguiente);
        overridePendingTransition(R.animator.animation1, R.animator.animation2);
        finish();
    }

}
