/*
 * Lists document file records in a RecyclerView, one row per map in the caller's list. Each row
 * has the "path" text, a checkbox bound to "check", and a thumbnail requested from the Universal
 * Image Loader singleton with a document icon as fallback. onCreateViewHolder inflates
 * item_document and wraps it in a DocumentViewHolder. onBindViewHolder records the bound index on
 * the holder and then fills its views. The checkbox listener writes the selection back into the
 * shared list, and onClick uses the same index to decide what to open.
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

public class DocumentAdapter extends RecyclerView.Adapter {

    public Context context;
    public List<HashMap<String, String>> items;
    public LayoutInflater inflater;
    public ImageLoader imageLoader = ImageLoader.getInstance();
    public DisplayImageOptions displayOptions;

    public int thumbnailSize;

    public DocumentAdapter(Context cx, List<HashMap<String, String>> item, int size) {
        context = cx;
        items = item;
        inflater = LayoutInflater.from(context);
        // Configures the singleton loader with defaults; it is shared, so every adapter that calls
        // this hands it the same configuration.
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));

        thumbnailSize = size;
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        // Document icon shown for an empty URI, with in-memory and on-disk caching of loaded
        // images.
        builder.showImageForEmptyUri(R.drawable.ic_document);
        builder.cacheInMemory(true);
        builder.cacheOnDisk(true);
        displayOptions = builder.build();
    }

    @Override
    public int getItemCount() {
        // Row count follows the caller's list directly, so changes to that list show up once the
        // adapter is notified.
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DocumentViewHolder itemHolder = (DocumentViewHolder) holder;
        HashMap<String, String> file = items.get(position);

        // Must come before setChecked, since that call triggers the checkbox listener, which
        // indexes items with this field; with a stale index a recycled holder would overwrite a
        // different record's "check".
        itemHolder.position = position;
        itemHolder.pathView.setText("" + file.get("path"));
        // Requires a non-null "check" value in every map; only "yes" ticks the box.
        if (file.get("check").equals("yes")) {
            itemHolder.checkBox.setChecked(true);
        } else {
            itemHolder.checkBox.setChecked(false);
        }
        imageLoader.displayImage("file://" + file.get("path"), itemHolder.imageView, displayOptions, itemHolder.new DocumentThumbnailListener());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View item = inflater.inflate(R.layout.item_document, null);
        return new DocumentViewHolder(item);
    }

    public class DocumentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ImageView imageView;
        public TextView pathView;
        public CheckBox checkBox;

        public int position;

        public DocumentViewHolder(View view) {
            super(view);
            itemView.setOnClickListener(this);

            imageView = (ImageView) view.findViewById(R.id.image_view);
            pathView = (TextView) view.findViewById(R.id.txt_path);
            checkBox = (CheckBox) view.findViewById(R.id.check_box);

            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        items.get(position).put("check", "yes");
                    } else {
                        items.get(position).put("check", "no");
                    }
                }
            });

        }

        @Override
        public void onClick(View view) {
            if (context instanceof ImageActivity) {
                context.startActivity(new Intent(context, PhotoViewActivity.class).putExtra("path", items.get(position).get("path")));
                return;
            }
            FileOpener.open(context, items.get(position).get("path"), "application/*");
        }

        public class DocumentThumbnailListener implements ImageLoadingListener {

            @Override
            public void onLoadingStarted(String path, View view) {
            }

            @Override
            public void onLoadingComplete(String path, View view, Bitmap bitmap) {
                // Replaces whatever the loader drew with a square scaled copy, e.g. a 300x400 page
                // preview with size 80 becomes 80x80.
                imageView.setImageBitmap(Bitmap.createScaledBitmap(bitmap, thumbnailSize, thumbnailSize, true));
            }

            @Override
            public void onLoadingFailed(String path, View view, FailReason fail) {
            }

            @Override
            public void onLoadingCancelled(String path, View view) {
            }
        }
    }
}
