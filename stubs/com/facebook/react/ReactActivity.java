// Stand-in for React Native's ReactActivity: a FragmentActivity that hands onCreate to its delegate.
package com.facebook.react;

import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;

/**
 * Extends FragmentActivity, whereas React Native's ReactActivity extends AppCompatActivity.
 */
public abstract class ReactActivity extends FragmentActivity {
  private final ReactActivityDelegate mDelegate;

  protected ReactActivity() {
    mDelegate = createReactActivityDelegate();
  }

  protected String getMainComponentName() {
    return null;
  }

  protected ReactActivityDelegate createReactActivityDelegate() {
    return new ReactActivityDelegate(this, getMainComponentName());
  }

  public ReactActivityDelegate getReactActivityDelegate() {
    return mDelegate;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    mDelegate.onCreate(savedInstanceState);
  }
}
