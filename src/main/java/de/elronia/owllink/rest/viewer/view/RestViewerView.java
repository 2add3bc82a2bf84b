/*
 * Operations callers use to drive the viewer's main panel: rebuilding the REST server and OwlLink
 * server lists, handling REST server selection, refreshing labels, and writing console entries
 * about server registration, state changes and failures.
 */
package de.elronia.owllink.rest.viewer.view;

import de.elronia.owllink.reasoner.server.entities.ReasonerType;
import de.elronia.owllink.reasoner.server.owllinkserver.OwlLinkServerMetadata;
import de.elronia.owllink.rest.client.OwlLinkRestClient;

import java.util.List;
import java.util.Map;
import java.util.Set;

public interface RestViewerView {
	/**
	 * Adds panels for the given metadata under one REST server id.
	 */
	public void viewOwlLinkServerPanels(String restServerId,
			List<OwlLinkServerMetadata> owlLinkServerMetadatas);

	public void clear();

	public void refreshRestServerPanel(List<OwlLinkRestClient> restServers);

	public void refreshOwlLinkServerPanel(
			Map<String, Set<OwlLinkServerMetadata>> metadatasList);

	public void refreshLabels();

	public void selectRestServerPanel(String restServerId);

	public void unselectAllRestServerPanel();

	public void printServerRegistred(OwlLinkServerMetadata metadata);

	public void printServerStateChanged(OwlLinkServerMetadata metadata);

	public void printServerDeregistred(OwlLinkServerMetadata metadata);

	public void printErrorServerRegistred(String restServerId,
			ReasonerType reasonerType);

	public void printErrorServerDeregistred(OwlLinkServerMetadata metadata);

	public void printErrorServerStart(OwlLinkServerMetadata metadata);

	public void printErrorServerStop(OwlLinkServerMetadata metadata);

	/**
	 * Lets callers write an error entry with their own source and action text, unlike the print
	 * methods, which build both from a server's data.
	 */
	void error(String source, String action);
}
