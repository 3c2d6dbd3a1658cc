/*
 * STAND-IN for the outside servers that the app calls; none of them can be had here.
 * One small HTTP server (plain JDK) on port 80 of this machine serves the three paths:
 *   /stardict/<name>.zip    the dictionary file server (dict-files.example): a real file server that
 *                           serves the file of that name from the folder given at start, 404 if absent
 *   /translate_tts?q=&tl=   a plain stand-in for the online speech service (translate.google.com):
 *                           speech is not synthesised; it answers a WAV tone whose length follows the text
 *   /mld_gco_pk.jsp         a plain stand-in for the device registry (mobile-registry.example): answers OK
 * stubs/hosts, given to the JVM as jdk.net.hosts.file, points those host names at 127.0.0.1.
 * Start by hand: java stubs/StandInServer.java <folder> [port]
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;

public final class StandInServer {

	private static final int SAMPLE_RATE = 8000;
	private static final int SAMPLES_PER_CHARACTER = SAMPLE_RATE / 10;

	private final HttpServer server;
	private final File folder;
	// the path and query of each request, in the order they came
	public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

	public StandInServer(File folder, int port) throws IOException {
		this.folder = folder;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		requests.add(exchange.getRequestURI().toString());
		if (path.startsWith("/stardict/")) {
			String name = path.substring("/stardict/".length());
			File file = new File(folder, name);
			if (name.isEmpty() || name.contains("/") || name.contains("..") || !file.isFile()) {
				send(exchange, 404, "text/plain", "not found".getBytes("UTF-8"));
			} else {
				send(exchange, 200, "application/zip", Files.readAllBytes(file.toPath()));
			}
		} else if (path.equals("/translate_tts")) {
			String text = parameter(exchange.getRequestURI().getRawQuery(), "q");
			if (text.isEmpty()) {
				send(exchange, 400, "text/plain", "no text".getBytes("UTF-8"));
			} else {
				send(exchange, 200, "audio/wav", tone(text.length() * SAMPLES_PER_CHARACTER));
			}
		} else if (path.equals("/mld_gco_pk.jsp")) {
			send(exchange, 200, "text/plain", "OK".getBytes("UTF-8"));
		} else {
			send(exchange, 404, "text/plain", "not found".getBytes("UTF-8"));
		}
	}

	private static String parameter(String query, String name) throws IOException {
		if (query != null) {
			for (String pair : query.split("&")) {
				if (pair.startsWith(name + "=")) {
					return URLDecoder.decode(pair.substring(name.length() + 1), "UTF-8");
				}
			}
		}
		return "";
	}

	// a mono 8-bit WAV of that many samples: a 400 Hz square tone
	private static byte[] tone(int samples) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.writeBytes("RIFF".getBytes());
		writeInt(out, 36 + samples);
		out.writeBytes("WAVEfmt ".getBytes());
		writeInt(out, 16);
		writeShort(out, 1);
		writeShort(out, 1);
		writeInt(out, SAMPLE_RATE);
		writeInt(out, SAMPLE_RATE);
		writeShort(out, 1);
		writeShort(out, 8);
		out.writeBytes("data".getBytes());
		writeInt(out, samples);
		for (int i = 0; i < samples; i++) {
			out.write((i / 10) % 2 == 0 ? 160 : 96);
		}
		return out.toByteArray();
	}

	private static void writeInt(ByteArrayOutputStream out, int v) {
		writeShort(out, v & 0xffff);
		writeShort(out, v >>> 16);
	}

	private static void writeShort(ByteArrayOutputStream out, int v) {
		out.write(v & 0xff);
		out.write((v >>> 8) & 0xff);
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	public static void main(String[] args) throws IOException {
		if (args.length < 1) {
			System.err.println("usage: java stubs/StandInServer.java <folder> [port]");
			System.exit(2);
		}
		new StandInServer(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 80);
		System.out.println("stand-in serving on port " + (args.length > 1 ? args[1] : "80"));
	}
}
