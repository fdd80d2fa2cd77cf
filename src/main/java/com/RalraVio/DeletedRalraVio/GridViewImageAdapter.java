/*
 * Feeds the folder grid. Each cell stands for one folder in FilesCollecter and shows up to four of
 * its images as square previews, with a placeholder in empty slots. Folder order comes from
 * hashMapKeys, which turns a grid position into the key for organizedByFolder. Previews load
 * asynchronously through the Universal Image Loader singleton configured here. Their decoding
 * options get a sample size from comparing each image's bounds with the static preview size that
 * getView sets.
 */
package com.RalraVio.DeletedRalraVio;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.io.FileInputStream;

public class GridViewImageAdapter extends BaseAdapter {

    private Context context;

    /**
     * Process-wide singleton; each new adapter calls init again with a newly built configuration.
     */
    ImageLoader imageLoader = ImageLoader.getInstance();
    ImageLoaderConfiguration config;
    File cacheDir;
    /**
     * Preview edge in pixels. It is static because detectImageScaleRatio is static, and it stays 0
     * until the first getView runs.
     */
    static int imagesize;
    public GridViewImageAdapter(Context c) {
        this.context = c;
        cacheDir = StorageUtils.getCacheDirectory(c);
        // The memory cache is capped at 2 MB and keeps one size per image; the disk cache is
        // limited to 50 MB and 100 files.
        config = new ImageLoaderConfiguration.Builder(c)

                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new LruMemoryCache(2 * 1024 * 1024))
               .memoryCacheSize(2 * 1024 * 1024)
                .diskCacheSize(50 * 1024 * 1024)
                .diskCacheFileCount(100)
                .defaultDisplayImageOptions(DisplayImageOptions.createSimple()).build();
        imageLoader.init(config);
    }

    @Override
    public int getCount() {
        // One cell per folder, so organizedByFolder has to stay filled for as long as the grid is
        // shown.
        return FilesCollecter.organizedByFolder.size();
    }

    @Override
    public Object getItem(int position) {
        return FilesCollecter.organizedByFolder.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // When the grid recycles a cell, convertView comes back, so each slot below gets either a
        // preview request or the placeholder on every call.
        View view = convertView;
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.gridviewlayout, parent, false);
        }
        ImageView img1 = (ImageView) view.findViewById(R.id.grid_item_image1);
        ImageView img2 = (ImageView) view.findViewById(R.id.grid_item_image2);
        ImageView img3 = (ImageView) view.findViewById(R.id.grid_item_image3);
        ImageView img4 = (ImageView) view.findViewById(R.id.grid_item_image4);
        // Half the cell width minus 25 pixels; for example, a cellWidth of 530 gives 240. This
        // also sets the size that detectImageScaleRatio divides by.
        imagesize = (SquareImageView.cellWidth /2)-25;


        img1.getLayoutParams().height = imagesize;
        img2.getLayoutParams().height = imagesize;
        img3.getLayoutParams().height = imagesize;
        img4.getLayoutParams().height = imagesize;

        img1.getLayoutParams().width = imagesize;
        img2.getLayoutParams().width = imagesize;
        img3.getLayoutParams().width = imagesize;
        img4.getLayoutParams().width = imagesize;

        // Each preview slot shows an image only if the folder has that many files
        int FolderArraySize = FilesCollecter.organizedByFolder.get(FilesCollecter.hashMapKeys.get(position)).size();
        // With 2 files, img1 and img2 get files 0 and 1, while img3 and img4 get the no_image
        // drawable.
        if (FolderArraySize >= 1) {
            decodeImageForPreview(FilesCollecter.organizedByFolder.get(FilesCollecter.hashMapKeys.get(position)).get(0), img1);
        } else {
            img1.setImageResource(R.drawable.no_image);
        }

        if (FolderArraySize >= 2) {
            decodeImageForPreview(FilesCollecter.organizedByFolder.get(FilesCollecter.hashMapKeys.get(position)).get(1), img2);
        } else {
            img2.setImageResource(R.drawable.no_image);
        }
        if (FolderArraySize >= 3) {
            decodeImageForPreview(FilesCollecter.organizedByFolder.get(FilesCollecter.hashMapKeys.get(position)).get(2), img3);
        } else {
            img3.setImageResource(R.drawable.no_image);
        }
        if (FolderArraySize >= 4) {
            decodeImageForPreview(FilesCollecter.organizedByFolder.get(FilesCollecter.hashMapKeys.get(position)).get(3), img4);
        } else {
            img4.setImageResource(R.drawable.no_image);
        }


        return view;
    }

    /**
     * Reads only the image bounds, not the pixels, and returns how many whole times the longer
     * side fits the preview size, using integer division. For example, 1200x800 with imagesize 240
     * gives 5. If imagesize is still 0, the division throws; that is caught along with file
     * errors, and 0 is returned.
     */
    public static int detectImageScaleRatio(File image) {
        try {
            FileInputStream myfileInputStream = new FileInputStream(image);
            // Decode image size
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(myfileInputStream, null, o);
            int scale;
            myfileInputStream.close();
            if (o.outHeight >= o.outWidth) {
                scale = (int) Math.floor(o.outHeight / imagesize);
            } else {
                scale = (int) Math.floor(o.outWidth/imagesize);

            }
            return scale;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Hands the file to the image loader instead of decoding it here. The stream is never read; if
     * opening it throws, the error is printed and displayImage is not called for that slot.
     */
    public void decodeImageForPreview(File ImageFile, ImageView PreviewImage) {
        try {
            FileInputStream myfileInputStream = new FileInputStream(ImageFile);
            BitmapFactory.Options o = new BitmapFactory.Options();
            // RGB_565 uses 2 bytes per pixel instead of 4, which halves the memory each preview
            // takes.
            o.inPreferredConfig = Bitmap.Config.RGB_565;
            // The sample size comes from the bounds pass; 0 or 1 means the image is decoded at
            // full size.
            o.inSampleSize = detectImageScaleRatio(ImageFile);
            String imageUri = ImageFile.toURI().toString();
            imageUri = imageUri.replace("file:/", "file:///");

            imageUri = Uri.decode(imageUri);
            // While loading, for an empty URI and on failure, a drawable stands in for the image.
            // The loader's decode uses the sample size and pixel format set above.
            imageLoader.displayImage(imageUri, PreviewImage, new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.loading_holder) // resource or drawable
                    .showImageForEmptyUri(R.drawable.loading_error) // resource or drawable
                    .showImageOnFail(R.drawable.loading_error)      // resource or drawable
                    .bitmapConfig(Bitmap.Config.RGB_565).decodingOptions(o).build());
            myfileInputStream.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
