/*
 * Abstract check of whether something is available for an Application.
 */
package analytics.agent;

import android.app.Application;

public abstract class ApplicationGate {

    public abstract boolean isAvailable(Application application);

}
