/*
 * Logs the user in through a SOAP call and keeps the session in static fields that other classes
 * can read through static getters. onCreate sets the remote method name and onStart calls connect,
 * which starts the connection with progress texts. The overridden requestService reads the ID and
 * password from the launching intent and skips the call while a login less than 24 hours old is
 * held. Otherwise it normalizes a DNI-shaped ID, sends the request, and stores the returned User
 * both statically and in the "opciones_juego" preferences. postConnect then closes the activity.
 */
package es.zalretix.swad.triswados;

import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.ksoap2.serialization.SoapObject;

/**
 * This class is used only to login in the app
 * 
 */
public class Login extends Module
{
  
  /**
   * Names of the intent extras that carry the user's ID and hashed password.
   */
  public static String userID = "es.zalretix.swad.triswados.USER_ID";
  public static String userPASS = "es.zalretix.swad.triswados.USER_PASSWORD";
  private static User loggedUser;
  private static boolean logged;
  private static long lastLoginTime;
  /**
   * 24 h × 60 min × 60 s × 1000 ms = 86400000.
   */
  public final static int RELOGIN_TIME = 86400000; // 24h in miliseconds 
  /**
   * -1 stands for no valid role; setCurrentUserRole falls back to it.
   */
  private static int currentUserRole = -1;
  public final static String TAG = "Triswados Login";
  
  protected void onCreate(Bundle savedInstanceState)
  {    
    super.onCreate(savedInstanceState);
    
    // Orientation is always portrait
    this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    //Sound volume is independent from the rest
    this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
    //Pantalla completa
    this.getWindow().setFlags( 
            WindowManager.LayoutParams.FLAG_FULLSCREEN, 
            WindowManager.LayoutParams.FLAG_FULLSCREEN);
   
    this.getWindow().setFormat(PixelFormat.RGBA_8888);
    
    // Names the remote operation that the request built in requestService targets.
    setMETHOD_NAME("loginByUserPasswordKey");
  }
  
  @Override
  protected void onStart()
  {
    super.onStart();
    
    this.connect();
  }
  
  @Override
  protected void connect()
  {
    String shortDesc = this.getString(R.string.loginProgressDescription);
    int longDescID = R.string.loginProgressTitle;
    
    this.startConnection(false, shortDesc, longDescID);
  }
  
  @Override
  protected void requestService() throws Exception
  {
    String userID = getIntent().getStringExtra(Login.userID);
    String userPASS = getIntent().getStringExtra(Login.userPASS);
    
    // Check if the last login was more than 24h ago
    if ((System.currentTimeMillis() - getLastLoginTime()) > RELOGIN_TIME)
    {
      // lastLoginTime starts at 0, so on the first run the elapsed time is always over the limit
      // and a fresh login is made.
      setLogged(false);
    }
    if (!isLogged())  // If the user is not logged, try to login
    {
      //Comprobamos si el identificador tiene forma de DNI (letra opcional, dígitos, letra opcional)
      if(isValidDni(userID) == true)
      {
    	  //Solo dígitos: se normaliza como número (sin ceros a la izquierda)
    	  if(isInteger(userID) == true)
    	  {
    		  // Parsing drops leading zeros, e.g. "00123456" becomes "123456". An ID of more than
    		  // ten digits fails isInteger and takes the else branch instead.
    		  userID = String.valueOf(Integer.parseInt(userID));
    	  }
    	  else
    	  {
    		  // The regex guarantees at least one digit, so length-1 is never negative. For
    		  // example, "12345678Z" becomes "12345678", while "X1234567" becomes "X123456", which
    		  // is not an integer and leaves userID unchanged.
    		  String userIDNoLetra = userID.substring(0, userID.length()-1); //Quitamos el último carácter
    	  
    		  if(isInteger(userIDNoLetra) == true)
    		  {
    			  userID = String.valueOf(Integer.parseInt(userIDNoLetra));
    		  }
    	  }
      }
      createRequest("SOAP");
      Log.i(TAG, "Usuario: "+ userID);

      addParam("userID", userID);
      addParam("userPassword", userPASS);
      addParam("appKey", "APP_KEY_PLACEHOLDER");
      
      this.sendRequest(User.class, true);
      
      // A null result leaves the static state and preferences untouched, yet RESULT_OK is still
      // set below.
      if (result != null)
      {
        // Parse result
        SoapObject soap = (SoapObject) result;
        
        // A non-numeric userCode or userRole makes the parse throw, which leaves requestService
        // before anything is stored.
        User user = new User(Long.parseLong(soap.getProperty("userCode").toString()),
                             soap.getProperty("wsKey").toString(),
                             soap.getProperty("userID").toString(),
                             soap.getProperty("userNickname").toString(),
                             soap.getProperty("userSurname1").toString(),
                             soap.getProperty("userSurname2").toString(),
                             soap.getProperty("userFirstname").toString(), 
                             soap.getProperty("userPhoto").toString(),
                             soap.getProperty("userBirthday").toString(),
                             Integer.parseInt(soap.getProperty("userRole").toString()));
        
        // Set logged user and save his preferences
        setLogged(true);
        setLoggedUser(user);        
        // This is the same preferences file that the other activities read their vibration setting
        // from.
        SharedPreferences prefs = getSharedPreferences("opciones_juego", MODE_PRIVATE);  //Preferencias útiles de la APP
        SharedPreferences.Editor editor = prefs.edit();
    	editor.putString("userIDPref", user.getUserID());
    	editor.putString("userApodoPref", user.getUserNickname());
    	editor.putString("wsKeyPref", user.getWsKey());    	
    	// commit writes synchronously before the login time is recorded.
    	editor.commit();
        
        // Save login time
        setLastLoginTime(System.currentTimeMillis());
        
        // Perform login debugging
        if (isDebuggable)
        {
          Log.d(TAG, "id=" + user.getId());
        	
          Log.d(TAG, "userID=" + user.getUserID());
          Log.d(TAG, "userNickname=" + user.getUserNickname());
          Log.d(TAG, "userSurname1=" + user.getUserSurname1());
          Log.d(TAG, "userSurname2=" + user.getUserSurname2());
          Log.d(TAG, "userFirstName=" + user.getUserFirstname());
          Log.d(TAG, "userPhoto=" + user.getUserPhoto());
          // The birthday can be null, so it is guarded before calling getTime.
          Log.d(TAG, "userBirthday=" + ((user.getUserBirthday() != null) ? user.getUserBirthday().getTime() : "null"));
          Log.d(TAG, "userRole=" + user.getUserRole());

          Log.d(TAG, "isLogged=" + isLogged());
          Log.d(TAG, "lastLoginTime=" + getLastLoginTime());
        }
      }
    }
    
    // This is reached both after a fresh login and when a recent login was reused.
    setResult(RESULT_OK);
  }
  
  /**
   * Any text outside int range or with non-digits returns false, and each rejection prints a stack
   * trace.
   */
  public static boolean isInteger(String s)
  {
     boolean isInteger = true;

     try
     {
          Integer.parseInt(s);
     }
     catch(NumberFormatException nfe)
     {
          isInteger = false;
          nfe.printStackTrace();
     }

     return isInteger;
  }
  
  public static boolean isValidDni(String dni) 
  {
	    // Accepts an optional letter, 1 to 16 digits and an optional letter, in either case;
	    // "x1234567l" matches, but "12-34" does not.
	    Pattern pattern = Pattern.compile("^[A-Z]?\\d{1,16}[A-Z]?$", Pattern.CASE_INSENSITIVE);
	    Matcher matcher = pattern.matcher(dni);
	    return matcher.matches();
  }

  @Override
  protected void postConnect()
  {
    // Closes the login screen once the connection work is done.
    this.finish();
  }
  
  @Override
  protected void onError()
  {
    
  }
  
  public static boolean isLogged()
  {
    return logged;
  }

  public static void setLogged(boolean status)
  {
    logged = status;
  }

  public static User getLoggedUser()
  {
    return loggedUser;
  }

  public static void setLoggedUser(User user)
  {
    Login.loggedUser = user;
  }

  public static long getLastLoginTime()
  {
    return lastLoginTime;
  }

  public static void setLastLoginTime(long lastLoginTime)
  {
    Login.lastLoginTime = lastLoginTime;
  }
  
  public static void setCurrentUserRole(int userRole)
  {
    // Only roles 0, 2 and 3 are kept; any other value, such as 1, resets the role to -1.
    if ((userRole == 0) ||
        (userRole == 3) ||
        (userRole == 2))
    {
      currentUserRole = userRole;
    }
    else
    {
      currentUserRole = -1;
    }
  }
  
  public static int getCurrentUserRole()
  {
    return currentUserRole;
  }
}
