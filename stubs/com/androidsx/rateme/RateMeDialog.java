// Small replacement for the rating library's dialog (no registry serves the library), written from the app's callers:
// the user gives stars, then rates in the store (4 stars or more), writes feedback by e-mail, shares the app or closes it.
package com.androidsx.rateme;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

public class RateMeDialog extends DialogFragment implements View.OnClickListener {
    private Button close, share;
    private RatingBar ratingBar;

    public static class Builder {
        private final Bundle args = new Bundle();

        public Builder(String packageName, String appName) {
            args.putString("packageName", packageName);
            args.putString("appName", appName);
        }

        public Builder setHeaderBackgroundColor(int color) {
            args.putInt("headerColor", color);
            return this;
        }

        public Builder setBodyBackgroundColor(int color) {
            args.putInt("bodyColor", color);
            return this;
        }

        public Builder setBodyTextColor(int color) {
            args.putInt("bodyTextColor", color);
            return this;
        }

        public Builder enableFeedbackByEmail(String email) {
            args.putString("email", email);
            return this;
        }

        public Builder showAppIcon(int icon) {
            args.putInt("icon", icon);
            return this;
        }

        public Builder setShowShareButton(boolean show) {
            args.putBoolean("share", show);
            return this;
        }

        public Builder setRateButtonBackgroundColor(int color) {
            args.putInt("rateColor", color);
            return this;
        }

        public Builder setRateButtonPressedBackgroundColor(int color) {
            args.putInt("ratePressedColor", color);
            return this;
        }

        public Builder setOnRatingListener(OnRatingListener listener) {
            args.putParcelable("listener", listener);
            return this;
        }

        public RateMeDialog build() {
            RateMeDialog dialog = new RateMeDialog();
            dialog.setArguments(args);
            return dialog;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        LinearLayout header = new LinearLayout(getActivity());
        header.setBackgroundColor(args.getInt("headerColor"));
        ImageView icon = new ImageView(getActivity());
        icon.setImageResource(args.getInt("icon"));
        header.addView(icon);
        TextView name = new TextView(getActivity());
        name.setText(args.getString("appName"));
        name.setTextColor(Color.WHITE);
        header.addView(name, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        close = addButton(header, "X");

        LinearLayout body = new LinearLayout(getActivity());
        body.setOrientation(LinearLayout.VERTICAL);
        body.setBackgroundColor(args.getInt("bodyColor"));
        body.addView(header);
        TextView question = new TextView(getActivity());
        question.setText("How many stars do you give this app?");
        question.setTextColor(args.getInt("bodyTextColor"));
        body.addView(question);
        ratingBar = new RatingBar(getActivity());
        ratingBar.setNumStars(5);
        ratingBar.setStepSize(1);
        body.addView(ratingBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        Button rate = addButton(body, "Rate");
        StateListDrawable rateBackground = new StateListDrawable();
        rateBackground.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(args.getInt("ratePressedColor")));
        rateBackground.addState(new int[0], new ColorDrawable(args.getInt("rateColor")));
        rate.setBackground(rateBackground);
        rate.setTextColor(Color.WHITE);
        if (args.getBoolean("share")) {
            share = addButton(body, "Share");
        }

        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(body);
        return dialog;
    }

    private Button addButton(LinearLayout parent, String label) {
        Button button = new Button(getActivity());
        button.setText(label);
        button.setOnClickListener(this);
        parent.addView(button);
        return button;
    }

    @Override
    public void onClick(View v) {
        String packageName = getArguments().getString("packageName");
        OnRatingListener.RatingAction action;
        if (v == close) {
            action = OnRatingListener.RatingAction.DISMISSED_WITH_CROSS;
        } else if (v == share) {
            startActivity(new Intent(Intent.ACTION_SEND).setType("text/plain")
                    .putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + packageName));
            action = OnRatingListener.RatingAction.SHARED;
        } else if (ratingBar.getRating() >= 4) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
            action = OnRatingListener.RatingAction.RATED_IN_STORE;
        } else {
            startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + getArguments().getString("email"))));
            action = OnRatingListener.RatingAction.SENT_FEEDBACK;
        }
        OnRatingListener listener = getArguments().getParcelable("listener");
        listener.onRating(action, ratingBar.getRating());
        dismiss();
    }
}
