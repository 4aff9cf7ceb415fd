package net.duohuo.magappx.common.comp.share;

/**
 * What a share hands on, read from the server's "sharedata".
 */
public class Share {

    public String title;

    /** The address of the shared page. */
    public String url;
}
