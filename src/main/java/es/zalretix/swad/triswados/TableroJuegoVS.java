package es.zalretix.swad.triswados;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.kobjects.base64.Base64;

/**
 * Clase TableroJuegoVS.java
 * Introducción De ID de usuario para el juego 1 vs 1
 * @see Activity
 */
public class TableroJuegoVS extends Activity {

	private SharedPreferences prefs; //Para los parámetros de las opciones del juego
	private SharedPreferences juegoDos; //SharedPreferences para el juego 1 vs 1
	private String usuarioDni; // Variable donde guardar el DNI de usuario 2
	private String usuarioPassword; // Variable donde guardar el PASSWORD de usuario 2
	private String usuarioPasswordPref; // Variable donde guardar el PASSWORD cifrado de usuario 2
	private EditText usuarioDni_aux; // Campo de texto del seudónimo EditText de Usuario 2
	private EditText usuarioPassword_aux; // Campo de texto del PASSWORD EditText de Usuario 2
	private EditText id_Usuario_Tablero; // Campo de texto en el tablero del EditText del ID del Usuario
	private Vibrator vibrator;
	private Boolean vibracion;
	/**
	 * Static, so other screens can read it. It is set in onCreate from userApodoPref, not from
	 * userIDPref.
	 */
	public static String userID; // Variable donde vamos a guardar el seudónimo/DNI del usuario
	public static String user2ID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		super.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN, LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFormat(PixelFormat.RGBA_8888);
		setContentView(R.layout.tablero_juego_vs);
		// ----------------------------------------------------------------------------------------
		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		prefs =  getSharedPreferences("opciones_juego", Context.MODE_PRIVATE);
		// Obtenemos el ID del Usuario de SharedPreferences
		userID = prefs.getString("userApodoPref", "No usuario");
		// Defaults to true, so vibration stays on until the user turns it off.
		vibracion = prefs.getBoolean("vibracionAPP", true);
		//---------------------------------------------------------------------
		// Asociando el campo de texto al valor preestablecido
		id_Usuario_Tablero = ((EditText) findViewById(R.id.idUsuario1));
		id_Usuario_Tablero.setText(userID);
		// Player 1 is already logged in, so the field only shows the nickname and cannot be
		// edited. It shows "No usuario" when no nickname is stored.
		id_Usuario_Tablero.setEnabled(false);
		//---------------------------------------------------------------------
		
	}
	
	// Creando AntiBOTONES para el dispositivo 
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
    {   
   		if (keyCode == KeyEvent.KEYCODE_BACK)
   		{
	        	// Back returns to the submenu and closes this screen. The key event is still
	        	// passed on to the base class afterwards.
	        	Intent siguiente = new Intent(this, TriswadosSubMain.class);
	    		// ---------------------------------------------------------------
				if (vibracion == true) {
					vibrator.vibrate(100);
				}
				//---------------------------------------------------------------
				startActivity(siguiente);
	    		// ---------------------------------------------------------------
	    		overridePendingTransition(R.animator.animation1, R.animator.animation2);
	    		// ---------------------------------------------------------------
	        	finish();
   		}
       	//---------------------------------------------------------------------
	    return super.onKeyDown(keyCode, event);    
    }
	
	/**
	 * Método o CallBack para identificarse
	 * @param v Vista donde se arranca el método
	*/
	
	public void User2Identificar(View v) {
		// ---------------------------------------------------------------
		if (vibracion == true) {
			vibrator.vibrate(100);
		}
		//---------------------------------------------------------------
		final Dialog customDialog = new Dialog(this, R.style.Theme_Dialog_Translucent);
		// ---------------------------------------------------------------
		customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The dialog cannot be closed with back or by touching outside. It closes only through the
		// two buttons below.
		customDialog.setCancelable(false);
		customDialog.setContentView(R.layout.dialog_user);
		//---------------------------------------------------------------
		((TextView) customDialog.findViewById(R.id.titulo)).setText("Identificar Usuario 2");
		// ---------------------------------------------------------------
		
		
		//----------------------------------------------------------------------------------------------
		// Acción del botón --> ENTRAR
				ImageButton boton1 =(ImageButton)customDialog.findViewById(R.id.buttonLoginEntrarUser);
				
				boton1.setOnClickListener(new OnClickListener() {
	
					public void onClick(View view) {
						
						// ---------------------------------------------------------------
						if (vibracion == true) {
							vibrator.vibrate(100);
						}
						//---------------------------------------------------------------
						usuarioDni_aux = ((EditText) customDialog.findViewById(R.id.LoginUser2));
						// The fields are read at click time, so each press validates what is
						// currently typed.
						usuarioDni = usuarioDni_aux.getText().toString();
						usuarioPassword_aux = ((EditText) customDialog.findViewById(R.id.PasswordUser2));
						usuarioPassword = usuarioPassword_aux.getText().toString();
						//----------------------------------------------------------------------------------------------
						// Programa principal.
						//----------------------------------------------------------------------------------------------
						try
						{
							// identificarUsuario returns true when validation fails, so true here
							// means rejected: both fields are cleared and the dialog stays open
							// for another try. False means the login screen was started, so the
							// dialog is closed and its result arrives in onActivityResult.
							boolean identicado = false;
							// Intentamos identificar al usuario
							identicado = identificarUsuario(view);
							
							if (identicado == true)
							{
								// Ponemos el campo seudónimo vacío
								usuarioDni_aux.setText("");
								usuarioDni_aux.invalidate();
								
								// Ponemos el campo contraseña vacío
								usuarioPassword_aux.setText("");
								usuarioPassword_aux.invalidate();
							} else {
								// Matamos el dialogo
								customDialog.dismiss();
							}
							
		
						} catch (NoSuchAlgorithmException e)
						{
							// This is only thrown when SHA-512 is unavailable. The click then does
							// nothing more and the dialog stays open.
							e.printStackTrace();
						}
					}
					// ---------------------------------------------------------------------------------------
				});
				
				// ---------------------------------------------------------------
				
				// Acción del botón --> CANCELAR
				ImageButton boton2 = (ImageButton) customDialog
						.findViewById(R.id.buttonLoginCancelarUser);
				boton2.setOnClickListener(new OnClickListener() {
					public void onClick(View view) {
						
						// ---------------------------------------------------------------
						if (vibracion == true) {
							vibrator.vibrate(100);
						}
						//---------------------------------------------------------------
						// CERRAR
						customDialog.dismiss();
	
					}
				});
				
				// ---------------------------------------------------------------
				customDialog.show();
		
	}
	//-------------------------------------------------------
	/**
	 * Método para identificar al usuario comprobando que se cumplen las distintas reglas
	 * @param v Vista donde se llama el método
	 * @return Devuelve Verdadero o Falso en función de la identificación
	 * @throws NoSuchAlgorithmException 
	 */

	private boolean identificarUsuario(View v) throws NoSuchAlgorithmException
	{
		// Checks run in order and the first failure sets errorN. An empty username skips the
		// password checks, and the identity checks run only when both fields passed.
		boolean cancel = false; // Si es TRUE se produce error y si es FALSE es aceptado
		int errorN = 0; // Para indicar el tipo de error
		
		// Verificamos datos del seudónimo
		if (TextUtils.isEmpty(usuarioDni)) {
			cancel = true;
			errorN = 1;
		}
		
		if (errorN == 0) {
			// Verificamos datos de la contraseña
			if (TextUtils.isEmpty(usuarioPassword)) {
				cancel = true;
				errorN = 2;
			} else if (usuarioPassword.length() < 6) {
				// Password más corto de 6 caracteres
				cancel = true;
				errorN = 3;
			} else if (isLong(usuarioPassword) == true) {
				// La contraseña debe ser alfanumérico
				cancel = true;
				// A password that parses as a whole number, such as "123456", is rejected. Mixed
				// text such as "abc123" passes.
				errorN = 4;
			}
		}
		
		// Verificando que los usuarios sean distintos el primero y el segundo
		if (errorN == 0) {
			
			// This local variable shadows the static userID. Here it holds userIDPref, while the
			// static field holds the nickname from userApodoPref.
			String userID = prefs.getString("userIDPref", "No usuario");
			String userApodo = prefs.getString("userApodoPref", "No usuario");
			// Drops the first character before comparing with the nickname, e.g. "x1234" becomes
			// "1234". usuarioDni is non-empty at this point, so substring cannot throw. A
			// one-character entry gives an empty string.
			String usuarioDNI_aux = usuarioDni.substring(1, usuarioDni.length());
			
			// Either match sets error 5: player 2 must differ from player 1 both by ID and by
			// nickname.
			if (userID.equals(usuarioDni)) {
				cancel = true;
				errorN = 5;
			}
			
			if (userApodo.equals(usuarioDNI_aux)) {
				cancel = true;
				errorN = 5;
			}
		}
		
		// Every error case clears the password field. Only case 1 clears the username.
		if (cancel == true) {
			
			switch (errorN) {
			
			case 1: // Seudónimo vacio
				Toast.makeText(getApplicationContext(),
						"Usuario Vacío", Toast.LENGTH_SHORT).show();
	
				// Ponemos el campo seudónimo vacío
				usuarioDni_aux.setText("");
				usuarioDni_aux.invalidate();
				break;
				
			case 2: // Contraseña vacía
				Toast.makeText(getApplicationContext(),
						"Contraseña Vacía", Toast.LENGTH_SHORT).show();
	
				// Ponemos el campo contraseña vacío
				usuarioPassword_aux.setText("");
				usuarioPassword_aux.invalidate();
				break;
				
			case 3: // El Password más corto de 6 caracteres
				Toast.makeText(getApplicationContext(),
						"La contraseña debe tener al menos 6 caracteres alfanuméricos", Toast.LENGTH_SHORT).show();
	
				// Ponemos el campo contraseña vacío
				usuarioPassword_aux.setText("");
				usuarioPassword_aux.invalidate();
				break;
				
			case 4: // La contraseña debe ser alfanumérico
				Toast.makeText(getApplicationContext(),
						"La contraseña debe contener números y letras", Toast.LENGTH_SHORT).show();
	
				// Ponemos el campo contraseña vacío
				usuarioPassword_aux.setText("");
				usuarioPassword_aux.invalidate();
				break;
				
			case 5: // Usuarios iguales
				
				// The other errors use a Toast, but this one shows a dialog that stays until it is
				// closed.
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("ERROR");
				builder.setMessage("Usuario ya identificado");

				builder.setPositiveButton("Cerrar", null);
				builder.create();
				builder.show();
				
				// Ponemos el campo contraseña vacío
				usuarioPassword_aux.setText("");
				usuarioPassword_aux.invalidate();
				break;
				
			} // switch 
		
		} else {
			//---------------------------------------------------------------------
			// Podemos IR a Buscar al USUARIO
			
			Intent loginIntent = new Intent(getBaseContext(), LoginUser2.class);
			//---------------------------------------------------------------------
			loginIntent.putExtra(LoginUser2.userID, usuarioDni);

			// Ciframos el Password antes de enviarlo al servicio web
			usuarioPasswordPref = encryptPassword(usuarioPassword);
			
			// Only the SHA-512 hash is sent, never the typed password. The same hash stays in
			// usuarioPasswordPref so it can be stored on success.
			loginIntent.putExtra(LoginUser2.userPASS, usuarioPasswordPref);
			//---------------------------------------------------------------------
			startActivityForResult(loginIntent, 1); //1 es el Request
		}

	//---------------------------------------------------------------------			
	return (cancel);

	}
	
	//-------------------------------------------------------------------------------------
	// Método para verificar si la contraseña es solo numérica
	public static boolean isLong(String str) {
	    // True for anything Long.parseLong accepts, which is digits with an optional leading sign
	    // within long range. An all-digit string beyond that range, e.g. 20 digits, throws and
	    // returns false.
	    try {
	        Long.parseLong(str);
	    } catch (NumberFormatException e) {
	    	// String is not an Long
	        return false;
	    }
	    // String is an Long
	    return true;
	}
	//-------------------------------------------------------------------------------------
	// Método para cifrar el Password
	
	public static String encryptPassword(String password) throws NoSuchAlgorithmException
	{
	    MessageDigest md = MessageDigest.getInstance("SHA-512");
	    // getBytes uses the default charset, which is UTF-8 on Android.
	    md.update(password.getBytes());
	    
	    // A 64-byte SHA-512 digest encodes to 88 Base64 characters ending in "==". After '+'
	    // becomes '-' and '/' becomes '_', and the padding and any whitespace are removed, 86
	    // characters remain.
	    return Base64.encode(md.digest()).replace('+','-').replace('/', '_').replace('=',' ').replaceAll("\\s+","").trim();
	}
	//-------------------------------------------------------

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
			// requestCode is not checked, so any result returning to this activity is handled
			// here. Result codes other than OK and CANCELED are ignored.
			if (resultCode == RESULT_OK)
			{
				// Número aleatorio entre 1 y 100 para decidir el turno
				int numeroAleatorio = (int) (100 * Math.random() + 1);
				// The value is 1 to 100 inclusive because Math.random is below 1. Even values give
				// the first turn to player 1 and odd values to player 2, 50 values each.
				boolean par;
				par = esPar(numeroAleatorio);
				
				if (par == true) {
					
					juegoDos =  getSharedPreferences("juego_unovsuno", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor_aux = juegoDos.edit();
					// commit writes synchronously, so the game screen sees the turn and mode when
					// it starts.
					editor_aux.putInt("turnoJugador", 1);
					editor_aux.putInt("juegoVS", 1);
					editor_aux.commit();
					
				} else { // si i es impar
					
					
					juegoDos =  getSharedPreferences("juego_unovsuno", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor_aux = juegoDos.edit();
					editor_aux.putInt("turnoJugador", 2);
					editor_aux.putInt("juegoVS", 1);
					editor_aux.commit();
				}
				
				
				Intent siguiente = new Intent(this, TableroJuegoUnoVSUno.class);

				// ---------------------------------------------------------------
				// Guardamos el Password del usuario2
				prefs =  getSharedPreferences("opciones_juego", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = prefs.edit();
				// Guardando datos en los SharedPreferences
				editor.putString("user2PasswordPref", usuarioPasswordPref);
				// Only the hash is stored, and it is committed before the game screen starts.
				editor.commit();
					
				startActivity(siguiente);
					
				// ---------------------------------------------------------------
				overridePendingTransition(R.animator.animation1, R.animator.animation2);
				// ---------------------------------------------------------------
				finish();
			}
			//----------------------------------------------------------------------
			else if (resultCode == RESULT_CANCELED)
			{
				// CANCELED is taken as wrong credentials. The identify dialog was already closed,
				// so the user presses the button again to retry.
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("ERROR");
				builder.setMessage("Usuario o Contraseña Incorrectos");

				builder.setPositiveButton("Cerrar", null);
				builder.create();
				builder.show();	
				//----------------------------------------------------------------------				
			}
			//----------------------------------------------------------------------
		}
	
	//------------------------------------------------------------------------------------------
	// Devuelve true si el número es par, false si es impar.
	public static boolean esPar(int numero)
	{
		// Java % keeps the sign of the dividend, but the only input here is 1 to 100.
		return (numero % 2 == 0);	
	}
	//------------------------------------------------------------------------------------------
}
