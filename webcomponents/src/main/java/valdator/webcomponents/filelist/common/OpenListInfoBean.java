package valdator.webcomponents.filelist.common;

/**
 * What a subclass of OpenListArrayList needs to build its entries (context, chain id, ...);
 * subclasses extend it.
 */
public class OpenListInfoBean {
}
