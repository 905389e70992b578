package es.zalretix.swad.triswados;

/**
 * Contract for a web-service call: create the request, set the method name, add parameters, then
 * read the result.
 */
public abstract interface IWebserviceClient
{
  public abstract void createRequest();
  
  public abstract void setMETHOD_NAME(String paramString);
  
  public abstract void addParam(String paramString, Object paramObject);
  
  public abstract Object getResult();
}
