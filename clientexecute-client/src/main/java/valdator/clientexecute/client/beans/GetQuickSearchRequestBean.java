package valdator.clientexecute.client.beans;

import valdator.agceptit.dynawebservices.client.beans.DynaGenericRequestBean;

/**
 * Has no fields of its own; only the inherited request data is sent.
 */
public class GetQuickSearchRequestBean extends DynaGenericRequestBean {
}
