/*
 * Sends the user's encoded ranking and identity to a SOAP ranking service and returns its reply as
 * text. The service address comes from a system property with a default, and any failure during
 * the call yields an empty string.
 */
package com.prilevik.encadena.ranking;

import com.prilevik.encadena.constants.AppConstants;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class RankingUpdater {

	public static boolean isRankingUpdated = false;

	// Envía las puntuaciones del usuario y devuelve la clasificación global, o "" si falla
	public String synRanking(String ranking, String userId, String userAlias, String countryCode) {

		String SOAP_ACTION = "http://vendor.example/SynRanking";

		String METHOD_NAME = "SynRanking";

		String NAMESPACE = "http://vendor.example/";

		SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);
		Request.addProperty("ranking", ranking);
		Request.addProperty("userId", userId);
		Request.addProperty("userAlias", userAlias);
		Request.addProperty("countryCode", countryCode);
		Request.addProperty("ApplicationId", AppConstants.APPLICATION_ID);

		// 110 is ksoap2's version value for SOAP 1.1.
		SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(
				110);

		soapEnvelope.bodyOut = Request;
		// Makes ksoap2 serialise the request in the form .NET ASMX services expect, matching the
		// RankingService.asmx endpoint.
		soapEnvelope.dotNet = true;
		soapEnvelope.encodingStyle = SoapSerializationEnvelope.XSD;

		String res = "";
		try {
			String URL = System.getProperty(AppConstants.SERVICES_URL_SETTING, AppConstants.SERVICES_URL_DEFAULT) + "RankingService.asmx";
			HttpTransportSE aht = new HttpTransportSE(URL);

			aht.call(SOAP_ACTION, soapEnvelope);
			// A null response leaves res empty, so callers see the same result as a failure.
			if (soapEnvelope.getResponse() != null)
				res = soapEnvelope.getResponse().toString();

		} catch (Exception e) {
			res = "";
		}
		return res;
	}
}
