package valdator.webcomponents.filelist.common;

import valdator.commons.cache.CacheRemoveCallback;

/**
 * Told when a window cache drops a ListHolder. The holder is not released here: getWindowForm
 * removes it from the primary cache after moving it into the window cache.
 */
public class ListCacheRemoveCallback implements CacheRemoveCallback {

	/**
	 * Does nothing, so a holder dropped from the window cache has nothing released here.
	 */
	public void removed(String key, Object value) {
	}
}
