/*
 * Shows contact-file entries, each a map with "path" and "check" keys, as rows with a thumbnail,
 * the path and a checkbox. Binding copies the map at a position into a ViewHolder and requests a
 * thumbnail that ThumbnailListener scales into the row. Toggling the checkbox stores "yes" or "no"
 * in the map at the holder's last bound position. Tapping a row opens PhotoViewActivity when
 * hosted by an ImageActivity, and otherwise passes the path to FileOpener.
 */
package app.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import capstone.technology.duplicatefileremove.ImageActivity;
import capstone.technology.duplicatefileremove.PhotoViewActivity;
import capstone.technology.duplicatefileremove.R;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.HashMap;
import java.util.List;

public class VcfAdapter extends RecyclerView.Adapter {
    public Context context;
    /**
     * Universal Image Loader singleton shared by the whole process; each adapter constructor calls
     * init on this same instance.
     */
    public ImageLoader imageLoader = ImageLoader.getInstance();
    public LayoutInflater inflater;
    public DisplayImageOptions displayOptions;
    /**
     * Holds the caller's list by reference, so selection changes made here are visible to whoever
     * passed it in.
     */
    public List<HashMap<String, String>> items;
    public int thumbSize;

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public CheckBox checkBox;
        public int position;
        public TextView pathText;
        public ImageView thumbnail;

        public class ThumbnailListener implements ImageLoadingListener {
            @Override
            public void onLoadingStarted(String path, View view) {
            }

            @Override
            public void onLoadingCancelled(String path, View view) {
            }

            @Override
            public void onLoadingComplete(String path, View view, Bitmap bitmap) {
                // The decoded bitmap is stretched to a square of thumbSize pixels per side; for
                // example, thumbSize 80 turns a 200x100 image into 80x80.
                ViewHolder.this.thumbnail.setImageBitmap(Bitmap.createScaledBitmap(bitmap, VcfAdapter.this.thumbSize, VcfAdapter.this.thumbSize, true));
            }

            @Override
            public void onLoadingFailed(String path, View view, FailReason failReason) {
            }
        }

        public ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            this.thumbnail = (ImageView) itemView.findViewById(R.id.image_view);
            this.pathText = (TextView) itemView.findViewById(R.id.txt_path);
            this.checkBox = (CheckBox) itemView.findViewById(R.id.check_box);
            this.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Selection state is kept in the item map as "yes"/"no"
                    if (isChecked) {
                        VcfAdapter.this.items.get(ViewHolder.this.position).put("check", "yes");
                    } else {
                        VcfAdapter.this.items.get(ViewHolder.this.position).put("check", "no");
                    }
                }
            });
        }

        @Override
        public void onClick(View v) {
            if (VcfAdapter.this.context instanceof ImageActivity) {
                // Carries the selected entry's path to the viewer under the "path" extra key.
                VcfAdapter.this.context.startActivity(new Intent(VcfAdapter.this.context, PhotoViewActivity.class).putExtra("path", VcfAdapter.this.items.get(this.position).get("path")));
                return;
            }
            FileOpener.open(VcfAdapter.this.context, VcfAdapter.this.items.get(this.position).get("path"), "application/*");
        }
    }

    public VcfAdapter(Context context, List<HashMap<String, String>> items, int thumbSize) {
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
        this.imageLoader.init(ImageLoaderConfiguration.createDefault(context));
        this.thumbSize = thumbSize;
        DisplayImageOptions.Builder options = new DisplayImageOptions.Builder();
        // The contact icon is shown when the loader gets an empty URI, and memory plus disk
        // caching avoid decoding the same file again while scrolling.
        options.showImageForEmptyUri(R.drawable.ic_vcf);
        options.cacheInMemory(true);
        options.cacheOnDisk(true);
        this.displayOptions = options.build();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so layout_* attributes on the row's root view are not
        // resolved against the RecyclerView.
        return new ViewHolder(this.inflater.inflate(R.layout.item_vcf, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder vHolder = (ViewHolder) holder;
        HashMap<String, String> file = this.items.get(position);
        // Assigned ahead of setChecked, which triggers the listener that writes "check" through
        // this index; the opposite order would write the new item's state into the previously
        // bound item.
        vHolder.position = position;
        vHolder.pathText.setText("" + file.get("path"));
        if (file.get("check").equals("yes")) {
            vHolder.checkBox.setChecked(true);
        } else {
            vHolder.checkBox.setChecked(false);
        }
        imageLoader.displayImage("file://" + file.get("path"), vHolder.thumbnail, displayOptions, vHolder.new ThumbnailListener());
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }
}
