package app.landing;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Background executor of the landing-page download relay.
 */
public final class AppExecutors {

    public static final ExecutorService executor = Executors.newSingleThreadExecutor();

}
