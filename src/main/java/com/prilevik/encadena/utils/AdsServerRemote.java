/*
 * Calls the remote ads-server SOAP operation with a country code and the application id, and
 * returns the reply as text. Any failure returns an empty string. The service base URL comes from
 * a system property, with a default from AppConstants used when the property is unset.
 */
package com.prilevik.encadena.utils;

import com.prilevik.encadena.constants.AppConstants;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class AdsServerRemote {

	public static boolean isAdsServersUpdated =false;

	public String getAdsServers(String countryCode ) {

		String SOAP_ACTION = "http://vendor.example/GetAdsServersNew";

		String METHOD_NAME = "GetAdsServersNew"; // Operacion a usar del webservice

		String NAMESPACE = "http://vendor.example/";

		SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);
		Request.addProperty("countryCode", countryCode);
		Request.addProperty("ApplicationId", AppConstants.APPLICATION_ID);

		SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(
				110);

		soapEnvelope.bodyOut = Request;
		// Formats the request the way ASMX web services expect, matching the .asmx endpoint used
		// below.
		soapEnvelope.dotNet = true;
		soapEnvelope.encodingStyle = SoapSerializationEnvelope.XSD;

		String res = "";
		try {
			String URL = System.getProperty(AppConstants.SERVICES_URL_SETTING, AppConstants.SERVICES_URL_DEFAULT) + "AdsServerService.asmx";
			HttpTransportSE aht = new HttpTransportSE(URL);
			aht.debug = true;

			aht.call(SOAP_ACTION, soapEnvelope);
			res = soapEnvelope.getResponse().toString();

		} catch (Exception e) {
			System.out.println(e.getMessage());
			// Network errors, SOAP faults or a missing response all collapse to "", which callers
			// treat as no new data.
			res = "";
		}
		return res;
	}

	

}
