package es.zalretix.swad.triswados;

import android.app.Activity;
import android.app.AlertDialog;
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
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

/**
 * Password recovery screen. It takes a user identifier, passes it to RecoverPassword and reports
 * the outcome.
 */
public class RecPasswordMain extends Activity {

	Vibrator vibrator;
	Boolean vibracion;
	private EditText rec_pass_aux = null;
	private String rec_pass;
	// preferencias contenidas en un archivo de preferencias
	private SharedPreferences prefs;


	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); //Quitar flecha que gira. 

		// Solo 1 volumen
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		// A pantalla completa
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// Dithering
		getWindow().setFormat(PixelFormat.RGBA_8888);

		setContentView(R.layout.activity_recpassword);

		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

		prefs = getSharedPreferences("opciones_juego",
				Context.MODE_PRIVATE);
		// Read once at creation. Default true keeps vibration on until the user disables it.
		vibracion = prefs.getBoolean("vibracionAPP", true);

	}

	// -----------------------------------------------------------------------------------------------//
	// Handle a back-button click
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back returns to TriswadosMain rather than the previous screen.
			Intent siguiente = new Intent(this, TriswadosMain.class);

			if (vibracion == true) {
				vibrator.vibrate(100);
			}

			startActivity(siguiente);
			overridePendingTransition(R.animator.animation1,
					R.animator.animation2);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	// ---------------------------------------------------------------// 
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflar el menu; esto añade ítems al action bar si está presente.
		getMenuInflater().inflate(R.menu.triswados_menu, menu);
		return true;
	}

	// --------------------------------------------------------------------------------------//
	// Handle action bar item clicks
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.action_compartir_app: //COMPARTIR APLICACIÓN, Socio!!

			if (vibracion == true) {
				vibrator.vibrate(100);
			}
			
			Intent sharingIntent = new Intent(Intent.ACTION_SEND);
			sharingIntent.setType("text/plain");
			sharingIntent.putExtra(Intent.EXTRA_SUBJECT,
					getString(R.string.app_name));
			sharingIntent.putExtra(Intent.EXTRA_TEXT,
					getString(R.string.cuerpoCompartir));
			startActivity(Intent.createChooser(sharingIntent,
					getString(R.string.tituloCompartir)));
			return true;

		case R.id.action_calificar_app: //CALIFICACIÓN EN GOOGLE MARKET
			Intent siguiente = new Intent(Intent.ACTION_VIEW, Uri
					.parse("market://details?id=es.zalretix.swad.triswados"));
			if (vibracion == true) {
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

	// ------------------------------------------------------------------------------------
	// ****************************** BOTONES ***************************//
	
	// BOTÓN CANCELAR
	public void RecPassCancelar(View v) {
		// Me voy al main
		Intent siguiente = new Intent(RecPasswordMain.this, TriswadosMain.class);
		// boton cancelar
		if (vibracion == true) {
			vibrator.vibrate(100);
		}
		
		startActivity(siguiente);
		overridePendingTransition(R.animator.animation1, R.animator.animation2);
		finish();
	}

	// ----------------------------------------------------------------------------------------//
	// BOTÓN PEDIR CONTRASEÑA
	/** Called when the user clicks the recover password button */
	public void RecPassPedir(View v) {

		boolean cancel = false;
		int error = 0;

		if (vibracion == true) {
			vibrator.vibrate(100);
		}
		
		// Cojo el valor introducido en el EditText del Layout 1
		rec_pass_aux = (EditText) findViewById(R.id.RecPassDNI);
		// The field is looked up again on every click. The text is read before any check.
		rec_pass = rec_pass_aux.getText().toString();
		
		// Check for a valid Item. (2), No info entered.
		if(TextUtils.isEmpty(rec_pass)){
			cancel = true;
			error = 1;
		}

		if(cancel){
			// Only error code 1 is handled, so any other value shows nothing.
			switch(error){
			case 1:
				Toast usuario_v = Toast.makeText(getApplicationContext(), "Usuario Vacío", Toast.LENGTH_SHORT);
				usuario_v.show();
				rec_pass_aux.setText("");
				rec_pass_aux.invalidate();
				break;
			}
		}else{

			//Tiempo para enviar los nuevos datos 
			Intent i = new Intent(getBaseContext(), RecoverPassword.class);
			i.putExtra(RecoverPassword.USER_TO_RECOVER, rec_pass);
			// Request code 36 is sent, but onActivityResult does not check it. Every result
			// returned here is treated as a recovery outcome.
			startActivityForResult(i, 36);
			// The field is cleared right away, before the result is known.
			rec_pass_aux.setText("");
			rec_pass_aux.invalidate();
		}
	}



	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// RESULT_OK shows a toast and RESULT_CANCELED shows a dialog. Any other code is ignored.
		if (resultCode == Activity.RESULT_OK) {

			Toast error = Toast.makeText(getApplicationContext(), "" +
					"NUEVA CONTRASEÑA EN SU EMAIL ",
					Toast.LENGTH_LONG);	
			error.show();
		}
		else if(resultCode == Activity.RESULT_CANCELED){

			//------Alertas Informativas-----//
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("ERROR");
			builder.setMessage("Usuario Incorrecto");
			// A null listener means the button only dismisses the dialog.
			builder.setPositiveButton("Cerrar", null);
			builder.create();
			builder.show();
		}
	}


	//Boton ir a la web de SWAD
	public void CambiarContrasenia(View v) {

		// Opens the SWAD site in a browser. This activity stays on the stack.
		Intent siguiente = new Intent(Intent.ACTION_VIEW, Uri
				.parse("https://swad.zalretix.es"));

		if (vibracion == true) {
			vibrator.vibrate(100);
		}
		
		startActivity(siguiente);

	}


	// ------------------------------------------------------------------------------------//
}
