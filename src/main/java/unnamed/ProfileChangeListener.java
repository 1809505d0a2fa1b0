/*
 * Reacts to a profile settings change by refreshing the background, reloading the feed only when
 * the quote set differs, and rebuilding or hiding the social button.
 */
package unnamed;

import java.util.BitSet;

class ProfileChangeListener extends HandlerTask {

	final HomeFragment fragment;

	ProfileChangeListener(HomeFragment homeFragment) {
		fragment = homeFragment;
	}

	@Override
	public void execute() {
		fragment.updateBackground();
		BitSet pageIndexes = ProfileStore.getSettings(fragment.getActivity()).getQuotes();
		if (!pageIndexes.equals(fragment.prefSet)) {
			fragment.prefSet = pageIndexes;
			fragment.feedAdapter.loader.reload();
		}
		boolean isSocialEnabled = ProfileStore.getSettings(fragment.getActivity()).hasFeatureExpert();
		fragment.updateSocialButton(isSocialEnabled);
	}
}
