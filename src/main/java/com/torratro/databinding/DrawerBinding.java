/*
 * Gives typed access to the views of the drawer layout, whose ScrollView root holds the seventeen
 * children the fields point to. inflate creates the layout and forwards its root to bind. bind
 * resolves the children by id in declaration order and throws on the first one that is absent, so
 * a binding exists only when all were found. The fields are final and never reassigned after
 * construction.
 */
package com.torratro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torratro.R;

public final class DrawerBinding implements ViewBinding {
    /**
     * Returned by getRoot as a ScrollView. bind casts the supplied root to this type, so any other
     * root class fails with a ClassCastException after all lookups have passed.
     */
    @NonNull
    private final ScrollView rootView;

    @NonNull
    public final ImageView ivUserDrawer;

    @NonNull
    public final LinearLayout llDrawerHeader;

    @NonNull
    public final LinearLayout llUserInfo;

    @NonNull
    public final TextView tvAboutDrawer;

    @NonNull
    public final TextView tvDeleteDrawer;

    @NonNull
    public final TextView tvDevelopedBy;

    @NonNull
    public final TextView tvFeedbackDrawer;

    @NonNull
    public final TextView tvHomeDrawer;

    @NonNull
    public final TextView tvLogOutDrawer;

    @NonNull
    public final TextView tvPrivacyDrawer;

    @NonNull
    public final TextView tvSettingsDrawer;

    @NonNull
    public final TextView tvTermsDrawer;

    @NonNull
    public final TextView tvUserId;

    @NonNull
    public final TextView tvUserNameDrawer;

    @NonNull
    public final TextView tvUserNumber;

    @NonNull
    public final TextView tvVersionDrawer;

    @NonNull
    public final View v;

    /**
     * Private; only bind calls it, after every lookup returned non-null, so each field holds a
     * view.
     */
    private DrawerBinding(@NonNull ScrollView rootView, @NonNull ImageView ivUserDrawer,
            @NonNull LinearLayout llDrawerHeader, @NonNull LinearLayout llUserInfo,
            @NonNull TextView tvAboutDrawer, @NonNull TextView tvDeleteDrawer,
            @NonNull TextView tvDevelopedBy, @NonNull TextView tvFeedbackDrawer,
            @NonNull TextView tvHomeDrawer, @NonNull TextView tvLogOutDrawer,
            @NonNull TextView tvPrivacyDrawer, @NonNull TextView tvSettingsDrawer,
            @NonNull TextView tvTermsDrawer, @NonNull TextView tvUserId,
            @NonNull TextView tvUserNameDrawer, @NonNull TextView tvUserNumber,
            @NonNull TextView tvVersionDrawer, @NonNull View v) {
        this.rootView = rootView;
        this.ivUserDrawer = ivUserDrawer;
        this.llDrawerHeader = llDrawerHeader;
        this.llUserInfo = llUserInfo;
        this.tvAboutDrawer = tvAboutDrawer;
        this.tvDeleteDrawer = tvDeleteDrawer;
        this.tvDevelopedBy = tvDevelopedBy;
        this.tvFeedbackDrawer = tvFeedbackDrawer;
        this.tvHomeDrawer = tvHomeDrawer;
        this.tvLogOutDrawer = tvLogOutDrawer;
        this.tvPrivacyDrawer = tvPrivacyDrawer;
        this.tvSettingsDrawer = tvSettingsDrawer;
        this.tvTermsDrawer = tvTermsDrawer;
        this.tvUserId = tvUserId;
        this.tvUserNameDrawer = tvUserNameDrawer;
        this.tvUserNumber = tvUserNumber;
        this.tvVersionDrawer = tvVersionDrawer;
        this.v = v;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    /**
     * No parent is given, so the root's layout_ attributes are not turned into LayoutParams until
     * a container adds it.
     */
    @NonNull
    public static DrawerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DrawerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is used only to build LayoutParams for the root; attaching is left to the addView
        // below.
        View root = inflater.inflate(R.layout.drawer, parent, false);
        // A true attachToParent with a null parent throws a NullPointerException here. The root is
        // added before bind runs, so a failing bind leaves it inside parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DrawerBinding bind(@NonNull View rootView) {
        // Reassigned before each lookup so that, on a break, it still holds the id that was not
        // found.
        int id;
        // Every failed lookup breaks to the throw after this block; only a full set of views
        // reaches the return inside it.
        missingId: {
            id = R.id.ivUserDrawer;
            // findChildViewById searches rootView's children and their descendants, not rootView
            // itself, and returns null when rootView is not a ViewGroup, so such a root fails here
            // with ivUserDrawer's name.
            ImageView ivUserDrawer = ViewBindings.findChildViewById(rootView, id);
            if (ivUserDrawer == null) {
                break missingId;
            }

            id = R.id.llDrawerHeader;
            // Order matters for the message. With ivUserDrawer present and llDrawerHeader absent,
            // id is R.id.llDrawerHeader at the break, and the fifteen later lookups never run.
            LinearLayout llDrawerHeader = ViewBindings.findChildViewById(rootView, id);
            if (llDrawerHeader == null) {
                break missingId;
            }

            id = R.id.llUserInfo;
            LinearLayout llUserInfo = ViewBindings.findChildViewById(rootView, id);
            if (llUserInfo == null) {
                break missingId;
            }

            id = R.id.tvAboutDrawer;
            TextView tvAboutDrawer = ViewBindings.findChildViewById(rootView, id);
            if (tvAboutDrawer == null) {
                break missingId;
            }

            id = R.id.tvDeleteDrawer;
            TextView tvDeleteDrawer = ViewBindings.findChildViewById(rootView, id);
            if (tvDeleteDrawer == null) {
                break missingId;
            }

            id = R.id.tvDevelopedBy;
            TextView tvDevelopedBy = ViewBindings.findChildViewById(rootView, id);
            if (tvDevelopedBy == null) {
                break missingId;
            }

            id = R.id.tvFeedbackDrawer;
            TextView tvFeedbackDrawer = ViewBindings.findChildViewById(rootView, id);
            if (tvFeedbackDrawer == null) {
                break missingId;
            }

            id = R.id.tvHomeDrawer;
            TextView tvHomeDrawer = ViewBindings.findChildViewById(rootView, id);
            if (tvHomeDrawer == null) {
                break missingId;
            }

            id = R.id.tvLogOutDrawer;
            TextView tvLogOutDrawer = ViewBindings.findChildViewById(rootView, id);
            if (tvLogOutDrawer == null) {
                break missingId;
            }

            id = R.id.tvPrivacyDrawer;
            TextView tvPrivacyDrawer = ViewBindings.findChildViewById(rootView, id);
            if (tvPrivacyDrawer == null) {
                break missingId;
            }

            id = R.id.tvSettingsDrawer;
            TextView tvSettingsDrawer = ViewBindings.findChildViewById(rootView, id);
            if (tvSettingsDrawer == null) {
                break missingId;
            }

            id = R.id.tvTermsDrawer;
            TextView tvTermsDrawer = ViewBindings.findChildViewById(rootView, id);
            if (tvTermsDrawer == null) {
                break missingId;
            }

            id = R.id.tvUserId;
            TextView tvUserId = ViewBindings.findChildViewById(rootView, id);
            if (tvUserId == null) {
                break missingId;
            }

            id = R.id.tvUserNameDrawer;
            TextView tvUserNameDrawer = ViewBindings.findChildViewById(rootView, id);
            if (tvUserNameDrawer == null) {
                break missingId;
            }

            id = R.id.tvUserNumber;
            TextView tvUserNumber = ViewBindings.findChildViewById(rootView, id);
            if (tvUserNumber == null) {
                break missingId;
            }

            id = R.id.tvVersionDrawer;
            TextView tvVersionDrawer = ViewBindings.findChildViewById(rootView, id);
            if (tvVersionDrawer == null) {
                break missingId;
            }

            id = R.id.v;
            View v = ViewBindings.findChildViewById(rootView, id);
            if (v == null) {
                break missingId;
            }

            // Reached only when all seventeen views were found. The argument order must match the
            // constructor's parameter order, since many neighbouring parameters share the TextView
            // type and a swap would still compile.
            return new DrawerBinding((ScrollView) rootView, ivUserDrawer, llDrawerHeader, llUserInfo,
                    tvAboutDrawer, tvDeleteDrawer, tvDevelopedBy, tvFeedbackDrawer, tvHomeDrawer,
                    tvLogOutDrawer, tvPrivacyDrawer, tvSettingsDrawer, tvTermsDrawer, tvUserId,
                    tvUserNameDrawer, tvUserNumber, tvVersionDrawer, v);
        }
        // getResourceName gives the package:type/entry form, such as com.torratro:id/tvUserId, and
        // throws Resources.NotFoundException for an unknown id.
        String missingId = rootView.getResources().getResourceName(id);
        // Thrown instead of returning null, so callers get either a complete binding or an
        // exception.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
