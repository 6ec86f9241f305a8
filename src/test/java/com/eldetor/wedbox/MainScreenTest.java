/*
 * Robolectric tests of screens reached through MainActivity: the review request, partner settings,
 * greetings, photo sharing, push handling, timeline events, file downloads and package purchases.
 * Most tests open a fragment by redirect extra and drive its views with AppTest helpers. They then
 * check the result in the database values, the schedule map, started intents or notifications.
 */
package com.eldetor.wedbox;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.graphics.*;
import android.view.*;
import android.widget.*;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import com.android.billingclient.api.BillingClient;
import com.eldetor.wedbox.domain.model.Greeting;
import com.eldetor.wedbox.services.*;
import com.eldetor.wedbox.ui.dialogFragments.ReadMoreDialogFragment;
import com.eldetor.wedbox.ui.fragments.inAppPurchase.upgrade_options.UpgradeOptionsFragment;
import com.eldetor.wedbox.ui.fragments.eventFragments.SettingsForPartnerFragment;
import com.eldetor.wedbox.ui.fragments.photostream_fragments.crowdfunding.*;
import com.eldetor.wedbox.ui.image_viewer.*;
import com.eldetor.wedbox.ui.time_schedule_screen.*;
import com.eldetor.wedbox.ui.video_review.*;
import com.google.firebase.database.FirebaseDatabase;
import java.io.*;
import java.util.*;
import org.junit.Test;
import org.robolectric.*;
import org.robolectric.shadows.*;

public class MainScreenTest extends AppTest {
    /**
     * Both fields are read when the test instance is built, before reset runs. reset only calls
     * clear() through the same getters and assigns no new maps.
     */
    final Map<String, Schedule> schedule = ScheduleStore.INSTANCE.getTimeSchedule();
    final Map<String, Object> database = FirebaseDatabase.getInstance().getValues();

    static ReviewRequestDialog request() {
        // main(null) launches without a redirect, so the result is the review dialog only if
        // MainActivity chose to show it, otherwise null.
        return fragment(main(null), ReviewRequestDialog.class);
    }

    @Test
    public void noThanksIsStoredAndNotAskedAgain() {
        // Refusing once must persist, so a second launch finds no request dialog.
        click(request().requireView(), R.id.noThanksButton);
        assertNull(request());
    }

    @Test
    public void yesPleaseOpensVideoReview() {
        click(request().requireView(), R.id.yesPleaseButton);
        assertEquals(VideoReviewActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void partnerSettingsOpen() {
        assertTrue(view(SettingsForPartnerFragment.class).isShown());
    }

    @Test
    public void sentGreetingIsStoredAndThanked() throws Exception {
        FragmentManager manager = main(GreetingBottomDialogFragment.class, "contributionAmount", "$5");
        View view = fragment(manager, GreetingBottomDialogFragment.class).requireView();
        ((EditText) view.findViewById(R.id.greetingET)).setText("Be happy");
        click(view, R.id.sendGreetingBtn);
        // The greeting's key ends in a generated id, so the first entry under the wedding's
        // greetings path is taken. Its gift id is copied into the expected value instead of being
        // predicted.
        Greeting greeting = (Greeting) database.entrySet().stream()
                .filter(e -> e.getKey().startsWith("weddings/w1/greetings/")).findFirst().get().getValue();
        assertEquals(new Greeting("Anna", "u1", greeting.getGiftId(), "Be happy"), greeting);

        View close = fragment(manager, GreetingSuccessBottomDialogFragment.class).requireView().findViewById(R.id.closeGreetingBtn);
        // The close button is only clicked once its alpha has reached 1.
        await(() -> close.getAlpha() == 1f);
        click(close.getRootView(), R.id.closeGreetingBtn);
        assertNull(fragment(manager, GreetingSuccessBottomDialogFragment.class));
    }

    @Test
    public void fourthLineIsRefusedAndCloseAsksForConfirmation() {
        View view = view(GreetingBottomDialogFragment.class);
        EditText message = view.findViewById(R.id.greetingET);
        // Appending four lines leaves only three, so the fourth line is dropped and "1\n2\n3"
        // remains.
        message.append("1\n2\n3\n4");
        assertEquals("1\n2\n3", message.getText().toString());
        // Negative comes first: cancelling the confirmation must leave the view attached, which
        // the next round asserts, and then positive closes it.
        for (int button : new int[] {DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
            assertTrue(view.isAttachedToWindow());
            click(view, R.id.closeFragmentBtn);
            ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
            idle();
        }
        assertFalse(view.isAttachedToWindow());
    }

    @Test
    public void eachShareButtonSharesItsOwnSize() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "photo");
        for (String size : new String[] {"=s0", "=s1080"}) {
            try (OutputStream out = new FileOutputStream(photo + size)) {
                // The widths mark the two files: "=s0" has length 3, giving 30 px, and "=s1080"
                // has length 6, giving 60 px.
                Bitmap.createBitmap(size.length() * 10, 5, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        View view = view(ShareOptionsBottomSheet.class, "originalUrl", photo.getPath());
        // Dismissing the dialog opened by the HD button and waiting the full await budget must
        // start no share, so dismissal cancels it.
        view.findViewById(R.id.hdSizeButton).performClick();
        ShadowDialog.getLatestDialog().dismiss();
        await(() -> false);
        assertNull(started());
        view = view(ShareOptionsBottomSheet.class, "originalUrl", photo.getPath());
        assertEquals(30, sharedWidth(view, R.id.originalSizeButton));
        assertEquals(60, sharedWidth(view, R.id.hdSizeButton));
    }

    static int sharedWidth(View view, int button) throws Exception {
        click(view, button);
        Intent[] chooser = {null};
        // A one-element array lets the lambda keep the intent it popped, since started() removes
        // it from the queue.
        await(() -> (chooser[0] = started()) != null);
        // The chooser wraps the send intent in EXTRA_INTENT. Its EXTRA_STREAM uri is opened and
        // decoded, and the width shows which file was shared.
        Intent send = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        return BitmapFactory.decodeStream(view.getContext().getContentResolver().openInputStream(send.getParcelableExtra(Intent.EXTRA_STREAM))).getWidth();
    }

    @Test
    public void onlyHelpshiftPushShowsItsAlert() {
        NotificationManager notifications = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        for (String origin : new String[] {"marketing", "helpshift"}) {
            Intent push = new Intent().putExtra("origin", origin).putExtra("alert", "Hi").putExtra("from", "1").putExtra("google.sent_time", "2");
            Robolectric.buildService(MyFirebaseMessagingService.class, push).create().startCommand(0, 1);
            // The count is cumulative: after marketing it must still be 0, and after helpshift it
            // is 1.
            assertEquals(origin.equals("helpshift") ? 1 : 0, shadowOf(notifications).size());
        }
        assertEquals("Hi", shadowOf(notifications).getAllNotifications().get(0).extras.getString(Notification.EXTRA_TEXT));
    }

    static void pick(View field, int... values) {
        // Focus makes the field's listener open a picker, which becomes the latest dialog. The
        // values are year, zero-based month and day, or hour and minute.
        field.requestFocus();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        if (picker instanceof DatePickerDialog) ((DatePickerDialog) picker).updateDate(values[0], values[1], values[2]);
        else ((TimePickerDialog) picker).updateTime(values[0], values[1]);
        // The positive button fires the picker's callback, which passes the values to the schedule
        // dialog.
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void newEventIsStoredWithPickedValues() {
        TimeScheduleDialogFragment dialog = fragment(main(TimeScheduleDialogFragment.class), TimeScheduleDialogFragment.class);
        View view = dialog.requireView();
        Activity activity = dialog.requireActivity();
        ((TextView) view.findViewById(R.id.eventNameET)).setText("Ceremony");
        pick(view.findViewById(R.id.eventDateET), 2027, Calendar.JUNE, 12);
        pick(view.findViewById(R.id.eventTimeET), 14, 30);
        click(view, R.id.pickImageButton);
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        Activity picker = Robolectric.buildActivity(IconPickerActivity.class, request.intent).setup().get();
        ((ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1).performClick();
        // The picker's result intent is handed back to the schedule dialog's activity as if the
        // picker had returned.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        click(view, R.id.saveEventButton);

        Schedule event = schedule.values().iterator().next();
        Calendar expected = Calendar.getInstance();
        expected.set(2027, Calendar.JUNE, 12, 14, 30);
        assertEquals("Ceremony", event.getTitle());
        // Calendar.getInstance keeps the current seconds and set does not clear them, so both
        // sides are compared in whole minutes. The expected value is milliseconds / 60000, and the
        // stored timestamp is treated as seconds / 60.
        assertEquals(expected.getTimeInMillis() / 60000, event.getTimestamp() / 60);
        assertEquals(R.drawable.ic_rings, event.getIcon());
    }

    @Test
    public void emptyEventNameShowsErrorAndStoresNothing() {
        View view = view(TimeScheduleDialogFragment.class);
        click(view, R.id.saveEventButton);
        assertEquals("This field is empty", ((TextView) view.findViewById(R.id.eventNameET)).getError().toString());
        assertTrue(schedule.isEmpty());
    }

    @Test
    public void editShowsStoredEventAndDeleteRemovesIt() {
        schedule.put("k", new Schedule(R.drawable.ic_party, 1800000000L, "Dinner"));
        // Passing key "k" opens the dialog in edit mode for the entry stored just above.
        View view = view(TimeScheduleDialogFragment.class, "key", "k");
        assertEquals("Edit timeline event", text(view, R.id.title));
        assertEquals("Dinner", text(view, R.id.eventNameET));
        click(view, R.id.deleteEventButton);
        assertTrue(schedule.isEmpty());
        assertFalse(view.isAttachedToWindow());
    }

    static TextView buyButton() {
        return view(DownloadFileBottomDialogFragment.class, "fileKey", "f1").findViewById(R.id.buyPictureButton);
    }

    @Test
    public void downloadShowsPriceAndUnpaidWritesNothing() {
        TextView buy = buyButton();
        assertEquals("Download now for $1.99", buy.getText().toString());
        buy.performClick();
        // With no paid purchase queued, the purchase reports USER_CANCELED and the database stays
        // empty.
        assertTrue(database.isEmpty());
    }

    @Test
    public void paidDownloadIsRecordedAndCloses() {
        TextView buy = buyButton();
        // Only the next launched purchase is paid, and it records the file under bought_files for
        // user u1 and closes the dialog.
        BillingClient.payNextPurchase();
        click(buy, R.id.buyPictureButton);
        assertEquals(true, database.get("weddings/w1/bought_files/u1/f1"));
        assertFalse(buy.isAttachedToWindow());
    }

    @Test
    public void unavailableBillingShowsError() {
        // Set before the dialog is created, so its billing connection reports BILLING_UNAVAILABLE.
        BillingClient.available = false;
        TextView buy = buyButton();
        assertEquals("Error", buy.getText().toString());
        assertFalse(buy.isClickable());
    }

    static View readMore(UpgradeOptionsFragment packages, RecyclerView list, int item) {
        list.getChildAt(item).performClick();
        idle();
        return fragment(packages.getChildFragmentManager(), ReadMoreDialogFragment.class).requireView();
    }

    @Test
    public void packagesReadMoreAndBuy() {
        click(buyButton().getRootView(), R.id.seePackagesButton);
        assertEquals(UpgradeOptionsFragment.class.getName(), started().getStringExtra("redirect"));
        UpgradeOptionsFragment packages = fragment(main(UpgradeOptionsFragment.class), UpgradeOptionsFragment.class);
        RecyclerView list = (RecyclerView) packages.requireView();
        // A RecyclerView creates no child views until laid out, so getChildAt would return null
        // without this.
        list.layout(0, 0, 480, 800);
        View standard = readMore(packages, list, 0);
        assertEquals("package.standard", text(standard, R.id.title));
        // The standard package hides its fourth item, while premium shows "Video review" there.
        assertEquals(View.GONE, standard.findViewById(R.id.fourthItem).getVisibility());
        click(standard, R.id.close);
        assertFalse(standard.isAttachedToWindow());

        View premium = readMore(packages, list, 1);
        assertEquals("Video review", text(premium, R.id.fourthTitle));
        BillingClient.payNextPurchase();
        click(premium, R.id.button);
        // The list is laid out again so the bought item is rebound and shows a check mark.
        list.layout(0, 0, 480, 800);
        assertEquals("\u2713", text(list.getChildAt(1), R.id.button));
        // After the activity is recreated, the latest dialog must not be showing again.
        packages.requireActivity().recreate();
        idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
