/*
 * Acts as the app's opening screen. onCreate locks portrait, sets full-screen RGBA_8888 output and
 * slides in the main image and four buttons with loaded animations. It also reads the vibration
 * setting once from the opciones_juego preferences, and every later handler checks that cached
 * flag before a 100 ms vibration. Each of the four button handlers starts another activity with a
 * custom transition and then finishes this one. The back key opens a dialog that cannot be
 * cancelled, whose accept button stops the music service and closes the screen, and the options
 * menu offers plain-text sharing and the store page.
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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

public class TriswadosMainSplash extends Activity {

    private Vibrator vibrator;
    private Animation traslacion_imagen;
    private Animation traslacion_boton1;
    private Animation traslacion_boton2;
    private Animation traslacion_boton3;
    private Animation traslacion_boton4;
    /**
     * Cached in onCreate from vibracionAPP, defaulting to true when the key is unset, so a changed
     * preference is only seen when this activity is created again; being a Boolean, it is unboxed
     * in each if test.
     */
    private Boolean vibracion;
    private SharedPreferences prefs;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Bloquear orientación de la pantalla to Portrait
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Makes the hardware volume keys adjust the music stream while this screen is in front,
        // rather than the default stream for the current state.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // Pantalla completa
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFormat(PixelFormat.RGBA_8888);

        // Definir la imagen y el menu del xml
        setContentView(R.layout.triswados_main);

        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

        //----- ANIMACIÓN TRANSICIÓN IMAGEN


        ImageView imagen_traslacion=(ImageView)findViewById(R.id.imagePrincipalMain);
        traslacion_imagen= AnimationUtils.loadAnimation(this,R.animator.animation_diamantes);


        // The animation is attached, not started; with the default start time of a loaded
        // animation it runs when the view is first drawn.
        imagen_traslacion.setAnimation(traslacion_imagen);

        //----- ANIMACIÓN BOTONES

        Button boton1_traslacion=(Button)findViewById(R.id.buttonLogin);
        // Each button loads its own instance of the same accelerate animation, so the four keep
        // separate timing state.
        traslacion_boton1=AnimationUtils.loadAnimation(this,R.animator.animation_accelerate);
        boton1_traslacion.setAnimation(traslacion_boton1);

        Button boton2_traslacion=(Button)findViewById(R.id.buttonRegistro);
        traslacion_boton2=AnimationUtils.loadAnimation(this,R.animator.animation_accelerate);
        boton2_traslacion.setAnimation(traslacion_boton2);

        Button boton3_traslacion=(Button)findViewById(R.id.buttonContrasenia);
        traslacion_boton3=AnimationUtils.loadAnimation(this,R.animator.animation_accelerate);
        boton3_traslacion.setAnimation(traslacion_boton3);

        Button boton4_traslacion=(Button)findViewById(R.id.buttonAyuda);
        traslacion_boton4=AnimationUtils.loadAnimation(this,R.animator.animation_accelerate);
        boton4_traslacion.setAnimation(traslacion_boton4);

        prefs = getSharedPreferences("opciones_juego", MODE_PRIVATE);
        vibracion = prefs.getBoolean("vibracionAPP", true);

    }

    public void detener_musica() {
        // Asks the system to stop ElServicioMusica; if that service is not running the call has no
        // effect.
        stopService(new Intent(this, ElServicioMusica.class));
    }

    @Override
    public boolean onKeyDown (int keyCode, KeyEvent event) {

        // Vibrates on every key that reaches this activity, volume keys included, before checking
        // which key it is.
        if (vibracion) {vibrator.vibrate(100);}

        // Cerrar Aplicación
        if (keyCode == KeyEvent.KEYCODE_BACK){
            // Built fresh on each back press and held as a final local so both button listeners
            // can dismiss it.
            final Dialog customDialog = new Dialog(TriswadosMainSplash.this,R.style.Theme_Dialog_Translucent);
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
                    // Dismissed before finish() so the dialog does not outlive the activity that
                    // owns its window.
                    customDialog.dismiss();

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
                    Toast.makeText(TriswadosMainSplash.this, "Sigue jugando a ¡¡TriSWADos!!", Toast.LENGTH_SHORT).show();
                }
            });
            //now that the dialog is set up, it's time to show it
            customDialog.show();
            // El diálogo decide si se cierra la actividad
            return true;

        }
        // Keys other than back keep the default Activity handling.
        return super.onKeyDown(keyCode, event);
    }

    //----- Creación del Menú de la App (Tres puntos Superior)
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        //Inflamos el fichero xml que define el menu
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.triswados_menu, menu);
        // Returning true makes the inflated menu show.
        return true;
    }

    //----- Funcionalidades del Menú de la App (Tres puntos Superior)
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Starts as handled; only an unknown item id turns it false, which lets the framework pass
        // the item to other handlers.
        boolean consumido=true;

        switch(item.getItemId()){
            case R.id.action_compartir_app:
                if (vibracion) {vibrator.vibrate(100);}
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, getString(R.string.cuerpoCompartir));	// Texto
                // The chooser makes the system ask which app to share with, even if the user set a
                // default for this kind of intent.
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
            default:
                consumido = false;
        }
        return consumido;
    }

    //----- Intent a Login
    public void LoginMain(View v) {

        Intent siguiente= new Intent(this,LoginMain.class);
        if (vibracion) {vibrator.vibrate(100);}
        startActivity(siguiente);
        // Must come right after startActivity to replace the default animation for this switch;
        // finish() then removes this screen so it is not left beneath the next one.
        overridePendingTransition(R.animator.animation1, R.animator.animation2);
        finish();

    }

    //----- Intent a Registro
    public void RegistroMain(View v) {

        Intent siguiente= new Intent(this,RegistroMain.class);
        if (vibracion) {vibrator.vibrate(100);}

        // The notice is shown and the registration screen is still opened straight after; the
        // application context keeps the toast valid although this activity finishes at once.
        Toast.makeText(getApplicationContext(), "Función No disponible (SERVIDOR EN CONSTRUCCIÓN)", Toast.LENGTH_LONG).show();

        startActivity(siguiente);
        overridePendingTransition(R.animator.animation1, R.animator.animation2);
        finish();

    }

    //----- Intent a RecPassword
    public void RecPassMain(View v) {

        Intent siguiente= new Intent(this,RecPasswordMain.class);
        if (vibracion) {vibrator.vibrate(100);}
        startActivity(siguiente);
        overridePendingTransition(R.animator.animation1, R.animator.animation2);
        finish();

    }

    //----- Intent a Ayuda
    public void AyudaMain(View v) {

        Intent siguiente= new Intent(this,AyudaMain.class);
        if (vibracion) {vibrator.vibrate(100);}
        startActivity(siguiente);
        overridePendingTransition(R.animator.animation1, R.animator.animation2);
        finish();

    }

}
