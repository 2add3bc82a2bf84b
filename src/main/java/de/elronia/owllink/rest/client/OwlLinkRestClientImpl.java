package de.elronia.owllink.rest.client;

import de.elronia.owllink.reasoner.server.entities.Owner;
import de.elronia.owllink.reasoner.server.entities.ReasonerType;
import de.elronia.owllink.reasoner.server.owllinkserver.OwlLinkServerMetadata;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import com.google.gson.Gson;

/**
 * {@link OwlLinkRestClient} that calls the REST server over HTTP with JSON bodies.
 */
public class OwlLinkRestClientImpl implements OwlLinkRestClient {

	/**
	 * Connect and read timeout in ms; the monitor polls every 100 ms, so a silent server must not
	 * hold it long.
	 */
	private static final int TIMEOUT = 1000;
	
	private final Gson gson = new Gson();
	
	private String host;
	
	private int port;
	
	
	public OwlLinkRestClientImpl(String host, int port) {
		this.host = host;
		this.port = port;
	}
	
	
	@Override
	public String getId() {
		return host + ":" + port;
	}
	
	
	@Override
	public String getHost() {
		return host;
	}
	
	
	@Override
	public int getPort() {
		return port;
	}
	
	
	@Override
	public boolean isConnected() {
		try {
			send("GET", "/reasoners", null);
			return true;
		} catch (Exception e) {
			return false;
		}
	}
	
	
	@Override
	public Set<OwlLinkServerMetadata> getAllOwlLinkServerMetadatas() {
		return read("/servers", OwlLinkServerMetadata[].class);
	}
	
	
	@Override
	public Set<ReasonerType> getAvailableReasonerTypes() {
		return read("/reasoners", ReasonerType[].class);
	}
	
	
	@Override
	public void registerOwlLinkServer(Owner owner, ReasonerType reasonerType) throws IOException {
		send("POST", "/servers", gson.toJson(Map.of("owner", owner, "reasonerType", reasonerType)));
	}
	
	
	@Override
	public void startOwlLinkServer(int port) throws IOException {
		send("POST", "/servers/" + port + "/start", "");
	}
	
	
	@Override
	public void stopOwlLinkServer(int port) throws IOException {
		send("POST", "/servers/" + port + "/stop", "");
	}
	
	
	@Override
	public void deregistreOwlLinkServer(int port) throws IOException {
		send("DELETE", "/servers/" + port, null);
	}
	
	
	/**
	 * Reads a JSON array from the REST server.
	 * 
	 * @param path the resource path
	 * @param type the array type to read
	 * @return the elements, or an empty set if the server cannot be reached
	 */
	private <T> Set<T> read(String path, Class<T[]> type) {
		try {
			return new LinkedHashSet<T>(Arrays.asList(gson.fromJson(send("GET", path, null), type)));
		} catch (Exception e) {
			return new LinkedHashSet<T>();
		}
	}
	
	
	/**
	 * Sends a request to the REST server and returns its answer.
	 * 
	 * @param method the HTTP method
	 * @param path the resource path
	 * @param body the JSON body, or <code>null</code> for none
	 * @return the answer's body
	 * @throws IOException if the server cannot be reached or answers other than 2xx
	 */
	private String send(String method, String path, String body) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL("http", host, port, path).openConnection();
		connection.setConnectTimeout(TIMEOUT);
		connection.setReadTimeout(TIMEOUT);
		connection.setRequestMethod(method);
		if (body != null) {
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/json");
			try (OutputStream outputStream = connection.getOutputStream()) {
				outputStream.write(body.getBytes(StandardCharsets.UTF_8));
			}
		}
		int status = connection.getResponseCode();
		if (status / 100 != 2) {
			throw new IOException(method + " " + path + " refused with " + status);
		}
		try (InputStream inputStream = connection.getInputStream()) {
			return new String(inputStream.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

}
