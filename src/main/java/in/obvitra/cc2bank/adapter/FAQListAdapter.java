/*
 * Shows FAQ entries as a question, a description and a YouTube video thumbnail, and tapping a row
 * opens the video in YouTube_Video_Bottomsheet. Thumbnails load asynchronously. A view without a
 * loader is initialized, and the shared listener later stores the new loader in a map keyed by
 * that view and loads the video id taken from the view's tag. Views that already have a loader
 * skip initialization and ask their stored loader for the new video. The context must be an
 * AppCompatActivity for the bottom sheet to show.
 */
package in.obvitra.cc2bank.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubeThumbnailLoader;
import com.google.android.youtube.player.YouTubeThumbnailView;

import customfonts.MyTextView_SF_Pro_Display_Medium;

import in.obvitra.cc2bank.R;
import in.obvitra.cc2bank.YouTube_Video_Bottomsheet;
import in.obvitra.cc2bank.model.FAQListModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FAQListAdapter extends RecyclerView.Adapter<FAQListAdapter.ViewHolder> {

    Context context;

    private ArrayList<FAQListModel> listModelArrayList;

    /**
     * One listener instance serves every thumbnail view, both for initialization and for load
     * results.
     */
    private ThumbnailListener thumbnailListener;
    /**
     * Filled only when initialization succeeds, so a view whose initialization failed has no entry
     * and is initialized again the next time it is bound.
     */
    private Map<YouTubeThumbnailView, YouTubeThumbnailLoader> thumbnailViewToLoaderMap;

    public FAQListAdapter(Context context, ArrayList<FAQListModel> listModel){
        this.context = context;
        this.listModelArrayList = listModel;

        thumbnailViewToLoaderMap = new HashMap<>();
        thumbnailListener = new ThumbnailListener();
    }


    @Override
    public FAQListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.faq_list_item, parent, false);
        return new FAQListAdapter.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(FAQListAdapter.ViewHolder holder , final int position ) {

        holder.titleView.setText(listModelArrayList.get(position).getQuestion());
        holder.descriptionView.setText(listModelArrayList.get(position).getDescription());

        // The video id is stored as the view's tag so the shared listener can find it once
        // initialization finishes asynchronously. A view that already has a loader reuses it
        // rather than starting another.
        holder.thumbnailView.setTag(listModelArrayList.get(position).getYoutubeID());
        YouTubeThumbnailLoader loader = thumbnailViewToLoaderMap.get(holder.thumbnailView);
        if (loader == null) {
            holder.thumbnailView.initialize("YOUR_YOUTUBE_API_KEY",thumbnailListener);
        } else {
            // The placeholder is set before the new video is requested, so a recycled view does
            // not keep the previous row's thumbnail while loading.
            holder.thumbnailView.setImageResource(R.drawable.loading_thumbnail);
            loader.setVideo(listModelArrayList.get(position).getYoutubeID());
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The click reads the item at the position captured when this row was bound.
                String videoId = listModelArrayList.get(position).getYoutubeID();
                showBottomSheetDialogFragment(videoId);

            }
        });

    }

    @Override
    public int getItemCount() {
        return listModelArrayList.size() ;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        YouTubeThumbnailView thumbnailView;
        MyTextView_SF_Pro_Display_Medium titleView,descriptionView;

        public ViewHolder(View itemView) {
            super(itemView);

            thumbnailView = itemView.findViewById(R.id.thumbnail);
            titleView = itemView.findViewById(R.id.title);
            descriptionView = itemView.findViewById(R.id.decription);
        }
    }

    /**
     * Passes the video id to the bottom sheet under the key videoID.
     */
    public void showBottomSheetDialogFragment(String videoId) {
        YouTube_Video_Bottomsheet bottomSheetFragment = new YouTube_Video_Bottomsheet();
        Bundle bundle = new Bundle();
        bundle.putString("videoID", videoId);
        bottomSheetFragment.setArguments(bundle);
        bottomSheetFragment.show(((AppCompatActivity)context).getSupportFragmentManager(), bottomSheetFragment.getTag());
    }


    private final class ThumbnailListener implements
            YouTubeThumbnailView.OnInitializedListener,
            YouTubeThumbnailLoader.OnThumbnailLoadedListener {

        @Override
        public void onInitializationSuccess(YouTubeThumbnailView view, YouTubeThumbnailLoader loader) {
            loader.setOnThumbnailLoadedListener(this);
            thumbnailViewToLoaderMap.put(view, loader);
            view.setImageResource(R.drawable.loading_thumbnail);
            String videoId = (String) view.getTag();
            loader.setVideo(videoId);
        }

        @Override
        public void onInitializationFailure(YouTubeThumbnailView view,
                                            YouTubeInitializationResult result) {
            // Leaves no map entry for this view and shows the no-thumbnail image instead.
            view.setImageResource(R.drawable.no_thumbnail);
        }

        @Override
        public void onThumbnailLoaded(YouTubeThumbnailView thumbnail, String videoId) {
        }

        @Override
        public void onThumbnailError(YouTubeThumbnailView thumbnail, YouTubeThumbnailLoader.ErrorReason errorReason) {
            // A video whose thumbnail cannot be fetched falls back to the same no-thumbnail image
            // used for initialization failure.
            thumbnail.setImageResource(R.drawable.no_thumbnail);
        }
    }

}
