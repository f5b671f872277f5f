/*
 * Shows a one-button alert whose button may start an intent and then finishes the calling screen.
 * The OK variant starts nothing, and the Update variant first opens the market page for this app's
 * own package.
 */
package com.brarolor.bollywoodtrailer.listener;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Dialogs that end the calling screen: the OK one asks the user to restart or allow, the Update
 * one opens the app's store page first.
 */
public class Utility {

    Context context;

    public Utility(Context context) {
        this.context = context;
    }

    public void showAlertDialog(String title, String message) {
        show(title, message, "OK", null);
    }

    public void showAlertDialogUpdate(String title, String message) {
        show(title, message, "Update", new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + context.getPackageName())));
    }

    /**
     * context is cast to Activity when the button is clicked, so it must be one; with no intent,
     * the click only finishes it.
     */
    void show(String title, String message, String button, final Intent intent) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (intent != null) {
                            context.startActivity(intent);
                        }
                        ((Activity) context).finish();
                    }
                })
                .show();
    }
}
