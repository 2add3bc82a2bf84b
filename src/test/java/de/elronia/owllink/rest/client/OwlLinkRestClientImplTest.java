/*
 * Checks that the HTTP client meets its interface's failure rules. With nothing listening, it
 * reports disconnected, returns empty sets and throws IOException on a command. A reachable server
 * that answers a command with a non-2xx status also makes the client throw IOException.
 */
package de.elronia.owllink.rest.client;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import de.elronia.owllink.reasoner.server.entities.Owner;
import de.elronia.owllink.reasoner.server.entities.ReasonerType;
import de.elronia.owllink.rest.standin.RestServerStandIn;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.Arrays;

import org.junit.Test;

/**
 * The client's error paths: a REST server that cannot be reached, and one that refuses.
 */
public class OwlLinkRestClientImplTest {

	private final ReasonerType hermit = new ReasonerType("HermiT", "1.3.8");

	@Test
	public void unreachableServerIsDisconnectedWithEmptyReadsAndFailingCommands() throws Exception {
		int port;
		// Binding port 0 asks the system for a free port. Closing the socket at once leaves that
		// port most likely unbound, so every request fails to connect.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		OwlLinkRestClient client = new OwlLinkRestClientImpl("localhost", port);

		assertFalse(client.isConnected());
		assertTrue(client.getAllOwlLinkServerMetadatas().isEmpty());
		assertTrue(client.getAvailableReasonerTypes().isEmpty());
		try {
			client.registerOwlLinkServer(new Owner("test"), hermit);
			fail("registered on an unreachable server");
		} catch (IOException expected) {
		}
	}

	@Test
	public void refusedCommandThrows() throws Exception {
		RestServerStandIn standIn = new RestServerStandIn(0, Arrays.asList(hermit));
		try {
			OwlLinkRestClient client = new OwlLinkRestClientImpl("localhost", standIn.getPort());
			assertTrue(client.isConnected());
			// Pellet is not in the offered list, so register returns null and the server answers
			// 400. The client's send turns that status into the expected IOException.
			client.registerOwlLinkServer(new Owner("test"), new ReasonerType("Pellet", "2.3.1"));
			fail("registered a reasoner type the server does not offer");
		} catch (IOException expected) {
		} finally {
			standIn.stop();
		}
	}
}
