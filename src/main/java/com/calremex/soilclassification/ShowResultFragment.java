/*
 * Shows the static MainActivity.result text in a one-button results dialog, so the caller must
 * assign result before showing it.
 */
package com.calremex.soilclassification;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

public class ShowResultFragment extends DialogFragment{

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(this.getActivity())
                .setTitle(R.string.results)
                .setPositiveButton("OK",null)
                .setMessage(MainActivity.result).create();
    }
}
