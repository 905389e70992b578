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
import android.view.View;
import android.view.WindowManager;

/**
 * Help menu. Each button opens a help screen through an onClick method named in the layout and
 * finishes this activity, so back from those screens does not return here.
 */
public class AyudaMain extends Activity {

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
		setContentView(R.layout.activity_ayuda);		

		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		prefs = getSharedPreferences("opciones_juego", Activity.MODE_PRIVATE);
		// Vibration defaults to on; the value is read once in onCreate.
		vibracion = prefs.getBoolean("vibracionAPP", true);

    }
    
    
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes to TriswadosMain rather than to the previous activity, then the event is still
		// passed on to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
		    Intent siguiente = new Intent(this, TriswadosMain.class);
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
		// Same share and rate actions as the other screens' menus; unknown items return false.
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


	// Accion para el boton de Ayuda de Entrar en la cuenta de SWAD
    public void AyudaLogin(View v)
    {
      Intent siguiente = new Intent(this, LoginMain.class);
      if (vibracion) {
		vibrator.vibrate(100);    	
      }
      startActivity(siguiente);
      overridePendingTransition(R.animator.animation1, R.animator.animation2);
      finish();
    }
    
    // Accion para el boton de Ayuda de Registrarse en SWAD
    public void AyudaRegistro(View v)
    {
      Intent siguiente = new Intent(this, RegistroMain.class);
      if (vibracion) {
  		vibrator.vibrate(100);    	
        }
      startActivity(siguiente);
      overridePendingTransition(R.animator.animation1, R.animator.animation2);
      finish();
    }
    
    // Accion para el boton de Ayuda de Recordar contraseña
    public void AyudaRecPass(View v)
    {
      Intent siguiente = new Intent(this, RecPasswordMain.class);
      if (vibracion) {
  		vibrator.vibrate(100);    	
        }
      startActivity(siguiente);
      overridePendingTransition(R.animator.animation1, R.animator.animation2);
      finish();
    }
    
    // Accion para el boton de Atras de AyudaMain
    public void AyudaAtras(View v)
    {
      Intent siguiente = new Intent(this, TriswadosMain.class);
      if (vibracion) {
  		vibrator.vibrate(100);    	
        }
      startActivity(siguiente);
      overridePendingTransition(R.animator.animation1, R.animator.animation2);
      finish();
    }
	
	
	 
}
