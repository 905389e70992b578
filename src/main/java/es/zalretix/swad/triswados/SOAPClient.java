package es.zalretix.swad.triswados;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * SOAP 1.1 client of the SWAD web service. The endpoint is the app's server unless the system
 * property "swad.endpoint" names another one.
 */
public class SOAPClient implements IWebserviceClient
{
  public static final String NAMESPACE = "urn:swad";
  public static final String DEFAULT_URL = "https://swad.zalretix.es/ws/swad.cgi";
  private String METHOD_NAME;
  private SoapObject request;
  private Object result;

  public void createRequest()
  {
    // setMETHOD_NAME must be called before this, because the operation name is fixed when the
    // request is made. addParam needs the request to exist.
    request = new SoapObject(NAMESPACE, METHOD_NAME);
  }

  public void setMETHOD_NAME(String methodName)
  {
    METHOD_NAME = methodName;
  }

  public void addParam(String param, Object value)
  {
    request.addProperty(param, value);
  }

  /**
   * Sends the request. With simple, the result is the answer's output element; otherwise it is
   * its single child or a Vector of its children.
   */
  public void sendRequest(Class<?> cl, boolean simple) throws Exception
  {
    SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
    envelope.setOutputSoapObject(request);
    // The endpoint is read on every send, so a property set later takes effect on the next
    // request.
    HttpTransportSE transport = new HttpTransportSE(System.getProperty("swad.endpoint", DEFAULT_URL));
    // The SOAP action is the namespace and the method name joined by '#'.
    transport.call(NAMESPACE + "#" + METHOD_NAME, envelope);
    result = simple ? envelope.bodyIn : envelope.getResponse();
  }

  public Object getResult()
  {
    return result;
  }
}
