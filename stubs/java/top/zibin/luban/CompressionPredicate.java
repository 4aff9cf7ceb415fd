package top.zibin.luban;

// Stand-in for top.zibin:Luban (image compression library, not served here): the filter the
// editor passes to Luban.Builder.filter.

/** Says whether a picture is to be compressed; a refused one comes back unchanged. */
public interface CompressionPredicate {
    boolean apply(String path);
}
