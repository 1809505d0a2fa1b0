/*
 * Empty class whose instances are serializable and carry no state.
 */
package unnamed;

import java.io.Serializable;

public class SerializableMarker implements Serializable {
}
