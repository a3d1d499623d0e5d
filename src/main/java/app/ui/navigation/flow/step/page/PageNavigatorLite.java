/*
 * Same eight void methods as PageNavigator except attachListener takes a PageLoadListener; neither
 * interface extends the other.
 */
package app.ui.navigation.flow.step.page;

import app.ui.navigation.flow.step.callback.PageLoadListener;

public interface PageNavigatorLite {
    void attachListener(PageLoadListener listener);

    void setTitle(String title);

    void setUrl(String url);

    void openPage(String page);

    void goBack();

    void reset();

    void init();

    void cancel();
}
