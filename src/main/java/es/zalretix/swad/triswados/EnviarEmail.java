package es.zalretix.swad.triswados;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

/**
 * Form for sending a suggestion or error report through an installed mail app. The recipient is
 * fixed in code.
 */
public class EnviarEmail extends Activity {

	private EditText dest, asunto, mensaje;
	private String destinatario;
	private Boolean vibracion;    //Vibracion de la aplicacion
    private SharedPreferences prefs; //Para guardar datos
    private Vibrator vibrator;
    
    @Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //La pantalla estara siempre vertical
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        //El volumen de la aplicacion es independiente al resto
        this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        
        this.getWindow().setFlags( 
                WindowManager.LayoutParams.FLAG_FULLSCREEN, 
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
       
        this.getWindow().setFormat(PixelFormat.RGBA_8888);
        //Se carga el layout
        setContentView(R.layout.sugerencias_errores);

        dest = (EditText) findViewById(R.id.destinatariocorreo);
                
        // The recipient field is read-only. The address actually sent is destinatario, not this
        // field's text.
        dest.setEnabled(false);
        
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        prefs = getSharedPreferences("opciones_juego", Context.MODE_PRIVATE);
        
        //Cogemos la información de las opciones de la aplicación (la variable Vibración)
        vibracion = prefs.getBoolean("vibracionAPP", true);
    }
    
    //Al pulsar atrás se cierra esta actividad y se vuelve a "AcercaDe"
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent siguiente = new Intent(this, AcercaDe.class);
            //Si la vibración está activa se vibra al hacer click en un botón
            if(vibracion)
            	vibrator.vibrate(100);

            startActivity(siguiente);
            
            overridePendingTransition(R.animator.animation1, R.animator.animation2);

            finish();
        }       
        return super.onKeyDown(keyCode, event);
    }
	
    /*
     * Menú de opciones y para compartir la APP
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.triswados_menu, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        // These items only vibrate and are reported as handled, so no other handler sees them.
        case R.id.action_calificar_app:
    			//Si la vibración está activa se vibra al hacer click en un botón
    			if(vibracion)
    				vibrator.vibrate(100);
    			return true;
        case R.id.action_compartir_app:
        	//Si la vibración está activa se vibra al hacer click en un botón
			if(vibracion)
				vibrator.vibrate(100);
        	return true;
        	
        default:
            break;
        }
		return false;
    }
    /**
     * It is public with a single View parameter, the shape Android requires for a click handler
     * declared in a layout.
     */
    public void EnviarSugErrorCancelar(View v)
    {
    	Intent siguiente = new Intent(this, AcercaDe.class);
    	if(vibracion)
    		vibrator.vibrate(100);
    	startActivity(siguiente);
        
        overridePendingTransition(R.animator.animation1, R.animator.animation2);
    	finish();
    }
    public void EnviarSugErrorPedir(View v)
    {
    	destinatario = "sugerencias@correo.example";
    	asunto = (EditText) findViewById(R.id.asuntocorreo);
    	mensaje = (EditText) findViewById(R.id.mensajecorreo);
    	// Vibration happens before validation, so a tap that is rejected for empty fields still
    	// vibrates.
    	if(vibracion)
    		vibrator.vibrate(100);    	
		// The subject is checked first, so with both fields empty only "Asunto vacío" is shown.
		// Text made only of spaces counts as not empty.
		if(!(asunto.getText().toString().equals("")))
		{
			if(!(mensaje.getText().toString().equals("")))
				enviarMail();
			else
			{
				Toast.makeText(EnviarEmail.this, "Mensaje vacío", Toast.LENGTH_SHORT).show();
			}
			
		}
		else
		{
			Toast.makeText(EnviarEmail.this, "Asunto vacío", Toast.LENGTH_SHORT).show();
		}    	

    }

    private void enviarMail()
   { 
    	final Intent intent = new Intent(Intent.ACTION_SEND);
    	intent.setType("text/plain");
	    // EXTRA_EMAIL takes an array of addresses, even for a single recipient.
	    intent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{ destinatario});
	    intent.putExtra(android.content.Intent.EXTRA_SUBJECT, asunto.getText().toString());
	    // The body is passed as the field's CharSequence, while the subject is converted to a
	    // String.
	    intent.putExtra(android.content.Intent.EXTRA_TEXT, mensaje.getText());
		  
        // Any exception from starting the chooser is only printed, and the user gets no message.
        try{
        	startActivity(Intent.createChooser(intent,"Enviando Correo"));
        	
        }catch (Exception e){
        	e.printStackTrace();
        	 
        }

   }

}
