/*
 * Fetches the circle tree once in onCreate and builds the list by hand, adding a header for each
 * group and then rows from AllCircleActivity.addCircle for the group's circles. The choose flag
 * from the url query decides whether those rows keep their tap handling, and a failed request
 * shows the server message and leaves the list empty.
 */
package net.duohuo.magappx.main;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import net.duohuo.core.annotation.Extra;
import net.duohuo.core.net.Net;
import net.duohuo.core.net.Result;
import net.duohuo.core.net.Task;
import net.duohuo.core.util.SafeJsonUtil;
import net.duohuo.magapp.R;
import net.duohuo.magappx.API;
import net.duohuo.magappx.circle.circle.AllCircleActivity;
import net.duohuo.magappx.common.base.MagBaseActivity;

/**
 * Shows the page an app url names. The one page here is "groupTree": the circles grouped as the
 * circle tree (API.Circle.circleTree) has them. With choose=1 a tap on a circle returns circleId,
 * fid and title (the circle's name), as AllCircleActivity does.
 */
public class FragmentDisplayActivity extends MagBaseActivity {

    /**
     * Must be present, because onCreate parses it; only its choose query parameter is read.
     */
    @Extra
    String url;

    @BindView(R.id.circle_list)
    ViewGroup listV;

    /**
     * True only when the url's choose parameter is exactly "1"; a missing parameter gives false.
     */
    boolean choose;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_display);
        setTitle("选择圈子");
        choose = "1".equals(Uri.parse(url).getQueryParameter("choose"));
        Net.url(API.Circle.circleTree).get(new Task<Result>() {
            @Override
            public void onResult(Result result) {
                if (!result.success()) {
                    showToast(result.msg());
                    return;
                }
                JSONArray groups = result.getList();
                for (int i = 0; i < groups.size(); i++) {
                    JSONObject group = SafeJsonUtil.getJSONObjectFromArray(groups, i);
                    TextView head = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.circle_group_item, listV, false);
                    head.setText(SafeJsonUtil.getString(group, "name"));
                    listV.addView(head);
                    JSONArray circles = SafeJsonUtil.getJSONArray(group, "list");
                    // Rows go straight after their group's header, in the server's order.
                    for (int j = 0; j < circles.size(); j++) {
                        View row = AllCircleActivity.addCircle(getActivity(), listV, SafeJsonUtil.getJSONObjectFromArray(circles, j));
                        if (!choose) {
                            // Outside choose mode, any click listener the row has is removed, so
                            // tapping a row does nothing.
                            row.setOnClickListener(null);
                        }
                    }
                }
            }
        });
    }
}
