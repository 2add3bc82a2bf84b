package de.elronia.owllink.rest.viewer.view.dialog;

import de.elronia.owllink.reasoner.server.entities.ReasonerType;
import de.elronia.owllink.rest.viewer.view.i18n.International;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Dialog to pick a REST server and one of its reasoner types. Row i of reasonerTypes holds the
 * reasoners of restServerIds[i], so both arrays must stay aligned by index.
 */
public class CreateOwlLinkServerDialog extends JDialog {

	/** generated serial version id */
	private static final long serialVersionUID = 958075372253838079L;

	/** default dialog size */
	private final static Dimension DIALOG_SIZE = new Dimension(280, 115);

	/** the dialogs panels */
	private JPanel dialogPanel = new JPanel();

	/** the reasoner types */
	private ReasonerType[][] reasonerTypes;

	/** the REST-Server id's */
	private String[] restServerIds;
	
	/** the dialogs Labels */
	private JLabel reasonerLabel;
	private JLabel restServerLabel;
	
	/** the dialogs buttons */
	private JButton canselButton;
	private JButton okButton;
	
	/** the dialogs combo boxes */
	private JComboBox<String> reasonerComboBox;
	private JComboBox<String> restServerComboBox;

	/** button ok is clicked */
	private boolean isOk = false;

	/**
	 * Constructor of class CreateOwlLinkServerDialog
	 * 
	 * @param topWindow
	 * @param title
	 */
	public CreateOwlLinkServerDialog(Window topWindow, String title, Dialog.ModalityType applicationModal, String[] restServerIds, ReasonerType[][] reasonerTypes) {
		super(topWindow, title, applicationModal);
		this.restServerIds = restServerIds;
		this.reasonerTypes = reasonerTypes;
		initUI();
	}

	/**
	 * initiate the ui
	 */
	private void initUI() {
		// initiate dialog panel
		dialogPanel.setLayout(null);
		dialogPanel.setPreferredSize(DIALOG_SIZE);

		// REST server label
		restServerLabel = new JLabel(International.getString("dialog_create_owllink_server_label_restserver"));
		restServerLabel.setBounds(10, 48, 75, 25);
		dialogPanel.add(restServerLabel);

		// REST server combo box
		restServerComboBox = new JComboBox<String>();
		restServerComboBox.setBounds(80, 45, 200, 30);
		if (restServerIds == null || restServerIds.length == 0) {
			restServerComboBox.addItem(International.getString("dialog_create_owllink_server_combobox_empty"));
		}
		else {
			for (String restServerId : restServerIds) {
				restServerComboBox.addItem(restServerId);
			}
		}
		// The listener is added only after the items are filled. Adding the first item selects it
		// and fires an action event, and reasonerComboBox is still null at that point.
		restServerComboBox.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				refreshReasonerComboBox();
			}
		});
		restServerComboBox.setPreferredSize(new Dimension(100, 30));
		dialogPanel.add(restServerComboBox);

		// reasoner label
		reasonerLabel = new JLabel(International.getString("dialog_create_owllink_server_label_reasoner"));
		reasonerLabel.setBounds(10, 10, 75, 25);
		dialogPanel.add(reasonerLabel);

		// reasoner combo box
		reasonerComboBox = new JComboBox<String>();
		reasonerComboBox.setBounds(80, 7, 200, 30);
		// Filled here, after the REST server box exists, because the refresh reads its selected
		// index.
		refreshReasonerComboBox();
		reasonerComboBox.setPreferredSize(new Dimension(100, 30));
		dialogPanel.add(reasonerComboBox);

		// cancel button
		canselButton = new JButton(International.getString("dialog_abort"));
		canselButton.setBounds(133, 85, 90, 30);
		canselButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				CreateOwlLinkServerDialog.this.dispose();
			}
		});
		dialogPanel.add(canselButton);

		// ok button
		okButton = new JButton(International.getString("dialog_ok"));
		okButton.setBounds(231, 85, 50, 30);
		okButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				isOk = true;
				CreateOwlLinkServerDialog.this.dispose();
			}
		});
		dialogPanel.add(okButton);

		// add panel to dialog
		getContentPane().add(dialogPanel);
	}
	
	/**
	 * Reloads the reasoner names for the selected REST server row. It expects reasonerTypes to
	 * have a row at every index the server box can select. When reasonerTypes is null or empty, a
	 * single placeholder entry is shown instead.
	 */
	private void refreshReasonerComboBox(){
		reasonerComboBox.removeAllItems();
		int index = restServerComboBox.getSelectedIndex();
		if (reasonerTypes == null || reasonerTypes.length == 0) {
			reasonerComboBox.addItem(International.getString("dialog_create_owllink_server_combobox_empty"));
		}
		else {
			for (ReasonerType reasonerType : reasonerTypes[index]) {
				reasonerComboBox.addItem(reasonerType.getName());
			}				
		}		
	}

	/**
	 * resets all dialog values
	 */
	public void reset() {
		// The explicit refresh below rebuilds the reasoner list for row 0, whether or not the
		// selection change already triggered one.
		restServerComboBox.setSelectedIndex(0);
		isOk = false;
		refreshReasonerComboBox();
	}
	
	/**
	 * Gets if ok is clicked.
	 * 
	 * @return true if ok was clicked otherwise false
	 */
	public boolean isOk() {
		return isOk;
	}

	/**
	 * update all labels by internationalization
	 */
	public void refreshLabels() {
		setTitle(International.getString("dialog_create_owllink_server_title"));

		reasonerLabel.setText(International.getString("dialog_create_owllink_server_label_reasoner"));
		restServerLabel.setText(International.getString("dialog_create_owllink_server_label_restserver"));

		canselButton.setText(International.getString("dialog_abort"));
		okButton.setText(International.getString("dialog_ok"));
		refreshReasonerComboBox();
	}

	/**
	 * getter for the server id
	 * 
	 * @return the server id, or <code>null</code> if only the placeholder is shown
	 */
	public String getSelectedRestServerId() {
		if (restServerIds == null || restServerIds.length == 0)
			return null;
		// The combo box position is used directly as the index into restServerIds.
		int indexRest = restServerComboBox.getSelectedIndex();
		return restServerIds[indexRest];
	}

	/**
	 * getter for the reasoner type
	 * 
	 * @return the reasoner type, or <code>null</code> if the placeholder is shown or the selected
	 * REST server offers none
	 */
	public ReasonerType getSelectedReasonerType() {
		int indexRest = restServerComboBox.getSelectedIndex();
		int indexReasoner = reasonerComboBox.getSelectedIndex();
		if (reasonerTypes == null || reasonerTypes.length == 0 || indexReasoner < 0)
			return null;
		// The row comes from the server selection and the column from the reasoner selection, e.g.
		// server 1 and reasoner 2 give reasonerTypes[1][2].
		return reasonerTypes[indexRest][indexReasoner];
	}

}
