/*
 * Shows the activity_rankingganadas layout with a "Próximamente" notice and, after splashDelay
 * milliseconds, opens TriswadosSubMain and finishes itself. The Handler and the dialog are kept in
 * fields so onDestroy can cancel the timed return and dismiss the notice whenever the screen
 * closes first, by the back key or a button. The back key, the two menu entries and the buttons
 * vibrate for 100 ms when the vibracionAPP flag, read once in onCreate from "opciones_juego", is
 * true.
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

public class RankingGanadas extends Activity {

	/**
	 * Delay in milliseconds for postDelayed: 3000 keeps the notice up for three seconds.
	 */
	private long splashDelay = 3000;
	private Vibrator vibrator;
	private Boolean vibracion;
	private SharedPreferences prefs;
	private AlertDialog aviso;
	/**
	 * It is created while the activity is built on the main thread, so it posts to the main looper
	 * and the Runnable may start activities.
	 */
	private Handler temporizador = new Handler();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/* Squitar flechita */this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		/* Solo 1 volumen */this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		/* A pantalla completa */getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		/* Dithering */getWindow().setFormat(PixelFormat.RGBA_8888);
		setContentView(R.layout.activity_rankingganadas);

		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		prefs = getSharedPreferences("opciones_juego",Context.MODE_PRIVATE);
		vibracion = prefs.getBoolean("vibracionAPP", true);
		
		//------Alertas Informativas-----// 
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("¡¡ OBRAS EN TriSWADos !!");
		builder.setMessage("Próximamente...");
		builder.create();
		// show builds, displays and returns the dialog; the reference is kept for the dismiss in
		// onDestroy.
		aviso = builder.show();

		//temporizador, SECCIONES NO DESARROLADAS
		temporizador.postDelayed(new Runnable() {
			@Override
			public void run() {

				Intent siguiente = new Intent(RankingGanadas.this,TriswadosSubMain.class);

				startActivity(siguiente);
				overridePendingTransition(R.animator.animation1,R.animator.animation2);
				// Finishing runs onDestroy, which clears this already-run callback and dismisses
				// the notice.
				RankingGanadas.this.finish();
			}
		}, splashDelay);

	} // Fin onCreate

	// Leaving the screen cancels the automatic return and closes the notice.
	@Override
	protected void onDestroy() {
		// A null token removes every pending callback and message of this Handler, here the
		// delayed return.
		temporizador.removeCallbacksAndMessages(null);
		// Dismissing the dialog before the window goes away keeps it from leaking the destroyed
		// activity's window.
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
		// Back handling still reaches the default handler after the branch above.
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

		// Items other than the two menu entries are left to default handling.
		default:
			return false;
		}
	}


	// ------------------------------------------------------------------------------------
	// ****************************** BOTONES ***************************//
	public void OpcionesJuegoSUBMAIN(View v) {
		Intent siguiente = new Intent(RankingGanadas.this, OpcionesJuego.class);

		if (vibracion == true) {
			vibrator.vibrate(100);
		}
		
		startActivity(siguiente);
		overridePendingTransition(R.animator.animation1, R.animator.animation2);
		// This screen finishes, and its onDestroy cancels the pending return to TriswadosSubMain.
		finish();
	}

	// ------------------------------------------------------------------------------------
	//Boton AcercaDe
	public void AcercaDeSUBMAIN(View v) {
		Intent siguiente = new Intent(RankingGanadas.this, AcercaDe.class);

		if (vibracion == true) {
			vibrator.vibrate(100);
		}
		
		startActivity(siguiente);
		overridePendingTransition(R.animator.animation1, R.animator.animation2);
		finish();
	}

	// ------------------------------------------------------------------------------------
}
