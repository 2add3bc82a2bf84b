/*
 * STAND-IN: a plain replacement for the REST server that hosts OWLlink reasoner servers, which
 * cannot be had here. It keeps its OWLlink servers in memory and launches no reasoner; it only
 * answers the viewer's HTTP API on the loopback address.
 */
package de.elronia.owllink.rest.standin;

import de.elronia.owllink.reasoner.server.entities.Owner;
import de.elronia.owllink.reasoner.server.entities.ReasonerType;
import de.elronia.owllink.reasoner.server.entities.ServerState;
import de.elronia.owllink.reasoner.server.owllinkserver.OwlLinkServerMetadata;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in REST server. API: <code>GET /reasoners</code>, <code>GET /servers</code>,
 * <code>POST /servers</code> with <code>{owner, reasonerType}</code>,
 * <code>POST /servers/{port}/start</code>, <code>POST /servers/{port}/stop</code> and
 * <code>DELETE /servers/{port}</code>. A refused request answers 4xx.
 */
public class RestServerStandIn implements HttpHandler {

	private final Gson gson = new Gson();

	private final HttpServer httpServer;

	/** the offered reasoner types */
	private final List<ReasonerType> reasonerTypes;

	/** the OWLlink servers by their listen port */
	private final Map<Integer, OwlLinkServerMetadata> servers = new TreeMap<Integer, OwlLinkServerMetadata>();

	private int lastId = 0;

	/**
	 * Starts listening on the loopback address.
	 * 
	 * @param port the port, or 0 for a free one
	 * @param reasonerTypes the offered reasoner types
	 */
	public RestServerStandIn(int port, List<ReasonerType> reasonerTypes) throws IOException {
		this.reasonerTypes = reasonerTypes;
		// Without it each answer waits for the client's delayed ACK between headers and body.
		System.setProperty("sun.net.httpserver.nodelay", "true");
		httpServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		httpServer.createContext("/", this);
		httpServer.start();
	}

	/**
	 * Arguments: the port, then the offered reasoner types as <code>name:version</code>.
	 */
	public static void main(String[] args) throws IOException {
		List<ReasonerType> reasonerTypes = new ArrayList<ReasonerType>();
		for (int i = 1; i < args.length; i++) {
			String[] nameVersion = args[i].split(":", 2);
			reasonerTypes.add(new ReasonerType(nameVersion[0], nameVersion.length > 1 ? nameVersion[1] : ""));
		}
		RestServerStandIn standIn = new RestServerStandIn(Integer.parseInt(args[0]), reasonerTypes);
		System.out.println("REST server stand-in listening on 127.0.0.1:" + standIn.getPort());
	}

	public int getPort() {
		return httpServer.getAddress().getPort();
	}

	public void stop() {
		httpServer.stop(0);
	}

	@Override
	public synchronized void handle(HttpExchange exchange) throws IOException {
		String method = exchange.getRequestMethod();
		String[] path = exchange.getRequestURI().getPath().substring(1).split("/");
		int status = 200;
		Object answer = null;
		try {
			if (method.equals("GET") && path[0].equals("reasoners") && path.length == 1) {
				answer = reasonerTypes;
			} else if (method.equals("GET") && path[0].equals("servers") && path.length == 1) {
				answer = servers.values();
			} else if (method.equals("POST") && path[0].equals("servers") && path.length == 1) {
				answer = register(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
				status = answer == null ? 400 : 201;
			} else if (path[0].equals("servers") && path.length <= 3 && servers.containsKey(Integer.valueOf(path[1]))) {
				status = command(method, Integer.parseInt(path[1]), path.length == 3 ? path[2] : "") ? 200 : 409;
			} else {
				status = 404;
			}
		} catch (RuntimeException e) {
			status = 400;
		}
		byte[] body = answer == null ? new byte[0] : gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream outputStream = exchange.getResponseBody()) {
			outputStream.write(body);
		}
	}

	/**
	 * Registers a started OWLlink server of an offered type on the next unused port above this one.
	 * 
	 * @return its metadata, or <code>null</code> if the type is not offered
	 */
	private OwlLinkServerMetadata register(String body) {
		JsonObject request = gson.fromJson(body, JsonObject.class);
		Owner owner = gson.fromJson(request.get("owner"), Owner.class);
		ReasonerType requested = gson.fromJson(request.get("reasonerType"), ReasonerType.class);
		for (ReasonerType reasonerType : reasonerTypes) {
			if (reasonerType.getName().equals(requested.getName())
					&& reasonerType.getVersion().equals(requested.getVersion())) {
				int port = getPort() + 1;
				while (servers.containsKey(port)) {
					port++;
				}
				OwlLinkServerMetadata metadata = new OwlLinkServerMetadata(String.valueOf(++lastId), port,
						reasonerType, owner, ServerState.Started);
				servers.put(port, metadata);
				return metadata;
			}
		}
		return null;
	}

	/**
	 * Starts, stops or deletes the OWLlink server on <code>port</code>.
	 * 
	 * @return <code>false</code> if the command does not fit the server's state
	 */
	private boolean command(String method, int port, String action) {
		OwlLinkServerMetadata metadata = servers.get(port);
		if (method.equals("DELETE") && action.isEmpty()) {
			servers.remove(port);
			return true;
		}
		ServerState from = action.equals("start") ? ServerState.Stopped : ServerState.Started;
		if (!method.equals("POST") || !(action.equals("start") || action.equals("stop"))
				|| metadata.getServerState() != from) {
			return false;
		}
		servers.put(port, new OwlLinkServerMetadata(metadata.getId(), port, metadata.getReasonerType(),
				metadata.getOwner(), action.equals("start") ? ServerState.Started : ServerState.Stopped));
		return true;
	}

}
