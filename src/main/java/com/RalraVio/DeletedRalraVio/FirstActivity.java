/*
 * Runs the start screen: it measures the display, gathers images through FilesCollecter and shows
 * one grid cell per folder, each with up to four previews. Tapping a cell opens ImagesActivity
 * with the cell's position, which that screen uses as the folder index. Toolbar buttons offer
 * rating (guarded by the APP_RATED preference), a help dialog sized to half the screen height, and
 * a store search for the publisher's apps. The screen size is kept in static fields that
 * ImagesActivity reads for its own column width, so this activity's onCreate has to run before it.
 */
package com.RalraVio.DeletedRalraVio;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.androidsx.rateme.OnRatingListener;
import com.androidsx.rateme.RateMeDialog;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.util.ArrayList;

public class FirstActivity extends Activity {
    ImageButton moreAppsButton, rateus, helpButton;
    LinearLayout adsContainer;
    SharedPreferences sharedPref;
    SharedPreferences.Editor editor;
    ArrayList<String> volums;
    /**
     * Static so other screens can read them; each onCreate sets them in pixels from the default
     * display.
     */
    static int ScreenHeight, ScreenWidth;
    /**
     * Holds the ActivateRate flag read in onResume; on this screen it is only logged.
     */
    Boolean activateRate;
    String idHash = "48;37745:81:;:3838827535396/dwr/rrc/ce";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_first);
        ScreenWidth = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        ScreenHeight = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getHeight();
        adsContainer = (LinearLayout) findViewById(R.id.adscontainer);
        rateus = (ImageButton) findViewById(R.id.rateusbutton);
        helpButton = (ImageButton) findViewById(R.id.helpbutton);
        moreAppsButton = (ImageButton) findViewById(R.id.moreapps_button);
        GridView gridShow = (GridView) findViewById(R.id.gridView1);
        // Two columns, each with a 10-pixel margin; for example, a 1080-pixel-wide screen gives
        // 530-pixel columns.
        int Width = (ScreenWidth / 2) - 10;
        gridShow.setColumnWidth(Width);
        // Called before the adapter is created, because the adapter reads organizedByFolder and
        // hashMapKeys as soon as the grid asks for its count.
        FilesCollecter.collectImages();
        gridShow.setAdapter(new GridViewImageAdapter(FirstActivity.this));
        // Only foundFiles is cleared here. The adapter reads organizedByFolder and hashMapKeys,
        // which stay filled for the grid.
        FilesCollecter.foundFiles.clear();
        gridShow.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Intent i = new Intent(FirstActivity.this, ImagesActivity.class);
                // The grid position doubles as the folder index, in the same order the adapter
                // uses through hashMapKeys.
                i.putExtra("position", position);
                startActivity(i);
            }


        });
        rateus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Once any rating action other than the cross has saved APP_RATED, this button
                // only shows a toast.
                if (PreferencesUtils.readPreferences(getBaseContext(), "APP_RATED", false)) {
                    Toast.makeText(getBaseContext(), getResources().getString(R.string.already_rated), Toast.LENGTH_LONG).show();
                } else {
                    rateTheApp();
                }
            }
        });
        helpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HelpDialogue helpDialogue = new HelpDialogue(FirstActivity.this);
                helpDialogue.show();
                // The width wraps the content and the height is half the stored screen height; for
                // example, 1920 gives 960 pixels.
                helpDialogue.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, ScreenHeight / 2);
            }
        });
        moreAppsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The market: scheme opens a publisher search in a store app; if no app handles
                // it, startActivity throws ActivityNotFoundException.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:RalraVio")));
            }
        });
        System.gc();
        // Shows an ad each time this screen is created.
        StartAppAd.showAd(this);

    }
    @Override
    public void onResume() {
        super.onResume();
        // ImagesActivity sets ActivateRate to true when a restore starts, so this logs true after
        // any restore.
        activateRate = MSharedPreferencesManager.getDefaults("ActivateRate",this);
        Log.d("ActivateRate", activateRate.toString());
    }

    void rateTheApp() {
        final RateMeDialog rateMeDialog = new RateMeDialog.Builder(getPackageName(), getString(R.string.app_name))
                .setHeaderBackgroundColor(Color.parseColor("#2a2a2a"))
                .setBodyBackgroundColor(Color.WHITE)
                .setBodyTextColor(Color.BLUE)
                .enableFeedbackByEmail(
                        "feedback@mail.example")
                .showAppIcon(R.mipmap.ic_launcher)
                .setShowShareButton(true)
                .setRateButtonBackgroundColor(Color.parseColor("#2a2a2a"))
                .setRateButtonPressedBackgroundColor(Color.parseColor("#7a236a"))
                .setOnRatingListener(new OnRatingListener() {

                    @Override
                    public int describeContents() {
                        return 0;
                    }

                    @Override
                    public void writeToParcel(Parcel dest, int flags) {

                    }

                    @Override
                    public void onRating(RatingAction action, float rating) {
                        // Only a close with the cross leaves APP_RATED unset; every other outcome
                        // stops this screen from opening the rating dialog again.
                        if (!action.toString().equals("DISMISSED_WITH_CROSS")) {
                            PreferencesUtils.savePreferences(getBaseContext(), "APP_RATED", true);
                        }

                    }
                })
                .build();
        // Shown through this activity's fragment manager under a fixed tag.
        rateMeDialog.show(getFragmentManager(), "custom-dialog");
    }
}
