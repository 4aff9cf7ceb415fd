package net.duohuo.magappx.common.util;

/**
 * Request codes shared between screens.
 */
public class IntentUtils {

    /**
     * Playing a video with the delete button; RESULT_OK means the user deleted it.
     */
    public static final int code_video_delete = 4170;
}
