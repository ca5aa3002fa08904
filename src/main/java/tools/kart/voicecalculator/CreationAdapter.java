/*
 * Shows a list of image path strings as rows inflated from a layout, with each row holding an
 * image, a share control and a delete control. Each tap on these is passed to the listener with
 * the row position as it was when the row was last bound. The path list is stored by reference and
 * not copied, so the owner edits it and then calls a notify method to refresh the rows.
 */
package tools.kart.voicecalculator;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class CreationAdapter extends RecyclerView.Adapter {

    Context context;
    CreationListener listener;
    /**
     * The same list object the caller passed in; getItemCount reads its current size on every
     * call.
     */
    ArrayList<String> imagePaths;

    public CreationAdapter(Context context, CreationListener listener, ArrayList<String> imagePaths) {
        this.context = context;
        this.listener = listener;
        this.imagePaths = imagePaths;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // This cast holds because createHolder only ever creates ItemHolder instances.
        bindItem((ItemHolder)holder, position);
    }

    @Override
    public int getItemCount() {
        return this.imagePaths.size();
    }

    public ItemHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mycreation_items, parent, false);
        return new ItemHolder(view);
    }

    /**
     * The position is captured in all three listeners, and each rebind replaces them, so a notify
     * after the list changes keeps the positions in line with the list.
     */
    public void bindItem(ItemHolder holder, final int position) {

        holder.image.setImageURI(Uri.parse(imagePaths.get(position)));

        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onZoomImage(position);
            }
        });

        holder.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onShareImage(position);
            }
        });

        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onDeleteImage(position);
            }
        });
    }

    /**
     * Each callback gets an index into the list passed to the constructor.
     */
    public interface CreationListener {
        void onZoomImage(int position);
        void onShareImage(int position);
        void onDeleteImage(int position);
    }

    public class ItemHolder extends RecyclerView.ViewHolder {

        ImageView image;
        LinearLayout shareButton, deleteButton;

        /**
         * The three views are looked up once per holder, so binding does not search the view tree
         * again.
         */
        public ItemHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_creationimage);
            shareButton = itemView.findViewById(R.id.ll_share);
            deleteButton = itemView.findViewById(R.id.ll_delete);
        }
    }
}
