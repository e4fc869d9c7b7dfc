// Stand-in for the web UI framework (roiwebui): the base of the web UI's list rows (a name and a date).
package valdator.roiwebui.list.entrybeans;

import java.util.Date;
import valdator.webcomponents.filelist.entrybeans.ListEntryBean;

public class RoiListEntryBean extends ListEntryBean
{
	private String name = null;
	private Date date = null;

	public String getName()
	{
		return name;
	}

	public void setName(String value)
	{
		name = value;
	}

	public Date getDate()
	{
		return date;
	}

	public void setDate(Date value)
	{
		date = value;
	}

	public RoiListEntryBean(Object object)
	{
		super(object);
	}

}
