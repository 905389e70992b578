/*
 * Runs the main menu: it sets up a fullscreen portrait window, reads the vibration preference
 * once, and sends the button callbacks to the login, registration, password recovery and help
 * screens. Each of those callbacks starts its screen with the same transition and finishes this
 * one. The back key opens a confirmation dialog: accepting stops the music service and ends the
 * app screen, and cancelling shows a toast. The options menu shares a plain-text message through a
 * chooser or opens the store listing. The vibracion flag gates a 100 ms vibration before each
 * action.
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
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Clase TriswadosMain.java
 * Menú principal TriSWADos
 * @see Activity
 */
public class TriswadosMain extends Activity
{

	private SharedPreferences prefs; // SharedPreferences para las opciones del juego
	private Vibrator vibrator;
	/**
	 * Read once in onCreate, so a change to the vibracionAPP preference only takes effect when
	 * this activity is created again.
	 */
	private Boolean vibracion;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		super.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN, LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFormat(PixelFormat.RGBA_8888);
		setContentView(R.layout.triswados_main);
		//---------------------------------------------------------------------
		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		prefs =  getSharedPreferences("opciones_juego", Context.MODE_PRIVATE);
		// Defaults to true when the key is absent, so vibration is on until the user turns it off.
		vibracion = prefs.getBoolean("vibracionAPP", true);
		//---------------------------------------------------------------------
	}
	
	/**
	 * Within this class it is called only from the exit dialog's accept button, so leaving through
	 * the other screens keeps the music service running.
	 */
	public void detener_musica(){
		stopService(new Intent(this,ElServicioMusica.class));
	}
	// Creando AntiBOTONES para el dispositivo 
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
    {   
		
    		// ---------------------------------------------------------------
			if (vibracion == true) {
				// The vibration sits outside the BACK check, so any key press that reaches this
				// handler vibrates before the key is examined.
				vibrator.vibrate(100);
			}
        	//---------------------------------------------------------------
    		// ---------------------------------------------------------------
           if (keyCode == KeyEvent.KEYCODE_BACK)
            {
              // Preguntamos si se quiere salir de la APP
              final Dialog customDialog = new Dialog(this, R.style.Theme_Dialog_Translucent);
              // ---------------------------------------------------------------
        	  customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        	  // Non-cancelable, so the back key and outside taps do not close the dialog; the two
        	  // buttons are the only way out.
        	  customDialog.setCancelable(false);
        	  customDialog.setContentView(R.layout.dialog_salir);
        	  ((TextView)customDialog.findViewById(R.id.titulo)).setText("SALIR DEL JUEGO");
        	  ((TextView)customDialog.findViewById(R.id.contenido)).setText("¿Quieres salir de TriSWADos?");
        	  // ---------------------------------------------------------------
        	  // Acción del botón --> ACEPTAR
        	  Button boton1 = (Button) customDialog.findViewById(R.id.aceptar);
        	  // Accept dismisses the dialog first, then stops the music and finishes the menu,
        	  // ending the app from this screen.
        	  boton1.setOnClickListener(new OnClickListener() {
			         public void onClick(View view) {
			        	 
			        	// ---------------------------------------------------------------
							if (vibracion == true) {
								vibrator.vibrate(100);
							}
			        	//---------------------------------------------------------------
			        	 // CERRAR
			        	 customDialog.dismiss();
			        	 
			        	// Detener la Musica
			        	 detener_musica(); 
			        	 
			        	// FIN DE LA APP
			        	 finish();

			         }
			       });	
        	  // ---------------------------------------------------------------
        	  // Acción del botón --> CANCELAR
        	  Button boton2 = (Button) customDialog.findViewById(R.id.cancelar);
        	  // Cancel only closes the dialog and leaves the menu running.
        	  boton2.setOnClickListener(new OnClickListener() {
			         public void onClick(View view) {
			        	// ---------------------------------------------------------------
							if (vibracion == true) {
								vibrator.vibrate(100);
							}
			        	//---------------------------------------------------------------
			        	 // CERRAR
			        	 customDialog.dismiss();
			        	 // TriswadosMain.this is needed because inside the anonymous listener,
			        	 // this refers to the listener, not a Context.
			        	 Toast.makeText(TriswadosMain.this, "Sigue jugando a ¡¡TriSWADos!!", Toast.LENGTH_SHORT).show();
			         }
			       });	
        	  // ---------------------------------------------------------------
        	  customDialog.show();
        	  // El diálogo decide si se cierra la actividad
        	  return true;
            }
           	//---------------------------------------------------------------------
   		
	    return super.onKeyDown(keyCode, event);    
    }
	 // ---------------------------------------------------------------------------
	 // Fin de la creación de ANTIBOTONES
	 //---------------------------------------------------------------------------
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.triswados_menu, menu);
		// Returning true makes the inflated menu show.
		return true;
	}

	/*
	 * MENU
	 */
	 @Override
	    public boolean onOptionsItemSelected(MenuItem item) {
	        
	    	// Handled items fall through to return true after the switch. Any other id returns
	    	// false, so the default handling can still run.
	    	switch (item.getItemId()) {
	    	
	    	
	        case R.id.action_compartir_app:
				// ---------------------------------------------------------------
				if (vibracion == true) {
					vibrator.vibrate(100);
				}
	        	//---------------------------------------------------------------
	    		// ---------------------------------------------------------------
	        	Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
	        	// text/plain lets any app that accepts plain text receive the subject and body set
	        	// below.
	        	sharingIntent.setType("text/plain");
	        	// ---------------------------------------------------------------
            	// Personalizo el asunto y cuerpo del correo.
            	sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, this.getString(R.string.app_name));
            	// The subject is the app name and the body comes from a string resource, so both
            	// can be changed without touching this code.
            	sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, this.getString(R.string.cuerpoCompartir));
            	// ---------------------------------------------------------------
	        	startActivity(Intent.createChooser(sharingIntent, this.getString(R.string.tituloCompartir)));
	            
	    		
	        	//---------------------------------------------------------------------
	            
	            break;
	        
	        // Opens the app's store page through a market URI. The intent is built before
	        // vibrating but only started afterwards.
	        case R.id.action_calificar_app:

	        	// ---------------------------------------------------------------
	        	Intent siguiente = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=es.zalretix.swad.triswados"));
	        
	        	// ---------------------------------------------------------------
				if (vibracion == true) {
					vibrator.vibrate(100);
				}
	        	//---------------------------------------------------------------
	    		// ---------------------------------------------------------------
	    		try {
	    			// Without an app that handles market links, startActivity throws
	    			// ActivityNotFoundException. It is caught so the menu stays open and the tap
	    			// does nothing beyond the vibration.
	    			startActivity(siguiente);
	    		} catch (ActivityNotFoundException e) {
	    			// No app on the device opens store links: there is nothing to open.
	    		}
	            
	        	//---------------------------------------------------------------------
	            
	            break;
	    	
	        default:
	            // Unknown items are reported as not consumed.
	            return false;
	    	}
	    	
	    	return true;
	    	
	    }
	/*
	 * FIN DE MENU
	 */
	
	
	/**
	 * Método o CallBack para identificarse
	 * @param v Vista donde se arranca el método
	*/
	public void LoginMain(View v)
	{
		// Each navigation callback follows the same order: build the intent, vibrate if enabled,
		// start the screen, apply the transition, then finish this menu so it leaves the back
		// stack.
		Intent siguiente = new Intent(this, LoginMain.class);
		// ---------------------------------------------------------------
		if (vibracion == true) {
			vibrator.vibrate(100);
		}
        	//---------------------------------------------------------------
		// ---------------------------------------------------------------
		startActivity(siguiente);
		// ---------------------------------------------------------------
		overridePendingTransition(R.animator.animation1, R.animator.animation2);
		// ---------------------------------------------------------------
		finish();
	}
	
	/**
	 * Método o CallBack para registrarse
	 * @param v Vista donde se arranca el método
	*/
	public void RegistroMain(View v)
	{
		// The not-available toast is shown, but the registration screen is still opened and this
		// menu finished right after.
		Intent siguiente = new Intent(this, RegistroMain.class);
		// ---------------------------------------------------------------
		if (vibracion == true) {
			vibrator.vibrate(100);
		}
        	//---------------------------------------------------------------
        	Toast.makeText(getApplicationContext(), "Función No disponible (SERVIDOR EN CONSTRUCCIÓN)", Toast.LENGTH_LONG).show();
        	
		// ---------------------------------------------------------------
		startActivity(siguiente);
		// ---------------------------------------------------------------
		overridePendingTransition(R.animator.animation1, R.animator.animation2);
		// ---------------------------------------------------------------
		finish();
		
	}

	
	/**
	 * Método o CallBack para recuperar contraseña
	 * @param v Vista donde se arranca el método
	*/
	public void RecPassMain(View v)
	{
		// Same sequence as the login callback, leading to the password recovery screen.
		Intent siguiente = new Intent(this, RecPasswordMain.class);
		// ---------------------------------------------------------------
		if (vibracion == true) {
			vibrator.vibrate(100);
		}
        	//---------------------------------------------------------------
		// ---------------------------------------------------------------
		startActivity(siguiente);
		// ---------------------------------------------------------------
		overridePendingTransition(R.animator.animation1, R.animator.animation2);
		// ---------------------------------------------------------------
		finish();
		
	}

	
	/**
	 * Método o CallBack para ayuda a cerca de la app
	 * @param v Vista donde se arranca el método
	*/
	public void AyudaMain(View v)
	{
		// Same sequence again, opening the help screen and closing the menu.
		Intent siguiente = new Intent(this, AyudaMain.class);
		// ---------------------------------------------------------------
		if (vibracion == true) {
			vibrator.vibrate(100);
		}
        	//---------------------------------------------------------------
		// ---------------------------------------------------------------
		startActivity(siguiente);
		// ---------------------------------------------------------------
		overridePendingTransition(R.animator.animation1, R.animator.animation2);
		// ---------------------------------------------------------------
		finish();
		
	}

	// Fin de las funciones de menú principal

	// --------------------------------------------------------------------------
	
}
