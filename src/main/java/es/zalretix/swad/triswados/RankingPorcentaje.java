/*
 * Shows the activity_rankingporcentaje layout under a "Próximamente" notice, then after
 * splashDelay milliseconds starts TriswadosSubMain and finishes. Because the Handler and the
 * dialog are kept in fields, onDestroy can cancel the timed return and close the notice if the
 * user leaves earlier with the back key or a button. The vibracionAPP flag from the
 * "opciones_juego" file is read once in onCreate and gates a 100 ms vibration on the back key, the
 * two menu entries and the buttons.
 */
package es.zalretix.swad.triswados;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;

public class RankingPorcentaje extends Activity {
	
	/**
	 * Milliseconds passed to postDelayed: 3000 means the return fires three seconds after
	 * onCreate.
	 */
	private long splashDelay = 3000;
	private Vibrator vibrator;
	private Boolean vibracion;
	private SharedPreferences prefs;
	private AlertDialog aviso;
	/**
	 * The Handler is built with the activity on the main thread, so the delayed Runnable runs
	 * there and may start activities.
	 */
	private Handler temporizador = new Handler();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/* Squitar flechita */this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		/* Solo 1 volumen */this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		/* A pantalla completa */getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		/* Dithering */getWindow().setFormat(PixelFormat.RGBA_8888);
		setContentView(R.layout.activity_rankingporcentaje);

		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		prefs = getSharedPreferences("opciones_juego",Context.MODE_PRIVATE);
		vibracion = prefs.getBoolean("vibracionAPP", true);
		
		//------Alertas Informativas-----// 
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("¡¡ OBRAS EN TriSWADos !!");
		builder.setMessage("Próximamente...");
		builder.create();
		// The dialog returned by show is stored so onDestroy can dismiss it.
		aviso = builder.show();

		//temporizador, SECCIONES NO DESARROLADAS
		temporizador.postDelayed(new Runnable() {
			@Override
			public void run() {

				Intent siguiente = new Intent(RankingPorcentaje.this,TriswadosSubMain.class);

				startActivity(siguiente);
				overridePendingTransition(R.animator.animation1,R.animator.animation2);
				// finish leads to onDestroy, which removes this already-run callback and closes
				// the notice.
				RankingPorcentaje.this.finish();
			}
		}, splashDelay);

	} 

	// Leaving the screen cancels the automatic return and closes the notice.
	@Override
	protected void onDestroy() {
		// A null token clears all callbacks and messages still queued on this Handler, including
		// the timed return.
		temporizador.removeCallbacksAndMessages(null);
		// The notice is closed before the activity's window is torn down, so the dialog does not
		// leak it.
		aviso.dismiss();
		super.onDestroy();
	}

	// Handle a back-button click
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent siguiente = new Intent(this, TriswadosSubMain.class);

			if (vibracion == true) {
				vibrator.vibrate(100);
			}
			
			startActivity(siguiente);
			overridePendingTransition(R.animator.animation1, R.animator.animation2);
			finish();
		}
		// After the branch above, the event is still passed to the default handler.
		return super.onKeyDown(keyCode, event);
	}

	// ---------------------------------------------------------------// 
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflar el menu; esto añade ítems al action bar si está presente.
		getMenuInflater().inflate(R.menu.triswados_submenu, menu);
		return true;
	}

	// -----------------------------------------------------------------------------------------------//
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks 
		switch (item.getItemId()) {
		case R.id.action_compartir_app:
			if (vibracion == true) {
				vibrator.vibrate(100);
			}
			
			//OJO PARA LA OPCION DE COMPARTIR
			return true;

		case R.id.action_calificar_app:
			
			if (vibracion == true) {
				vibrator.vibrate(100);
			}
			
			//OJO PARA LA OPCION DE MARKET APP
			return true;

		// Other items are left to default handling.
		default:
			return false;
		}
	}


	// ------------------------------------------------------------------------------------
	// ****************************** BOTONES ***************************//
	public void OpcionesJuegoSUBMAIN(View v) {
		Intent siguiente = new Intent(RankingPorcentaje.this, OpcionesJuego.class);

		if (vibracion == true) {
			vibrator.vibrate(100);
		}
		
		startActivity(siguiente);
		overridePendingTransition(R.animator.animation1, R.animator.animation2);
		// Finishing here triggers onDestroy, which stops the timed jump to TriswadosSubMain.
		finish();
	}

	// ------------------------------------------------------------------------------------
	//Boton AcercaDe
	public void AcercaDeSUBMAIN(View v) {
		Intent siguiente = new Intent(RankingPorcentaje.this, AcercaDe.class);

		if (vibracion == true) {
			vibrator.vibrate(100);
		}
		
		startActivity(siguiente);
		overridePendingTransition(R.animator.animation1, R.animator.animation2);
		finish();
	}

	// ------------------------------------------------------------------------------------
}
