/*
 * Binds the dialog_progress0 layout: a LinearLayout root holding a ProgressBar and two TextViews.
 * The inflate overloads create the layout and hand its root to bind. bind looks the three children
 * up by id in order and throws on the first one it cannot find.
 */
package com.torratro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torratro.R;

public final class DialogProgress0Binding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final TextView progressText;

    @NonNull
    public final TextView titleText;

    private DialogProgress0Binding(@NonNull LinearLayout rootView, @NonNull ProgressBar progressBar,
            @NonNull TextView progressText, @NonNull TextView titleText) {
        this.rootView = rootView;
        this.progressBar = progressBar;
        this.progressText = progressText;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogProgress0Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogProgress0Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here; attaching happens through addView, which requires a
        // non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.dialog_progress0, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogProgress0Binding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The resource ids are snake_case, as in R.id.progress_bar, while the field is
            // progressBar, so renaming one side means updating the pairing here.
            id = R.id.progress_bar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.progress_text;
            // If progress_bar exists but progress_text does not, id holds R.id.progress_text at
            // the break, and title_text is never searched.
            TextView progressText = ViewBindings.findChildViewById(rootView, id);
            if (progressText == null) {
                break missingId;
            }

            id = R.id.title_text;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            // The LinearLayout cast is not checked first, so another root type throws a
            // ClassCastException.
            return new DialogProgress0Binding((LinearLayout) rootView, progressBar, progressText,
                    titleText);
        }
        // Reached only through a break, so id names the first child not found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
