/*
 * Navigation contract of eight void methods taking a PageFinishListener, title, URL and page
 * strings, plus back, reset, init and cancel.
 */
package app.ui.navigation.flow.step.page;

import app.ui.navigation.flow.step.callback.PageFinishListener;

public interface PageNavigator {
    void attachListener(PageFinishListener listener);

    void setTitle(String title);

    void setUrl(String url);

    void openPage(String page);

    void goBack();

    void reset();

    void init();

    void cancel();
}
