/*
 * Shows the images of the one folder whose grid position arrives in the launching intent, and lets
 * the user toggle images in and out of a selection. The selection is restored through
 * RestoreToGallery. The folder position survives recreation through the saved-instance bundle.
 * Starting a restore sets the shared ActivateRate preference, which also makes the rating button
 * visible here on later resumes; rating itself is guarded by APP_RATED, as on the start screen.
 * The column width comes from the screen width that FirstActivity stores.
 */
package com.RalraVio.DeletedRalraVio;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcel;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.androidsx.rateme.OnRatingListener;
import com.androidsx.rateme.RateMeDialog;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.util.ArrayList;

public class ImagesActivity extends Activity {

    GridView gridShow;
    int position;
    ImageView backButton, restoreButton;
    ImageView rateus;
    /**
     * Static, and replaced with an empty list in every onCreate, so a new or recreated screen
     * starts with no selection.
     */
    static ArrayList<Integer> selectedImagePosition;
    Boolean activateRate;

    LinearLayout adsContainer;
    public static final String INTERSTITIAL_AD_SHOW_COUNTER = "INTERSTITIAL_AD_SHOW_COUNTER";
    String idHash = "48;37745:81:;:3838827535396/dwr/rrc/ce";
    private static int interstitialAdShowFrequency = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_images);

        // Shows an ad each time this screen is created, before the views are bound.
        StartAppAd.showAd(this);
        selectedImagePosition = new ArrayList<Integer>();

        backButton = (ImageView) findViewById(R.id.backbutton);
        // The cast to ImageButton fits the ImageView field because ImageButton extends ImageView.
        rateus = (ImageButton) findViewById(R.id.rateusbutton);
        restoreButton = (ImageView) findViewById(R.id.restorebutton);
        gridShow = (GridView) findViewById(R.id.gridView1);
        // Reads FirstActivity's static width; for example, 1080 gives 530-pixel columns.
        int Width = (FirstActivity.ScreenWidth / 2) - 10;
        gridShow.setColumnWidth(Width);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        rateus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PreferencesUtils.readPreferences(getBaseContext(), "APP_RATED", false)) {
                    Toast.makeText(getBaseContext(), getResources().getString(R.string.already_rated), Toast.LENGTH_LONG).show();
                } else {
                    rateTheApp();
                }

            }
        });

        restoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty selection only shows a toast; nothing is written to preferences and no
                // restore starts.
                if (selectedImagePosition.isEmpty()) {
                    Toast.makeText(getBaseContext(), "Please select images to restore !", Toast.LENGTH_LONG).show();

                } else {
                    // Saved before the restore starts, so FirstActivity and this screen both read
                    // it as true from their next onResume.
                    MSharedPreferencesManager.setDefaults("ActivateRate", true, getBaseContext());
                    rateus.setVisibility(View.VISIBLE);
                    // Passes the folder position, the selection list and this activity; execute()
                    // starts the restore.
                    new RestoreToGallery(getBaseContext(), position, selectedImagePosition, ImagesActivity.this).execute();

                }
            }
        });

        gridShow.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Log.d("position", Integer.toString(position));
                // contains and remove both receive a boxed Integer, so remove deletes by value;
                // passing a plain int would delete by index instead.
                if (selectedImagePosition.contains(position)) {
                    selectedImagePosition.remove(Integer.valueOf(position));
                    v.setBackgroundResource(R.drawable.gridviewitem);
                } else {
                    selectedImagePosition.add(Integer.valueOf(position));
                    v.setBackgroundResource(R.drawable.gridviewitemselected);
                }
            }
        });

        // A first launch reads the intent extra. Recreation reads the value saved in
        // onSaveInstanceState, so the same folder comes back after, for example, a rotation.
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            if (extras == null) {
                // -1 marks a launch without extras and is passed to ImagesActivityItemAdapter
                // unchanged.
                position = -1;
            } else {
                // getInt returns 0 when the key is absent, so an intent that has other extras but
                // no position yields position 0.
                position = extras.getInt("position");
                Log.d("FoderPosition", Integer.toString(position));

            }


        } else {
            position = savedInstanceState.getInt("position");
        }
        // The adapter is built only after position is settled on every path above, so it gets the
        // resolved folder index.
        gridShow.setAdapter(new ImagesActivityItemAdapter(this, position));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so the savedInstanceState branch in onCreate can reopen the same folder after
        // recreation.
        outState.putInt("position", position);
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }
    @Override
    public void onResume() {
        super.onResume();
        activateRate = MSharedPreferencesManager.getDefaults("ActivateRate",this);
        Log.d("ActivateRate", activateRate.toString());
        // This only makes the button visible; nothing here hides it when the flag is false.
        if(activateRate){
            rateus.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.images, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed with no action.
            return true;
        }

        return super.onOptionsItemSelected(item);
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
                        // A close with the cross leaves APP_RATED unset; any other action sets it,
                        // after which the rate button only shows the already-rated toast.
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
