package valdator.webcomponents.filelist.entrybeans;

import valdator.webcomponents.common.WebContext;
import valdator.webcomponents.filelist.displaycontroller.ListDisplayControllerInterface;

import java.io.Serializable;
import java.util.Date;
import java.util.Hashtable;

/**
 * This bean represents one sinlge ListEntry.
 * It will allways used after the processing of the ListEntryController. It must be
 * filled with at least the following informations.
 * 1. The core business object. (must be set in init)
 * 2. The symbol file which will display
 * 3. The process which will be opend when the object is selected
 * 4. The description which should be displayed
 * 5. A unique object identifier which can be used as reference id
 */
public class ListEntryBean implements Serializable{
  
	//The state of the displayed object. For displaying colored lists.
	private boolean isInterlaced = false;
	//The id of the entry (row).
	private String chainId = null;
	//The middleware business object
  protected Object object = null;
  //The id of the displayed object. Will created by controller.
  private String id = null;
  //The id of the entry
  private int uniqueId = 0;
  //The name of the tile 
  private String tileName = null;
  /*
   *The symbol file text. This symbol will displayed
   *in the first colomn of the fileset
   */
  private String symbol = null;
  /*
   * Connect each object to a displayController. Such an controller
   * must be implemented to make the business object displayable
   */
  private ListDisplayControllerInterface displayController = null;
  /*
   * When multiple groups define by controller.xml the sortGroup
   * identifies which layout pool have to be used 
   */
  private int sortGroup = 1; 
  /*
   * The authentication and context object.
   */
  private WebContext webContext = null;
  /*
   * Incase additional information must be appended.
   */
  private Hashtable attributes = new Hashtable();
  /*
   * The action which will called in this entry.
   */
  private String webAction = "parameter.class.Open";
  /*
   * Some entries can have an subEntryBean. The entry will be displayed subsequent
   * to this entryBean.
   */
  private ListEntryBean subEntryBean = null;
  /*
   * This member is only for intern use.
   */
  private Object originalObject = null;
  //The name shown for the entry.
  private String name = null;
  //The date shown for the entry.
  private Date date = null;
  
  /*
   * This member is only for intern use.
   */
  public Object getOriginalObject() {
		// Independent of object; neither is derived from the other here.
		return originalObject;
	}
  /*
   * This member is only for intern use.
   */
	public void setOriginalObject(Object originalObject) {
		this.originalObject = originalObject;
	}
	
	/**
	 * Standard constructor.
	 * The displayed object must be set on creation.
	 * @param object The object class/record/user/group/workflow/index or packet
	 */
	public ListEntryBean(Object object)
  {
    // The object can still be replaced later through setObject.
    this.object = object;
  }
  
	/**
	 * @return The symbol file name for the entry.
	 */
	public String getSymbol()
  {
    return symbol;
  }
  /**
   * Set the symbol file name, which will displayed. It will interpreted automatically depending on
   * the type of the object.
   * @param newSymbol The name of the symbol file.
   */
  public void setSymbol(String newSymbol)
  {
    this.symbol = newSymbol;
  }
  
  public String getTileName()
  {
    return tileName;
  }
  /**
   * Set the name of the tile used for this entry.
   * @param newTileName The name of the tile.
   */
  public void setTileName(String newTileName)
  {
    this.tileName = newTileName;
  }
	
  public boolean getIsInterlaced()
  {
  	// Set per row by the list iterators from the row's parity.
  	return this.isInterlaced;
  }
  
  public void setIsInterlaced(boolean interlaced)
  {
  	isInterlaced = interlaced;
  }
  
  /**
   * @return The middleware business object
   */
  public Object getObject()
  {
    return object;
  }
  /**
   * @param newObject The new object (will returned in ProcessAction)
   */
  public void setObject(Object newObject)
  {
    object = newObject;
  }
	
  /**
   * Connects and assigns the displayController to the entry.
   * @param newDisplayController
   */
  public void setDisplayController(ListDisplayControllerInterface newDisplayController) 
  {
    this.displayController = newDisplayController;
  }

  /**
   * @return The displayController which is connected to the object
   */
  public ListDisplayControllerInterface getDisplayController() 
  {
    // May be null until setDisplayController is called; the iterators call it unchecked and
    // swallow the resulting exception.
    return displayController;
  }

  /**
   * @param newId set the id of the object
   */
  public void setId(String newId) 
  {
    this.id = newId;
  }
  
  /**
   * @return The id of the object.
   */
  public String getId() 
  {
    return id;
  }

  public int getUniqueId() {
    return uniqueId;
  }

  public void setUniqueId(int uniqueId) {
    // When loaded through ListLoadHelper this is the index in the item container array;
    // OpenListArrayList passes the index the entry gets in the list.
    this.uniqueId = uniqueId;
  }

  public int getSortGroup() {
    return sortGroup;
  }

  public void setSortGroup(int sortGroup) {
    this.sortGroup = sortGroup;
  }

  public WebContext getWebContext() {
    return webContext;
  }

  public void setWebContext(WebContext webContext) {
    this.webContext = webContext;
  }
  
  public void setAttribute(String name, Object value)
  {
  	// The removal is not required for Hashtable.put, which replaces an existing key; a null name
  	// or value throws NullPointerException.
  	if (attributes.containsKey(name)) attributes.remove(name);
  	attributes.put(name, value);
  }
  
  public Object getAttribute(String name)
  {
  	// Null when the name was never set.
  	return attributes.get(name);
  }

  public String getChainId() {
    return chainId;
  }

  public void setChainId(String chainId) {
    this.chainId = chainId;
  }
  
	public String getWebAction() {
		return webAction;
	}

	public void setWebAction(String webAction) {
		this.webAction = webAction;
	}

	public ListEntryBean getSubEntryBean() {
		return subEntryBean;
	}

	public void setSubEntryBean(ListEntryBean subEntryBean) {
		this.subEntryBean = subEntryBean;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}
}
