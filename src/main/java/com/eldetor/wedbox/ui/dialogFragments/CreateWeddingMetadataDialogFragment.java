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

import p.e.a.l.a.CheckUserExistsListener;
import p.e.a.l.a.FirebaseHelper;
import p.i.c.g.y.b0;

public class CreateWeddingMetadataDialogFragment extends DialogFragment {

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.create_welcome_message_view, container, false);
        Button buttonSetup = view.findViewById(R.id.setupNowButton);
        Button buttonLater = view.findViewById(R.id.setupLaterButton);

        buttonLater.setOnClickListener(v -> {
            ((CreateWeddingMetadataFragment) ((CreationActivity)L0()).currentFragment).onSetupLater();
            if(FirebaseAuth.getInstance().f != null) {
                // Look up the signed-in user's document in "users".
                String idOfUser = ((b0) FirebaseAuth.getInstance().f).h.g_3;
                FirebaseHelper fh = FirebaseHelper.INSTANCE;
                FirebaseHelper.db.a("users").a(idOfUser).a(new CheckUserExistsListener(fh, idOfUser));
            }
            a(false, false);
        });

        buttonSetup.setOnClickListener(view1 -> a(false, false));
        l0.setCanceledOnTouchOutside(true);
        return view;
    }

    @Override
    public void b(Bundle savedInstanceState) {
        super.b(savedInstanceState);
        // Full screen width, 60% of the screen height, anchored at the bottom.
        ConstraintLayout constraintLayout = (ConstraintLayout) M.findViewById(R.id.parentlayout_welcome);
        Display display = L0().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;
        constraintLayout.setLayoutParams(new FrameLayout.LayoutParams(width, height/100*60));
        l0.getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
    }

    @Override
    public void c(Bundle savedInstanceState) {
        super.c(savedInstanceState);
        g0 = STYLE_NO_TITLE;
        h0 = R.style.CustomDialog;
    }
}
