package com.zentalia.library.rxjava.permission;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.SparseArray;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Runtime permissions as an Observable. The request goes to Android through a fragment without a
 * view added to the activity, which receives the user's answer.
 */
public class RxPermissions {

    static final String TAG = "com.zentalia.library.rxjava.permission.RxPermissions";

    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    /** True when the permission is held; before Android 6 every declared permission is held. */
    public boolean isGranted(String permission) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Asks for the permissions not held yet when subscribed, and emits once: true when all of them
     * are then held, false otherwise.
     */
    public Observable<Boolean> request(final String... permissions) {
        return Observable.defer(new Callable<ObservableSource<Boolean>>() {
            @Override
            public ObservableSource<Boolean> call() {
                List<String> missing = new ArrayList<>();
                for (String permission : permissions) {
                    if (!isGranted(permission)) {
                        missing.add(permission);
                    }
                }
                if (missing.isEmpty()) {
                    return Observable.just(true);
                }
                return requestFragment().request(missing.toArray(new String[0]));
            }
        });
    }

    private PermissionsFragment requestFragment() {
        FragmentManager fragmentManager = activity.getFragmentManager();
        PermissionsFragment fragment = (PermissionsFragment) fragmentManager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new PermissionsFragment();
            fragmentManager.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
        }
        return fragment;
    }

    /** Asks Android for permissions and hands each answer to the Observable of its request. */
    public static class PermissionsFragment extends Fragment {

        private final SparseArray<PublishSubject<Boolean>> requests = new SparseArray<>();
        private int nextRequestCode = 1;

        @TargetApi(Build.VERSION_CODES.M)
        Observable<Boolean> request(String[] permissions) {
            int requestCode = nextRequestCode++;
            PublishSubject<Boolean> result = PublishSubject.create();
            requests.put(requestCode, result);
            requestPermissions(permissions, requestCode);
            return result;
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            PublishSubject<Boolean> result = requests.get(requestCode);
            if (result == null) {
                return;
            }
            requests.remove(requestCode);
            // An interrupted request comes back with no results: nothing was granted.
            boolean granted = grantResults.length > 0;
            for (int grantResult : grantResults) {
                granted &= grantResult == PackageManager.PERMISSION_GRANTED;
            }
            result.onNext(granted);
            result.onComplete();
        }
    }
}
