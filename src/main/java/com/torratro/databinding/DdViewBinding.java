/*
 * Wraps the dd_view layout, whose LinearLayout root must contain a RecyclerView with id rvSubject.
 * inflate creates the layout and calls bind, and bind either returns the binding holding that one
 * reference or throws, naming the absent id.
 */
package com.torratro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torratro.R;

public final class DdViewBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RecyclerView rvSubject;

    private DdViewBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView rvSubject) {
        this.rootView = rootView;
        this.rvSubject = rvSubject;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DdViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Passing parent lets the inflater derive the root's LayoutParams, while attaching is left to
     * addView, which needs a non-null parent whenever attachToParent is true.
     */
    @NonNull
    public static DdViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dd_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DdViewBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.rvSubject;
            // findChildViewById checks only the descendants of rootView and returns null if
            // rootView is not a ViewGroup.
            RecyclerView rvSubject = ViewBindings.findChildViewById(rootView, id);
            if (rvSubject == null) {
                break missingId;
            }

            // The LinearLayout cast throws a ClassCastException if rootView has another type.
            return new DdViewBinding((LinearLayout) rootView, rvSubject);
        }
        // Only reachable when rvSubject is absent; id still holds R.id.rvSubject.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
