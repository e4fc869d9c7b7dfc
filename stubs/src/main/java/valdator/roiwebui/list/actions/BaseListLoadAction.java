// Stand-in for the web UI framework (roiwebui): the base of the Struts actions that load a list.
package valdator.roiwebui.list.actions;

import org.apache.struts.action.Action;

public class BaseListLoadAction extends Action
{
}
