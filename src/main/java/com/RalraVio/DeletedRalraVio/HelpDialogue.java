/*
 * Shows help_layout in a dialog with no title; the window feature has to be requested before
 * setContentView, or Android throws.
 */
package com.RalraVio.DeletedRalraVio;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;

/**
 * Tells how to find, pick and restore pictures.
 */
public class HelpDialogue extends Dialog {

    public HelpDialogue(Activity a) {
        super(a);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.help_layout);
    }
}
