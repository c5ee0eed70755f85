/*
 * Holds typed references to the views of the create_new_question layout, so callers reach them
 * through fields instead of repeated lookups. Either inflate overload creates the layout and
 * passes its root to bind, and bind can also be called directly on a root that already exists.
 * bind looks up each child by resource id in a fixed order and stops at the first one that is
 * absent, throwing with that id's resource name. An instance therefore exists only when all
 * twenty-four children and a ConstraintLayout root were found, and its final fields never change
 * afterwards.
 */
package com.torratro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torratro.R;

public final class CreateNewQuestionBinding implements ViewBinding {
    /**
     * Kept private and handed out only through getRoot. bind casts the supplied root to
     * ConstraintLayout, so a root of any other class fails there with a ClassCastException.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Button btnPreview;

    @NonNull
    public final Button btnSubmit;

    @NonNull
    public final CardView cardView3;

    @NonNull
    public final EditText etQuestionBox;

    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final ImageView ivCaptureImage;

    @NonNull
    public final ImageView ivChapterDD;

    @NonNull
    public final ImageView ivCourseDD;

    @NonNull
    public final ImageView ivRecordAudio;

    @NonNull
    public final ImageView ivSubjectDD;

    @NonNull
    public final ImageView ivUploadFile;

    @NonNull
    public final LinearLayout linearLayout2;

    @NonNull
    public final LinearLayout linearLayout3;

    @NonNull
    public final LinearLayout linearLayout4;

    @NonNull
    public final LinearLayout linearLayout5;

    @NonNull
    public final ProgressBar pb;

    @NonNull
    public final RecyclerView rvSelectedFiles;

    @NonNull
    public final Spinner spChapter;

    @NonNull
    public final RelativeLayout spChapterLL;

    /**
     * Typed as a TextView, unlike spChapter and spSubject, which are Spinners, so Spinner methods
     * such as getSelectedItem are not available on it.
     */
    @NonNull
    public final TextView spCourse;

    @NonNull
    public final RelativeLayout spCourseLL;

    @NonNull
    public final Spinner spSubject;

    @NonNull
    public final RelativeLayout spSubjectLL;

    @NonNull
    public final TextView textView3;

    /**
     * Private, so instances come only from bind after every lookup returned non-null; it stores
     * the references without further checks.
     */
    private CreateNewQuestionBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnPreview,
            @NonNull Button btnSubmit, @NonNull CardView cardView3, @NonNull EditText etQuestionBox,
            @NonNull ImageView ivBack, @NonNull ImageView ivCaptureImage, @NonNull ImageView ivChapterDD,
            @NonNull ImageView ivCourseDD, @NonNull ImageView ivRecordAudio, @NonNull ImageView ivSubjectDD,
            @NonNull ImageView ivUploadFile, @NonNull LinearLayout linearLayout2,
            @NonNull LinearLayout linearLayout3, @NonNull LinearLayout linearLayout4,
            @NonNull LinearLayout linearLayout5, @NonNull ProgressBar pb,
            @NonNull RecyclerView rvSelectedFiles, @NonNull Spinner spChapter,
            @NonNull RelativeLayout spChapterLL, @NonNull TextView spCourse,
            @NonNull RelativeLayout spCourseLL, @NonNull Spinner spSubject,
            @NonNull RelativeLayout spSubjectLL, @NonNull TextView textView3) {
        this.rootView = rootView;
        this.btnPreview = btnPreview;
        this.btnSubmit = btnSubmit;
        this.cardView3 = cardView3;
        this.etQuestionBox = etQuestionBox;
        this.ivBack = ivBack;
        this.ivCaptureImage = ivCaptureImage;
        this.ivChapterDD = ivChapterDD;
        this.ivCourseDD = ivCourseDD;
        this.ivRecordAudio = ivRecordAudio;
        this.ivSubjectDD = ivSubjectDD;
        this.ivUploadFile = ivUploadFile;
        this.linearLayout2 = linearLayout2;
        this.linearLayout3 = linearLayout3;
        this.linearLayout4 = linearLayout4;
        this.linearLayout5 = linearLayout5;
        this.pb = pb;
        this.rvSelectedFiles = rvSelectedFiles;
        this.spChapter = spChapter;
        this.spChapterLL = spChapterLL;
        this.spCourse = spCourse;
        this.spCourseLL = spCourseLL;
        this.spSubject = spSubject;
        this.spSubjectLL = spSubjectLL;
        this.textView3 = textView3;
    }

    /**
     * Returns the narrower ConstraintLayout type allowed by the ViewBinding override, so callers
     * need no cast.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * No parent is given, so the layout_ attributes on the layout's root are not turned into
     * LayoutParams until some container adds it.
     */
    @NonNull
    public static CreateNewQuestionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CreateNewQuestionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is passed so the inflater can build LayoutParams for the root from it, but
        // attachToRoot is always false here; attaching, when asked for, is done by the explicit
        // addView below.
        View root = inflater.inflate(R.layout.create_new_question, parent, false);
        // When attachToParent is true, parent must be non-null, or addView throws a
        // NullPointerException. The root is added before bind runs, so if bind then throws, the
        // root stays inside parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CreateNewQuestionBinding bind(@NonNull View rootView) {
        // Set just before each lookup, so when the block is left early it still names the view
        // that was not found.
        int id;
        // Each failed lookup breaks out of this labeled block to the throw below, while full
        // success returns from inside it. The label and the String declared after it share a name
        // without clashing, because Java keeps labels and variables in separate namespaces.
        missingId: {
            id = R.id.btnPreview;
            // findChildViewById searches the children of rootView and their descendants, not
            // rootView itself, and returns null when rootView is not a ViewGroup. The result is
            // cast to Button at this assignment, so a view of another type under this id fails
            // with a ClassCastException instead of reaching the null check.
            Button btnPreview = ViewBindings.findChildViewById(rootView, id);
            if (btnPreview == null) {
                break missingId;
            }

            id = R.id.btnSubmit;
            // The first absent view in this order decides the message. For example, if btnPreview
            // is present but btnSubmit is absent, id holds R.id.btnSubmit at the break, and the
            // later views are never looked up.
            Button btnSubmit = ViewBindings.findChildViewById(rootView, id);
            if (btnSubmit == null) {
                break missingId;
            }

            id = R.id.cardView3;
            CardView cardView3 = ViewBindings.findChildViewById(rootView, id);
            if (cardView3 == null) {
                break missingId;
            }

            id = R.id.etQuestionBox;
            EditText etQuestionBox = ViewBindings.findChildViewById(rootView, id);
            if (etQuestionBox == null) {
                break missingId;
            }

            id = R.id.ivBack;
            ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.ivCaptureImage;
            ImageView ivCaptureImage = ViewBindings.findChildViewById(rootView, id);
            if (ivCaptureImage == null) {
                break missingId;
            }

            id = R.id.ivChapterDD;
            ImageView ivChapterDD = ViewBindings.findChildViewById(rootView, id);
            if (ivChapterDD == null) {
                break missingId;
            }

            id = R.id.ivCourseDD;
            ImageView ivCourseDD = ViewBindings.findChildViewById(rootView, id);
            if (ivCourseDD == null) {
                break missingId;
            }

            id = R.id.ivRecordAudio;
            ImageView ivRecordAudio = ViewBindings.findChildViewById(rootView, id);
            if (ivRecordAudio == null) {
                break missingId;
            }

            id = R.id.ivSubjectDD;
            ImageView ivSubjectDD = ViewBindings.findChildViewById(rootView, id);
            if (ivSubjectDD == null) {
                break missingId;
            }

            id = R.id.ivUploadFile;
            ImageView ivUploadFile = ViewBindings.findChildViewById(rootView, id);
            if (ivUploadFile == null) {
                break missingId;
            }

            id = R.id.linearLayout2;
            LinearLayout linearLayout2 = ViewBindings.findChildViewById(rootView, id);
            if (linearLayout2 == null) {
                break missingId;
            }

            id = R.id.linearLayout3;
            LinearLayout linearLayout3 = ViewBindings.findChildViewById(rootView, id);
            if (linearLayout3 == null) {
                break missingId;
            }

            id = R.id.linearLayout4;
            LinearLayout linearLayout4 = ViewBindings.findChildViewById(rootView, id);
            if (linearLayout4 == null) {
                break missingId;
            }

            id = R.id.linearLayout5;
            LinearLayout linearLayout5 = ViewBindings.findChildViewById(rootView, id);
            if (linearLayout5 == null) {
                break missingId;
            }

            id = R.id.pb;
            ProgressBar pb = ViewBindings.findChildViewById(rootView, id);
            if (pb == null) {
                break missingId;
            }

            id = R.id.rvSelectedFiles;
            RecyclerView rvSelectedFiles = ViewBindings.findChildViewById(rootView, id);
            if (rvSelectedFiles == null) {
                break missingId;
            }

            id = R.id.spChapter;
            Spinner spChapter = ViewBindings.findChildViewById(rootView, id);
            if (spChapter == null) {
                break missingId;
            }

            id = R.id.spChapterLL;
            RelativeLayout spChapterLL = ViewBindings.findChildViewById(rootView, id);
            if (spChapterLL == null) {
                break missingId;
            }

            id = R.id.spCourse;
            TextView spCourse = ViewBindings.findChildViewById(rootView, id);
            if (spCourse == null) {
                break missingId;
            }

            id = R.id.spCourseLL;
            RelativeLayout spCourseLL = ViewBindings.findChildViewById(rootView, id);
            if (spCourseLL == null) {
                break missingId;
            }

            id = R.id.spSubject;
            Spinner spSubject = ViewBindings.findChildViewById(rootView, id);
            if (spSubject == null) {
                break missingId;
            }

            id = R.id.spSubjectLL;
            RelativeLayout spSubjectLL = ViewBindings.findChildViewById(rootView, id);
            if (spSubjectLL == null) {
                break missingId;
            }

            id = R.id.textView3;
            TextView textView3 = ViewBindings.findChildViewById(rootView, id);
            if (textView3 == null) {
                break missingId;
            }

            // The argument order must match the constructor's parameters, since neighbouring ones
            // share types such as ImageView and a swap would still compile.
            return new CreateNewQuestionBinding((ConstraintLayout) rootView, btnPreview, btnSubmit,
                    cardView3, etQuestionBox, ivBack, ivCaptureImage, ivChapterDD, ivCourseDD,
                    ivRecordAudio, ivSubjectDD, ivUploadFile, linearLayout2, linearLayout3,
                    linearLayout4, linearLayout5, pb, rvSelectedFiles, spChapter, spChapterLL,
                    spCourse, spCourseLL, spSubject, spSubjectLL, textView3);
        }
        // getResourceName gives the package:type/entry form, such as com.torratro:id/btnSubmit,
        // and throws Resources.NotFoundException for an unknown id.
        String missingId = rootView.getResources().getResourceName(id);
        // Thrown instead of returning null, so callers get either a complete binding or an
        // exception.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
