package valdator.clientexecute.client.common;

import javax.swing.JFrame;

import valdator.clientexecute.client.beans.ClientExecuteCommands;

/**
 * A small frame brought to the front before the server's commands run, so that the programs started
 * from it come up in the foreground; runs each command as a local program.
 */
public class FocusJFrame extends JFrame {
	public static int instanceCounter = 0;

	public FocusJFrame() {
		// Counts constructions; ClientExecuteUtils resets it to 0 before replacing the frame.
		instanceCounter++;
		// 1×1 pixels, so the frame takes focus while hardly visible.
		setSize(1, 1);
	}

	public void runExecute(ClientExecuteCommands[] commands) throws Exception {
		// Commands run in order; a null array runs nothing, and an exception stops the rest.
		for (int i = 0; commands != null && i < commands.length; i++) {
			ClientExecuteLog.log("execute: " + commands[i].getExecuteCommand());
			ClientExecuteProtocolHandler.runClientProgram(commands[i].getExecuteCommand(), commands[i].getExecuteParameters());
		}
	}
}
