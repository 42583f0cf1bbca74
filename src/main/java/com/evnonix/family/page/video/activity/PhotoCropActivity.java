/*
 * Declares a BaseActivity subclass with no members, so it behaves exactly as BaseActivity does.
 */
package com.evnonix.family.page.video.activity;

import com.evnonix.family.common.activity.BaseActivity;

public class PhotoCropActivity extends BaseActivity {
}
