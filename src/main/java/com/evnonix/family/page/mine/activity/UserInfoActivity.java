/*
 * Shows and edits the signed-in user's profile from AccountManager's cached UserDetail, which
 * matchParentParams copies into the views on create and again after each successful change.
 * Tapping a row does one of three things: it starts an editing activity, opens a hometown picker,
 * or offers camera or gallery for a new avatar. A picked image comes back through onActivityResult
 * and is uploaded. The returned URL is then sent to the server and cached only after the server
 * accepts it. A chosen address is saved to storage only after the server accepts it. Closing the
 * screen posts a UserUpdateEvent on the app bus.
 */
package com.evnonix.family.page.mine.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;
import com.evnonix.family.account.AccountManager;
import com.evnonix.family.account.UserDetail;
import com.evnonix.family.api.UserApi;
import com.evnonix.family.app.AppComponents;
import com.evnonix.family.app.DeviceInfo;
import com.evnonix.family.common.activity.BaseActivity;
import com.evnonix.family.common.activity.ToolbarStyle;
import com.evnonix.family.event.UserUpdateEvent;
import com.evnonix.family.model.Address;
import com.evnonix.family.model.HomeCityBean;
import com.evnonix.family.model.HomeDistrictBean;
import com.evnonix.family.model.HomeProvinceBean;
import com.evnonix.family.utils.ImageUploader;
import com.evnonix.family.utils.QiniuImageUrl;
import com.evnonix.family.view.dialog.ConfirmDialog;
import com.evnonix.family.view.widget.CircleMaskImageView;
import com.evnonix.family.view.widget.HomeTownPickerDialog;

import java.util.Arrays;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

public class UserInfoActivity extends BaseActivity {

    /**
     * Request codes that let onActivityResult tell a camera capture apart from a gallery pick.
     */
    private static final int REQUEST_CODE_CAMERA = 100;
    private static final int REQUEST_CODE_GALLERY = 101;

    public static void launch(Context context) {
        context.startActivity(new Intent(context, UserInfoActivity.class));
    }

    @Bind(com.evnonix.family.R.id.ImageViewAvatar) CircleMaskImageView mImageViewAvatar;
    @Bind(com.evnonix.family.R.id.LayoutHeader) LinearLayout mLayoutHeader;
    @Bind(com.evnonix.family.R.id.TextViewName) TextView mTextViewName;
    @Bind(com.evnonix.family.R.id.TextViewSex) TextView mTextViewSex;
    @Bind(com.evnonix.family.R.id.TextViewLocation) TextView mTextViewLocation;
    @Bind(com.evnonix.family.R.id.TextViewDesc) TextView mTextViewDesc;
    @Bind(com.evnonix.family.R.id.TextViewBrief1) TextView mTextViewBrief1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbar(ToolbarStyle.RETURN_TITLE, "个人资料");
        setContentView(com.evnonix.family.R.layout.activity_user_info);

        // Binding must come before matchParentParams, which writes into the bound views.
        ButterKnife.bind(this);

        matchParentParams();

        // Paired with the unregister call in onDestroy.
        AppComponents.getInstance().getBus().register(this);
    }

    /**
     * Redraws every profile row from the cached detail. It runs from onCreate, after a successful
     * avatar or address update, and on an OK result with request code 102.
     */
    final void matchParentParams() {
        UserDetail userDetail = AccountManager.getInstance().getUserDetail();

        // An empty avatar gives a null path, which makes Picasso show the default head image
        // without a request. Otherwise a 100x100 thumbnail URL is built from the stored avatar.
        String avatarPath = TextUtils.isEmpty(userDetail.avatar) ? null : QiniuImageUrl.thumbnailUrl(userDetail.avatar, 100, 100);
        Picasso.with(this).load(avatarPath).
                placeholder(com.evnonix.family.R.drawable.default_head_img).
                error(com.evnonix.family.R.drawable.default_head_img).
                fit().
                into(mImageViewAvatar);

        mTextViewName.setText(userDetail.name);

        // Long text is cut to 15 characters plus "...". For example, a 20-character description
        // shows its first 15 characters and then the ellipsis, while one of exactly 15 characters
        // shows whole. An empty description shows placeholder text.
        if (TextUtils.isEmpty(userDetail.desc)) {
            mTextViewDesc.setText("未填写");
        }else if(userDetail.desc.length() > 15) {
            mTextViewDesc.setText(userDetail.desc.substring(0, 15) + "...");
        }else{
            mTextViewDesc.setText(userDetail.desc);
        }

        mTextViewBrief1.setText(userDetail.brief);
        // The brief uses the same 15-character cut as the description, but it has no placeholder
        // for empty text.
        if(userDetail.brief.length() > 15) {
            mTextViewBrief1.setText(userDetail.brief.substring(0, 15) + "...");
        }else{
            mTextViewBrief1.setText(userDetail.brief);
        }

        mTextViewSex.setText(userDetail.getSexString());

        // An empty location string shows a prompt instead of the address.
        if (TextUtils.isEmpty(userDetail.address.toLocationString())) {
            mTextViewLocation.setText("请选择");
        } else {
            mTextViewLocation.setText(userDetail.address.toLocationString());
        }
    }

    @Override
    protected void onDestroy() {
        // Posted on every destroy, whether or not anything was edited. It is posted before
        // unregistering.
        AppComponents.getInstance().getBus().post(new UserUpdateEvent());
        AppComponents.getInstance().getBus().unregister(this);
        super.onDestroy();
    }

    @OnClick({com.evnonix.family.R.id.LayoutName, com.evnonix.family.R.id.LayoutDesc,
            com.evnonix.family.R.id.LayoutHeader, com.evnonix.family.R.id.LayoutSex,
            com.evnonix.family.R.id.LayoutLocation, com.evnonix.family.R.id.LayoutBrief})
    public void onClick(View view) {
        // The name, description, sex and brief rows each open their own editing activity. The
        // header and location rows stay on this screen and show a dialog.
        switch (view.getId()) {
            case com.evnonix.family.R.id.LayoutName: {
                EditUserNameActivity.start(this);
                break;
            }
            case com.evnonix.family.R.id.LayoutDesc: {
                EditUserDescActivity.start(this);
                break;
            }
            case com.evnonix.family.R.id.LayoutHeader: {
                // The order of the options matters. onPhotoOptionClick receives the tapped index:
                // 0 for the camera, 1 for the gallery and 2 for cancel.
                List<String> list = Arrays.asList("拍照", "从手机相册选择", "取消");
                ConfirmDialog.show(this, list, this::onPhotoOptionClick);
                break;
            }
            case com.evnonix.family.R.id.LayoutSex: {
                EditUserSexActivity.start(this);
                break;
            }
            case com.evnonix.family.R.id.LayoutLocation: {
                HomeTownPickerDialog dialog = new HomeTownPickerDialog(this);
                dialog.setListener(this::onHomeTownSelected);
                dialog.show();

                //设置dialog宽高
                WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
                params.width = DeviceInfo.screenWidth - 100;
                params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                params.gravity = Gravity.CENTER;
                params.horizontalMargin = 0.0f;
                params.verticalMargin = 0.0f;
                dialog.getWindow().setAttributes((android.view.WindowManager.LayoutParams)params);
                break;
            }
            case com.evnonix.family.R.id.LayoutBrief: {
                EditUserBriefActivity.start(this);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Takes a Bitmap from the camera or a Uri from the gallery. Any other type throws before the
     * loading indicator appears.
     */
    private void uploadAvatar(Object object) {
        Observable<String> observable;
        if (object instanceof Bitmap) {
            observable = ImageUploader.uploadBitmap((Bitmap) object);
        } else if (object instanceof Uri) {
            observable = ImageUploader.uploadImage(this, (Uri) object);
        } else {
            throw new IllegalArgumentException("Image object type error");
        }
        showLoading("", false);

        // The upload emits the hosted URL. flatMap sends that URL to updateUserAvatar and maps the
        // response back to the same URL, so onAvatarUpdated receives it. Results are observed on
        // the main thread because both handlers touch views. A failure in either step reaches
        // onRequestError, which hides the loading indicator.
        addSubscription(observable
                .flatMap(new Func1<String, Observable<String>>() {
                    @Override
                    public Observable<String> call(String url) {
                        return AppComponents.getInstance().getHttpClient().getService(UserApi.class)
                                .updateUserAvatar(url)
                                .map(response -> url);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onAvatarUpdated, this::onRequestError));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result that is not RESULT_OK, such as a cancelled picker, matches no branch, so
        // nothing happens.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_GALLERY) {

            // A gallery pick returns the chosen content Uri in getData().
            uploadAvatar(data.getData());

        } else if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_CAMERA) {

            // The capture intent is started without an output location, so the image comes back as
            // a small bitmap under the "data" extra.
            Bundle extras = data.getExtras();
            uploadAvatar((Bitmap) extras.get("data"));

        } else if (resultCode == Activity.RESULT_OK && requestCode == 102) {
            matchParentParams();
        }
    }

    void onHomeTownSelected(HomeProvinceBean province, HomeCityBean city, HomeDistrictBean district) {
        Address address = AccountManager.getInstance().getUserDetail().address;
        // The old names are copied before update(), which changes the address in place, so the
        // error handler can put them back.
        String[] old = {address.province, address.city, address.district};
        // only sync with the server when the selection actually changed the address
        if (address.update(province.name, city.name, district.name)) {
            // update() has already written the new names into the cached detail, so the request
            // sends them. They are saved to storage only once the server accepts, in
            // onAddressUpdated; a failed request puts the old names back.
            UserDetail userDetail = AccountManager.getInstance().getUserDetail();
            UserApi api = AppComponents.getInstance().getHttpClient().getService(UserApi.class);
            showLoading("", false);
            addSubscription(api.address(userDetail.address)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response -> onAddressUpdated(), e -> {
                        address.update(old[0], old[1], old[2]);
                        onRequestError(e);
                    }));
        }
    }

    /**
     * The address is already updated in the cached detail, so this step only writes it to storage
     * and redraws the rows.
     */
    void onAddressUpdated() {
        hideLoading();
        UserDetail userDetail = AccountManager.getInstance().getUserDetail();
        AccountManager.getInstance().saveUserDetail(userDetail);
        matchParentParams();
    }

    /**
     * Each branch dismisses the dialog. Any other which value leaves it open.
     */
    void onPhotoOptionClick(DialogInterface dialogInterface, int which) {
        if (which == 0) {
            startActivityForResult(new Intent("android.media.action.IMAGE_CAPTURE"), REQUEST_CODE_CAMERA);
            dialogInterface.dismiss();
        } else if (which == 1) {
            Intent intent = new Intent("android.intent.action.GET_CONTENT");
            intent.addCategory("android.intent.category.OPENABLE");
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_CODE_GALLERY);
            dialogInterface.dismiss();
        } else if (which == 2) {
            dialogInterface.dismiss();
        }
    }

    /**
     * Stores the full uploaded URL. matchParentParams then builds the 100x100 thumbnail from it.
     */
    private void onAvatarUpdated(String avatar) {
        hideLoading();
        UserDetail userDetail = AccountManager.getInstance().getUserDetail();
        userDetail.avatar = avatar;
        AccountManager.getInstance().saveUserDetail(userDetail);
        matchParentParams();
    }

    /**
     * Shared failure path for the avatar and address requests. It hides the loading indicator
     * before handing the error to handleError.
     */
    void onRequestError(Throwable throwable) {
        hideLoading();
        handleError(throwable);
    }
}
