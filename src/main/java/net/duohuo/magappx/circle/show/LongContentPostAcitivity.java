/*
 * Builds and publishes a long post made of ordered paragraphs, each holding text, a picture or a
 * video, whether it is new, restored from a draft or an existing post being re-edited. The
 * paragraphs are JSON rows in one list, shared with the RecyclerView adapter and the drag
 * callback, and a floating bubble anchored to a row offers to add text, pictures or video at that
 * spot. Picking media and editing text happen in other activities, whose results return through
 * onActivityResult to change the list and start compression and upload. Next packs the list for a
 * preview screen; its result is confirmed for paid circles and posted, and new posts are also
 * autosaved and can be saved as drafts on exit.
 */
package net.duohuo.magappx.circle.show;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import net.duohuo.core.ITongdunOperation;
import net.duohuo.core.annotation.Extra;
import net.duohuo.core.annotation.Inject;
import net.duohuo.core.annotation.SchemeName;
import net.duohuo.core.build.UrlSchemeProxy;
import net.duohuo.core.dialog.DialogCallBack;
import net.duohuo.core.dialog.IDialog;
import net.duohuo.core.eventbus.EventBus;
import net.duohuo.core.fresco.FrescoImageView;
import net.duohuo.core.ioc.Ioc;
import net.duohuo.core.net.Net;
import net.duohuo.core.net.Result;
import net.duohuo.core.net.Task;
import net.duohuo.core.util.FileUtil;
import net.duohuo.core.util.IUtil;
import net.duohuo.core.util.ImageUtil;
import net.duohuo.core.util.LogUtil;
import net.duohuo.core.util.PhotoUtil;
import net.duohuo.core.util.SafeJsonUtil;
import net.duohuo.magapp.R;
import net.duohuo.magappx.API;
import net.duohuo.magappx.SiteConfig;
import net.duohuo.magappx.UrlScheme;
import net.duohuo.magappx.circle.PostHelper;
import net.duohuo.magappx.circle.SaveDraftUtil;
import net.duohuo.magappx.circle.circle.AllCircleActivity;
import net.duohuo.magappx.circle.show.adapter.LongContentAdapter;
import net.duohuo.magappx.circle.show.model.MagUserItem;
import net.duohuo.magappx.circle.show.postpanle.ChangeMagUserPanel;
import net.duohuo.magappx.circle.show.postpanle.PostPanelContainer;
import net.duohuo.magappx.circle.show.swipcallback.LongContentItemCallback;
import net.duohuo.magappx.circle.show.view.ViewPagerBottomSheetBehavior;
import net.duohuo.magappx.common.base.MagBaseActivity;
import net.duohuo.magappx.common.comp.picpick.LocalPreViewWindow;
import net.duohuo.magappx.common.comp.picpick.PicPickAlbumActivity;
import net.duohuo.magappx.common.comp.picpick.PicUploadLayout;
import net.duohuo.magappx.common.comp.share.Share;
import net.duohuo.magappx.common.comp.share.ShareConfig;
import net.duohuo.magappx.common.comp.share.SharePostPopWindow;
import net.duohuo.magappx.common.dataview.model.AtUser;
import net.duohuo.magappx.common.dataview.model.Topic;
import net.duohuo.magappx.common.model.TabConfig;
import net.duohuo.magappx.common.net.NetParams;
import net.duohuo.magappx.common.util.FileUploaderUtil;
import net.duohuo.magappx.common.util.IntentUtils;
import net.duohuo.magappx.common.util.PermissionChecker;
import net.duohuo.magappx.common.util.ShapeUtil;
import net.duohuo.magappx.common.util.TextFaceUtil;
import net.duohuo.magappx.common.view.ActionSheet;
import net.duohuo.magappx.common.view.BubbleLayout;
import net.duohuo.magappx.common.view.FormFieldView;
import net.duohuo.magappx.common.view.RichContent;
import net.duohuo.magappx.main.FragmentDisplayActivity;
import net.duohuo.magappx.main.login.model.UserPreference;
import net.duohuo.magappx.video.videoedit.VideoCoverActivity;
import net.duohuo.magappx.video.videoplay.VideoPicActivity;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Opened through the longcontentPost scheme. As a FormFieldView.FormActivity it lets a
 * FormFieldView register itself through setCurrentField, and that field then receives results for
 * request code 4103.
 */
@SchemeName("longcontentPost")
public class LongContentPostAcitivity extends MagBaseActivity implements FormFieldView.FormActivity {

    @BindView(R.id.recyclerview)
    RecyclerView recyclerV;
    @BindView(R.id.head)
    FrescoImageView headV;
    @BindView(R.id.user_name)
    TextView userNameV;
    /**
     * Hosts panels such as ChangeMagUserPanel, which are shown by expanding the bottom sheet that
     * behavior controls.
     */
    @BindView(R.id.popup_container)
    PostPanelContainer popupContainerV;
    /**
     * The bottom sheet view; behavior is created from it in onCreate, and its state changes toggle
     * markV, isIntobehavior and the add bubble.
     */
    @BindView(R.id.panel)
    View panel;
    @BindView(R.id.arrow)
    ImageView arrowV;
    @BindView(R.id.coordinator)
    ViewGroup coordinatorV;
    /**
     * Container for the floating add bubble. Its tag holds the list position the bubble is
     * anchored to, and 0 is written whenever the bubble should count as closed, so the next
     * setPopWindow call for any position builds it afresh.
     */
    @BindView(R.id.add_toast)
    ViewGroup addToastV;
    /**
     * When non-empty the screen re-edits an existing post: the edit endpoint is used, the content
     * is loaded by editLong, and changing circle, switching identity and drafts are all disabled.
     */
    @Extra
    String contentId;

    /**
     * Dim overlay shown while the bottom sheet is expanded; a click on it or on the coordinator
     * only hides the add bubble.
     */
    @BindView(R.id.mark)
    View markV;

    @BindColor(R.color.grey_dark)
    int grey_dark;

    @BindColor(R.color.white)
    int white;

    /**
     * Request code shared by both circle pickers opened from the title bar; its result carries the
     * content over to the chosen circle.
     */
    public static final int CHOOSE_FORUM = 2999;

    @Inject
    SiteConfig siteConfig;

    /**
     * Rows shared with the adapter, the drag callback and most methods here. Index 0 is the title
     * row (item_type 1001), the last index is the footer (1002), and size()-2 is the empty
     * trailing paragraph with isShow false. Real paragraphs sit between these and carry isShow
     * true. New rows are inserted at or before the trailing index, so it stays at size()-2. Loops
     * that test containsKey("isShow") together with i < size()-2 see only real paragraphs.
     * Example: a new post with two paragraphs has size 5, with paragraphs at 1 and 2.
     */
    List<JSONObject> list = new ArrayList<>();

    LongContentAdapter adapter;

    ViewPagerBottomSheetBehavior behavior;

    @Extra
    String title;

    @Extra
    String circleId;

    @Extra
    String topicTitle;

    /**
     * Compared with "true" after a successful post; only when it is not "true" does the show_post
     * event fire.
     */
    @Extra(def = "false")
    String jumpTo;

    /**
     * Draft JSON holding title, richContent and an optional vest object. When non-empty, initView
     * rebuilds the rows from it and getEditText restores the title from it.
     */
    @Extra(def = "")
    String predata;

    /**
     * Blocks a second submission: sendPost clears it just before sending and sets it again only
     * when the request fails or errors.
     */
    boolean canPost = true;

    List<AtUser> atUsers = new ArrayList<>();
    private ArrayList<Topic> mList = new ArrayList<>();

    /**
     * Comma-terminated ids of users mentioned in paragraphs. getAtUserIdsStr fills it when Next is
     * pressed, and sendPost reads it later, so a post always reflects the mentions as they were at
     * preview time.
     */
    String atUserIdsStr = "";

    /**
     * Identity chosen in ChangeMagUserPanel or restored from a draft; empty means the logged-in
     * user, and only a non-empty value is sent as vest_id and saved in drafts.
     */
    String vest_user_id;

    String vest_name = "";

    String vest_head = "";

    MagUserItem magUserItem;

    /**
     * pay_config from the circle type response; an is_open_pay of 1 makes toPost ask for payment
     * confirmation on new posts.
     */
    JSONObject payConfig = new JSONObject();

    /**
     * True only when the circle type response has a non-empty list and type_require is "1"; Next
     * and sendPost then refuse to continue without a typeId.
     */
    private boolean typeRequire;

    private String typeId;

    /**
     * Taken from user_publish_privacy.niming_config.is_open; only the value 1 lets a long press on
     * the title bar open the identity panel.
     */
    private int isOpen = 0;

    private SharePostPopWindow sharePostPopWindow;

    NetParams netParams;

    /**
     * Description and cover settings of the post being edited, copied from the edit detail and
     * sent back unchanged with the preview data.
     */
    String contentDes = "";
    JSONArray coverArr = new JSONArray();
    /**
     * Photo metadata of the picture whose compression has just finished; compressPhoto writes it
     * right before addImage reads it.
     */
    JSONObject photoInfoObj;

    /**
     * List index targeted by the current add, replace, preview or cover action; -1 while idle.
     * Cancelled results, deletions and finished uploads reset it.
     */
    int position = -1;
    private LocalPreViewWindow mLocalPreViewWindow;
    /**
     * The row the picture preview or the video player acts on; delete results clear its media or
     * remove it from the list.
     */
    JSONObject mediaObj = new JSONObject();
    /**
     * The video row whose cover is being chosen; the 4153 result writes the new cover into it and
     * uploads it.
     */
    JSONObject coverObj = new JSONObject();
    /**
     * The text row being edited through onClcikText; a 4163 result replaces its content when isAdd
     * is false.
     */
    JSONObject contentObj = new JSONObject();
    /**
     * The row picked for replacement through uploadPic; addParagraphView overwrites its media
     * instead of inserting rows when isAdd is false.
     */
    JSONObject uploadPicObj = new JSONObject();
    /**
     * Edit detail response. When set, seteditLongView turns its content into rows and getEditText
     * copies its title into the title field.
     */
    Result resultData;
    String hint = "";//提示词

    /**
     * Field registered through setCurrentField; only it receives results for request code 4103.
     */
    private FormFieldView fieldView;

    String cover_type;

    /**
     * Draft ids taken from the intent, -1 when missing; drafid is replaced by the id each saveDraf
     * call returns.
     */
    long drafid;
    long draftMessageid;
    SaveDraftUtil saveDraftUtil;
    /**
     * Decides how the next media or text result is applied: true inserts new rows at position,
     * false rewrites the row held in uploadPicObj or contentObj.
     */
    boolean isAdd = true;
    HashSet<AtUser> set = new HashSet<>();
    List<AtUser> newList = new ArrayList<>();
    boolean isFromDraftBox;

    /**
     * Title input handed over by the adapter through getEditText. It stays null until the title
     * row is bound, so every reader checks it for null first.
     */
    EditText editText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Users who may not post see the site's message, and the screen closes before any layout
        // or network work starts.
        if(!Ioc.get(UserPreference.class).openUserPost){
            Ioc.get(IDialog.class).showToastLong(getActivity(),Ioc.get(SiteConfig.class).post_user_post_txt);
            this.finish();
            return;
        }
        setContentView(R.layout.activity_show_longcontent);
        // Network state helper; its state goes into the preview data, and it adds its parameters
        // to the publish request.
        netParams = new NetParams(getBaseContext());
        setSwipeBackEnable(false);
        IUtil.init(this);
        headV.loadView(Ioc.get(UserPreference.class).head, R.drawable.default_avatar, true);
        userNameV.setText(Ioc.get(UserPreference.class).getName());

        // Draft ids default to -1 when the screen was not opened from a draft; they are handed to
        // SaveDraftUtil and to the circle change.
        drafid = getIntent().getLongExtra("draftid", -1);
        draftMessageid = getIntent().getLongExtra("draftMessageid", -1);
        isFromDraftBox = getIntent().getBooleanExtra("isFromDraftBox", false);

        // Any navigator background other than FFFFFF gets the white arrow, so the arrow stays
        // visible on a coloured bar.
        if(!"FFFFFF".equals(getString(R.string.navigator_bg))){
            arrowV.setImageResource(R.drawable.navi_arrow_white);
        }

        behavior = ViewPagerBottomSheetBehavior.from(panel);
        // Consumes taps on the sheet so they do not reach the coordinator, whose click handler
        // would close the add bubble.
        panel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //拦截点击，不向下层传递
            }
        });
        behavior.setBottomSheetCallback(new ViewPagerBottomSheetBehavior.BottomSheetCallback() {

            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // The keyboard is hidden on every sheet state change so it does not cover the
                // panel or stay open after it closes.
                IUtil.hideSoftInput(editText);
                //4为收起，5为隐藏
                if (newState == ViewPagerBottomSheetBehavior.STATE_COLLAPSED || newState == ViewPagerBottomSheetBehavior.STATE_HIDDEN) {
                    markV.setVisibility(View.GONE);
                    isIntobehavior = false;
                    if (adapter != null && list != null) {
                        showMenu(true);
                    }
                } else if (newState == ViewPagerBottomSheetBehavior.STATE_EXPANDED) {
                    //3为展开
                    markV.setVisibility(View.VISIBLE);
                    // While expanded, back press only collapses the sheet (see showPostFinish) and
                    // the add bubble is hidden.
                    isIntobehavior = true;
                    hideMenu();
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });
        // Changing circle and switching identity are offered only for new posts; the arrow next to
        // the title shows that the bar can be tapped.
        if(TextUtils.isEmpty(contentId)) {
            findViewById(R.id.titlelayout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!TextUtils.isEmpty(contentId)){
                        showToast("暂不支持编辑");
                        return ;
                    }
                    hideMenu();
                    // The change is refused while any upload is running, because the rows are
                    // carried to the new circle as draft data when the picker returns.
                    if (isUpload()) {
                        showToast("文件正在上传,请稍后");
                        return;
                    }
                    // Site setting "1" opens the circle tree page in choose mode; otherwise the
                    // plain circle list is used. Both return to CHOOSE_FORUM.
                    if ("1".equals(siteConfig.change_post_is_go_tree)) {
                        Intent intent =
                                new Intent(getActivity(), FragmentDisplayActivity.class);
                        intent.putExtra("url", getString(R.string.app_code) + "://groupTree?choose=1");
                        startActivityForResult(intent, CHOOSE_FORUM);
                    } else {
                        Intent intent = new Intent(getActivity(), AllCircleActivity.class);
                        startActivityForResult(intent, CHOOSE_FORUM);
                    }
                }
            });
            findViewById(R.id.titlelayout).setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Returning true consumes the long press even when it is ignored, so it does
                    // not also fire the click that opens the circle picker.
                    if(isOpen != 1){
                        return true;
                    }
                    if(!TextUtils.isEmpty(contentId)){
                        showToast("暂不支持编辑");
                        return true;
                    }
                    hideMenu();
                    ChangeMagUserPanel panel = new ChangeMagUserPanel(getActivity());
                    popupContainerV.addPanel(panel);
                    behavior.setState(ViewPagerBottomSheetBehavior.STATE_EXPANDED);
                    panel.setOnClickCallback(new ChangeMagUserPanel.OnClickCallback() {
                        @Override
                        public void onClickCallback(String vest_user_id, String vest_name, String vest_head, MagUserItem magUserItem) {
                            // An empty vest_user_id from the panel means the user switched back to
                            // themselves, so their own head and name are shown again.
                            headV.loadView(TextUtils.isEmpty(vest_user_id) ? Ioc.get(UserPreference.class).head : vest_head, R.color.image_def, true);
                            userNameV.setText(TextUtils.isEmpty(vest_user_id) ? Ioc.get(UserPreference.class).name : vest_name);
                            behavior.setState(ViewPagerBottomSheetBehavior.STATE_COLLAPSED);
                            LongContentPostAcitivity.this.vest_user_id = vest_user_id;
                            LongContentPostAcitivity.this.vest_name = vest_name;
                            LongContentPostAcitivity.this.vest_head = vest_head;
                            LongContentPostAcitivity.this.magUserItem = magUserItem;
                        }

                        @Override
                        public void onCancle() {
                            behavior.setState(ViewPagerBottomSheetBehavior.STATE_COLLAPSED);
                        }
                    });
                    return true;
                }
            });
            arrowV.setVisibility(View.VISIBLE);
        }else {
            arrowV.setVisibility(View.GONE);
        }

        // Next validates, in order, the title, running uploads and the required type, then builds
        // the preview data and opens PreViewActivity.
        getNavigator().setActionText("下一步", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideMenu();
                String title = "";
                if(editText != null) {
                    title = editText.getText().toString();
                }

                if (TextUtils.isEmpty(title)) {
                    showToast("请添加标题");
                    return;
                }
                if (isUpload()) {
                    showToast("文件正在上传,请稍后");
                    return;
                }
                if (typeRequire && TextUtils.isEmpty(typeId)) {
                    showToast("请选择主题分类");
                    return;
                }
                // circle_id, title and type_id travel to the preview together with the flattened
                // paragraphs and the mention ids.
                JSONObject json = new JSONObject();
                json.put("circle_id", circleId);
                json.put("title", title);
                json.put("type_id", typeId);
                json.put("network_state", netParams.getNetworkState());
                // Also refreshes atUserIdsStr, which sendPost sends later.
                json.put("user", getAtUserIdsStr());
                // Coordinates are always sent as 0.0; no location is read here.
                json.put("lat", 0.0);
                json.put("lng", 0.0);
                //预览数据处理
                JSONArray jsonArray = new JSONArray();
                // Each real paragraph becomes up to two entries, its text first and then its
                // media. Example: a row with content "hi" and a pic_aid gives [{type:text,
                // content:hi}, {type:img, list:[...]}]; a row with only media gives just the media
                // entry.
                for(int i = 0; i < list.size(); i++) {
                    JSONObject itemObj = list.get(i);
                    if(itemObj.containsKey("isShow")) {
                        if(i < list.size() - 2) {
                            if (itemObj.containsKey("content")) {
                                String content = SafeJsonUtil.getString(itemObj, "content");
                                JSONObject contentObj = new JSONObject();
                                contentObj.put("content", content);
                                contentObj.put("type", "text");
                                jsonArray.add(contentObj);
                            }
                            if (itemObj.containsKey("pic_aid")) {
                                JSONObject picListObj = new JSONObject();
                                JSONArray picArr = new JSONArray();
                                JSONObject picObj = new JSONObject();
                                picObj.put("pic_path", SafeJsonUtil.getString(itemObj, "loca_pic"));
                                picObj.put("pic_aid", SafeJsonUtil.getString(itemObj, "pic_aid"));
                                picObj.put("url", SafeJsonUtil.getString(itemObj, "loca_pic"));
                                picObj.put("aid", SafeJsonUtil.getString(itemObj, "pic_aid"));
                                picObj.put("pic_height", SafeJsonUtil.getInteger(itemObj, "height"));
                                picObj.put("pic_width", SafeJsonUtil.getInteger(itemObj, "width"));
                                // A row with a video_aid becomes a video entry whose pic fields
                                // describe the cover; without one it is an img entry.
                                if (!TextUtils.isEmpty(SafeJsonUtil.getString(itemObj, "video_aid"))) {
                                    picObj.put("video_aid", SafeJsonUtil.getString(itemObj, "video_aid"));
                                    picObj.put("video_url", SafeJsonUtil.getString(itemObj, "video_url"));
                                }
                                picArr.add(picObj);
                                picListObj.put("list", picArr);
                                picListObj.put("type", TextUtils.isEmpty(SafeJsonUtil.getString(itemObj, "video_aid")) ? "img" : "video");
                                jsonArray.add(picListObj);
                            }
                        }
                    }
                }
                // The paragraph array is stored as a JSON string inside the JSON, not as a nested
                // array.
                json.put("content", jsonArray.toJSONString());
                if (magUserItem != null) {
                    json.put("mag_user", JSON.toJSON(magUserItem));
                }
                // When re-editing, the description, cover settings and content id from the edit
                // detail are passed through so the preview can keep them.
                if(!TextUtils.isEmpty(contentId)){
                    //编辑携带参数
                    json.put("des", contentDes);
                    json.put("cover_type", cover_type);
                    json.put("cover_arr", coverArr);
                    json.put("content_id", contentId);
                }

                Intent intent = new Intent(getActivity(), PreViewActivity.class);
                intent.putExtra("data", json.toJSONString());
                // The preview's result comes back as request code 4165 and goes to toPost.
                startActivityForResult(intent, 4165);
            }
        });
        setTitle("发布到  " + this.title);
        // New posts load the circle's type settings straight away; edits load the post first, and
        // editLong then calls loadClassType with the circle it found.
        if(TextUtils.isEmpty(contentId)) {
            loadClassType();
        }else{
            editLong();
        }



        // Autosave runs only for new posts. The timer callback is moved to the UI thread because
        // it reads the title field and the list.
        if(TextUtils.isEmpty(contentId)) {
           saveDraftUtil = new SaveDraftUtil(drafid, draftMessageid, isFromDraftBox, new SaveDraftUtil.TimeEndCallback() {
                @Override
                public void onEnd() {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (editText != null && list != null) {
                                // A fresh list holds title, trailing and footer rows (size 3), so
                                // size > 3 means at least one paragraph or topic row exists.
                                // Example: one added picture gives size 4 and a save, while an
                                // empty post with an empty title is not saved.
                                if(list.size() > 3 || !TextUtils.isEmpty(editText.getText().toString())) {
                                    saveDraf();
                                }
                            }
                        }
                    });
                }
            });
            // As a lifecycle observer the draft helper can follow the activity's lifecycle.
            getLifecycle().addObserver(saveDraftUtil);
        }
    }

    /**
     * Fetches the circle's type list, payment and anonymity settings, then builds the rows through
     * initView.
     */
    private void loadClassType() {
        Net net = Net.url(API.Show.circleTypeClass);
        net.param("circle_id", circleId);
        net.get(new Task<Result>() {
            // The flag lets only the first successful result of this task build the view; any
            // later result only refreshes payConfig, typeRequire and isOpen.
            int state = 0;
            @Override
            public void onResult(Result result) {
                if (result.success()) {
                    payConfig = SafeJsonUtil.getJSONObject(result.json(), "pay_config");
                    // A required type counts only when the circle actually returns types, so
                    // type_require "1" with an empty list does not block posting.
                    if (result.getList() != null && result.getList().size() > 0) {
                        //需要分类
                        typeRequire = "1".equals(SafeJsonUtil.getString(result.json(), "type_require"));
                    }
                    JSONObject privacyObj = SafeJsonUtil.getJSONObject(result.json(), "user_publish_privacy");
                    JSONObject jsonObject = SafeJsonUtil.getJSONObject(privacyObj, "niming_config");
                    isOpen =SafeJsonUtil.getInteger(jsonObject, "is_open");
                    if(state == 0) {
                        initView(result);
                        // For an edit, merging the post into the rows is posted to the
                        // RecyclerView so it runs after the adapter set up in initView is
                        // attached.
                        if(!TextUtils.isEmpty(contentId)){
                            recyclerV.post(new Runnable() {
                                @Override
                                public void run() {
                                    seteditLongView();
                                }
                            });
                        }
                        state = 1;
                    }
                }
            }
        });
    }

    /**
     * Turns the edit detail into rows inserted before the trailing row, in server order, and
     * restores description, type and cover settings. It does nothing until editLong has stored
     * resultData.
     */
    private void seteditLongView() {
        if(resultData != null){
            JSONObject dataObj = resultData.getData();
            contentDes = SafeJsonUtil.getString(dataObj, "des");
            typeId = SafeJsonUtil.getString(dataObj, "type_id");
            coverArr = SafeJsonUtil.getJSONArray(dataObj, "cover_arr");
            cover_type = SafeJsonUtil.getString(dataObj, "cover_type");

            JSONArray array = SafeJsonUtil.getJSONArray(dataObj, "content");
            for(int i = 0; i < array.size(); i++){
                JSONObject object = SafeJsonUtil.getJSONObjectFromArray(array, i);
                String type = SafeJsonUtil.getString(object, "type");
                JSONObject contentObject = new JSONObject();
                // Rows from the server are marked upload 2, so isUpload treats them as finished
                // and they can be previewed or replaced at once.
                contentObject.put("item_type", 1000);
                contentObject.put("isShow", true);
                if("text".equals(type)){
                    String content = SafeJsonUtil.getString(object, "content");
                    contentObject.put("content", content);
                    JSONObject preObject = new JSONObject();
                    preObject.put("atuser", new JSONArray());
                    preObject.put("content", content);
                    contentObject.put("precontent", preObject);
                }else if("img".equals(type)){
                    JSONObject picObj = SafeJsonUtil.getJSONObjectFromArray(object.getJSONArray("list"), 0);
                    contentObject.put("isVideo", false);
                    contentObject.put("pic_aid", SafeJsonUtil.getString(picObj, "aid"));
                    contentObject.put("loca_pic", SafeJsonUtil.getString(picObj, "url"));
                    contentObject.put("upload", 2);
                    contentObject.put("height", SafeJsonUtil.getInteger(picObj, "pic_height"));
                    contentObject.put("width", SafeJsonUtil.getInteger(picObj, "pic_width"));
                }else if("video".equals(type)){
                    JSONObject picObj = SafeJsonUtil.getJSONObjectFromArray(object.getJSONArray("list"), 0);
                    contentObject.put("isVideo", true);
                    contentObject.put("upload", 2);
                    contentObject.put("pic_aid", SafeJsonUtil.getString(picObj, "pic_aid"));
                    contentObject.put("loca_pic", SafeJsonUtil.getString(picObj, "pic_url") );
                    contentObject.put("video_aid", SafeJsonUtil.getString(picObj, "video_aid"));
                    contentObject.put("video_url", SafeJsonUtil.getString(picObj, "video_url"));
                    contentObject.put("height", SafeJsonUtil.getInteger(picObj, "pic_height"));
                    contentObject.put("width", SafeJsonUtil.getInteger(picObj, "pic_width"));
                }
                // Inserting at size()-2 each time keeps server order and the trailing row in
                // place. Example: text and image on a fresh list of size 3 land at indexes 1 and
                // 2.
                list.add(list.size() - 2, contentObject);
            }
            adapter.notifyDataSetChanged();
            recyclerV.post(new Runnable() {
                @Override
                public void run() {
                    // Posted so the type selection and the auto-opened bubble apply after the new
                    // rows are laid out; the delayed call in initView skips setShowMenu for edits,
                    // so this call covers them.
                    adapter.bindType(typeId);
                    setShowMenu();
                }
            });
        }
    }

    /**
     * Loads the post being edited, stores it in resultData, switches circleId and the heading to
     * its circle, and only then loads that circle's settings.
     */
    private void editLong() {
        Net net = Net.url(API.Show.editLongTextDetail);
        net.param("content_id", contentId);
        net.get(new Task<Result>() {
            int state = 0;
            @Override
            public void onResult(Result result) {
                if (result.success()) {
                    // The flag lets only the first successful result trigger loadClassType.
                    if(state == 0) {
                        state = 1;
                        resultData = result;
                        JSONObject dataObj = result.getData();
                        circleId = SafeJsonUtil.getString(dataObj, "circle_id");
                        title = SafeJsonUtil.getString(dataObj, "circle_name");
                        setTitle("发布到  " + title);
                        loadClassType();
                    }
                }
            }
        });
    }

    /**
     * Rebuilds the rows from scratch, either empty with an optional topic or from draft data, then
     * wires the adapter, drag support, scrolling and the adapter callbacks to the shared list.
     */
    private void initView(Result result) {
        list.clear();
        JSONObject titleobj = new JSONObject();
        titleobj.put("item_type", 1001);
        list.add(titleobj);

        // Tip text shown by the text editor; every text edit passes it along.
        hint = SafeJsonUtil.getString(result.json(), "publish_tips_text");
        if(TextUtils.isEmpty(predata)) {

            // A topic gets its own leading paragraph. Example: "cats" becomes " #cats# ", while a
            // title already starting with # is used unchanged.
            if (!TextUtils.isEmpty(topicTitle)) {
                if (!topicTitle.startsWith("#")) {
                    topicTitle = " #" + topicTitle + "# ";
                }
                JSONObject topicObj = new JSONObject();
                topicObj.put("item_type", 1000);
                topicObj.put("content", topicTitle);
                topicObj.put("isShow", true);
                topicObj.put("isOpen", false);
                list.add(topicObj);
            }
            // The trailing row is hidden from output (isShow false) and acts as the bubble anchor
            // at the end of the content.
            JSONObject trailingObj = new JSONObject();
            trailingObj.put("item_type", 1000);
            trailingObj.put("isShow", false);
            trailingObj.put("content", "");
            trailingObj.put("isOpen", true);
            list.add(trailingObj);
        }else{
            //草稿数据处理
            JSONObject jsonObject = JSON.parseObject(predata);
            JSONObject vestObj = SafeJsonUtil.getJSONObject(jsonObject, "vest");
            vest_user_id = SafeJsonUtil.getString(vestObj, "vest_id");
            // A saved identity is restored only when it has an id; its name and head replace the
            // user's own in the title bar.
            if(!TextUtils.isEmpty(vest_user_id)) {
                vest_name = SafeJsonUtil.getString(vestObj, "name");
                vest_head = SafeJsonUtil.getString(vestObj, "head");
                userNameV.setText(vest_name);
                headV.loadView(vest_head, R.color.image_def, true);
            }
            JSONArray contentArray = jsonObject.getJSONArray("richContent");
            for(int i = 0; i < contentArray.size();i++) {
                JSONObject contentObj = SafeJsonUtil.getJSONObjectFromArray(contentArray,i);
                JSONObject paragraphObj = new JSONObject();
                String content = SafeJsonUtil.getString(contentObj, "content");
                paragraphObj.put("content", content);
                JSONObject preObject = new JSONObject();
                preObject.put("atuser", new JSONArray());
                preObject.put("content", content);
                paragraphObj.put("precontent", preObject);
                paragraphObj.put("item_type", 1000);
                paragraphObj.put("isShow", true);
                paragraphObj.put("isOpen", false);
                JSONArray picArray = SafeJsonUtil.getJSONArray(contentObj, "pic");
                // A richContent entry becomes a row only when its pic array has at least one
                // element. saveDraf always writes one pic object, even for text, so drafts from
                // this screen keep their text-only paragraphs.
                if(picArray != null && picArray.size() > 0) {
                    JSONObject picObj = SafeJsonUtil.getJSONObjectFromArray(picArray, 0);
                    // Media fields are copied only when the first pic has an address; a pic object
                    // with empty url and thumbFilePath leaves a text-only row.
                    if(!TextUtils.isEmpty(SafeJsonUtil.getString(picObj, "url"))
                        || !TextUtils.isEmpty(SafeJsonUtil.getString(picObj, "thumbFilePath"))) {
                        paragraphObj.put("upload", 2);
                        // isPic false means a video; aid falls back to thumbAid and the image
                        // address falls back to thumbFilePath, matching how saveDraf stores
                        // videos.
                        paragraphObj.put("isVideo", !SafeJsonUtil.getBoolean(picObj, "isPic"));
                        paragraphObj.put("video_aid", SafeJsonUtil.getString(picObj, "videoAid"));
                        paragraphObj.put("pic_aid", TextUtils.isEmpty(SafeJsonUtil.getString(picObj, "aid")) ? SafeJsonUtil.getString(picObj, "thumbAid") : SafeJsonUtil.getString(picObj, "aid"));
                        paragraphObj.put("loca_pic", TextUtils.isEmpty(SafeJsonUtil.getString(picObj, "url")) ? SafeJsonUtil.getString(picObj, "thumbFilePath") : SafeJsonUtil.getString(picObj, "url"));
                        paragraphObj.put("uploadkey", SafeJsonUtil.getString(picObj, "uploadkey"));
                        paragraphObj.put("size", SafeJsonUtil.getInteger(picObj, "size"));
                        paragraphObj.put("width", SafeJsonUtil.getInteger(picObj, "width"));
                        paragraphObj.put("height", SafeJsonUtil.getInteger(picObj, "height"));
                        paragraphObj.put("video_url", SafeJsonUtil.getString(picObj, "videoFilePath"));
                    }
                    list.add(paragraphObj);
                    // Pictures after the first get their own text-less rows placed right after the
                    // paragraph, skipping entries without any address.
                    for(int j = 1; j < picArray.size(); j++) {
                        JSONObject nextPicObj = SafeJsonUtil.getJSONObjectFromArray(picArray, j);

                        if((!TextUtils.isEmpty(SafeJsonUtil.getString(nextPicObj, "url"))
                            || !TextUtils.isEmpty(SafeJsonUtil.getString(nextPicObj, "thumbFilePath")))) {
                            JSONObject picParagraphObj = new JSONObject();
                            picParagraphObj.put("content", "");
                            picParagraphObj.put("item_type", 1000);
                            picParagraphObj.put("isShow", true);
                            picParagraphObj.put("isOpen", false);
                            picParagraphObj.put("upload", 2);
                            picParagraphObj.put("isVideo", !SafeJsonUtil.getBoolean(nextPicObj, "isPic"));
                            picParagraphObj.put("video_aid", SafeJsonUtil.getString(nextPicObj, "videoAid"));
                            picParagraphObj.put("pic_aid", TextUtils.isEmpty(SafeJsonUtil.getString(nextPicObj, "aid")) ? SafeJsonUtil.getString(nextPicObj, "thumbAid") : SafeJsonUtil.getString(nextPicObj, "aid"));
                            picParagraphObj.put("loca_pic", TextUtils.isEmpty(SafeJsonUtil.getString(nextPicObj, "url")) ? SafeJsonUtil.getString(nextPicObj, "thumbFilePath") : SafeJsonUtil.getString(nextPicObj, "url"));
                            picParagraphObj.put("uploadkey", SafeJsonUtil.getString(nextPicObj, "uploadkey"));
                            picParagraphObj.put("size", SafeJsonUtil.getInteger(nextPicObj, "size"));
                            picParagraphObj.put("width", SafeJsonUtil.getInteger(nextPicObj, "width"));
                            picParagraphObj.put("height", SafeJsonUtil.getInteger(nextPicObj, "height"));
                            picParagraphObj.put("video_url", SafeJsonUtil.getString(nextPicObj, "videoFilePath"));

                            list.add(picParagraphObj);
                        }
                    }
                }
            }
            JSONObject trailingObj = new JSONObject();
            trailingObj.put("item_type", 1000);
            trailingObj.put("isShow", false);
            trailingObj.put("content", "");
            trailingObj.put("isOpen", true);
            list.add(trailingObj);
        }


        // The footer row always ends the list, so the trailing paragraph sits at size()-2.
        JSONObject obj = new JSONObject();
        obj.put("item_type", 1002);
        list.add(obj);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerV.setLayoutManager(layoutManager);
        adapter = new LongContentAdapter(getActivity(), recyclerV, list, result, contentId);
        // The drag callback works on the same list and bubble container, so reordering changes the
        // very rows that Next and saveDraf read.
        final LongContentItemCallback callback = new LongContentItemCallback(adapter, recyclerV, list, addToastV);
        final ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(recyclerV);
        recyclerV.setAdapter(adapter);

            adapter.setLongContentItemCallback(callback);

        callback.setItemTouchHelper(itemTouchHelper);
        callback.setOnDragendListener(new LongContentItemCallback.OnDragendListener() {
            @Override
            public void onDragend() {
                // Posting with no delay runs showMenu after the current message, once the drag has
                // finished settling the rows.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        addToastV.setTag(0);
                        showMenu(true);
                    }
                }, 0);
            }
        });
        recyclerV.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                //滚动监听，当视图正在滚动，就隐藏段落选择popwindow
                LogUtil.i("xsx", "newState: " + newState);
                // The bubble is closed while the list moves because it is pinned to screen
                // coordinates and would no longer match its row.
                if (addToastV.getChildCount() > 0) {
                    hideMenu();
                    addToastV.setTag(0);
                }

                // After scrolling stops, the bubble is shown again on the trailing row, but only
                // if the list rests at its bottom.
                if(newState == RecyclerView.SCROLL_STATE_IDLE){
                    //每次结束滚动显示在定格位置
                    showMenu(true);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Removes the bubble at once, without animation, on any scroll movement; tag 0
                // makes the next setPopWindow rebuild it.
                if (addToastV.getChildCount() > 0) {
                    addToastV.removeAllViews();
                    addToastV.setVisibility(View.GONE);
                    addToastV.setTag(0);
                }

            }
        });

        adapter.setOnClickCallbackListener(new LongContentAdapter.OnClickCallbackListener() {
            // Address of the media last opened for preview; the dismiss listener compares against
            // it to detect an edited copy.
            String path = "";

            @Override
            public void onClick() {
                hideMenu();
            }

            @Override
            public void addView(View view, boolean isShow, int pos) {
                // Opening the bubble on the trailing row first scrolls to the end so the bubble
                // has room on screen.
                if(pos == list.size() - 2){
                    recyclerV.smoothScrollToPosition(adapter.getItemCount() -1);
                }
                setPopWindow(view, isShow, pos, false);

            }

            @Override
            public void removeView(final int pos) {

                // The row is removed only after confirmation; the bubble is re-anchored after the
                // list refresh has run.
                Ioc.get(IDialog.class).showDialog(getActivity(), "提示", "是否删除当前段落?", "取消", "删除", new DialogCallBack() {
                    @Override
                    public void onClick(int which) {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            list.remove(pos);
                            adapter.notifyDataSetChanged();
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    showMenu(true);
                                }
                            }, 0);
                        }
                    }
                });
            }

            @Override
            public void uploadPic(int pos) {
                if (isUpload()) {
                    showToast("文件上传中，请稍后");
                    return;
                }
                hideMenu();
                isAdd = false;
                position = pos;
                uploadPicObj = list.get(pos);
                picDefSelect();

            }

            @Override
            public void onClickPic(boolean isVideo, int pos) {
                if (isUpload()) {
                    showToast("文件上传中，请稍后");
                    return;
                }
                hideMenu();
                isAdd = false;
                position = pos;
                mediaObj = list.get(pos);
                // Videos open in VideoPicActivity with deletion allowed; deleting there returns
                // code_video_delete, which is handled in onActivityResult.
                if(isVideo){
                //点击视频跳转播放界面
                    path = SafeJsonUtil.getString(list.get(pos), "video_url");
                    if(TextUtils.isEmpty(path)){
                        showToast("视频不存在");
                        return;
                    }
                    Intent intent = new Intent(LongContentPostAcitivity.this, VideoPicActivity.class);
                    intent.putExtra("url", path);
                    intent.putExtra("isDelete", "1");
                    intent.putExtra("urlPic", SafeJsonUtil.getString(mediaObj, "loca_pic"));
                    startActivityForResult(intent, IntentUtils.code_video_delete);
                    overridePendingTransition(R.anim.zoomin, R.anim.alpha_out);
                }else{
                //点击图片显示图片预览popwindow
                    path = SafeJsonUtil.getString(list.get(pos), "loca_pic");
                    // Local files are previewed at once; addresses starting with http are first
                    // downloaded to a local file, since the preview window is given a file path.
                    if(!TextUtils.isEmpty(path) && !path.startsWith("http")) {
                        mLocalPreViewWindow = new LocalPreViewWindow(getActivity(), path, 0, 3);
                        mLocalPreViewWindow.showAtLocation(getWindow().getDecorView(), Gravity.TOP, 0, 0);
                        mLocalPreViewWindow.setOnClickDeleteListener(new LocalPreViewWindow.OnClickDeleteListener() {
                            @Override
                            public void onDeletelClick() {

                                //删除内容或图片
                                if(mediaObj != null){
                                    if(TextUtils.isEmpty(SafeJsonUtil.getString(mediaObj, "content"))){
                                        list.remove(position);
                                    }else {
                                        mediaObj.put("loca_pic", "");
                                        mediaObj.put("upload", 4);
                                    }
                                }
                                if(adapter != null) {
                                    adapter.notifyDataSetChanged();
                                }
                                recyclerV.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        showMenu(false);
                                    }
                                });
                                position = -1;
                            }
                        });
                        mLocalPreViewWindow.setOnLongPostDismissListener(new LocalPreViewWindow.OnLongPostDismissListener() {
                            @Override
                            public void onDismiss(String filePath) {
                                // A different path on dismiss means the preview produced an edited
                                // copy, which is compressed and uploaded again. Upload 1 blocks
                                // other actions until that finishes.
                                if (!path.equals(filePath)) {
                                    mediaObj.put("loca_pic", filePath);
                                    mediaObj.put("upload", 1);
                                    adapter.notifyDataSetChanged();
                                    recyclerV.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            compressPhoto(filePath, mediaObj, false, true);
                                        }
                                    });
                                } else {
                                    // An unchanged path only re-anchors the bubble.
                                    showMenu(false);
                                }
                            }
                        });
                    }else{
                        //下载网络图片后显示预览popwindow
                        try {
                            // Without storage permission the download is not started and the
                            // preview does not open.
                            PermissionChecker permissionChecker = new PermissionChecker(getActivity());
                            if(!permissionChecker.isStoragePermissionOK()){
                                return;
                            }
                            final String url = SafeJsonUtil.getString(list.get(pos), "loca_pic");
                            if (!TextUtils.isEmpty(url)) {
                                final File file = FileUtil.getPictureFile(url);
                                Net.url(url).download(file.getAbsolutePath(), new Task<File>() {
                                    @Override
                                    public void onResult(File result) {
                                        try {
                                            mediaObj.put("loca_pic", file);
                                            adapter.notifyDataSetChanged();
                                            mLocalPreViewWindow = new LocalPreViewWindow(getActivity(), mediaObj.getString("loca_pic"), 0, 3);
                                            mLocalPreViewWindow.showAtLocation(getWindow().getDecorView(), Gravity.TOP, 0, 0);
                                            mLocalPreViewWindow.setOnClickDeleteListener(new LocalPreViewWindow.OnClickDeleteListener() {
                                                @Override
                                                public void onDeletelClick() {

                                                    //删除内容或图片
                                                    if(mediaObj != null){
                                                        if(TextUtils.isEmpty(SafeJsonUtil.getString(mediaObj, "content"))){
                                                            list.remove(position);
                                                        }else {
                                                            mediaObj.put("loca_pic", "");
                                                            mediaObj.put("upload", 4);
                                                        }
                                                    }
                                                    if(adapter != null) {
                                                        adapter.notifyDataSetChanged();
                                                    }
                                                    recyclerV.post(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            showMenu(false);
                                                        }
                                                    });
                                                    position = -1;
                                                }
                                            });
                                            mLocalPreViewWindow.setOnLongPostDismissListener(new LocalPreViewWindow.OnLongPostDismissListener() {
                                                @Override
                                                public void onDismiss(String filePath) {
                                                    // Here the downloaded file, not the remote address,
                                                    // is compared with the dismissed path, because the
                                                    // preview was opened on that file.
                                                    if (!file.getAbsolutePath().equals(filePath)) {
                                                        mediaObj.put("loca_pic", filePath);
                                                        mediaObj.put("upload", 1);
                                                        adapter.notifyDataSetChanged();
                                                        recyclerV.post(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                compressPhoto(filePath, mediaObj, false, true);
                                                            }
                                                        });
                                                    }
                                                }
                                            });
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });

                            } else {
                                showToast("图片路径不存在");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onSetCover(int pos) {
                if (isUpload()) {
                    showToast("文件上传中，请稍后");
                    return;
                }
                hideMenu();
                isAdd =false;
                String path = SafeJsonUtil.getString(list.get(pos), "video_url");
                if(SafeJsonUtil.getInteger(list.get(pos), "upload") == 1){
                    showToast("视频正在上传中");
                    return;
                }
                if (TextUtils.isEmpty(path)) {
                    path = SafeJsonUtil.getString(list.get(pos), "net_video_url");
                }
                if (!TextUtils.isEmpty(path)) {
                    position = pos;
                    coverObj = list.get(pos);
                    Intent intent = new Intent(LongContentPostAcitivity.this, VideoCoverActivity.class);
                    intent.putExtra("key_video_editer_path", path);
                    intent.putExtra("onlayAlbum", contentId);
                    startActivityForResult(intent, 4153);
                }

            }

            @Override
            public void onClcikText(int pos) {
                if (isUpload()) {
                    showToast("文件上传中，请稍后");
                    return;
                }
                hideMenu();
                isAdd = false;
                position = pos;
                contentObj = list.get(pos);
                Intent intent = new Intent(LongContentPostAcitivity.this, LongContentEditTextActivity.class);
                intent.putExtra("circle_id", circleId);
                intent.putExtra("precontent", SafeJsonUtil.getString(list.get(pos), "precontent"));
                intent.putExtra("hint", hint);
                startActivityForResult(intent, 4163);
            }

            @Override
            public void onClickType(String id) {
                typeId = id;
                hideMenu();
            }

            @Override
            public void getEditText(EditText editText) {
                LongContentPostAcitivity.this.editText = editText;
                if(resultData != null){
                    editText.setText(SafeJsonUtil.getString(resultData.getData(), "title"));
                }
                if(!TextUtils.isEmpty(predata)){
                    JSONObject jsonObject = JSON.parseObject(predata);
                    if (!TextUtils.isEmpty("title") && LongContentPostAcitivity.this.editText != null) {
                        if (LongContentAdapter.charSequence != null) {
                            LongContentPostAcitivity.this.editText.setText(LongContentAdapter.charSequence);
                        } else {
                            LongContentPostAcitivity.this.editText.setText(jsonObject.getString("title"));
                        }
                    }
                }

                LongContentPostAcitivity.this.editText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (addToastV.getVisibility() == View.VISIBLE) {
                                hideMenu();
                            }
                        }
                    });
                LongContentPostAcitivity.this.editText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Keeps the latest title text in the adapter's static field so it can be
                        // restored if the title row is bound again; onDestroy clears it.
                        LongContentAdapter.charSequence = s;
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
            }
        });

        // For new posts the bubble may open on its own once layout has run; edits do the same at
        // the end of seteditLongView.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(TextUtils.isEmpty(contentId)) {
                    setShowMenu();
                }
            }
        }, 0);
    }

    /**
     * Opens the bubble on the trailing row when the laid-out paragraphs fit above it without
     * scrolling. Any exception, such as no holder yet for the title row, is swallowed and the
     * bubble stays closed.
     */
    private void setShowMenu() {
        try {
            View popview = LayoutInflater.from(getActivity()).inflate(R.layout.long_popwindow, null);//引入弹窗布局
            popview.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            //高度
            int addheight = popview.getMeasuredHeight();
            int stateHeight = IUtil.getStatusHeight();
            int one_height = IUtil.dip2px(getActivity(), 48);
            int remove_height = recyclerV.findViewHolderForLayoutPosition(0).itemView.getHeight();
            // Room left for paragraphs under the title: container height minus status bar, 48dp,
            // the title row and the popup height. Example at density 3: 2000 - 60 - 144 - 200 -
            // 300 = 1296 px. The popup is opened automatically only when the laid-out paragraphs
            // fit into that room.
            int height = coordinatorV.getHeight() - stateHeight - one_height - remove_height - addheight;
            int recycleView_height = 0;
            // Only rows with an attached holder count. Rows off screen return null and add
            // nothing, so a long list mostly fails the fit check.
            for (int i = 0; i < list.size(); i++) {
                JSONObject itemObj = list.get(i);
                if (itemObj.containsKey("isShow")) {
                    RecyclerView.ViewHolder holder = recyclerV.findViewHolderForLayoutPosition(i);
                    if (holder != null) {
                        if (holder instanceof LongContentAdapter.LongContentViewHolder) {
                            recycleView_height += holder.itemView.getHeight();
                        }
                    }
                }
            }
            // A total of exactly the free height still counts as fitting.
            if (recycleView_height - height <= 0) {
                RecyclerView.ViewHolder holder = recyclerV.findViewHolderForLayoutPosition(list.size() - 2);
                if (holder instanceof LongContentAdapter.LongContentViewHolder) {
                    setPopWindow(holder.itemView.findViewById(R.id.toast), true, list.size() - 2 , true);
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * A tap on the background or the dim overlay only closes the add bubble.
     */
    @OnClick({R.id.mark, R.id.coordinator})
    public void coordinatorOnClick(){
        hideMenu();

    }

    /**
     * 隐藏段落添加popupwindow
     */
    private void hideMenu() {
        // Nothing happens unless a bubble exists and is visible, so repeated calls are harmless.
        if (addToastV.getChildCount() > 0) {
            if (addToastV.getVisibility() == View.VISIBLE) {
                try {
                    boolean isBottom = false;
                    // Unboxing a missing tag throws, and the catch below then clears the container
                    // at once instead of animating.
                    int popTag = (int) addToastV.getTag();
                    // Uses the same test as setPopWindow's isDown, so the exit animation leaves in
                    // the direction the bubble entered from.
                    if (popTag == 1 || popTag == adapter.getItemCount() - 2) {
                        isBottom = true;
                    }
                    // Tag 0 is written before the animation so a new setPopWindow call for the
                    // same row opens a fresh bubble instead of toggling it shut.
                    addToastV.setTag(0);
                    Animation inAnimation;
                    if (isBottom) {
                        //1为头部段落，显示下方popwindow
                        inAnimation =
                                AnimationUtils.loadAnimation(getActivity(), R.anim.popu_middle_out_down);

                    } else {
                        inAnimation =
                                AnimationUtils.loadAnimation(getActivity(), R.anim.popu_middle_out_up);
                    }
                    addToastV.findViewById(R.id.bubble).startAnimation(inAnimation);
                    inAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {

                            // Only hidden after the animation; the bubble's views stay in the
                            // container until setPopWindow or a scroll removes them.
                            addToastV.setVisibility(View.GONE);

                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                } catch (Exception e) {
                    // Fallback that closes the bubble without animation when reading the tag or
                    // starting the animation failed.
                    addToastV.setTag(0);
                    addToastV.removeAllViews();
                    addToastV.setVisibility(View.GONE);
                }

            }
        }
    }

    /**
     * 设置段落popupwindow
     * @param view 需要放在在屏幕的位置参照view，如+图标view
     * @param pos 需要添加段落的位置
     * @param isBottom 为true时弹窗再下移10dp
     */
    private void setPopWindow(final View view, boolean isImg, final int pos, boolean isBottom) {
        boolean isDown = false;
        // Rows at index 1 and at the trailing index get the bubble below the anchor (arrow up);
        // all other rows get it above.
        if (pos == 1 || pos == adapter.getItemCount() - 2) {
            isDown = true;
        }
        // Calling again for the row whose bubble is showing closes it, except when the list holds
        // only title, trailing and footer (size 3): an empty post keeps its only add entry open.
        if (addToastV.getChildCount() > 0 && (int) addToastV.getTag() == pos && addToastV.getVisibility() == View.VISIBLE) {
            if(list.size() == 3){
                return;
            }
            addToastV.setTag(0);
            Animation inAnimation;
            if (isDown) {
                //1为头部段落，显示下方popwindow
                inAnimation =
                        AnimationUtils.loadAnimation(getActivity(), R.anim.popu_middle_out_down);

            } else {
                inAnimation =
                        AnimationUtils.loadAnimation(getActivity(), R.anim.popu_middle_out_up);
            }
            addToastV.findViewById(R.id.bubble).startAnimation(inAnimation);
            inAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {

                    addToastV.setVisibility(View.GONE);


                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        } else {
            // Any old bubble is dropped and the tag set to pos, which lets hideMenu and the toggle
            // above find out which row owns it.
            addToastV.removeAllViews();
            addToastV.setVisibility(View.VISIBLE);
            addToastV.setTag(pos);
            View popview = LayoutInflater.from(getActivity()).inflate(R.layout.long_popwindow, null);//引入弹窗布局
            View layout = popview.findViewById(R.id.layout);
            ShapeUtil.shapeRect(layout, IUtil.dip2px(getActivity(), 8), "#00ffffff");
            // Measured unbounded so its height is known for placing it before it is attached.
            popview.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

            BubbleLayout bubbleLayout = popview.findViewById(R.id.bubble);
            bubbleLayout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            // Centred on the display: with a 1080 px wide display and a 600 px bubble, x = (1080 -
            // 600) / 2 = 240.
            //水平居中
            float x = (IUtil.getDisplayWidth() - bubbleLayout.getMeasuredWidth()) / 2;
            float y;
            Animation inAnimation;
            if (isDown) {
                //1为头部段落，显示下方popwindow
                bubbleLayout.setDirection(BubbleLayout.ARROW_UP);
                    // Example at density 3 with the anchor at y 1500 and a 60 px status bar: 1500
                    // - 60 - 90 + 30 (isBottom adds 10dp) + 18 = 1398 px.
                    y = location[1] - IUtil.getStatusHeight() - IUtil.dip2px(getActivity(), 30) + IUtil.dip2px(getActivity(), isBottom ? 10 : 0) + IUtil.dip2px(getActivity(), 6);

                inAnimation =
                        AnimationUtils.loadAnimation(getActivity(), R.anim.popu_middle_in_down);

            } else {
                bubbleLayout.setDirection(BubbleLayout.ARROW_DOWN);
                // Example at density 3 with the anchor at y 1500, a 300 px bubble and a 60 px
                // status bar: 1500 - 300 - 60 - 132 - 18 = 990 px.
                y = location[1] - popview.getMeasuredHeight() - IUtil.getStatusHeight() - IUtil.dip2px(getActivity(), 44) - IUtil.dip2px(getActivity(), 6);
                inAnimation =
                        AnimationUtils.loadAnimation(getActivity(), R.anim.popu_middle_in_up);
            }
            addToastV.setX(x);
            addToastV.setY(y);
            addToastV.addView(popview);
            bubbleLayout.startAnimation(inAnimation);



            // Each button records isAdd true and the anchor index, so the picked result is
            // inserted at that row and pushes it down. Pictures use picker type 1.
            popview.findViewById(R.id.pic_box).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isUpload()) {
                        showToast("文件上传中，请稍后");
                        return;
                    }

                    hideMenu();
                    isAdd = true;
                    position = pos;
                    getPicFromPhoto(1);



                }
            });
            // The text editor is given the anchor row's precontent; on the trailing row that is
            // normally empty.
            popview.findViewById(R.id.text_box).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isUpload()) {
                        showToast("文件上传中，请稍后");
                        return;
                    }
                    hideMenu();
                    isAdd = true;
                    position = pos;
                    Intent intent = new Intent(LongContentPostAcitivity.this, LongContentEditTextActivity.class);
                    intent.putExtra("circle_id", circleId);
                    intent.putExtra("precontent", SafeJsonUtil.getString(list.get(pos), "precontent"));
                    intent.putExtra("hint", hint);
                    startActivityForResult(intent, 4163);
                }
            });
            // Picker type 3 asks for videos only and is refused when video upload is unavailable.
            popview.findViewById(R.id.video_box).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isUpload()) {
                        showToast("文件上传中，请稍后");
                        return;
                    }
                    hideMenu();
                    isAdd = true;
                    position = pos;
                    getPicFromPhoto(3);
                }
            });


        }
    }

    /**
     * True while any row that has an isShow key, the trailing row included, is marked upload 1.
     * Rows at 2 (done), 3 (failed) or 4 (media removed) do not block actions.
     */
    private boolean isUpload() {
        boolean isUpload = false;
        if(adapter != null && list != null) {
            for (int i = 0; i < list.size(); i++) {
                JSONObject picobj = list.get(i);
                if (picobj.containsKey("isShow")) {
                    if (SafeJsonUtil.getInteger(picobj, "upload") == 1) {
                        isUpload = true;
                        break;
                    }
                }

            }
        }
        return isUpload;
    }

    /**
     * 添加段落
     * @param checkResults 选中的图片或视频路径
     * @param precontent 段落原始内容
     * @param content 段落内容
     * @param atuser 段落中@的用户
     * @param type 1-图片，2-视频，其他-文字
     * @param pos 段落位置
     */
    private void addParagraphView( JSONArray checkResults, String precontent, String content, String atuser, int type, int pos){
        // Insert mode puts new rows at pos; otherwise the row chosen earlier is rewritten in
        // place.
        if(isAdd) {
            try {
                // A video gets one row, inserted before its cover is extracted, so displayVideo
                // fills it and starts the upload.
                if (type == 2) {
                    JSONObject paragraphObj = new JSONObject();
                    paragraphObj.put("item_type", 1000);
                    paragraphObj.put("isShow", true);
                    paragraphObj.put("isOpen", false);
                    list.add(pos, paragraphObj);
                    displayVideo(new File(checkResults.get(0).toString()), paragraphObj, checkResults.get(0).toString());
                }else if(type == 1){
                    // Every picture is inserted at the same index. onActivityResult reverses
                    // multiple picks beforehand, so they end in pick order. Example: picks a, b, c
                    // arrive as c, b, a, and inserting each at 2 leaves a at 2, b at 3 and c at 4.
                    for (int i = 0; i < checkResults.size(); i++) {
                        JSONObject paragraphObj = new JSONObject();
                        paragraphObj.put("item_type", 1000);
                        paragraphObj.put("isShow", true);
                        paragraphObj.put("isOpen", false);
                        paragraphObj.put("loca_pic", checkResults.get(i).toString());
                        paragraphObj.put("upload", 1);
                        paragraphObj.put("isVideo", false);
                        list.add(pos, paragraphObj);
                    compressPhoto(checkResults.get(i).toString(), paragraphObj, false, false);
                    }
                } else {
                    // A text row keeps the editor's raw result as precontent so it can be
                    // reopened, plus the plain content and the mention list.
                    JSONObject paragraphObj = new JSONObject();
                    paragraphObj.put("item_type", 1000);
                    paragraphObj.put("isShow", true);
                    paragraphObj.put("isOpen", false);
                    paragraphObj.put("content", content);
                    paragraphObj.put("atuser", atuser);
                    paragraphObj.put("precontent", precontent);
                    list.add(pos, paragraphObj);
                }
                // After several picks the list jumps to its end; otherwise it jumps to the new
                // row.
                if (checkResults.size() > 1) {
                    recyclerV.scrollToPosition(list.size() - 1);
                } else {
                    recyclerV.scrollToPosition(pos);
                }
            } catch (Exception e) {

            }
        }else{
            try {
                // The first pick replaces the chosen row. Video keys and any original_cover are
                // dropped so a former video row becomes a plain picture.
                if (checkResults.size() > 1 && type == 1) {

                    for (int i = 0; i < checkResults.size(); i++) {
                        if(i ==0 && uploadPicObj != null) {
                            uploadPicObj.put("loca_pic", checkResults.get(i).toString());
                            uploadPicObj.put("upload", 1);
                            uploadPicObj.put("isVideo", false);
                            uploadPicObj.remove("video_aid");
                            uploadPicObj.remove("video_url");
                            uploadPicObj.remove("original_cover");
                            compressPhoto(checkResults.get(i).toString(), uploadPicObj, false, false);
                        }else{
                            JSONObject paragraphObj = new JSONObject();
                            paragraphObj.put("item_type", 1000);
                            paragraphObj.put("isShow", true);
                            paragraphObj.put("isOpen", false);
                            paragraphObj.put("loca_pic", checkResults.get(i).toString());
                            paragraphObj.put("upload", 1);
                            paragraphObj.put("isVideo", false);
                            LogUtil.i("xsx", "pp1: " + checkResults.get(i).toString());
                            // Extra picks while replacing an item go after it, in pick order.
                            list.add(pos + i, paragraphObj);
                            compressPhoto(checkResults.get(i).toString(), paragraphObj, false, false);
                        }
                    }
                }else if(type == 2){
                    // Replacing with a video reuses the chosen row; displayVideo overwrites its
                    // cover, address and upload state.
                    if (uploadPicObj != null) {
                        displayVideo(new File(checkResults.get(0).toString()), uploadPicObj, checkResults.get(0).toString());
                    }
                }else if(type == 1){
                    if (uploadPicObj != null) {
                        uploadPicObj.put("loca_pic", checkResults.get(0).toString());
                        uploadPicObj.put("upload", 1);
                        uploadPicObj.put("isVideo", false);
                        uploadPicObj.remove("video_aid");
                        uploadPicObj.remove("video_url");
                        uploadPicObj.remove("original_cover");
                        compressPhoto(checkResults.get(0).toString(), uploadPicObj, false, false);
                        LogUtil.i("xsx", "pp0: " + checkResults.get(0).toString());
                    }
                } else {
                    // Text edits rewrite the row held in contentObj and make sure it is shown.
                    if (contentObj != null) {
                        contentObj.put("isShow", true);
                        contentObj.put("isOpen", false);
                        contentObj.put("content", content);
                        contentObj.put("atuser", atuser);
                        contentObj.put("precontent", precontent);
                    }
                }
            }catch (Exception e){
                LogUtil.i("xsx", "e1: " + e.getMessage());
            }
        }
        // The list is refreshed on both paths, and the bubble is re-anchored after that refresh
        // has run.
        adapter.notifyDataSetChanged();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showMenu(true);
            }
        }, 0);

    }

    /**
     * 设置图片默认选择,拍摄或者从手机相册获取
     */
    private void picDefSelect() {
        // Opens a two-item sheet that shoots media or opens the album. Its results arrive as 4099
        // (shooting) or 4098 (album) and replace the row in uploadPicObj.
        IUtil.hideSoftInput(getRootView());

        final ActionSheet actionSheet = new ActionSheet(getActivity());
        View shootItem = LayoutInflater.from(getActivity()).inflate(R.layout.action_sheet_item_select_pic, null);

        // The advanced shooting label and recorder are used only when the site enables it and
        // TabConfig reports Qiniu video support.
        if ("1".equals(siteConfig.global_is_open_senior_shoot) && TabConfig.getInstance().isQiniu_video()) {
            ((TextView) shootItem.findViewById(R.id.name)).setText(R.string.post_shooting_advanced);
            ((TextView) shootItem.findViewById(R.id.des)).setText(R.string.post_shooting_advanced_des);
        } else {
            ((TextView) shootItem.findViewById(R.id.name)).setText(R.string.post_shooting);
            shootItem.findViewById(R.id.des).setVisibility(View.GONE);
        }

        View albumItem = LayoutInflater.from(getActivity()).inflate(R.layout.action_sheet_item_select_pic, null);
        ((TextView) albumItem.findViewById(R.id.name)).setText(R.string.post_album);
        albumItem.findViewById(R.id.des).setVisibility(View.GONE);

        shootItem.setOnClickListener(actionSheet);
        // Tags "0" and "1" go with the shoot and album items; the action handler below switches on
        // 0 and 1.
        shootItem.setTag("0");
        albumItem.setTag("1");

        albumItem.setOnClickListener(actionSheet);

        actionSheet.addItemView(shootItem);
        actionSheet.addItemView(albumItem);

        actionSheet.show(getActivity());


        actionSheet.setOnActionClickListener(new ActionSheet.OnActionClickListener<Integer>() {
            @Override
            public void onAction(Integer action) {

                switch (action) {
                    case 0:
                        if ("1".equals(siteConfig.global_is_open_senior_shoot) && TabConfig.getInstance().isQiniu_video()) {
                            UrlSchemeProxy.seniorShortVideo(getActivity())
                                    .uploadType("1")
                                    .goForResult(4099);
                        } else {
                            UrlSchemeProxy.videoRecord(getActivity())
                                    .uploadType("1")
                                    .goForResult(4099);
                        }
                        break;
                    case 1:
                        getPicFromPhoto(0);
                        break;
                }
            }
        });
    }


    /**
     * 从相册选择图片或视频
     * @param pickType 选择类型，3为只选视频
     */
    private void getPicFromPhoto(int pickType) {
        // pickType 0 comes from the replace sheet, 1 from the bubble's picture button and 3 from
        // its video button. Every branch that opens the picker uses request code 4098.
        Intent intent = new Intent(LongContentPostAcitivity.this, PicPickAlbumActivity.class);
        // When video upload is unavailable, type 3 stops with a toast, type 0 still sets
        // loaderVideo "1" with the camera, and any other type opens without videos or camera.
        if (!FileUploaderUtil.isVideable("1")) {
            if (pickType == 3) {
                showToast("暂时无法上传视频！");
                return;
            } else if (pickType == 0) {
                intent.putExtra("loaderVideo", "1");
                intent.putExtra("iscamera", 1);
            } else {
                intent.putExtra("loaderVideo", "");
            }

        } else if (pickType == 0) {
            intent.putExtra("loaderVideo", "1");
            intent.putExtra("iscamera", 1);
        } else if (pickType == 1) {
            intent.putExtra("loaderVideo", "");
            intent.putExtra("iscamera", 1);
        } else {
            intent.putExtra("onlyLoaderVideo", "1");
        }
        startActivityForResult(intent, 4098);
    }

    boolean isOnResume;

    @Override
    protected void onResume() {
        super.onResume();
                // isOnResume is set right before the onActivityResult paths that call
                // addParagraphView, which re-anchors the bubble itself, so the onResume that
                // follows skips its own call.
                if (adapter != null && list != null && !isOnResume) {
                    //避免底部段落浮动
                    addToastV.setTag(0);
                    showMenu(true);
                }
                isOnResume = false;
    }

    /**
     * Anchors the bubble on the trailing row, but only when the list is scrolled to its bottom and
     * that row's holder is laid out.
     */
    private void showMenu(boolean isOffset) {
        if (isSlideToBottom(recyclerV)) {
            RecyclerView.ViewHolder holder = recyclerV.findViewHolderForLayoutPosition(list.size() - 2);
            if (holder instanceof LongContentAdapter.LongContentViewHolder) {
                setPopWindow(holder.itemView.findViewById(R.id.toast), true, list.size() - 2, isOffset);
            }

        }
    }

    /**
     * 判断RecyclerView滑动到底部
     *
     * @param recyclerView RecyclerView
     * @return True | False
     */
    protected boolean isSlideToBottom(RecyclerView recyclerView) {
        // At the bottom when extent plus offset reaches the range. Example: range 3000, extent
        // 1800 and offset 1200 give 3000 >= 3000, which is true.
        if (recyclerView == null) return false;
        if (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset() >= recyclerView.computeVerticalScrollRange())
            return true;
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any cancelled or failed result drops the pending target, so a late callback cannot write
        // into a stale row.
        if (resultCode != RESULT_OK) {
            position = -1;
            return;
        }
        if (requestCode == 4103) {
            if (fieldView != null)
                fieldView.onActivityResult(requestCode, resultCode, data);
        } else if (requestCode == CHOOSE_FORUM) {
            // Choosing the same circle changes nothing; otherwise the rows are packed in draft
            // format and handed to PostHelper to reopen in the new circle.
            String newcircleId = data.getStringExtra("circleId");
            if(circleId.equals(newcircleId)){
                return;
            }
            String fid = data.getStringExtra("fid");
            String title = data.getStringExtra("title");
            JSONObject obj = new JSONObject();
            if(editText != null) {
                obj.put("title", editText.getText().toString());
            }
            JSONArray jsonArray = new JSONArray();
            for(int i = 0; i < list.size(); i++) {
                JSONObject itemObj = list.get(i);
                if(itemObj.containsKey("isShow")) {
                    if(i < list.size() - 2) {
                        JSONObject contentObj = new JSONObject();
                        contentObj.put("content", SafeJsonUtil.getString(itemObj, "content"));
                        JSONArray picArr = new JSONArray();
                        JSONObject picObj = new JSONObject();

                        if(TextUtils.isEmpty(SafeJsonUtil.getString(itemObj, "video_url"))) {
                            picObj.put("aid", SafeJsonUtil.getString(itemObj, "pic_aid"));
                            picObj.put("url", SafeJsonUtil.getString(itemObj, "loca_pic"));
                            picObj.put("isPic", true);
                            picObj.put("thumbFilePath", "");
                            picObj.put("videoFilePath", "");
                        }else{
                            picObj.put("isPic", false);
                            picObj.put("url", "");
                            picObj.put("thumbAid", SafeJsonUtil.getString(itemObj,"pic_aid"));
                            picObj.put("videoFilePath", SafeJsonUtil.getString(itemObj,"video_url"));
                            picObj.put("thumbFilePath",SafeJsonUtil.getString(itemObj,"loca_pic"));
                            picObj.put("videoAid", SafeJsonUtil.getString(itemObj,"video_aid"));
                        }
                        picObj.put("height", SafeJsonUtil.getInteger(itemObj, "height"));
                        picObj.put("width", SafeJsonUtil.getInteger(itemObj, "width"));
                        picObj.put("isUpload", true);
                        picObj.put("size", SafeJsonUtil.getInteger(itemObj, "size"));
                        picObj.put("uploadkey", SafeJsonUtil.getString(itemObj, "uploadkey"));
                        picArr.add(picObj);
                        contentObj.put("pic", picArr);

                        jsonArray.add(contentObj);
                    }
                }
            }

            obj.put("richContent", jsonArray);
            // saveDraftUtil exists here because this result is only requested from the title bar,
            // which is clickable for new posts only.
            new PostHelper(getActivity(), PostHelper.ForumType.LongContent).setPredata(obj)
                    .toChangeForum(fid, newcircleId, title, getIntent().getLongExtra("draftid", -1), saveDraftUtil.getDraftMessageId(), isFromDraftBox);
        } else if (requestCode == 4099 || requestCode == 4098) {
            //拍摄或相册选择返回
            if(data == null){
                return;
            }
            // An empty or missing result list leaves the rows untouched.
            JSONArray checkResults = JSONArray.parseArray(data.getStringExtra("result"));
            if(checkResults == null || checkResults.size() == 0){
                return;
            }
            JSONArray pathArray = new JSONArray();
            // Multiple picks for insertion are reversed because addParagraphView inserts each one
            // at the same index.
            if(checkResults.size() > 1 && isAdd){
                for(int i = 0; i < checkResults.size(); i++){
                    pathArray.add(checkResults.get(checkResults.size() - i - 1).toString());
                }
            }
            // Only mediatype 2 is a video; any other value is handled as pictures.
            int type = data.getIntExtra("mediatype", 0);
            if(type != 2){
                type = 1;
            }
            isOnResume = true;
            addParagraphView(pathArray.size() > 0 ? pathArray : checkResults, "", "", "",type,position);
        } else if (requestCode == IntentUtils.code_video_delete) {
            try {
                // A row without text is removed; a row with text keeps it but loses its cover and
                // video and gets upload 4.
                if(mediaObj != null) {
                    if (TextUtils.isEmpty(SafeJsonUtil.getString(mediaObj, "content"))) {
                        list.remove(position);
                    } else {
                        mediaObj.put("loca_pic", "");
                        mediaObj.put("upload", 4);
                        mediaObj.put("video_url", "");
                    }
                }
                if(adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                recyclerV.post(new Runnable() {
                    @Override
                    public void run() {
                        showMenu(false);
                    }
                });
                position = -1;
            }catch (Exception e){
                LogUtil.i("xsx", "e2: " + e.getMessage());
            }

        } else if (requestCode == 4163) {
            //将文字内容填充到对应的段落中
            if(data != null) {
                // Text that comes back empty or without content is dropped, so cancelling an edit
                // leaves the row unchanged.
                JSONObject textObj = SafeJsonUtil.parseJSONObject(data.getStringExtra("text"));
                String content = SafeJsonUtil.getString(textObj, "content");
                if (!TextUtils.isEmpty(data.getStringExtra("text"))) {
                    if (!TextUtils.isEmpty(content)) {
                        isOnResume = true;
                        addParagraphView(new JSONArray(), data.getStringExtra("text"), content, SafeJsonUtil.getString(textObj, "atuser"), -1,position);
                    }
                }
            }
        } else if (requestCode == 4153) {
            //返回封面地址
            if(data != null) {
                try {
                    // The new cover is marked uploading and shown at once, then uploaded with
                    // addImage. If that fails, addImage restores original_cover.
                    File file = new File(data.getStringExtra("coverpath"));
                    if(coverObj != null){
                        coverObj.put("loca_pic", data.getStringExtra("coverpath") );
                        coverObj.put("upload", 1);
                        coverObj.put("isVideo", true);
                    }
                    if(adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    addImage(file, coverObj, true);
                }catch (Exception e){
                    LogUtil.i("xsx", "e3: " + e.getMessage());
                }

            }
        } else if (requestCode == 4165) {
            // The preview's result goes through the payment check before it is posted.
            toPost(data.getStringExtra("result"));
        } else if (requestCode == LocalPreViewWindow.REQUEST_EDIT) {
            if(mLocalPreViewWindow != null){
                mLocalPreViewWindow.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Extracts a frame as the cover, marks the row uploading with local paths, then uploads video
     * and cover together. If no frame can be read, the row keeps its old fields and upload state.
     */
    public void displayVideo(File file, final JSONObject object, final String videopath) {
        final RichContent.Pic pic = new RichContent.Pic();
        Bitmap bitmap = PhotoUtil.getVideoAtTime(file.getAbsolutePath());
        String corverpath = "";
        if (bitmap != null) {
            corverpath = ImageUtil.saveBitmapFile(bitmap);
            object.put("loca_pic", corverpath);
            // original_cover keeps the extracted frame, so a later failed cover change (see
            // addImage) can fall back to it.
            object.put("original_cover", corverpath);
            object.put("upload", 1);
            object.put("video_url", videopath);
            object.put("isVideo", true);
        }

        // The callback is registered before the upload starts. Success stores the server ids and
        // size and marks the row done; failure is moved to the UI thread, marks the row failed and
        // drops its video path.
        pic.setMediaUploadCallback(new RichContent.Pic.MediaUploadCallback() {
            @Override
            public void sucess(RichContent.Pic apic) {
                object.put("upload", 2);
                object.put("video_aid", apic.videoAid);
                object.put("pic_aid", apic.thumbAid);
                object.put("width", apic.width);
                object.put("height", apic.height);
                object.put("size", apic.size);
                object.put("uploadkey", apic.uploadkey);
                object.put("pic", apic.pic_url);
                if(adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                LogUtil.i("xsx", "video_aid: " + apic.videoAid +"     视频封面: " + apic.pic_url);
                position = -1;

            }

            @Override
            public void failed(RichContent.Pic apic) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToast("视频上传失败！");
                        object.put("upload", 3);
                        object.put("video_url", "");
                        if(adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        position = -1;
                    }
                });
            }
        });

        if (!TextUtils.isEmpty(corverpath)) {
            pic.thumbFile = new File(corverpath);
        }
        pic.isUpload = false;
        pic.isPic = false;
        pic.videoFile = file;
        // The uploader comes from FileUploaderUtil for the same "1" type that getPicFromPhoto
        // checks for video support.
        FileUploaderUtil.getFileUploader("1", pic).uploadPic(pic);

    }

    /**
     * ignoreBy(100) leaves files under 100 KB uncompressed, and the filter keeps empty paths and
     * GIFs out of compression. Each picture's own photo info is put in photoInfoObj just before
     * addImage reads it, once its compression finishes. A failed compression marks the item failed.
     */
    public void compressPhoto(String path, final JSONObject object, final boolean isNet, final boolean isOffset) {
        // Metadata is read from the original path, and each call keeps its own copy until
        // compression finishes.
        final JSONObject photoInfo = PhotoUtil.getPhotoInfo(path);
        Luban.with(getActivity())
                .load(path)
                .ignoreBy(100)
                .setCompressQuality(Ioc.get(SiteConfig.class).getPicCompressRatio())
                .setTargetDir(FileUtil.getCacheDir().getAbsolutePath())

                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                    }
                })
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(File file) {
                        photoInfoObj = photoInfo;
                        addImage(file, object, isOffset);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed compression clears the picture and marks the row 3, so isUpload
                        // no longer blocks actions.
                        object.put("loca_pic", "");
                        object.put("upload", 3);
                        showToast("图片上传失败！");
                        if(adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        if(isOffset){
                            showMenu(false);
                        }
                        position = -1;
                    }
                }).launch();
    }

    /**
     * Uploads a compressed picture or a new video cover, taking date and location from
     * photoInfoObj when it holds any, and updates the row on success or failure.
     */
    public void addImage(File file, final JSONObject object, final boolean isOffset) {
        final RichContent.Pic pic = new RichContent.Pic();
        pic.url = file.getAbsolutePath();
        pic.isUpload = false;
        if(photoInfoObj != null && photoInfoObj.size() > 0){
            pic.time_stamp = photoInfoObj.getString("date");
            pic.latitude = photoInfoObj.getString("latitude");
            pic.longitude = photoInfoObj.getString("longitude");
        }

        // The upload is started before the callback below is registered on the same Pic.
        FileUploaderUtil.getFileUploader("1", pic).uploadPic(pic);

        pic.setMediaUploadCallback(new RichContent.Pic.MediaUploadCallback() {

            @Override
            public void sucess(RichContent.Pic apic) {

                if (object != null) {
                    object.put("pic", apic.pic_url);
                    object.put("upload", 2);
                    object.put("pic_aid", apic.aid);
                    object.put("width", apic.width);
                    object.put("height", apic.height);
                    object.put("size", apic.size);
                    object.put("uploadkey", apic.uploadkey);
                }
                if(adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                // Re-anchoring the bubble is posted to the RecyclerView so it runs after the
                // refresh; it happens only for callers that asked for it.
                recyclerV.post(new Runnable() {
                    @Override
                    public void run() {
                        if(isOffset){
                            showMenu(false);
                        }
                    }
                });

                position = -1;
            }

            @Override
            public void failed(RichContent.Pic apic) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (object != null) {
                            // Without original_cover this was a plain picture, which is cleared
                            // and marked failed. With one, a cover change failed, so the old cover
                            // returns and the row stays done.
                            if (TextUtils.isEmpty(SafeJsonUtil.getString(object, "original_cover"))) {
                                object.put("loca_pic", "");
                                object.put("upload", 3);
                                showToast("图片上传失败！");
                            } else {
                                object.put("loca_pic", SafeJsonUtil.getString(object, "original_cover"));
                                object.put("upload", 2);
                                showToast("封面上传失败！");
                            }

                        }
                        if(adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        recyclerV.post(new Runnable() {
                            @Override
                            public void run() {
                                if(isOffset){
                                    showMenu(false);
                                }
                            }
                        });
                        position = -1;
                    }
                });

            }
        });
    }


    /**
     * Picture upload layouts are not used on this screen.
     */
    @Override
    public void setPicupload(PicUploadLayout pictView) {

    }

    @Override
    public void setCurrentField(FormFieldView field) {
        this.fieldView = field;
    }

    /**
     * Back press and the navigator back button both go through showPostFinish.
     */
    @Override
    public void onBackPressed() {

        showPostFinish();

    }


    @OnClick(R.id.navigator_back)
    public void naviBackClick(){
        showPostFinish();
    }
    /**
     * True while the bottom sheet is expanded; showPostFinish then collapses it instead of
     * leaving.
     */
    boolean isIntobehavior;
    //弹窗提醒用户是否退出
    public void showPostFinish(){

            // Back press acts in order: first collapse the sheet, then close the share popup, and
            // only then ask about leaving.
            if (isIntobehavior) {
                behavior.setState(ViewPagerBottomSheetBehavior.STATE_COLLAPSED);
            } else {
                if(sharePostPopWindow != null && sharePostPopWindow.isShowing()){
                    sharePostPopWindow.dismiss();
                    return;
                }
                // New posts may be saved as a draft; edits can only be abandoned.
                if (TextUtils.isEmpty(contentId)) {
                    Ioc.get(IDialog.class).showDialog(getActivity(), "提示", "内容还没有发布，确定退出？", "保存草稿", "直接退出", new DialogCallBack() {
                        @Override
                        public void onClick(int which) {
                            // The draft helper sees the choice first. BUTTON_POSITIVE leaves
                            // without saving, and any other button saves the draft and then
                            // finishes.
                            saveDraftUtil.exitTip(which);
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                LongContentPostAcitivity.super.onBackPressed();

                            } else {
                                saveDraf();
                                finish();
                            }
                        }
                    });
                }else{
                    Ioc.get(IDialog.class).showDialog(getActivity(), "是否退出二次编辑", "退出后将不保留修改内容", "放弃编辑", "继续编辑", new DialogCallBack() {
                        @Override
                        public void onClick(int which) {
                            // BUTTON_POSITIVE keeps editing; any other button leaves and discards
                            // the changes.
                            if (which != DialogInterface.BUTTON_POSITIVE) {
                                finish();
                            }
                        }
                    });
                }
            }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The saved title text lives in a static field, so it is cleared here and not carried into
        // the next opening of this screen.
        if(LongContentAdapter.charSequence != null){
            LongContentAdapter.charSequence = null;
        }
    }

    /**
     * Writes the title, rows and identity in the format initView reads from predata, then stores
     * the draft id the helper returns. It is only called for new posts, where saveDraftUtil
     * exists.
     */
    public void saveDraf(){

                        JSONObject obj = new JSONObject();
                        if(editText != null) {
                            obj.put("title", editText.getText().toString());
                        }
                        JSONArray jsonArray = new JSONArray();
                        // Each real paragraph becomes one entry with its text and exactly one pic
                        // object, which stays blank for text-only rows so initView reads it back
                        // as plain text.
                        for(int i = 0; i < list.size(); i++) {
                            JSONObject itemObj = list.get(i);
                            if(itemObj.containsKey("isShow")) {
                                if(i < list.size() - 2) {
                                    JSONObject contentObj = new JSONObject();
                                    contentObj.put("content", SafeJsonUtil.getString(itemObj, "content"));
                                    JSONArray picArr = new JSONArray();
                                    JSONObject picObj = new JSONObject();
                                    // A row counts as a video when it has a video_url: its cover
                                    // goes to thumbAid and thumbFilePath and the video to videoAid
                                    // and videoFilePath, while pictures use aid and url.
                                    if(TextUtils.isEmpty(SafeJsonUtil.getString(itemObj, "video_url"))) {
                                        picObj.put("aid", SafeJsonUtil.getString(itemObj, "pic_aid"));
                                        picObj.put("url", SafeJsonUtil.getString(itemObj, "loca_pic"));
                                        picObj.put("isPic", true);
                                        picObj.put("thumbFilePath", "");
                                        picObj.put("videoFilePath", "");
                                    }else{
                                        picObj.put("isPic", false);
                                        picObj.put("url", "");
                                        picObj.put("thumbAid", SafeJsonUtil.getString(itemObj,"pic_aid"));
                                        picObj.put("videoFilePath", SafeJsonUtil.getString(itemObj,"video_url"));
                                        picObj.put("thumbFilePath",SafeJsonUtil.getString(itemObj,"loca_pic"));
                                        picObj.put("videoAid", SafeJsonUtil.getString(itemObj,"video_aid"));
                                    }
                                    picObj.put("height", SafeJsonUtil.getInteger(itemObj, "height"));
                                    picObj.put("width", SafeJsonUtil.getInteger(itemObj, "width"));
                                    picObj.put("isUpload", true);
                                    picObj.put("size", SafeJsonUtil.getInteger(itemObj, "size"));
                                    picObj.put("uploadkey", SafeJsonUtil.getString(itemObj, "uploadkey"));
                                    picArr.add(picObj);
                                    contentObj.put("pic", picArr);
                                    jsonArray.add(contentObj);
                                }
                            }
                        }

                        obj.put("richContent", jsonArray);
                        // The identity is saved only when one other than the user's own is chosen.
                        if (!TextUtils.isEmpty(vest_user_id)) {
                            JSONObject vestObj = new JSONObject();

                            vestObj.put("vest_id", vest_user_id);
                            vestObj.put("name", vest_name);
                            vestObj.put("head", vest_head);
                            obj.put("vest", vestObj);
                        }
                        // The title field still holds the circle name here unless sendPost has
                        // already replaced it with the post title.
                        drafid = saveDraftUtil.saveDraft(PostHelper.ForumType.LongContent, obj, circleId, "", title);
    }

    private void toPost(String result){
        //付费圈子发布前确认
        try {
            // Only new posts in a circle whose pay_config has is_open_pay 1 get the payment
            // dialog. A missing pay_num is shown as 0, and only BUTTON_POSITIVE posts.
            if((TextUtils.isEmpty(contentId)) && payConfig != null && payConfig.getInteger("is_open_pay") != null && payConfig.getInteger("is_open_pay") == 1){
                String payNum = payConfig.getString("pay_num");
                if(TextUtils.isEmpty(payNum))payNum = "0";
                Ioc.get(IDialog.class).showDialog(getActivity(),"提示","当前发布圈子需要支付"+payNum+"元，确认发布？","取消","确认",new DialogCallBack() {
                    @Override
                    public void onClick(int which) {
                        if(which==DialogInterface.BUTTON_POSITIVE){
                            sendPost(result);
                        }
                    }
                });
                return;
            }
        }catch (Exception e){
            e.getMessage();
        }
        sendPost(result);
    }

    private void sendPost(String result){
        // Sends the data returned by the preview screen to the add endpoint, or to the edit
        // endpoint when a content id is set.
        JSONObject jsonObject = JSONObject.parseObject(result);
        if (!canPost) {
            return;
        }
        checkUser();

        String content = SafeJsonUtil.getString(jsonObject, "content");
        // Replaces the title field, which held the circle name used in the heading and in
        // saveDraf, with the post title.
        title = SafeJsonUtil.getString(jsonObject, "title");

        if (TextUtils.isEmpty(title)) {
            showToast("请添加标题后发布...");
            return;
        }
        if (TextUtils.isEmpty(content)) {
            showToast("请添加内容后发布...");
            return;
        }
        if (typeRequire && TextUtils.isEmpty(typeId)) {
            showToast("请选择主题分类");
            return;
        }

        // New posts use contentTextAdd; edits switch to editTextContent and add the content id.
        Net net = Net.url(API.Show.contentTextAdd);
        if (!TextUtils.isEmpty(contentId)) {
            net = Net.url(API.Show.editTextContent);
            net.param("content_id", contentId);

        }
        if (!TextUtils.isEmpty(title)) {
            net.param("title", title);
        }
        if (!TextUtils.isEmpty(vest_user_id)) {
            net.param("vest_id", vest_user_id);
        }
        // pics, des, cover_type and is_video come from the preview result as they are.
        net.param("pics", SafeJsonUtil.getString(jsonObject, "pics"));
        net.param("des", SafeJsonUtil.getString(jsonObject, "des"));
        net.param("cover_type", SafeJsonUtil.getString(jsonObject, "cover_type"));
        net.param("is_video", SafeJsonUtil.getString(jsonObject, "is_video"));
        // Paragraph content goes through TextFaceUtil.addALabel before sending.
        net.param("content", TextFaceUtil.addALabel(content));
        net.param("circle_id", circleId);
        // The auth value is added only when the app has a non-empty partner key.
        if (!TextUtils.isEmpty(Ioc.getApplicationContext().getString(R.string.android_partner_key))) {
            //tongdun
            net.param("auth", Ioc.get(ITongdunOperation.class).onEvent(Ioc.getApplicationContext()));
        }

        // Mentions and type are sent only when present; atUserIdsStr comes from the Next step.
        if (!TextUtils.isEmpty(atUserIdsStr)) {
            net.param("users", atUserIdsStr);
        }
        if (!TextUtils.isEmpty(typeId)) {
            net.param("type_id", typeId);
        }
        netParams.setNetParams(net);
        // Cleared before the request so a second tap cannot send again while it is running.
        canPost = false;
        net.progressMsg("发布中...");
        net.post(new Task<Result>() {
            @Override
            public void onResult(final Result result) {
                if (result.success()) {
                    showToast("发布成功!");
                    // The show_post event is skipped when the screen was opened with jumpTo
                    // "true".
                    if(!"true".equals(jumpTo)) {
                        Ioc.get(EventBus.class).fireEvent(API.Event.show_post);
                    }
                    if(TextUtils.isEmpty(contentId)) {
                        // For new posts the draft helper is told the post succeeded.
                        saveDraftUtil.postSuccess();
                    }
                    JSONObject shareObj = result.json().getJSONObject("sharedata");
                    Share share = SafeJsonUtil.parseBean(shareObj, Share.class);
                    ShareConfig config = ShareConfig.newBuilder(getActivity())
                            .appendPlatItems(ShareConfig.platsExcludeLetter)
                            .setShare(share)
                            .setType(1)
                            .setTypeValue(SafeJsonUtil.getString(shareObj, "type_value"))
                            .build();
                    sharePostPopWindow = new SharePostPopWindow(getActivity(), config);
                    sharePostPopWindow.show(getActivity());
                    // Closing the share popup opens the link from the response and ends this
                    // screen.
                    sharePostPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            UrlScheme.toUrl(getActivity(), JSON.parseObject(result.plain()).getString("link"));
                            getActivity().finish();
                        }
                    });
                    canPost = false;
                } else {
                    // A rejected post lets the user try again; the server message is shown either
                    // way.
                    canPost = true;
                }
                showToast(result.msg());
            }

            @Override
            public void onError() {
                super.onError();
                canPost = true;
            }
        });
    }

    /**
     * Appends a mention to atUsers.
     */
    public void addUser(String name, String id) {
        AtUser userLocal = new AtUser();
        userLocal.setName(name);
        userLocal.setUserId(id);
        atUsers.add(userLocal);
    }


    /**
     * Returns the cached mention ids without rebuilding them.
     */
    public String checkUser() {
        return atUserIdsStr;
    }

    /**
     * Rebuilds the mention ids from the atuser arrays of real paragraphs. Example: mentions 12 and
     * 34 give "12,34,", and no mentions give an empty string.
     */
    private String getAtUserIdsStr() {
        atUserIdsStr = "";
        if(list != null) {
            for (int i = 0; i < list.size(); i++) {
                JSONObject obj = list.get(i);
                if (obj.containsKey("isShow")) {
                    if (i < list.size() - 2) {
                        if (obj.containsKey("atuser") && !TextUtils.isEmpty(SafeJsonUtil.getString(obj, "atuser"))) {
                            JSONArray atuserarray = SafeJsonUtil.getJSONArray(obj, "atuser");
                            for (int j = 0; j < atuserarray.size(); j++) {
                                JSONObject atobj = atuserarray.getJSONObject(j);
                                String userId = SafeJsonUtil.getString(atobj, "userId");
                                atUserIdsStr += userId + ",";
                            }
                        }
                    }
                }
            }
        }
        return atUserIdsStr;

    }
}
