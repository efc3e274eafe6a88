package com.priverix.tao.activity;

import android.view.View;

import com.priverix.tao.config.ApiConfig;
import com.priverix.tao.action.ToastUtils;

import java.net.URLEncoder;

class ReviewSubmitClickListener implements View.OnClickListener {
    final WriteReviews activity;
    private final String aid;
    private final String orderId;

    ReviewSubmitClickListener(WriteReviews ctx, String aid, String orderId) {
        activity = ctx;
        this.aid = aid;
        this.orderId = orderId;
    }

    @Override
    public void onClick(View arg0) {
        if (ToastUtils.isFastDoubleClick()) {
            return;
        }
        // Surrounding whitespace is trimmed, and an empty text is still allowed. It is URL-encoded
        // for the body.
        String content = URLEncoder.encode(activity.contentEdit.getText().toString().trim());

        float mark_des = activity.descriptionRating.getRating();

        float mark_quality = activity.qualityRating.getRating();

        float mark_speed = activity.speedRating.getRating();

        // The body is built before the rating check. Ratings print as floats, e.g.
        // description_star=4.0.
        String postData = "aid=" + aid + "&order_id=" + orderId + "&content=" + content + "&description_star="
                + mark_des + "&quality_star=" + mark_quality + "&speed_star=" + mark_speed;

        // A rating of 0 means no rating was given. All three must be set before anything is sent.
        if (mark_des == 0 || mark_speed == 0 || mark_quality == 0) {
            activity.showToast("请先评分！");
        } else {
            activity.showLoading("正在提交中……");
            // submitHandler receives the reply under tag 0.
            activity.httpRequester.postJsonWithTag(ApiConfig.SUBMIT_REVIEW_URL, postData, null, 0, activity.submitHandler);

        }
    }
}
