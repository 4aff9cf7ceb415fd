/*
 * Fetches every circle from API.Circle.allCircle and shows each one as a tappable row; a failed
 * request only shows its message as a toast. addCircle is static and takes the Activity, so
 * another screen can build the same rows into its own container and return the same result.
 */
package net.duohuo.magappx.circle.circle;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import net.duohuo.core.net.Net;
import net.duohuo.core.net.Result;
import net.duohuo.core.net.Task;
import net.duohuo.core.util.SafeJsonUtil;
import net.duohuo.magapp.R;
import net.duohuo.magappx.API;
import net.duohuo.magappx.common.base.MagBaseActivity;

/**
 * Lists every circle (API.Circle.allCircle); a tap returns circleId, fid and title (the circle's
 * name) to the screen that asked.
 */
public class AllCircleActivity extends MagBaseActivity {

    @BindView(R.id.circle_list)
    ViewGroup listV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_circle);
        setTitle("选择圈子");
        // The list is filled only when the response arrives; until then the screen stays empty.
        Net.url(API.Circle.allCircle).get(new Task<Result>() {
            @Override
            public void onResult(Result result) {
                if (!result.success()) {
                    showToast(result.msg());
                    return;
                }
                JSONArray circles = result.getList();
                for (int i = 0; i < circles.size(); i++) {
                    addCircle(getActivity(), listV, SafeJsonUtil.getJSONObjectFromArray(circles, i));
                }
            }
        });
    }

    /** Adds a row for the circle to listV; a tap returns circleId, fid and title to the caller. */
    public static TextView addCircle(final Activity activity, ViewGroup listV, final JSONObject circle) {
        // Each row is a single TextView inflated without attaching, then appended to listV, so the
        // server's order is kept.
        TextView row = (TextView) LayoutInflater.from(activity).inflate(R.layout.circle_choose_item, listV, false);
        row.setText(SafeJsonUtil.getString(circle, "title"));
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                // The result keys circleId, fid and title are read from the circle's circle_id,
                // fid and title fields. The asking screen receives them in onActivityResult with
                // RESULT_OK.
                data.putExtra("circleId", SafeJsonUtil.getString(circle, "circle_id"));
                data.putExtra("fid", SafeJsonUtil.getString(circle, "fid"));
                data.putExtra("title", SafeJsonUtil.getString(circle, "title"));
                // setResult has to come before finish for the result to reach the asking screen.
                activity.setResult(RESULT_OK, data);
                activity.finish();
            }
        });
        listV.addView(row);
        // The row is returned so a caller can change it further.
        return row;
    }
}
