/*
 * Stand-in for ksoap2's SoapFault, which no registry serves: the SOAP 1.1 Fault that a call
 * answers, thrown by HttpTransportSE.call.
 */
package org.ksoap2;

import java.io.IOException;

/**
 * Unlike ksoap2's SoapFault, this stub has no faultactor or detail fields.
 */
public class SoapFault extends IOException {

	public String faultcode;
	public String faultstring;

	public SoapFault(String faultcode, String faultstring) {
		super(faultstring);
		this.faultcode = faultcode;
		this.faultstring = faultstring;
	}
}
