// Stand-in for the web UI framework (roiwebui): a row of the search list (the same path fields as an
// event-assistance row).
package valdator.roiwebui.list.entrybeans;

public class SearchListEntryBean extends EventAssistanceListEntryBean
{
	public SearchListEntryBean(Object object)
	{
		super(object);
	}

}
