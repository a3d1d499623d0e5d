/*
 * Exposes one shared, globally reachable reference per service type, each fetched by class from
 * the AdManager registry when the class is first initialized. Callers read the public static
 * fields directly rather than querying the registry themselves, so every lookup happens exactly
 * once, in the static block, in the order the fields are listed.
 */
package app.ui.navigation.flow.step;

import app.ui.navigation.flow.step.page.PageFactory;
import app.ui.navigation.flow.step.page.AdSettings;
import app.ui.navigation.flow.step.page.AdExecutor;
import app.ui.navigation.flow.step.page.KeyProvider;
import app.ui.navigation.flow.step.page.AdManager3;
import app.ui.navigation.flow.step.page.ConfigHolder;
import app.ui.navigation.flow.step.page.ApiResponse;
import app.ui.navigation.flow.step.page.AdLoader;
import app.ui.navigation.flow.step.page.AdManager2;
import app.ui.navigation.flow.step.page.ChildViewCloseListener;
import app.ui.navigation.flow.step.page.Path;
import app.ui.navigation.flow.step.page.Prefs;
import app.ui.navigation.flow.step.page.ProcessChecker;
import app.ui.navigation.flow.step.page.JsonUtil;
import app.ui.navigation.flow.step.page.FullScreenAdManager;
import app.ui.navigation.flow.step.page.AdBannerView;
import ads.mediation.base.AdRequest;
import app.ui.navigation.flow.step.page.AdSource;
import app.ui.navigation.flow.step.page.SettingsSource;
import app.ui.navigation.flow.step.page.ConfigLoader;
import app.ui.navigation.flow.step.page.ConfigManager;
import app.ui.navigation.flow.step.page.AdRouter;
import app.ui.navigation.flow.step.page.AdCache;
import app.ui.navigation.flow.step.page.Entry;
import app.ui.navigation.flow.step.page.AdPlacement;
import com.xiaomi.onetrack.util.Logger2;
import app.ui.navigation.flow.step.page.AdPolicy;
import app.ui.navigation.flow.step.page.AdCallback;
import app.ui.navigation.flow.step.page.PageService;
import app.ui.navigation.flow.step.page.PrefKeys;

// Holds service instances resolved once from the shared registry.
public class StringDecoder2 {
    /**
     * These fields are public and not final, so any code can overwrite one after initialization,
     * and later readers then see the replacement rather than the registry's instance.
     */
    public static PageFactory pageFactory;
    public static AdSettings adSettings;
    public static AdExecutor adExecutor;
    public static KeyProvider keyProvider;
    public static AdManager3 adManager3;
    public static ConfigHolder configHolder;
    public static ApiResponse apiResponse;
    public static AdLoader adLoader;
    public static AdManager2 adManager2;
    public static ChildViewCloseListener childViewCloseListener;
    public static Path path;
    public static Prefs prefs;
    public static ProcessChecker processChecker;
    public static JsonUtil jsonUtil;
    public static FullScreenAdManager fullScreenAdManager;
    public static AdBannerView adBannerView;
    public static AdRequest adRequest;
    public static AdSource adSource;
    public static SettingsSource settingsSource;
    public static ConfigLoader configLoader;
    public static ConfigManager configManager;
    public static AdRouter adRouter;
    public static AdCache adCache;
    public static Entry entry;
    public static AdPlacement adPlacement;
    public static Logger2 logger2;
    public static AdPolicy adPolicy;
    public static AdCallback adCallback;

    /**
     * These two are resolved last in the static block, after every field above.
     */
    public static PageService pageService;
    public static PrefKeys prefKeys;

    static {
        // The JVM runs this block once per class loader, at the first read or write of any field
        // here, so AdManager.instance must already be set by then. If it were null, the first
        // getService call would throw NullPointerException, surfacing as
        // ExceptionInInitializerError, and every later use of this class would fail with
        // NoClassDefFoundError.
        AdManager manager = AdManager.instance;
        // Each lookup passes the field's own class literal as the key, so the value stored in a
        // field is whatever the registry returns for exactly that type.
        pageFactory = manager.getService(PageFactory.class);
        adSettings = manager.getService(AdSettings.class);
        adExecutor = manager.getService(AdExecutor.class);
        keyProvider = manager.getService(KeyProvider.class);
        adManager3 = manager.getService(AdManager3.class);
        configHolder = manager.getService(ConfigHolder.class);
        apiResponse = manager.getService(ApiResponse.class);
        adLoader = manager.getService(AdLoader.class);
        adManager2 = manager.getService(AdManager2.class);
        childViewCloseListener = manager.getService(ChildViewCloseListener.class);
        path = manager.getService(Path.class);
        prefs = manager.getService(Prefs.class);
        processChecker = manager.getService(ProcessChecker.class);
        jsonUtil = manager.getService(JsonUtil.class);
        fullScreenAdManager = manager.getService(FullScreenAdManager.class);
        adBannerView = manager.getService(AdBannerView.class);
        // AdRequest comes from a package outside this one but is looked up through the same
        // registry call as the local types.
        adRequest = manager.getService(AdRequest.class);
        adSource = manager.getService(AdSource.class);
        settingsSource = manager.getService(SettingsSource.class);
        configLoader = manager.getService(ConfigLoader.class);
        configManager = manager.getService(ConfigManager.class);
        adRouter = manager.getService(AdRouter.class);
        adCache = manager.getService(AdCache.class);
        entry = manager.getService(Entry.class);
        adPlacement = manager.getService(AdPlacement.class);
        // Logger2 is likewise imported from an outside package and resolved the same way, so the
        // registry must be able to serve that type too.
        logger2 = manager.getService(Logger2.class);
        adPolicy = manager.getService(AdPolicy.class);
        adCallback = manager.getService(AdCallback.class);
        pageService = manager.getService(PageService.class);
        // Being the final step, this assignment happens only after all earlier lookups have
        // completed without throwing.
        prefKeys = manager.getService(PrefKeys.class);
    }
}
