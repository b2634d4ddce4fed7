/*
 * Lets the user pick a reason for reporting one topic and submit it. The radio group listener
 * keeps mReason equal to the text of the checked button. The finish click checks that a reason
 * exists, sends it together with mTopicId through AddAbuseAPI, and closes the screen once the
 * response arrives.
 */
package com.dw.artree.activities;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dw.artree.R;
import com.dw.artree.network.Consumer;
import com.dw.artree.network.Result;
import com.dw.artree.network.me.AddAbuseAPI;
import com.dw.artree.utils.Strings;

public class ReportActivity extends AppCompatActivity {

    @BindView(R.id.reason_radio_group)
    RadioGroup mReasonRadioGroup;
    @BindView(R.id.finish_text_view)
    TextView mFinishTextView;
    @BindView(R.id.back_image_view)
    ImageView mBackImageView;

    private Long mTopicId;
    /**
     * Null until a radio button is checked, which the submit branch treats as having no reason.
     */
    private String mReason;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before the layout is set; a missing topic_id extra gives 0, which is still sent on
        // submit.
        mTopicId = getIntent().getLongExtra("topic_id", 0);
        setContentView(R.layout.activity_report);
        ButterKnife.bind(this);

        mReasonRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Uses the label the user sees as the reason passed to AddAbuseAPI.
                mReason = ((RadioButton) findViewById(checkedId)).getText().toString();
            }
        });
    }

    @OnClick({R.id.back_image_view, 2131755287, 2131755288})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_image_view:
                finish();
                break;
            case R.id.finish_text_view:
                // Without a reason a prompt toast is shown instead, and no request is made.
                if (Strings.isNotEmpty(mReason)) {
                    AddAbuseAPI addAbuseAPI = new AddAbuseAPI(mTopicId, mReason);
                    addAbuseAPI.execute(this, new Consumer<Result>() {
                        @Override
                        public void doPostResponse(Result result) {
                            Toast.makeText(ReportActivity.this, "举报成功", Toast.LENGTH_SHORT).show();
                            // Runs only in the response callback, so the screen stays open until
                            // the request completes.
                            finish();
                        }
                    });
                } else {
                    Toast.makeText(this, "请选择举报原因", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
