/*
 * Holds the app's server endpoint addresses and event-name keys as static strings, grouped by
 * feature into nested classes. It also has two helpers: fixUrl turns a site-relative path into an
 * absolute address on basePre, and getUserAgent builds a pipe-separated client identity string
 * from device data and MD5 signatures. Most endpoints are basePre plus a path. Some groups build
 * instead on domains read from the SiteConfig instance held by Ioc, or on the app_code string
 * resource, so Ioc and its application context must be ready before those groups are first loaded.
 * Fields declared final with constant initializers are compile-time constants; the rest are
 * mutable and set when their class initializes.
 */
package net.duohuo.magappx;

import android.os.Build;
import android.text.TextUtils;

import com.ta.utdid2.device.UTDevice;

import net.duohuo.core.ioc.Ioc;
import net.duohuo.core.util.StrUtil;
import net.duohuo.magapp.R;

/**
 * 接口地址与事件名常量
 */
public class API {
    /**
     * Root for almost every endpoint below. It ends with a slash, so each path after it is written
     * without a leading one, and fixUrl relies on that trailing slash so it never doubles it. As a
     * compile-time constant it is inlined wherever it is concatenated, so every basePre endpoint
     * follows a change to it; the few addresses further down that spell the host out literally do
     * not.
     */
    public static final String basePre = "https://app.site.example/";

    /**
     * Read from the SiteConfig held by Ioc when API itself initializes, which happens on the first
     * call to fixUrl or getUserAgent or the first read of METT; Ioc must hold a SiteConfig by
     * then. The string is captured once, so a later change to the config field is not seen here.
     * Reading constants such as basePre does not trigger this initializer, because they are
     * inlined.
     */
    public static String METT = Ioc.get(SiteConfig.class).make_friends_domain;

    /**
     * Returns "" rather than null for null or empty input, so the result can be used directly. A
     * value starting with "/" is rebuilt on basePre without that slash, so basePre's own trailing
     * slash is not doubled: "/mag/a?x=1" becomes basePre followed by "mag/a?x=1". Anything else
     * comes back unchanged, including full addresses and relative paths without a leading slash
     * such as "mag/a".
     */
    public static String fixUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        // Only the first character is tested; everything after it, query string included, is kept
        // exactly as given.
        if (url.startsWith("/")) {
            url = basePre + url.substring(1);
        }
        return url;
    }

    /**
     * Builds the identity string from fixed-position fields joined with "|": client marker, build
     * version with a constant suffix, Android release with device brand and model, app code,
     * device id, and two MD5 signatures. The session token is appended as an eighth field only
     * when it is non-empty and not the literal text "null". A null token gives seven fields and
     * six separators, while token "abc" gives eight fields ending in "|abc". Every call reads the
     * resources and device id again; nothing is cached.
     */
    public static String getUserAgent(String token) {
        // The array length and the later token test use the same condition, so index 7 exists
        // exactly when it gets filled. Changing one test without the other would either leave slot
        // 7 unset or throw ArrayIndexOutOfBoundsException. isEmpty is checked first, so equals is
        // never called on a null token.
        String[] strings = new String[!TextUtils.isEmpty(token) && !token.equals("null") ? 8 : 7];
        strings[0] = "MAGAPPX";
        // The resource text and the constant suffix are joined with a hyphen and stay inside one
        // field, so the suffix never shifts the positions of later fields.
        strings[1] = Ioc.getApplicationContext().getString(R.string.build_version) + "-1.3.5-89";
        // Release, brand and model are separated by spaces inside this single field; only "|"
        // separates fields.
        strings[2] = "Android " + Build.VERSION.RELEASE + " " +
                Build.BRAND + " " + Build.MODEL;
        // strings[3] and strings[4] are read back by both signature lines, so they must be
        // assigned before indexes 5 and 6.
        strings[3] = Ioc.getApplicationContext().getString(R.string.app_code);
        // Device identifier from the UTDevice library for the application context. It is sent as
        // its own field and is also mixed into both signatures, so the signatures change with the
        // device.
        strings[4] = UTDevice.getUtdid(Ioc.getApplicationContext());
        // 两段签名：应用码 + 设备号 + 密钥
        strings[5] = StrUtil.md5(strings[3] + "magapp" + strings[4] + Ioc.getApplicationContext().getString(R.string.app_sign_secret));
        // Hashes the same app code, "magapp" and device id prefix as strings[5] and differs only
        // in the trailing text. Both signatures therefore change whenever the app code or device
        // id changes.
        strings[6] = StrUtil.md5(strings[3] + "magapp" + strings[4] + "YOUR_SIGN_SALT");


        // Same condition as the array sizing. The token always goes last, so the first seven
        // positions are identical with or without a session.
        if (!TextUtils.isEmpty(token) && !token.equals("null")) {
            strings[7] = token;
        }
        // The array is handed to StrUtil.join in index order with "|" as separator; field order
        // here defines the layout of the result.
        return StrUtil.join(strings, "|");
    }


    /**
     * Info channel and category endpoints. Every member is a final constant built from basePre, so
     * each is inlined at compile time and reading it does not initialize this class. PicSlidePlace
     * reaches the same path as Common.ad.
     */
    public static class Info {
        public static final String catInfo = basePre
                + "mag/info/v1/info/catInfo";
        public static final String channelInfoList = basePre
                + "mag/info/v1/channel/infoListByCatId";
        /**
         * Same path as Common.rolling. Both are the v3 category list, while channelInfoList above
         * is the v1 channel variant of a list by category id.
         */
        public static final String list = basePre
                + "mag/info/v3/info/infoListByCatId";
        public static final String channelConfigById = basePre
                + "mag/info/v1/channel/channelConfigById";
        public static final String PicSlidePlace = basePre
                + "mag/operative/v1/ad/listNotEndByPlace";
        public static final String subjectInfoList = basePre
                + "mag/info/v1/Info/infoSubject";
        public static final String infoShared = basePre
                + "mag/info/v1/info/infoShared";
        /**
         * Filed with info endpoints but lives under the user module path; the module segment, not
         * the enclosing class, decides which server module answers.
         */
        public static final String catNearActivityPage = basePre + "mag/user/v1/User/catNearActivityPage";

        public static final String getInfoStyleType = basePre + "mag/info/v2/info/getInfoStyleType";

    }

    /**
     * Shared endpoints: startup config and pages, ads and tools, collect and report, attachment
     * uploads, red packets, payment, gifts and weather. Most are final constants.
     * showForumRedPacket, openRedPacket, checkPay, checkPaySuccess and shareCallBack are plain
     * static fields, assigned when Common first initializes and changeable at run time.
     */
    public static class Common {
        public final static String config = basePre
                + "mag/index/v2/index/config";
        public final static String defaultWebUrl = basePre
                + "mag/index/v1/index/defaultWap";
        public static final String page = basePre
                + "mag/index/v2/index/pages";

        public static final String ad = basePre
                + "mag/operative/v1/ad/listNotEndByPlace";
        public static final String defaulttools = basePre
                + "mag/config/v1/Tools/toolsDefaultGetFour";
        /**
         * Same path as Info.list, kept as a separate constant; changing one does not change the
         * other.
         */
        public static final String rolling = basePre
                + "mag/info/v3/info/infoListByCatId";
        public final static String tools = basePre
                + "mag/config/v1/Tools/toolsAllGet";
        public static final String checkForUpdate = basePre
                + "mag/index/v1/index/checkForUpdate";
        public static final String report = basePre
                + "mag/user/v1/User/userReport";
        public static final String collect = basePre
                + "mag/user/v1/User/userCollectAdd";
        public static final String cancleCollect = basePre
                + "mag/user/v1/User/cancelCollect";
        public static final String checkcollect = basePre
                + "mag/user/v1/User/isCollect";
        public static final String successCallBack = basePre
                + "mag/user/v1/share/successCallBack";
        // 附件上传
        public static final String oss_token = basePre
                + "core/attachment/Attachment/getOssStsInfo";
        /**
         * The oss_ group pairs one token endpoint with separate save endpoints for picture, audio,
         * attachment and video. The qiniu_ group below mirrors that layout of one token endpoint
         * and four saves.
         */
        public static final String oss_save = basePre
                + "core/attachment/attachment/uploadOssPicNew";
        public static final String oss_audio_save = basePre
                + "core/attachment/attachment/uploadOssAudioNew";
        public static final String oss_attachment_save = basePre
                + "core/attachment/attachment/uploadOssAttach";
        /**
         * Path casing differs between entries (attachment versus Attachment). It is part of each
         * string, so normalizing it would change the address requested.
         */
        public static final String oss_video_save = basePre
                + "core/attachment/Attachment/uploadOssVideoNew";
        public static final String qiniu_token = basePre
                + "core/attachment/attachment/getQiNiuToken";
        public static final String qiniu_save = basePre
                + "core/attachment/attachment/uploadQiNiuPicNew";
        public static final String qiniu_audio_save = basePre
                + "core/attachment/attachment/uploadQiNiuAudioNew";
        public static final String qiniu_attachment_save = basePre
                + "core/attachment/attachment/uploadQiNiuAttach";
        public static final String qiniu_video_save = basePre
                + "core/attachment/Attachment/uploadQiNiuVideoNew";

        public static final String token = basePre
                + "mag/cloud/cloud/getUnionToken";

        /**
         * Plain red packet sending is at v2, while the page and receive endpoints are at v1.
         * replySendRedPacket and replyreceiveRedPacket below form a separate send/receive pair on
         * the reply-reward module.
         */
        public static final String readPackSend = basePre + "mag/operative/v2/redPacket/sendRedPacket";

        public static final String redPacketPage = basePre + "mag/operative/v1/redPacket/redpacket";
        public static final String receiveRedPacket = basePre + "mag/operative/v1/redPacket/receiveRedPacket";

        public static final String replySendRedPacket = basePre + "mag/replyreward/v1/replyRedpacket/sendRedPacket";
        public static final String replyreceiveRedPacket = basePre + "mag/replyreward/v1/replyRedpacket/receiveRedPacket";

        //扫码支付
        public static final String discernCodeWord = basePre + "mag/operative/v1/CodeWord/discernCodeWord";
        public static final String getUserAsset = basePre + "mag/user/v1/userAsset/getUserAsset";

        //pay
        public static final String getPhoneCode = basePre + "core/pay/pay/getPhoneCode";
        /**
         * Payment endpoints for phone code validation, order creation, wallet payment and a
         * success check. They sit under core/pay rather than the mag modules.
         */
        public static final String validatePhone = basePre + "core/pay/pay/validatePhoneCode";
        public static final String orderCreate = basePre + "core/pay/pay/payOrder";
        public static final String orderPay = basePre + "core/pay/pay/walletPay";
        public static final String checkOrderPaySuccess = basePre + "core/pay/pay/checkOrderPaySuccess";

        //条码扫描
        public static final String getCodeWord = basePre + "mag/operative/v1/CodeWord/getCodeWord";

        //获取红包封面
        public static final String getUserRedPacketCover = basePre + "mag/redpacketcover/v1/cover/getUserRedPacketCover";

        public static final String getCoverByCode = basePre + "mag/redpacketcover/v1/cover/getCoverByCode";

        /**
         * Non-final, unlike most of Common: it is a separate field set when Common loads, it can
         * be reassigned, and it is not inlined into readers.
         */
        public static String showForumRedPacket=basePre + "mag/circle/v1/redPacketShare/sendRedPacket";


        public static String openRedPacket = basePre + "mag/circle/v1/redPacketShare/receiveRedPacket";

        public static final String giftAllAvailableList = basePre + "mag/operative/v1/Gift/giftAllAvailableList";
        public static final String userGivingGift = basePre + "mag/operative/v1/Gift/userGivingGift";

        /**
         * grabRedPacket, openRedPacket and showForumRedPacket share the circle redPacketShare
         * module, which is separate from the operative red packet endpoints above.
         */
        public static final String grabRedPacket = basePre + "mag/circle/v1/redPacketShare/grabRedPacket";
        /**
         * checkPay targets the circle redPacketShare module and checkPaySuccess the operative v2
         * RedPacket module. The names are close, so choose by module.
         */
        public static String checkPay= basePre + "mag/circle/v1/redPacketShare/checkPaySuccess";

        public static String checkPaySuccess= basePre + "mag/operative/v2/RedPacket/checkPaySuccess";

        public static String shareCallBack= basePre + "mag/circle/v1/show/showShareCallback";

        /**
         * Weather lookup for the index page on the v1 Index module.
         */
        public static final String getIndexWeather = basePre + "mag/index/v1/Index/getIndexWeather";

        public static final String wapManage = basePre + "/mag/circle/v1/adminCircle/wapManage";
        /**
         * Video download info comes from the circle module, not from the Video group's livevideo
         * module.
         */
        public static final String videoDownloadInfo =basePre+"mag/circle/v1/circle/loadVideoDownloadInfo";

    }
    /**
     * Merchant endpoints. All are plain static fields built from basePre, so none is a
     * compile-time constant and reading any of them initializes Business. businessFans points at
     * the circle module's fans page rather than a Merchant path.
     */
    public static class  Business {
        public static String businessHomePage = basePre+"mag/user/v1/Merchant/businessHome";
        public static String businessAllBusiness = basePre+"mag/user/v1/Merchant/businessList";
        public static String businessAllCoupon = basePre+"mag/user/v1/Merchant/couponList";
        public static String businessPhoto = basePre+"mag/user/v1/Merchant/businessPhotoAlbum";
        public static String businessFans = basePre+"mag/circle/v1/circle/fansPage";
        public static String businessStore = basePre+"mag/user/v1/Merchant/businessShopsAddress";
        public static String merchantCircleHome = basePre+"mag/user/v1/Merchant/businessCircleHome";
        public static String businessCircle = basePre+"mag/user/v1/Merchant/businessCircleList";
        public static String delBusinessFans = basePre+"mag/user/v1/Merchant/delCircleFans";
        public static String addManager = basePre+"mag/user/v1/Merchant/addManager";
        public static String delManager = basePre+"mag/user/v1/Merchant/delManager";
        public static String getAllClassification = basePre+"mag/user/v1/Merchant/getAllClassification";
    }

    /**
     * Three full addresses on an outside single sign-on service for token init, login and logout.
     * They are not built from basePre, so a change to basePre leaves them as they are.
     */
    public static class YouZan {
        public static String initToken = "https://uic.youzan.com/sso/open/initToken";

        public static String loginYouZan = "https://uic.youzan.com/sso/open/login";

        public static String loginOutYouZan = "https://uic.youzan.com/sso/open/logout";


    }

    /**
     * xygCircleHome is built on basePre, while xygNearByStore is a full address on a separate mall
     * host; the two entries can therefore reach different servers.
     */
    public static class XinYueGou {
        public static String xygCircleHome = basePre + "mag/xyg/v1/xyg/xygCircleHome";
        public static String xygNearByStore = "https://vmall.mall.example/application/mallApi/majia/nearByStore.php";
    }

    /**
     * Account, profile, login, relation, card and privacy endpoints. Several strings end with an
     * open query parameter (fastLogin, fastLoginState, getpiccode, piccode, score,
     * aboutusergroup), so a value concatenated onto them becomes that parameter's value. replyList
     * instead carries a fixed type=1. Members mix final constants with plain static fields.
     */
    public static class User {

        /**
         * quickLogin and childAccountLogin are plain static fields; the device-based fastLogin
         * pair below are final constants.
         */
        public static String fastUmengLogin = basePre + "mag/user/v1/user/quickLogin";
        public static String childAccountLogin = basePre + "mag/user/v1/User/childAccountLogin";
        /**
         * Ends at "device=", so a value appended here is sent as the device parameter. Plain
         * concatenation does no encoding, so the value must already be safe to place in a query
         * string.
         */
        public final static String fastLogin = basePre
                + "plugin/user/user/deviceLogin?device=";
        public static final String fastLoginState = basePre
                + "plugin/user/user/checkDeviceStatus?device=";
        /**
         * The two captcha entries differ only by the ".html" suffix. Both end at "time=", so the
         * appended value becomes the time parameter.
         */
        public final static String getpiccode = basePre + "captcha.html?time=";
        public final static String piccode = basePre + "captcha?time=";


        public final static String loginOut = basePre
                + "mag/user/v1/User/logout";

        /**
         * 获取我的信息
         */
        public static final String myHome = basePre
                + "mag/user/v3/user/userHomev2";
        /**
         * v1 form of user info; getUserInfoV3 further down reaches the v3 getUserInfo action.
         */
        public static final String getAllInfo = basePre + "mag/user/v1/User/getUserInfo";
        public static final String myCert = basePre
                + "mag/user/v1/User/myCert";
        public static final String userProfileList = basePre
                + "mag/user/v1/User/userProfileList";
        public static final String userProfileUpdate = basePre
                + "mag/user/v1/User/userProfileUpdate";

        public static final String allCertAndClass = basePre
                + "mag/user/v1/User/getAllCertAndClass";
        /**
         * 通过职业和证书查找用户列表
         */
        public static final String userListByClass = basePre
                + "mag/user/v1/User/getUserListByClass";

        /**
         * Ends at "user_id=", so the appended id becomes the parameter value. For user 42 the
         * result is basePre followed by "mag/user/v1/user/scoreview?user_id=42".
         */
        public static final String score = basePre
                + "mag/user/v1/user/scoreview?user_id=";


        /**
         * Points at the changeHeadpic path, which is distinct from the changUserHead endpoint
         * further down.
         */
        public static final String changeUserBackPic = basePre
                + "mag/user/v1/User/changeHeadpic";
        /**
         * Switches the current certification, alongside myCert and allCertAndClass, on the v1 User
         * module.
         */
        public static final String changeCurrentCert = basePre
                + "mag/user/v1/user/changeCurrentCert";
        /**
         * 用户回复的列表
         */
        public static final String replyList = basePre
                + "mag/user/v1/User/userReplyList?type=1";
        /**
         * Phone and mail binding each pair a code endpoint with a bind endpoint on the same v1
         * User module.
         */
        public static final String bindPhoneCode = basePre
                + "mag/user/v1/User/bindPhoneCode";
        public static final String bindPhone = basePre
                + "mag/user/v1/User/bindPhone";
        public static final String bindMailCode = basePre
                + "mag/user/v1/User/bindMailCode";
        public static final String bindMail = basePre
                + "mag/user/v1/User/bindMail";
        /**
         * Password change by mail and by phone each have their own code endpoint; changePassword
         * further down is a separate action on the lowercase user path.
         */
        public static final String changePasswordMail = basePre
                + "mag/user/v1/User/changePasswordMail";
        public static final String changePswdMailCode = basePre
                + "mag/user/v1/User/changePswdMailCode";
        public static final String changePasswordPhoneCode = basePre
                + "mag/user/v1/User/changePswdPhoneCode";
        public static final String registerMail = basePre
                + "mag/user/v1/User/registerMail";
        public static final String sendMailLoginCode = basePre
                + "mag/user/v1/User/sendMailLoginCode";
        public static final String mailCodeLogin = basePre
                + "mag/user/v1/User/mailCodeLogin";
        /**
         * Picture security code verification; getpiccode and piccode above serve the captcha
         * images themselves.
         */
        public static final String verifyPic = basePre
                + "mag/user/v1/User/verifyPicSecurityCode";

        public static final String updateUser = basePre
                + "mag/user/v1/user/updateUser";
        public static final String levelDetail = basePre
                + "mag/user/v1/user/level";
        public static final String changUserHead = basePre
                + "mag/user/v1/user/changUserHead";
        public static final String changePassword = basePre
                + "mag/user/v1/user/changePassword";
        public static final String bindWx = basePre
                + "mag/user/v1/user/bindWx";
        public static final String bindQQ = basePre
                + "mag/user/v1/user/bindQQ";
        public static final String checkChat = basePre
                + "mag/user/v1/User/checkChat";
        public static final String about = basePre
                + "mag/user/v1/user/about";

        /**
         * Non-final and ends at "themecolor=", so the appended value becomes the theme color
         * parameter. Being mutable, it may be reassigned, and every reader then sees the latest
         * value.
         */
        public static String aboutusergroup =  basePre
                + "mag/user/v1/user/aboutusergroup?themecolor=";

        public static final String setApplyChat = basePre
                + "mag/user/v1/user/privacyChatSetting";

        public static final String cooperation = basePre
                + "mag/user/v1/user/business";

        public final static String getVideoPage =basePre
                + "mag/user/v2/user/getVideoPage";

        /**
         * userTopRecord and cancelUserTopRecord form a set/cancel pair on the v2 User module.
         */
        public final static String userTopRecord =basePre
                + "mag/user/v2/User/userTopRecord";
	    public final static String cancelUserTopRecord =basePre
                + "mag/user/v2/User/cancelUserTopRecord";

        public final static String userPhotoAlbumPage =basePre
                + "mag/user/v2/User/userPhotoAlbumPage";

        public static final String repairChatAndResToken = basePre
                + "mag/user/v1/User/repairChatAndResToken";

        /**
         * userActivityPage and userDynamic reach the same action name, userActivityPage, at v2 and
         * v1 respectively.
         */
        public static final String userActivityPage = basePre
                + "mag/user/v2/User/userActivityPage";
        public static final String userDynamic = basePre
                + "mag/user/v1/User/userActivityPage";
        public static final String userContentList = basePre
                + "mag/user/v1/user/userContentList";
        public static final String userDetailInfo = basePre
                + "mag/user/v1/user/myInfo";
        public static final String getTagsByMyHome = basePre
                + "mag/user/v1/user/getTagsByMyHome";
        public static final String saveTagsByMyHome = basePre
                + "mag/user/v1/user/saveTagsByMyHome";
        public static final String userTagDetailsPage = basePre
                + "mag/user/v1/user/userTagDetailsPage";
        public final static String userDigestActivity = basePre
                + "mag/user/v2/User/userDigestActivity";

        public static final String newRegisterAndLastActive = basePre
                + "mag/user/v1/User/newRegisterAndLastActive";
        /**
         * Notification settings come as a get/update pair under the v2 userNotify module.
         */
        public static final String notifySettingGet = basePre
                + "mag/user/v2/userNotify/notifySettingGet";
        public static final String notifySettingUpdate = basePre
                + "mag/user/v2/userNotify/notifySettingUpdate";

        public static final String interestInPeopleList = basePre
                + "mag/user/v1/user/interestInPeopleList";
        public static final String friendActivityPage = basePre
                + "mag/user/v1/user/friendActivityPage";
        public static final String joinTopic = basePre
                + "mag/user/v1/user/userShowTopic";
        public static final String joinCircle = basePre
                + "mag/user/v1/user/userCircle";
        /**
         * fansAdd, applyFriend and fansRemove share the UserRelation module; removal goes through
         * the general removeRelation action.
         */
        public static final String fansAdd = basePre
                + "mag/user/v1/UserRelation/fansAdd";
        public static final String applyFriend = basePre
                + "mag/user/v1/UserRelation/applyFriend";
        public static final String fansRemove = basePre
                + "mag/user/v1/UserRelation/removeRelation";


        public final static String register = basePre
                + "mag/user/v1/user/register";
        /**
         * Registration sends a code with registerPhoneCode and checks it with
         * registerPhoneCodeValidate; phone_login_code and phone_login form the matching pair for
         * phone login.
         */
        public static final String registerPhoneCode = basePre
                + "mag/user/v1/user/registerPhoneCode";
        public final static String login = basePre
                + "mag/user/v1/user/login";
        public static final String registerPhoneCodeValidate = basePre
                + "mag/user/v1/user/registerPhoneCodeValidate";
        public static final String phone_login = basePre
                + "mag/user/v1/user/phoneLogin";
        public static final String phone_login_code = basePre
                + "mag/user/v1/user/phoneLoginCode";
        public static final String agreement = basePre
                + "mag/user/v1/user/userAgreement";

        public static final String myCenter = basePre
                + "mag/user/v1/user/myCenter";
        public static final String userCollect = basePre
                + "mag/user/v1/User/userCollectList";
        public static final String qqLogin = basePre
                + "mag/user/v1/user/qqLogin";
        public static final String wxLogin = basePre
                + "mag/user/v1/user/wxLogin";

        /**
         * loginByQQConnectJump and loginByQQConnectCheck form a jump/check pair, separate from
         * qqLogin above.
         */
        public static final String loginByQQConnectJump = basePre
                + "mag/user/v1/user/loginByQQConnectJump";
        public static final String loginByQQConnectCheck = basePre
                + "mag/user/v1/user/loginByQQConnectCheck";

        //会员卡列表
        public final static String userCardList = basePre
                + "mag/user/v1/Card/getUserCardList";
        /**
         * Card endpoints sit under the Card module with mixed casing (Card and card). The casing
         * is part of each path string.
         */
        public final static String couponPage = basePre
                + "mag/user/v1/Card/couponPage";
        //优惠券使用情况列表
        public final static String couponUsedPage = basePre
                + "mag/user/v1/card/couponUsedPage";
        //会员卡使用情况列表
        public final static String vipUsedCardPage = basePre
                + "mag/user/v1/card/vipUsedCardPage";

        //商家可用的会员卡列表
        public final static String merchantCardRecord = basePre
                + "mag/user/v1/Card/merchantCardList";
        //领取后跳转的页面的地址

        public final static String cardView = basePre + "mag/user/v1/card/receiveCardView";
        //还有未领取的会员卡
        public final static String vipCardPage = basePre + "mag/user/v1/Card/vipCardPage";

        //赠送某个用户一张卡
        public final static String sendCard =basePre + "mag/user/v1/Card/cardGiveSend";
        //领取某张卡
        public final static String receiveCard =  basePre + "mag/user/v1/Card/receiveCard";


        /**
         * Every member from here to the end of User is a plain static field rather than a
         * constant, so reading any of them initializes User.
         */
        public static String privacy = basePre
                + "mag/user/v1/user/privacy";




        /**
         * Function management and privacy settings are on the v3 user module, while privacy just
         * above is v1.
         */
        public static String userFuncManageList =basePre+"mag/user/v3/user/userFuncManageList";

        public static String userPrivacySet = basePre+"mag/user/v3/user/userPrivacySet";

        public static String getUsePrivacy = basePre+"mag/user/v3/user/getUsePrivacy";

        /**
         * Same path as Show.getVestUserList. Each class holds its own field, so reassigning one
         * does not change the other.
         */
        public static String getVestUserList = basePre+"mag/user/v1/AdminUser/getVestUserList";

        public static String getUserInfoV3=basePre+"mag/user/v3/user/getUserInfo";

        /* 用户主页 第二个的tab 账号 */
        public static String userForumOrShowPage = basePre + "mag/user/v2/user/userForumOrShowPage";
        /**
         * addChildrenAccount, listAccount, toTopAccount and delAccount share the v1 User module
         * for managing the account list.
         */
        public static String addChildrenAccount = basePre + "mag/user/v1/User/addChildAccount";
        public static String listAccount = basePre + "mag/user/v1/User/listAccount";
        public static String toTopAccount=basePre+ "mag/user/v1/User/toTopAccount";
        public static String delAccount=basePre+ "mag/user/v1/User/delAccount";

        /* -----------------------------魔粒币-------------------------------- */
        // 申请提现
        public static String applyWithdraw = basePre + "mag/user/v1/userWithdraw/applyWithdraw";
        // 撤销提现
        public static String recallWithdraw = basePre + "mag/user/v1/userWithdraw/recallWithdraw";

        //用户自定义排序
        public static String setOrder = basePre + "mag/user/v1/usernameChange/setOrder";
        /**
         * setOrder and usernameChange share the usernameChange module, while getUsernamePaySetting
         * below is under the user module.
         */
        public static String usernameChange = basePre+"mag/user/v1/usernameChange/usernameChange";

        //用户活动权限内容接口
        public static String activityRoleSetting = basePre+"mag/user/v1/User/activityRoleSetting";

        //用户收藏备注
        public static String saveUserRemarkName =basePre+"mag/user/v1/user/saveUserRemarkName";

        public static String getUsernamePaySetting = basePre+"mag/user/v1/user/getUsernamePaySetting";
        // 设置用户主页是否隐藏
        public static String setHomeVisible = basePre + "mag/user/v1/user/homePageSetting";
        //用户设置备注类型和标签
        public static String userRemarkList = basePre + "mag/user/v1/user/userRemarkList";
        //添加到黑名单
        public static String addUserToBlack = basePre + "mag/user/v1/user/blackAdd";
        //用户的卡片信息
        public static String userCardInfo = basePre + "mag/user/v1/user/userCardInfo";

        /**
         * Country codes come from their own CountryCode module rather than the user module.
         */
        public static String getCountryCode =basePre+"mag/user/v1/CountryCode/getCountryCode";
    }


    /**
     * Picture column and album endpoints with their comment, reply and applaud actions, all under
     * the pics module. picColumn through commentListv2 and contentAddApplaud are final constants;
     * the rest are plain static fields.
     */
    public static class Gallery {
        public final static String picColumn = basePre
                + "mag/info/v1/pics/columnDetail";
        public static final String picsDetail = basePre
                + "mag/info/v1/pics/picsDetail";
        public static final String albumList = basePre
                + "mag/info/v1/pics/albumList";
        public static final String albumDetail = basePre
                + "mag/info/v1/pics/albumDetail";
        public static final String relatedPicList = basePre
                + "mag/info/v1/pics/relatedPicList";
        public static final String commentListv2 = basePre
                + "mag/info/v1/pics/showCommentv2";
        public static String replayList = basePre
                + "mag/info/v1/pics/replyList";
        /**
         * contentAddApplaud is final while contentCancelApplaud is not, so only the add endpoint
         * is inlined into readers.
         */
        public static final String contentAddApplaud = basePre
                + "mag/info/v1/pics/contentAddApplaud";
        public static String contentCancelApplaud = basePre
                + "mag/info/v1/pics/contentCancelApplaud";
        public static String deleteComment = basePre
                + "mag/info/v1/pics/commentDelete";
        public static String contentAddComment = basePre
                + "mag/info/v1/pics/contentAddComment";
        public static String applaudComment = basePre
                + "mag/info/v1/pics/applaudComment";
        public static String cancelApplaudComment = basePre
                + "mag/info/v1/pics/cancelApplaudComment";
        /**
         * Gallery's hot-comment limit is on the pics module; Show.limitCommentHot reaches the same
         * action on the v2 circle show module.
         */
        public static String limitCommentHot = basePre
                + "mag/info/v1/pics/limitCommentHot";


    }

    /**
     * Paid column endpoints built on SiteConfig.pay_column_domain. Each field reads it from Ioc
     * when SpecialColumn first initializes, so a SiteConfig must be registered by then, and later
     * changes to the domain do not reach these strings. The domain is concatenated with no
     * separator, so it must supply the slash before each path. recharge is the only member on
     * basePre.
     */
    public static class SpecialColumn {
        public static String getColumnInfo = Ioc.get(SiteConfig.class).pay_column_domain+"api/column/v1/getColumnInfo";  //获取专栏信息
        public static String pageContent = Ioc.get(SiteConfig.class).pay_column_domain+"api/content/v1/pageContent"; //专栏内容分页
        public static String buyColumn = Ioc.get(SiteConfig.class).pay_column_domain+"api/column/v1/buyColumn"; //购买专栏
        public static String buyContent = Ioc.get(SiteConfig.class).pay_column_domain+"api/content/v1/buyContent"; //购买内容
        /**
         * Only member here built on basePre, so it follows the main site while its neighbours
         * follow the column domain.
         */
        public static String recharge = basePre+"mag/user/v1/virtualCurrency/budgetRecharge"; //植入充值
        public static String pageBuyColumn = Ioc.get(SiteConfig.class).pay_column_domain+"api/column/v1/pageBuyColumn"; //已购专栏
        public static String pageBuyContent = Ioc.get(SiteConfig.class).pay_column_domain+"api/content/v1/pageBuyContent"; //已经购买的内容
        /**
         * The one v2 path in the column content group; pageContent and buyContent stay at v1.
         */
        public static String contentView = Ioc.get(SiteConfig.class).pay_column_domain+"api/content/v2/contentView"; //获取专栏内容
        public static String replyList = Ioc.get(SiteConfig.class).pay_column_domain+"api/v1/comment/replyList"; //回复列表
        public static String commentList = Ioc.get(SiteConfig.class).pay_column_domain+"api/v1/comment/commentList"; //评论列表
        public static String applaud = Ioc.get(SiteConfig.class).pay_column_domain+"api/v1/applaud/applaud"; //点赞
        public static String cancelApplaud = Ioc.get(SiteConfig.class).pay_column_domain+"api/v1/applaud/cancelApplaud"; //取消点赞
        public static String commentReply = Ioc.get(SiteConfig.class).pay_column_domain+"api/v1/comment/commentReply"; //评论或回复
        public static String commentDelete = Ioc.get(SiteConfig.class).pay_column_domain+"api/v1/comment/commentDelete"; //删除评论回复
        /**
         * Sits under api/redeem with no version segment, unlike the other column paths.
         */
        public static String redeemUrl = Ioc.get(SiteConfig.class).pay_column_domain+"api/redeem/redeemUrl"; //兑换
    }

    /**
     * Video, small-video and album endpoints, all plain static fields set when Video loads. Most
     * use the livevideo module; videoDownloadCount and voiceList use the voice module, and the
     * nearby and friend small-video lists use the circle v2 Show module.
     */
    public static class Video {
        public static String videoDetail =basePre + "mag/livevideo/v1/Video/videoDetail";
        /**
         * Same action as videoDetail at the v2 module.
         */
        public static String videoDetail2 =basePre + "mag/livevideo/v2/Video/videoDetail";
        public static String videoSearch =basePre + "mag/livevideo/v1/Video/videoSearch";
        public static String contentAddComment =basePre+ "mag/livevideo/v1/Video/contentAddComment";
        public static String applaudComment =basePre+ "mag/livevideo/v1/Video/applaudComment";
        public static String cancelApplaudComment =basePre+ "mag/livevideo/v1/Video/cancelApplaudComment";
        public static String deleteComment =basePre+ "mag/livevideo/v1/Video/commentDelete";
        public static String videoReplyList =basePre+ "mag/livevideo/v1/Video/videoReplyList";
        public static String contentAddApplaud =basePre+ "mag/livevideo/v1/Video/contentAddApplaud";
        public static String contentCancelApplaud =basePre+ "mag/livevideo/v1/Video/contentCancelApplaud";
        public static String columnList =basePre+ "mag/livevideo/v1/Video/columnList";
        public static String columnVideoList =basePre+ "mag/livevideo/v1/Video/columnVideoList";
        public static String smallVideoList =basePre+ "mag/livevideo/v1/Video/smallVideoList";
        public static String showCommentv2= basePre
                 + "mag/livevideo/v1/Video/showCommentv2";
        public static String videoHome= basePre
                 + "mag/livevideo/v1/Video/videoHome";
        public static String changeAnother= basePre
                 + "mag/livevideo/v1/Video/changeAnother";
        /**
         * Updates a download count through the voice config module, not livevideo.
         */
        public static String videoDownloadCount= basePre
                 + "mag/voice/v1/VoiceConfig/updateDownLoadCount";

        public static String voiceList= basePre
                 + "mag/voice/v1/VoiceConfig/voiceList";

        public static String playNumCount= basePre
                 + "mag/livevideo/v1/Video/playNumCount";
        /**
         * Shares its name with Gallery.albumList but reaches the livevideo module instead of pics.
         */
        public static String albumList =basePre + "mag/livevideo/v1/Video/albumList";
        public static String albumDetail=basePre + "mag/livevideo/v1/Video/albumDetail";

        /**
         * Nearby and friend small-video lists live on the circle v2 Show module, outside
         * livevideo.
         */
        public static String nearbySmallVideoList = basePre
                 + "mag/circle/v2/Show/nearbySmallVideoList";
        public static String friendSmallVideoList = basePre
                 + "mag/circle/v2/Show/friendSmallVideoList";
    }



    /**
     * Circle browsing, search, voting, topic following and upload endpoints. All are final
     * constants except allCircle. searchCircle reaches the same path as circleNewList. contentUser
     * is a full address on a separate host, and the two Google Places entries are full addresses
     * of that public web service.
     */
    public static class Circle {
        /**
         * 圈子索引
         */
        public static final String index = basePre
                + "mag/circle/v1/circle/CircleIndex";

        /**
         * 圈子热度列表
         */
        public static final String circleHotList = basePre
                + "mag/circle/v1/circle/circleHotList";

        /**
         * 新增圈子列表
         */
        public static final String circleNewList = basePre
                + "mag/circle/v1/circle/circleNewList";

        /**
         * 普通圈子列表
         */
        public static final String circleNormalList = basePre
                + "mag/circle/v1/circle/circleList";

        /**
         * 搜索圈子
         */
        public static final String searchCircle = basePre
                + "mag/circle/v1/circle/circleNewList";
        /**
         * 分类圈子列表
         */
        public static final String circleClassifyList = basePre
                + "mag/circle/v1/circle/circleClassifyList";


        /**
         * addVote and getVoteOptionUser are the vote pair on the circle show module; the second
         * maps to the getOptionUser action.
         */
        public static final String addVote = basePre
                + "mag/circle/v1/show/addVote";
        public static final String getVoteOptionUser = basePre
                + "mag/circle/v1/show/getOptionUser";
        /**
         * 推荐圈子
         */
        public static final String circleRecommend = basePre
                + "mag/circle/v1/circle/circleRecommend";
        /**
         * 圈子群列表
         */
        public static final String circleGroup = basePre
                + "mag/circle/v1/circle/circleGroup";

        /**
         * 置顶我的圈子
         */
        public static final String toTopMyCircle = basePre
                + "mag/circle/v1/circle/toTopMyCircle";

        /**
         * 圈子搜索
         */
        public static final String circleSearch = basePre
                + "mag/circle/v1/circle/circleSearch";
        /**
         * 我的圈子列表
         */
        public static final String groupJoinedList = basePre
                + "mag/circle/v1/circle/myCircleList";

        public static final String picSet = basePre
                + "mag/circle/v1/circle/picSet";
        /**
         * 圈子对应的所有内容
         */
        public static final String pageAllContent = basePre
                + "mag/circle/v1/circle/pageAllContent";
        /**
         * 所有圈子列表
         */
        public static String allCircle = basePre
                + "mag/circle/v1/circle/allCircleList";
        /**
         * Card-style activity page on the v1 circle module.
         */
        public static final String newCardActivityPage = basePre
                + "mag/circle/v1/circle/newCardActivityPage";


        /**
         * Three circle search entries reach different paths: searchCircle uses circleNewList,
         * circleSearch uses circleSearch, and this one uses seekCircle.
         */
        public static final String searchCircleInfo = basePre
                + "mag/circle/v1/Circle/seekCircle";


        /**
         * Lists circles for a given user, unlike groupJoinedList, which maps to myCircleList.
         */
        public static final String userCircleList = basePre
                + "mag/circle/v1/circle/userCircleList";//用户圈子列表
        /**
         * Full plain-http address on its own host, not built from basePre. Show.contentUser
         * reaches the same path on basePre.
         */
        public static final String contentUser = "http://api.maker.example/mag/circle/v1/show/contentUser";
        /**
         * v2 form of the contentNew action; Show.contentNew is the v1 path.
         */
        public static final String contentNew = basePre + "mag/circle/v2/show/contentNew";
        public static final String circleTree = basePre + "mag/circle/v1/Circle/circleTree";
        /**
         * v2 form of circleGroup above; circleTreeListGroup lists circles by group on the same v2
         * module.
         */
        public static final String circleTreeGroup = basePre + "mag/circle/v2/circle/circleGroup";
        public static final String circleTreeListGroup = basePre + "mag/circle/v2/circle/circleListByGroup";

        /**
         * Voice and picture uploads use core/attachment, the same module as Common's upload save
         * endpoints.
         */
        public static final String uploadVoice = basePre + "core/attachment/attachment/uploadVoice";
        public static final String uploadPicNew = basePre + "core/attachment/attachment/uploadPicNew";

        /**
         * 关注话题
         */
        public static final String attentionForTopic = basePre
                + "mag/circle/v1/show/attentionForTopic";
        /**
         * 取消关注话题
         */
        public static final String cancelAttentionForTopic = basePre
                + "mag/circle/v1/show/cancelAttentionForTopic";

        /**
         * Local circle content on the v2 show module.
         */
        public static final String localCircle =basePre + "mag/circle/v2/show/localCircle";
        /**
         * Nearby search and text search of the Google Places web service. They carry no query
         * string here, and as full addresses they are unaffected by basePre.
         */
        public static final String searchForGoogle = "https://maps.googleapis.com/maps/api/place/nearbysearch/json";
        public static final String searchPositionForGoogle = "https://maps.googleapis.com/maps/api/place/textsearch/json";

		/**
		 * Comment privacy for a user on the v1 show module.
		 */
		public static final String userCommentPrivacy = basePre + "mag/circle/v1/show/userCommentPrivacy";

        /**
         * Read-task rules come from the circle redPacketShare module, the same module as Common's
         * grabRedPacket and openRedPacket.
         */
        public static final String listReadTaskRule = basePre + "mag/circle/v1/redPacketShare/listReadTaskRule";


    }

    /**
     * Endpoints for circle content (shows), topics, comments, applause, audit, vests, goods,
     * attachments and topic tasks. Final constants and plain static fields are mixed. Some share a
     * path with another member: circleMember and showMember, and getVestUserList with
     * User.getVestUserList.
     */
    public static class Show {

        /**
         * The article publish and edit group down to editContentSelect are plain static fields;
         * editContentSelect sits on the circle module rather than show.
         */
        public static String articlePublish = basePre + "mag/circle/v1/show/articlePublish";
        public static String articlePublishPreview = basePre + "mag/circle/v1/show/articlePublishPreview";
        public static String articlePublishGet = basePre + "mag/circle/v1/show/articlePublishGet";
        public static String editContent = basePre + "mag/circle/v1/show/editContent";
        public static String previewDetail = basePre+"mag/circle/v1/show/previewDetail";
        public static String editLongTextDetail=basePre+"mag/circle/v1/show/editLongTextDetail";
        public static String editTextContent=basePre+"mag/circle/v1/show/editTextContent";
        public static String editContentDetail=basePre+"mag/circle/v1/show/editContentDetail";
        public static String editContentSelect = basePre + "mag/circle/v1/circle/editContentSelect";

        /**
         * Maps to the circleView action; circleInfo and circleInfo2 below are the v1 and v2 circle
         * info endpoints.
         */
        public static final String show_info = basePre
                + "mag/circle/v1/show/circleView";

        /**
         * 圈子信息
         */
        public static final String circleInfo = basePre
                + "mag/circle/v1/show/circleInfo";

        /**
         * 圈子信息 v2
         */
        public static final String circleInfo2 = basePre
                + "mag/circle/v2/show/circleInfoV2";



        /**
         * 圈子成员
         */
        public static final String circleMember = basePre
                + "mag/circle/v1/show/circleUser";
        /**
         * 话题详情
         */
        public static final String topicInfo = basePre
                + "mag/circle/v1/show/topicInfo";

        /**
         * 话题详情
         */
        public static final String topicInfoV2 = basePre
                + "mag/circle/v1/Show/topicInfov2";


        /**
         * 话题用户列表
         */
        public static final String topicAnimateList = basePre
                + "mag/circle/v1/Show/pageTopicUserList";
        /**
         * 话题搜索
         */
        public static final String circleSearch = basePre
                + "mag/circle/v1/Show/topicSearch";
        /**
         * 话题分页
         */
        public static final String topicAll = basePre
                + "mag/circle/v1/show/topicPage";
        /**
         * 推荐话题
         */
        public static final String recommendTopic = basePre
                + "mag/circle/v1/Show/topicRecommend";


        /**
         * Plain static field for the paged form of recommendTopic.
         */
        public static String recommendTopicPage = basePre
                + "mag/circle/v1/show/topicRecommendPage";

        /**
         * 发布内容
         */
        public static final String show_post = basePre
                + "mag/circle/v1/Show/contentAdd";

        /**
         * 话题内容搜索
         */
        public static String search = basePre
                + "mag/circle/v1/show/topicContentSearch";
        /**
         * search maps to topicContentSearch, while allTopicSearch is a separate action on the same
         * module.
         */
        public static String allTopicSearch = basePre
                + "mag/circle/v1/show/allTopicSearch";

        /**
         * 话题内容的点赞列表
         */
        public static final String allPraisePerson = basePre
                + "mag/circle/v1/show/applaudPage";

        /**
         * getVestList is on the publicVest module, while getVestUserList below is on AdminUser,
         * with the same path as User.getVestUserList.
         */
        public static String getVestList = basePre
                + "mag/user/v1/publicVest/getVestList";

        public static String getVestUserList = basePre
                + "mag/user/v1/AdminUser/getVestUserList";

        /**
         * 发布文本内容
         */
        public static final String contentTextAdd = basePre
                + "mag/circle/v1/Show/contentTextAdd";
        /**
         * 根据话题 查找/获取 已点赞的话题列表
         */
        public static final String contentTopicApplaud = basePre
                + "mag/circle/v1/Show/contentTopicApplaud";

        /**
         * 根据话题ID获取资料列表 最新发布的
         */
        public static final String contentTopicNew = basePre
                + "mag/circle/v1/show/contentTopicNew";
        /**
         * 根据话题ID获资料列表 最新发布的 热门的
         */
        public static final String contentTopicNewv2 = basePre
                + "mag/circle/v1/show/contentTopicNewv2";

        /**
         * 根据话题ID获取资料列表 热门的
         */
        public static final String contentTopicHot = basePre
                + "mag/circle/v1/show/contentTopicHot";
        /**
         * 根据话题ID获取助力热门列表
         */
        public static String contentTopicAssistanceHot = basePre
                + "mag/circle/v1/show/contentTopicAssistanceHot";

        /**
         * 获取用户发布的内容列表
         */
        public static final String contentUser = basePre
                + "mag/circle/v1/show/contentUser";

        /**
         * 内容详情
         */
        public static final String contentView = basePre
                + "mag/circle/v1/show/showView";
        /**
         * 内容详情 v2
         */
        public static final String showViewv2 = basePre
                + "mag/circle/v1/Show/showViewv2";

        /**
         * 热门内容分页
         */
        public static final String contentHot = basePre
                + "mag/circle/v1/show/contentHot";

        /**
         * Maps to contentHotv2 on the v1 module; the version is in the action name here, not in
         * the module segment.
         */
        public static final String contentHot2 = basePre
                + "mag/circle/v1/show/contentHotv2";

        /**
         * 最新内容分页
         */
        public static final String contentNew = basePre
                + "mag/circle/v1/show/contentNew";

        /**
         * Also versioned by action name: contentNewv3 sits under the v1 module.
         */
        public static final String contentNewv3 = basePre
                + "mag/circle/v1/show/contentNewv3";

        /**
         * 帖子点赞的添加
         */
        public static final String addApplaud = basePre
                + "mag/circle/v1/show/contentAddApplaud";
        /**
         * 根据图片名查询图片贴子
         */
        public static final String contentPic = basePre
                + "mag/circle/v1/show/contentPic";

        /**
         * 帖子评论回复
         */
        public static final String commentAdd = basePre
                + "mag/circle/v2/show/contentAddComment";

        /**
         * 帖子评论的列表
         */
        public static final String commentList = basePre
                + "mag/circle/v1/show/showComment";
        /**
         * v2 comment list; commentList above is the v1 showComment action.
         */
        public static final String commentListv2 = basePre
                + "mag/circle/v2/show/showCommentv2";

        /**
         * Plain static field for replies under one comment, on the v2 show module.
         */
        public static String commentDetail = basePre
                + "mag/circle/v2/show/showReplyList";
        /**
         * 帖子点赞取消
         */
        public static final String cancelApplaud = basePre
                + "mag/circle/v1/show/contentCancelApplaud";
        /**
         * 删除内容
         */
        public static final String showDel = basePre
                + "mag/circle/v1/Show/showDel";

        /**
         * 圈子关注
         */
        public static final String circleAttention = basePre
                + "mag/circle/v1/show/circleAttention";

        /**
         * 圈子取消关注
         */
        public static final String cancelAttention = basePre
                + "mag/circle/v1/show/circleCancleAttention";
        /**
         * 圈子成员
         */
        public static final String showMember = basePre + "mag/circle/v1/show/circleUser";

        /**
         * applaudComment, cancelApplaudComment, auditContent and auditComment are written as
         * complete literal strings rather than basePre concatenations, so they keep their host
         * when basePre changes.
         */
        public static final String applaudComment = "https://app.site.example/mag/circle/v1/show/applaudComment";

        public static final String cancelApplaudComment = "https://app.site.example/mag/circle/v1/show/cancelApplaudComment";
        public static final String auditContent = "https://app.site.example/mag/circle/v1/show/auditContent";
        /**
         * 评论审核
         */
        public static final String auditComment = "https://app.site.example/mag/circle/v1/show/auditComment";
        /**
         * 评论删除
         */
        public static final String deleteComment = basePre
                + "mag/circle/v1/Show/commentDelete";

        /**
         * Hot-comment limit on the v2 show module; Gallery has its own on pics.
         */
        public static String limitCommentHot = basePre
                + "mag/circle/v2/show/limitCommentHot";

        /**
         * 圈子分类
         */
        public static String circleTypeClass = basePre
                + "mag/circle/v2/Show/getCircleClass";


        /* 我的审核 */
        public static String myAuditContent = basePre
                + "mag/user/v1/User/myAuditContent";

        /* 已审核 */
        public static String myAuditedContent = basePre
                + "mag/user/v1/user/myAuditedContent";
        /**
         * Share reporting exists per content kind: Info.infoShared, Forum.threadShared and this
         * one for shows.
         */
        public static String showShared = basePre
                + "mag/circle/v2/show/showShared";

        public static String showListVideo = basePre
                + "mag/circle/v2/show/listVideo";

        /**
         * cancelDivinityComment and setDivinityComment form a cancel/set pair on the v2 show
         * module.
         */
        public static String cancelDivinityComment = basePre
                + "mag/circle/v2/show/cancelDivinityComment";

        public static String setDivinityComment = basePre
                + "mag/circle/v2/show/setDivinityComment";
        /**
         * Friend content list on the v2 show module; contentVideo below is the matching video
         * list.
         */
        public static final String contentFriend = basePre + "mag/circle/v2/show/contentFriend";
        //获取推荐商品
        public static String getRecommendGoods = basePre + "mag/index/v1/MagShop/getRecommendGoods";

        /**
         * 视频内容
         */
        public static final String contentVideo = basePre
                + "mag/circle/v2/show/contentVideo";

        /**
         * Goods search is on v2 MagShop, while getRecommendGoods above is on v1.
         */
        public static String goodsSearch = basePre+"mag/index/v2/MagShop/goodsSearch";


        /**
         * Already carries a query string, so any further parameter must be joined with "&", not
         * "?". It is a literal full string, not built from basePre.
         */
        public static String pcPosterArticle = "https://app.site.example/posterArticle/scanQrcode?mag_hide_more=1";



        /**
         * attachDownload and buyAttach both work on show attachments; Download.delAttachment is on
         * the forum module.
         */
        public static String attachDownload = basePre+"mag/circle/v1/show/attachDownload";

        public static String buyAttach = basePre+"mag/circle/v1/show/buyAttach";

        /**
         * getCircleCatConfig on the v1 show module; Forum.forumConfig reaches the same action on
         * the v2 forum module.
         */
        public static String circleConfig=basePre+"mag/circle/v1/show/getCircleCatConfig";


        /* -----------------------------魔币任务-------------------------------- */

        //魔币任务列表
        public static String  showTopicTaskList = basePre+"mag/circle/v1/showTopicTask/showTopicTaskList";
        // 话题基础助力
        public static String  topicBaseAssist = basePre+"mag/circle/v1/showTopicTask/assistance";
        // 获取助力榜列表
        public static String  showContentAssistanceList = basePre+"mag/circle/v1/showTopicTask/showContentAssistanceList";
        // 话题黄金助力页面URL
        public static String goldAssistanceWap =  basePre+"mag/circle/v1/showTopicTask/goldAssistanceView";

        //全部话题
        public static String allTopic = basePre + "mag/circle/v1/show/allTopic";

        //我的话题
        public static String myTopic = basePre+"mag/circle/v1/show/myTopic";
        // 用户的话题
        public static String userTopic = basePre+"mag/circle/v1/show/userTopic";
    }

    /**
     * Friend-finding add-on endpoints. All are plain static fields on basePre under the addon
     * friend module, and unlike MemberMakeFriends they do not depend on SiteConfig.
     */
    public static class MakeFriends {
        /**
         * 新的寻伴
         */
        public static String makeFriendsIndex = basePre + "mag/addon/v1/friend/index";
        public static String makeFriendsPayHiPair = basePre + "mag/addon/v1/friend/payHiPair";
        public static String makeFriendsSaveLike = basePre + "mag/addon/v1/friend/saveLike";
        /**
         * makeFriendsList maps to the getMatchingFriends action.
         */
        public static String makeFriendsList = basePre + "mag/addon/v1/friend/getMatchingFriends";

        public static String makeFriendsHiUser = basePre + "mag/addon/v1/friend/getHiUser";
    }
    /**
     * Member friend-finding endpoints built on SiteConfig.make_friends_domain, the same config
     * field METT reads. Each field reads it from Ioc when this class first initializes, so a
     * SiteConfig must be registered by then, and the domain must supply the slash before the api/
     * paths. Only makeFriendsHomepage is final, and even it is not a compile-time constant because
     * its value comes from a call.
     */
    public static class MemberMakeFriends {

        //会员交友卡片列表
        public static String cardList = Ioc.get(SiteConfig.class).make_friends_domain+"api/meet/v1/cardList";
        //会员交友条件选项
        public static String queryConditions = Ioc.get(SiteConfig.class).make_friends_domain+"api/meet/v1/queryConditions";
        //获取寻友信息
        public static String makeFriendInfo = Ioc.get(SiteConfig.class).make_friends_domain+"api/meet/v1/makeFriendInfo";
        //保存寻友信息
        public static String saveMakeFriendInfo = Ioc.get(SiteConfig.class).make_friends_domain+"api/meet/v1/saveMakeFriendInfo";
        //设置寻友隐私
        public static String savePrivacySet = Ioc.get(SiteConfig.class).make_friends_domain+"api/meet/v1/savePrivacySet";
        //喜欢我的人
        public static String listLikeMe = Ioc.get(SiteConfig.class).make_friends_domain+"api/meet/v1/listLikeMe";
        //我喜欢的人
        public static String listMyLike = Ioc.get(SiteConfig.class).make_friends_domain+"api/meet/v1/listMyLike";
        //我的配对
        public static String listMatching = Ioc.get(SiteConfig.class).make_friends_domain+"api/meet/v1/listMatching";
        //缘分邂逅操作
        public static String toEncounterOperation = Ioc.get(SiteConfig.class).make_friends_domain+"api/meet/v1/toEncounterOperation";
        //取消喜欢
        public static String cancelLike = Ioc.get(SiteConfig.class).make_friends_domain+"api/meet/v1/cancelLike";
        //取消配对
        public static String cancelMatching = Ioc.get(SiteConfig.class).make_friends_domain+"api/meet/v1/cancelMatching";

        //交友内容信息
        public final static String makeFriendsHomepage = Ioc.get(SiteConfig.class).make_friends_domain+"api/meet/v1/makeFriendsHomepage";
        //获取交友信息列表
        public static String makeFriendList = Ioc.get(SiteConfig.class).make_friends_domain+"api/meet/v1/makeFriendsList";
        //获取交友列表样式
        public static String makeFriendsStyleList = Ioc.get(SiteConfig.class).make_friends_domain+"api/meet/v1/makeFriendsStyleList";
        //获取最近在线列表
        public static String latelyOnline = Ioc.get(SiteConfig.class).make_friends_domain+"api/meet/v1/listLatelyOnline";


        //付费查看
        public static String meetPay = Ioc.get(SiteConfig.class).make_friends_domain+"api/pay/v1/payForSee";

        /**
         * Last of the meet group; meetPay just above is the only member under api/pay instead of
         * api/meet.
         */
        public static String remindUserPerfectInfo = Ioc.get(SiteConfig.class).make_friends_domain+"api/meet/v1/remindUserPerfectInfo";
    }

    /**
     * Assistant, notification, private message, relation, blacklist and group chat endpoints. Five
     * members (unReadMsg, sendMsg, groupMsgCount, groupMsg, msgHistory) build a chat host from the
     * app_code string resource when Chat initializes, so the Ioc application context must be
     * available before any non-constant Chat member is first read. Final constants built from
     * basePre are inlined and can be read without initializing Chat.
     */
    public static class Chat {
        /**
         * 拉取助手消息
         * */
        public final static String assistant = basePre
                + "mag/operative/v1/assistant/pullAssistantMsg";
        /**
         * 检查用户申请
         */
        public static String checkUserApply = basePre
                + "mag/easemob/v2/ChatGroups/checkUserApply";
        /**
         * 申请加入群组
         */
        public static String applyChatGroup = basePre
                + "mag/easemob/ChatGroups/userApply";
        /**
         * 助手详情
         * */
        public static String assistantDetailInfo = basePre
                + "mag/operative/v1/assistant/assistantDetail";

        /**
         * Two separate history paths exist: listHistoryAssistantMsg here and pullOldAssistantMsg
         * in oldassistant below.
         */
        public static String communityHistory = basePre
                + "mag/operative/v1/assistant/listHistoryAssistantMsg";

        public static String getUserAliImConversationList = basePre
                + "mag/user/v1/userNotify/getUserAliImConversationList";


        /**
         * Old notifications are at v3, alongside notifyList and messageIndex further down.
         */
        public static String historyNotifyList = basePre
                + "mag/user/v3/userNotify/oldNotifyList";

        /**
         * deleteNotify removes single notifications and deleteAllNotify removes them all, both on
         * the v1 userNotify module.
         */
        public static String deleteNotify = basePre
                + "mag/user/v1/userNotify/delUserNotify";

        public static String deleteAllNotify = basePre
                + "mag/user/v1/userNotify/delAllUserNotify";

        /**
         * 旧的记录返回数据
         * */
        public final static String oldassistant = basePre
                + "mag/operative/v1/assistant/pullOldAssistantMsg";
        /**
         * 自定义菜单
         * */
        public static String customMenu = basePre
                + "mag/operative/v1/assistant/assistantMenu";
        /**
         * 未读消息
         * */
        public final static String unReadMsg = "http://" + Ioc.getApplicationContext().getString(R.string.app_code) + ".chat.cloud.example/msg/unReadMsg";
        /***
         * 发聊天消息
         *
         */
        public final static String sendMsg = "http://" + Ioc.getApplicationContext().getString(R.string.app_code) + ".chat.cloud.example/msg/sendMsg";


        /**
         * 群消息数
         * */
        public final static String groupMsgCount = "http://" + Ioc.getApplicationContext().getString(R.string.app_code) + ".chat.cloud.example/msg/groupMsgCount";

        /**
         * 返回群里面的message  群聊
         * */
        public final static String groupMsg = "http://" + Ioc.getApplicationContext().getString(R.string.app_code) + ".chat.cloud.example/msg/groupMsg";


        /**
         * 消息历史
         * */
        public final static String msgHistory = "http://" + Ioc.getApplicationContext().getString(R.string.app_code) + ".chat.cloud.example/msg/msgHistory";


        /**
         * Private messaging on the UserNotify module covers a message list (letterMessage),
         * per-user delete (letterDelete), a grouped list (userMsgList) and sending (sendMessage).
         */
        public final static String letterMessage = basePre
                + "mag/user/v1/UserNotify/userMessageList";

        public final static String letterDelete = basePre
                + "mag/user/v1/UserNotify/userMessageDelUser";
        public final static String userMsgList = basePre
                + "mag/user/v1/UserNotify/userMessageGroupList";
        /**
         * Nearby users list; nearByDynamic and exitLocation below relate to the same location
         * features.
         */
        public final static String nearByList = basePre
                + "mag/user/v1/UserNotify/userNearbyList";

        public final static String notifyList = basePre
                + "mag/user/v3/UserNotify/notifyList";
        public final static String followList = basePre
                + "mag/user/v1/UserNotify/MyFollowsList";
        public final static String fansList = basePre
                + "mag/user/v1/UserNotify/myFansList";
        public final static String sendMessage = basePre
                + "mag/user/v1/UserNotify/userMessageSendMsg";
        public final static String messageIndex = basePre
                + "mag/user/v3/UserNotify/userNotifyIndex";

        public final static String remindList = basePre
                + "mag/user/v1/UserNotify/remindList";

        public final static String searchIndex = basePre
                + "mag/user/v1/UserNotify/searchIndex";
        /**
         * 附近动态列表
         */
        public final static String nearByDynamic = basePre
                + "mag/user/v1/User/userNearActivityPage";

        /**
         * Profile visitor list on the v1 User module.
         */
        public final static String visitor = basePre
                + "mag/user/v1/User/listUserVisitor";

        /**
         * Maps to the clearLocation action on the same UserNotify module as nearByList.
         */
        public final static String exitLocation = basePre
                + "mag/user/v1/UserNotify/clearLocation";

        /************************ 用户相关 *************************/

        public final static String loadUsers = basePre
                + "mag/user/v1/User/LoadUsers";
        public static final String userSearch = basePre
                + "mag/user/v1/User/userSearch";
        /**
         * myFriend, listFriend, delFriendApply and applyAgree share the UserRelation module with
         * User's fansAdd and applyFriend.
         */
        public final static String myFriend = basePre
                + "mag/user/v1/UserRelation/listMyFriend";
        public final static String listFriend = basePre
                + "mag/user/v1/UserRelation/listFriendApply";
        public final static String delFriendApply = basePre
                + "mag/user/v1/UserRelation/delFriendApply";
        public final static String applyAgree = basePre
                + "mag/user/v1/UserRelation/applyAgree"; //同意、拒绝添加对方为好友
        public final static String blackAlls = basePre
                + "mag/user/v1/User/blacks";
        public final static String blackDelete = basePre
                + "mag/user/v1/User/blackDelete";
        /**
         * Reaches the same action as User.addUserToBlack; the two paths differ only in the case of
         * the User segment.
         */
        public static final String blackAdd = basePre
                + "mag/user/v1/User/blackAdd";

        /**
         * *************************群聊相关***********************************
         */
        public final static String syncChatInfor = basePre
                + "mag/easemob/ChatGroups/updateUserInfo";
        public final static String userOwnGroup = basePre
                + "mag/easemob/ChatGroups/userOwnGroup";
        public final static String groupList = basePre
                + "mag/easemob/ChatGroups/listJoinedChatGroups";
        /**
         * Second form of groupList, versioned by the action name's v2 suffix.
         */
        public final static String groupListV2 = basePre
                + "mag/easemob/ChatGroups/listJoinedChatGroupsv2";
        public final static String groupDetail = basePre
                + "mag/easemob/ChatGroups/getChatGroupInfo";
        /**
         * Non-final and on the v2 module with action chatGroupInfo, while groupDetail above uses
         * the unversioned getChatGroupInfo action.
         */
        public static String getChatGroupInfo = basePre
                + "mag/easemob/v2/ChatGroups/chatGroupInfo";
        public final static String groupContent = basePre
                + "mag/easemob/ChatGroups/getChatGroupAnnouncement";
        public final static String groupMembers = basePre
                + "mag/easemob/ChatGroups/pageChatGroupUserv2";

        public final static String groupAvatar = basePre
                + "mag/easemob/ChatGroups/getChatGroupPic";
        /**
         * noDisturb and noDisturbGroup use a lowercase chatGroups segment, unlike their
         * neighbours.
         */
        public static String noDisturb = basePre
                + "mag/easemob/chatGroups/noDisturb";
        public static String noDisturbGroup = basePre
                + "mag/easemob/chatGroups/noDisturbGroup";
        public final static String groupAnnouncementSend = basePre
                + "mag/easemob/ChatGroups/publicAnnouncement";
        /**
         * Group blacklist add, list and remove form a set on the same group chat module.
         */
        public final static String groupBlackAdd = basePre
                + "mag/easemob/ChatGroups/addBlocksUser";
        public final static String groupBlackList = basePre
                + "mag/easemob/ChatGroups/listChatGroupBlocksUserv2";
        public final static String groupBlackRemove = basePre
                + "mag/easemob/ChatGroups/deleteBlocksUser";
        public static String dismissGroups = basePre
                + "mag/easemob/ChatGroups/dismissGroups";// 解散群组
        public static String quitGroups = basePre
                + "mag/easemob/ChatGroups/quitGroups";// 退出群聊
        /**
         * checkCreateGroup maps to the checkInfo action; createGroup and editOrCreateChatGroup
         * below are separate create paths.
         */
        public static String checkCreateGroup = basePre
                + "mag/easemob/ChatGroups/checkInfo"; //检查是否能建群

        public static String createGroup = basePre
                + "mag/easemob/ChatGroups/createChatGroup"; //创建群

        public static String editOrCreateChatGroup = basePre
                + "mag/easemob/ChatGroups/editOrCreateChatGroup"; //编辑保存
        public static String removeChatGroup = basePre
                + "mag/easemob/ChatGroups/removeChatGroup";// 移除群
        public final static String addGroupsManager = basePre
                + "mag/easemob/ChatGroups/addGroupsManager";// 添加群管理员
        public final static String removeGroupsManager = basePre
                + "mag/easemob/ChatGroups/removeGroupsManager";// 移除群管理员
        public final static String getGroupsManagerInfo = basePre
                + "mag/easemob/ChatGroups/getGroupsManagerInfo";// 获取群管理员信息
        public static String removeGroupsUser = basePre
                + "mag/easemob/ChatGroups/removeGroupsUser";// 移除群成员
        public static String chatRoomList = basePre
                + "mag/easemob/ChatGroups/chatRoomSearch";
        public static String getGroupAudit = basePre
                + "mag/easemob/ChatGroups/getChatGroupAudit";// 获取群审核信息
        /**
         * Pairs with getGroupAudit above; one reads the audit info and this one updates its
         * status.
         */
        public final static String updateGroupsAuditStatus = basePre
                + "mag/easemob/ChatGroups/updateGroupsAuditStatus";// 更新群审核状态


    /**
     * Indented less but still a member of Chat. The join-request trio agreedApplyJoinMember,
     * deleteApplyJoinMember and pageApplyJoinMember are final constants on the same group chat
     * module.
     */
    public final static String agreedApplyJoinMember = basePre
            + "mag/easemob/ChatGroups/agreedApplyJoinMember"; //同意、拒绝加群

    public final static String deleteApplyJoinMember = basePre
            + "mag/easemob/ChatGroups/deleteApplyJoinMember";//删除待处理申请

    public final static String pageApplyJoinMember = basePre
            + "mag/easemob/ChatGroups/pageApplyJoinMember";  //获取群待处理列表

        /**
         * serviceChatPage and serviceChat are final constants on the v1 UserNotify module, after
         * the group chat block.
         */
        public static final String serviceChatPage = basePre +"mag/user/v1/UserNotify/cmsServiceChatPage";  //获取系统消息

        public static final String serviceChat = basePre +"mag/user/v1/UserNotify/cmsServiceChat";  //系统消息

    }



    /**
     * Punch-card endpoints, all final constants under the circle PunchCard module: circle info,
     * record, content add/delete/view, tasks, hot and new lists, applause, comments and ranks.
     */
    public static class Clock {

        public final static String clockRing = basePre
                + "mag/circle/v1/PunchCard/circleInfo";

        /**
         * Maps to the addPunchCardRecord action.
         */
        public final static String punchCard = basePre
                + "mag/circle/v1/PunchCard/addPunchCardRecord";

        public static final String contentAdd = basePre
                + "mag/circle/v1/PunchCard/contentAdd";

        public static final String contentDel = basePre
                + "mag/circle/v1/PunchCard/contentDel";

        /**
         * Maps to the contentView action, so the name says list while the path is the content
         * view.
         */
        public static final String clockIncontentList = basePre
                + "mag/circle/v1/PunchCard/contentView";

        public static final String getTaskLists = basePre
                + "mag/circle/v1/PunchCard/getTaskList";

        public static final String clockIncontentHot = basePre
                + "mag/circle/v1/PunchCard/contentHot";

        public static final String clockIncontentNew = basePre
                + "mag/circle/v1/PunchCard/contentNew";

        public static final String clockInAddApplaud = basePre
                + "mag/circle/v1/PunchCard/contentAddApplaud";

        public static final String clockInCancelApplaud = basePre
                + "mag/circle/v1/PunchCard/contentCancelApplaud";

        public static final String clockInshowComment = basePre
                + "mag/circle/v1/PunchCard/showComment";

        public static final String clockInAddComment = basePre
                + "mag/circle/v1/PunchCard/contentAddComment";

        public static final String clockInapplaudComment = basePre
                + "mag/circle/v1/PunchCard/applaudComment";

        public static final String clockIncommentDel = basePre
                + "mag/circle/v1/PunchCard/commentDelete";

        public static final String clockIncancelapplaudComment = basePre
                + "mag/circle/v1/PunchCard/cancelApplaudComment";

        public static final String taskRank = basePre
                + "mag/circle/v1/PunchCard/taskRank";
        /**
         * Maps to habitAllRank, while taskRank above uses taskRank.
         */
        public static final String habitRank = basePre
        + "mag/circle/v1/PunchCard/habitAllRank";
    }

    /**
     * Forum thread, reply, column info and upload token endpoints. threadTopList, forumConfig and
     * threadMultiple are plain static fields; the rest are final constants.
     */
    public static class Forum {
        /**
         * 论坛详情
         */
        public final static String thread_form_detail = basePre
                + "mag/circle/v1/forum/forumDetail";
        /**
         * 论坛列表
         */
        public final static String thread_list = basePre
                + "mag/circle/v2/forum/forumView";

        /**
         * Top-thread list on the v2 forum module, next to thread_list's forumView.
         */
        public static String threadTopList = basePre
                + "mag/circle/v2/forum/forumViewTopList";

        //获取圈子分类配置

        public static String forumConfig = basePre
                + "mag/circle/v2/forum/getCircleCatConfig";

        /**
         * Maps to forumViewV2 on the v2 module, a second view next to thread_list.
         */
        public static String threadMultiple = basePre
                + "mag/circle/v2/forum/forumViewV2";
        /**
         * 发表
         */
        public static final String thread_post_v2 = basePre
                + "mag/circle/v1/forum/threadAddV2";

        /**
         * 发帖
         */
        public static final String thread_post = basePre
                + "mag/circle/v1/Forum/threadAdd";

        /**
         * 回帖
         */
        public static final String replyAdd = basePre
                + "mag/circle/v1/Forum/replyAdd";
        /**
         * 根据版块ID获取分类列表
         */
        public static final String listSortByFid = basePre
                + "mag/circle/v1/Forum/listSortByFid";

        /**
         * contentAddApplaud and contentCancelApplaud form the add/cancel pair on the Forum module.
         */
        public static final String contentAddApplaud = basePre
                + "mag/circle/v1/Forum/contentAddApplaud";

        public static final String editThreadDetail = basePre
                + "mag/circle/v1/forum/editThreadDetail";
        public static final String contentCancelApplaud = basePre
                + "mag/circle/v1/Forum/contentCancelApplaud";

        public static final String forumMember = basePre
                + "mag/circle/v1/forum/forumFansList";
        public static final String threadShared = basePre
                + "mag/circle/v1/forum/threadShared";
        /**
         * Maps to the threadAddColumnInfoV2 action under the v1 module.
         */
        public static final String threadAddColumnInfo = basePre
                + "mag/circle/v1/forum/threadAddColumnInfoV2";
        public static final String forumClassified = basePre
                + "mag/circle/v1/forum/forumClassified";
        /**
         * Upload token from core/attachment, the same module as Common's oss_token and
         * qiniu_token.
         */
        public static final String getUploadToken = basePre
                + "core/attachment/attachment/getUploadToken";
        /**
         * Forum edit endpoint; Show.editContent reaches the same action on the show module.
         */
        public static final String editContent = basePre
                + "mag/circle/v1/forum/editContent";
    }

    /**
     * Declared without static, unlike the other groups. Its members are compile-time constants, so
     * they can be read as Find.find_index without any Find instance.
     */
    public class Find {
        public static final String find_index = basePre + "mag/find/v1/find/cityLifeList";
        public static final String find_act_list = basePre + "mag/activity/v1/activity/activityList";
        public static final String find_act_all_list = basePre + "mag/activity/v1/activity/activityListAll";
    }

    /**
     * Holds one plain static field, for deleting an attachment on the forum module.
     */
    public static class Download {

        public static String delAttachment = basePre
                + "mag/circle/v1/forum/delAttachment";
    }

    /**
     * Event names. When names are compared as strings the value, not the field name, identifies an
     * event. index_page_change and find_page_change hold the same value, and several values differ
     * from their field names (nearPost, ciccleTree, signOut, applyAddGroup,
     * RED_PACK_COVER_REFRESh, CLOSEAudioService). deleteNotify is the only non-final member.
     */
    public static class Event {
        public final static String index_page_change = "index_page_change";
        public final static String user_tools_change = "user_tools_change";
        public final static String index_fragment_change = "index_fragment_change";
        /**
         * Holds the same string as index_page_change, so the two cannot be told apart wherever
         * event names are compared by value.
         */
        public final static String find_page_change = "index_page_change";
        public final static String change_pwd = "change_pwd";
        public final static String common_web_destory = "common_web_destory";
        public final static String change_sign = "change_sign";
        public final static String post_state_change = "post_state_change";
        public final static String refresh_dynamic_userhome = "refresh_dynamic_userhome";
        /**
         * chat_msg_come and chat_login_sucess are distinct chat event values; the spelling is part
         * of each value.
         */
        public final static String chat_msg_come = "chat_msg_come";
        public final static String chat_login_sucess = "chat_login_sucess";
        /**
         * loginOut, switchAcccount and addAccount have values distinct from signOut,
         * switchAccountNumber and loginSuccess further down, so each name reaches a separate
         * event.
         */
        public final static String loginOut = "loginOut";
        public final static String switchAcccount = "switchAcccount";
        public final static String addAccount = "addAccount";
        public final static String login_main_index = "login_main_index";



        public final static String showInfo = "showInfo";
        public final static String protect_eye_mode_change = "protect_eye_mode_change";
        /**
         * Account conflict event for chat, separate from loginOut.
         */
        public final static String chat_account_Conflict = "chat_account_Conflict";
        public final static String pic_captcha_success = "pic_captcha_success";
        public final static String refresh_msg_count = "refresh_msg_count";
        public final static String nearPost = "near_post";
        public final static String remark_name_change = "remark_name_change";
        public final static String circle_look_pic = "circle_look_pic";
        public final static String notification_next = "notification_next";
        public final static String send_card_success = "send_card_success";
        public final static String send_card_success_close = "send_card_success_close";
        public final static String update_vote = "update_vote";
        public final static String collect = "collect";
        public final static String MEET_FILTER = "meet_filter";
        /**
         * Start and close keys for the audio and float view services. CLOSEAudioService's value is
         * "audioservice", while CLOSEFloatViewService's value does start with "close".
         */
        public final static String STARTFLOATVIEWSERVICE = "startfloatviewservice";
        public final static String STARTAUDIOSERVICE = "startaudioservice";
        public final static String CLOSEAudioService = "audioservice";
        public final static String CLOSEFloatViewService = "closefloatviewservice";
        public final static String isMediaPlayer = "isMediaPlayer";
        /**
         * loaction, loactionsIndex and loactionsRank are three separate location keys; the values
         * match the field names exactly.
         */
        public final static String loaction = "loaction";
        public final static String loactionsIndex="loactionsIndex";
        public final static String loactionsRank="loactionsRank";

        public final static String recordOk = "recordOk";

        public final static  String setting_font= "setting_font";

        public final static  String finish= "finish";
        public final static String threadPost = "threadPost";
        /**
         * FullScreen and unFullScreen form an enter/leave pair with values equal to their names.
         */
        public final static String FullScreen = "FullScreen";
        public final static String unFullScreen = "unFullScreen";
        public final static String SEND_GIFT = "SEND_GIFT";
        public final static String isInterceptBack = "isInterceptBack";
        public final static String loginSuccess = "loginSuccess";
        public final static String paySuccess = "paySuccess";
        public final static String redraw = "redraw";
        public final static String switchAccountNumber = "switchAccountNumber";
        /**
         * Value is "apply_add_group", not the camel-case field name.
         */
        public final static String applyAddGroup = "apply_add_group";
        public final static String updateGroup = "updateGroup";
        public final static String removeGroup = "removeGroup";
        public final static String dissolveGroup = "dissolveGroup";
        public final static String shareChat = "shareChat";

        public final static String add_group_manager = "add_group_manager";

        public final static String announcementSend = "announcementSend";

        public final static String clickAll = "clickAll";

        /**
         * Value is all lowercase, "red_pack_cover_refresh", while the field name mixes case.
         */
        public final static String RED_PACK_COVER_REFRESh = "red_pack_cover_refresh";

        public final static String youzanLoginSuccess = "youzanLoginSuccess";

        public final static String clockInSuccess = "clockInSuccess";
        public final static String clockInContentDetail = "clockInContentDetail";
        public final static String clockInRemind = "clockInRemind";
        /**
         * Value is "circle_tree_change", which differs from the field name.
         */
        public final static String ciccleTree = "circle_tree_change";

        /**
         * playMusic and pauseMusic are separate values for the two playback states.
         */
        public final static String playMusic = "playMusic";
        public final static String pauseMusic = "pauseMusic";
        public final static String circle_join_change = "circle_join_change";
        public final static String show_post = "show_post";

        public final static String updateUI = "updateUI";
        public final static String changeUserHead = "changeUserHead";
        public final static String comment_delete = "comment_delete";
        /**
         * Value is "sign_out", distinct from the loginOut value above.
         */
        public final static String signOut="sign_out";


        public final static String agreeOrdelApply="agreeOrdelApply";
        public final static String businessManagerChange="businessManagerChange";

        /**
         * The only non-final event key; it is an ordinary static field, so it is not inlined and
         * reading it initializes Event.
         */
        public static String deleteNotify = "deleteNotify";

        /**
         * Last event key, separate from paySuccess above.
         */
        public final static String payVerify = "payVerify";
    }

}
