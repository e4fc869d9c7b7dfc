package valdator.webcomponents.filelist.common;

import valdator.webcomponents.common.WebContext;
import valdator.webcomponents.filelist.displaycontroller.ListDisplayControllerInterface;
import valdator.webcomponents.filelist.entrybeans.ListEntryBean;

import java.util.Iterator;

/**
 * This class acts as an iterator for the underlying OpenListArrayList.
 * It additionally will delivers the next element and calls the appropriate
 * displayController to fill the bean with required informations.
 */
public class OpenListIterator implements Iterator
{
	private int count = 0;
	private OpenListArrayList arrayList = null;
	private int actPosition = 0;
	private int counter = 0;
	
	protected WebContext webContext = null;
	
  /**
   * standard constructor for the iterator
   * @param arrayList The underlying ArrayList
   * @param startPosition The start position for the iteration  
   * @param count The amount of entries
   */
  public OpenListIterator (WebContext webContext, OpenListArrayList arrayList, int startPosition, int count)
  {
    this.arrayList = arrayList;
    this.actPosition = startPosition; 
    this.count = count;
    this.webContext = webContext;
    actPosition = startPosition; 
  }
  
  /**
   * Returns true if there is a next element.
   */
  public boolean hasNext()
  {
    // Calling get() here may trigger lazy loading of further entries; a null result marks the end
    // of the source.
    if ((this.count == 0) || (this.arrayList.get(this.actPosition) == null))
    {
      return false;
    }
    return true;
  }
  /**
   * Returns the next Object in the ArrayList. 
   * Will throw an execption if there is not more
   * position. Always check hasNext() to ensure it.
   */
  public Object next()
  {
    Object oRet = null;
    oRet =  arrayList.get(actPosition);
    this.actPosition++;
    // count is the remaining budget; at zero hasNext() stops even if more entries exist.
    this.count--;
    ListEntryBean eb =  (ListEntryBean) oRet;
    // Parity of entries handed out by this iterator, so each page begins with a non-interlaced
    // row.
    eb.setIsInterlaced(counter%2 == 1);
    counter++;
    handleDisplayControl(eb);
    return oRet;
  }
  
  /**
   * The remove operation will not perform any action.
   */
  public void remove()
  {
    //Will not support remove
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
      // The sub-entry is filled by its own controller and takes over its parent's interlacing, so
      // both rows are shaded alike.
      if (entryBean.getSubEntryBean() != null)
      {
      	ListEntryBean subEntryBean = entryBean.getSubEntryBean();
      	displayController = subEntryBean.getDisplayController();
      	displayController.fillEntryBean(webContext, subEntryBean);
      	// Any exception from either controller ends filling for this entry, so a sub-entry may
      	// stay unfilled.
      	subEntryBean.setIsInterlaced(entryBean.getIsInterlaced());
      }
    } catch (Exception e) 
    {
    	//errors while filling are printed, as in ListIterator
    	e.printStackTrace(System.err);
    }
  }
}
