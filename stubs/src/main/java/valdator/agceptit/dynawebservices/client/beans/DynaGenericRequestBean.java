// Stand-in for the platform client SDK's DynaGenericRequestBean (a web-service bean).
package valdator.agceptit.dynawebservices.client.beans;

public class DynaGenericRequestBean {
}
