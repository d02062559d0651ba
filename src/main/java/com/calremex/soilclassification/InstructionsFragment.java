/*
 * Shows the instructions string in a one-button dialog titled with the action_settings string;
 * MainActivity opens it from its options menu.
 */
package com.calremex.soilclassification;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

public class InstructionsFragment extends DialogFragment{

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(this.getActivity())
                .setTitle(R.string.action_settings)
                .setPositiveButton("OK",null)
                .setMessage(this.getString(R.string.instructions)).create();
    }
}
