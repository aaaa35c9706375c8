// Stand-in for Fragmentation's SupportFragment (not served by any registry): only the members this app calls.
package me.yokeyword.fragmentation;

import android.os.Bundle;
import android.view.View;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.Fragment;

/**
 * A Fragment with a lazy first-show hook, back-press handling and findViewById on its view.
 * onLazyInitView runs once, the first time the fragment is started while shown (not hidden, nor
 * inside a hidden parent), after its view was created. While the fragment is resumed and shown,
 * a back press goes first to onBackPressedSupport; when that returns false the press goes on to
 * the activity as usual.
 */
public class SupportFragment extends Fragment {

    private boolean lazyInitDone;
    private boolean started;
    private boolean resumed;
    private Bundle savedState;

    private final OnBackPressedCallback backCallback = new OnBackPressedCallback(false) {
        @Override
        public void handleOnBackPressed() {
            if (onBackPressedSupport()) {
                return;
            }
            setEnabled(false);
            try {
                requireActivity().getOnBackPressedDispatcher().onBackPressed();
            } finally {
                updateBackCallback();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        savedState = savedInstanceState;
        // Back presses come from the activity's OnBackPressedDispatcher, so any ComponentActivity
        // works; the real SupportFragment gets them only through SupportActivity.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, backCallback);
    }

    /** Called once, when the fragment is first shown; see the class comment. */
    public void onLazyInitView(Bundle savedInstanceState) {
    }

    /** Returns true when the fragment consumed the back press; false (the default) passes it on. */
    public boolean onBackPressedSupport() {
        return false;
    }

    /** Finds a view in this fragment's view, or null when there is no view or no such id. */
    public <T extends View> T findViewById(int id) {
        View view = getView();
        return view != null ? view.<T>findViewById(id) : null;
    }

    @Override
    public void onStart() {
        super.onStart();
        started = true;
        dispatchLazyInit();
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        updateBackCallback();
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
        updateBackCallback();
    }

    @Override
    public void onStop() {
        super.onStop();
        started = false;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        dispatchLazyInit();
        updateBackCallback();
    }

    /**
     * Only the hidden state counts here; the real SupportFragment also honours a ViewPager's
     * user-visible hint.
     */
    private boolean isShown() {
        for (Fragment f = this; f != null; f = f.getParentFragment()) {
            if (f.isHidden()) {
                return false;
            }
        }
        return true;
    }

    private void dispatchLazyInit() {
        if (!lazyInitDone && started && getView() != null && isShown()) {
            lazyInitDone = true;
            onLazyInitView(savedState);
        }
    }

    private void updateBackCallback() {
        backCallback.setEnabled(resumed && isShown());
    }
}
