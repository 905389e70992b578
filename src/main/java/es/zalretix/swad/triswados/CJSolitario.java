package es.zalretix.swad.triswados;

import android.app.Activity;
import android.content.ActivityNotFoundException;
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

/**
 * How-to-play screen for solitaire mode; it is static content plus vibration feedback, back
 * navigation and the shared menu.
 */
public class CJSolitario extends Activity {
	
	private SharedPreferences prefs;
	private Boolean vibracion;
	private Vibrator vibrator;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
  		//Codigo de Android para mostrar pantalla sin Titulo ni Barra de Informaciones
  		getWindow().setFlags(
  	               WindowManager.LayoutParams.FLAG_FULLSCREEN , 
  	               WindowManager.LayoutParams.FLAG_FULLSCREEN);
  		//FIN (Pantalla sin Titulo ni Barra)
  		// Codigo para que el fondo no sea negro al hacer transición sino del color de la Activity
  		getWindow().setFormat(PixelFormat.RGBA_8888);
		setContentView(R.layout.comojugar_solitario);		

		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		prefs = getSharedPreferences("opciones_juego", Activity.MODE_PRIVATE);
		// Vibration defaults to on when the option was never saved.
		vibracion = prefs.getBoolean("vibracionAPP", true);

    }
    
    
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes to TriswadosSubMain, the screen this one is opened from, with the shared
		// transition animations.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
		    Intent siguiente = new Intent(this, TriswadosSubMain.class);
			if (vibracion) {
				vibrator.vibrate(100);
			}
			startActivity(siguiente);
			overridePendingTransition(R.animator.animation1, R.animator.animation2);
            finish();
       }    
            return super.onKeyDown(keyCode, event);
    }
	
	/**
	 * Creates the menu.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		/* Inflate the menu; this adds items to the action bar if it is present. */
		getMenuInflater().inflate(R.menu.triswados_menu, menu);
		return true;
	}

	/**
	 * Called when an item from the action bar is selected.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch( item.getItemId())
		{
			case R.id.action_compartir_app:

				if (vibracion) {
					vibrator.vibrate(100);
				}

				Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
				sharingIntent.setType("text/plain");
				sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.app_name));
				sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, getString(R.string.cuerpoCompartir));
				startActivity(Intent.createChooser(sharingIntent, getString(R.string.tituloCompartir)));

				return true;
			// Needs an app that handles market: URIs; with none, the catch below opens nothing.
			case R.id.action_calificar_app:

				Intent siguiente = new Intent(Intent.ACTION_VIEW,
						Uri.parse("market://details?id=es.zalretix.swad.triswados"));

				if (vibracion) {
					vibrator.vibrate(100);
				}

				try {
					startActivity(siguiente);
				} catch (ActivityNotFoundException e) {
					// No app on the device opens store links: there is nothing to open.
				}

				return true;
			default:
				return false;
		}
	}
	
	 
}
