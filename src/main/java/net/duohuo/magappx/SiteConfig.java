package net.duohuo.magappx;

import net.duohuo.magapp.R;

/**
 * 站点配置（Ioc.get 取得）。
 */
public class SiteConfig {

    public String make_friends_domain = API.basePre;

    public String pay_column_domain = API.basePre;

    /** "1" 时换圈子走圈子树页面。 */
    public String change_post_is_go_tree = "0";

    /** "1" 时拍摄走高级拍摄。 */
    public String global_is_open_senior_shoot = "0";

    public String post_user_post_txt = "你暂时没有发帖权限";

    public String virName = "金币";

    /**
     * JPEG quality on a 0 to 100 scale.
     */
    private int picCompressRatio = 80;

    /** 按文件类型（扩展名）给出图标，形如 "res:///资源id"。 */
    public String getFileIcon(String fileType) {
        // Lower-cases the type and strips one leading dot, so .PDF, PDF and pdf all match; null
        // becomes "" and gets the generic icon.
        String type = fileType == null ? "" : fileType.toLowerCase();
        if (type.startsWith(".")) {
            type = type.substring(1);
        }
        int icon;
        switch (type) {
            case "doc":
            case "docx":
                icon = R.drawable.file_icon_word;
                break;
            case "xls":
            case "xlsx":
                icon = R.drawable.file_icon_excel;
                break;
            case "ppt":
            case "pptx":
                icon = R.drawable.file_icon_ppt;
                break;
            case "pdf":
                icon = R.drawable.file_icon_pdf;
                break;
            case "zip":
            case "rar":
            case "7z":
                icon = R.drawable.file_icon_zip;
                break;
            case "txt":
                icon = R.drawable.file_icon_txt;
                break;
            default:
                icon = R.drawable.file_icon_other;
        }
        // In this form FrescoImageView.loadView parses the id back out with Integer.parseInt.
        return "res:///" + icon;
    }

    /** 上传前压缩图片的 JPEG 质量。 */
    public int getPicCompressRatio() {
        return picCompressRatio;
    }
}
