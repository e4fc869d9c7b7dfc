package valdator.webcomponents.filelist.common;

import valdator.webcomponents.common.WebContext;
import valdator.webcomponents.filelist.displaycontroller.ListDisplayControllerInterface;
import valdator.webcomponents.filelist.entrybeans.ListEntryBean;

import java.util.Iterator;

/**
 * This class acts as an iterator for the underlying ListArrayList.
 * It additionally will delivers the next element and calls the appropriate
 * displayController to fill the bean with required informations.
 */
public class ListIterator implements Iterator
{
	private int count = 0;
	private int startPosition = 0;
	private ListArrayList arrayList = null;
	private int actPosition = 0;  
	private int counter = 0;
	
	protected WebContext webContext = null;
	
  /**
   * standard constructor for the iterator
   * @param webContext Context for authentication
   * @param arrayList The underlying ArrayList
   * @param startPosition The start position for the iteration  
   * @param count The amount of entries
   */
  public ListIterator (WebContext webContext, ListArrayList arrayList, int startPosition, int count)
  {
    this.arrayList = arrayList;
    this.startPosition = startPosition;
    this.count = count;
    this.actPosition = startPosition; 
    this.webContext = webContext;
  }
  
  /**
   * Returns true if there is a next element.
   */
  public boolean hasNext()
  {
    // The window ends at startPosition + count or at the end of the list, whichever comes first;
    // e.g. start 20, count 10, size 25 yields indexes 20 to 24.
    if (actPosition < startPosition + count)
    {
      if (actPosition < arrayList.size())
      {
        return true;
      }
    }
    return false;
  }

  /**
   * Returns the next Object in the ArrayList. 
   * Will throw an execption if there is not more
   * position. Always check hasNext() to ensure it.
   */
  public Object next()
  {
    Object oRet = null;
    // Relies on hasNext() having been checked; past the end the list's get() decides what happens.
    oRet = arrayList.get(actPosition);
    actPosition++;
    ListEntryBean eb =  (ListEntryBean) oRet;
    // Parity of the number of entries handed out, not of the list index, so the first row of every
    // page is never interlaced.
    eb.setIsInterlaced(counter%2 == 1);
    counter++;
    // Filling happens lazily here, so only entries actually iterated get their display data.
    handleDisplayControl(eb);
    return oRet;
  }

  /**
   * The remove operation will not perform any action.
   */
  public void remove()
  {
  }
  
  /**
   * Call the appropriate displayController associated to the listEntry
   * and fill the entryBean.
   * @param entryBean The entryBean to fill
   */
  private void handleDisplayControl(ListEntryBean entryBean)
  {
    try 
    {
      ListDisplayControllerInterface displayController = entryBean.getDisplayController();
      displayController.fillEntryBean(webContext, entryBean);
    } catch (Exception e) 
    {	
      e.printStackTrace(System.err);
    }
  }
}
