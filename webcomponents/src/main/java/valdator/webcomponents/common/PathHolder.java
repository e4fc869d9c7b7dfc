package valdator.webcomponents.common;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * Keeps the navigation paths of one session: a path (the ids from the root to an entry) is known
 * by a short chain id. One instance per session, kept in the session under the class name.
 */
public class PathHolder implements Serializable {

	/**
	 * chains maps chain id to a copy of the ids; chainIds maps the ids' string form back to the
	 * chain id. Both change together under the instance lock.
	 */
	private Hashtable chains = new Hashtable();

	private Hashtable chainIds = new Hashtable();

	public static PathHolder getInstance(HttpServletRequest request) {
		return getInstance(WebSessionHelper.getSession(request));
	}

	public static PathHolder getInstance(HttpSession session) {
		// Locking on the session keeps two requests of one session from each creating a holder and
		// one replacing the other.
		synchronized (session) {
			PathHolder ph = (PathHolder) session.getAttribute(PathHolder.class.getName());
			if (ph == null) {
				ph = new PathHolder();
				session.setAttribute(PathHolder.class.getName(), ph);
			}
			return ph;
		}
	}

	/**
	 * @return the ids of the path known by chainId; empty (the root) for null or an unknown id.
	 *         The stored vector itself: callers clone it before changing it.
	 */
	public synchronized Vector getChainIdsFromChainId(String chainId) {
		Vector ids = (chainId == null) ? null : (Vector) chains.get(chainId);
		return (ids == null) ? new Vector() : ids;
	}

	/**
	 * @return the chain id of the path, a new one when the path is not known yet
	 */
	public synchronized String getPathChainId(Vector ids) {
		// The key is the vector's string form, so two paths that print alike, e.g. "[1, 2]", share
		// one chain id.
		String path = ids.toString();
		String chainId = (String) chainIds.get(path);
		if (chainId == null) {
			// Ids count up from "1"; nothing is ever removed, so a new id never repeats an old
			// one.
			chainId = String.valueOf(chains.size() + 1);
			// A copy is stored so that later changes to the caller's vector do not alter the
			// chain.
			chains.put(chainId, new Vector(ids));
			chainIds.put(path, chainId);
		}
		return chainId;
	}
}
