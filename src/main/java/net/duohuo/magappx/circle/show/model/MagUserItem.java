package net.duohuo.magappx.circle.show.model;

/**
 * An identity the user may post under: their own account or one of the site's public vests, as
 * the vest list answers it. The editor hands it to the preview as "mag_user".
 */
public class MagUserItem {

    public String user_id;

    /** Empty for the user's own identity. */
    public String vest_id;

    public String name;

    public String head;
}
