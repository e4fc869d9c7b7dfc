package valdator.clientexecute.client.common;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * A window telling the user that the client checks for or performs an update.
 */
public class UpdateMessage extends JFrame {

	public UpdateMessage(String msg) {
		setTitle("valdator core");
		getContentPane().add(new JLabel(msg, SwingConstants.CENTER));
		// The size is fixed at 300x80 and does not follow the length of the message.
		setSize(300, 80);
		setLocationRelativeTo(null);
	}
}
