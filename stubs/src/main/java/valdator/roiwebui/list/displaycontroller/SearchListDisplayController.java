// Stand-in for the web UI framework (roiwebui): the base display controller of the search list rows.
package valdator.roiwebui.list.displaycontroller;

public class SearchListDisplayController extends DefaultDisplayController
{
}
