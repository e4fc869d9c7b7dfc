package valdator.commons.cache;

/** Told when a GenericCache drops an entry (removed, expired or pushed out). */
public interface CacheRemoveCallback {

	/**
	 * Called with the cache's lock held. The key is already in its string form.
	 */
	void removed(String key, Object value);
}
