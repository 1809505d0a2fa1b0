/*
 * Stand-in for com.google.android.gms.plus.Plus of Google Play services (Google+), which is not
 * served here (play-services-plus): only the members LoginActivity calls. Google+ sign-in is not
 * rebuilt. Plus.API is a real Api of the served play-services-base 8.4.0, so that
 * GoogleApiClient.Builder.addApi(Plus.API) builds and connects: its client (written against the
 * obfuscated 8.4.0 Api interfaces) connects only when a test called setStandInAccount(..);
 * otherwise the connection fails with ConnectionResult.SIGN_IN_REQUIRED and no resolution.
 * Note: the served GoogleApiClient checks that Google Play services is installed before it
 * connects any client, so where it is not (Robolectric) connect() fails with that status first.
 */
package com.google.android.gms.plus;

import android.content.Context;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.plus.model.people.Person;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.Set;

/** Entry point of the Google+ API. */
public final class Plus {

    /** Options of {@link #API}; none are needed. */
    public static final class PlusOptions implements Api.ApiOptions.Optional {
        private PlusOptions() {
        }
    }

    private static String standInAccountName;
    private static Person standInPerson;

    private static final Api.zzc<StandInClient> CLIENT_KEY = new Api.zzc<StandInClient>();

    private static final Api.zza<StandInClient, PlusOptions> CLIENT_BUILDER =
            new Api.zza<StandInClient, PlusOptions>() {
                @Override
                public StandInClient zza(Context context, Looper looper,
                        com.google.android.gms.common.internal.zzf settings, PlusOptions options,
                        GoogleApiClient.ConnectionCallbacks callbacks,
                        GoogleApiClient.OnConnectionFailedListener failedListener) {
                    return new StandInClient(looper, callbacks);
                }
            };

    public static final Api<PlusOptions> API = new Api<PlusOptions>("Plus.API", CLIENT_BUILDER, CLIENT_KEY);

    public static final Scope SCOPE_PLUS_LOGIN = new Scope("https://www.googleapis.com/auth/plus.login");

    public static final Scope SCOPE_PLUS_PROFILE = new Scope("https://www.googleapis.com/auth/plus.me");

    public static final People PeopleApi = new People() {
        @Override
        public Person getCurrentPerson(GoogleApiClient googleApiClient) {
            checkConnected(googleApiClient);
            synchronized (Plus.class) {
                return standInPerson;
            }
        }
    };

    public static final Account AccountApi = new Account() {
        @Override
        public String getAccountName(GoogleApiClient googleApiClient) {
            checkConnected(googleApiClient);
            synchronized (Plus.class) {
                return standInAccountName;
            }
        }

        @Override
        public void clearDefaultAccount(GoogleApiClient googleApiClient) {
            // The stand-in has no account picker: the test's account stays the only choice.
            checkConnected(googleApiClient);
        }
    };

    private Plus() {
    }

    /**
     * Test hook of the stand-in: the Google account a connection signs in as (null for none, the
     * default: connections then fail with SIGN_IN_REQUIRED).
     */
    public static synchronized void setStandInAccount(String accountName, Person person) {
        standInAccountName = accountName;
        standInPerson = person;
    }

    /** The account of the stand-in (null when none): the one the stand-in GoogleAuthUtil serves. */
    public static synchronized String getStandInAccountName() {
        return standInAccountName;
    }

    private static void checkConnected(GoogleApiClient googleApiClient) {
        if (!googleApiClient.isConnected()) {
            throw new IllegalStateException("GoogleApiClient must be connected.");
        }
    }

    /**
     * The Plus client GoogleApiClient creates. GoogleApiClient first connects it (zza with a
     * progress callback), then asks for its remote service (zza with an account accessor), which
     * a client answers with onConnected on the callbacks it was built with. Both answers are
     * posted to the client's looper.
     */
    static final class StandInClient implements Api.zzb {
        private final Handler handler;
        private final GoogleApiClient.ConnectionCallbacks callbacks;
        private volatile boolean connected;

        StandInClient(Looper looper, GoogleApiClient.ConnectionCallbacks callbacks) {
            this.handler = new Handler(looper);
            this.callbacks = callbacks;
        }

        /** Connect: success with a stand-in account, SIGN_IN_REQUIRED without one. */
        @Override
        public void zza(final GoogleApiClient.zza connectionCallback) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    boolean signedIn;
                    synchronized (Plus.class) {
                        signedIn = standInAccountName != null;
                    }
                    connected = signedIn;
                    connectionCallback.zza(new ConnectionResult(
                            signedIn ? ConnectionResult.SUCCESS : ConnectionResult.SIGN_IN_REQUIRED));
                }
            });
        }

        @Override
        public void disconnect() {
            connected = false;
        }

        @Override
        public boolean isConnected() {
            return connected;
        }

        /** Remote service request: the stand-in has no service to bind, so it is ready at once. */
        @Override
        public void zza(com.google.android.gms.common.internal.zzp accountAccessor, Set<Scope> scopes) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (connected) {
                        callbacks.onConnected(null);
                    }
                }
            });
        }

        /** Requires sign-in through the client's sign-in service: no. */
        @Override
        public boolean zzmE() {
            return false;
        }

        /** Requires the Google Play services APK: no. */
        @Override
        public boolean zznb() {
            return false;
        }

        /** Sign-in intent: none. */
        @Override
        public android.content.Intent zznc() {
            return null;
        }

        @Override
        public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
        }

        /** Service broker binder: none. */
        @Override
        public IBinder zzoT() {
            return null;
        }
    }
}
