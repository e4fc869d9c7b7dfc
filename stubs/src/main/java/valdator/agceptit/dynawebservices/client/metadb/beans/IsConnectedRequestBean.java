// Stand-in for the platform client SDK's IsConnectedRequestBean (a web-service bean).
package valdator.agceptit.dynawebservices.client.metadb.beans;

public class IsConnectedRequestBean extends valdator.agceptit.dynawebservices.client.beans.DynaGenericRequestBean {
}
