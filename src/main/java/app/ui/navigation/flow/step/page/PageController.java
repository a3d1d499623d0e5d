/*
 * Five void operations: init, show or load a page (loading by index), clear, set progress.
 */
package app.ui.navigation.flow.step.page;

public interface PageController {
    void init();

    void showPage(String page);

    void loadPage(int index, String page);

    void clear();

    void setProgress(int progress);
}
