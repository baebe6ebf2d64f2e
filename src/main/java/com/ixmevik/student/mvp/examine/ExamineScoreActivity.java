/*
 * Shows the signed-in user's assessment result using only the UserInfo cached by ProfileManager,
 * with no request of its own. getLayout supplies the layout and initView looks up the views.
 * initData must run after initView because it writes to those views: it fills in the name and the
 * three scores and picks pass or fail styling.
 */
package com.ixmevik.student.mvp.examine;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixmevik.student.R;
import com.ixmevik.student.mvp.base.BaseGActivity;
import com.ixmevik.student.profiles.ProfileManager;
import com.ixmevik.student.profiles.UserInfo;

public class ExamineScoreActivity extends BaseGActivity {

    private ImageView idTitleBack;
    private TextView tvExamineName;
    private TextView tvExamineTheoreticalResults;
    private TextView tvExamineFieldInspection;
    private TextView tvExamineComprehensiveScore;
    private TextView tvExamineS;
    private TextView tvExamineF;
    private RelativeLayout rlExamineScore;

    @Override
    protected int getLayout() {
        return R.layout.activity_examine_score;
    }

    @Override
    protected void initView() {
        rlExamineScore = findViewById(R.id.rl_examine_score);
        idTitleBack = findViewById(R.id.id_title_back);
        tvExamineF = findViewById(R.id.tv_examine_f);
        tvExamineS = findViewById(R.id.tv_examine_s);
        tvExamineTheoreticalResults = findViewById(R.id.tv_examine_theoretical_results);
        tvExamineFieldInspection = findViewById(R.id.tv_examine_field_inspection);
        tvExamineComprehensiveScore = findViewById(R.id.tv_examine_comprehensive_score);
        tvExamineName = findViewById(R.id.tv_examine_name);
    }

    @Override
    protected void initData() {

        idTitleBack.setOnClickListener(v -> finish());

        UserInfo userInfo = ProfileManager.getInstance().getUserInfo();
        // Name and class name are joined with no separator between them.
        tvExamineName.setText(userInfo.userName + userInfo.classesName);

        // Only a scoreFlag of exactly 1 counts as a pass. Any other value, 0 included, gets the
        // white name badge, the no-pass background, dark text and the "did not pass, keep trying"
        // messages.
        if (userInfo.scoreFlag != 1) {
            tvExamineName.setBackground(getResources().getDrawable(R.drawable.bg_radius_35_white));
            rlExamineScore.setBackground(getResources().getDrawable(R.mipmap.check_result_bg_no_pass));
            tvExamineName.setTextColor(getResources().getColor(R.color.text_color_222222));
            tvExamineF.setText("很遗憾您未通过考核");
            tvExamineF.setTextColor(getResources().getColor(R.color.text_color_222222));
            tvExamineS.setText("再接再厉哦～");
            tvExamineS.setTextColor(getResources().getColor(R.color.text_color_222222));
        } else {
            tvExamineName.setBackground(getResources().getDrawable(R.drawable.bg_radius_35_ed263d));
            rlExamineScore.setBackground(getResources().getDrawable(R.mipmap.check_result_bg_pass));
            tvExamineName.setTextColor(getResources().getColor(R.color.white));
            tvExamineF.setText("恭喜您通过考核");
            tvExamineF.setTextColor(getResources().getColor(R.color.white));
            tvExamineS.setText("你是最棒的~");
            tvExamineS.setTextColor(getResources().getColor(R.color.white));
        }

        // Appending an empty string turns each score into text. The three fields are the theory
        // score, the field inspection score and the overall score, each shown as stored with no
        // formatting.
        tvExamineTheoreticalResults.setText(userInfo.baseScore + "");
        tvExamineFieldInspection.setText(userInfo.zgscore + "");
        tvExamineComprehensiveScore.setText(userInfo.score + "");

    }
}
