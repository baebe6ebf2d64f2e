/*
 * Shows the name from the FollowBean passed in the intent, closes on the close icon, and on the
 * join button opens ShopListActivity, forwarding the same FollowBean under the same "FollowBean"
 * key. The bean is read once in initData and is reused by the join listener, so both screens get
 * the same object.
 */
package com.ixmevik.student.mvp.shop;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixmevik.student.R;
import com.ixmevik.student.beans.FollowBean;
import com.ixmevik.student.mvp.base.BaseGActivity;

public class ShopActivity extends BaseGActivity {


    private TextView mIdBaseTitle;
    private ImageView mIdIvClose;
    private TextView mIdTvJoinShop;

    @Override
    protected int getLayout() {
        return R.layout.activity_shop;
    }

    @Override
    protected void initView() {
        mIdBaseTitle = findViewById(R.id.id_base_title);
        mIdIvClose = findViewById(R.id.id_iv_close);
        mIdTvJoinShop = findViewById(R.id.id_tv_join_shop);
    }

    @Override
    protected void initData() {
        // The extra must be present, since its names field is read directly for the title.
        FollowBean followBean = (FollowBean) getIntent().getSerializableExtra("FollowBean");
        mIdBaseTitle.setText(followBean.names);

        mIdIvClose.setOnClickListener(view -> {
            finish();
        });

        mIdTvJoinShop.setOnClickListener(view -> {
            Intent intent = new Intent(context, ShopListActivity.class);
            intent.putExtra("FollowBean", followBean);
            context.startActivity(intent);
        });

    }

}
