/*
 * Copies files off the main thread. doInBackground finds the folder's list through FilesCollecter
 * with folderPosition, copies the file at each selected position into RestoredPictures under the
 * same name, and asks the media scanner to index each copy. onPostExecute then shows
 * AfterRestoreDialog on the main thread. The selection list is read on the background thread while
 * the task runs.
 */
package com.RalraVio.DeletedRalraVio;

import android.app.Activity;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Copies the selected images of one folder into RestoredPictures, makes them known to the gallery,
 * then shows AfterRestoreDialog.
 */
public class RestoreToGallery extends AsyncTask<Void, Void, Void> {

    private Context context;
    private int folderPosition;
    private ArrayList<Integer> selectedImagePosition;
    private Activity activity;

    public RestoreToGallery(Context context, int folderPosition, ArrayList<Integer> selectedImagePosition, Activity activity) {
        this.context = context;
        this.folderPosition = folderPosition;
        this.selectedImagePosition = selectedImagePosition;
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(Void... params) {
        // The same folder that AfterRestoreDialog shows and opens.
        File restoreFolder = new File(Environment.getExternalStorageDirectory().getPath() + "/RestoredPictures/");
        // mkdirs also returns false when the folder already exists, so its result is ignored; a
        // folder that truly could not be made shows up later as an IOException for each file.
        restoreFolder.mkdirs();
        ArrayList<File> images = FilesCollecter.organizedByFolder.get(FilesCollecter.hashMapKeys.get(folderPosition));
        for (Integer position : selectedImagePosition) {
            // Keeps the source name, so a copy restored earlier under the same name is
            // overwritten.
            File restored = new File(restoreFolder, images.get(position).getName());
            try {
                InputStream in = new FileInputStream(images.get(position));
                OutputStream out = new FileOutputStream(restored);
                byte[] buffer = new byte[8192];
                int read;
                // read returns -1 at the end of the file; with an 8192-byte buffer, a 20000-byte
                // file is copied as 8192 + 8192 + 3616.
                while ((read = in.read(buffer)) > 0) {
                    out.write(buffer, 0, read);
                }
                in.close();
                out.close();
                // The scan is requested only after close, so the scanner sees the whole file; a
                // null MIME type makes it guess the type from the extension.
                MediaScannerConnection.scanFile(context, new String[]{restored.getPath()}, null, null);
            } catch (IOException e) {
                // A failed copy is only logged: the loop moves on to the next position, and the
                // dialog still shows.
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        new AfterRestoreDialog(activity).show();
    }
}
