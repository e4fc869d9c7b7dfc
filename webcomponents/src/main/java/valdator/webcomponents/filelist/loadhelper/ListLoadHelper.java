/*
 * Builds the entry beans for a list view and holds the helpers that page and sort it. For each
 * item container, the matching controller configuration is looked up, the entry controller builds
 * a bean, and the bean is given its display controller, tile name, web context, chain id and index
 * before being appended to the result list. Items that fail any step are skipped and reported on
 * standard error, so the result can hold fewer entries than the input. The same instance also
 * builds the navigation bean stored on the form and sorts the form's item list, or only its folder
 * list.
 */
package valdator.webcomponents.filelist.loadhelper;

import valdator.webcomponents.common.PathHolder;
import valdator.webcomponents.common.WebContext;
import valdator.webcomponents.filelist.actionforms.ListActionForm;
import valdator.webcomponents.filelist.common.FileListArrayList;
import valdator.webcomponents.filelist.common.ListArrayList;
import valdator.webcomponents.filelist.common.ListControllerHelper;
import valdator.webcomponents.filelist.common.ListEntryControlBean;
import valdator.webcomponents.filelist.common.ListHeaderTitleBean;
import valdator.webcomponents.filelist.common.ListItemContainer;
import valdator.webcomponents.filelist.common.ListNavigationBean;
import valdator.webcomponents.filelist.common.ListSortHelper;
import valdator.webcomponents.filelist.displaycontroller.ListDisplayControllerInterface;
import valdator.webcomponents.filelist.entrybeans.ListEntryBean;
import valdator.webcomponents.filelist.entrycontroller.ListEntryControllerInterface;

import java.util.ArrayList;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

public class ListLoadHelper 
{
  protected HttpServletRequest request = null;
  
  /**
   * Built once in init and reused by every getItemList call to resolve controllers.
   */
  private ListControllerHelper controllerHelper = null;
  
    
  protected WebContext webContext = null;
  
  public ListLoadHelper(WebContext webContext, HttpServletRequest request)
  {
    this.request = request;
    this.webContext = webContext;
    init();
  }
  
  /**
   * Any exception is printed and rethrown wrapped in a RuntimeException, so construction fails
   * rather than leaving a helper with a null controllerHelper.
   */
  private void init()
  {
    try 
    {
      this.controllerHelper = new ListControllerHelper(request);
    } catch (Exception e) 
    {
      e.printStackTrace(System.err);
      // Without the controller helper no item could be loaded, so the caller learns it here.
      throw new RuntimeException(e);
    }
  }
    
  /**
   * Creates a ListArrayList with the given start position and display count and fills it through
   * the overload below.
   */
  public ArrayList getItemList(String chainId, ListItemContainer[] itemContainer, int startPos, int displayCount) throws Exception
  {
  	ListArrayList resultList = new ListArrayList(webContext, startPos, displayCount);
  	return getItemList(chainId, itemContainer, startPos, displayCount, resultList);
  }
  
  /**
   * Appends to resultList without clearing it, so a caller can pass a list that already holds
   * entries; a null itemContainer returns the list unchanged.
   */
  public ArrayList getItemList(String chainId, ListItemContainer[] itemContainer, int startPos, int displayCount, ArrayList resultList) throws Exception
  {
  	PathHolder pathHolder = PathHolder.getInstance(request);
  	// This local context, taken from the request, shadows the field, and it is the one given to
  	// display controllers and beans here.
  	WebContext webContext = WebContext.getInstance(request);
  	  	
    if (itemContainer != null)
    {
      int len = itemContainer.length;
      for (int i = 0; i < len; i++)
      {
        String areaName = itemContainer[i].getAreaName();
        String objectName = itemContainer[i].getObjectName();
        String parentObjectName = itemContainer[i].getParentObjectName();
        String displayIdentifier = itemContainer[i].getDisplayIdentifier();
        
        String errorMessage = null;
        try 
        {
          // Each lookup returns null on failure; the first null sets errorMessage and the item is
          // skipped.
          ListEntryControlBean entryControlBean = controllerHelper.getEntryControllerConfig(areaName, objectName, parentObjectName, displayIdentifier);
          if (entryControlBean != null)
          {
            ListEntryControllerInterface entryController = controllerHelper.getEntryController(entryControlBean);
            if (entryController != null)
            {
              ListDisplayControllerInterface displayController = controllerHelper.getDisplayController(entryControlBean);
              if (displayController != null)
              {
                displayController.setWebContext(webContext);
                ListEntryBean entryBean = entryController.fillEntryBean(webContext, itemContainer[i].getObject());
                if ((chainId != null) && (entryBean != null))
                {
                  // The clone keeps the parent's chain vector unaltered; chain ids a, b plus entry
                  // id c give a new chain id built from a, b, c.
                  Vector chainIds = pathHolder.getChainIdsFromChainId(chainId);
                  Vector newChainIds= (Vector)chainIds.clone();
                  newChainIds.addElement(entryBean.getId());
      	          //make a  new chainId with the id 
      	          String newChainId = pathHolder.getPathChainId(newChainIds);
                  entryBean.setChainId(newChainId);
                }
                if (entryBean != null)
                {
                  entryBean.setWebContext(webContext);
                  entryBean.setDisplayController(displayController);
                  entryBean.setTileName(entryControlBean.getTileName());
                  // uniqueId is the index in itemContainer, not the position in resultList: if
                  // item 1 of 3 fails, the beans get ids 0 and 2.
                  entryBean.setUniqueId(i);
                  resultList.add(entryBean);
                }else
                {
                  errorMessage = "No entryBean found";
                }
              }else
              {
                errorMessage = "displayController not found";
              }
            }else
            {
              errorMessage = "entryController not found";
            }
          }else
          {
            errorMessage = "entryControlBean not found";
          }
        } catch (Exception e) 
        {
          // Exceptions are caught per item, so one failing item does not stop the remaining ones
          // from loading.
          errorMessage = "Exception occured: " + e.getLocalizedMessage();
        }
        if (errorMessage != null)
        {
          System.err.println("Error loading item for list: " +
              "\nareaName: " + areaName +
              "\n" + "objectName: " + objectName +
              "\n" + "parentObjectName: " + parentObjectName +
              "\n" + "displayIdentifier: " + displayIdentifier +
              "\n" + "Message: " + errorMessage);
        }
      }
    }
    return resultList;
  }
  
  /**
   * The bean is stored on the form; for a nonzero start, an item list that is a ListArrayList also
   * gets startPos passed to setPosition.
   */
  public ListNavigationBean createListNavigation(int startPos, int displayCount, int itemCount, ListActionForm listForm)
  {
    ListNavigationBean naviBean = new ListNavigationBean();
    naviBean.setCount(itemCount);
    naviBean.setStartPosition(startPos);
    naviBean.setDisplayCount(displayCount);
    listForm.setNavigationBean(naviBean);
    if ((startPos != 0) && (listForm.getItemList() instanceof ListArrayList))
    {
      ((ListArrayList)listForm.getItemList()).setPosition(startPos);
    }
    return naviBean;
  }
  
  /**
   * Loads the values of the header's sort attribute into the list, then sorts it in the header's
   * direction; an item list that is not a ListArrayList makes the cast throw.
   */
  public void sortList(ListActionForm listForm) throws Exception
  {
    ListSortHelper sortHelper = new ListSortHelper();
    String sortAttribute = listForm.getListHeader().getSortAttribute();
    ListHeaderTitleBean listHeader = listForm.getListHeader().getSortedHeaderTitleBean();
    ListArrayList listArrayList = (ListArrayList) listForm.getItemList();
    sortHelper.loadColumn(sortAttribute ,listArrayList, listHeader);
    sortHelper.performSort(listArrayList, sortAttribute, listHeader.getSortDirection());
  }
  
  /**
   * Sorts only the folder list of a FileListArrayList, always ascending whatever the header
   * direction; any other list type makes the cast throw.
   */
  public void sortFolderList(ListActionForm listForm) throws Exception
  {
    ListSortHelper sortHelper = new ListSortHelper();
    String sortAttribute = listForm.getListHeader().getSortAttribute();
    ListHeaderTitleBean listHeader = listForm.getListHeader().getSortedHeaderTitleBean();
    ListArrayList listArrayList = (ListArrayList) listForm.getItemList();
    FileListArrayList fileListArrayList = (FileListArrayList) listArrayList;
    ArrayList folderList = fileListArrayList.getFolderList();
    sortHelper.loadColumn(sortAttribute ,folderList , listHeader);
    sortHelper.performSort(folderList, sortAttribute, ListHeaderTitleBean.SORT_DIRECTION_ASC);
  }
}
