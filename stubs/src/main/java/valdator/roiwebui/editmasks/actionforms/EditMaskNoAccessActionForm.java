// Stand-in for the web UI framework (roiwebui): the form of the edit mask's no-access page (message key).
package valdator.roiwebui.editmasks.actionforms;

import org.apache.struts.action.ActionForm;

public class EditMaskNoAccessActionForm extends ActionForm
{
	private String message = null;

	public String getMessage()
	{
		return message;
	}

	public void setMessage(String value)
	{
		message = value;
	}
}
