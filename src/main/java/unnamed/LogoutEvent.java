package unnamed;

/** Posted on the event bus after the account has been signed out and its data cleared. */
public class LogoutEvent {
}
