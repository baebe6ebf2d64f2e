/*
 * Plays one video full screen from intent extras. initView binds the title bar and the player
 * view. initData reads "setUrl" and "name" to set the source, start full-screen playback and
 * attach a StandardVideoController. The lifecycle callbacks resume, pause and release that same
 * player, and back presses reach the player before the activity.
 */
package com.ixmevik.student.mvp;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dueeeke.videocontroller.controller.StandardVideoController;
import com.dueeeke.videoplayer.player.VideoView;
import com.ixmevik.student.R;
import com.ixmevik.student.mvp.base.BaseGActivity;
import com.ixmevik.student.utils.NoDoubleClickListener;

public class VedioActivity extends BaseGActivity {
    private ImageView mIdTitleBack;
    private TextView mIdTitle;
    private ImageView mIvTitleRight;
    private VideoView mPlayer;
    private VideoView player;

    @Override
    protected void initView() {
        mIdTitleBack = findViewById(R.id.id_title_back);
        mIdTitleBack.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                finish();
            }
        });
        mIdTitleBack = findViewById(R.id.id_title_back);
        mIdTitle = findViewById(R.id.id_title);
        mIvTitleRight = findViewById(R.id.iv_title_right);
        mPlayer = findViewById(R.id.player);

        // player and mPlayer both hold the view found by R.id.player; initData and every lifecycle
        // method work through player.
        player = findViewById(R.id.player);
    }

    @Override
    protected void initData() {
        String url = getIntent().getStringExtra("setUrl");
        player.setUrl(url); //设置视频地址
        player.startFullScreen();
        StandardVideoController controller = new StandardVideoController(this);
        String name = getIntent().getStringExtra("name");
        // The "name" extra is passed to the controller's default components and is also written
        // into the title text view.
        controller.addDefaultControlComponent(name, false);
        mIdTitle.setText(getIntent().getStringExtra("name"));
        player.setVideoController(controller); //设置控制器
    }

    @Override
    protected void onResume() {
        super.onResume();
        player.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        player.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        player.release();
    }

    @Override
    public void onBackPressed() {
        // The player handles the back press first; the activity's default back handling runs only
        // when the player returns false.
        if (!player.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_look_study_vedio;
    }
}
