// Stand-in for the web UI framework (roiwebui): the per-session configuration of the page areas,
// kept in the session under its class name; PathHelper takes it along.
package valdator.roiwebui.pagecontrol.xmlcontroller;

public class AreaNameControllerConfigurator
{
}
