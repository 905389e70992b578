/*
 * Registration screen that collects a nickname, email, DNI and password from five text fields and
 * checks them in a fixed order. The first failure is shown as a toast and only that field is
 * cleared. When every check passes, all fields are cleared and the values go to the Registro
 * activity for a result, with the password run through LoginMain.encryptPassword. On RESULT_OK the
 * nickname and encoded password are saved in the "opciones_juego" preferences and the app moves on
 * to TriswadosSubMain. The vibration flag read in onCreate decides whether each button and the
 * back key buzz for 100 ms.
 */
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

import java.security.NoSuchAlgorithmException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegistroMain extends Activity {

	/**
	 * CrearRegistro copies the field values here on each call, so onActivityResult can still read
	 * the nickname after Registro returns.
	 */
	private String nombreApodo;
	private String nombreCorreo;
	private String nombreDNI;
	private String nombrePass;
	private String nombrePassRepeat;
	/**
	 * Holds the encoded password between CrearRegistro and onActivityResult, which saves it to
	 * preferences; it stays null until an attempt passes every check.
	 */
	private String nombrePassPref;
	private EditText regApodo;
	private EditText regCorreo;
	private EditText regDNI;
	private EditText regPass;
	private EditText regPassRepeat;
	// VIBRATOR
	Vibrator vibrator;
	private SharedPreferences prefs;
	/**
	 * Read once in onCreate with a default of true, so a missing "vibracionAPP" key means
	 * vibration is on; later changes to the preference are not seen while this screen is open.
	 */
	Boolean vibracion;

	// PATRONES
	private static final String PATTERN_EMAIL = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
	private static final String PATTERN_APODO = "^[@][A-Za-z0-9]+";
	/**
	 * One or more digits; the exact length of 8 is checked separately in CrearRegistro, before
	 * this pattern is applied.
	 */
	private static final String PATTERN_DNI = "[0-9]+";
	/**
	 * The two password patterns each need one character of their class anywhere in the string;
	 * since "." does not match line terminators, a password containing a newline fails both.
	 */
	private static final String PATTERN_PASS_NUMERO = "^.*\\d.*$";
	private static final String PATTERN_PASS_LETRA = "^.*[A-Za-z].*$";

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// CONFIGURACION INICIAL DE LA PANTALLA
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); // VERTICAL
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC); // Volumen hardware
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); // Quitar nombre + time
		this.getWindow().setFormat(PixelFormat.RGBA_8888);

		setContentView(R.layout.activity_registro);

		// VIBRATOR
		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		// Same preferences file that onActivityResult later writes the saved credentials to.
		prefs = getSharedPreferences("opciones_juego", Context.MODE_PRIVATE);
		vibracion = prefs.getBoolean("vibracionAPP", true);

	}

	// BOTON DE RETROCESO FISICO DEL MOVIL
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key opens TriswadosMain with the custom transition and finishes this activity;
		// the event is still passed on to the superclass afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent siguiente = new Intent(RegistroMain.this, TriswadosMain.class);

			if (vibracion) vibrator.vibrate(100);
			startActivity(siguiente);
			overridePendingTransition(R.animator.animation1, R.animator.animation2);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		getMenuInflater().inflate(R.menu.triswados_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
			case R.id.action_compartir_app:
				Intent sharingIntent;

				if (vibracion) vibrator.vibrate(100);
				sharingIntent = new Intent(Intent.ACTION_SEND);
				sharingIntent.setType("text/plain");
				sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
				sharingIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.cuerpoCompartir));
				startActivity(Intent.createChooser(sharingIntent, getString(R.string.tituloCompartir)));
				return true;

			case R.id.action_calificar_app:
				Intent siguiente = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=es.zalretix.swad.triswados"));

				if (vibracion) vibrator.vibrate(100);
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

	/**
	 * Cancel button: leaves the same way as the back key, returning to TriswadosMain with the
	 * shared enter/exit animation.
	 */
	public void CancelarRegistro(View v) {

		Intent siguiente = new Intent(RegistroMain.this, TriswadosMain.class);

		if (vibracion) vibrator.vibrate(100);
		startActivity(siguiente);
		overridePendingTransition(R.animator.animation1, R.animator.animation2);
		finish();
	}

	/**
	 * Button handler that validates one field group at a time. Codes 1 to 5 mean an empty field
	 * and 6 to 12 a format failure; 11 covers both a missing digit and a missing letter.
	 */
	public void CrearRegistro(View v) throws NoSuchAlgorithmException {
		String ERROR;
		int id_ERROR = 0;
		Boolean cancelar = false;

		if (vibracion) vibrator.vibrate(100);

		regApodo = (EditText) findViewById(R.id.RegistroApodo);
		regCorreo = (EditText) findViewById(R.id.RegistroCorreo);
		regDNI = (EditText) findViewById(R.id.RegistroID);
		regPass = (EditText) findViewById(R.id.RegistroPassword);
		regPassRepeat = (EditText) findViewById(R.id.RegistroReescribirPassword);

		nombreApodo = regApodo.getText().toString();
		nombreCorreo = regCorreo.getText().toString();
		nombreDNI = regDNI.getText().toString();
		nombrePass = regPass.getText().toString();
		nombrePassRepeat = regPassRepeat.getText().toString();

		// #################################################################
		// # COMPROBAR SI ALGUN CAMPO ESTA VACIO Y SI ESTA INCORRECTO

		if (TextUtils.isEmpty(nombreApodo)) {
			id_ERROR = 1;
			cancelar = true;
		} else if (!validateApodo(nombreApodo)) {
			id_ERROR = 6;
			cancelar = true;
		}

		// Each later group runs only while id_ERROR is still 0. For example, an empty nickname
		// sets code 1 and the email, DNI and password checks never run, so only the first problem
		// is reported.
		if (id_ERROR == 0) {
			if (TextUtils.isEmpty(nombreCorreo)) {
				id_ERROR = 2;
				cancelar = true;
			} else if (!validateEmail(nombreCorreo)) {
				id_ERROR = 7;
				cancelar = true;
			}
		}

		if (id_ERROR == 0) {
			if (TextUtils.isEmpty(nombreDNI)) {
				id_ERROR = 3;
				cancelar = true;
			} else if (nombreDNI.length() != 8) { //EL DNI ES DE 8 NUMEROS
				id_ERROR = 8;
				cancelar = true;
			} else if (!validateDNI(nombreDNI)) {
				id_ERROR = 9;
				cancelar = true;
			}
		}

		if (id_ERROR == 0) {
			if (TextUtils.isEmpty(nombrePass)) {
				id_ERROR = 4;
				cancelar = true;
			} else if (nombrePass.length() < 6) { //MINIMO 6 CARACTERES
				id_ERROR = 10;
				cancelar = true;
			} else if (!validatePass1(nombrePass)) { //TIENE UN NUMERO AL MENOS
				id_ERROR = 11;
				cancelar = true;
			} else if (!validatePass2(nombrePass)) { //TIENE UNA LETRA AL MENOS
				id_ERROR = 11;
				cancelar = true;
			}
		}

		if (id_ERROR == 0) {
			if (TextUtils.isEmpty(nombrePassRepeat)) {
				id_ERROR = 5;
				cancelar = true;
			} else if (!nombrePass.equals(nombrePassRepeat)) { //COMPARO LA PASSWORD CON SU REPETICION
				id_ERROR = 12;
				cancelar = true;
			}
		}

		// Each case shows a fixed Spanish message and clears only the field that failed, so the
		// other entries stay for correction.
		if (cancelar) {
			switch (id_ERROR) {
				case 1:
					ERROR = "APODO Vacío";
					Toast.makeText(getApplicationContext(), ERROR, Toast.LENGTH_SHORT).show();
					regApodo.setText("");
					regApodo.invalidate();
					break;

				case 2:
					ERROR = "CORREO Vacío";
					Toast.makeText(getApplicationContext(), ERROR, Toast.LENGTH_SHORT).show();
					regCorreo.setText("");
					regCorreo.invalidate();
					break;

				case 3:
					ERROR = "DNI Vacío";
					Toast.makeText(getApplicationContext(), ERROR, Toast.LENGTH_SHORT).show();
					regDNI.setText("");
					regDNI.invalidate();
					break;

				case 4:
					ERROR = "PASSWORD Vacío";
					Toast.makeText(getApplicationContext(), ERROR, Toast.LENGTH_SHORT).show();
					regPass.setText("");
					regPass.invalidate();
					break;

				case 5:
					ERROR = "REPITA PASSWORD Vacío";
					Toast.makeText(getApplicationContext(), ERROR, Toast.LENGTH_SHORT).show();
					regPassRepeat.setText("");
					regPassRepeat.invalidate();
					break;

				case 6:
					ERROR = "Iniciar APODO con @";
					Toast.makeText(getApplicationContext(), ERROR, Toast.LENGTH_SHORT).show();
					regApodo.setText("");
					regApodo.invalidate();
					break;

				case 7:
					ERROR = "CORREO Incorrecto";
					Toast.makeText(getApplicationContext(), ERROR, Toast.LENGTH_SHORT).show();
					regCorreo.setText("");
					regCorreo.invalidate();
					break;

				case 8:
					ERROR = "DNI debe tener 8 números";
					Toast.makeText(getApplicationContext(), ERROR, Toast.LENGTH_SHORT).show();
					regDNI.setText("");
					regDNI.invalidate();
					break;

				case 9:
					ERROR = "DNI debe tener solamente números";
					Toast.makeText(getApplicationContext(), ERROR, Toast.LENGTH_SHORT).show();
					regDNI.setText("");
					regDNI.invalidate();
					break;

				case 10:
					ERROR = "La PASSWORD debe tener al menos 6 caracteres alfanuméricos";
					Toast.makeText(getApplicationContext(), ERROR, Toast.LENGTH_SHORT).show();
					regPass.setText("");
					regPass.invalidate();
					break;

				case 11:
					ERROR = "La PASSWORD debe contener números y letras";
					Toast.makeText(getApplicationContext(), ERROR, Toast.LENGTH_SHORT).show();
					regPass.setText("");
					regPass.invalidate();
					break;

				case 12:
					ERROR = "PASSWORD diferente";
					Toast.makeText(getApplicationContext(), ERROR, Toast.LENGTH_SHORT).show();
					regPassRepeat.setText("");
					regPassRepeat.invalidate();
					break;
			}
		} else {

			// Clearing the form before launching Registro is harmless to the request, because the
			// values were already copied into the nombre* fields.
			regApodo.setText("");
			regApodo.invalidate();
			regCorreo.setText("");
			regCorreo.invalidate();
			regDNI.setText("");
			regDNI.invalidate();
			regPass.setText("");
			regPass.invalidate();
			regPassRepeat.setText("");
			regPassRepeat.invalidate();

			// #################################################################
			// # CREAR LA CUENTA EN EL SERVIDOR (con la contraseña cifrada, como LoginMain)
			Intent i = new Intent(getBaseContext(), Registro.class);
			i.putExtra(Registro.userApodo, nombreApodo);
			i.putExtra(Registro.userEmail, nombreCorreo);
			i.putExtra(Registro.userID, nombreDNI);
			// The encoded form, not the typed password, is what Registro receives and what
			// onActivityResult later stores.
			nombrePassPref = LoginMain.encryptPassword(nombrePass);
			i.putExtra(Registro.userPASS, nombrePassPref);
			// onActivityResult does not check request code 1, so any result returned to this
			// activity is handled the same way.
			startActivityForResult(i, 1);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		SharedPreferences.Editor ed;

		// Resultado correcto
		if (resultCode == RESULT_OK) {
			Intent siguiente = new Intent(RegistroMain.this, TriswadosSubMain.class);

			// GUARDAR NICK Y PASSWORD EN LAS PREFERENCIAS
			prefs = getSharedPreferences("opciones_juego", Context.MODE_PRIVATE);
			ed = prefs.edit();
			// The nickname, not the DNI, is stored under "userIDPref" next to the encoded
			// password; commit writes synchronously before the next screen starts.
			ed.putString("userIDPref", nombreApodo);
			ed.putString("userPasswordPref", nombrePassPref);
			ed.commit();

			startActivity(siguiente);
			overridePendingTransition(R.animator.animation1, R.animator.animation2);
			finish();
		}
		// Registro incorrecto
		else if (resultCode == RESULT_CANCELED) {
			// A result code other than OK or CANCELED shows nothing. The Close button has no
			// listener, so it only dismisses the dialog and the user stays on the already cleared
			// form.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("ERROR");
			builder.setMessage("No se ha podido registrar el usuario");
			builder.setPositiveButton("Cerrar", null);
			builder.create();
			builder.show();
		}
	}

	/**
	 * Each validator compiles its pattern on every call and returns the result of
	 * Matcher.matches(), which needs the whole input to match rather than just a part of it.
	 */
	public static boolean validateEmail(String email) {
		Pattern pattern = Pattern.compile(PATTERN_EMAIL);
		Matcher matcher = pattern.matcher(email);
		if (matcher.matches()) return true;
		else return false;
	}

	public static boolean validateApodo(String apodo) {
		Pattern pattern = Pattern.compile(PATTERN_APODO);
		Matcher matcher = pattern.matcher(apodo);
		if (matcher.matches()) return true;
		else return false;
	}

	public static boolean validateDNI(String numeroID) {
		Pattern pattern = Pattern.compile(PATTERN_DNI);
		Matcher matcher = pattern.matcher(numeroID);
		if (matcher.matches()) return true;
		else return false;
	}

	/**
	 * True when at least one digit appears anywhere in the string; validatePass2 does the same
	 * check for an ASCII letter.
	 */
	public static boolean validatePass1(String contrasenia) {
		Pattern pattern = Pattern.compile(PATTERN_PASS_NUMERO);
		Matcher matcher = pattern.matcher(contrasenia);
		if (matcher.matches()) return true;
		else return false;
	}

	public static boolean validatePass2(String contrasenia) {
		Pattern pattern = Pattern.compile(PATTERN_PASS_LETRA);
		Matcher matcher = pattern.matcher(contrasenia);
		if (matcher.matches()) return true;
		else return false;
	}

	/**
	 * Login link: leaves registration for LoginMain with the same vibration and transition as the
	 * other exits, finishing this activity.
	 */
	public void LoginRegistro(View v) {

		Intent siguiente = new Intent(RegistroMain.this, LoginMain.class);

		if (vibracion) vibrator.vibrate(100);
		startActivity(siguiente);
		overridePendingTransition(R.animator.animation1, R.animator.animation2);
		finish();
	}
}
