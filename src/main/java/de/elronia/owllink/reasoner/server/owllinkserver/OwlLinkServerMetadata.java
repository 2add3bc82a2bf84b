/*
 * Value object for one OWLlink server, set once in the constructor and read only through getters.
 * Gson fills the same fields by name when the client reads a JSON server list, so a field rename
 * changes the JSON that is expected.
 */
package de.elronia.owllink.reasoner.server.owllinkserver;

import de.elronia.owllink.reasoner.server.entities.Owner;
import de.elronia.owllink.reasoner.server.entities.ReasonerType;
import de.elronia.owllink.reasoner.server.entities.ServerState;

/**
 * Describes an OWLlink server on a REST server: its identifier, listen port, reasoner type, owner
 * and state.
 */
public class OwlLinkServerMetadata {

	private String id;

	/**
	 * The OWLlink server's own listen port, not the REST server's. Start, stop and delete requests
	 * address the server by it.
	 */
	private int port;

	private ReasonerType reasonerType;

	private Owner owner;

	private ServerState serverState;

	public OwlLinkServerMetadata(String id, int port, ReasonerType reasonerType, Owner owner,
			ServerState serverState) {
		this.id = id;
		this.port = port;
		this.reasonerType = reasonerType;
		this.owner = owner;
		this.serverState = serverState;
	}

	public String getId() {
		return id;
	}

	public int getPort() {
		return port;
	}

	public ReasonerType getReasonerType() {
		return reasonerType;
	}

	public Owner getOwner() {
		return owner;
	}

	public ServerState getServerState() {
		return serverState;
	}

}
