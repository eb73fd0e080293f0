/*
 * Lists a drama's episodes as cards labelled "Part n/total", and every card shows the same drama
 * image. At bind time each card's CardView gets two tags: the Videos object as its plain tag, and
 * the part label under the key R.id.clickVideo. The click listener reads both tags back and stores
 * the whole Videos array on AppsResources.ListSelectVideo. It then starts DramaPlayFullScreen with
 * the video URL, the iframe and the drama's text fields as extras. isFinishActivity decides
 * whether the current activity closes after the launch.
 */
package app.zenrevia.dev0006.Drama.Adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.zenrevia.dev0006.Activity.AppsResources;
import app.zenrevia.dev0006.Drama.Object.ModelListAndVideoEach5Drama;
import app.zenrevia.dev0006.Drama.activity.DramaPlayFullScreen;
import app.zenrevia.dev0006.R;

import com.squareup.picasso.Picasso;

public class AdapterDramaListAndVideoEpisode extends RecyclerView.Adapter<AdapterDramaListAndVideoEpisode.ViewHolderVid> {

    Activity activity;
    /**
     * Its length is both the item count and the total in every "Part n/total" label.
     */
    ModelListAndVideoEach5Drama.Videos[] items;
    String Description = "";
    String DramaName = "";
    String Href = "";
    String Image = "";
    String Title = "";
    /**
     * When true, the current activity is finished right after the player starts, so Back skips it.
     */
    boolean isFinishActivity;

    public AdapterDramaListAndVideoEpisode(Activity activity, ModelListAndVideoEach5Drama.Videos[] items, String DramaName, String Description, String Href, String Image, String Title, boolean isFinishActivity) {
        this.activity = activity;
        this.items = items;
        this.Description = Description;
        this.DramaName = DramaName;
        this.Href = Href;
        this.Image = Image;
        this.Title = Title;
        this.isFinishActivity = isFinishActivity;
    }

    @Override
    public ViewHolderVid onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = activity.getLayoutInflater().inflate(R.layout.list_drama_details_video_column, viewGroup, false);
        return new ViewHolderVid(v);
    }

    @Override
    public void onBindViewHolder(ViewHolderVid vh, final int pos) {
        ModelListAndVideoEach5Drama.Videos item = items[pos];
        // The tag is reset on every bind so that a recycled card opens the video it shows now, not
        // the one it was first created for.
        vh.clickVideo.setTag(item);
        vh.loadData(item.getIFrame(), item.getUrlVideo(), pos, vh);
    }

    class ViewHolderVid extends RecyclerView.ViewHolder {
        TextView txtTitle;
        ImageView imgIcon;
        CardView clickVideo;

        public ViewHolderVid(View itemView) {
            super(itemView);
            imgIcon = (ImageView) itemView.findViewById(R.id.imgIcon);
            txtTitle = (TextView) itemView.findViewById(R.id.txtTitle);
            AppsResources.getInstance().setTypeFaceTextView(activity, txtTitle, 15);
            clickVideo = (CardView) itemView.findViewById(R.id.clickVideo);
            clickVideo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Both tags are read when the click happens. They are present only because
                    // onBindViewHolder and loadData set them before the card can be tapped.
                    ModelListAndVideoEach5Drama.Videos video = (ModelListAndVideoEach5Drama.Videos) view.getTag();
                    String part = (String) view.getTag(R.id.clickVideo);
                    // The player receives the whole episode array through the singleton, not
                    // through the intent.
                    AppsResources.getInstance().ListSelectVideo = items;
                    Intent intent = new Intent(activity, DramaPlayFullScreen.class);
                    intent.putExtra("urlPlay", video.getUrlVideo());
                    intent.putExtra("Description", Description);
                    intent.putExtra("DramaName", DramaName);
                    intent.putExtra("Image", Image);
                    intent.putExtra("Title", Title);
                    intent.putExtra("part", part);
                    intent.putExtra("iFrame", video.getIFrame());
                    activity.startActivity(intent);
                    // This is called right after startActivity so that the slide animation applies
                    // to this launch.
                    activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
                    if (isFinishActivity) {
                        activity.finish();
                    }
                }
            });
        }

        public void loadData(String iFrame, String urlVideo, int pos, ViewHolderVid vh) {

            // The label is 1-based. For example, pos 0 in a 12-item array gives "Part 1/12". The
            // keyed tag carries this label into the "part" extra.
            String part = "Part " + (pos + 1) + "/" + (items.length);
            vh.clickVideo.setTag(R.id.clickVideo, part);
            txtTitle.setText(part);

            // Every card loads the same drama-level Image rather than a per-episode picture. When
            // am_logo_status lacks "on", it uses the launcher icon.
            if (AppsResources.getInstance().am_logo_status.contains("on")) {
                Picasso.with(activity).load(Image).error(R.drawable.ic_launcher).into(imgIcon);
            } else {
                Picasso.with(activity).load(R.drawable.ic_launcher).error(R.drawable.ic_launcher).into(imgIcon);
            }
        }
    }

    @Override
    public void onViewDetachedFromWindow(ViewHolderVid holder) {
        super.onViewDetachedFromWindow(holder);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onViewAttachedToWindow(ViewHolderVid holder) {
        super.onViewAttachedToWindow(holder);
    }

    @Override
    public int getItemCount() {
        return items.length;
    }
}
