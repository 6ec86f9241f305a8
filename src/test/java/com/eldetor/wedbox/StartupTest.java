/*
 * Tests of the launcher flow. launch resolves the package's launch activity, expects a
 * CreationActivity and keeps its decor view for lookups. Each test taps create, join or log in,
 * fills the form and checks the outcome: MainActivity started, the wedding or user stored, an
 * analytics event logged or a user document written. JUnit 4 runs AppTest.reset before this
 * class's @Before, so each launch starts signed out with cleared stores.
 */
package com.eldetor.wedbox;

import static org.junit.Assert.*;

import android.app.*;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import com.eldetor.wedbox.data.firebase.FirebaseHelper;
import com.eldetor.wedbox.services.ScheduleStore;
import com.eldetor.wedbox.ui.creationFlowFragments.*;
import com.eldetor.wedbox.ui.main_activity.MainActivity;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import org.junit.*;
import org.robolectric.*;

public class StartupTest extends AppTest {
    CreationActivity activity;
    View screen;

    @Before
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The cast fails if the launcher activity is not a CreationActivity.
        activity = (CreationActivity) Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        idle();
        screen = activity.getWindow().getDecorView();
    }

    /**
     * The start button opens a form, the text goes into its field, and the form's button submits
     * it.
     */
    void submit(int startButton, String text) {
        click(screen, startButton);
        ((TextView) screen.findViewById(R.id.field)).setText(text);
        click(screen, R.id.button);
    }

    View metadataDialog() {
        submit(R.id.createWeddingBtn, "Anna & Ben");
        // The metadata dialog is expected as the first child fragment of the activity's current
        // fragment.
        return ((DialogFragment) activity.currentFragment.getChildFragmentManager().getFragments().get(0)).requireView();
    }

    static void assertMainStarted() {
        assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void launcherShowsStartupScreen() {
        String shown = text(screen, R.id.createWeddingBtn) + ", " + text(screen, R.id.joinWeddingBtn) + ", " + text(screen, R.id.loginBtn);
        System.out.println("Startup screen: " + shown);
        assertEquals("Create wedding, Join wedding, Log in", shown);
    }

    @Test
    public void createWeddingThenSetUpLater() {
        // Signing in first gives the uid under which the users document is checked afterwards.
        String uid = FirebaseAuth.getInstance().signInWithEmailAndPassword("a@b.c", "pw").getResult().getUser().getUid();
        View dialog = metadataDialog();
        // The last logged analytics event must be the create-wedding tap, and its first component
        // is the event name.
        assertEquals("button_create_wedding", kotlin.collections.CollectionsKt.last(FirebaseAnalytics.getInstance(activity).getLoggedEvents()).getFirst());
        click(dialog, R.id.setupLaterButton);
        assertMainStarted();
        boolean[] exists = {false};
        // The assertion that follows needs the listener to have run before addSnapshotListener
        // returns.
        FirebaseHelper.db.collection("users").document(uid).addSnapshotListener((value, error) -> exists[0] = value.exists());
        assertTrue(exists[0]);
    }

    @Test
    public void setUpNowStaysOnMetadataScreen() {
        View dialog = metadataDialog();
        click(dialog, R.id.setupNowButton);
        assertFalse(dialog.isAttachedToWindow());
        assertTrue(activity.currentFragment instanceof CreateWeddingMetadataFragment);
        assertNull(started());
    }

    @Test
    public void joinWeddingWithCode() {
        submit(R.id.joinWeddingBtn, "w42");
        assertEquals("w42", ScheduleStore.INSTANCE.getCurrentWedding().getUid());
        assertMainStarted();
    }

    @Test
    public void logInOpensMainScreen() {
        click(screen, R.id.loginBtn);
        View login = activity.getSupportFragmentManager().findFragmentByTag("LOGIN_DIALOG_TAG").requireView();
        ((TextView) login.findViewById(R.id.email)).setText("guest@wedbox.app");
        click(login, R.id.loginButton);
        assertEquals(FirebaseAuth.getInstance().getCurrentUser().getUid(), ScheduleStore.INSTANCE.getCurrentUser().getUid());
        assertMainStarted();
    }

    @Test
    public void signedInUserSeesCancelThatGoesBack() throws Exception {
        FirebaseAuth.getInstance().signInWithEmailAndPassword("c@d.e", "pw");
        // A second launch builds a new activity that now sees a signed-in user, after reset had
        // signed out.
        launch();
        assertEquals("Cancel", text(screen, R.id.loginBtn));
        click(screen, R.id.loginBtn);
        // For a signed-in user the login button reads Cancel and finishes the activity instead of
        // logging in.
        assertTrue(activity.isFinishing());
    }
}
