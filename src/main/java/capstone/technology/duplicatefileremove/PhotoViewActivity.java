package capstone.technology.duplicatefileremove;

import a.b.i.a.AppCompatActivity;

import android.os.Bundle;
import android.widget.ImageView;

import d.c.a.b.DisplayImageOptions;
import d.c.a.b.ImageLoader;
import d.c.a.b.ImageLoaderConfiguration;
import d.c.a.b.k.ImageSize;
import d.c.a.b.k.ViewScaleType;
import d.c.a.b.o.NonViewAware;

import uk.co.senab.photoview.PhotoView;

/**
 * Full-screen view of one local image whose path arrives in the "path" extra.
 */
public class PhotoViewActivity extends AppCompatActivity {
    public ImageLoader imageLoader;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photoview);
        imageLoader = ImageLoader.b();
        imageLoader.init(ImageLoaderConfiguration.createDefault(PhotoViewActivity.this));

        ImageView mImageView = (PhotoView) findViewById(R.id.photo_view);
        ImageLoader loader = imageLoader;
        String uri = "file://" + getIntent().getStringExtra("path");
        // Load the local file synchronously, based on the default display options
        DisplayImageOptions defaultOptions = loader.a.r;
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.cloneFrom(defaultOptions);
        builder.q = true;
        DisplayImageOptions options = builder.a();
        ImageLoader.SyncImageLoadingListener listener = new ImageLoader.SyncImageLoadingListener();
        loader.a();
        ImageSize maxSize = loader.a.a();
        loader.displayImage(uri, new NonViewAware(uri, maxSize, ViewScaleType.CROP), options, listener, null);
        // The bitmap is read from the listener after displayImage returns. This relies on the load
        // finishing synchronously on the main thread inside onCreate.
        mImageView.setImageBitmap(listener.a);

    }

}
