package es.zalretix.swad.triswados;

/**
 * Holds the application key that Registro sends as the appKey parameter of its web-service
 * request.
 */
public class PasswordAPP {
	//CLAVE PARA PETICIONES WEB SERVICES. 
	public static final String SWAD_APP_KEY = "YOUR_SWAD_APP_KEY";
}
