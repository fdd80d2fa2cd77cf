/*
 * Shows a title-less dialog after a restore that names the restore folder and offers three
 * buttons: one opens that folder through a content-picking intent, one offers the rating flow, and
 * one just closes. The rating flow first checks the shared APP_RATED preference and builds the
 * rating dialog only while it is false. The rating listener then sets that flag, so later taps
 * show the already-rated message instead. The host activity passed in supplies the context,
 * resources, intent launching and fragment manager that all of this needs.
 */
package com.RalraVio.DeletedRalraVio;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcel;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.androidsx.rateme.OnRatingListener;
import com.androidsx.rateme.RateMeDialog;

import java.io.File;

public class AfterRestoreDialog extends Dialog implements
        android.view.View.OnClickListener {

    /**
     * Host activity, used for preferences, strings, starting the folder intent and the fragment
     * manager that shows the rating dialog.
     */
    public Activity activity;
    public Dialog dialog;
    public Button yes, no,check_button;
    public TextView restoreLocation;


    public AfterRestoreDialog(Activity a) {
        super(a);
        activity = a;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView, which is why it comes
        // first; requesting it after the content is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialogue_layout);
        no = (Button) findViewById(R.id.nobutton);
        yes = (Button) findViewById(R.id.yesbutton);
        check_button = (Button) findViewById(R.id.check_butt);
        restoreLocation = (TextView) findViewById(R.id.restorefolder);

        // Fixed text that matches the folder name openFolder builds under external storage; the
        // two strings must be changed together.
        restoreLocation.setText("/RestoredPictures/");
        check_button.setOnClickListener(this);
        no.setOnClickListener(this);
        yes.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // After the switch, every path reaches the dismiss call that follows it, so any click
        // closes the dialog, including the folder button.
        switch (v.getId()) {
            case R.id.yesbutton:
                // APP_RATED defaults to false when it was never saved, so a first-time user goes
                // on to rateTheApp.
                if(PreferencesUtils.readPreferences(activity.getBaseContext(), "APP_RATED",false)){
                    Toast.makeText(activity.getBaseContext(),activity.getResources().getString(R.string.already_rated),Toast.LENGTH_LONG).show();
                }else{
                    rateTheApp();
                }

                dismiss();
                break;
            case R.id.nobutton:
                dismiss();
                break;
            case R.id.check_butt:
                openFolder();
                break;
            default:
                break;
        }
        dismiss();
    }

    public void openFolder() {
        // The path hangs off the external storage root; for example, a root of /storage/emulated/0
        // gives /storage/emulated/0/RestoredPictures/.
        File path = new File(Environment.getExternalStorageDirectory().getPath()+ "/RestoredPictures/");
        // ACTION_GET_CONTENT with a file Uri and the wildcard type asks the system for any app
        // that can pick content starting at the restore folder. The host activity starts it, not
        // this dialog.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        Uri myUri = Uri.fromFile(path);
        intent.setDataAndType(myUri, "*/*");
        activity.startActivity(intent);
        }

    void rateTheApp() {
            final RateMeDialog rateMeDialog = new RateMeDialog.Builder(activity.getPackageName(), activity.getString(R.string.app_name))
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

                        // OnRatingListener carries the Parcelable methods; this listener has no
                        // fields, so it reports no special contents and writes nothing to the
                        // parcel.
                        @Override
                        public int describeContents() {
                            return 0;
                        }

                        @Override
                        public void writeToParcel(Parcel dest, int flags) {

                        }

                        @Override
                        public void onRating(RatingAction action, float rating) {
                            // RatingAction is compared by its name. Closing with the cross leaves
                            // APP_RATED unset so the user can be asked again; every other action
                            // marks the app as rated.
                            if (! action.toString().equals("DISMISSED_WITH_CROSS")) {
                                PreferencesUtils.savePreferences(activity.getBaseContext() ,"APP_RATED",true);
                            }
                         }
                    })
                    .build();
            // The rating dialog is shown through the host activity's fragment manager under a
            // fixed tag, so it stays up after this dialog is dismissed right after rateTheApp
            // returns.
            rateMeDialog.show(activity.getFragmentManager(), "custom-dialog");
        }
    }
