package de.elronia.owllink.rest.viewer.view.dialog;

import de.elronia.owllink.rest.viewer.view.i18n.International;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Dialog to create a new RestServer.
 */
public class CreateRestServerDialog extends JDialog {

	/** generated serial version id */
	private static final long serialVersionUID = 6583358528678267269L;

	/** default dialog size */
	private final static Dimension DIALOG_SIZE = new Dimension(280, 82);

	/** the dialogs panels */
	private JPanel dialogPanel = new JPanel();

	/** the dialogs Labels */
	private JLabel addressLabel;
	private JLabel portLabel;

	/** the dialogs buttons */
	private JButton canselButton;
	private JButton okButton;

	/** the dialogs text fields */
	private JTextField addressTextFild;
	private JTextField portTextFild;

	/** button ok is clicked */
	private boolean isOk = false;

	/**
	 * Constructor of class CreateRestServerDialog
	 * 
	 * @param topWindow application top window for modality
	 * @param title dialog title
	 * @param applicationModal dialog modal
	 */
	public CreateRestServerDialog(Window topWindow, String title, Dialog.ModalityType applicationModal) {
		super(topWindow, title, applicationModal);
		initUI();
		// Sets the same size initUI already set, so the panel stays at DIALOG_SIZE.
		dialogPanel.setPreferredSize(DIALOG_SIZE);
	}

	/**
	 * initiate the ui
	 */
	private void initUI() {
		// initiate dialog panel
		dialogPanel.setLayout(null);
		dialogPanel.setPreferredSize(DIALOG_SIZE);

		// hostname label
		addressLabel = new JLabel(International.getString("dialog_create_rest_server_label_address"));
		// The layout is null, so every component is placed by absolute bounds inside the 280 x 82
		// panel.
		addressLabel.setBounds(10, 10, 50, 25);
		dialogPanel.add(addressLabel);

		// hostname text field
		addressTextFild = new JTextField();
		addressTextFild.setBounds(55, 10, 130, 30);
		// The compound border keeps the look-and-feel border on the outside and adds 5 px of inner
		// padding around the text.
		addressTextFild.setBorder(BorderFactory.createCompoundBorder(addressTextFild.getBorder(), BorderFactory.createEmptyBorder(5, 5, 5, 5)));
		dialogPanel.add(addressTextFild);

		// port label
		portLabel = new JLabel(International.getString("dialog_create_rest_server_label_port"));
		portLabel.setBounds(200, 10, 40, 25);
		dialogPanel.add(portLabel);

		// port text field
		portTextFild = new JTextField();
		portTextFild.setBounds(225, 10, 50, 30);
		portTextFild.setBorder(BorderFactory.createCompoundBorder(portTextFild.getBorder(), BorderFactory.createEmptyBorder(5, 5, 5, 5)));
		dialogPanel.add(portTextFild);

		// cancel button
		canselButton = new JButton(International.getString("dialog_abort"));
		canselButton.setBounds(130, 48, 90, 30);
		canselButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				CreateRestServerDialog.this.dispose();
			}
		});
		dialogPanel.add(canselButton);

		// ok button
		okButton = new JButton(International.getString("dialog_ok"));
		// The OK button spans x 228 to 278, which stays inside the 280 px panel width.
		okButton.setBounds(228, 48, 50, 30);
		okButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// The flag is set before dispose, so a caller blocked on a modal show reads true
				// once it returns.
				isOk = true;
				CreateRestServerDialog.this.dispose();
			}
		});
		dialogPanel.add(okButton);

		// add panel to dialog
		getContentPane().add(dialogPanel);
	}

	/**
	 * resets all dialog values
	 */
	public void reset() {
		// Clears the inputs and the OK flag, so one instance can be shown again without an earlier
		// OK carrying over.
		addressTextFild.setText("");
		portTextFild.setText("");
		isOk = false;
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
		setTitle(International.getString("dialog_create_rest_server_title"));

		addressLabel.setText(International.getString("dialog_create_rest_server_label_address"));
		portLabel.setText(International.getString("dialog_create_rest_server_label_port"));

		canselButton.setText(International.getString("dialog_abort"));
		okButton.setText(International.getString("dialog_ok"));
	}

	/**
	 * getter for host
	 * 
	 * @return the host
	 */
	public String getAddress() {
		// Returns the text exactly as typed, with no trimming or validation.
		return addressTextFild.getText();
	}

	/**
	 * getter for port
	 * 
	 * @return the port, or -1 if it is not a number
	 */
	public int getPort() {
		// Any parse failure returns -1, such as empty text, "abc" or "99999999999", which
		// overflows int. The value is not range checked, so "70000" returns 70000.
		int port = -1;
		try {
			port = Integer.parseInt(portTextFild.getText());
		} 
		catch (Exception e) {
		}
		return port;
	}

}
