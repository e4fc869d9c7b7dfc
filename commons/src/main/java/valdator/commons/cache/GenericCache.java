package valdator.commons.cache;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A named cache shared in the JVM: at most maxEntries entries (the least recently used go first),
 * each kept for lifetime ms after it was last put or read; expired entries are swept every
 * cleanupInterval ms.
 */
public class GenericCache {

	/**
	 * Guarded by the class lock. A name keeps its first cache for the life of the JVM.
	 */
	private static final Map<String, GenericCache> caches = new HashMap<String, GenericCache>();

	private final int maxEntries;
	private final long cleanupInterval;
	private final long lifetime;
	/**
	 * Access order: get and put move an entry to the end, so the first entry is the least recently
	 * used. Each value is {value, time of last put or read in ms}.
	 */
	private final LinkedHashMap<String, Object[]> entries = new LinkedHashMap<String, Object[]>(16, 0.75f, true);
	private CacheRemoveCallback callback;
	private long lastCleanup = System.currentTimeMillis();

	private GenericCache(int maxEntries, long cleanupInterval, long lifetime) {
		this.maxEntries = maxEntries;
		this.cleanupInterval = cleanupInterval;
		this.lifetime = lifetime;
	}

	/** The cache of that name, unbounded and without expiry when it is new. */
	public static GenericCache getInstance(String name) {
		return getInstance(name, Integer.MAX_VALUE, Long.MAX_VALUE, Long.MAX_VALUE);
	}

	/** The cache of that name; the sizes apply when it is new. */
	public static synchronized GenericCache getInstance(String name, long maxEntries, long cleanupInterval, long lifetime) {
		GenericCache gc = caches.get(name);
		if (gc == null) {
			// Sizes beyond int range are capped. For an existing name the sizes of later calls are
			// ignored.
			gc = new GenericCache((int)Math.min(maxEntries, Integer.MAX_VALUE), cleanupInterval, lifetime);
			caches.put(name, gc);
		}
		return gc;
	}

	public synchronized void setCacheRemoveCallback(CacheRemoveCallback callback) {
		this.callback = callback;
	}

	public synchronized boolean contains(Object key) {
		cleanup();
		// Keys go through String.valueOf, so 1 and "1" are one key. A check renews neither the
		// entry's time nor its place.
		return entries.containsKey(String.valueOf(key));
	}

	public synchronized Object get(Object key) {
		cleanup();
		Object[] entry = entries.get(String.valueOf(key));
		if (entry == null) {
			return null;
		}
		// Reading renews the lifetime. The map's get already moved the entry to the end.
		entry[1] = Long.valueOf(System.currentTimeMillis());
		return entry[0];
	}

	public synchronized void put(Object key, Object value) {
		cleanup();
		entries.put(String.valueOf(key), new Object[] {value, Long.valueOf(System.currentTimeMillis())});
		// Drops entries from the front until at most maxEntries remain. A maxEntries of 0 empties
		// the cache right after each put.
		while (entries.size() > maxEntries) {
			Iterator<Map.Entry<String, Object[]>> it = entries.entrySet().iterator();
			Map.Entry<String, Object[]> eldest = it.next();
			it.remove();
			removed(eldest.getKey(), eldest.getValue()[0]);
		}
	}

	public synchronized void remove(Object key) {
		Object[] entry = entries.remove(String.valueOf(key));
		if (entry != null) {
			removed(String.valueOf(key), entry[0]);
		}
	}

	private void cleanup() {
		long now = System.currentTimeMillis();
		// With the default Long.MAX_VALUE interval, no sweep ever runs.
		if (now - lastCleanup < cleanupInterval) {
			return;
		}
		lastCleanup = now;
		Iterator<Map.Entry<String, Object[]>> it = entries.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<String, Object[]> e = it.next();
			// Only strictly older entries go. One aged exactly lifetime ms stays until a later
			// sweep.
			if (now - ((Long)e.getValue()[1]).longValue() > lifetime) {
				it.remove();
				removed(e.getKey(), e.getValue()[0]);
			}
		}
	}

	private void removed(String key, Object value) {
		if (callback != null) {
			callback.removed(key, value);
		}
	}
}
