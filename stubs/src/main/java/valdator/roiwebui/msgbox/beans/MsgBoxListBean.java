// Stand-in for the web UI framework (roiwebui): one line of a message box list (icon, text, link).
package valdator.roiwebui.msgbox.beans;

public class MsgBoxListBean
{
	private String icon = null;
	private String name = null;
	private String href = null;

	public MsgBoxListBean(String name, String href)
	{
		this(null, name, href);
	}

	public MsgBoxListBean(String icon, String name, String href)
	{
		this.icon = icon;
		this.name = name;
		this.href = href;
	}

	public String getIcon()
	{
		return icon;
	}

	public String getName()
	{
		return name;
	}

	public String getHref()
	{
		return href;
	}

	public String toString()
	{
		return (icon != null ? icon + " " : "") + name + (href != null ? " -> " + href : "");
	}
}
