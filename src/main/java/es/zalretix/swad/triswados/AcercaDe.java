/*
 * Shows an about screen built from the R.xml.acerca_de preference resource and ties each entry to
 * an action: opening a web page, showing an authors dialog, sharing the app, opening its store
 * listing or moving to the EnviarEmail screen. The vibration setting is read once in onCreate from
 * the "opciones_juego" preferences, and every handler checks it before a 100 ms buzz. The back key
 * leads to TriswadosSubMain, and the options menu repeats the share and store actions.
 */
package es.zalretix.swad.triswados;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceClickListener;
import android.preference.PreferenceActivity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;

public class AcercaDe extends PreferenceActivity  {


	/**
	 * Game options store, read only in onCreate to get the vibration flag.
	 */
	private SharedPreferences prefs;
	/**
	 * Copy of "vibracionAPP" taken in onCreate, default true; a change made elsewhere while this
	 * screen is open is not seen until the screen is recreated.
	 */
	private Boolean vibracion;
	private Vibrator vibrator;

	/**
	 * The preferences of this screen, assigned in onCreate.
	 */
	private Preference promotor1, promotor2, appugr, autoresP, calificarP,
					compartirP,twitterPref, facebookPref,enviarSugerenciasErroresP;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		// Fixed to portrait, and the volume keys adjust the music stream while this screen is in
		// front.
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);

		// Codigo de Android para mostrar pantalla sin Titulo ni Barra de
		// Informaciones
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// FIN (Pantalla sin Titulo ni Barra)
		// Codigo para que el fondo no sea negro al hacer transición sino del
		// color de la Activity
		getWindow().setFormat(PixelFormat.RGBA_8888);
		// Must run before the findPreference calls below, which look keys up in the hierarchy this
		// inflates.
		addPreferencesFromResource(R.xml.acerca_de);

		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		prefs = getSharedPreferences("opciones_juego", Activity.MODE_PRIVATE);
		vibracion = prefs.getBoolean("vibracionAPP", true);
		
		// Each key must name a preference in R.xml.acerca_de; findPreference gives null for an
		// unknown key, and the setOnPreferenceClickListener call on it would then throw.
		promotor1 =  findPreference("urlpromotor1");
		promotor2 =  findPreference("urlpromotor2");
		appugr =  findPreference("urlappsugr");
		autoresP = findPreference("autoresPref");
		calificarP = findPreference("calificarPref");
		compartirP = findPreference("compartirPref");
		twitterPref = findPreference("twitterApp");
		facebookPref = findPreference("facebookApp");
		enviarSugerenciasErroresP = findPreference("enviarSugerenciasErrores");
		
		promotor1.setOnPreferenceClickListener( new OnPreferenceClickListener(){
		    public boolean onPreferenceClick(Preference preference) {
		    	
		    	if (vibracion) {
					vibrator.vibrate(100);
				}
		    	
		    	// With vibration on, this click buzzes twice: once above and again just before the
		    	// browser intent is started.
		    	Intent siguiente = new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("http://promotor1.example/"));
				if (vibracion) {
					vibrator.vibrate(100);
				}
				startActivity(siguiente);
		    	
		      // Returning true marks the click as handled, so no default preference behaviour
		      // follows.
		      return true;
		    }
		});

        promotor2.setOnPreferenceClickListener( new OnPreferenceClickListener(){
            public boolean onPreferenceClick(Preference preference) {

                if (vibracion) {
                    vibrator.vibrate(100);
                }

                Intent siguiente = new Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://promotor2.example"));
                if (vibracion) {
                    vibrator.vibrate(100);
                }
                startActivity(siguiente);

                return true;
            }
        });

		appugr.setOnPreferenceClickListener( new OnPreferenceClickListener(){
		    public boolean onPreferenceClick(Preference preference) {
		    	
		    	if (vibracion) {
					vibrator.vibrate(100);
				}
		    	
		    	Intent siguiente = new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("http://apps.example"));
				if (vibracion) {
					vibrator.vibrate(100);
				}
				startActivity(siguiente);
		    	
		      return true;
		    }
		});


		autoresP.setOnPreferenceClickListener( new OnPreferenceClickListener(){
		    public boolean onPreferenceClick(Preference preference) {
		    	
		    	if (vibracion) {
					vibrator.vibrate(100);
				}
		    	
		    	// Built against AcercaDe.this because inside the listener this is the anonymous
		    	// class, not a Context.
		    	AlertDialog.Builder about = new AlertDialog.Builder(AcercaDe.this);
		    	about.setTitle("Autores");
		    	about.setMessage("Autor Uno\n\t\t-> Desarrollador de la App\n\nAutor Dos\n\t\t-> Servidor\n\nAutora Tres\n\t\t-> Logo e Icono\n\nAutor Cuatro\nAutor Cinco\n\t\t-> M\u00fasica y Sonidos App");
		    	// A null listener just dismisses the dialog when Cerrar is tapped.
		    	about.setPositiveButton("Cerrar", null);
		    	about.create();
		    	about.show();
		    	
		      return true;
		    }
		});
		
		// Opens the store listing through a market: URI, when an app on the device handles that
		// scheme.
		calificarP.setOnPreferenceClickListener( new OnPreferenceClickListener(){
		    public boolean onPreferenceClick(Preference preference) {
		    	
		    	// The URI carries this app's package id, so the store opens on this app's own
		    	// listing.
		    	Intent siguiente = new Intent( Intent.ACTION_VIEW, 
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
		    }
		});
		
		compartirP.setOnPreferenceClickListener( new OnPreferenceClickListener(){
		    public boolean onPreferenceClick(Preference preference) {
		    	
		    	if (vibracion) {
					vibrator.vibrate(100);
				}
		    	
				// ACTION_SEND with text/plain lets any app that accepts plain text receive the app
				// name as subject and the cuerpoCompartir string as body.
				Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
				sharingIntent.setType("text/plain");
				sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.app_name));
				sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, getString(R.string.cuerpoCompartir));
				// The chooser asks the user for a target each time, titled with tituloCompartir,
				// instead of using a remembered default.
				startActivity(Intent.createChooser(sharingIntent, getString(R.string.tituloCompartir)));
		    	
		      return true;
		    }
		});
		
		twitterPref.setOnPreferenceClickListener( new OnPreferenceClickListener(){
		    public boolean onPreferenceClick(Preference preference) {
		    	
		    	Intent siguiente = new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("https://social.example/app"));
				if (vibracion) {
					vibrator.vibrate(100);
				}
				startActivity(siguiente);
		    	
		      return true;
		    }
		});
		
		facebookPref.setOnPreferenceClickListener( new OnPreferenceClickListener(){
		    public boolean onPreferenceClick(Preference preference) {
		    	
		    	Intent siguiente = new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("https://social.example/pages/app"));
				if (vibracion) {
					vibrator.vibrate(100);
				}
				startActivity(siguiente);
		    	
		      return true;
		    }
		});
		
		enviarSugerenciasErroresP.setOnPreferenceClickListener( new OnPreferenceClickListener(){
		    public boolean onPreferenceClick(Preference preference) {
		    	
		    	// Explicit intent to the EnviarEmail activity in this app.
		    	Intent mainIntent = new Intent().setClass(
						AcercaDe.this, EnviarEmail.class);
				if (vibracion) {
					vibrator.vibrate(100);
				}
				startActivity(mainIntent);
				// This screen is closed, so going back from EnviarEmail does not return here.
				finish();
		    	
		      return true;
		    }
		});
		
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is handled by starting TriswadosSubMain and finishing this screen, so the user
		// lands on that menu whatever the back stack holds.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent siguiente = new Intent(this, TriswadosSubMain.class);
			if (vibracion) {
				vibrator.vibrate(100);
			}
			startActivity(siguiente);
			// Custom enter and exit animations replace the default transition; the call must
			// follow startActivity to apply to it.
			overridePendingTransition(R.animator.animation1,
					R.animator.animation2);
			finish();
		}
		// Other keys, and back as well after the steps above, still go through the default
		// handling.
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
		// Returning true makes the inflated menu visible.
		return true;
	}

	/**
	 * Called when an item from the action bar is selected.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch( item.getItemId())
		{
			// Same share steps as the compartirP listener; a change to the shared text has to be
			// made in both places.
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
			// Same store intent as the calificarP listener, including ignoring
			// ActivityNotFoundException.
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
				// False leaves unknown items to other handlers.
				return false;
		}
	}

}
