/*
 * Contract for a web-service call: create request, name method, add parameters, read result.
 */
package es.zalretix.swad.triswados;

public interface IWebserviceClient
{
  public void createRequest();
  
  public void setMETHOD_NAME(String methodName);
  
  public void addParam(String param, Object value);
  
  public Object getResult();
}
