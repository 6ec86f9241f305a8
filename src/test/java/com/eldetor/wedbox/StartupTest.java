package com.eldetor.wedbox;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import com.eldetor.wedbox.data.firebase.FirebaseHelper;
import com.eldetor.wedbox.services.ScheduleStore;
import com.eldetor.wedbox.ui.creationFlowFragments.*;
import com.eldetor.wedbox.ui.main_activity.MainActivity;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class StartupTest extends AppTest {

    @Before
    public void signOut() {
        FirebaseAuth.getInstance().signOut();
    }

    // Starts the manifest's launcher activity, as Android does
    static CreationActivity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return (CreationActivity) activity;
    }

    static void texts(View view, List<String> out) {
        if (view instanceof TextView && view.isShown()) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
    }

    static void submit(CreationActivity activity, String text) {
        View view = activity.currentFragment.requireView();
        ((EditText) view.findViewById(R.id.field)).setText(text);
        click(view, R.id.button);
    }

    @Test
    public void launcherShowsStartupScreen() throws Exception {
        List<String> shown = new ArrayList<>();
        texts(launch().getWindow().getDecorView(), shown);
        System.out.println("Startup screen: " + shown);
        assertTrue(shown.containsAll(List.of("Create wedding", "Join wedding", "Log in")));
    }

    @Test
    public void createWeddingThenSetUpLater() throws Exception {
        CreationActivity activity = launch();
        click(activity.currentFragment.requireView(), R.id.createWeddingBtn);
        List<?> events = FirebaseAnalytics.getInstance(activity).getLoggedEvents();
        assertEquals("button_create_wedding", ((kotlin.Pair<?, ?>) events.get(events.size() - 1)).getFirst());
        assertTrue(activity.currentFragment instanceof CreateWeddingFragment);

        submit(activity, "Anna & Ben");
        assertEquals("Anna & Ben", ScheduleStore.INSTANCE.getCurrentWedding().getName());
        assertTrue(activity.currentFragment instanceof CreateWeddingMetadataFragment);
        DialogFragment dialog = (DialogFragment) activity.currentFragment.getChildFragmentManager().getFragments().get(0);

        String uid = FirebaseAuth.getInstance().signInWithEmailAndPassword("a@b.c", "pw").getResult().getUser().getUid();
        click(dialog.requireView(), R.id.setupLaterButton);
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        boolean[] exists = {false};
        FirebaseHelper.db.collection("users").document(uid).addSnapshotListener((value, error) -> exists[0] = value.exists());
        assertTrue(exists[0]);
    }

    @Test
    public void setUpNowStaysOnMetadataScreen() throws Exception {
        CreationActivity activity = launch();
        click(activity.currentFragment.requireView(), R.id.createWeddingBtn);
        submit(activity, "Wedding");
        DialogFragment dialog = (DialogFragment) activity.currentFragment.getChildFragmentManager().getFragments().get(0);
        click(dialog.requireView(), R.id.setupNowButton);
        assertFalse(dialog.isAdded());
        assertTrue(activity.currentFragment instanceof CreateWeddingMetadataFragment);
        assertNull(nextStarted());
    }

    @Test
    public void joinWeddingWithCode() throws Exception {
        CreationActivity activity = launch();
        click(activity.currentFragment.requireView(), R.id.joinWeddingBtn);
        assertTrue(activity.currentFragment instanceof EnterWeddingFragment);
        submit(activity, "w42");
        assertEquals("w42", ScheduleStore.INSTANCE.getCurrentWedding().getUid());
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void logInOpensMainScreen() throws Exception {
        CreationActivity activity = launch();
        click(activity.currentFragment.requireView(), R.id.loginBtn);
        View login = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("LOGIN_DIALOG_TAG")).requireView();
        ((EditText) login.findViewById(R.id.email)).setText("guest@wedbox.app");
        ((EditText) login.findViewById(R.id.password)).setText("secret");
        click(login, R.id.loginButton);
        assertEquals(FirebaseAuth.getInstance().getCurrentUser().getUid(), ScheduleStore.INSTANCE.getCurrentUser().getUid());
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void signedInUserSeesCancelThatGoesBack() throws Exception {
        FirebaseAuth.getInstance().signInWithEmailAndPassword("c@d.e", "pw");
        CreationActivity activity = launch();
        TextView login = activity.findViewById(R.id.loginBtn);
        assertEquals("Cancel", login.getText().toString());
        click(activity.currentFragment.requireView(), R.id.loginBtn);
        assertTrue(activity.isFinishing());
    }
}
