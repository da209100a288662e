/*
 * Shows a one-button message dialog. The text comes from the "error_message" argument and is
 * placed in the shared error layout, and the OK button dismisses the dialog. Utils.showErrorDialog
 * sets that argument before showing it.
 */
package com.dorreria.tv.utilities;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorreria.tv.R;

/**
 * dialog class for the error.
 * this is a general message dialog class where dev can show any message by pass the message
 * through argument bundle
 */

public class ErrorDialog extends DialogFragment implements View.OnClickListener {
    /**
     * Tag of this class
     */
    public static final String TAG = "ErrorDialog";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set in onCreate, before onCreateView builds the view, so the dialog theme
        // applies to the inflated layout.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.DialogTheme);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.network_error_dialog, container, false);

        // With no arguments, or no "error_message" key, the text view shows an empty string.
        String message = "";
        if (getArguments() != null && getArguments().containsKey("error_message")) {
            message = getArguments().getString("error_message");
        }


        TextView errorMessageTextView = view.findViewById(R.id.error_text_view);
        errorMessageTextView.setText(message);

        TextView okButton = view.findViewById(R.id.ok_button);
        okButton.setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View view) {
        // Only the OK button registers this listener, so the switch handles just that id.
        switch (view.getId()) {
            case R.id.ok_button:
                dismiss();
                break;
        }
    }


}
