// Stand-in for the platform's client bean of a folder (server API).
package valdator.roi.ejb.client.beans;

public class FolderObjectClientBean extends GlobalObjectClientBean
{
}
