package valdator.desk4web.appcalendar.common;

import valdator.desk4web.appcalendar.webservices.beans.AppCalendarFilterBean;
import valdator.roi.ejb.client.beans.AppUserProfileObjectClientBean;
import valdator.roi.ejb.client.beans.DirectoryUserObjectClientBean;
import valdator.roi.ejb.common.RoiTransactionHandler;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.sessionfacade.beans.AppUserProfileObjectSessionFacade;
import valdator.roiwebui.common.WebHelper;

import java.util.Hashtable;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;

/**
 * Diese Helper-Klasse beinhaltet Methoden zum Speichern,
 * Löschen und Holen der Filter-Einstellungen für den 
 * AppCalendar.
 */
public class AppCalendarFilterUtils {
	
	/**
	* Speichern der Filter eines angemeldeten Users für einen
	* bestimmten AppCalendar in den AppUserProfileObjects des Users.
	*/
	public void saveFilterToAppUserClientBean(String calendarId, String appTypesStr, String internalTypesStr, String usersStr, AppCalendarFilterBean filterBean, SessionController sessionController) throws Exception {
		
		// Each filter kind is stored under its own profile keyword
		// "valdator.desk4web.appcalendar.calendarFilter_<calendarId>_<suffix>"; the suffixes here
		// must stay identical to those read in getStoredFilterBean and deleted in
		// deleteStoredFilter.
		DirectoryUserObjectClientBean user = sessionController.getLoginUser();
		
		// Filter nach AppTypes speichern
		if (filterBean.getFilterAppTypes()) {
			
			// AppTypesAll AppUserProfile anlegen bzw. updaten
			AppUserProfileObjectSessionFacade auposf = new AppUserProfileObjectSessionFacade(sessionController);
			// An existing profile entry is bound to the facade and updated; only when none exists
			// is a new one created, so one keyword holds at most the entry written here.
			AppUserProfileObjectClientBean aupocb = user.getApplicationUserProfile("desk4web","valdator.desk4web.appcalendar.calendarFilter_" + calendarId + "_appTypesAll");
			boolean create = true;
			if (aupocb != null) {
				auposf.setGlobalObject(aupocb);
				create = false;
			}
			auposf.setWithTransaction(true);
			auposf.setApplication("desk4web");
			auposf.setKeyword("valdator.desk4web.appcalendar.calendarFilter_" + calendarId + "_appTypesAll");
			// Stored as the text of the boolean, which getStoredFilterBean turns back via Boolean;
			// any text other than "true" (ignoring case) reads back as false.
			auposf.setValue("" + filterBean.getAppTypesAll());
			auposf.setDirectoryUserObject(user);
			if (create)
				auposf.create();
			else 
				auposf.update();
			
			auposf = new AppUserProfileObjectSessionFacade(sessionController);
			aupocb = user.getApplicationUserProfile("desk4web","valdator.desk4web.appcalendar.calendarFilter_" + calendarId + "_appTypes");
			create = true;
			if (aupocb != null) {
				auposf.setGlobalObject(aupocb);
				create = false;
			}
			auposf.setWithTransaction(true);
			auposf.setApplication("desk4web");
			auposf.setKeyword("valdator.desk4web.appcalendar.calendarFilter_" + calendarId + "_appTypes");
			// appTypesStr is stored as given; getStoredFilterBean splits it on '|' characters and
			// parses every token as an int, so it must hold only integers separated by '|'.
			auposf.setValue(appTypesStr);
			auposf.setDirectoryUserObject(user);
			if (create)
				auposf.create();
			else
				auposf.update();
			
		}
		
		// filter nach AppTypes nicht aktiv => alte Einstellungen
		// (falls vorhanden) löschen
		else {
			// With the AppTypes filter off, both entries are removed so that a later read does not
			// switch the filter back on from stale values.
			AppUserProfileObjectClientBean aupocb = user.getApplicationUserProfile("desk4web","valdator.desk4web.appcalendar.calendarFilter_" + calendarId + "_appTypesAll");
			if (aupocb != null)
				aupocb.delete();
			aupocb = user.getApplicationUserProfile("desk4web","valdator.desk4web.appcalendar.calendarFilter_" + calendarId + "_appTypes");
			if (aupocb != null)
				aupocb.delete();
		}
		
		// Filter nach InternalTypes speichern
		if (filterBean.getInternalTypes() != null && filterBean.getInternalTypes().length > 0) {
			
			AppUserProfileObjectSessionFacade auposf = new AppUserProfileObjectSessionFacade(sessionController);
			AppUserProfileObjectClientBean aupocb = user.getApplicationUserProfile("desk4web","valdator.desk4web.appcalendar.calendarFilter_" + calendarId + "_internalTypes");
			boolean create = true;
			if (aupocb != null) {
				auposf.setGlobalObject(aupocb);
				create = false;
			}
			auposf.setWithTransaction(true);
			auposf.setApplication("desk4web");
			auposf.setKeyword("valdator.desk4web.appcalendar.calendarFilter_" + calendarId + "_internalTypes");
			auposf.setValue(internalTypesStr);
			auposf.setDirectoryUserObject(user);
			if (create)
				auposf.create();
			else
				auposf.update();
		}
		
		// Filter nach InternalTypes nicht aktiv => alte Einstellungen
		// (falls vorhanden) löschen
		else {
			AppUserProfileObjectClientBean aupocb = user.getApplicationUserProfile("desk4web","valdator.desk4web.appcalendar.calendarFilter_" + calendarId + "_internalTypes");
			if (aupocb != null)
				aupocb.delete();
		}
				
		// Filter nach Usern speichern
		if (filterBean.getFilterUsers()) {
			
			AppUserProfileObjectSessionFacade auposf = new AppUserProfileObjectSessionFacade(sessionController);
			AppUserProfileObjectClientBean aupocb = user.getApplicationUserProfile("desk4web","valdator.desk4web.appcalendar.calendarFilter_" + calendarId + "_users");
			boolean create = true;
			if (aupocb != null) {
				auposf.setGlobalObject(aupocb);
				create = false;
			}
			auposf.setWithTransaction(true);
			auposf.setApplication("desk4web");
			auposf.setKeyword("valdator.desk4web.appcalendar.calendarFilter_" + calendarId + "_users");
			// usersStr is split on '|' when read back, so a user name containing '|' would be
			// split into several names.
			auposf.setValue(usersStr);
			auposf.setDirectoryUserObject(user);
			if (create)
				auposf.create();
			else
				auposf.update();
		}
			
		// Filter nach Usern nicht aktiv => alte Einstellungen
		// (falls vorhanden) löschen
		else {
			AppUserProfileObjectClientBean aupocb = user.getApplicationUserProfile("desk4web","valdator.desk4web.appcalendar.calendarFilter_" + calendarId + "_users");
			if (aupocb != null)
				aupocb.delete();
		}
			
	}
	
	
	/**
	* Filter eines angemeldeten Users für einen bestimmten AppCalendar
	* holen.
	* Zuerst wird in der Session des Users geschaut, ob ein aktiver oder ein
	* gespeicherter Filter existiert. Ist dies nicht der Fall, werden die 
	* gespeicherten Filter des Users aus seinen AppUserProfileObjects geholt.
	* (Hierbei zählt: aktive Filter werden gespeicherten Filtern vorgezogen.)
	*/
	public AppCalendarFilterBean getFilterBean(String calendarId, SessionController sessionController, HttpServletRequest request) throws Exception {
		
		// Filter in der Session des Users suchen
		AppCalendarFilterBean filterBean = (AppCalendarFilterBean)WebHelper.getSession(request).getAttribute("calendarFilter_" + calendarId);
		
		// falls kein Filter existiert, nach gespeicherten Filtern des Benutzers 
		// suchen und Filterbean befüllen (in der Session wird dabei nix gesetzt)
		if (filterBean == null || (filterBean != null && !filterBean.getIsActive() && !filterBean.getIsSavedFilter())) {
			// The session bean is only a fallback carrier here: stored values are written into it
			// (or into a new bean), and nothing is put back into the session. If nothing is
			// stored, the passed bean, possibly null, is returned unchanged.
			filterBean = this.getStoredFilterBean(calendarId, sessionController, filterBean);
		}
		
		// May be null when the session holds no bean and the user has no stored filter.
		return filterBean;
	}
	
	
	/**
	* Filter in den AppUserProfileObjects des angemeldeten Users für einen
	* bestimmten AppCalendar holen.
	* ACHTUNG: ist das übergebene Bean null, wird bei gefundenen Werten
	*          ein neues Bean angelegt, sonst wird das übergebene Bean befüllt
	*/
	public AppCalendarFilterBean getStoredFilterBean(String calendarId, SessionController sessionController, AppCalendarFilterBean filterBean) throws Exception {
		
		DirectoryUserObjectClientBean user = sessionController.getLoginUser();
		AppUserProfileObjectClientBean aupocb;
		
		// Filter für AppTypes holen, sofern gespeichert
		aupocb = user.getApplicationUserProfile("desk4web","valdator.desk4web.appcalendar.calendarFilter_" + calendarId + "_appTypesAll");
		// Finding any stored entry marks the bean as active and saved; a bean is created lazily so
		// that null is returned when no entry exists at all.
		if (aupocb != null) {
			if (filterBean == null) filterBean = new AppCalendarFilterBean();
			filterBean.setAppTypesAll(new Boolean (aupocb.getAppValue()).booleanValue());
			filterBean.setIsActive(true);
			filterBean.setIsSavedFilter(true);
			filterBean.setFilterAppTypes(true);
		}
		aupocb = user.getApplicationUserProfile("desk4web","valdator.desk4web.appcalendar.calendarFilter_" + calendarId + "_appTypes");
		if (aupocb != null) {
			if (filterBean == null) filterBean = new AppCalendarFilterBean();
			// StringTokenizer treats "||" as a set of delimiter characters, not as a two-character
			// separator, so "3||7" and "3|7" both yield [3, 7] and empty tokens are skipped; a
			// non-numeric token throws NumberFormatException.
			StringTokenizer st = new StringTokenizer(aupocb.getAppValue(), "||");
			int len = st.countTokens();
			int[] appTypes = new int[len];
			for (int i = 0; i < len; i++) appTypes[i] = (new Integer(st.nextToken())).intValue();
			filterBean.setAppTypes(appTypes);
			filterBean.setIsActive(true);
			filterBean.setIsSavedFilter(true);
			filterBean.setFilterAppTypes(true);
		}
		
		// Filter für InternalTypes holen, sofern gespeichert
		aupocb = user.getApplicationUserProfile("desk4web","valdator.desk4web.appcalendar.calendarFilter_" + calendarId + "_internalTypes");
		// The stored internal types do not set a filter flag, matching the save side, which has
		// none for this kind.
		if (aupocb != null) {
			if (filterBean == null) filterBean = new AppCalendarFilterBean();
			StringTokenizer st = new StringTokenizer(aupocb.getAppValue(), "||");
			int len = st.countTokens();
			int[] internalTypes = new int[len];
			for (int i = 0; i < len; i++) internalTypes[i] = (new Integer(st.nextToken())).intValue();
			filterBean.setInternalTypes(internalTypes);
			filterBean.setIsActive(true);
			filterBean.setIsSavedFilter(true);
		}
		
		// Filter für Users holen, sofern gespeichert
		aupocb = user.getApplicationUserProfile("desk4web","valdator.desk4web.appcalendar.calendarFilter_" + calendarId + "_users");
		if (aupocb != null) {
			if (filterBean == null) filterBean = new AppCalendarFilterBean();
			StringTokenizer st = new StringTokenizer(aupocb.getAppValue(), "||");
			int len = st.countTokens();
			String[] users = new String[len];
			for (int i = 0; i < len; i++) users[i] = st.nextToken();
			filterBean.setUsers(users);
			filterBean.setIsActive(true);
			filterBean.setIsSavedFilter(true);
			filterBean.setFilterUsers(true);
		}

		return filterBean;
	}
	
	
	/**
	* Löschen der Filter eines angemeldeten Users für einen bestimmten
	* AppCalendar aus den AppUserProfileObjects des Users.
	*/
	public void deleteStoredFilter(String calendarId, SessionController sessionController) throws Exception {
		
		DirectoryUserObjectClientBean user = sessionController.getLoginUser();
			
		RoiTransactionHandler rth = null;
		
		try {
			rth = new RoiTransactionHandler();
			// All four deletions run in one transaction; if any step throws, end() is skipped and
			// the finally block aborts, so either all entries are removed or none.
			rth.begin();
			
			AppUserProfileObjectClientBean aupocb;
			
			// Filter für AppTypes ev. löschen
			aupocb = user.getApplicationUserProfile("desk4web","valdator.desk4web.appcalendar.calendarFilter_" + calendarId + "_appTypesAll");
			if (aupocb != null)	aupocb.delete();
			aupocb = user.getApplicationUserProfile("desk4web","valdator.desk4web.appcalendar.calendarFilter_" + calendarId + "_appTypes");
			if (aupocb != null)	aupocb.delete();
			
			// Filter für InternalTypes ev. löschen
			aupocb = user.getApplicationUserProfile("desk4web","valdator.desk4web.appcalendar.calendarFilter_" + calendarId + "_internalTypes");
			if (aupocb != null) aupocb.delete();
			
			// Filter für Users ev. löschen
			aupocb = user.getApplicationUserProfile("desk4web","valdator.desk4web.appcalendar.calendarFilter_" + calendarId + "_users");
			if (aupocb != null) aupocb.delete();
				
			rth.end();
			// Clearing the handler after end() keeps the finally block from aborting a committed
			// transaction.
			rth = null;
		}
		catch (Exception e) {
			// Failures are printed and passed on to the caller, the filter mask's save.
			e.printStackTrace();
			System.out.println("Exception: " + e.getMessage());
			throw e;
		}
		finally {
			try {
				if (rth != null) {
					rth.abort();
					rth = null;
				}
			}
			catch (Exception nixTun) {
			}
		}
	}
	
	
	/**
	* Vergleicht zwei AppCalendarFilterBeans auf deren Inhalt
	*/
	public boolean compareFilterBeans(AppCalendarFilterBean fb1, AppCalendarFilterBean fb2) {
		// Two null beans count as equal; exactly one null bean counts as different.
		if (fb1 != null && fb2 != null) {
			
			// Filterart prüfen
			if (fb1.getFilterUsers() != fb2.getFilterUsers()) return false;
			if (fb1.getFilterAppTypes() != fb2.getFilterAppTypes()) return false;
			
			// Users prüfen
			Hashtable fb1UsersHash = new Hashtable();
			if (fb1.getUsers() != null) {
				int fb1Len = fb1.getUsers().length;
				for (int i = 0; i < fb1Len; i++) fb1UsersHash.put(fb1.getUsers()[i], "");
			}
			Hashtable fb2UsersHash = new Hashtable();
			if (fb2.getUsers() != null) {
				int fb2Len = fb2.getUsers().length;
				for (int i = 0; i < fb2Len; i++) fb2UsersHash.put(fb2.getUsers()[i], "");
			}
			if (!fb1UsersHash.equals(fb2UsersHash)) return false;
			
			// AppTypes prüfen
			if (fb1.getAppTypesAll() != fb2.getAppTypesAll()) return false;
			// The individual app types are only compared when neither bean selects all types; with
			// appTypesAll true, differing type lists still count as equal.
			if (fb1.getAppTypesAll() == false && fb2.getAppTypesAll() == false) {
					Hashtable fb1AppTypesHash = new Hashtable();
				if (fb1.getAppTypes() != null) {
					int fb1Len = fb1.getAppTypes().length;
					for (int i = 0; i < fb1Len; i++) fb1AppTypesHash.put(new Integer(fb1.getAppTypes()[i]), "");
				}
				Hashtable fb2AppTypesHash = new Hashtable();
				if (fb2.getAppTypes() != null) {
					int fb2Len = fb2.getAppTypes().length;
					for (int i = 0; i < fb2Len; i++) fb2AppTypesHash.put(new Integer(fb2.getAppTypes()[i]), "");
				}
				if (!fb1AppTypesHash.equals(fb2AppTypesHash)) return false;
			}
			
			// InternalTypes prüfen
			Hashtable fb1InternalTypesHash = new Hashtable();
			if (fb1.getInternalTypes() != null) {
				int fb1Len = fb1.getInternalTypes().length;
				for (int i = 0; i < fb1Len; i++) fb1InternalTypesHash.put(new Integer(fb1.getInternalTypes()[i]), "");
			}
			Hashtable fb2InternalTypesHash = new Hashtable();
			if (fb2.getInternalTypes() != null) {
				int fb2Len = fb2.getInternalTypes().length;
				for (int i = 0; i < fb2Len; i++) fb2InternalTypesHash.put(new Integer(fb2.getInternalTypes()[i]), "");
			}
			if (!fb1InternalTypesHash.equals(fb2InternalTypesHash)) return false;
			
		}
		else if (fb1 != null || fb2 != null) {
			return false;
		}
		
		// kein Unterschied erkannt.
		return true;
	}
	
	
}
