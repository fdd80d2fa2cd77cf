/*
 * Drives the app end to end under Robolectric. Before each test it writes three pictures and a
 * text file into the emulated external storage. The tests then start activities, tap grid cells
 * and buttons, and check the static state of FilesCollecter and ImagesActivity, the files written,
 * toasts, dialogs, fragments and started intents. Posted work is run by idling the main looper,
 * and polling loops wait where a real background thread is involved, such as the restore copy and
 * image loading.
 */
package com.RalraVio.DeletedRalraVio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.androidsx.rateme.RateMeDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    File storage = Environment.getExternalStorageDirectory();
    // Sorted folder keys: 0 is .hidden (c.webp), 1 is DCIM (a.jpg, b.PNG).
    File hidden = new File(storage, ".hidden"), dcim = new File(storage, "DCIM");

    /**
     * notes.txt checks that files that are not images are skipped, c.webp under .hidden checks
     * that hidden folders are walked, and b.PNG checks that the extension match ignores case.
     */
    @Before
    public void writePictures() throws Exception {
        write(new File(dcim, "a.jpg"), "picture a");
        write(new File(dcim, "b.PNG"), "picture b");
        write(new File(dcim, "notes.txt"), "no picture");
        write(new File(hidden, "c.webp"), "picture c");
    }

    @After
    public void stopImageLoader() {
        // Destroying the loader singleton keeps its configuration and threads from carrying over
        // into the next test.
        ImageLoader.getInstance().destroy();
    }

    // Finding images and listing them by folder

    @Test
    public void listsImagesByFolderHiddenIncludedAndNothingTwice() {
        // Starting twice checks that a second scan replaces the first rather than adding to it.
        startFirst();
        FirstActivity first = startFirst();
        assertEquals(Arrays.asList(hidden.getPath(), dcim.getPath()), FilesCollecter.hashMapKeys);
        assertEquals(Arrays.asList(new File(dcim, "a.jpg"), new File(dcim, "b.PNG")), FilesCollecter.organizedByFolder.get(dcim.getPath()));
        assertEquals(Arrays.asList(new File(hidden, "c.webp")), FilesCollecter.organizedByFolder.get(hidden.getPath()));
        // The flat list is expected to be empty once FirstActivity has finished starting; only the
        // grouped map and keys stay filled.
        assertTrue(FilesCollecter.foundFiles.isEmpty());
        assertEquals(2, ((GridView) first.findViewById(R.id.gridView1)).getAdapter().getCount());
    }

    @Test
    public void folderCellShowsPreviewsAndNoImageInEmptySlots() throws Exception {
        // Child 1 is the DCIM cell, which holds two images, so its third preview slot has nothing
        // to show.
        ViewGroup cell = (ViewGroup) ((GridView) startFirst().findViewById(R.id.gridView1)).getChildAt(1);
        assertEquals(cell.getChildAt(0).getWidth(), SquareImageView.cellWidth);
        assertEquals(cell.getChildAt(0).getWidth(), cell.getChildAt(0).getHeight());
        ImageView first = (ImageView) cell.findViewById(R.id.grid_item_image1);
        // The preview is expected to be half the cell width minus 25; a 480-pixel cell gives 215.
        assertEquals(SquareImageView.cellWidth / 2 - 25, first.getLayoutParams().width);
        // getCreatedFromResId names the resource a drawable was made from, so this shows the empty
        // slot fell back to no_image.
        assertEquals(R.drawable.no_image, shadowOf(((ImageView) cell.findViewById(R.id.grid_item_image3)).getDrawable()).getCreatedFromResId());
        waitForPicture(first);
    }

    // Opening a folder and picking its images

    @Test
    public void tappingFolderOpensItsImages() throws Exception {
        ImagesActivity images = openFolder(1);
        // position is the folder index carried by the intent that the folder tap started.
        assertEquals(1, images.position);
        GridView grid = (GridView) images.findViewById(R.id.gridView1);
        assertEquals(2, grid.getAdapter().getCount());
        // Within a folder, files keep sorted order, and "a.jpg" sorts before "b.PNG", so item 1 is
        // b.PNG.
        assertEquals(new File(dcim, "b.PNG"), grid.getAdapter().getItem(1));
        waitForPicture((ImageView) grid.getChildAt(0));
    }

    @Test
    public void tapTogglesPickAndBackground() {
        GridView grid = (GridView) openFolder(1).findViewById(R.id.gridView1);
        View cell = grid.getChildAt(1);
        // The first click picks position 1; the second click on the same position below removes it
        // again.
        grid.performItemClick(cell, 1, 0);
        assertEquals(Arrays.asList(1), ImagesActivity.selectedImagePosition);
        assertEquals(R.drawable.gridviewitemselected, shadowOf(cell.getBackground()).getCreatedFromResId());
        // Passing cell 0 as convertView imitates recycling: the adapter must set the background
        // for position 1 rather than keep cell 0's.
        View recycled = grid.getAdapter().getView(1, grid.getChildAt(0), grid);
        assertEquals(R.drawable.gridviewitemselected, shadowOf(recycled.getBackground()).getCreatedFromResId());
        grid.performItemClick(cell, 1, 0);
        assertTrue(ImagesActivity.selectedImagePosition.isEmpty());
        assertEquals(R.drawable.gridviewitem, shadowOf(cell.getBackground()).getCreatedFromResId());
    }

    @Test
    public void backButtonLeavesFolder() {
        ImagesActivity images = openFolder(1);
        images.findViewById(R.id.backbutton).performClick();
        assertTrue(images.isFinishing());
    }

    @Test
    public void turningScreenKeepsFolder() {
        startFirst();
        // FilesCollecter is filled first, because ImagesActivity looks its folder up there.
        ActivityController<ImagesActivity> controller = Robolectric.buildActivity(ImagesActivity.class,
                new Intent().putExtra("position", 1)).setup();
        // recreate destroys and rebuilds the activity as a screen rotation does, and the folder
        // index has to survive it.
        controller.recreate();
        assertEquals(1, controller.get().position);
    }

    // Restoring

    @Test
    public void restoreCopiesPickedImagesAndShowsDialog() throws Exception {
        // Only b.PNG at position 1 is picked, so a.jpg must not be copied.
        restore(openFolder(1), 1);
        assertTrue(ShadowDialog.getLatestDialog() instanceof AfterRestoreDialog && ShadowDialog.getLatestDialog().isShowing());
        File restored = new File(storage, "RestoredPictures/b.PNG");
        assertEquals("picture b", new String(Files.readAllBytes(restored.toPath())));
        assertFalse(new File(storage, "RestoredPictures/a.jpg").exists());
        // Exactly one path reaches the media scanner, and it is the copy, not the source.
        assertEquals(Collections.singleton(restored.getPath()), ShadowMediaScannerConnection.getSavedPaths());
    }

    @Test
    public void restoreWithNothingPickedOnlyShowsToast() {
        ImagesActivity images = openFolder(1);
        images.findViewById(R.id.restorebutton).performClick();
        // With nothing picked, no copy is made, no folder is created, and the ActivateRate flag
        // stays false.
        assertEquals("Please select images to restore !", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(storage, "RestoredPictures").exists());
        assertFalse(MSharedPreferencesManager.getDefaults("ActivateRate", images));
    }

    @Test
    public void afterRestoreDialogButtons() {
        ImagesActivity images = openFolder(1);
        Dialog dialog = showAfterRestoreDialog(images);
        assertEquals("/RestoredPictures/", ((TextView) dialog.findViewById(R.id.restorefolder)).getText().toString());
        dialog.findViewById(R.id.check_butt).performClick();
        // check_butt opens the restore folder with ACTION_GET_CONTENT and closes the dialog.
        Intent intent = shadowOf(images).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, intent.getAction());
        assertEquals(Uri.fromFile(new File(storage, "RestoredPictures")), intent.getData());
        assertFalse(dialog.isShowing());

        dialog = showAfterRestoreDialog(images);
        dialog.findViewById(R.id.nobutton).performClick();
        assertFalse(dialog.isShowing());
        // No skips rating, so no RateMeDialog fragment is added under the tag.
        assertNull(images.getFragmentManager().findFragmentByTag("custom-dialog"));

        dialog = showAfterRestoreDialog(images);
        dialog.findViewById(R.id.yesbutton).performClick();
        // The fragment transaction is committed asynchronously and only runs once the main looper
        // idles.
        idle();
        assertFalse(dialog.isShowing());
        assertTrue(images.getFragmentManager().findFragmentByTag("custom-dialog") instanceof RateMeDialog);

        // Once APP_RATED is true, Yes shows the already_rated toast instead of the rating dialog.
        PreferencesUtils.savePreferences(images, "APP_RATED", true);
        showAfterRestoreDialog(images).findViewById(R.id.yesbutton).performClick();
        assertEquals(images.getString(R.string.already_rated), ShadowToast.getTextOfLatestToast());
    }

    // Rating, help and more apps

    @Test
    public void ratingCountsEveryOutcomeButTheCross() {
        FirstActivity first = startFirst();
        Dialog rating = openRating(first);
        // Closing with the cross counts as no rating, so APP_RATED stays false.
        find(rating.getWindow().getDecorView(), "X").performClick();
        idle();
        assertFalse(PreferencesUtils.readPreferences(first, "APP_RATED", false));

        rating = openRating(first);
        ((RatingBar) find(rating.getWindow().getDecorView(), null)).setRating(5);
        find(rating.getWindow().getDecorView(), "Rate").performClick();
        idle();
        // A store rating sets APP_RATED, and from then on the rate button only shows the
        // already_rated toast.
        assertTrue(PreferencesUtils.readPreferences(first, "APP_RATED", false));
        first.findViewById(R.id.rateusbutton).performClick();
        assertEquals(first.getString(R.string.already_rated), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rateButtonAppearsAfterRestore() throws Exception {
        ImagesActivity images = openFolder(1);
        View rate = images.findViewById(R.id.rateusbutton);
        // The rate button stays hidden until a restore has been done.
        assertEquals(View.GONE, rate.getVisibility());
        // Restoring a.jpg at position 0 turns the button on; folder 0, opened later in a new
        // activity, still shows it, so the flag is kept in preferences rather than in the
        // activity.
        restore(images, 0);
        assertEquals(View.VISIBLE, rate.getVisibility());
        ImagesActivity later = openFolder(0);
        assertEquals(View.VISIBLE, later.findViewById(R.id.rateusbutton).getVisibility());
        assertTrue(openRating(later).isShowing());
    }

    @Test
    public void helpShowsHalfScreenDialog() {
        startFirst().findViewById(R.id.helpbutton).performClick();
        Dialog help = ShadowDialog.getLatestDialog();
        assertTrue(help instanceof HelpDialogue && help.isShowing());
        // The help window's height is expected to be half of FirstActivity.ScreenHeight.
        assertEquals(FirstActivity.ScreenHeight / 2, help.getWindow().getAttributes().height);
        TextView text = (TextView) ((ViewGroup) help.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(text.getText().toString().contains("/RestoredPictures/"));
    }

    @Test
    public void moreAppsOpensPublisherList() {
        FirstActivity first = startFirst();
        first.findViewById(R.id.moreapps_button).performClick();
        Intent intent = shadowOf(first).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://search?q=pub:RalraVio", intent.getDataString());
    }

    /**
     * Parent folders are created first, because Files.write throws when they are missing.
     */
    private static void write(File file, String content) throws Exception {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), content.getBytes());
    }

    private static void idle() {
        // Runs every task already posted to the main looper, such as fragment transactions and
        // AsyncTask results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static FirstActivity startFirst() {
        FirstActivity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
        idle();
        return first;
    }

    private static ImagesActivity openFolder(int folder) {
        FirstActivity first = startFirst();
        ((GridView) first.findViewById(R.id.gridView1)).performItemClick(null, folder, 0);
        // Robolectric records a started intent without launching it, so the intent is passed to
        // buildActivity here.
        ImagesActivity images = Robolectric.buildActivity(ImagesActivity.class, shadowOf(first).getNextStartedActivity()).setup().get();
        idle();
        return images;
    }

    private static void restore(ImagesActivity images, int picture) throws Exception {
        GridView grid = (GridView) images.findViewById(R.id.gridView1);
        grid.performItemClick(grid.getChildAt(picture), picture, 0);
        images.findViewById(R.id.restorebutton).performClick();
        // The copy runs on a background thread, so the loop sleeps and idles up to 100 times, 50
        // ms each, about 5 seconds in all, until onPostExecute has shown AfterRestoreDialog.
        for (int i = 0; i < 100 && !(ShadowDialog.getLatestDialog() instanceof AfterRestoreDialog); i++) {
            Thread.sleep(50);
            idle();
        }
    }

    private static Dialog showAfterRestoreDialog(Activity activity) {
        Dialog dialog = new AfterRestoreDialog(activity);
        dialog.show();
        return dialog;
    }

    private static Dialog openRating(Activity activity) {
        activity.findViewById(R.id.rateusbutton).performClick();
        idle();
        return ((RateMeDialog) activity.getFragmentManager().findFragmentByTag("custom-dialog")).getDialog();
    }

    private static void waitForPicture(ImageView view) throws Exception {
        // Polls for up to about 5 seconds until the loader has set a BitmapDrawable whose resource
        // id is -1, meaning it was not made from a resource.
        for (int i = 0; i < 100 && !(view.getDrawable() instanceof android.graphics.drawable.BitmapDrawable
                && shadowOf(view.getDrawable()).getCreatedFromResId() == -1); i++) {
            Thread.sleep(50);
            idle();
        }
        // Fails the test if the wait ran out before the loaded picture arrived.
        assertEquals(-1, shadowOf(view.getDrawable()).getCreatedFromResId());
    }

    /** The view under root with this text, or the RatingBar where text is null. */
    private static View find(View root, String text) {
        // Searches depth first with children in order; the first match wins, and null comes back
        // when nothing matches.
        if (text == null ? root instanceof RatingBar
                : root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
