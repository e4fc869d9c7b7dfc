/*
 * Builds a frame with the message centred and an OK button below it. Clicking OK and closing the
 * window both run the same close step. That step disposes the frame, records that it is closed,
 * and hands control back to the PostLogin that opened it through endLoginMessage. Without a
 * parent, only the frame goes away.
 */
package valdator.clientexecute.client.common;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * A small message window with an OK button; when closed it shows its PostLogin parent again, if any.
 */
public class PostLoginMessage extends JFrame {
	/**
	 * May be null; close then only disposes the frame.
	 */
	private PostLogin parent;
	/**
	 * Set only by close, and read through isClosed, so a caller can tell whether the user has
	 * dismissed the message.
	 */
	private boolean closed = false;

	public PostLoginMessage(PostLogin parent, String msg) {
		this.parent = parent;
		setTitle("valdator core");
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(new JLabel(msg, SwingConstants.CENTER), BorderLayout.CENTER);
		JButton ok = new JButton("OK");
		ok.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				close();
			}
		});
		getContentPane().add(ok, BorderLayout.SOUTH);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				close();
			}
		});
		pack();
		// Widens the packed size to at least 300 pixels and adds 20 to the height, so a packed 180
		// by 60 becomes 300 by 80.
		setSize(Math.max(getWidth(), 300), getHeight() + 20);
		setLocationRelativeTo(null);
	}

	/**
	 * Disposing first means the message is gone before the parent is told to carry on.
	 */
	private void close() {
		dispose();
		closed = true;
		if (parent != null) parent.endLoginMessage();
	}

	public boolean isClosed() {
		return closed;
	}
}
