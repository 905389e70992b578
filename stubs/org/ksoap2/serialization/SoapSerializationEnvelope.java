/*
 * Stand-in for ksoap2's SoapSerializationEnvelope, which no registry serves: sets the request and
 * hands back the response as ksoap2 does.
 */
package org.ksoap2.serialization;

import java.util.Vector;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;

public class SoapSerializationEnvelope extends SoapEnvelope {

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = soapObject;
	}

	/**
	 * The single child of the answer's output element, or a Vector of its children when it has
	 * several.
	 */
	public Object getResponse() throws SoapFault {
		if (bodyIn instanceof SoapFault) {
			throw (SoapFault) bodyIn;
		}
		SoapObject output = (SoapObject) bodyIn;
		if (output.getPropertyCount() == 1) {
			return output.getProperty(0);
		}
		// An output element with no children gives an empty Vector in this stub; ksoap2 returns
		// null.
		Vector<Object> children = new Vector<Object>();
		for (int i = 0; i < output.getPropertyCount(); i++) {
			children.add(output.getProperty(i));
		}
		return children;
	}
}
