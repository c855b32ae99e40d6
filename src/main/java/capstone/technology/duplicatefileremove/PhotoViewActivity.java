/*
 * Displays one local image, whose path arrives in the intent's path extra, in a PhotoView so it
 * can be zoomed and panned. Universal Image Loader is initialized with its default configuration
 * and decodes the file synchronously on the main thread before the bitmap is set.
 */
package capstone.technology.duplicatefileremove;

import android.support.v7.app.AppCompatActivity;

import android.os.Bundle;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import uk.co.senab.photoview.PhotoView;

public class PhotoViewActivity extends AppCompatActivity {
    public ImageLoader imageLoader;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photoview);
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(PhotoViewActivity.this));

        ImageView mImageView = (PhotoView) findViewById(R.id.photo_view);
        String uri = "file://" + getIntent().getStringExtra("path");
        // Load the local file synchronously, based on the default display options
        mImageView.setImageBitmap(imageLoader.loadImageSync(uri));

    }

}
