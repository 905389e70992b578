/*
 * Subclasses fill in requestService with setMETHOD_NAME, createRequest, addParam and sendRequest,
 * in that order. createRequest copies the method name into a fresh client, and addParam and
 * sendRequest use that client. sendRequest leaves the answer in result for postConnect to read.
 * startConnection may show a progress dialog and runs requestService on a new thread. It then goes
 * back to the UI thread to dismiss the dialog and take the success or failure path.
 */
package es.zalretix.swad.triswados;

import android.app.Activity;
import android.app.ProgressDialog;
import android.util.Log;

/**
 * Base of the screens that call the web service: requestService runs off the UI thread, then
 * postConnect runs on it; a failed request calls onError and answers RESULT_CANCELED.
 */
public abstract class Module extends Activity
{
  private static final String MODULE_TAG = "Triswados Module";
  /**
   * Written by sendRequest on the worker thread and read on the UI thread by postConnect, which
   * runOnUiThread only schedules after requestService has returned.
   */
  protected Object result;
  protected boolean isDebuggable = BuildConfig.DEBUG;
  private String METHOD_NAME;
  private IWebserviceClient webserviceClient;
  private ProgressDialog progressDialog;

  protected abstract void connect();

  protected abstract void requestService() throws Exception;

  protected abstract void postConnect();

  protected abstract void onError();

  protected void setMETHOD_NAME(String methodName)
  {
    METHOD_NAME = methodName;
  }

  protected void createRequest(String clientType)
  {
    if ("SOAP".equals(clientType))
    {
      webserviceClient = new SOAPClient();
    }
    // setMETHOD_NAME must have been called before this point, because the name is copied into the
    // client here.
    webserviceClient.setMETHOD_NAME(METHOD_NAME);
    webserviceClient.createRequest();
  }

  protected void addParam(String param, Object value)
  {
    webserviceClient.addParam(param, value);
  }

  protected void sendRequest(Class<?> cl, boolean simple) throws Exception
  {
    if (isDebuggable)
    {
      Log.d(MODULE_TAG, METHOD_NAME + " -> " + cl.getSimpleName());
    }
    ((SOAPClient) webserviceClient).sendRequest(cl, simple);
    result = webserviceClient.getResult();
  }

  protected void startConnection(boolean showDialog, String progressDescription, int progressTitle)
  {
    if (showDialog)
    {
      progressDialog = ProgressDialog.show(this, getString(progressTitle), progressDescription, true);
    }
    new Thread(new Runnable() {
      public void run()
      {
        Exception error = null;
        try
        {
          requestService();
        }
        catch (Exception e)
        {
          error = e;
        }
        // A final copy is needed because the inner Runnable can only capture effectively final
        // locals, and error is reassigned in the catch.
        final Exception failure = error;
        runOnUiThread(new Runnable() {
          public void run()
          {
            // progressDialog is only set when startConnection ran with showDialog true.
            if (progressDialog != null)
            {
              progressDialog.dismiss();
            }
            if (failure == null)
            {
              postConnect();
            }
            else
            {
              Log.e(MODULE_TAG, METHOD_NAME + " failed", failure);
              onError();
              setResult(RESULT_CANCELED);
              finish();
            }
          }
        });
      }
    }).start();
  }
}
