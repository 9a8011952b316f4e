/**
 * Stand-in of the vendor's web service: a small SOAP 1.1 server on 127.0.0.1 (a free port).
 * AdsServerService.asmx answers GetAdsServersNew with the ad-network order it was given;
 * RankingService.asmx keeps each user's latest entry per mode from SynRanking and answers
 * every kept entry, ordered by mode, then items and score descending.
 */
package example.vendor;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class VendorService {
	private static final String NAMESPACE = "http://vendor.example/";
	private static final String END_OF_MESSAGE = "<";

	private final HttpServer server;
	private final String adsServers;
	private final Map<String, String[]> ranking = new HashMap<String, String[]>();

	public VendorService(String adsServers) throws IOException {
		this.adsServers = adsServers;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/AdsServerService.asmx", exchange -> answer(exchange, "GetAdsServersNew"));
		server.createContext("/RankingService.asmx", exchange -> answer(exchange, "SynRanking"));
		server.start();
	}

	/** The base address to give to the setting encadena.services.url. */
	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	public void stop() {
		server.stop(0);
	}

	/** Every call answers a string: "" when the request can't be read. */
	private void answer(HttpExchange exchange, String method) throws IOException {
		String result;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			Node soapBody = factory.newDocumentBuilder().parse(exchange.getRequestBody())
					.getElementsByTagNameNS("http://schemas.xmlsoap.org/soap/envelope/", "Body").item(0);
			Element request = element(soapBody.getFirstChild());
			Map<String, String> params = new HashMap<String, String>();
			for (Element param = element(request.getFirstChild()); param != null; param = element(param.getNextSibling()))
				params.put(param.getLocalName(), param.getTextContent());
			result = "GetAdsServersNew".equals(method) ? adsServers + END_OF_MESSAGE : synRanking(params);
		} catch (Exception e) {
			result = "";
		}
		byte[] bytes = ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
				+ "<soap:Body><" + method + "Response xmlns=\"" + NAMESPACE + "\"><" + method + "Result>" + escape(result)
				+ "</" + method + "Result></" + method + "Response></soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
		exchange.sendResponseHeaders(200, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	/** ranking: modeId#items#score for each mode, joined by |. */
	private synchronized String synRanking(Map<String, String> params) {
		for (String entry : params.get("ranking").split("\\|")) {
			String[] fields = entry.split("#");
			if (fields.length == 3 && !("0".equals(fields[1]) && "0".equals(fields[2])))
				ranking.put(params.get("userId") + "#" + fields[0], new String[] { fields[0],
						params.get("userAlias"), params.get("countryCode"), fields[1], fields[2] });
		}
		List<String[]> entries = new ArrayList<String[]>(ranking.values());
		entries.sort(Comparator.<String[]>comparingInt(e -> Integer.parseInt(e[0]))
				.thenComparing(Comparator.<String[]>comparingInt(e -> Integer.parseInt(e[3])).reversed())
				.thenComparing(Comparator.<String[]>comparingInt(e -> Integer.parseInt(e[4])).reversed()));
		StringBuilder answer = new StringBuilder();
		for (String[] e : entries)
			answer.append(answer.length() == 0 ? "" : "|").append(String.join("#", e));
		return answer.append(END_OF_MESSAGE).toString();
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/** The first element at or after node among its siblings. */
	private static Element element(Node node) {
		while (node != null && !(node instanceof Element))
			node = node.getNextSibling();
		return (Element) node;
	}
}
