/*
 * Plain stand-in for the SWAD web service (not the real server): a small SOAP 1.1 server on a free
 * port of 127.0.0.1 that knows the accounts in cuentas.txt and the questions in preguntas.txt,
 * beside this file, and answers the four methods the app calls. Accounts it creates and passwords
 * it resets live in memory; its "mails" are printed and kept in its outbox.
 */
package swad.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SwadStandIn {

	private static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	/** One account: userCode|userID|nickname|password hash|surname1|surname2|firstname|birthday|role. */
	private final List<String[]> cuentas = new ArrayList<String[]>();
	/** One question: degree|questionCode|stem|answers, the right one marked with a leading '*'. */
	private final List<String[]> preguntas = new ArrayList<String[]>();
	private final Set<String> wsKeys = new HashSet<String>();
	private final List<String> buzon = new ArrayList<String>();
	private final SecureRandom random = new SecureRandom();
	private HttpServer server;

	/** Reads the data files from the folder named by the property "swad.standin.datos". */
	public SwadStandIn() throws IOException {
		Path datos = Paths.get(System.getProperty("swad.standin.datos", "stubs/swad/standin"));
		for (String linea : Files.readAllLines(datos.resolve("cuentas.txt"), StandardCharsets.UTF_8)) {
			if (!linea.isEmpty() && !linea.startsWith("#")) {
				String[] c = linea.split("\\|", -1);
				c[3] = hash(c[3]);
				cuentas.add(c);
			}
		}
		for (String linea : Files.readAllLines(datos.resolve("preguntas.txt"), StandardCharsets.UTF_8)) {
			if (!linea.isEmpty() && !linea.startsWith("#")) {
				preguntas.add(linea.split("\\|", -1));
			}
		}
	}

	public synchronized String start() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
		server.start();
		return url();
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/ws/swad.cgi";
	}

	public void stop() {
		server.stop(0);
	}

	/** The mails sent so far, newest last. */
	public synchronized List<String> buzon() {
		return new ArrayList<String>(buzon);
	}

	/** The password as the app's LoginMain.encryptPassword hashes it. */
	static String hash(String password) {
		try {
			MessageDigest md = MessageDigest.getInstance("SHA-512");
			byte[] digest = md.digest(password.getBytes(StandardCharsets.UTF_8));
			return Base64.getUrlEncoder().withoutPadding().encodeToString(digest);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private void handle(HttpExchange exchange) throws IOException {
		String answer;
		int status = 200;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			Element body = (Element) factory.newDocumentBuilder().parse(exchange.getRequestBody())
					.getElementsByTagNameNS(ENV, "Body").item(0);
			Element call = children(body).get(0);
			Map<String, String> p = new LinkedHashMap<String, String>();
			for (Element param : children(call)) {
				p.put(param.getLocalName(), param.getTextContent());
			}
			String method = call.getLocalName();
			synchronized (this) {
				answer = "<n:" + method + "Output>" + answer(method, p) + "</n:" + method + "Output>";
			}
		} catch (Fault f) {
			status = 500;
			answer = "<soap:Fault><faultcode>soap:Client</faultcode><faultstring>" + esc(f.getMessage())
					+ "</faultstring></soap:Fault>";
		} catch (Exception e) {
			status = 500;
			answer = "<soap:Fault><faultcode>soap:Server</faultcode><faultstring>" + esc(String.valueOf(e))
					+ "</faultstring></soap:Fault>";
		}
		byte[] bytes = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><soap:Envelope xmlns:soap=\"" + ENV
				+ "\" xmlns:n=\"urn:swad\"><soap:Body>" + answer + "</soap:Body></soap:Envelope>")
				.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private String answer(String method, Map<String, String> p) throws Fault {
		switch (method) {
		case "loginByUserPasswordKey": {
			// Only userID and userPassword are checked. Any appKey the request carries is ignored,
			// whereas the real service rejects an unknown application key.
			String[] c = cuenta(p.get("userID"));
			if (c == null || !c[3].equals(p.get("userPassword"))) {
				throw new Fault("Bad log in");
			}
			return "<userCode>" + c[0] + "</userCode><wsKey>" + nuevaWsKey() + "</wsKey><userID>" + esc(c[1])
					+ "</userID><userNickname>" + esc(c[2]) + "</userNickname><userSurname1>" + esc(c[4])
					+ "</userSurname1><userSurname2>" + esc(c[5]) + "</userSurname2><userFirstname>"
					+ esc(c[6]) + "</userFirstname><userPhoto></userPhoto><userBirthday>" + esc(c[7])
					+ "</userBirthday><userRole>" + c[8] + "</userRole>";
		}
		case "createAccount": {
			String nick = p.get("userNickname").replaceFirst("^@", "");
			if (cuenta("@" + nick) != null || cuenta(p.get("userID")) != null) {
				throw new Fault("Nickname or ID already registered");
			}
			String code = Integer.toString(cuentas.size() + 1);
			cuentas.add(new String[] { code, p.get("userID"), nick, p.get("userPassword"), "", "", nick, "", "3" });
			return "<userCode>" + code + "</userCode><wskey>" + nuevaWsKey() + "</wskey>";
		}
		case "sendMyNewPasswordByEmail": {
			String[] c = cuenta(p.get("userID"));
			if (c == null) {
				throw new Fault("Unknown user");
			}
			String nueva = Long.toString(Math.abs(random.nextLong()), 36) + "7a";
			c[3] = hash(nueva);
			String correo = "To @" + c[2] + ": your new password is " + nueva;
			System.out.println("[SWAD stand-in mail] " + correo);
			buzon.add(correo);
			return "<success>1</success>";
		}
		case "getTrivialQuestion": {
			if (!wsKeys.contains(p.get("wsKey"))) {
				throw new Fault("Bad web service key");
			}
			List<String> grados = Arrays.asList(p.get("degrees").split(","));
			List<String[]> candidatas = new ArrayList<String[]>();
			for (String[] q : preguntas) {
				if (grados.contains(q[0])) {
					candidatas.add(q);
				}
			}
			if (candidatas.isEmpty()) {
				throw new Fault("No questions for those degrees");
			}
			String[] q = candidatas.get(random.nextInt(candidatas.size()));
			StringBuilder xml = new StringBuilder("<question><questionCode>" + q[1]
					+ "</questionCode><answerType>uniqueChoice</answerType><shuffle>0</shuffle><stem>"
					+ esc(q[2]) + "</stem><feedback></feedback></question><answersArray>");
			for (int i = 3; i < q.length; i++) {
				boolean correcta = q[i].startsWith("*");
				xml.append("<item><questionCode>").append(q[1]).append("</questionCode><answerIndex>").append(i - 3)
						.append("</answerIndex><correct>").append(correcta ? 1 : 0).append("</correct><answerText>")
						.append(esc(correcta ? q[i].substring(1) : q[i]))
						.append("</answerText><answerFeedback></answerFeedback></item>");
			}
			return xml.append("</answersArray>").toString();
		}
		default:
			throw new Fault("Unknown method " + method);
		}
	}

	/** The account that userID names: "@nickname", or a DNI compared without leading zeros. */
	private String[] cuenta(String userID) {
		for (String[] c : cuentas) {
			if (userID.startsWith("@") ? c[2].equalsIgnoreCase(userID.substring(1))
					: sinCeros(c[1]).equalsIgnoreCase(sinCeros(userID))) {
				return c;
			}
		}
		return null;
	}

	private static String sinCeros(String dni) {
		return dni.replaceFirst("^0+(?=.)", "");
	}

	private String nuevaWsKey() {
		byte[] bytes = new byte[16];
		random.nextBytes(bytes);
		String key = Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
		wsKeys.add(key);
		return key;
	}

	private static List<Element> children(Element e) {
		List<Element> list = new ArrayList<Element>();
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				list.add((Element) n);
			}
		}
		return list;
	}

	private static String esc(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static class Fault extends Exception {
		Fault(String message) {
			super(message);
		}
	}
}
