// Stand-in for the web UI framework (roiwebui): the base display controller of the event-assistance list rows.
package valdator.roiwebui.list.displaycontroller;

public class EventAssistanceListDisplayController extends DefaultDisplayController
{
}
