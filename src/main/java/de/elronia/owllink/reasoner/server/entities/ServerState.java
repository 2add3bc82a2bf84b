package de.elronia.owllink.reasoner.server.entities;

/**
 * The states of an OWLlink server.
 */
public enum ServerState {
	Starting, Started, Stopping, Stopped
}
