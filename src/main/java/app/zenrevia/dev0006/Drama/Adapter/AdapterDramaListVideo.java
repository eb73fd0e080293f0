/*
 * Shows a drama's video entries as list rows, one row per element of the items array. Every row
 * uses the same drama-level title and image that were passed into the constructor. When there is
 * more than one entry, each row's title gets a 1-based number. The inner ViewHolderVid reads the
 * adapter's items, Title and Image fields directly, so those fields must be set before any row
 * binds.
 */
package app.zenrevia.dev0006.Drama.Adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.zenrevia.dev0006.Drama.Object.ModelListVideoDrama;
import app.zenrevia.dev0006.R;

import com.mikhaellopez.circularimageview.CircularImageView;
import com.squareup.picasso.Picasso;

public class AdapterDramaListVideo extends RecyclerView.Adapter<AdapterDramaListVideo.ViewHolderVid>{

    Activity activity;
    ModelListVideoDrama items;
    /**
     * These are drama-level values shared by every row, not values for individual entries.
     */
    String Description,DramaName,Href,Image,Title;
    public AdapterDramaListVideo(Activity activity, ModelListVideoDrama items,
                                 String dramaName,
                                 String description,
                                 String href,
                                 String image,
                                 String title) {
        this.activity = activity;
        this.items = items;
        Description = description;
        DramaName = dramaName;
        Href = href;
        Image = image;
        Title = title;
    }

    @Override
    public ViewHolderVid onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = activity.getLayoutInflater().inflate(R.layout.list_drama_details_video_column,parent,false);
        return new ViewHolderVid(v);
    }


    @Override
    public void onBindViewHolder(ViewHolderVid vh, int pos) {
        // pos indexes the array directly; getItemCount returns the length of the same array, so
        // pos always stays in range.
        ModelListVideoDrama.Items item =items.getItems()[pos];
        vh.loadData(item.getIFrame(),item.getUrlVideo(),pos);
    }

    @Override
    public int getItemCount() {
        return items.getItems().length;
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

    class ViewHolderVid extends RecyclerView.ViewHolder{
        TextView txtTitle;
        CircularImageView imgIcon;

        public ViewHolderVid(View itemView) {
            super(itemView);
            imgIcon = (CircularImageView)itemView.findViewById(R.id.imgIcon);
            txtTitle = (TextView)itemView.findViewById(R.id.txtTitle);
        }

        public void loadData(String iFrame, String urlVideo, int pos) {
            // With one entry the title appears alone; with three entries the row at pos 0 reads
            // "Title (1)" and the row at pos 2 reads "Title (3)".
            if (items.getItems().length == 1){
                txtTitle.setText(Title);
            }else {
                txtTitle.setText(Title +" ("+(pos+1)+")");
            }
            // Every row loads the same Image URL; if the load fails, the launcher icon is shown
            // instead.
            Picasso.with(activity).load(Image).error(R.drawable.ic_launcher).into(imgIcon);
        }
    }
}
