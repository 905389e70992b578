/*
 * Settings screen built from R.xml.opciones_juego. onCreate finds the sound, music, vibration and
 * level preferences by key and sends their changes to onPreferenceChange, which copies each new
 * value into the private "opciones_juego" SharedPreferences file that the other screens read. The
 * vibration flag is read once in onCreate and changes only when the vibration box changes; while
 * it is true, navigation, menu and preference actions vibrate for 100 ms. A logout entry clears
 * the stored account strings and opens TriswadosMain, while the back key opens TriswadosSubMain.
 */
package es.zalretix.swad.triswados;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.preference.Preference.OnPreferenceClickListener;
import android.preference.PreferenceActivity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;

public class OpcionesJuego extends PreferenceActivity implements
		OnPreferenceChangeListener {

	public static final String TAG = "Triswados Preferencias";
	
	/**
	 * prefs is static so setNotifSoundEnabled and setNotifVibrateEnabled can be called without an
	 * instance. They use the prefs loaded by the latest onCreate, and prefs stays null until
	 * onCreate has run once.
	 */
	private static SharedPreferences prefs = null;
	/**
	 * The four preference fields are looked up by key in onCreate and set again in
	 * onPreferenceChange, so each box shows the value just written to prefs.
	 */
	private CheckBoxPreference sound;
	private CheckBoxPreference music;
	private CheckBoxPreference vibrate;
	private ListPreference level;
	private Preference cerrarUser;
	/**
	 * Cached vibration flag: read in onCreate with default true and overwritten when the
	 * vibracionAPP box changes, so the 100 ms buzz is decided without reading prefs each time.
	 */
	Vibrator vibrator;
	Boolean vibracion;

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/* Squitar flechita */this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		/* Solo 1 volumen */this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		/* A pantalla completa */getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		/* Dithering */getWindow().setFormat(PixelFormat.RGBA_8888);
		// This must run before any findPreference call, because those lookups search the hierarchy
		// inflated here and a key not found there yields null.
		addPreferencesFromResource(R.xml.opciones_juego);
		
		// The other screens open the same file name in private mode, so they read the values this
		// screen writes.
		prefs = getSharedPreferences("opciones_juego",Context.MODE_PRIVATE);
		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		
		// With no stored value the default true applies, so a first run vibrates.
		vibracion = prefs.getBoolean("vibracionAPP", true);
		
		sound = (CheckBoxPreference) findPreference("sonidoAPP");
		music = (CheckBoxPreference) findPreference("musicaAPP");
		vibrate = (CheckBoxPreference) findPreference("vibracionAPP");
		level = (ListPreference) findPreference("nivelJuegoAPP");
		cerrarUser = findPreference("cerrarSesion");
		
		// Set listeners
		sound.setOnPreferenceChangeListener(this);
		music.setOnPreferenceChangeListener(this);
		vibrate.setOnPreferenceChangeListener(this);
		level.setOnPreferenceChangeListener(this);
		cerrarUser.setOnPreferenceClickListener(new OnPreferenceClickListener() {

			@Override
			public boolean onPreferenceClick(Preference preference) {

				//Elimiar preferencias de cuenta de usuario. 
				Editor editor = prefs.edit(); 
				// Putting null for a key removes that entry, so the user ID, password and ws key
				// leave the file; commit writes this synchronously before Login.setLogged and the
				// move to TriswadosMain run.
				editor.putString("userIDPref", null);
				editor.putString("userPasswordPref", null);
				editor.putString("wsKeyPref", null);
				editor.commit();
				
				//Usuario desconectado
				Login.setLogged(false);
				
				//volver al main
				salirAlMain();
				
				 return true;
			}

		});
		
	}
	
	// ************************************************************************************************//
	//BOTONES DE NAVEGACIÓN.
	private void salirAlMain() {
		// me voy al mAin
		Intent siguiente = new Intent(this, TriswadosMain.class);

		if (vibracion == true) {
			vibrator.vibrate(100);
		}
		
		startActivity(siguiente);
		// It is called right after startActivity so the custom enter and exit animations replace
		// the default transition.
		overridePendingTransition(R.animator.animation1, R.animator.animation2);
		// Finishing takes this screen off the back stack, so back from TriswadosMain does not
		// return here.
		finish();
	}

	// -----------------------------------------------------------------------------------------------//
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
		// After the branch above, the event still goes to the default handler, for the back key as
		// well as for every other key.
		return super.onKeyDown(keyCode, event);
	}
	
	// ************************************************************************************************//
	//MENU CONTEXTUAL

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflar el menu; esto añade ítems al action bar si está presente.
		getMenuInflater().inflate(R.menu.triswados_menu, menu);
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
			
			Intent sharingIntent = new Intent(Intent.ACTION_SEND);
			sharingIntent.setType("text/plain");
			sharingIntent.putExtra(Intent.EXTRA_SUBJECT,getString(R.string.app_name));
			sharingIntent.putExtra(Intent.EXTRA_TEXT,getString(R.string.cuerpoCompartir));
			// createChooser makes the system list the apps that accept plain-text ACTION_SEND,
			// under the tituloCompartir title.
			startActivity(Intent.createChooser(sharingIntent,getString(R.string.tituloCompartir)));

			return true;

		case R.id.action_calificar_app:
			
			// If no app handles market: links, startActivity throws ActivityNotFoundException,
			// which is caught below.
			Intent siguiente = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=es.zalretix.swad.triswados"));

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
	
	// ************************************************************************************************//
	// PREFERENCIAS
	//Cambiar estado según se hagan click en checkbox
    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue)
    {
        String key = preference.getKey();
        
		// The buzz uses the value held before this change: switching vibration off still vibrates
		// once and switching it on does not, because vibracion is updated only in the vibracionAPP
		// branch further down.
		if (vibracion == true) {
			vibrator.vibrate(100);
		}
        
		if ("sonidoAPP".equals(key))
        {
            // CheckBoxPreference passes its new state as a Boolean, so this cast holds for the
            // three checkbox keys.
            boolean notifSoundEnabled = ((Boolean) newValue).booleanValue();
            setNotifSoundEnabled(notifSoundEnabled);
            sound.setChecked(notifSoundEnabled);
        }
        else if ("musicaAPP".equals(key))
        {
            boolean notifMusicEnabled = ((Boolean) newValue).booleanValue();
        	
        	// The music service is started or stopped before the new state is saved, so playback
        	// follows the box at once.
        	if(notifMusicEnabled == true){
            	//Start Service musical
        		startService(new Intent(OpcionesJuego.this, ElServicioMusica.class));
            } else if (notifMusicEnabled == false) {
            	//Stop Service musical
            	stopService(new Intent(OpcionesJuego.this, ElServicioMusica.class));
            }

            setNotifMusicEnabled(notifMusicEnabled);
            music.setChecked(notifMusicEnabled);
        }
        else if("vibracionAPP".equals(key)){
            boolean notifVibrateEnabled = ((Boolean) newValue).booleanValue();
            // Refreshing the cache makes later buttons and changes on this screen follow the new
            // setting.
            vibracion = notifVibrateEnabled;
            setNotifVibrateEnabled(notifVibrateEnabled);
            vibrate.setChecked(notifVibrateEnabled);
        }
        else if("nivelJuegoAPP".equals(key)){
        	// ListPreference passes the chosen entry value as a String.
        	String notifLevelEnabled = (String) newValue;
        	setNotifLevelEnabled(notifLevelEnabled);

        }

        // Returning true accepts the change, so the preference framework also stores the value and
        // updates the widget; false would discard it.
        return true;
    }
    
    // Implementations of above ...

 // Our main method to set the Level Enabled value
 private void setNotifLevelEnabled(String notifLevelEnabled)
 {
	 // commit writes synchronously on the calling thread, here the UI thread.
	 prefs.edit().putString("nivelJuegoAPP", notifLevelEnabled).commit();
 }

	public static void setNotifVibrateEnabled(boolean notifVibrateEnabled) {
		// guardamos si esta chequeado
		Editor editor = prefs.edit();
		editor.putBoolean("vibracionAPP", notifVibrateEnabled).commit();
	}
 
 private void setNotifMusicEnabled(boolean notifMusicEnabled)
 {
     prefs.edit().putBoolean("musicaAPP", notifMusicEnabled).commit();
 }
 
 public static void setNotifSoundEnabled(boolean notifSoundEnabled)
 {
     Editor editor = prefs.edit();
     editor.putBoolean("sonidoAPP", notifSoundEnabled).commit();
 }
}
