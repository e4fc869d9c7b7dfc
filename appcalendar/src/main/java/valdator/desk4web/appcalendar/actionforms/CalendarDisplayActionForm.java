/*
 * Holds the state a calendar view needs as a Struts form bean: the list of entries to show, the
 * selected date as separate day, month and year strings plus a Date, the head-line lists for week
 * and month layouts, filter flags and a quick-filter query text, and tab and calendar identifiers.
 * Every method either stores or returns one field, and nothing is computed, checked or kept
 * consistent between fields. Calls can therefore come in any order, and a getter returns the
 * field's initial value until its setter runs.
 */
package valdator.desk4web.appcalendar.actionforms;

import java.util.ArrayList;
import java.util.Date;

import org.apache.struts.action.ActionForm;

/**
 * Because the class extends ActionForm, Struts can fill these properties from request parameters
 * by matching names to the setters. Neither reset nor validate is overridden, so values are never
 * cleared or checked here.
 */
public class CalendarDisplayActionForm extends ActionForm
{
    /**
     * The ArrayList fields are raw types, so the kind of element is fixed only by whoever calls
     * the setters. Each one stays null until it is set.
     */
    private ArrayList calendarDisplayList = null;
    private String openTabName = null;
    private String portalTabNumber = null;
    private Date actualDate = null;
    /**
     * The day, month and year strings are stored apart from actualDate. Nothing here derives one
     * from the other, so setting actualDate leaves these three unchanged.
     */
    private String day = null;
    private String month = null;
    private String year = null;
    private ArrayList dayTimes = null;
    private String objectIds = null;
    /**
     * The numeric codes held in calendarType and appCalendarType are not given meanings in this
     * class. Both start at 0.
     */
    private int calendarType = 0;
    private String displayDate = null;
    private boolean emptyCalendar = false;
    private boolean filter = false;
    private boolean isSavedFilter = false;
    private boolean quickFilter = false;
    /**
     * Unlike the other String fields, this one starts as an empty string, so getQuickFilterQuery
     * returns "" rather than null before any set.
     */
    private String quickFilterQuery = "";
    private ArrayList weekHeadLine = null;
    private ArrayList monthHeadLine = null;
    private boolean hasProtectedAccess = false;
    private int appCalendarType = 0;
    private String appCalendarName = null;

    public CalendarDisplayActionForm()
    {
        super();
    }

    public ArrayList getCalendarDisplayList()
    {
        return (calendarDisplayList);
    }

    /**
     * The setter keeps the caller's list reference without copying it. Later changes the caller
     * makes to that list show through getCalendarDisplayList.
     */
    public void setCalendarDisplayList(ArrayList calendarDisplayList)
    {
        this.calendarDisplayList = calendarDisplayList;
    }

    public java.lang.String getObjectIds()
    {
        return (objectIds);
    }

    public void setObjectIds(java.lang.String value)
    {
        objectIds = value;
    }

    public java.lang.String getOpenTabName()
    {
        return (openTabName);
    }

    public void setOpenTabName(java.lang.String value)
    {
        openTabName = value;
    }

    public java.util.Date getActualDate()
    {
        return (actualDate);
    }

    public void setActualDate(java.util.Date value)
    {
        actualDate = value;
    }

    public ArrayList getDayTimes()
    {
        return (dayTimes);
    }

    public void setDayTimes(ArrayList value)
    {
        dayTimes = value;
    }

    public java.lang.String getDay()
    {
        return (day);
    }

    public void setDay(java.lang.String value)
    {
        day = value;
    }

    public java.lang.String getMonth()
    {
        return (month);
    }

    public void setMonth(java.lang.String value)
    {
        month = value;
    }

    public java.lang.String getYear()
    {
        return (year);
    }

    public void setYear(java.lang.String value)
    {
        year = value;
    }

    public int getCalendarType()
    {
        return (calendarType);
    }

    public void setCalendarType(int value)
    {
        calendarType = value;
    }

    public String getDisplayDate()
    {
        return (displayDate);
    }

    public void setDisplayDate(String value)
    {
        displayDate = value;
    }

    /**
     * Boolean getters use the get prefix, which JavaBeans also accepts, so the property name here
     * is emptyCalendar.
     */
    public boolean getEmptyCalendar()
    {
        return (emptyCalendar);
    }

    public void setEmptyCalendar(boolean value)
    {
        emptyCalendar = value;
    }

    public boolean getFilter()
    {
        return (filter);
    }

    public void setFilter(boolean value)
    {
        filter = value;
    }

    /**
     * Under JavaBeans naming, this getter and its setter expose a property called isSavedFilter,
     * not savedFilter.
     */
    public boolean getIsSavedFilter()
    {
        return (isSavedFilter);
    }

    public void setIsSavedFilter(boolean value)
    {
        isSavedFilter = value;
    }

    public boolean getQuickFilter()
    {
        return (quickFilter);
    }

    public void setQuickFilter(boolean value)
    {
        quickFilter = value;
    }

    public String getQuickFilterQuery()
    {
        return (quickFilterQuery);
    }

    public void setQuickFilterQuery(String value)
    {
        quickFilterQuery = value;
    }
    public ArrayList getWeekHeadLine()
    {
        return (weekHeadLine);
    }

    public void setWeekHeadLine(ArrayList value)
    {
        weekHeadLine = value;
    }
    public String getPortalTabNumber()
    {
        return (portalTabNumber);
    }

    public void setPortalTabNumber(String value)
    {
        portalTabNumber = value;
    }
    public ArrayList getMonthHeadLine()
    {
        return (monthHeadLine);
    }

    public void setMonthHeadLine(ArrayList value)
    {
        monthHeadLine = value;
    }
    public boolean getHasProtectedAccess()
    {
        return (hasProtectedAccess);
    }

    public void setHasProtectedAccess(boolean value)
    {
        hasProtectedAccess = value;
    }
    public int getAppCalendarType()
    {
        return (appCalendarType);
    }

    public void setAppCalendarType(int value)
    {
        appCalendarType = value;
    }
    public String getAppCalendarName()
    {
        return (appCalendarName);
    }

    public void setAppCalendarName(String value)
    {
        appCalendarName = value;
    }
}
