/*
 * Logs back in without a form, using the user ID and password hash kept in the opciones_juego
 * preferences. onCreate reads them, starts the music service when the musicaAPP option is on, and
 * launches Login for a result. onActivityResult opens TriswadosSubMain on RESULT_OK or
 * TriswadosMainSplash on RESULT_CANCELED, and finishes this activity in either case.
 */
package es.zalretix.swad.triswados;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.kobjects.base64.Base64;

/**
 * <b>Clase MantenerLogin que vuelve a iniciar sesión con las credenciales guardadas en las preferencias<b>
 * <li>Si el login es correcto se pasa a TriswadosSubMain; si se cancela, a TriswadosMainSplash
 */

public class MantenerLogin extends Activity {
	
	private String passwordPrefs;
	private String usuarioPrefs;
	private String usuarioPasswordPref;
	
	private SharedPreferences prefs;
	private Boolean musica;
	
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
			// Window features must be requested before setContentView, which is called a few lines
			// below.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			//Formato de píxel.
			getWindow().setFormat(PixelFormat.RGBA_8888);
			setContentView(R.layout.activity_mantener);
			
			prefs = getSharedPreferences("opciones_juego", Context.MODE_PRIVATE);

			// When a key is missing, the literal defaults "No usuario" and "No contraseña" are
			// passed to Login unchanged.
			usuarioPrefs = (prefs.getString("userIDPref","No usuario"));
			passwordPrefs= (prefs.getString("userPasswordPref","No contraseña"));
			musica = prefs.getBoolean("musicaAPP",false);
			
			if (musica){
				Intent music = new Intent(this, ElServicioMusica.class);
				startService(music);
			}
			
			// The stored value is passed without hashing it again, since LoginMain saves the
			// hashed form under userPasswordPref.
			usuarioPasswordPref=passwordPrefs;
			
			Intent i = new Intent(getBaseContext(), Login.class);
			
			i.putExtra(Login.userID, usuarioPrefs);
			i.putExtra(Login.userPASS, usuarioPasswordPref);
			
			// Request code 1 is not checked in onActivityResult; only the result code picks the
			// next screen.
			startActivityForResult(i, 1);
		}
		
		public static String encryptPassword(String password) throws NoSuchAlgorithmException 
		{
			MessageDigest md = MessageDigest.getInstance("SHA-512");
			md.update(password.getBytes());
			byte[] mb = md.digest();
			return Base64.encode(mb).replace('+', '-').replace('/', '_').replace('=', ' ').replaceAll("\\s+","").trim();
			
		}
				
		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data ) {
	        
	        if (resultCode == RESULT_OK){
	        	
	        	Intent siguiente = new Intent(this, TriswadosSubMain.class);
	        	
	        	startActivity(siguiente);
	        	overridePendingTransition(R.animator.animation1, R.animator.animation2);
	        	finish();
	        }
	        
	        else if (resultCode == RESULT_CANCELED){
		        
	        	Intent siguiente = new Intent(this, TriswadosMainSplash.class);
	        	
	        	startActivity(siguiente);
	        	overridePendingTransition(R.animator.animation1, R.animator.animation2);
	        	finish();
	        	
	        }
	    }
	
}
