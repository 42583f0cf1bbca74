/*
 * Reuses BindMobileActivity unchanged, except that after the parent onCreate has run, the logo
 * view shows the Weibo drawable.
 */
package com.evnonix.family.page.mine.activity;

import android.os.Bundle;

import com.evnonix.family.R;

public class WbBindMobileActivity extends BindMobileActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mImageViewLogo.setImageResource(R.drawable.weibo_logo);
    }
}
