package valdator.webcomponents.filelist.common;

import valdator.commons.cache.GenericCache;
import valdator.webcomponents.common.WebSessionHelper;
import valdator.webcomponents.filelist.actionforms.ListActionForm;
import valdator.webcomponents.filelist.actionforms.ListHolderActionForm;

import java.util.Date;

import javax.servlet.http.HttpServletRequest;

/**
 * Keeps ListHolder objects per session in two caches: a primary one for new windows and a window
 * cache they can be moved into.
 */
public class ListHolderHelper {

	private HttpServletRequest request = null;
	private static Object synchronizer = new Object();
	private static long lastWindowTime = 0;
	
	
	/* Konstruktor */
	//--------------------------------------------------------------------------
	public ListHolderHelper(HttpServletRequest request) {
		this.request = request;
	}
	//--------------------------------------------------------------------------
	
	/* Member-Methoden */
	
	//--------------------------------------------------------------------------
	public GenericCache getWindowCache() {
		String uniqueKey = WebSessionHelper.getSession(this.request).getId();
		// Named by session id, 25 entries; the primary cache below has a separate name and a
		// longer last value.
		GenericCache gc = GenericCache.getInstance(uniqueKey, 25, 10000, 100000);
		// Sets a fresh callback instance on every call.
		gc.setCacheRemoveCallback(new ListCacheRemoveCallback());
		return gc;
	}
	//--------------------------------------------------------------------------

	//--------------------------------------------------------------------------
	public GenericCache getWindowCachePrimar() {
		String uniqueKey = "WC2_" + WebSessionHelper.getSession(this.request).getId();
		GenericCache gc = GenericCache.getInstance(uniqueKey, 25, 10000, 1200000);
		gc.setCacheRemoveCallback(new ListCacheRemoveCallback());
		return gc;
	}
	//--------------------------------------------------------------------------
	
	//--------------------------------------------------------------------------
	/**
	 * liest die gespeicherte ListHolder Klasse aus dem GenericCache aus
	 * @param windId
	 * @param transfer	aus dem primären Cache in den Fenster-Cache übertragen
	 * @return
	 */
	public ListHolder getWindowForm(String windId, boolean transfer) {
		GenericCache gc = this.getWindowCache();
		if (gc.contains(windId)) {
			return (ListHolder)gc.get(windId);
		} else {
			GenericCache gcPrimar = this.getWindowCachePrimar();
			if (gcPrimar.contains(windId)) {
				if (transfer) {
					// Moves the entry so it lives only in the window cache afterwards.
					gc.put(windId, gcPrimar.get(windId));
					gcPrimar.remove(windId);
					return (ListHolder)gc.get(windId);
				} else {
					return (ListHolder)gcPrimar.get(windId);
				}
			}
		}
		return null;
	}
	//--------------------------------------------------------------------------
	
	//--------------------------------------------------------------------------
	/**
	 * liest aus dem ListHolderActionForm die gespeicherten Daten aus
	 * @param listHolderActionForm
	 * @param newForm	möglicherweise existiert keine gespeicherte Session
	 * @return
	 */
	public ListActionForm getSessionActionForm(ListHolderActionForm listHolderActionForm, ListActionForm newForm) {
		String windowId = listHolderActionForm.getWindowId();
		ListHolder listHolder = null;
		if (windowId != null) {
			// prüfen, ob unter diesem Index schon ein ListHolder abgelegt worden ist
			listHolder = this.getWindowForm(windowId, false);
		}
		if (listHolder == null) {
			// Without a stored holder or a new form nothing can be shown, so null is returned.
			if (newForm == null) { return null; }
			synchronized (ListHolderHelper.synchronizer) {
				// The id comes from the current millisecond; a call in the same millisecond as the
				// one before takes the next number, so no two windows share an id.
				lastWindowTime = Math.max(new Date().getTime(), lastWindowTime + 1);
				windowId = "windowId_" + lastWindowTime;
			}
			listHolderActionForm.setWindowId(windowId);
			newForm.setHttpSession(WebSessionHelper.getSession(this.request));
			listHolder = new ListHolder(newForm);
			GenericCache gcPrimar = this.getWindowCachePrimar();
			gcPrimar.put(windowId, listHolder);
		}
		// jetzt aus dem ListHolder das ListActionForm herausholen und dem ListHolderActionForm wieder setzen
		listHolderActionForm.setStoredListActionForm(listHolder.getListActionForm());
		// Exposes the window id so the page can send it back on the next request.
		this.request.setAttribute("actualWindowId", windowId);
		return listHolder.getListActionForm();		
	}
	//--------------------------------------------------------------------------
	
	
	
}
