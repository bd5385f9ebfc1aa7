// Stand-in for RxPermissions (RxJava 1 flavour, not served): asks Android for runtime permissions through a headless
// fragment and emits once whether all of them were granted.
package com.tbruyelle.rxpermissions;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Bundle;

import rx.Observable;
import rx.subjects.PublishSubject;

public class RxPermissions {
  public static final String TAG = "RxPermissions";
  private final Activity activity;

  public RxPermissions(Activity activity) {
    this.activity = activity;
  }

  public Observable<Boolean> request(String... permissions) {
    // With no permissions this emits true, whereas RxPermissions throws IllegalArgumentException
    // for an empty request.
    boolean granted = true;
    for (String permission : permissions) {
      granted &= activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
    if (granted) {
      return Observable.just(true);
    }
    RequestFragment fragment = new RequestFragment();
    fragment.permissions = permissions;
    activity.getFragmentManager().beginTransaction().add(fragment, TAG).commitNow();
    return fragment.result;
  }

  /** Requests the permissions when added and emits the answer. */
  public static class RequestFragment extends Fragment {
    final PublishSubject<Boolean> result = PublishSubject.create();
    String[] permissions;

    @Override
    public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      requestPermissions(permissions, 42);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
      boolean granted = grantResults.length > 0;
      for (int grant : grantResults) {
        granted &= grant == PackageManager.PERMISSION_GRANTED;
      }
      getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
      result.onNext(granted);
      result.onCompleted();
    }
  }
}
