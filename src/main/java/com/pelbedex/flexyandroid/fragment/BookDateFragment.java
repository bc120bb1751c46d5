/*
 * Shows a seven-day week starting on Monday with bookable start times, per-day discount badges and
 * a moving day selector, and turns a tapped time into either a saved reschedule or a basket
 * update. onViewCreated fixes today's week, then waits for two sources: global variables from
 * MainActivityViewModel and per-date booking times from BookDateViewModel. refresh draws only when
 * both are in. refreshUI resets the screen and requests the current week, and results for any
 * other week are dropped. Taps wait for checkIsReady, and week moves stay between today's week and
 * the booking-week limit.
 */
package com.pelbedex.flexyandroid.fragment;

import android.os.Build;
import android.os.Bundle;
import android.transition.AutoTransition;
import android.transition.TransitionManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelbedex.flexyandroid.MainActivity;
import com.pelbedex.flexyandroid.R;
import com.pelbedex.flexyandroid.ViewModel.BookDateViewModel;
import com.pelbedex.flexyandroid.ViewModel.MainActivityViewModel;
import com.pelbedex.flexyandroid.adapter.BookDateAdapter;
import com.pelbedex.flexyandroid.api.ApiResponse;
import com.pelbedex.flexyandroid.model.Booking;
import com.pelbedex.flexyandroid.model.BookingAvailabilityChoiceResponse;
import com.pelbedex.flexyandroid.model.BookingCollection;
import com.pelbedex.flexyandroid.model.BookingTime;
import com.pelbedex.flexyandroid.model.BookingViewResponse;
import com.pelbedex.flexyandroid.model.HumanResource;
import com.pelbedex.flexyandroid.model.SaleCalculation;
import com.pelbedex.flexyandroid.model.Service;
import com.pelbedex.flexyandroid.util.CustomFragment;
import com.pelbedex.flexyandroid.util.GlobalVariables;
import com.pelbedex.flexyandroid.util.LogMe;
import com.pelbedex.flexyandroid.util.MyApp;
import com.pelbedex.flexyandroid.util.StringKit;
import com.pelbedex.flexyandroid.util.Util;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class BookDateFragment extends CustomFragment {
    private static final String LOGTAG = BookDateFragment.class.getSimpleName();
    /**
     * Interaction mode handed to every two-argument toggleIsLoading call here, so loading a week
     * and picking a time use the same setting.
     */
    private static final MainActivity.UserInteraction BOOK_DATE_CHANGE_USER_INTERACTION = MainActivity.UserInteraction.ALLOW;

    /**
     * Parallel arrays indexed 0–6 from Monday, filled in onCreateView; index i always matches
     * getDayId(i) and the selector position currentDayNb.
     */
    private TextView[] dayNbTextViews;
    private TextView[] discountTextViews;
    private Group[] discountGroups;
    @BindView(R.id.book_date_container)
    ConstraintLayout container;
    @BindView(R.id.book_date_selector)
    View selectorView;
    @BindView(R.id.book_date_month)
    TextView monthTextView;
    @BindView(R.id.book_date_none)
    TextView noneTextView;
    @BindView(R.id.book_date_group)
    Group group;
    @BindView(R.id.book_date_dayNb1)
    TextView dayNb1TextView;
    @BindView(R.id.book_date_dayNb2)
    TextView dayNb2TextView;
    @BindView(R.id.book_date_dayNb3)
    TextView dayNb3TextView;
    @BindView(R.id.book_date_dayNb4)
    TextView dayNb4TextView;
    @BindView(R.id.book_date_dayNb5)
    TextView dayNb5TextView;
    @BindView(R.id.book_date_dayNb6)
    TextView dayNb6TextView;
    @BindView(R.id.book_date_dayNb7)
    TextView dayNb7TextView;
    @BindView(R.id.book_date_discount_group_day1)
    Group discountGroupDay1;
    @BindView(R.id.book_date_discount_group_day2)
    Group discountGroupDay2;
    @BindView(R.id.book_date_discount_group_day3)
    Group discountGroupDay3;
    @BindView(R.id.book_date_discount_group_day4)
    Group discountGroupDay4;
    @BindView(R.id.book_date_discount_group_day5)
    Group discountGroupDay5;
    @BindView(R.id.book_date_discount_group_day6)
    Group discountGroupDay6;
    @BindView(R.id.book_date_discount_group_day7)
    Group discountGroupDay7;
    @BindView(R.id.book_date_discount_day1)
    TextView discountDay1TextView;
    @BindView(R.id.book_date_discount_day2)
    TextView discountDay2TextView;
    @BindView(R.id.book_date_discount_day3)
    TextView discountDay3TextView;
    @BindView(R.id.book_date_discount_day4)
    TextView discountDay4TextView;
    @BindView(R.id.book_date_discount_day5)
    TextView discountDay5TextView;
    @BindView(R.id.book_date_discount_day6)
    TextView discountDay6TextView;
    @BindView(R.id.book_date_discount_day7)
    TextView discountDay7TextView;
    @BindView(R.id.book_date_recycler_view)
    RecyclerView myRecyclerView;
    View rootView;
    BookDateViewModel bookDateViewModel;
    private MainActivityViewModel mainActivityViewModel;
    BookDateAdapter bookDateAdapter;

    /**
     * Selected day within the shown week, 0 for Monday to 6 for Sunday; it indexes the day arrays
     * and getDayId.
     */
    private int currentDayNb;
    /**
     * Monday of the shown week as a StringKit.convertToDateyyyyMMdd string; changed only by
     * initCurrentMonday and moveCurrentMonday.
     */
    private String currentMonday;
    /**
     * Today in the Europe/Paris calendar, sent once as the start bound of the booking-time
     * request.
     */
    private String firstPossibleDay;
    /**
     * Monday of today's week; moveCurrentMonday never goes before it and measures the booking-week
     * limit from it.
     */
    private String firstPossibleMonday;
    /**
     * Consumed by animate: when true the selector shrinks and regrows on the new day, otherwise
     * only the day's text turns white.
     */
    boolean shouldAnimateDaySelector;
    /**
     * Set when the first fetched week has no bookable day; refresh clears it and jumps one week
     * ahead.
     */
    private boolean shouldGoToNextMondayWhenReady;
    /**
     * Becomes true once a week with at least one non-empty day is found; until then the observer
     * keeps choosing the day and checkIsReady blocks every tap.
     */
    private boolean hasFoundFirstAvailableDay;
    /**
     * Booking times keyed by the date strings from getDayId; an empty list is a day with no slots,
     * a missing key is a day not yet loaded.
     */
    private HashMap<String, List<BookingTime>> bookingTimesPerDate;
    /**
     * Cleared by refreshUI and set when the matching week arrives, so taps are ignored while a new
     * week loads.
     */
    private boolean bookingTimesPerDateDone;
    private GlobalVariables globalVariables;
    private boolean globalVariablesDone;
    HumanResource humanResourceFromExtras;
    private Booking futureBookingFromExtras;
    /**
     * When present, the screen shows these times instead of registering the booking-time observer.
     */
    HashMap<String, List<BookingTime>> fakeBookingTimesFromExtras;

    public BookDateFragment() {}

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.book_date_fragment, container, false);
        ButterKnife.bind(this, rootView);

        // Order matters: position i in each array is day i of the week.
        dayNbTextViews = new TextView[]{ dayNb1TextView, dayNb2TextView, dayNb3TextView, dayNb4TextView, dayNb5TextView, dayNb6TextView, dayNb7TextView};
        discountTextViews = new TextView[]{ discountDay1TextView, discountDay2TextView, discountDay3TextView, discountDay4TextView, discountDay5TextView, discountDay6TextView, discountDay7TextView};
        discountGroups = new Group[]{ discountGroupDay1, discountGroupDay2, discountGroupDay3, discountGroupDay4, discountGroupDay5, discountGroupDay6, discountGroupDay7};

        // The first selector placement animates.
        shouldAnimateDaySelector = true;
        // Both view models are scoped to this fragment through ViewModelProviders.of(this).
        mainActivityViewModel = ViewModelProviders.of(this).get(MainActivityViewModel.class);
        bookDateViewModel = ViewModelProviders.of(this).get(BookDateViewModel.class);

        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        LogMe.i(LOGTAG , "onViewCreated()");
        // Extras must be read before the fake-data early return below, and initCurrentMonday must
        // run before currentMonday and firstPossibleDay are passed to the view model.
        setExtraVariables();
        initCurrentMonday();

        for (int i = 0; i < 7; i++) {
            int finalI = i;
            // Day taps are dropped until checkIsReady passes; otherwise they select day finalI and
            // redraw with animation.
            dayNbTextViews[i].setOnClickListener(view1 -> {
                if (!checkIsReady()) return;
                shouldAnimateDaySelector = true;
                refreshForDayNb(finalI);
            });
        }

        // Loading stays on until refresh finds a week with an available day or a time is handled
        // in onItemClick.
        toggleIsLoading(true, BOOK_DATE_CHANGE_USER_INTERACTION);

        // One-shot customer info refresh; in fake mode the refresh call it triggers is what draws
        // the screen through refreshFake.
        mainActivityViewModel
                .getGlobalVariablesLiveData()
                .refreshCustomerInfo()
                .observeOnce(this, globalVariables1 -> {
                    LogMe.i(LOGTAG, "Global variables is set !");
                    globalVariables = globalVariables1;
                    globalVariablesDone = true;
                    LogMe.d(LOGTAG, "Call refresh() from globalVariables");
                    refresh();
                });

        // Fake mode skips the booking-time observer and the initial refreshUI.
        if (fakeBookingTimesFromExtras != null) return;

        SaleCalculation saleCalculation = MyApp.getPrefKit().getSaleCalculation();
        List<Service> services = saleCalculation.getBufferedServices();
        // Unlike the global-variables call this observer is not one-shot, so each result is
        // checked against currentMonday before use.
        bookDateViewModel
                .getBookingTimeLiveData( firstPossibleDay,  services, humanResourceFromExtras == null ? null : humanResourceFromExtras.id, currentMonday)
                .observe( this, bookingTimeResult -> {
                    // A result for a week the user has already left is dropped, so a slow response
                    // cannot overwrite the shown week.
                    if (bookingTimeResult.dateDone.equals(currentMonday)) {
                        bookingTimesPerDate = bookingTimeResult.bookingTimesPerDate;
                        bookingTimesPerDateDone = true;

                        // Only until the first available day is found. Example: an empty first
                        // week gives -1 and sets the jump flag; refresh moves to next Monday, and
                        // if that week's Wednesday has times, currentDayNb becomes 2.
                        if (!hasFoundFirstAvailableDay) {
                            int dayNb = getFirstAvailableDayInWeek();
                            if (dayNb >= 0) {
                                shouldAnimateDaySelector = true;
                                currentDayNb = dayNb;
                                hasFoundFirstAvailableDay = true;
                            } else {
                                shouldGoToNextMondayWhenReady = true;
                            }
                        }

                        LogMe.d(LOGTAG, "Call refresh() from bookingTimeLiveData");
                        refresh();
                    }
                });

        refreshUI();
    }

    /**
     * Returns the index of the first day whose list is non-null and non-empty, or -1;
     * bookingTimesPerDate must already be set.
     */
    private int getFirstAvailableDayInWeek() {
        for (int i = 0 ; i < 7; i++) {
            List<BookingTime> bookingTimes = bookingTimesPerDate.get(getDayId(i));
            if (bookingTimes != null && !bookingTimes.isEmpty()) {
                LogMe.i(LOGTAG, "Found availability for day : "+i+" ("+getDayId(i)+")");
                return i;
            }
        }
        return -1;
    }

    /**
     * nb must be 0–6 because it indexes the day arrays and the week's date list; the redraw
     * happens only if refresh's checks pass.
     */
    public void refreshForDayNb(int nb) {
        LogMe.i(LOGTAG, "refreshForDayNb : "+nb);
        currentDayNb = nb;
        LogMe.d(LOGTAG, "Call refresh() from refreshForDayNb");

        refresh();
    }

    /**
     * Recomputes the week's date list from currentMonday on each call, so it follows week moves
     * without cached state.
     */
    private String getDayId(int dayNb) {
        List<String> dates = StringKit.getWeekDates(currentMonday);
        return dates.get(dayNb);
    }

    private String getDayId() {
        return getDayId(currentDayNb);
    }

    /**
     * Refused before readiness; a successful move keeps currentDayNb and
     * hasFoundFirstAvailableDay, resets the screen and reloads the new week.
     */
    @OnClick(R.id.book_date_next_week)
    public void onNextWeek() {
        if (!checkIsReady()) return;

        if (moveCurrentMonday(7)) {
            shouldAnimateDaySelector = true;
            refreshUI();
        }
    }

    /**
     * Going back past today's week fails silently in moveCurrentMonday, without a toast.
     */
    @OnClick(R.id.book_date_previous_week)
    public void onPreviousWeek() {
        if (!checkIsReady()) return;
        if (moveCurrentMonday(-7)) {
            shouldAnimateDaySelector = true;
            refreshUI();
        }
    }

    /**
     * Header month and year come from the Monday, so a week that crosses into the next month shows
     * the earlier month.
     */
    public void refreshCalendar() {
        LogMe.i(LOGTAG, "Current monday = "+ currentMonday);
        DateTime dateTime = StringKit.getDateTime(currentMonday);

        DateTimeFormatter monthYearPattern = DateTimeFormat
                .forPattern("MMMM YYYY")
                .withLocale(Locale.FRENCH);
        String monthYear = monthYearPattern.print(dateTime);
        // Capitalises the first letter of the French month name, for example janvier becomes
        // Janvier.
        monthYear = monthYear.substring(0,1).toUpperCase() + monthYear.substring(1);
        monthTextView.setText(monthYear);

        for (int i = 0 ; i < 7; i++) {
            // plusDays rolls over month ends, so a week may read 29, 30, 31, 1, 2, 3, 4.
            DateTime nextDay = dateTime.plusDays(i);

            int dayNb = nextDay.getDayOfMonth();
            dayNbTextViews[i].setText(dayNb + "");
        }
    }

    /**
     * Resets for a new week before its data arrives: clearing the done flag blocks taps, an empty
     * map paints the days black before animate marks the selected one, and the list, slot group,
     * badges and empty message stay hidden until refresh draws.
     */
    public void refreshUI() {
        toggleIsLoading(true, BOOK_DATE_CHANGE_USER_INTERACTION);
        bookingTimesPerDateDone = false;
        refreshCalendar();
        if (bookDateAdapter != null)    bookDateAdapter.replaceItems(new ArrayList<>());
        refreshDayNbs(new HashMap<>());
        bookDateViewModel.refreshBookingTimes(currentMonday);

        group.setVisibility(View.GONE);
        for (Group discountGroup : discountGroups) {
            discountGroup.setVisibility(View.GONE);
        }
        noneTextView.setVisibility(View.GONE);
    }

    /**
     * Taps need global variables, the current week's booking times and a found available day.
     */
    private boolean checkIsReady() {
        if (!globalVariablesDone || !bookingTimesPerDateDone || !hasFoundFirstAvailableDay) {
            LogMe.i(LOGTAG, "Not ready yet (globalVariablesDone = "+globalVariablesDone+" ; bookingTimesPerDateDone = "+bookingTimesPerDateDone+" ! => do nothing");
            return false;
        }
        return true;
    }


    /**
     * Manual week moves show a toast when the booking-week limit is hit.
     */
    private boolean moveCurrentMonday(int days) {
        return moveCurrentMonday( days, true);
    }

    /**
     * Moves currentMonday by days only if the new Monday lies between firstPossibleMonday and
     * nbBookingWeeks weeks after it, and returns whether it moved. Example: with 4 weeks the limit
     * is 28 days, so +28 is accepted and +35 refused unless MyApp.shouldSkipMaxDate is true.
     */
    private boolean moveCurrentMonday(int days, boolean canToast) {
        Date newCurrentDate = StringKit.add(
                StringKit.convertToDate(currentMonday),
                Calendar.DATE,
                days);
        Date minDate = StringKit.convertToDate(firstPossibleMonday);
        long millisFromFirstMonday = (newCurrentDate.getTime() - minDate.getTime());
        // TimeUnit.convert truncates, so a span a few hours short of a whole day counts one day
        // less.
        long diff = TimeUnit.DAYS.convert(millisFromFirstMonday, TimeUnit.MILLISECONDS);

        if (diff < 0) return false;
        // globalVariables must be set here; both callers reach this only after globalVariablesDone
        // is true.
        if (!MyApp.shouldSkipMaxDate() && diff > globalVariables.websiteInfo.nbBookingWeeks() * 7) {
            if (canToast) MyApp.toastOnUiThread("Il n'est pas possible de réserver plus de "+ StringKit.conjugate(globalVariables.websiteInfo.nbBookingWeeks(),"semaine")+" à l'avance");
            return false;
        }

        currentMonday = StringKit.convertToDateyyyyMMdd(newCurrentDate);
        return true;
    }

    /**
     * Reads three optional arguments; with no bundle or a missing key the related field stays null
     * and the normal flow runs.
     */
    public void setExtraVariables() {
        Bundle bundle = getArguments();
        if (bundle == null) return;
        // Its id goes into the booking-time request and into the chosen slot sent by onItemClick.
        humanResourceFromExtras = (HumanResource) bundle.getSerializable("current_item");
        // A non-null future booking switches to rescheduling: prices are zeroed, discount badges
        // hidden and a tapped time saves a modified booking.
        futureBookingFromExtras = (Booking) bundle.getSerializable("future_booking");
        fakeBookingTimesFromExtras = (HashMap<String, List<BookingTime>>) bundle.getSerializable("fake_booking_times");

        LogMe.i(LOGTAG, "Human resource from extras = "+ humanResourceFromExtras+" is rescheduling appointment "+(futureBookingFromExtras != null));
    }

    /**
     * Uses the Europe/Paris calendar to find today and the Monday of its week, and preselects
     * today.
     */
    private void initCurrentMonday() {
        Calendar cal = Calendar.getInstance();
        cal.setTimeZone(TimeZone.getTimeZone("Europe/Paris"));
        firstPossibleDay = StringKit.convertToDateyyyyMMdd(cal.getTime());
        // Days since Monday with Calendar's Sunday-first numbering: Wednesday gives (4-2+7)%7 = 2,
        // Sunday gives (1-2+7)%7 = 6.
        int dayNb = (cal.get(Calendar.DAY_OF_WEEK) - Calendar.MONDAY + 7) % 7;
        cal.add(Calendar.DATE, -dayNb);
        firstPossibleMonday = currentMonday = StringKit.convertToDateyyyyMMdd(cal.getTime());

        currentDayNb = dayNb;
    }

    /**
     * Is called every time we click on a new day
     * @param bookingTimesPerDate = all bookingTimes per day for the whole week
     */
    private void refreshDayNbs(HashMap<String, List<BookingTime>> bookingTimesPerDate) {
        LogMe.i(LOGTAG, "refreshForDayNbs");
        for (int i = 0; i < 7; i++) {
            // Gray only for a day whose list is loaded and empty; a missing key counts as
            // available, so days are black while loading.
            boolean isEmpty = bookingTimesPerDate.get(getDayId(i)) != null && bookingTimesPerDate.get(getDayId(i)).isEmpty();
            int color = MyApp.getResourceColor( isEmpty ? R.color.gray : R.color.black );
            // Clears the circle set by the pre-KitKat branch of animate before the selection is
            // redrawn.
            dayNbTextViews[i].setBackground(null);
            dayNbTextViews[i].setTextColor( color );
        }

        animate(currentDayNb);
    }

    /**
     * Shows the fake bookingTimes passed in the arguments
     * @param globalVariables global variables from application
     */
    private void refreshFake(GlobalVariables globalVariables) {
        // Marks every readiness flag done and selects index 4; it runs on each refresh in fake
        // mode, so the fifth day is reselected every time. The fake map needs a list for all seven
        // dates of the current week, or refresh stops at its null check.
        bookingTimesPerDate = fakeBookingTimesFromExtras;
        globalVariablesDone = true;
        bookingTimesPerDateDone = true;
        currentDayNb = 4;
        hasFoundFirstAvailableDay = true;
        setAdapter(globalVariables);
        refreshCalendar();
    }

    private void setAdapter(GlobalVariables globalVariables) {
        // Each call builds a fresh empty adapter, and refresh calls it on every pass once a day
        // has been found; tapped times go to onItemClick.
        bookDateAdapter = new BookDateAdapter(this, new ArrayList<>(), globalVariables);
        setAdapter(
                myRecyclerView,
                bookDateAdapter,
                (bookingTime, name) -> onItemClick(bookingTime, name)
        );
    }

    /**
     * Check availabilities and refresh UI
     */
    private void refresh() {
        // Fake state is filled in before the check below so that the check passes.
        if (fakeBookingTimesFromExtras != null) refreshFake(globalVariables);
        // Whichever of global variables or booking times arrives second performs the draw.
        if (!bookingTimesPerDateDone || !globalVariablesDone) return;
        // This flag is consumed once. The move to the next week is automatic, so it shows no toast
        // and no selector animation. When the move is refused, nothing is drawn and a dialog leads
        // back on either OK or cancel.
        if (shouldGoToNextMondayWhenReady) {
            shouldGoToNextMondayWhenReady = false;
            if (moveCurrentMonday(7, false)) {
                shouldAnimateDaySelector = false;
                refreshUI();
                return;
            } else {
                Util.getAlertDialog(
                         getContext(),
                        "Aucune disponibilité n'a pu être trouvée !",
                        this::goBack,
                        null,
                        this::goBack,
                        "OK",
                        null)
                        .show();
                return;
            }
        }

        // A week with any date missing stays on the loading screen.
        for (int i = 0 ; i < 7; i++) {
            if (bookingTimesPerDate.get(getDayId(i)) == null) {
                LogMe.i(LOGTAG, "Should not occur !!At least one day (i = "+i+") does not have the bookingTimes yet");
                return;
            }
        }

        // Only once an available day is known does loading end and the adapter get built.
        if (hasFoundFirstAvailableDay) {
            toggleIsLoading(false, BOOK_DATE_CHANGE_USER_INTERACTION);
            setAdapter(globalVariables);
        }

        List<BookingTime> bookingTimes = bookingTimesPerDate.get(getDayId());
        if (bookingTimes == null) return;

        // Rescheduling shows no price; the BookingTime objects stored in the map are changed
        // directly.
        if (futureBookingFromExtras != null) {
            for (BookingTime bookingTime : bookingTimes) {
                bookingTime.setInternalPrice(0);
            }
        }

        bookDateAdapter.replaceItems(bookingTimes);

        // Recolours the day numbers and moves the selector to currentDayNb.
        refreshDayNbs(bookingTimesPerDate);
        group.setVisibility(bookingTimes.isEmpty() ? View.GONE : View.VISIBLE);
        noneTextView.setVisibility(bookingTimes.isEmpty() ? View.VISIBLE : View.GONE);

        // Each badge shows the highest discountPercent among that day's times, for example 10 and
        // 25 give 25; zero or rescheduling hides it.
        for (int i = 0; i < 7; i++) {
            float discountPercent = 0;
            for(BookingTime bookingTime : bookingTimesPerDate.get(getDayId(i))) {
                discountPercent = Math.max(discountPercent, bookingTime.discountPercent);
            }
            discountGroups[i].setVisibility(discountPercent > 0 && futureBookingFromExtras == null ? View.VISIBLE : View.GONE);
            discountTextViews[i].setText(StringKit.getStrDiscount(discountPercent));
        }
    }

    private void onItemClick(BookingTime bookingTime, String serviceName) {
        // Turns a tapped time into a choice of buffered service ids, shown date, optional person
        // id and start time, asks the API for the resulting booking view, then either saves a
        // reschedule or fills the basket.
        LogMe.i(LOGTAG ,"Item clicked !");
        if (!checkIsReady()) return;
        SaleCalculation saleCalculation = MyApp.getPrefKit().getSaleCalculation();
        BookingAvailabilityChoiceResponse bookingAvailabilityChoiceResponse = new BookingAvailabilityChoiceResponse();
        bookingAvailabilityChoiceResponse.serviceId = Service.getServiceIds(saleCalculation.getBufferedServices());
        bookingAvailabilityChoiceResponse.dayId = getDayId();
        bookingAvailabilityChoiceResponse.hrId = humanResourceFromExtras == null ? null : humanResourceFromExtras.id;
        bookingAvailabilityChoiceResponse.startTime = bookingTime.start;
        // Loading stays on until one of the success branches below turns it off.
        toggleIsLoading(true, BOOK_DATE_CHANGE_USER_INTERACTION);

        new ApiResponse<BookingViewResponse>(true)
                .customCall(ApiResponse.getApi().getBookingView(bookingAvailabilityChoiceResponse), new CustomFragmentApiInterface<BookingViewResponse>() {
                    @Override
                    public void onSuccess(BookingViewResponse data) {
                        LogMe.i(LOGTAG, "Booking view = "+data);
                        // Rescheduling: the existing booking is updated from the booking view and
                        // saved as a transaction before moving to the confirmation screen with
                        // success flags.
                        if (futureBookingFromExtras != null) {

                            final Booking futureBooking = futureBookingFromExtras.getModifiedBooking(data);

                            final BookingCollection bookingCollection = new BookingCollection(futureBooking);



                            new ApiResponse<BookingCollection>(false)
                                    .customCall(ApiResponse.getApi().saveBookingTransaction(bookingCollection), new CustomFragmentApiInterface<BookingCollection>() {
                                        @Override
                                        public void onSuccess(BookingCollection data) {
                                            LogMe.i(LOGTAG, "Booking Collection  = "+data);
                                            toggleIsLoading( false);


                                            Bundle bundle = new Bundle();
                                            bundle.putBoolean("is_success", true);
                                            bundle.putBoolean("is_modify_future_booking", true);
                                            // Same action id that BookDateFragmentDirections
                                            // exposes.
                                            navigate(R.id.bookDateToPaymentConfirmation, bundle);


                                        }
                                    });
                        } else {
                            // New booking: applies the slot's discount to the final price, updates
                            // and stores the buffered services, adds a person request when one was
                            // chosen, then replaces the sale's services with the booking view and
                            // opens the basket tab.
                            LogMe.i(LOGTAG, "Save basket");
                            data.fixFinalPrice(bookingTime.discountPercent);
                            SaleCalculation saleCalculation = MyApp.getPrefKit().getSaleCalculation();
                            List<Service> bufferedServices = saleCalculation.getBufferedServices();
                            Service.fixHasBookingPaymentMandatoryAndCure(globalVariables, bufferedServices);
                            saleCalculation.recreateBufferedServices(bufferedServices);
                            data.fixHasBookingPaymentMandatoryAndCure(globalVariables);
                            LogMe.i(LOGTAG, "Human resources = "+humanResourceFromExtras);
                            // Requires both a person and an id; a person without an id adds no
                            // request.
                            if (humanResourceFromExtras != null && humanResourceFromExtras.id != null) {
                                data.addHrRequest();
                            }
                            saleCalculation.saveBufferedServices();
                            saleCalculation.replaceServices(data);

                            logEventsFireBase.logAddToCart(Util.castListToPayableObjects(data.getSaleServices()));

                            toggleIsLoading( false);
                            selectTabBasket(true);
                        }
                    }
                });
    }

    /**
     * Animation for the day selection
     * @param i = day nb
     */
    private void animate(int i) {
        LogMe.d(LOGTAG, "Animate to "+i+" ; shouldAnimateDaySelector = "+shouldAnimateDaySelector);
        // Without animation the selector stays where it is and only the day's text turns white.
        if (!shouldAnimateDaySelector) {
            dayNbTextViews[i].setTextColor(MyApp.getResourceColor(R.color.white));
            return;
        }
        // The flag is consumed so later redraws of the same selection do not replay the animation.
        shouldAnimateDaySelector = false;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Shrinks the selector to its minimum size and anchors all four sides to the target
            // day before the transition.
            ViewGroup.LayoutParams layoutParams = selectorView.getLayoutParams();
            layoutParams.width = layoutParams.height = getResources().getDimensionPixelSize(R.dimen.book_date_min_size);
            selectorView.setLayoutParams(layoutParams);

            ConstraintLayout.LayoutParams constraintLayoutParams = (ConstraintLayout.LayoutParams) selectorView.getLayoutParams();
            constraintLayoutParams.topToTop = dayNbTextViews[i].getId();
            constraintLayoutParams.startToStart = dayNbTextViews[i].getId();
            constraintLayoutParams.endToEnd = dayNbTextViews[i].getId();
            constraintLayoutParams.bottomToBottom = dayNbTextViews[i].getId();
            selectorView.setLayoutParams(constraintLayoutParams);

            // A 200 ms AutoTransition over the container grows the selector to its maximum size,
            // then the day's text turns white.
            MyApp.executeOnUiThread(() -> {
                AutoTransition autoTransition = new AutoTransition();
                autoTransition.setDuration(200);
                TransitionManager.beginDelayedTransition(container, autoTransition);
                ViewGroup.LayoutParams layoutParams1 = selectorView.getLayoutParams();
                layoutParams1.width = layoutParams1.height = getResources().getDimensionPixelSize(R.dimen.book_date_max_size);
                selectorView.setLayoutParams(layoutParams1);

                dayNbTextViews[i].setTextColor(MyApp.getResourceColor(R.color.white));
            });
        } else {
            // Before KitKat the selected day gets a circle background instead; refreshDayNbs
            // removes it on the next redraw.
            dayNbTextViews[i].setBackground(MyApp.getResourceDrawable(R.drawable.a_circle));
        }
    }

}
