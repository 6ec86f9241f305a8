/*
 * Base class for the Robolectric tests. It makes RxJava io work run on the calling thread and
 * resets Firebase auth, the database values, the schedule store and the billing catalogue before
 * each test. Its helpers launch MainActivity with a redirect extra, find fragments, read text,
 * click and read started activities. A click is followed by idle, so main-looper work it posts has
 * run before the test asserts.
 */
package com.eldetor.wedbox;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.*;
import com.eldetor.wedbox.domain.model.wedding.Wedding;
import com.eldetor.wedbox.services.*;
import com.eldetor.wedbox.ui.main_activity.MainActivity;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import com.android.billingclient.api.*;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    static {
        // Runs once when the class loads, before any test, so io-scheduled work completes
        // synchronously inside the call that subscribes it.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        // Polls up to 100 rounds. Each round sleeps 20 ms of real time and advances the main
        // looper by 100 ms, so the wait is bounded at about 2 s real and 10 s simulated. If the
        // condition never holds, it returns quietly and the caller's assertion decides.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    @Before
    public void reset() {
        FirebaseAuth.getInstance().signOut();
        FirebaseDatabase.getInstance().getValues().clear();
        ScheduleStore.INSTANCE.getTimeSchedule().clear();
        // Tests expect these ids, for example database paths under weddings/w1 and
        // bought_files/u1.
        ScheduleStore.INSTANCE.setCurrentUser(new User("u1", new UserMetadata("Anna")));
        Wedding wedding = new Wedding();
        wedding.setUid("w1");
        ScheduleStore.INSTANCE.setCurrentWedding(wedding);
        BillingClient.available = true;
        // Each product gets the price $1.99, which download tests read back as "Download now for
        // $1.99".
        for (String sku : new String[] {"photo.download", "package.standard", "package.premium"}) {
            BillingClient.catalogue.put(sku, new SkuDetails(sku, "inapp", "$1.99", sku + " (Wedbox)", ""));
        }
    }

    static FragmentManager main(Class<?> redirect, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        if (redirect != null) intent.putExtra("redirect", redirect.getName());
        // Extras come as key/value pairs: ("key", "k") sets extra key to k. An odd count throws
        // ArrayIndexOutOfBoundsException on the missing value.
        for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        FragmentManager manager = Robolectric.buildActivity(MainActivity.class, intent).setup().get().getSupportFragmentManager();
        idle();
        return manager;
    }

    static <T extends Fragment> T fragment(FragmentManager manager, Class<T> type) {
        // Searches only the manager's own fragments, not child fragments, and gives null when none
        // matches.
        return manager.getFragments().stream().filter(type::isInstance).map(type::cast).findFirst().orElse(null);
    }

    static View view(Class<? extends Fragment> redirect, String... extras) {
        return fragment(main(redirect, extras), redirect).requireView();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static void click(View root, int id) {
        root.findViewById(id).performClick();
        idle();
    }

    static Intent started() {
        // Each call takes the next started activity from the queue, so a second call does not see
        // the same intent, and null means none is left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
