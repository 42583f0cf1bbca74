/*
 * Shows a growing multi-column grid of video cards. setData appends each non-empty batch to the
 * view's own list and refreshes the adapter, and the inner adapter renders that list. The
 * constructor inflates the layout, binds mMyGridView, then creates the list and adapter and
 * attaches the adapter, so data can only be added after construction. Each card shows the author's
 * name, intro and avatar, plus a cover image, title and intro. Taps on the avatar or on the whole
 * card go to listeners built from that card's VideoDetail.
 */
package com.evnonix.family.page.topic.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.evnonix.family.R;
import com.evnonix.family.app.DeviceInfo;
import com.evnonix.family.model.VideoDetail;
import com.evnonix.family.utils.CollectionUtils;
import com.evnonix.family.utils.QiniuImageUrl;
import com.evnonix.family.view.widget.pinterest.MultiColumnListView;

import java.util.ArrayList;
import java.util.List;

public class TopicVideoView extends LinearLayout {
	@Bind(R.id.MyGridView) MultiColumnListView mMyGridView;

    VideoAdapter adapter;
    /**
     * Backing list for the adapter; only setData adds to it, and nothing in this class removes
     * items.
     */
    List<VideoDetail> videoDetails;

    /**
     * Batches are appended and never replace earlier ones, so passing the same list twice shows
     * each item twice; a batch that CollectionUtils.isEmpty reports as empty returns before any
     * refresh.
     */
    public void setData(List<VideoDetail> videoDetails) {
        if (CollectionUtils.isEmpty(videoDetails)) {
            return;
        }
        Log.d("devuser", "videoDetails.size()=" + videoDetails.size());
        this.videoDetails.addAll(videoDetails);
        adapter.notifyDataSetChanged();
    }

    protected TopicVideoView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_topic_video, this);
        // Binding must come after inflation, because mMyGridView is looked up among the inflated
        // children, and before setAdapter below, which dereferences it.
        ButterKnife.bind(this);
        videoDetails = new ArrayList<>();
        adapter = new VideoAdapter();
        mMyGridView.setAdapter(adapter);
    }

    final class VideoAdapter extends BaseAdapter {
    	@Override
        public final int getCount() {
            return videoDetails.size();
        }

        @Override
        public final Object getItem(int position) {
            return videoDetails.get(position);
        }

        @Override
        public final long getItemId(int position) {
            // The position doubles as the id; because setData only appends, the ids of rows
            // already shown stay the same.
            return position;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
        	ViewHolder viewHolder;
            // Row views are inflated and sized once here, then reused through the ViewHolder
            // stored as the tag; the else branch relies on every recycled view having been created
            // by this branch.
            if (convertView == null) {
            	viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.listitem_topic_video, null);
                viewHolder.face=(ImageView) convertView.findViewById(R.id.Face);
                viewHolder.title=(TextView)convertView.findViewById(R.id.Title);
                viewHolder.intro=(TextView)convertView.findViewById(R.id.Intro);
                viewHolder.name=(TextView)convertView.findViewById(R.id.Name);
                viewHolder.textViewIntro=(TextView)convertView.findViewById(R.id.TextViewIntro);
                viewHolder.avatar=(ImageView)convertView.findViewById(R.id.Avatar);

            	// The cover width is half of the screen width minus 30dp. For example, a 1080px
            	// screen at density 3 gives (1080 - 90) / 2 = 495px, and the cover view is set to
            	// 495x495.
            	int screenWidth=(int)(DeviceInfo.screenWidth-30*DeviceInfo.screenDensity);
                int width = screenWidth / 2;

                ViewGroup.LayoutParams params = viewHolder.face.getLayoutParams();
                params.width = width;
                params.height = params.width;
                viewHolder.face.setLayoutParams(params);

                convertView.setTag(viewHolder);
            }else {
            	viewHolder=(ViewHolder)convertView.getTag();
			}
            VideoDetail videoDetail = (VideoDetail) getItem(position);
            viewHolder.name.setText(videoDetail.author.name);
            viewHolder.textViewIntro.setText(videoDetail.author.intro);
            
            // url stays null when the author has no avatar; Picasso then makes no request and
            // shows only the placeholder.
            String url = null;
            if (!TextUtils.isEmpty(videoDetail.author.avatar)) {
                // The avatar thumbnail is requested at the avatar_small pixel size for both width
                // and height.
                url = QiniuImageUrl.thumbnailUrl(videoDetail.author.avatar,
                        getResources().getDimensionPixelSize(R.dimen.avatar_small),
                        getResources().getDimensionPixelSize(R.dimen.avatar_small));
            }

            Picasso.with(getContext()).load(url).placeholder(R.drawable.my_avatar_big)
                    .error(R.drawable.my_avatar_big).into(viewHolder.avatar);


            // Resetting url keeps a cover that has no URL from loading the avatar thumbnail
            // computed above.
            url = null;
            int screenWidth=(int)(DeviceInfo.screenWidth-30*DeviceInfo.screenDensity);
            int width = screenWidth / 2;
            // The thumbnail keeps a 640:460 ratio at the card width; with width 495 this gives 495
            // * 460 / 640 = 355 after integer division.
            int height = width * 460 / 640;
            if (!TextUtils.isEmpty(videoDetail.face.url)) {
                url = QiniuImageUrl.thumbnailUrl(videoDetail.face.url, width, height);
            }
            Picasso.with(getContext()).load(url).placeholder(R.drawable.bg_item_default_large).into(viewHolder.face);
            viewHolder.title.setText(videoDetail.title);
            viewHolder.intro.setText(videoDetail.intro);
            
            // Listeners are reassigned on every bind, so a recycled row never keeps the previous
            // item's VideoDetail.
            viewHolder.avatar.setOnClickListener(VideoAvatarClickListener.create(this,videoDetail ));

            convertView.setOnClickListener(VideoItemClickListener.create(this,videoDetail ));

            return convertView;
    	}
    	
    	/**
    	 * Holds a row's child views so that recycled rows skip findViewById.
    	 */
    	final class ViewHolder{
    		ImageView face;
    		TextView title;
    		TextView intro;
    		TextView name;
    		TextView textViewIntro;
    		ImageView avatar;
    		
    	}
    }
}
