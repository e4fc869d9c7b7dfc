package valdator.webcomponents.filelist.common;

import valdator.webcomponents.common.WebContext;
import valdator.webcomponents.filelist.entrybeans.ListEntryBean;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * The OpenList-ArrayList works on a ArrayList and is perform a lazy-load of items when 
 * they are requested. The ListEntryBean must be created in the subclass.
 * This ArrayList will only use single directory browsable objects.
 */
public class OpenListArrayList extends ArrayList{
  /*
   * position in source ArrayList
   */
  private int sourceEndPosition = 0;
  /*
   * position in destination ArrayList
   */
  private int destEndPosition = 0;  
  /*
   * Source ArrayList which should be loaded
   */
  private ArrayList sourceList = null;
  /*
   * Contains information like context or chainId
   */
  private OpenListInfoBean openListInfoBean = null;
  /*
   * the amount of elements which will be displayed
   */
  protected int displayCount = 0;
  /*
   * position in ArrayList
   */
  private int position = 0;
	/*
	 * Contains information about navigation for this list
	 */
	private ListNavigationBean listNavigation = null;
  	
	
	protected WebContext webContext = null;
  
  /**
   * Constructor for OpenListArrayList
   * @param sourceList Source ArrayList which should be loaded
   * @param displayCount the amount of elements which will be displayed
   * @param openListInfoBean Contains information like context or chainId 
   */
  public OpenListArrayList(WebContext webContext, ArrayList sourceList, int displayCount, OpenListInfoBean openListInfoBean)
  {
    this.displayCount = displayCount;
    this.sourceList = sourceList;
    this.openListInfoBean = openListInfoBean;
    this.webContext = webContext;
  }  
  
  /**
   * Delivers the ListEntryBean at the specific position.
   * If more elements are inside the origin source ArrayList than loaded,
   * then all missing elements will be loaded up to the specific position.
   * @param index The requested index position
   */
  public Object get(int index)
  {
  	// Everything below destEndPosition has already been converted and is served from the backing
  	// list.
  	if (index < destEndPosition)
    {
      return super.get(index);
    }else
    {
    	int maxAvailablePosition = sourceList.size();
    	// Converts source objects one at a time and stops as soon as the requested index exists,
    	// so only as many entries as needed are built.
    	while (sourceEndPosition < maxAvailablePosition)
      {
      	Object sourceObject = sourceList.get(sourceEndPosition);
      	// Advanced before conversion, so a source object whose conversion returns null is skipped
      	// for good and never retried.
      	sourceEndPosition++;
        // The index the new entry gets in this list is its uniqueId.
        ListEntryBean listEntry = getListEntry(sourceObject, this.openListInfoBean, destEndPosition);
      	if (listEntry != null)
        {
          super.add(listEntry);
          destEndPosition++;
          // listNavigation must be set before the first load; otherwise this line throws a
          // NullPointerException.
          listNavigation.setCount(destEndPosition);
        }
      	if (index < destEndPosition) return super.get(index);
      }
    }
    // Null means the source is exhausted before reaching the index; callers use it as the end
    // marker instead of an exception.
    return null;
  }
  
  /*
   * Loads the entries of the current page (and one more) in advance.
   */
  public void preFill(int amount)
  {
    // Loads position up to position + amount inclusive, one entry beyond the page, so e.g.
    // position 10 and amount 5 loads indexes 10 to 15; that lets the caller see whether a further
    // page exists.
    for (int i = this.position; i < this.position + amount + 1; i++)
    {
    	Object o = this.get(i);
      if (o == null) break;
    }
  }
  
  /**
   * This must be subclassed as interimple to handle the conversion from an
   * object to the ListEntryBean.
   * @param sourceObject The object out of the source ArrayList
   * @param openListInfoBean information bean with additional information 
   * @return ListEntryBean for the specific position
   */
  public ListEntryBean getListEntry(Object sourceObject, OpenListInfoBean openListInfoBean, int uniqueId)
  {
  // Base version converts nothing, so get() skips every source object and returns null until a
  // subclass overrides this.
  return null;
  }
  
  /**
   * @return true if no entries have been loaded yet
   */
  public boolean isEmpty()
  {
    // Reports only the loaded entries; unloaded source objects are not counted.
    return super.isEmpty();
  }
  
  /**
   * Set the current position in the ListArrayList
   * @param position The current position in the ListArrayList
   */
  public void setPosition(int position)
  {
    this.position = position;
  }
  
  /**
   * Set the count of elements which will be displayed for this ListArrayList
   * @param displayCount The amount of elements to display
   */
  public void setDisplayCount(int displayCount)
  {
    this.displayCount = displayCount;
  }
	
  /*
 * @see java.util.List#iterator()
 */
public Iterator iterator()
  {
    // Iteration starts at the stored position and covers at most displayCount entries.
    return new OpenListIterator(webContext, this, position, displayCount);
  }
	
  /*
 * @see java.util.List#size()
 */
public int size()
  {
    // Counts loaded entries only, which grows as get() loads lazily.
    return super.size();
  }
	
	public ListNavigationBean getListNavigation() {
		return listNavigation;
	}
	public void setListNavigation(ListNavigationBean listNavigation) {
		this.listNavigation = listNavigation;
	}
}
