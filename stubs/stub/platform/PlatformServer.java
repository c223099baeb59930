/*
 * Stand-in for the platform server that the app talks to, which can't be had: a small working
 * replacement on a port of this machine. It knows the users given at start, checks the Basic
 * credentials the app sends (login and the lowercase hex SHA-256 of the password), answers the
 * bootstrap, keeps uploaded workouts and live sessions under its data folder:
 *   uploads/<login>/<file>                     each uploaded file, as received
 *   sessions/<n>/events.log                    one line per call: prepare, start, pause, continue,
 *                                              mark, snap, stop, with the call's query
 *   sessions/<n>/snap-<k>.csv                  each snapshot body
 * Every answer carries the header X-Drarinix-Server, which the app looks for. The HTTP/1.1 layer is
 * its own (one request per connection, a thread per connection), because the JDK's server writes
 * header names in another case.
 * Start: java -cp target/classes stub.platform.PlatformServer --port 8180 --data target/platform
 *        --user anna:secret:1001 [--user ...]
 */
package stub.platform;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.atomic.AtomicInteger;

public final class PlatformServer {

	private static final String SESSION_PATH = "/rt/session/";

	/** login to password hash and member id */
	private final Map<String, String[]> users = new HashMap<String, String[]>();
	/** session number to the login that prepared it */
	private final Map<String, String> sessions = new HashMap<String, String>();
	private final AtomicInteger sessionCount = new AtomicInteger();
	private final File data;
	private final ServerSocket socket;
	private final ExecutorService threads = Executors.newCachedThreadPool();

	/** Listens on 127.0.0.1 at the port (0: any free one) from start until stop. */
	public PlatformServer(int port, File data) throws IOException {
		this.data = data;
		socket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
	}

	/** Adds a user that may log in with the password; the member id goes into the bootstrap. */
	public void addUser(String login, String password, String mid) {
		users.put(login, new String[] { sha256Hex(password), mid });
	}

	public void start() {
		threads.execute(() -> {
			while (!socket.isClosed()) {
				try {
					Socket connection = socket.accept();
					try {
						threads.execute(() -> serve(connection));
					} catch (RejectedExecutionException ex) {
						connection.close();
					}
				} catch (IOException ex) {
					// closed by stop
				}
			}
		});
	}

	public void stop() throws IOException {
		socket.close();
		threads.shutdownNow();
	}

	public int getPort() {
		return socket.getLocalPort();
	}

	public static void main(String[] args) throws IOException {
		int port = 8180;
		File data = new File("target/platform");
		Map<String, String[]> given = new LinkedHashMap<String, String[]>();
		for (int i = 0; i + 1 < args.length; i += 2) {
			if ("--port".equals(args[i])) {
				port = Integer.parseInt(args[i + 1]);
			} else if ("--data".equals(args[i])) {
				data = new File(args[i + 1]);
			} else if ("--user".equals(args[i])) {
				String[] user = args[i + 1].split(":", 3);
				given.put(user[0], user);
			}
		}
		PlatformServer server = new PlatformServer(port, data);
		for (String[] user : given.values()) {
			server.addUser(user[0], user[1], user.length > 2 ? user[2] : user[0]);
		}
		server.start();
		System.out.println("Platform server on http://127.0.0.1:" + server.getPort() + "/bootstrap, data in "
				+ data.getAbsolutePath() + ", users " + given.keySet());
	}

	/** One request and its answer; header names are kept in lower case. */
	private static final class Exchange {
		String method;
		URI uri;
		final Map<String, String> headers = new HashMap<String, String>();
		byte[] body = new byte[0];
		final StringBuilder responseHeaders = new StringBuilder();

		String header(String name) {
			return headers.get(name.toLowerCase(Locale.ROOT));
		}
	}

	private void serve(Socket connection) {
		try {
			InputStream in = new BufferedInputStream(connection.getInputStream());
			OutputStream out = connection.getOutputStream();
			Exchange exchange = new Exchange();
			String[] requestLine = readLine(in).split(" ");
			exchange.method = requestLine[0];
			exchange.uri = URI.create(requestLine[1]);
			for (String line = readLine(in); !line.isEmpty(); line = readLine(in)) {
				int colon = line.indexOf(':');
				exchange.headers.put(line.substring(0, colon).trim().toLowerCase(Locale.ROOT), line.substring(colon + 1).trim());
			}
			String length = exchange.header("Content-Length");
			if (length != null) {
				if ("100-continue".equalsIgnoreCase(exchange.header("Expect"))) {
					out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
					out.flush();
				}
				exchange.body = in.readNBytes(Integer.parseInt(length));
			}
			exchange.responseHeaders.append("X-Drarinix-Server: stand-in\r\n");
			byte[] answer;
			try {
				answer = handle(exchange);
			} catch (RuntimeException ex) {
				answer = answer(exchange, 500, null, null);
			}
			out.write(answer);
			out.flush();
		} catch (IOException | RuntimeException ex) {
			// the client went away or sent no HTTP request
		} finally {
			try {
				connection.close();
			} catch (IOException ex) {
				// already closed
			}
		}
	}

	private static String readLine(InputStream in) throws IOException {
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		for (int c = in.read(); c != '\n'; c = in.read()) {
			if (c < 0) {
				throw new IOException("connection closed");
			}
			if (c != '\r') {
				line.write(c);
			}
		}
		return line.toString(StandardCharsets.ISO_8859_1);
	}

	private byte[] handle(Exchange exchange) throws IOException {
		String path = exchange.uri.getPath();
		String method = exchange.method;
		String login = authenticate(exchange);
		if (path.equals("/bootstrap") && method.equals("GET")) {
			return bootstrap(exchange, login);
		} else if (login == null) {
			return answer(exchange, 401, null, null);
		} else if (path.startsWith("/dt/units/import/") && method.equals("PUT")) {
			return upload(exchange, login, path.substring("/dt/units/import/".length()));
		} else if (path.equals("/rt/prepare") && method.equals("GET")) {
			return prepare(exchange, login);
		} else if (path.startsWith(SESSION_PATH)) {
			return session(exchange, login, path.substring(SESSION_PATH.length()).split("/"));
		}
		return answer(exchange, 404, null, null);
	}

	/** The login whose credentials the request carries; null without them or when they are wrong. */
	private String authenticate(Exchange exchange) {
		String header = exchange.header("Authorization");
		if (header == null || !header.startsWith("Basic ")) {
			return null;
		}
		String credentials;
		try {
			credentials = new String(Base64.getDecoder().decode(header.substring(6).trim()), StandardCharsets.UTF_8);
		} catch (IllegalArgumentException ex) {
			return null;
		}
		int colon = credentials.indexOf(':');
		if (colon < 0) {
			return null;
		}
		String login = credentials.substring(0, colon);
		String[] user = users.get(login);
		return user != null && user[0].equals(credentials.substring(colon + 1)) ? login : null;
	}

	private byte[] bootstrap(Exchange exchange, String login) {
		if (exchange.header("Authorization") != null && login == null) {
			return answer(exchange, 401, null, null);
		}
		String base = "http://" + exchange.header("Host");
		StringBuilder json = new StringBuilder("{\"dni\":{\"dt\":{\"uri\":\"").append(base).append("/dt\"},")
				.append("\"rt\":{\"uri\":\"").append(base).append("/rt\"}}");
		if (login != null) {
			json.append(",\"member\":{\"mid\":\"").append(users.get(login)[1]).append("\",\"login\":\"")
					.append(login).append("\"}");
		}
		json.append('}');
		return answer(exchange, 200, "application/json", json.toString());
	}

	/** Keeps a zip file; any other body is not accepted. */
	private byte[] upload(Exchange exchange, String login, String name) throws IOException {
		byte[] body = exchange.body;
		if (name.isEmpty() || name.contains("..") || body.length < 4 || body[0] != 'P' || body[1] != 'K') {
			return answer(exchange, 406, null, null);
		}
		File folder = new File(data, "uploads/" + login);
		folder.mkdirs();
		Files.write(new File(folder, name).toPath(), body);
		return answer(exchange, 201, null, null);
	}

	private byte[] prepare(Exchange exchange, String login) throws IOException {
		String id = String.valueOf(sessionCount.incrementAndGet());
		synchronized (sessions) {
			sessions.put(id, login);
		}
		new File(data, "sessions/" + id).mkdirs();
		log(id, "prepare", exchange);
		exchange.responseHeaders.append("Location: http://").append(exchange.header("Host")).append(SESSION_PATH)
				.append(id).append("\r\n");
		return answer(exchange, 201, null, null);
	}

	/** The calls of one session: parts are the session number and the command (and snap number). */
	private byte[] session(Exchange exchange, String login, String[] parts) throws IOException {
		String owner;
		synchronized (sessions) {
			owner = sessions.get(parts[0]);
		}
		String method = exchange.method;
		String command = parts.length > 1 ? parts[1] : "";
		if (owner == null) {
			return answer(exchange, 404, null, null);
		} else if (!owner.equals(login)) {
			return answer(exchange, 403, null, null);
		} else if (method.equals("GET") && (command.equals("start") || command.equals("pause")
				|| command.equals("continue") || command.equals("stop"))) {
			log(parts[0], command, exchange);
			return answer(exchange, 200, null, null);
		} else if (method.equals("PUT") && command.equals("mark")) {
			log(parts[0], command, exchange);
			return answer(exchange, 201, null, null);
		} else if (method.equals("PUT") && command.equals("snap") && parts.length == 3 && parts[2].matches("\\d+")) {
			Files.write(new File(data, "sessions/" + parts[0] + "/snap-" + parts[2] + ".csv").toPath(), exchange.body);
			log(parts[0], "snap " + parts[2], exchange);
			return answer(exchange, 201, null, null);
		}
		return answer(exchange, 404, null, null);
	}

	private void log(String session, String command, Exchange exchange) throws IOException {
		String query = exchange.uri.getRawQuery();
		String line = command + (query == null ? "" : " " + URLDecoder.decode(query, "UTF-8")) + "\n";
		synchronized (this) {
			Files.write(new File(data, "sessions/" + session + "/events.log").toPath(),
					line.getBytes(StandardCharsets.UTF_8), StandardOpenOption.CREATE, StandardOpenOption.APPEND);
		}
	}

	/** The whole answer: status line, headers (the connection closes after it) and body. */
	private static byte[] answer(Exchange exchange, int code, String type, String body) {
		byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
		StringBuilder head = new StringBuilder("HTTP/1.1 ").append(code).append(' ').append(reason(code)).append("\r\n");
		head.append(exchange.responseHeaders);
		if (type != null) {
			head.append("Content-Type: ").append(type).append("\r\n");
		}
		head.append("Content-Length: ").append(bytes.length).append("\r\nConnection: close\r\n\r\n");
		byte[] headBytes = head.toString().getBytes(StandardCharsets.ISO_8859_1);
		byte[] all = new byte[headBytes.length + bytes.length];
		System.arraycopy(headBytes, 0, all, 0, headBytes.length);
		System.arraycopy(bytes, 0, all, headBytes.length, bytes.length);
		return all;
	}

	private static String reason(int code) {
		switch (code) {
		case 200:
			return "OK";
		case 201:
			return "Created";
		case 401:
			return "Unauthorized";
		case 403:
			return "Forbidden";
		case 404:
			return "Not Found";
		case 406:
			return "Not Acceptable";
		default:
			return "Internal Server Error";
		}
	}

	static String sha256Hex(String password) {
		try {
			byte[] digest = MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException ex) {
			throw new AssertionError(ex);
		}
	}
}
