package es.zalretix.swad.triswados;

import android.app.Activity;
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
import android.view.MenuItem;
import android.view.WindowManager;

/**Esta actividad informa al usuario de cómo se juega en el modo UNO VS UNO*/
public class CJUnovsuno extends Activity {
	/**
	 * This is read once in onCreate, so a change to the vibration option made while this activity
	 * is alive is not seen here.
	 */
	private Boolean vibracion;    //Vibracion de la aplicacion
    private SharedPreferences prefs; //Para guardar datos
    private Vibrator vibrator;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //La pantalla estara siempre vertical
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        //El volumen de la aplicacion es independiente al resto
        this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        
        // The mask and the value are the same flag, so only FLAG_FULLSCREEN is changed.
        this.getWindow().setFlags( 
                WindowManager.LayoutParams.FLAG_FULLSCREEN, 
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
       
        this.getWindow().setFormat(PixelFormat.RGBA_8888);
        //Se carga el layout
        setContentView(R.layout.comojugar_unovsuno);

        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // "opciones_juego" is the same preferences file that Login and
        // EnviarEmail use.
        prefs = getSharedPreferences("opciones_juego", Context.MODE_PRIVATE);

        //Cogemos la información de las opciones de la aplicación (la variable Vibración)
        vibracion = prefs.getBoolean("vibracionAPP", true);
    }
    //Al pulsar atrás se cierra esta actividad y se vuelve a "TriswadosSubMain"
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled by explicitly starting TriswadosSubMain and finishing this activity. The
        // event is still passed to super afterwards, so the default back handling runs too.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent siguiente = new Intent(this, TriswadosSubMain.class);
            //Si la vibración está activa se vibra al hacer click en un botón
            if(vibracion)
            	vibrator.vibrate(100);

            startActivity(siguiente);
            
            // This call must come right after startActivity or finish to replace that transition's
            // animation. Moved elsewhere, it has no effect.
            overridePendingTransition(R.animator.animation1, R.animator.animation2);

            finish();
        }       
        return super.onKeyDown(keyCode, event);
    }
    /*
     * Menú de opciones y para compartir la APP
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.triswados_menu, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case R.id.action_calificar_app:
    			Intent siguiente = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=es.zalretix.swad.triswados"));
    			//Si la vibración está activa se vibra al hacer click en un botón
    			if(vibracion)
    				vibrator.vibrate(100);
    			try {
    				startActivity(siguiente);
    			} catch (ActivityNotFoundException e) {
    				// No app on the device opens store links: there is nothing to open.
    			}
    			return true;
        case R.id.action_compartir_app:
        	//Si la vibración está activa se vibra al hacer click en un botón
			if(vibracion)
				vibrator.vibrate(100);
        	Intent sharingIntent = new Intent(Intent.ACTION_SEND); 
        	sharingIntent.setType("text/plain");
        	
        	// Saca la lista de apps disponibles para compartir
        	//Added the mail subject
        	sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));     
        	String shareML = getString(R.string.cuerpoCompartir);
        	sharingIntent.putExtra(Intent.EXTRA_TEXT, shareML);
        	
        	// Wrapping the intent in a chooser lists the sharing apps every time instead of
        	// reusing a default app.
        	startActivity(Intent.createChooser(sharingIntent,getString(R.string.tituloCompartir)));
        	return true;
        	
        default:
            break;
        }
		// Returning false lets other handlers process menu items not handled above.
		return false;
    }
}
