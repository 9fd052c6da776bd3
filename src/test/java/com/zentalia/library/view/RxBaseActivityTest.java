/*
 * Drives a minimal RxBaseActivity screen through Robolectric lifecycles to check how
 * BaseRxPresenter restartables and RxBus subscriptions reach it. ScreenPresenter registers two
 * restartables whose sources are PublishSubjects kept in fields, so tests can push values and
 * errors by hand. Screen starts REQUEST from initView and records what arrives in its lists. The
 * tests move the lifecycle forward or back and check which values, errors and bus events got
 * through.
 */
package com.zentalia.library.view;

import android.os.Bundle;

import com.zentalia.futures.R;
import com.zentalia.library.factory.RequiresPresenter;
import com.zentalia.library.network.exception.ResponseThrowable;
import com.zentalia.library.presenter.BaseRxPresenter;
import com.zentalia.library.rxjava.event.Message;
import com.zentalia.library.rxjava.event.RxBus;
import com.zentalia.library.rxjava.event.Subscribe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.subjects.PublishSubject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * A screen built on RxBaseActivity, as the app's screens are: its presenter comes from
 * @RequiresPresenter, its @Subscribe methods hear RxBus, and its requests reach it only while it
 * is in front.
 */
@RunWith(RobolectricTestRunner.class)
public class RxBaseActivityTest {

    /**
     * Restartable ids, passed to restartableFirst, restartableLatestCache, start and
     * isUnsubscribed to pick the restartable.
     */
    static final int REQUEST = 160;
    static final int POLL = 161;

    public static class ScreenPresenter extends BaseRxPresenter<Screen> {
        /** The request's source, made anew at each start as an HTTP call would be. */
        PublishSubject<String> server;
        /**
         * Set only when POLL starts, so tests call start(POLL) before pushing to it.
         */
        PublishSubject<String> poll;

        @Override
        protected void onCreate(Bundle savedState) {
            super.onCreate(savedState);
            // restartableFirst: the tests expect one value per start, held until the view is
            // attached, after which REQUEST is unsubscribed.
            restartableFirst(REQUEST, () -> server = PublishSubject.create(),
                    (screen, data) -> screen.data.add(data),
                    (screen, error) -> screen.errors.add(error));
            // restartableLatestCache: the latest value is kept while the view is away and
            // delivered when it comes back.
            restartableLatestCache(POLL, () -> poll = PublishSubject.create(),
                    (screen, data) -> screen.data.add(data),
                    (screen, error) -> screen.errors.add(error));
        }
    }

    @RequiresPresenter(ScreenPresenter.class)
    public static class Screen extends RxBaseActivity<ScreenPresenter> {
        final List<String> data = new ArrayList<>();
        final List<ResponseThrowable> errors = new ArrayList<>();
        final List<Object> events = new ArrayList<>();

        @Override
        protected int getLayout() {
            // Any existing layout will do; the tests look only at the lists below.
            return R.layout.tips_loading;
        }

        @Override
        protected void initView() {
            // As SplashActivity does: the request goes out while the screen is being created.
            getPresenter().start(REQUEST);
        }

        @Override
        protected void requestData() {
        }

        /**
         * code 99 limits this method to posts made with that code; the 1001 post in the first test
         * does not reach it.
         */
        @Subscribe(code = 99)
        public void onRxBusEvent(Message message) {
            events.add(message);
        }

        /**
         * Without a code, this receives the plain String posts in the first test.
         */
        @Subscribe
        public void onRxBusEvent(String action) {
            events.add(action);
        }
    }

    @Test
    public void rxBusReachesTheScreenByCodeUntilItIsDestroyed() {
        // setup() runs create through resume, so the screen is in front and subscribed to RxBus.
        ActivityController<Screen> controller = Robolectric.buildActivity(Screen.class).setup();
        Screen screen = controller.get();
        Message<String> tick = new Message<>(99, "tick");

        RxBus.getDefault().post(99, tick);
        RxBus.getDefault().post(1001, new Message<>(1001, "other code"));
        RxBus.getDefault().post("com.zentalia.futures.USER_CHANGE");
        assertEquals(2, screen.events.size());
        assertSame(tick, screen.events.get(0));
        assertEquals("com.zentalia.futures.USER_CHANGE", screen.events.get(1));

        // After destroy the screen's RxBus subscriptions are gone, so the two later posts leave
        // events at two.
        controller.pause().stop().destroy();
        RxBus.getDefault().post(99, tick);
        RxBus.getDefault().post("com.zentalia.futures.LOGOUT");
        assertEquals(2, screen.events.size());
    }

    @Test
    public void resultWaitsForTheViewAndStopsAtDestroy() {
        // Created and started but not resumed, so REQUEST is running with no view to deliver to.
        ActivityController<Screen> controller = Robolectric.buildActivity(Screen.class).create().start();
        Screen screen = controller.get();
        ScreenPresenter presenter = screen.getPresenter();

        // restartableFirst: the answer waits for the view, then comes once.
        presenter.server.onNext("ad");
        assertTrue(screen.data.isEmpty());
        // Resuming attaches the view, and the waiting value is delivered.
        controller.resume();
        assertEquals("[ad]", screen.data.toString());
        assertTrue(presenter.isUnsubscribed(REQUEST));
        // A second pause and resume does not deliver it again.
        controller.pause().resume();
        assertEquals("[ad]", screen.data.toString());

        // restartableLatestCache: the latest answer is kept while paused and given again.
        presenter.start(POLL);
        presenter.poll.onNext("count 1");
        controller.pause();
        presenter.poll.onNext("count 2");
        // count 2 arrived while paused, so it waits for the next resume.
        assertEquals("[ad, count 1]", screen.data.toString());
        controller.resume();
        assertEquals("[ad, count 1, count 2]", screen.data.toString());

        controller.pause().stop().destroy();
        // After destroy, pushes on the old subject reach nothing.
        presenter.poll.onNext("after destroy");
        assertEquals("[ad, count 1, count 2]", screen.data.toString());
        assertTrue(presenter.isUnsubscribed(POLL));
    }

    @Test
    public void anyErrorReachesTheErrorCallbackAsResponseThrowable() {
        // setup() resumes the screen, so errors are delivered as soon as they are raised.
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        ScreenPresenter presenter = screen.getPresenter();

        // A plain IOException arrives wrapped as UNKNOWN_ERROR with its message kept.
        presenter.server.onError(new IOException("connection reset"));
        assertEquals(1, screen.errors.size());
        assertEquals(BaseRxPresenter.UNKNOWN_ERROR, screen.errors.get(0).code);
        assertEquals("connection reset", screen.errors.get(0).message);

        // The first error ended REQUEST, so it is started again, which makes a new server subject.
        presenter.start(REQUEST);
        ResponseThrowable fromServer = new ResponseThrowable(-1, "令牌丢失");
        presenter.server.onError(fromServer);
        assertEquals(2, screen.errors.size());
        // A ResponseThrowable is passed on as the same instance, not wrapped.
        assertSame(fromServer, screen.errors.get(1));
    }
}
