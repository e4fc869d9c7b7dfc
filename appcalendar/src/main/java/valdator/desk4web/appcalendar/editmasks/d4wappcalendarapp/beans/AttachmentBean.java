package valdator.desk4web.appcalendar.editmasks.d4wappcalendarapp.beans;

/**
 * An attachment of an appointment in the edit mask.
 */
public class AttachmentBean
{
	private String objectId = null;
	private String name = null;

	/**
	 * Both fields start as null and stay null until their setters are called.
	 */
	public String getObjectId()
	{
		return objectId;
	}

	public void setObjectId(String value)
	{
		objectId = value;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String value)
	{
		name = value;
	}
}
