/*
 * Lays out a frame with the file name on top, a 0 to 100 progress bar in the middle and a Cancel
 * button at the bottom. FileInputStreamWrapper moves the bar as the upload stream is read. Cancel
 * calls abortUpload on the ObjectHandler passed in, and leaves closing the frame to other code.
 */
package valdator.clientexecute.client.plugins.system;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JProgressBar;

/**
 * Shows the file being uploaded and its progress; Cancel aborts the upload.
 */
public class UploadFileDialog extends JFrame {
	/**
	 * A blank rather than an empty text gives the label a line's height in the layout before any
	 * name is set.
	 */
	private JLabel fileLabel = new JLabel(" ");
	/**
	 * Its range matches the whole percentages that FileInputStreamWrapper reports.
	 */
	private JProgressBar progressBar = new JProgressBar(0, 100);

	public UploadFileDialog(final ObjectHandler handler) {
		setTitle("Upload");
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(fileLabel, BorderLayout.NORTH);
		getContentPane().add(progressBar, BorderLayout.CENTER);
		JButton cancel = new JButton("Cancel");
		cancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				handler.abortUpload();
			}
		});
		getContentPane().add(cancel, BorderLayout.SOUTH);
		setSize(350, 120);
		setLocationRelativeTo(null);
	}

	public void setFileLabel(String name) {
		fileLabel.setText(name);
	}

	public void setProgressBar(int percent) {
		progressBar.setValue(percent);
	}
}
