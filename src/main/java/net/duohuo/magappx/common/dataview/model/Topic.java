package net.duohuo.magappx.common.dataview.model;

/**
 * A topic a post can be tagged with; the long-post editor only keeps a list of this type.
 */
public class Topic {
}
