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

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.kobjects.base64.Base64;

/**
 * <b>Clase LoginMain que permite gestionar lo que sucede cuando se pulsan los botones de la actividad activity_login.xml<b>
 * <li>En esta Clase se definen las acciones que se van a realizar tras pulsar los botones "ATRAS", "REGISTRARME", "RECUPERAR CONTASEÑA" Y "ENTRAR"
 */

public class LoginMain extends Activity {
	
	private EditText usuarioDni_aux;
	private EditText usuarioPassword_aux;
	
	private SharedPreferences prefs;
	
	private String usuarioDni;
	private String usuarioPassword;
	
	private String usuarioPasswordPref;
	Boolean vibracion;
	Vibrator vibrator;
	
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			
			//Orientación.
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			//Control de volumen.
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			//Quitar barra estado de la ventana.
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
			WindowManager.LayoutParams.FLAG_FULLSCREEN);
			//Formato de píxel.
			getWindow().setFormat(PixelFormat.RGBA_8888);
			setContentView(R.layout.activity_login);
			
			vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
			prefs = getSharedPreferences("opciones_juego", Context.MODE_PRIVATE);
			// The vibration setting is read once here, defaulting to true, so changes made later
			// are not seen until the activity is recreated.
			vibracion = prefs.getBoolean("vibracionAPP",true);
		}
		
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
				
				// Back opens TriswadosMain and finishes this screen, yet the event is still passed
				// to the superclass.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					
					Intent siguiente = new Intent(this, TriswadosMain.class);
					if (vibracion) vibrator.vibrate(100);
					startActivity(siguiente);
					overridePendingTransition(R.animator.animation1, R.animator.animation2);
					finish();
					
				}
				return super.onKeyDown(keyCode, event);
		}
		
		@Override
		public boolean onCreateOptionsMenu(Menu menu) {
		    // Inflate the menu; this adds items to the action bar if it is present.
		    getMenuInflater().inflate(R.menu.triswados_menu, menu);
		    return true;
		}
		
		@Override
		public boolean onOptionsItemSelected(MenuItem item) {
			// Handle item selection
		    switch (item.getItemId()) {
		        
		        case R.id.action_calificar_app: {
		        	
		        	Intent siguiente = new Intent(Intent.ACTION_VIEW,
		    				Uri.parse("market://details?id=es.zalretix.swad.triswados"));
		    		if (vibracion) vibrator.vibrate(100);
		    		try {
		    			startActivity(siguiente);
		    		} catch (ActivityNotFoundException e) {
		    			// No app on the device opens store links: there is nothing to open.
		    		}
		    		
		            return true;
		        }
		        
		        case R.id.action_compartir_app: {
		        	
		        	if (vibracion) vibrator.vibrate(100);
		        	
		        	Intent sharingIntent = new Intent(Intent.ACTION_SEND);
			        sharingIntent.setType("text/plain");
			        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
			        sharingIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.cuerpoCompartir));
			        startActivity(Intent.createChooser(sharingIntent, getString(R.string.tituloCompartir)));
			        
		            return true;
		        } 
		        default:
		            return false;
		    }
		}
	
		/**
		 * Permite iniciar la Activity TriswadosMain al pulsar el botón "ATRAS"
		 */		
	
		public void AtrasLogin(View v) {
			
			Intent siguiente = new Intent(this, TriswadosMain.class);
			if (vibracion) vibrator.vibrate(100);
			startActivity(siguiente);
			overridePendingTransition(R.animator.animation1, R.animator.animation2);
			finish();
			
		}
		
		/**
		 * Permite iniciar la Activity RegistroMain al pulsar el botón "REGISTRARME"
		 */
		
		public void RegistroLogin(View v) {
			Intent siguiente = new Intent(this, RegistroMain.class);
			if (vibracion) vibrator.vibrate(100);
			startActivity(siguiente);
			overridePendingTransition(R.animator.animation1, R.animator.animation2);
			finish();
		}
		
		/**
		 * Permite iniciar la Activity RecPasswordMain al pulsar el botón "RECUPERAR CONTRASEÑA"
		 */
		
		public void RecPassLogin(View v) {
			Intent siguiente = new Intent(this, RecPasswordMain.class);
			if (vibracion) vibrator.vibrate(100);
			startActivity(siguiente);
			overridePendingTransition(R.animator.animation1, R.animator.animation2);
			finish();
		}
		
		/**
		 * Public void que permite la lógica del botón "ENTRAR".
		 * <p>Comprueba primero si el usuario ha introducido o no nada en la caja del DNI para asegurarse que ha introducido algo.
		 * Posteriormente se realizan las comprobaciones para la caja de la contraseña : que no este vacía y que tenga 6 caracteres o más.
		 * Finalmente se comprueba si lo introducido en la caja de la contraseña esta compuesto solo por números; en caso afirmativo no se permite realizar el Login
		 * y se indica que la contraseña debe contener letras y números.
		 * Si cualquiera de los casos anteriores falla se le muestra un mensaje al usuario indicando el fallo de acuerdo al caso que se haya producido.
		 * En caso contrario se procede a iniciar la Activity Login que debe servir para comprobar las credenciales introducidas y permitir acceder o no.
		 */
		
		public void EntrarLogin(View v) throws NoSuchAlgorithmException {
			
			boolean cancel = false;
			int error=0;
			
			if (vibracion) vibrator.vibrate(100);
			
			usuarioDni_aux = (EditText) findViewById(R.id.LoginDNI);
			usuarioDni = usuarioDni_aux.getText().toString();
			
			usuarioPassword_aux = (EditText) findViewById(R.id.LoginPassword);
			usuarioPassword = usuarioPassword_aux.getText().toString();
		
			// Only the first failing rule is reported. The DNI is checked before the password, so
			// an empty DNI hides any password problem.
			if (TextUtils.isEmpty(usuarioDni)){
				error=1;
                cancel = true;
            }
			
			else if (TextUtils.isEmpty(usuarioPassword)) {
				error=2;
				cancel = true;
			}
			
			else if (usuarioPassword.length()<6) {
				error=3;
				cancel = true;
			}
			
			else if(isLong(usuarioPassword)){
				error=4;
				cancel = true;
			}
			
			if (cancel){
				
				switch(error){
				
					case 1:
					Toast.makeText(getApplicationContext(), "Usuario Vacío", Toast.LENGTH_SHORT).show();
					usuarioDni_aux.setText("");
					usuarioDni_aux.invalidate();
					break;
					
					case 2:
					Toast.makeText(getApplicationContext(), "Contraseña Vacía", Toast.LENGTH_SHORT).show();
					usuarioPassword_aux.setText("");
					usuarioPassword_aux.invalidate();
					break;
					
					case 3:
					Toast.makeText(getApplicationContext(), "La contraseña debe tener al menos 6 caracteres alfanuméricos",Toast.LENGTH_SHORT).show();
					usuarioPassword_aux.setText("");
					usuarioPassword_aux.invalidate();
					break;
					
					case 4:
					Toast.makeText(getApplicationContext(), "La contraseña debe contener números y letras",Toast.LENGTH_SHORT).show();
					usuarioPassword_aux.setText("");
					usuarioPassword_aux.invalidate();
					break;
				}
			}
			
			else {
				
				Intent i = new Intent(getBaseContext(), Login.class);
				
				i.putExtra(Login.userID, usuarioDni);
				// Kept in a field because onActivityResult saves this hash to the preferences once
				// the login succeeds.
				usuarioPasswordPref=encryptPassword(usuarioPassword);
				i.putExtra(Login.userPASS, usuarioPasswordPref);
				
				// The request code is not inspected in onActivityResult; only the result code
				// decides what follows.
				startActivityForResult(i, 1);
				
				// Both boxes are cleared right after launching the login, whatever its outcome.
				usuarioDni_aux.setText("");
				usuarioDni_aux.invalidate();
				usuarioPassword_aux.setText("");
				usuarioPassword_aux.invalidate();
			}
		}
		
		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data ) {
	        
	        if (resultCode == RESULT_OK){
	        	Intent siguiente = new Intent(this, TriswadosSubMain.class);	        	
	        	
	        	prefs = getSharedPreferences("opciones_juego", Context.MODE_PRIVATE);
	            SharedPreferences.Editor editor = prefs.edit();
	            
	            // Only the hashed password is stored, under "userPasswordPref". MantenerLogin
	            // later sends it as is.
	            editor.putString("userPasswordPref", usuarioPasswordPref);
	            editor.commit();
	            
	        	startActivity(siguiente);
	        	overridePendingTransition(R.animator.animation1, R.animator.animation2);
	        	finish();
	        }
	        
	        else if (resultCode == RESULT_CANCELED){
	        	
	        	AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    		builder.setTitle("ERROR");
	    		// Mensaje
	    		builder.setMessage("Usuario o Contraseña Incorrectos");
	    		// A null listener means the button only dismisses the dialog.
	    		builder.setPositiveButton("Cerrar", null);
	    		builder.create();
	    		
	    		builder.show();
	        }
	    }
		
		/**
		 * Returns true for any text Long.parseLong accepts, including a sign, as in "-123456". An
		 * all-digit string longer than the long range, such as 20 nines, fails to parse and counts
		 * as not numeric.
		 */
		public static boolean isLong(String str) {
			boolean isLong;
			
			try {
				Long.parseLong(str);
				isLong=true;
			} catch (NumberFormatException e) {
				isLong=false;
			}
		
			return isLong;
		}
		
		public static String encryptPassword(String password) throws NoSuchAlgorithmException 
		{
			MessageDigest md = MessageDigest.getInstance("SHA-512");
			// getBytes() uses the platform default charset, so non-ASCII passwords hash to the
			// same value only under the same charset.
			md.update(password.getBytes());
			byte[] mb = md.digest();
			// The 64-byte SHA-512 digest encodes to 88 Base64 characters ending in "==". Mapping
			// '+' to '-' and '/' to '_', then dropping the padding and any whitespace, leaves 86
			// URL-safe characters.
			return Base64.encode(mb).replace('+', '-').replace('/', '_').replace('=', ' ').replaceAll("\\s+","").trim();
		}
}
