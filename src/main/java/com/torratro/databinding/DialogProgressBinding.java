/*
 * Binds the dialog_progress layout: a ConstraintLayout root with an ImageView and a Material text
 * view. The inflate overloads create the layout and pass its root to bind. bind resolves both
 * children by id and throws, naming the first one it cannot find.
 */
package com.torratro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;
import com.torratro.R;

public final class DialogProgressBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView logoImageView;

    /**
     * Declared as MaterialTextView, so the view under this id must be that class or a subclass; a
     * plain TextView there fails with a ClassCastException in bind.
     */
    @NonNull
    public final MaterialTextView messageTextView;

    private DialogProgressBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView logoImageView, @NonNull MaterialTextView messageTextView) {
        this.rootView = rootView;
        this.logoImageView = logoImageView;
        this.messageTextView = messageTextView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogProgressBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogProgressBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching; a requested attach is done by addView and needs a non-null
        // parent.
        View root = inflater.inflate(R.layout.dialog_progress, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogProgressBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.logoImageView;
            ImageView logoImageView = ViewBindings.findChildViewById(rootView, id);
            if (logoImageView == null) {
                break missingId;
            }

            id = R.id.messageTextView;
            // Checked only after logoImageView is found, so when both are absent the exception
            // names logoImageView.
            MaterialTextView messageTextView = ViewBindings.findChildViewById(rootView, id);
            if (messageTextView == null) {
                break missingId;
            }

            // The cast to ConstraintLayout is unchecked, so another root type throws a
            // ClassCastException.
            return new DialogProgressBinding((ConstraintLayout) rootView, logoImageView,
                    messageTextView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
