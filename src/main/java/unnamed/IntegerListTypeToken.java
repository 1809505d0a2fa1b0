/*
 * Captures the generic type LinkedList<Integer> through Gson's TypeToken subclassing, and keeps
 * the given ad view in a field.
 */
package unnamed;

import com.elvirix.genie.widget.FinelyAdView;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedList;

public class IntegerListTypeToken extends TypeToken<LinkedList<Integer>> {

    final FinelyAdView adView;

    public IntegerListTypeToken(FinelyAdView adView) {
        this.adView = adView;
    }
}
