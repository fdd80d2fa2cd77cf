/*
 * Feeds the image grid of one folder. The constructor finds the folder's list once by indexing
 * FilesCollecter.hashMapKeys with the folder's grid position. getView fills recycled ImageView
 * cells, taking each cell's background from ImagesActivity.selectedImagePosition and handing its
 * picture to Universal Image Loader. collectImages must have run first, or the lookup fails.
 */
package com.RalraVio.DeletedRalraVio;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;

/**
 * One square cell per image of a folder, its background marking whether it is selected.
 */
public class ImagesActivityItemAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<File> images;

    public ImagesActivityItemAdapter(Context c, int folderPosition) {
        this.context = c;
        // A position outside hashMapKeys throws IndexOutOfBoundsException here, and a key missing
        // from the map leaves images null.
        images = FilesCollecter.organizedByFolder.get(FilesCollecter.hashMapKeys.get(folderPosition));
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView view = (ImageView) convertView;
        if (view == null) {
            view = (ImageView) LayoutInflater.from(context).inflate(R.layout.imagesitemlayout, parent, false);
        }
        // Set on every call, so a recycled cell shows its new position's selection.
        view.setBackgroundResource(ImagesActivity.selectedImagePosition.contains(position)
                ? R.drawable.gridviewitemselected : R.drawable.gridviewitem);
        ImageLoader.getInstance().displayImage("file://" + images.get(position).getPath(), view);
        return view;
    }
}
