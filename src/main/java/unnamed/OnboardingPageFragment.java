/*
 * Builds each onboarding page from its index. newInstance stores the index in the arguments
 * bundle, and onCreateView reads it back to pick the title and text strings for the inflated
 * layout.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvirix.genie.R;

/**
 * One onboarding page: the title and text at its index in onboarding_titles and onboarding_texts.
 */
public class OnboardingPageFragment extends Fragment {

    static OnboardingPageFragment newInstance(int position) {
        OnboardingPageFragment f = new OnboardingPageFragment();
        Bundle args = new Bundle();
        // The index is kept in the arguments rather than a field, so it survives when the
        // framework recreates the fragment.
        args.putInt("position", position);
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_onboarding_page, container, false);
        // The index must be below the length of both string arrays, or the lookups throw
        // ArrayIndexOutOfBoundsException.
        int position = getArguments().getInt("position");
        ((TextView) view.findViewById(R.id.onboarding_title))
                .setText(getResources().getStringArray(R.array.onboarding_titles)[position]);
        ((TextView) view.findViewById(R.id.onboarding_text))
                .setText(getResources().getStringArray(R.array.onboarding_texts)[position]);
        return view;
    }
}
