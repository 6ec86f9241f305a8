/*
 * Shows a bottom-anchored dialog in the creation flow that asks whether to set up now or later.
 * "Later" tells the activity's current fragment to skip setup, registers a CheckUserExistsListener
 * on the signed-in user's "users" document, then dismisses. "Set up now" only dismisses. The style
 * is set in onCreate, the views are wired in onCreateView, and the sizing is done in
 * onActivityCreated once the view exists.
 */
package com.eldetor.wedbox.ui.dialogFragments;

import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;

import com.eldetor.wedbox.R;
import com.eldetor.wedbox.ui.creationFlowFragments.CreateWeddingMetadataFragment;
import com.eldetor.wedbox.ui.creationFlowFragments.CreationActivity;
import com.google.firebase.auth.FirebaseAuth;

import com.eldetor.wedbox.data.firebase.CheckUserExistsListener;
import com.eldetor.wedbox.data.firebase.FirebaseHelper;

public class CreateWeddingMetadataDialogFragment extends DialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.create_welcome_message_view, container, false);
        Button buttonSetup = view.findViewById(R.id.setupNowButton);
        Button buttonLater = view.findViewById(R.id.setupLaterButton);

        buttonLater.setOnClickListener(v -> {
            ((CreateWeddingMetadataFragment) ((CreationActivity)requireActivity()).currentFragment).onSetupLater();
            // Without a signed-in user, "later" still skips setup but attaches no listener.
            if(FirebaseAuth.getInstance().getCurrentUser() != null) {
                // Look up the signed-in user's document in "users".
                String idOfUser = FirebaseAuth.getInstance().getCurrentUser().getUid();
                FirebaseHelper.db.collection("users").document(idOfUser).addSnapshotListener(new CheckUserExistsListener(FirebaseHelper.INSTANCE, idOfUser));
            }
            dismiss();
        });

        buttonSetup.setOnClickListener(view1 -> dismiss());
        // A tap outside the dialog closes it without running either button's action.
        getDialog().setCanceledOnTouchOutside(true);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Full screen width, 60% of the screen height, anchored at the bottom.
        ConstraintLayout constraintLayout = getView().findViewById(R.id.parentlayout_welcome);
        Display display = requireActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // Integer division runs before the multiply, so a 1920 px height gives 1920/100 = 19, then
        // 19*60 = 1140, not 1152.
        constraintLayout.setLayoutParams(new FrameLayout.LayoutParams(size.x, size.y/100*60));
        getDialog().getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle only takes effect if it is called before the dialog is built, which is why it
        // sits in onCreate.
        setStyle(STYLE_NO_TITLE, R.style.CustomDialog);
    }
}
