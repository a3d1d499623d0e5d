/*
 * Loads analytics plugins whose class names come from XML config assets, then passes lifecycle,
 * economy, level, profile and event calls on to each loaded plugin in load order. Several calls
 * also report to StatAgent through recordKeyBehavior, which checks once whether StatAgent can be
 * obtained and remembers the answer. The shared state is the plugins list, sdkState and the
 * initialized flag. applicationAttachBaseContext is the only place plugins are loaded, so it must
 * run first; before that, every plugin loop runs over an empty list and does nothing.
 */
package com.talmetec.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.device.DeviceInfo;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;
import analytics.agent.StatAgent;
import app.core.util.device.Singleton.ServiceRegistry;
import app.config.loader.AssetCache;
import app.config.loader.PrefsStore2;
import app.config.loader.UsageTimer;
import app.ui.navigation.navigation.config.ConfigResolver;
import app.ui.plugin.AnalyticsPlugin;

public class AnalyticsManager extends ServiceRegistry {

    /**
     * Only loadPlugin adds to this list. Its order is the order in which class names were first
     * met in the configs, so every dispatch reaches the plugins in that order. Nothing here
     * synchronizes access to it.
     */
    private final List<AnalyticsPlugin> plugins = new ArrayList<AnalyticsPlugin>();

    // Reads plugin class names from the XML configs and instantiates them.
    private void loadPlugins(Context context) {
        // Holds distinct class names. A name repeated in several config documents is kept once, so
        // one loadPlugins pass creates each plugin class only once.
        List<String> list = new ArrayList<String>();
        try {
            // Each string is the XML text of one config found for the resolved path. A null or
            // empty result leaves the list empty, and no plugin is loaded.
            List<String> array = AssetCache.loadAll(context, ConfigResolver
                    .getInstance().resolve(StringDecoder2.decode(new byte[]{}, 134)));
            if (array != null && array.size() != 0) {
                for (String xmlString : array) {
                    DocumentBuilder builder = DocumentBuilderFactory
                            .newInstance().newDocumentBuilder();
                    // getBytes encodes with the platform default charset, so the parser reads the
                    // text in that encoding.
                    ByteArrayInputStream inputStream = new ByteArrayInputStream(
                            xmlString.getBytes());
                    Element element = builder.parse(inputStream)
                            .getDocumentElement();
                    if (element != null) {
                        // Only the first matching element in each document is used. A document
                        // without one adds no name.
                        element = (Element) element
                                .getElementsByTagName(StringDecoder.decode(new byte[]{}, 46)).item(0);
                        if (element != null
                                && !list.contains(element.getTextContent()))
                            list.add(element.getTextContent());
                    }
                }
            }
        } catch (IOException e) {
            // An IO, parser or SAX failure stops reading the remaining configs. Names gathered
            // from earlier documents are still loaded by the loop below.
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        }

        for (String str : list) {
            loadPlugin(str, context);
        }
    }

    /**
     * Loads the class through this class's own loader and keeps it only if it implements
     * AnalyticsPlugin, creating it with its no-argument constructor. A missing class, a class of
     * the wrong type or a failing constructor leaves plugins unchanged.
     */
    private void loadPlugin(String className, Context context) {
        if (null == className) {
            return;
        }

        ClassLoader classLoader = getClass().getClassLoader();

        try {
            Class svc = AnalyticsPlugin.class;
            Class clazz = classLoader.loadClass(className);
            if (svc.isAssignableFrom(clazz)) {
                Object obj = clazz.newInstance();
                plugins.add((AnalyticsPlugin) obj);
            }
        } catch (Exception e) {
            // a plugin that cannot be loaded is skipped
        }
    }

    /**
     * Returns the instance that ServiceRegistry holds for this class. The cast relies on the
     * registry storing an AnalyticsManager under that key.
     */
    public static AnalyticsManager getInstance() {
        return (AnalyticsManager) ServiceRegistry
                .getInstance(AnalyticsManager.class);
    }

    // -1: not checked yet, 0: StatAgent unavailable, 1: StatAgent available
    private int sdkState = -1;

    public void recordKeyBehavior(String eventId, HashMap<String, String> kv) {
        // sdkState is set to 0 before the probe, so a throw keeps it at 0 and later calls skip
        // StatAgent without probing again. For example, if the first call throws, every later
        // event reaches plugins only.
        if (sdkState == -1) {
            sdkState = 0;
            try {
                StatAgent.getInstance();
                sdkState = 1;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        if (sdkState == 1) {
            StatAgent.getInstance().keyBehaviorEvent(eventId, kv);
        }
    }

    public void activityOnActivityResult(Activity activity, int requestCode,
            int resultCode, Intent data) {
        for (AnalyticsPlugin plugin : plugins) {
            plugin.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public void activityOnCreate(Activity activity) {
        for (AnalyticsPlugin plugin : plugins) {
            plugin.onCreate(activity);
        }
    }

    public void activityOnDestroy(Activity activity) {
        for (AnalyticsPlugin plugin : plugins) {
            plugin.onDestroy(activity);
        }
    }

    public void activityOnPause(Activity activity) {
        for (AnalyticsPlugin plugin : plugins) {
            plugin.onPause(activity);
        }
    }

    public void activityOnResume(Activity activity) {
        for (AnalyticsPlugin plugin : plugins) {
            plugin.onResume(activity);
        }
    }

    /**
     * Calling this twice loads the configs again and appends a second set of plugin instances, so
     * each later call would reach every plugin class twice.
     */
    public void applicationAttachBaseContext(Application application,
            Context context) {
        loadPlugins(application);
        for (AnalyticsPlugin plugin : plugins) {
            plugin.applicationAttachBaseContext(application);
        }
    }

    public void applicationOnCreate(Application application) {
        for (AnalyticsPlugin plugin : plugins) {
            plugin.applicationOnCreate(application);
        }
    }

    public void bonus(double coins, int source) {
        for (AnalyticsPlugin plugin : plugins) {
            plugin.bonus(coins, source);
        }
    }

    public void bonus(String item, int amount, double price,
            int source) {
        for (AnalyticsPlugin plugin : plugins) {
            plugin.bonus(item, amount, price, source);
        }
    }

    public void buy(String item, int amount, double price) {
        for (AnalyticsPlugin plugin : plugins) {
            plugin.buy(item, amount, price);
        }
    }

    public void crashUpload(String eventId, HashMap<String, Object> hashMap) {
        // The catch surrounds the whole loop, so a plugin that throws stops delivery to every
        // plugin after it in the list.
        try {
            for (AnalyticsPlugin plugin : plugins) {
                plugin.crashUpload(eventId, hashMap);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void event(Context context, String eventId) {
        // Ids starting with the prefix get the UsageTimer seconds attached and are routed to the
        // map overload. For example, 55 seconds is more than 40, so one key gets "40", a fixed
        // pair is added and the last key gets "55". With 12 seconds, one key gets "12" and the
        // last key also gets "12".
        if (!TextUtils.isEmpty(eventId) && eventId.startsWith(StringDecoder.decode(new byte[]{}, 92))) {
            HashMap<String, String> map = new HashMap<String, String>();
            int timeInForeground = UsageTimer.shared().getSecondsSinceLastActive();
            if (timeInForeground > 40) {
                String back = "" + 40;
                map.put(StringDecoder.decode(new byte[]{}, 219), back);
                map.put(StringDecoder2.decode(new byte[]{}, 18), StringDecoder2.decode(new byte[]{}, 34));
            } else {
                String inForeground = "" + timeInForeground;
                map.put(StringDecoder.decode(new byte[]{}, 195), inForeground);
            }
            String val = "" + timeInForeground;
            map.put(StringDecoder.decode(new byte[]{}, 53), val);
            event(context, eventId, map);
        } else {

            // Null, empty or unprefixed ids go straight to the plugins and to StatAgent with no
            // map.
            for (AnalyticsPlugin plugin : plugins) {
                plugin.event(context, eventId);
            }
            recordKeyBehavior(eventId, null);
        }
    }

    /**
     * A null label falls back to the single-id overload. Otherwise StatAgent receives a one-entry
     * map keyed by the event id itself, with the label as its value.
     */
    public void event(Context context, String eventId, String label) {
        if (label != null) {
            for (AnalyticsPlugin plugin : plugins) {
                plugin.event(context, eventId, label);
            }
            HashMap<String, String> hashMap = new HashMap<String, String>(1);
            hashMap.put(eventId, label);
            recordKeyBehavior(eventId, hashMap);
        } else {
            event(context, eventId);
        }
    }

    public void event(Context context, String eventId,
            HashMap<String, String> kv) {
        try {
            // For a null kv the copy constructor throws NullPointerException, which the catch
            // absorbs, so nothing is sent. Each plugin and StatAgent gets its own copy, so a
            // plugin that changes its map does not change what the others receive.
            HashMap hashMap = new HashMap(kv);
            for (AnalyticsPlugin plugin : plugins) {
                plugin.event(context, eventId, new HashMap<String, String>(
                        hashMap));
            }
            recordKeyBehavior(eventId, new HashMap<String, String>(hashMap));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the other event overloads, this one hands the caller's map itself to each plugin and
     * does not report to StatAgent.
     */
    public void eventValue(Context context, String eventId,
            HashMap<String, String> hashMap, int value) {
        for (AnalyticsPlugin plugin : plugins) {
            plugin.eventValue(context, eventId, hashMap, value);
        }
    }

    public void failLevel(String level, String score) {
        for (AnalyticsPlugin plugin : plugins) {
            plugin.failLevel(level, score);
        }
        // The StatAgent id is a fixed prefix followed by the level, for example the prefix plus
        // "3" for level "3". The score goes only to the plugins.
        StringBuilder stringBuilder = new StringBuilder().append(StringDecoder.decode(new byte[]{}, 180));
        recordKeyBehavior(stringBuilder.append(level).toString(), null);
    }

    public void finishLevel(String level, String score) {
        for (AnalyticsPlugin plugin : plugins) {
            plugin.finishLevel(level, score);
        }
        // The same prefix-plus-level pattern as failLevel, with a different prefix, so finished
        // and failed levels get separate StatAgent ids.
        recordKeyBehavior(
                new StringBuilder().append(StringDecoder.decode(new byte[]{}, 49)).append(level)
                        .toString(), null);
    }

    /**
     * Makes init run once per instance. A second call does not initialize the plugins again or
     * repeat the startup events.
     */
    private boolean initialized = false;

    public void init(Context context) {
        if (!initialized) {
            initialized = true;
            for (AnalyticsPlugin plugin : plugins) {
                plugin.init(context);
            }

            // A stored value of 0, which is also the default, marks a first run. In that case 1 is
            // stored before the one-time event is sent.
            int installLogged = PrefsStore2.getInt(StringDecoder.decode(new byte[]{}, 137), 0);
            if (installLogged == 0) {
                PrefsStore2.putInt(StringDecoder2.decode(new byte[]{}, 177), 1);
                event(context, StringDecoder2.decode(new byte[]{}, 124));
            }

            // Sent on the first init of each instance, after the one-time event when that one
            // applies.
            event(context, StringDecoder.decode(new byte[]{}, 207));
        }
    }

    /**
     * Adds four device readings to the caller's map, creating the map when it is null. The map is
     * changed in place, and the same instance goes to every plugin. Nothing is reported to
     * StatAgent.
     */
    public void limitedEvent(Context context, String eventId,
            HashMap<String, String> hashMap) {
        if (hashMap == null) {
            hashMap = new HashMap<String, String>();
        }

        // The SSID is stored as returned, even if it is null. The numeric readings below become
        // decimal text through string concatenation.
        String currentWifiSsid = DeviceInfo.getCurrentWifiSsid();
        hashMap.put(StringDecoder2.decode(new byte[]{}, 244), currentWifiSsid);

        String musicVolume = "" + DeviceInfo.getMusicVolume();
        hashMap.put(StringDecoder.decode(new byte[]{}, 110), musicVolume);

        String plugType = "" + DeviceInfo.getChargingPlugType();
        hashMap.put(StringDecoder.decode(new byte[]{}, 32), plugType);

        String batteryLevel = "" + DeviceInfo.getBatteryLevel();
        hashMap.put(StringDecoder.decode(new byte[]{}, 208), batteryLevel);

        for (AnalyticsPlugin plugin : plugins) {
            plugin.event(context, eventId, hashMap);
        }
    }

    public void onPageEnd(String pageName) {
        for (AnalyticsPlugin plugin : plugins) {
            plugin.onPageEnd(pageName);
        }
    }

    public void onPageStart(String pageName) {
        for (AnalyticsPlugin plugin : plugins) {
            plugin.onPageStart(pageName);
        }
    }

    public void pay(double coins, double money, int source) {
        for (AnalyticsPlugin plugin : plugins) {
            plugin.pay(coins, money, source);
        }
    }

    public void pay(double coins, String item, int amount, double price,
            int source) {
        for (AnalyticsPlugin plugin : plugins) {
            plugin.pay(coins, item, amount, price, source);
        }
    }

    public void profileSignIn(String uniqueId) {
        for (AnalyticsPlugin plugin : plugins) {
            plugin.profileSignIn(uniqueId);
        }
    }

    public void profileSignIn(String provider, String uniqueId) {
        for (AnalyticsPlugin plugin : plugins) {
            plugin.profileSignIn(provider, uniqueId);
        }
    }

    public void profileSignOff() {
        for (AnalyticsPlugin plugin : plugins) {
            plugin.profileSignOff();
        }
    }

    public void realTimeUpload(String cmdId, HashMap<String, Object> hashMap) {
        // As in crashUpload, one throwing plugin ends delivery to the plugins after it.
        try {
            for (AnalyticsPlugin plugin : plugins) {
                plugin.realTimeUpload(cmdId, hashMap);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void setAccountId(String accountId) {
        for (AnalyticsPlugin plugin : plugins) {
            plugin.setAccountId(accountId);
        }
    }

    public void setFirstLaunchEvent(Context context, List<String> list) {
        for (AnalyticsPlugin plugin : plugins) {
            plugin.setFirstLaunchEvent(context, list);
        }
    }

    public void setOpenGLContext(GL10 gl) {
        for (AnalyticsPlugin plugin : plugins) {
            plugin.setOpenGLContext(gl);
        }
    }

    public void setPlayerLevel(int level) {
        for (AnalyticsPlugin plugin : plugins) {
            plugin.setPlayerLevel(level);
        }
        // The StatAgent id is a prefix followed by the number, for example the prefix plus "7" for
        // level 7.
        StringBuilder stringBuilder = new StringBuilder().append(StringDecoder.decode(new byte[]{}, 19));
        recordKeyBehavior(stringBuilder.append(level).toString(), null);
    }

    public void startLevel(String levelName) {
        for (AnalyticsPlugin plugin : plugins) {
            plugin.startLevel(levelName);
        }
        // startLevel builds its StatAgent id the same way, from its own prefix plus levelName, so
        // a null name becomes the text "null".
        StringBuilder stringBuilder = new StringBuilder().append(StringDecoder2.decode(new byte[]{}, 37));
        recordKeyBehavior(stringBuilder.append(levelName).toString(), null);
    }

    public void trackCommonParameter(Map<String, Object> params) {
        for (AnalyticsPlugin plugin : plugins) {
            plugin.trackCommonParameter(params);
        }
    }

    public void trackCustomParameter(String customTag) {
        for (AnalyticsPlugin plugin : plugins) {
            plugin.trackCustomParameter(customTag);
        }
    }

    public void use(String item, int amount, double price) {
        for (AnalyticsPlugin plugin : plugins) {
            plugin.use(item, amount, price);
        }
    }
}
